/*
 * Shows a list of BornModel entries as tappable boxes and reports taps and the current selection
 * back to the caller. addData swaps in the caller's list and redraws. getView builds each row from
 * that list, showing the item's flag or a text label and a background chosen by isSelection. Taps
 * go to the callback set by setItemClickCallback, so it must be set before any row is tapped.
 * getSelected reads the same selection flags to build a comma-joined string of names.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.BornModel;

import java.util.ArrayList;

public class BornAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until addData is called.
     */
    private ArrayList<BornModel> bornModelArrayList = new ArrayList<>();
    private Activity activity;
    private OnClickCallback<BornModel, Integer, String, String> mSingleCallback;

    public BornAdapter(Activity activity) {
        this.activity = activity;
    }

    public void addData(ArrayList<BornModel> bornModelArrayList) {
        // Keeps the caller's list itself, so selection flags the caller changes on those items
        // show up on the next redraw and in getSelected.
        this.bornModelArrayList = bornModelArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bornModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return bornModelArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is ignored, so no state from an
        // earlier row carries over.
        View bornItem = inflater.inflate(R.layout.born_item, parent, false);

        FrameLayout mainView = bornItem.findViewById(R.id.mainView);
        ImageView imgBornFlag = bornItem.findViewById(R.id.txtBornFlag);
        TextView txtName = bornItem.findViewById(R.id.txtName);

        imgBornFlag.setImageResource(bornModelArrayList.get(position).getFlag());

        // The first entry shows a text label instead of a flag
        if (position==0){
            imgBornFlag.setVisibility(View.GONE);
            txtName.setVisibility(View.VISIBLE);
        }else {
            imgBornFlag.setVisibility(View.VISIBLE);
            txtName.setVisibility(View.GONE);
        }

        if (bornModelArrayList.get(position).isSelection()) {
            mainView.setBackground(activity.getResources().getDrawable(R.drawable.rounded_religion_box_selected));

        } else {
            mainView.setBackground(activity.getResources().getDrawable(R.drawable.rounded_religion_box_normal));
        }
        bornItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the item and its position carry information; the two trailing strings are
                // always empty here.
                mSingleCallback.onClickCallBack(bornModelArrayList.get(position), position, "", "");

            }
        });
        return bornItem;
    }

    public void setItemClickCallback(final OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;

    }

    /**
     * Joins the names of selected items in list order, separated by commas with no spaces. For
     * example, A (selected), B, C (selected) gives "A,C", and no selection gives an empty string.
     */
    public String getSelected() {
        StringBuilder strBuffer = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < bornModelArrayList.size(); i++) {
            if (bornModelArrayList.get(i).isSelection()) {
                // The first flag puts a comma only between names, never before the first one.
                if (!first) {
                    strBuffer.append(",");
                }
                first = false;
                strBuffer.append(bornModelArrayList.get(i).getName());

            }
        }
        return strBuffer.toString();
    }
}
