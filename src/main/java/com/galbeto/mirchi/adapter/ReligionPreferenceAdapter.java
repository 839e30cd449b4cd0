/*
 * Shows each ReligionPreferenceModel as a text tile whose background follows its selection flag.
 * Taps go to a callback set by the caller, with the tapped model and its position. The adapter
 * never changes a flag itself, so the caller must toggle the selection and call addData or
 * notifyDataSetChanged to redraw. getSelected reads the same flags back, so what the grid shows
 * and what it returns come from one list.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.ReligionPreferenceModel;

import java.util.ArrayList;

/**
 * Grid of religion names for the settings screen. Selection state lives in each model's
 * isSelection flag.
 */
public class ReligionPreferenceAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 and nothing is drawn before addData is
     * called.
     */
    private ArrayList<ReligionPreferenceModel> religionPreferenceModelArrayList = new ArrayList<>();
    private Activity activity;
    private OnClickCallback<ReligionPreferenceModel, Integer, String, String> mSingleCallback;

    public ReligionPreferenceAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference, so flags the caller changes later show on the next
     * redraw without calling addData again.
     */
    public void addData(ArrayList<ReligionPreferenceModel> religionPreferenceModelArrayList) {
        this.religionPreferenceModelArrayList = religionPreferenceModelArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return religionPreferenceModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return religionPreferenceModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new tile is inflated on every call, so every value the tile shows is set again here,
        // including the background.
        View item = activity.getLayoutInflater().inflate(R.layout.religion_preference_item, parent, false);
        TextView txtName = item.findViewById(R.id.txtName);
        txtName.setText(religionPreferenceModelArrayList.get(position).getName());
        // The selected or normal rounded background comes only from the model's flag at draw time.
        if (religionPreferenceModelArrayList.get(position).isSelection()) {
            txtName.setBackground(activity.getResources().getDrawable(R.drawable.rounded_religion_box_selected));
        } else {
            txtName.setBackground(activity.getResources().getDrawable(R.drawable.rounded_religion_box_normal));
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the model and the position carry data; the last two slots get empty
                // strings.
                mSingleCallback.onClickCallBack(religionPreferenceModelArrayList.get(position), position, "", "");
            }
        });
        return item;
    }

    /**
     * Takes a raw OnClickCallback. It must be set before any tile is tapped, because the click
     * listener calls it directly.
     */
    public void setItemClickCallback(final OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    /**
     * Names of the selected items in list order, each followed by a comma, e.g. "Any," or
     * "Hindu,Sikh,". Empty when nothing is selected.
     */
    public String getSelected() {
        StringBuilder strBuffer = new StringBuilder();
        for (int i = 0; i < religionPreferenceModelArrayList.size(); i++) {
            if (religionPreferenceModelArrayList.get(i).isSelection()) {
                strBuffer.append(religionPreferenceModelArrayList.get(i).getName()).append(",");
            }
        }
        return strBuffer.toString();
    }
}
