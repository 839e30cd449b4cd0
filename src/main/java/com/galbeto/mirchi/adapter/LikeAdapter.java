/*
 * Builds list rows for likes, comments and prompt answers exchanged between the current user and
 * one other user, whose name is passed in. addData copies the incoming items, and getView picks
 * the row's layout and wording from each item's type string. The current user is identified by the
 * USER_ID and USER_NAME values read from PreferenceConnector. An item owned by the current user
 * gets one background colour and first-person wording; an item owned by the other user gets the
 * other colour and names that user.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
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
import com.galbeto.mirchi.model.apimodel.LikeCommentPrompt;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class LikeAdapter extends BaseAdapter {

    private OnClickCallback<body, Integer, String, String> mSingleCallback;
    private final static String TAG = "ChatAdapter";
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by addData; getdata hands out this same list object.
     */
    private ArrayList<LikeCommentPrompt> likeCommentPromptArrayList = new ArrayList<>();
    private String username;

    /**
     * The username is the other participant's name, used in titles and descriptions whenever an
     * item was not authored by the current user.
     */
    public LikeAdapter(Activity activity, String username) {
        this.activity = activity;
        this.username = username;
        // The inflater is fetched once here and reused for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return likeCommentPromptArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return likeCommentPromptArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the given list, so later changes the caller makes to its own list do not alter the
     * rows shown.
     */
    public void addData(ArrayList<LikeCommentPrompt> data) {
        this.likeCommentPromptArrayList = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, so changes made through it show up after the next
     * notifyDataSetChanged.
     */
    public ArrayList<LikeCommentPrompt> getdata() {
        return this.likeCommentPromptArrayList;
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view is reused as it is. Every branch below must set visibility and text
        // itself, or leftovers from an earlier row remain visible.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.like_comment_list_row, null);
        }
        LinearLayout promptAnserView = vi.findViewById(R.id.promptAnserView);
        LinearLayout likeCommeentView = vi.findViewById(R.id.likeCommeentView);
        ImageView bgType = vi.findViewById(R.id.bgType);
        RoundedImageView txtProfile = vi.findViewById(R.id.txtProfile);
        TextView txtTitle = vi.findViewById(R.id.txtTitle);
        TextView txtDescription = vi.findViewById(R.id.txtDescription);

        TextView txtName = vi.findViewById(R.id.txtName);
        TextView txtPromptAnswer = vi.findViewById(R.id.txtPromptAnswer);
        TextView txtQuestion = vi.findViewById(R.id.txtQuestion);
        TextView txtAnswer = vi.findViewById(R.id.txtAnswer);


        // The type string is matched case-sensitively against "photo", "comment" and
        // "PromptAnswer". Any other value skips all branches and leaves the row as inflated or
        // recycled.
        if (likeCommentPromptArrayList.get(position).getType().equals("photo")) {
            promptAnserView.setVisibility(View.GONE);
            likeCommeentView.setVisibility(View.VISIBLE);
            txtTitle.setText("" + username);
            Glide.with(activity).load(likeCommentPromptArrayList.get(position).getPhotos().getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(txtProfile);
            // The owner is compared case-insensitively with the stored user id, which defaults to
            // an empty string. A match means the other user liked the current user's photo.
            if (likeCommentPromptArrayList.get(position).getPhotos().getOwner().equalsIgnoreCase(PreferenceConnector.readString(activity, "USER_ID", ""))) {
                bgType.setBackgroundColor(Color.parseColor("#3BFBD0"));
                txtDescription.setText(username + " liked your photo");
            } else {
                txtDescription.setText("You liked " + username + "'s photo");
                bgType.setBackgroundColor(Color.parseColor("#5700FF"));
            }
        } else if (likeCommentPromptArrayList.get(position).getType().equals("comment")) {
            promptAnserView.setVisibility(View.GONE);
            likeCommeentView.setVisibility(View.VISIBLE);
            txtDescription.setText("" + likeCommentPromptArrayList.get(position).getComments().getBody());
            Glide.with(activity).load(likeCommentPromptArrayList.get(position).getComments().getPhotoURL()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(txtProfile);
            // The title names whoever wrote the comment: the stored user name for the current
            // user, otherwise the other participant.
            if (likeCommentPromptArrayList.get(position).getComments().getAuthor().equalsIgnoreCase(PreferenceConnector.readString(activity, "USER_ID", ""))) {
                bgType.setBackgroundColor(Color.parseColor("#3BFBD0"));
                txtTitle.setText(PreferenceConnector.readString(activity, "USER_NAME", ""));
            } else {
                bgType.setBackgroundColor(Color.parseColor("#5700FF"));
                txtTitle.setText(username);
            }
        } else if (likeCommentPromptArrayList.get(position).getType().equals("PromptAnswer")) {
            likeCommeentView.setVisibility(View.GONE);
            promptAnserView.setVisibility(View.VISIBLE);
            // The same author check as for comments decides whose name precedes "commented-".
            if (likeCommentPromptArrayList.get(position).getComments().getAuthor().equalsIgnoreCase(PreferenceConnector.readString(activity, "USER_ID", ""))) {
                txtName.setText(PreferenceConnector.readString(activity, "USER_NAME", "") + " commented-");
            } else {
                txtName.setText(username + " commented-");
            }
            // The question and the answer come from the prompt, and the comment body is shown as
            // the reply to it.
            txtQuestion.setText(likeCommentPromptArrayList.get(position).getComments().getPromptText());
            txtAnswer.setText("" + likeCommentPromptArrayList.get(position).getComments().getPromptAnswer());
            txtPromptAnswer.setText("" + likeCommentPromptArrayList.get(position).getComments().getBody());
        }


        // Returns the same view object that was passed in when one was recycled.
        return vi;
    }
}
