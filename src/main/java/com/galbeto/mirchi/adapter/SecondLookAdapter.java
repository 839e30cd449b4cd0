/*
 * Shows User_Data cards and reports every tap through one callback, with a string that names the
 * action; the activity decides what follows. removePos and type are the state shared between
 * remove and getView. The order is: remove marks a card and triggers a redraw; getView for that
 * position starts the fade; the end of the animation clears the mark and reports "Remove". The
 * activity is expected to drop the user from the list it passed to addData and redraw.
 */
package com.galbeto.mirchi.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;

/**
 * Grid of second-look cards. A card reports "ViewClick" when its photo is tapped and "Like" or
 * "DisLike" from its buttons. remove() marks a card; its next getView plays the like or dislike
 * overlay and then reports "Remove" so the activity drops the user.
 */
public class SecondLookAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<User_Data> userDataArrayList = new ArrayList<>();
    private OnClickCallback<User_Data, Integer, String, Activity> mSingleCallback;
    /**
     * -1 means no card is marked. Positions start at 0, so -1 never matches one.
     */
    private int removePos = -1;
    /**
     * Compared with Constant.REMOVE_TYPE_LIKE. Any other non-null value shows the dislike badge,
     * and null shows no overlay at all.
     */
    private String type;

    public SecondLookAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void addData(ArrayList<User_Data> userDataArrayList) {
        this.userDataArrayList = userDataArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null list, but getItem and getView still read the list directly.
        return userDataArrayList != null ? userDataArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return userDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.second_look_item, parent, false);
        ImageView imgThumb = view.findViewById(R.id.imgThumb);
        TextView txtName = view.findViewById(R.id.txtName);
        ImageView btnLike = view.findViewById(R.id.btnLike);
        ImageView btnDislike = view.findViewById(R.id.btnDislike);
        ImageView imgRemoveUser = view.findViewById(R.id.imgRemoveUser);
        final LinearLayout layoutRemoveLikeUser = view.findViewById(R.id.layoutRemoveLikeUser);
        // The user is captured when the card is drawn, so each listener reports the user that was
        // bound at that moment.
        final User_Data data = userDataArrayList.get(position);

        txtName.setText(data.getFirstName());
        ArrayList<String> images = Constant.getProfileImages(data.getAvatarUrls());
        // With no profile image, no load is started and imgThumb keeps whatever the layout gives
        // it.
        if (images.size() > 0) {
            Glide.with(activity)
                    .load(images.get(0))
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgThumb);
        }

        // A marked card shows the like or dislike badge, fades it out and then asks the activity
        // to remove the user.
        if (removePos == position && type != null) {
            imgRemoveUser.setImageResource(type.equals(Constant.REMOVE_TYPE_LIKE) ? R.drawable.like_icon_ic : R.drawable.dislike_icon_ic);
            layoutRemoveLikeUser.setVisibility(View.VISIBLE);
            // Waits 150 ms and then fades to transparent over 1500 ms, so "Remove" comes about
            // 1.65 s after the redraw.
            layoutRemoveLikeUser.animate().setStartDelay(150).alpha(0.0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layoutRemoveLikeUser.setVisibility(View.GONE);
                    // Another redraw during the fade runs getView for this position again and
                    // starts a second animation. This check lets only the first animation to
                    // finish clear the mark and report, so "Remove" is sent once.
                    if (removePos == position) {
                        removePos = -1;
                        // type is not cleared here; only removePos goes back to -1, and that alone
                        // stops a later overlay.
                        mSingleCallback.onClickCallBack(data, position, "Remove", activity);
                    }
                }
            });
        }

        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action passes the adapter's activity in the fourth slot, next to the user
                // and the position.
                mSingleCallback.onClickCallBack(data, position, "ViewClick", activity);
            }
        });
        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSingleCallback.onClickCallBack(data, position, "Like", activity);
            }
        });
        btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSingleCallback.onClickCallBack(data, position, "DisLike", activity);
            }
        });
        return view;
    }

    public void setItemClickCallback(final OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    /**
     * Only marks the card; the overlay and the "Remove" callback follow on its next getView.
     */
    public void remove(int pos, String removeType) {
        // Only one card can be marked at a time. A second call before the fade ends moves the
        // mark, so the first card's animation skips its "Remove" report.
        removePos = pos;
        type = removeType;
        notifyDataSetChanged();
    }
}
