/*
 * Lists gender strings in a RecyclerView, narrows them with a case-insensitive text filter, and
 * reports which entry was tapped. addData sets the full list, which becomes both the source for
 * filtering and the list on screen. ItemFilter builds a new list of matches from the full list and
 * publishes it as the shown list, leaving the full list unchanged. Row binding and taps always
 * read the shown list, and taps go to the callback from setItemClickCallback, which must be set
 * before any tap.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;

import java.util.ArrayList;
import java.util.List;

public class CustomGenderAdapter extends RecyclerView.Adapter<CustomGenderAdapter.MyViewHolder> implements Filterable {
    /**
     * The full list; filtering always starts from this, so clearing the filter brings every entry
     * back.
     */
    private ArrayList<String> originalData = new ArrayList<>();
    private ItemFilter mFilter = new ItemFilter();
    /**
     * The list actually shown, and the one that positions refer to.
     */
    private List<String> filteredData = new ArrayList<>();
    private Activity activity;
    private OnClickCallback<String, Integer,String,String> mSingleCallback;

    public CustomGenderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    public void addData(ArrayList<String> genders) {
        // Both fields point at the same caller list until the first filter result replaces
        // filteredData with a new list.
        this.filteredData = genders;
        originalData = genders;
        notifyDataSetChanged();
    }

    public void setItemClickCallback(final OnClickCallback mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtGenderType)
        TextView txtGenderType;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    // Case-insensitive substring filter over the original list
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Matching is a lowercase substring test. For example, "ma" matches both "Male" and
            // "Female", and an empty constraint matches every entry.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<String> list = originalData;
            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);

            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Results arrive on the UI thread in the Filter contract, so the shown list is swapped
            // here before the redraw.
            filteredData = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_gender_item_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtGenderType.setText(filteredData.get(position));
        holder.txtGenderType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is within the filtered list, not the full list; the callback gets
                // the string itself, so it does not have to map the position back.
                mSingleCallback.onClickCallBack(filteredData.get(position),position,"","");
            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredData.size();
    }

}
