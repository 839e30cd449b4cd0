/*
 * Shows match profile pictures as a row of rounded thumbnails in a RecyclerView. addData swaps in
 * the list of matches and redraws every item. Each bind asks Glide to load that match's profile
 * image as a bitmap into the item's thumbnail.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.model.Matches;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Empty until addData is called, so the list shows no items at first.
     */
    private ArrayList<Matches> matchesArrayList = new ArrayList<>();

    public HorizontalAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Stores the given list by reference, not a copy, and notifies a full data change.
     */
    public void addData(ArrayList<Matches> matchesArrayList) {
        this.matchesArrayList = matchesArrayList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HorizontalAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newmatch_item_view, parent, false);
        return new HorizontalAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final HorizontalAdapter.MyViewHolder holder, int position) {
        // Decodes at 100x100 and scales the image to fit inside that box without cropping.
        RequestOptions myOptions = new RequestOptions()
                .fitCenter()
                .override(100, 100);

        // DiskCacheStrategy.ALL caches both the source data and the resized result on disk, so
        // rebinding the same profile URL can skip the network.
        Glide.with(activity)
                .asBitmap()
                .apply(myOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(matchesArrayList.get(position).getProfile())
                .into(holder.imgThumb);

        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }



    @Override
    public int getItemCount() {
        return matchesArrayList.size();
    }


    /**
     * The holder's thumbnail field is filled by ButterKnife from the imgThumb id in
     * newmatch_item_view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgThumb)
        RoundedImageView imgThumb;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
