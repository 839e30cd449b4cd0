/*
 * Shows messaged matches in a ListView. Each row has a round profile picture loaded through Glide,
 * the name, the message text, and a border of width 7 when the entry is marked read or none
 * otherwise. addData swaps in the caller's list and refreshes. getView builds each row and sends
 * row clicks to the callback set through setItemClickCallback.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.MessagedMatches;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * List View adapter for showing the list of messaged matches.
 */

public class FriendMessageListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<MessagedMatches> messagedMatchesArrayList = new ArrayList<>();
    private OnClickCallback<MessagedMatches, Integer, String, Activity> mSingleCallback;

    public FriendMessageListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addData(ArrayList<MessagedMatches> messagedMatchesArrayList) {
        // The caller's list is stored by reference rather than copied.
        this.messagedMatchesArrayList = messagedMatchesArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messagedMatchesArrayList.size();
    }

    @Override
    public Object getItem(int location) {
        return messagedMatchesArrayList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so an id names a slot, not a particular match, across
        // addData calls.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and the passed convertView is not reused, so no view
        // state carries over from an earlier row.
        convertView = inflater.inflate(R.layout.friend_msg_item_view, parent, false);

        RelativeLayout avatar_layout = convertView.findViewById(R.id.avatar_layout);
        CircleImageView profile_pic = convertView.findViewById(R.id.imgThumb);
        TextView title = convertView.findViewById(R.id.txtTitle);
        TextView message = convertView.findViewById(R.id.txtMsg);

        // Each picture is decoded as a bitmap within 200 by 200 pixels, fitted inside that box
        // with its aspect ratio kept. DiskCacheStrategy.ALL caches both the source and the resized
        // result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .override(200, 200);
        Glide.with(activity)
                .asBitmap()
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(messagedMatchesArrayList.get(position).getProfile())
                .into(profile_pic);
        title.setText(messagedMatchesArrayList.get(position).getName());
        message.setText(messagedMatchesArrayList.get(position).getMessage());
        // Read entries get a border of width 7; unread ones get none.
        if (messagedMatchesArrayList.get(position).isRead()) {
            profile_pic.setBorderWidth(7);
        } else {
            profile_pic.setBorderWidth(0);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the match, its position, an empty string and the activity;
                // it must be set before a row is clicked.
                mSingleCallback.onClickCallBack(messagedMatchesArrayList.get(position), position,"", activity);
            }
        });

        return convertView;
    }

    /**
     * Pass data to CallBack and perform operation inside activity
     *
     * @param onClickCallback CallBack
     */
    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }

}
