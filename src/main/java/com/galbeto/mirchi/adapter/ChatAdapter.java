/*
 * Drives a chat message list: each body item is drawn either as the current user's bubble or as
 * the other user's bubble, with seen status, video icons, expiry marks and progress bars. addData
 * replaces the list and can request a one-time entry animation for the last row. The upload,
 * download and read methods change flags on the stored items and then redraw, and getView reads
 * those flags back. Taps on video icons and on the seen label go through the callback from
 * setItemClickCallback, so it must be set before rows are tapped. The current user is found by
 * comparing each author with the USER_ID preference.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.callback.OnClickCallbackChat;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.preference.PreferenceConnector;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ChatAdapter extends BaseAdapter {

    private final static String TAG = "ChatAdapter";
    private ArrayList<body> messageArrayList = new ArrayList<>();
    private Activity activity;
    private String outher_username;
    /**
     * Static, so the pending-animation flag is shared by every ChatAdapter instance, not held per
     * adapter.
     */
    public static boolean animView;
    private LayoutInflater inflater;
    private OnClickCallbackChat<body, Integer,Boolean,String,Boolean> mSingleCallback;

    public ChatAdapter(Activity activity, String outher_username) {
        this.activity = activity;
        this.outher_username = outher_username;
        // One inflater is fetched here and reused by every getView call.
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return messageArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addData(ArrayList<body> arrayList, boolean isAnim) {
        ChatAdapter.animView = isAnim;
        // Copies the list, so later add or remove calls on the caller's list do not affect the
        // adapter. The body objects themselves are still shared, so flag changes made by the
        // methods below also reach the caller's items.
        messageArrayList = new ArrayList<>(arrayList);
        notifyDataSetChanged();
    }

    public ArrayList<body> getdata() {
        // Returns the adapter's own list, so changes made through it take effect on the next
        // redraw.
        return messageArrayList;
    }

    public void setItemClickCallback(final OnClickCallbackChat mSingleCallback) {
        this.mSingleCallback = mSingleCallback;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Rows are reused, which is why every visibility below is set in both branches; a recycled
        // row would otherwise keep the previous message's state.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.chat_list_row, null);
        }

        LinearLayout layoutOtherUser = rowView.findViewById(R.id.layoutOtherUser);
        TextView txtOtherUserName = rowView.findViewById(R.id.txtOtherUserName);
        TextView txtOtherUserDate = rowView.findViewById(R.id.txtOtherUserDate);
        TextView txtOtherUserMsg = rowView.findViewById(R.id.txtOtherUserMsg);
        LinearLayout layoutCurrentUser = rowView.findViewById(R.id.layoutCurrentUser);
        TextView txtCurrentUserName = rowView.findViewById(R.id.txtCurrentUserName);
        TextView txtCurrentUserDate = rowView.findViewById(R.id.txtCurrentUserDate);
        TextView txtCurrentUserMsg = rowView.findViewById(R.id.txtCurrentUserMsg);
        TextView seenView = rowView.findViewById(R.id.seenMessage);
        ImageView videoView = rowView.findViewById(R.id.videoview);
        ImageView videoViewOther=rowView.findViewById(R.id.videoviewOther);
        ImageView imgExpireSnap=rowView.findViewById(R.id.imgExpireSnap);
        ProgressBar downloadProgressOther=rowView.findViewById(R.id.downloadProgressOther);
        ProgressBar downloadProgressCurrent=rowView.findViewById(R.id.downloadProgressCurrent);

        txtCurrentUserName.setText(messageArrayList.get(position).getBody());

        // The author is compared case-insensitively with the stored USER_ID. A match takes the
        // current-user layout; every other author takes the other-user layout.
        if (messageArrayList.get(position).getAuthor().equalsIgnoreCase(PreferenceConnector.readString(activity, "USER_ID", ""))) {
            layoutOtherUser.setVisibility(View.GONE);
            layoutCurrentUser.setVisibility(View.VISIBLE);

            txtCurrentUserName.setText(PreferenceConnector.readString(activity, "USER_NAME", ""));
            txtCurrentUserMsg.setText(messageArrayList.get(position).getBody());
            txtCurrentUserDate.setText(getTime(messageArrayList.get(position).getCreatedAt()) + "");

            // Subscribers (any tier above NONE) see "Seen" on each message that is marked seen.
            // Non-subscribers get the "Check read status" prompt only on the last row, which is
            // the newest message.
            if (SubscriptionHelper.getSubscriptionTier(activity).ordinal()>SubscriptionHelper.SubscriptionTier.NONE.ordinal()) {
                if (messageArrayList.get(position).isSeen()) {
                    seenView.setVisibility(View.VISIBLE);
                    seenView.setText("Seen");
                } else {
                    seenView.setVisibility(View.GONE);
                }

            }else {
                if (position==messageArrayList.size()-1){
                    seenView.setVisibility(View.VISIBLE);
                    seenView.setText("Check read status");
                }
                else {
                    seenView.setVisibility(View.GONE);
                }
            }
            if (messageArrayList.get(position).isShowProgressbar()) {
                downloadProgressCurrent.setVisibility(View.VISIBLE);
            }
            else {
                downloadProgressCurrent.setVisibility(View.GONE);
            }
            // A body of exactly one space marks a video message, so only then is the video icon
            // shown.
            if (messageArrayList.get(position).getBody().equals(" ")) {
                videoView.setVisibility(View.VISIBLE);
            }
            else {
                videoView.setVisibility(View.GONE);
            }

            // Reset first so a reused row only shows the expiry mark when this message has videos
            // and is older than the limit.
            imgExpireSnap.setVisibility(View.GONE);
            if (messageArrayList.get(position).getVideoUrls() != null && messageArrayList.get(position).getVideoUrls().length > 0) {
                // When the first video URL equals this literal, the whole bubble is hidden.
                if (messageArrayList.get(position).getVideoUrls()[0].equals("uploading.com")){
                    layoutCurrentUser.setVisibility(View.GONE);
                }

                String path = activity.getExternalFilesDir(null).getPath() + File.separator + new File(messageArrayList.get(position).getVideoUrls()[0]).getName();

                if (isExpireMessage(messageArrayList.get(position).getUpdatedAt()))
                    imgExpireSnap.setVisibility(View.VISIBLE);
                else
                    imgExpireSnap.setVisibility(View.GONE);


                // An empty unread array means the video has been opened, which selects the other
                // icon. readDownloadMessage and readMessage produce this state by clearing the
                // array.
                if (messageArrayList.get(position).getUnread().length==0)
                    videoView.setImageDrawable(activity.getDrawable(R.drawable.ic_downloadview_current));
                else
                    videoView.setImageDrawable(activity.getDrawable(R.drawable.ic_no_downloadview_current));
            }


        } else {
            layoutCurrentUser.setVisibility(View.GONE);
            layoutOtherUser.setVisibility(View.VISIBLE);

            txtOtherUserName.setText(outher_username);
            txtOtherUserMsg.setText(messageArrayList.get(position).getBody());
            txtOtherUserDate.setText(getTime(messageArrayList.get(position).getCreatedAt()) + "");

            // The other user's messages never show a seen label, so the reused view is cleared.
            seenView.setVisibility(View.GONE);
            if (messageArrayList.get(position).isShowProgressbar()) {
                downloadProgressOther.setVisibility(View.VISIBLE);
            }
            else {
                downloadProgressOther.setVisibility(View.GONE);
            }
            if (messageArrayList.get(position).getBody().equals(" ")) {
                videoViewOther.setVisibility(View.VISIBLE);
            }
            else {
                videoViewOther.setVisibility(View.GONE);
            }

            imgExpireSnap.setVisibility(View.GONE);
            if (messageArrayList.get(position).getVideoUrls() != null && messageArrayList.get(position).getVideoUrls().length > 0) {
                String path = activity.getExternalFilesDir(null).getPath() + File.separator + new File(messageArrayList.get(position).getVideoUrls()[0]).getName();

                if (messageArrayList.get(position).getVideoUrls()[0].equals("uploading.com")){
                    layoutOtherUser.setVisibility(View.GONE);
                }

                if (isExpireMessage(messageArrayList.get(position).getUpdatedAt()))
                    imgExpireSnap.setVisibility(View.VISIBLE);
                else
                    imgExpireSnap.setVisibility(View.GONE);

                if (messageArrayList.get(position).getUnread().length==0)
                    videoViewOther.setImageDrawable(activity.getDrawable(R.drawable.ic_download_view));
                else
                    videoViewOther.setImageDrawable(activity.getDrawable(R.drawable.ic_no_download_view));

            }

        }

        // The tap handler reads the item at tap time. It looks for a local copy of the first video
        // under the app's external files dir, named after the URL's last path segment, and reports
        // it as expired only when that file exists and the message is over the limit.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageArrayList.get(position).getVideoUrls() != null && messageArrayList.get(position).getVideoUrls().length > 0) {

                    String path = activity.getExternalFilesDir(null).getPath() + File.separator + new File(messageArrayList.get(position).getVideoUrls()[0]).getName();


                    File file = new File(path);
                    if (file.exists()){
                        if (isExpireMessage(messageArrayList.get(position).getUpdatedAt())) {


                            // Arguments: item, position, expired flag, display name of the sender,
                            // and false meaning the video belongs to the current user.
                            mSingleCallback.onClickCallBack(messageArrayList.get(position), position, true,PreferenceConnector.readString(activity, "USER_NAME", ""),false);
                        }
                        else {
                            mSingleCallback.onClickCallBack(messageArrayList.get(position), position, false,PreferenceConnector.readString(activity, "USER_NAME", ""),false);
                        }
                    }else {
                        mSingleCallback.onClickCallBack(messageArrayList.get(position), position, false,PreferenceConnector.readString(activity, "USER_NAME", ""),false);
                    }


                }
            }
        });


        seenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fixed string CheckReadStatus in the name slot tells the callback this tap
                // came from the seen label, not from a video.
                mSingleCallback.onClickCallBack(messageArrayList.get(position), position, false,"CheckReadStatus", false);

            }
        });

        videoViewOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (messageArrayList.get(position).getVideoUrls() != null && messageArrayList.get(position).getVideoUrls().length > 0) {

                    String path = activity.getExternalFilesDir(null).getPath() + File.separator + new File(messageArrayList.get(position).getVideoUrls()[0]).getName();

                    File file = new File(path);
                    if (file.exists()){
                        if (isExpireMessage(messageArrayList.get(position).getUpdatedAt())) {
                            // Same as the own-video handler, but it passes the other user's name
                            // and true to mark the video as received.
                            mSingleCallback.onClickCallBack(messageArrayList.get(position), position, true,outher_username,true);
                        }else {
                            mSingleCallback.onClickCallBack(messageArrayList.get(position), position, false,outher_username,true);
                        }
                    }else {
                        mSingleCallback.onClickCallBack(messageArrayList.get(position), position, false,outher_username,true);
                    }


                }
            }
        });
        // Animate only the newest row, once per addData call
        if (animView && messageArrayList.size() - 1 == position) {
            // The flag is cleared before the animation starts, so later redraws of the same last
            // row are not animated again until addData is called with isAnim true.
            animView = false;
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_up_animation);
            anim.setInterpolator(new DecelerateInterpolator());
            // The row slides in over 200 ms after a 100 ms delay.
            anim.setDuration(200);
            anim.setStartOffset(100);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            rowView.startAnimation(anim);
        }

        return rowView;
    }

    /**
     * Parses an ISO-8601 timestamp with milliseconds and a zone offset, then formats it as month
     * abbreviation, day and 12-hour time in the default locale. Lowercase am and pm are raised to
     * AM and PM. A null, empty or unparseable input gives an empty string.
     */
    public String getTime(String date) {
        if (date != null && date.length() > 0) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault());

                Date d = formatter.parse(date);

                SimpleDateFormat destFormat = new SimpleDateFormat("MMM, dd hh:mm a", Locale.getDefault());
                String newdate = destFormat.format(d);
                newdate = newdate.replace("am", "AM");
                newdate = newdate.replace("pm", "PM");
                return newdate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";

    }

    /* Find Expire Massages */
    public static boolean isExpireMessage(String UpdateAt) {
       // The X pattern reads the zone from the string, so the parsed instant does not depend on
       // the device time zone.
       try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX");
            Date oldDate = formatter.parse(UpdateAt);
           Date currentDate = Calendar.getInstance().getTime();
           long diff = currentDate.getTime() - oldDate.getTime();
           // Hours are truncated before the comparison, so a message counts as expired only once
           // 25 full hours have passed. For example, an age of 24 h 59 min gives 24 and returns
           // false, while 25 h gives 25 and returns true.
           long hours = TimeUnit.MILLISECONDS.toHours(diff);
           if (hours > 24) {
               return true;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tags the item at msgPos with the upload id so hideUploadProgress can find it later, even if
     * its position has changed. A position outside the list throws IndexOutOfBoundsException.
     */
    public void showUploadProgress(Integer msgPos,String _uploadID){
        messageArrayList.get(msgPos).setShowProgressbar(true);
        messageArrayList.get(msgPos).setUploadID(_uploadID);
        notifyDataSetChanged();
    }

    /**
     * Each item whose upload id matches has its progress bar hidden and receives the final video
     * URLs. Items with a null or empty upload id are skipped, and the list redraws once per match.
     */
    public void hideUploadProgress(String[] videoUrls,String _uploadID){
        for (int i=0;i<messageArrayList.size();i++){
            if (messageArrayList.get(i).isUploadID()!=null && messageArrayList.get(i).isUploadID().length() > 0) {
                if (messageArrayList.get(i).isUploadID().equals(_uploadID)) {
                    messageArrayList.get(i).setShowProgressbar(false);
                    messageArrayList.get(i).setVideoUrls(videoUrls);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Matches by message id and empties the unread array, which switches the row to the
     * opened-video icon.
     */
    public void readDownloadMessage(String msgID){
        for (int i=0;i<messageArrayList.size();i++){
            if (messageArrayList.get(i).get_id()!=null && messageArrayList.get(i).get_id().length() > 0) {
                if (messageArrayList.get(i).get_id().equals(msgID)) {
                    String strings[] = new String[]{};
                    messageArrayList.get(i).setUnread(strings);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The same id is checked against both the message id and the upload id, so an item counts as
     * read whichever id the caller supplied.
     */
    public void readMessage(String _uploadID){
        for (int i=0;i<messageArrayList.size();i++){

            if (messageArrayList.get(i).get_id()!=null && messageArrayList.get(i).get_id().length() > 0) {
                if (messageArrayList.get(i).get_id().equals(_uploadID)) {
                    String strings[] = new String[]{};
                    messageArrayList.get(i).setUnread(strings);
                    notifyDataSetChanged();
                }
            }

            if (messageArrayList.get(i).isUploadID()!=null && messageArrayList.get(i).isUploadID().length() > 0) {
                if (messageArrayList.get(i).isUploadID().equals(_uploadID)) {
                    String strings[] = new String[]{};
                    messageArrayList.get(i).setUnread(strings);
                    notifyDataSetChanged();
                }
            }

        }
    }

    /**
     * Progress is set by position; the caller must pass a position that is still valid in the
     * current list.
     */
    public void showDownloadProgress(Integer msgPos){
        messageArrayList.get(msgPos).setShowProgressbar(true);
        notifyDataSetChanged();
    }

    public void hideDownloadProgress(Integer msgPos){
        messageArrayList.get(msgPos).setShowProgressbar(false);
        notifyDataSetChanged();
    }

}
