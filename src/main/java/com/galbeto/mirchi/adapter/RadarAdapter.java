/*
 * Shows users grouped by category, one row per group with its name and a horizontal nested list of
 * that group's users. addData orders the groups by ascending distance before storing them. Each
 * bind builds a fresh layout manager and item adapter for the row's nested list.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.BestieModel;
import com.galbeto.mirchi.model.apimodel.RandomUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RadarAdapter extends RecyclerView.Adapter<RadarAdapter.MyViewHolder> {


    private ArrayList<BestieModel> userModelArrayList = new ArrayList<>();
    private Activity activity;
    private OnClickCallback<RandomUser, Integer, String, Activity> mSingleCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btnOne)
        TextView btnOne;
        @BindView(R.id.oneGridView)
        RecyclerView oneGridView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public RadarAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both the sort and the reverse act on the caller's list in place; only the copy made
     * afterwards is kept by the adapter.
     */
    public void addData(ArrayList<BestieModel> arrayList) {

        // The o2, o1 comparator sorts by descending distance, and the reverse below makes it
        // ascending. Fractional distances compare as they are, so 2.4 comes before 2.9.
        Collections.sort(arrayList, new Comparator<BestieModel>() {
            public int compare(BestieModel o1, BestieModel o2) {
                return Double.compare(o2.getDistance(), o1.getDistance());
            }
        });

        Collections.reverse(arrayList);

        this.userModelArrayList = new ArrayList<>(arrayList);

        notifyDataSetChanged();
    }


    @Override
    public RadarAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.radar_adp, parent, false);
        return new RadarAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RadarAdapter.MyViewHolder holder, int position) {

        holder.btnOne.setText(userModelArrayList.get(position).getCategoryName());
        // A new layout manager and item adapter are created on every bind, so a recycled row is
        // fully rewired to its new group's users.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.oneGridView.setLayoutManager(linearLayoutManager);
        holder.oneGridView.setHasFixedSize(true);
        RradarItemAdapter rradarItemAdapter = new RradarItemAdapter(activity, userModelArrayList.get(position).getUserData());
        holder.oneGridView.setAdapter(rradarItemAdapter);
    }

    @Override
    public int getItemCount() {
        return userModelArrayList.size();
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }
}
