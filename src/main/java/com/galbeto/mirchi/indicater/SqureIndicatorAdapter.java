/*
 * Backs the indicator list. It reports size items and inflates one image row per item. The row at
 * the position equal to selected gets the selected drawable and all others get the normal one.
 * Both setters call notifyDataSetChanged, so every visible row is rebound with the new state.
 */
package com.galbeto.mirchi.indicater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.mirchi.R;

public class SqureIndicatorAdapter extends RecyclerView.Adapter<SqureIndicatorAdapter.ViewHolder> {

    private int size;
    /**
     * Defaults to 0, so the first square is highlighted until setSelected is called.
     */
    private int selected;
    public SqureIndicatorAdapter(int size){
        this.size=size;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

        // The row is inflated with a null parent, so the layout parameters of the layout's root
        // are not resolved against the list.
        View v= LayoutInflater.from( parent.getContext()).inflate(R.layout.squre_indicator_item,null);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        // Example: with selected 2, position 2 gets indicater_selected and positions 0, 1 and 3
        // get indicater_normal.
        holder.item.setImageResource(selected == position ?
                R.drawable.indicater_selected : R.drawable.indicater_normal);

    }

    @Override
    public int getItemCount() {
        return size;
    }

    public void setSelected(int selected){
        this.selected=selected;

        notifyDataSetChanged();
    }


    public void setSize(int size) {
        this.size = size;
        // Selection goes back to the first square whenever the count changes, so an old index past
        // a smaller count is not kept.
        selected=0;

        notifyDataSetChanged();
    }


    static
    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item)
        ImageView item;
        ViewHolder( View itemView) {
            super(itemView);

            ButterKnife.bind(this,itemView);
        }


    }
}
