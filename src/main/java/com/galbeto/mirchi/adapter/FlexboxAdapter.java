/*
 * Shows FriendsPreferenceModel names, drawing each one with a selected or unselected background
 * according to its own selection flag. Clicks go to the callback set through setItemClickCallback,
 * with the tapped item and its position. The adapter never changes a flag itself; the caller
 * updates flags and rebinds through addData or setSelected. getSelected and getSelectedList both
 * read the flags of the displayed list.
 */
package com.galbeto.mirchi.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.FriendsPreferenceModel;

import java.util.ArrayList;

/**
 * Recycler View adapter for showing selectable preference names.
 */
public class FlexboxAdapter extends RecyclerView.Adapter<FlexboxAdapter.ViewHolder>
{
    private OnClickCallback<FriendsPreferenceModel, Integer, String, String> mSingleCallback;
    private Activity context;
    private ArrayList<FriendsPreferenceModel> friendsPreferenceModelArrayList = new ArrayList<>();
    private ArrayList<FriendsPreferenceModel> selected = new ArrayList<>();

    public FlexboxAdapter(Activity context)
    {
        this.context = context;
    }

    /**
     * Add  details to arrayList
     *
     * @param friendsPreferenceModelArrayList Data
     */
    public void addData(ArrayList<FriendsPreferenceModel> friendsPreferenceModelArrayList)
    {
        // The caller's list is kept by reference, so flags the caller changes on these objects
        // appear after the next notify.
        this.friendsPreferenceModelArrayList = friendsPreferenceModelArrayList;
        selected = friendsPreferenceModelArrayList;
        notifyDataSetChanged();
    }

    public void setSelected(ArrayList<FriendsPreferenceModel> selected)
    {
        this.selected = selected;
        notifyDataSetChanged();
    }


    /**
     * Holds the views within the bestie_preference_item layout
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtName;
        public ViewHolder(View view)
        {
            super(view);
            txtName = view.findViewById(R.id.txtName);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.bestie_preference_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        holder.txtName.setText("" + friendsPreferenceModelArrayList.get(position).getName());
        // The background is set in both branches, so a recycled holder never keeps the previous
        // item's look.
        if (friendsPreferenceModelArrayList.get(position).isSelection())
            holder.txtName.setBackground(context.getResources().getDrawable(R.drawable.rounded_religion_box_selected));
        else
            holder.txtName.setBackground(context.getResources().getDrawable(R.drawable.bestie_strock));

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The callback gets the item, its position and two empty strings; it must be set
                // before the first click.
                mSingleCallback.onClickCallBack(friendsPreferenceModelArrayList.get(position), position, "", "");
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // A null or empty list gives 0 rows.
        if (friendsPreferenceModelArrayList != null && friendsPreferenceModelArrayList.size() > 0)
            return friendsPreferenceModelArrayList.size();
        else
            return 0;
    }

    /**
     * Pass data to CallBack and perform operation inside activity
     *
     * @param onClickCallback CallBack
     */
    public void setItemClickCallback(final OnClickCallback onClickCallback)
    {
        this.mSingleCallback = onClickCallback;
    }


    /**
     * Joins the names of selected items with commas and no spaces, in list order. For example,
     * with A and C selected and B not, the result is "A,C". The length check puts commas only
     * between names, and with nothing selected the result is an empty string.
     */
    public String getSelected()
    {
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < friendsPreferenceModelArrayList.size(); i++)
        {
            if (friendsPreferenceModelArrayList.get(i).isSelection())
            {
                if (temp.length() > 0)
                    temp.append(",");
                temp.append(friendsPreferenceModelArrayList.get(i).getName());
            }
        }
        return temp.toString();
    }

    /**
     * Returns a new list of the same model objects that are selected, in display order; it is
     * empty when nothing is selected.
     */
    public ArrayList<FriendsPreferenceModel> getSelectedList()
    {
        ArrayList<FriendsPreferenceModel> temp = new ArrayList<>();
        for (int i = 0; i < friendsPreferenceModelArrayList.size(); i++)
        {
            if (friendsPreferenceModelArrayList.get(i).isSelection())
                temp.add(friendsPreferenceModelArrayList.get(i));
        }
        return temp;
    }

}
