/*
 * Backs a reorderable grid of image slots held as a list of path strings, where an empty string is
 * a vacant slot that shows a camera icon. A full bind loads a filled slot's path through Glide
 * into a target kept on the holder, so the next bind of that holder can cancel it, while a payload
 * of 1 switches a slot to a progress spinner. Taps go out through the listener. The drag-and-drop
 * manager calls the move and drag hooks, which only ever move filled slots. The insert, set and
 * remove helpers edit the list and send their own change notices, except setAtIndex, which sends
 * none.
 */
package com.galbeto.mirchi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.utils.DrawableUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemState;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraggableGridImageAdapter extends RecyclerView.Adapter<DraggableGridImageAdapter.MyViewHolder>
        implements DraggableItemAdapter<DraggableGridImageAdapter.MyViewHolder> {
    private static final String TAG = "MyDraggableItemAdapter";
    Context mContext;
    /**
     * Replaced by the caller's list in the constructor, so the adapter and caller share one list,
     * and every edit here shows in it and in getImages().
     */
    List<String> images = new ArrayList<>();
    /**
     * Not read in this class except to be passed unchanged to the listener's addPhoto.
     */
    private int total;
    /**
     * Chooses how onMoveItem reorders: the default mode shifts the slots in between, and any other
     * value swaps the two slots.
     */
    private int mItemMoveMode = RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT;
    private OnImageActionListener listener;
    /**
     * Latched to true by the first drag that ends at a new position; nothing in this class sets it
     * back to false.
     */
    private boolean isChangePos;

    public DraggableGridImageAdapter(Context context, List<String> items, int total, OnImageActionListener listener) {
        this.mContext = context;
        this.images = items;
        this.listener = listener;
        this.total = total;
        // DraggableItemAdapter requires stable ID, and also
        // have to implement the getItemId() method appropriately.
        setHasStableIds(true);
    }

    public void setItemMoveMode(int itemMoveMode) {
        mItemMoveMode = itemMoveMode;
    }

    @Override
    public long getItemId(int position) {
        // need to return stable (= not change even after position changed) value; an empty slot has no path of its
        // own, so each one takes its place as its id, which keeps two empty slots apart
        return images.get(position).length() > 0 ? images.get(position).hashCode() : -2 - position; // -1 is NO_ID
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position, List<Object> payloads) {
        // Any non-empty payload skips the full bind. Only the Integer 1 changes anything, hiding
        // the image and delete button behind the spinner, and other payloads leave the views as
        // they are.
        if (!payloads.isEmpty()) {
            if (payloads.get(0) instanceof Integer && (int) payloads.get(0) == 1) {
                holder.ivImage.setVisibility(View.GONE);
                holder.ivImageDelete.setVisibility(View.GONE);
                holder.pbImageProgress.setVisibility(View.VISIBLE);
            }
        } else {
            // With no payload the base class forwards to the two-argument bind below.
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final String path = images.get(position);
        // a load still pending for this holder's earlier slot is cancelled, so it cannot land here
        Glide.with(mContext).clear(holder.target);

        // Null and empty paths both take the vacant-slot branch.
        if (path != null && path.length() > 0) {
            // The first slot never shows a delete button, so it can be replaced by a tap but not
            // removed from here.
            if (position == 0) {
                holder.ivImageDelete.setVisibility(View.GONE);
            } else {
                holder.ivImageDelete.setVisibility(View.VISIBLE);
            }
            // Kept on the holder so the clear at the top of the next bind can cancel this request.
            holder.target = Glide.with(mContext)
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    holder.pbImageProgress.setVisibility(View.GONE);
                    holder.ivImage.setVisibility(View.VISIBLE);
                    holder.ivImage.setImageDrawable(resource);

                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    holder.pbImageProgress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // No placeholder is set on the request, so clearing the target empties the
                    // image view.
                    holder.ivImage.setImageDrawable(placeholder);
                }
            });
            // The path is captured at bind time, while the position is read when tapped, so the
            // listener gets the slot's current index with the path it showed.
            holder.ivImageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.removeItem(holder.getAdapterPosition(), path);
                    }
                }
            });
        } else {
            holder.pbImageProgress.setVisibility(View.GONE);
            holder.ivImageDelete.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.ivImage.setImageResource(R.drawable.ic_camera);
            // CENTER_INSIDE never enlarges the camera icon, so it keeps at most its own size
            // inside the slot.
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // isUpdate is false for an empty slot and true for a filled one, so the listener can tell
        // adding from replacing. The position is read at click time, as a removal or insertion
        // shifts slots without binding them again.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    if (images.get(holder.getAdapterPosition()).equals("")) {
                        listener.addPhoto(total, holder.getAdapterPosition(), false);
                    } else {
                        listener.addPhoto(total, holder.getAdapterPosition(), true);
                    }
                }
            }
        });
        final DraggableItemState dragState = holder.getDragState();
        // Only a change of drag state since the last bind resets the container background to the
        // normal one.
        if (dragState.isUpdated()) {
            if (dragState.isActive()) {
                // reset the foreground drawable state of the active item
                DrawableUtils.clearState(holder.mContainer.getForeground());
            }
            holder.mContainer.setBackgroundResource(R.drawable.bg_item_normal_state);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d(TAG, "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");
        if (fromPosition == toPosition) {
            return;
        }
        // Moves that start or end on a vacant slot are refused, so vacant slots keep their places.
        if (images.get(fromPosition) == null || images.get(fromPosition).length() <= 0)
            return;

        if (images.get(toPosition) == null || images.get(toPosition).length() <= 0)
            return;

        // With [a,b,c,d] and a move from 1 to 3, the default mode removes b to get [a,c,d] and
        // inserts it at 3 to get [a,c,d,b], while a swap gives [a,d,c,b].
        if (mItemMoveMode == RecyclerViewDragDropManager.ITEM_MOVE_MODE_DEFAULT) {
            final String item = images.remove(fromPosition);
            images.add(toPosition, item);
        } else {

            Collections.swap(images, toPosition, fromPosition);
        }
    }

    @Override
    public boolean onCheckCanStartDrag(MyViewHolder holder, int position, int x, int y) {
        // only filled slots can be dragged
        return images.get(position) != null && images.get(position).length() > 0;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MyViewHolder holder, int position) {
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Any drop position is accepted here; onMoveItem still ignores moves onto a vacant slot.
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinding every slot lets each holder pick up its new drag state in the bind above.
        notifyDataSetChanged();

    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // The result flag is not consulted; a change of position alone latches isChangePos.
        notifyDataSetChanged();
        if (fromPosition != toPosition) {
            isChangePos = true;
        }
        Log.e(TAG, "onItemDragFinished: " + isChangePos);
    }

    /**
     * Inserts rather than replaces, so the list grows by one, and notifies the insertion. The new
     * slot gets a full bind that loads data; payload 1 reaches only a holder already bound there.
     */
    public void addAtIndexBeforeUpload(int position, String data) {

        // Only indexes inside the list are taken, so an index equal to the size, which would
        // append, is ignored.
        if (position < images.size()) {
            images.add(position, data);
            notifyItemInserted(position);
            notifyItemChanged(position, 1);
        }
    }

    /**
     * Sends no data change of its own; it only rebinds the slot, as is needed after setAtIndex.
     */
    public void addAtIndex(int position) {
        if (position < images.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Writes the slot without any notice, so the grid keeps showing the old content until
     * addAtIndex or another notice rebinds that slot.
     */
    public void setAtIndex(int position, String data) {
        images.set(position, data);
    }

    public void removeAtIndex(int position) {
        if (position < images.size()) {
            images.remove(position);
            notifyItemRemoved(position);
            // A vacant slot is appended whenever five or fewer remain, so a grid of six drops one
            // and gets a vacant sixth slot back, while a grid of seven just shrinks to six.
            if (images.size() <= 5) {
                images.add("");
                notifyItemInserted(images.size() - 1);
            }
        }
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Returns a new list of the filled paths in grid order, leaving vacant slots out.
     */
    public List<String> getImagesWithOrignal() {
        List<String> filledImages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).length() > 0) {
                filledImages.add(images.get(i));
            }
        }
        return filledImages;
    }

    public boolean isChangePos() {
        return isChangePos;
    }

    /**
     * addPhoto gets the stored total, the tapped index and whether the slot was filled; removeItem
     * gets the index and path of the slot whose delete button was tapped.
     */
    public interface OnImageActionListener {
        void addPhoto(int total, int pos, boolean isUpdate);

        void removeItem(int position, String oldSelectedImagePath);
    }

    /**
     * Holds the views found in the item layout and the last Glide target, which stays null until
     * the holder first shows a filled slot.
     */
    public static class MyViewHolder extends AbstractDraggableItemViewHolder {
        public FrameLayout mContainer;
        public ImageView ivImage;
        public ImageView ivImageDelete;
        public ProgressBar pbImageProgress;
        public CustomTarget<Drawable> target;

        public MyViewHolder(View v) {
            super(v);
            mContainer = v.findViewById(R.id.container);
            ivImage = v.findViewById(R.id.iv_image);
            ivImageDelete = v.findViewById(R.id.iv_image_delete);
            pbImageProgress = v.findViewById(R.id.pb_image_progress);
        }
    }
}
