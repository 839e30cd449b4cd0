/*
 * Binds each RandomUser to a radar_user_item row, showing the first name and the first profile
 * image through Glide. Tapping a row starts ViewProfileActivity with the user, its adapter
 * position and the radar flag. The list comes in by reference through the constructor, and no
 * method replaces it.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.ViewProfileActivity;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;

/**
 * Horizontal row of the users in one radar category. Tapping a user opens the radar profile.
 */
public class RradarItemAdapter extends RecyclerView.Adapter<RradarItemAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private ArrayList<RandomUser> userModelArrayList;

    public RradarItemAdapter(Activity activity, ArrayList<RandomUser> userModelArrayList) {
        this.activity = activity;
        this.userModelArrayList = userModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.radar_user_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final RandomUser user = userModelArrayList.get(position);
        holder.txtName.setText(user.getFirstName());
        // When Constant.getProfileImages returns an empty list, null is loaded. Glide then shows
        // the error drawable, which is the same circle placeholder.
        ArrayList<String> images = Constant.getProfileImages(user.getAvatarUrls());
        // The same drawable serves as the placeholder and the error image, so a loading row and a
        // failed row look alike.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_circle_placeholder)
                .error(R.drawable.ic_circle_placeholder)
                .centerCrop();
        Glide.with(activity).setDefaultRequestOptions(options)
                .load(images.size() > 0 ? images.get(0) : null)
                .into(holder.imgThumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ViewProfileActivity.class);
                intent.putExtra(Constant.ArrayData, user);
                // The position is read when the row is tapped, not when it was bound, so it
                // follows later moves. It is RecyclerView.NO_POSITION (-1) if the item has since
                // been removed.
                intent.putExtra(Constant.ArrayPostion, holder.getAdapterPosition());
                // Sends the radar flag as true with every user opened from this list.
                intent.putExtra(Constant.IS_RADAR_USER, true);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userModelArrayList != null ? userModelArrayList.size() : 0;
    }

    /**
     * Finds the thumbnail and name views once for each created row and reuses them on later binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView txtName;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.imgThumb);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
