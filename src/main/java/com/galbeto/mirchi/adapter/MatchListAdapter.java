/*
 * Backs the fragment's list of chat matches, one row per conversation. Each row shows the
 * partner's first avatar, first name and radar badge, plus a preview of the last message. A thick
 * border on the avatar marks unread messages from the partner. setSeenMesage clears that unread
 * state, and a tapped row is passed to the callback set through setItemClickCallback.
 * updateMessage sends incoming messages back to the fragment: updateOldMessage for conversations
 * that already have a last message, updateNewMessage otherwise.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.fragment.MatchFragment;
import com.galbeto.mirchi.model.apimodel.AllChat;
import com.galbeto.mirchi.model.apimodel.LastMessage;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MatchListAdapter extends BaseAdapter {
    private MatchFragment fragment;
    /**
     * Holds the adapter's own copy made in addData; getData returns this list itself, not a copy.
     */
    private ArrayList<AllChat> messagedMatchesArrayList = new ArrayList<>();
    private OnClickCallback<AllChat, Integer, String, Activity> mSingleCallback;


    public MatchListAdapter(MatchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Copying means the caller can change its list afterwards without affecting the rows until
     * addData is called again.
     */
    public void addData(ArrayList<AllChat> messagedMatchesArrayList) {
        this.messagedMatchesArrayList = new ArrayList<>(messagedMatchesArrayList);
        notifyDataSetChanged();
    }

    public ArrayList<AllChat> getData() {
        return messagedMatchesArrayList;
    }

    /**
     * Removes by equality rather than by index, so if an equal entry appears earlier in the list,
     * that earlier entry is the one removed.
     */
    public void removeUser(int position) {
        messagedMatchesArrayList.remove(messagedMatchesArrayList.get(position));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messagedMatchesArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return messagedMatchesArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so no state carries over from a recycled view.
        view = fragment.getLayoutInflater().inflate(R.layout.match_item_view, viewGroup, false);
        CircleImageView imgThumb = view.findViewById(R.id.imgThumb);
        ImageView imgIsRadarUser = view.findViewById(R.id.imgIsRadarUser);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtMsg = view.findViewById(R.id.txtMsg);
        TextView btnNewMatch = view.findViewById(R.id.btnNewMatch);

        // The first URL from getProfileImages is loaded, decoded at 150x150 and centre-cropped.
        ArrayList<String> urllist = Constant.getProfileImages(messagedMatchesArrayList.get(position).getUserData().getAvatarUrls());
        RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.override(150, 150);

        Glide.with(fragment)
                .load(urllist.get(0))
                .apply(options).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgThumb);
        txtTitle.setText(messagedMatchesArrayList.get(position).getUserData().getFirstName());
        // The radar icon is shown only for chats flagged as radar users and is hidden otherwise.
        if (messagedMatchesArrayList.get(position).isRadaruser()) {
            imgIsRadarUser.setVisibility(View.VISIBLE);
        } else {
            imgIsRadarUser.setVisibility(View.GONE);
        }

        // With no last message, the row has no preview text and shows the new-match button. Any
        // last message hides that button.
        if (messagedMatchesArrayList.get(position).getLastMessage() != null) {
            // a single-space body marks a snap message
            if (messagedMatchesArrayList.get(position).getLastMessage().getBody() != null && messagedMatchesArrayList.get(position).getLastMessage().getBody().equals(" ")) {
                // A snap body is labelled "sent" when the stored user id matches the message
                // author exactly; otherwise it is labelled "received".
                if (PreferenceConnector.readString(fragment.getActivity(), "USER_ID", "").equals(messagedMatchesArrayList.get(position).getLastMessage().getAuthor())) {
                    txtMsg.setText("snap sent");
                } else {
                    txtMsg.setText("snap received");
                }
            } else {
                txtMsg.setText(messagedMatchesArrayList.get(position).getLastMessage().getBody());
            }

            btnNewMatch.setVisibility(View.GONE);
        } else {
            txtMsg.setText("");
            btnNewMatch.setVisibility(View.VISIBLE);
        }

        // The border is 11 only when a last message exists, its author is not the current user,
        // and its unread array is null or non-empty. Own messages, an empty unread array and chats
        // without messages all give 0.
        if (messagedMatchesArrayList.get(position).getLastMessage() != null) {
            if (messagedMatchesArrayList.get(position).getLastMessage().getAuthor() != null && messagedMatchesArrayList.get(position).getLastMessage().getAuthor().equalsIgnoreCase(PreferenceConnector.readString(fragment.getActivity(), "USER_ID", ""))) {
                imgThumb.setBorderWidth(0);
            } else if (messagedMatchesArrayList.get(position).getLastMessage().getUnread() != null
                    && messagedMatchesArrayList.get(position).getLastMessage().getUnread().length == 0) {
                imgThumb.setBorderWidth(0);
            } else {
                imgThumb.setBorderWidth(11);
            }
        } else {
            imgThumb.setBorderWidth(0);
        }

        // The whole row is clickable, and the captured position tells the callback which chat was
        // chosen.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onClickCallBack(messagedMatchesArrayList.get(position), position, "", fragment.getActivity());
            }
        });

        return view;
    }

    /**
     * Emptying the unread array drops the border on the next draw. When there is no last message,
     * an empty LastMessage is attached instead, which also hides the new-match button.
     */
    public void setSeenMesage(int position) {
        if (messagedMatchesArrayList.get(position).getLastMessage() != null)
            messagedMatchesArrayList.get(position).getLastMessage().setUnread(new String[]{});
        else
            messagedMatchesArrayList.get(position).setLastMessage(new LastMessage());
        notifyDataSetChanged();
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }

    /**
     * A non-empty body together with an existing last message goes to updateOldMessage. A null or
     * empty body, or a chat with no last message yet, goes to updateNewMessage.
     */
    public void updateMessage(int position, String body, String type) {

        if (messagedMatchesArrayList.get(position).getLastMessage() != null && body != null && body.length() > 0) {
            fragment.updateOldMessage(body, type, position);
        } else {
            fragment.updateNewMessage(body, type, position);
        }
    }
}
