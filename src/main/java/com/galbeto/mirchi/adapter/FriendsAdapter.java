/*
 * Shows a list of users as circular avatars scattered across a RecyclerView. addData replaces the
 * backing list and refreshes all rows. Each bind loads the user's first profile image with Glide.
 * It then places the thumbnail at a random left margin and a random square size inside the row
 * container. A tap on an avatar reports the user, its position and the hosting activity to the
 * callback set through setItemClickCallback, so that callback must be set before rows can be
 * tapped.
 */
package com.galbeto.mirchi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.utils.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.MyViewHolder> {
    private Activity activity;
    /**
     * Starts empty so getItemCount returns 0 until addData supplies users.
     */
    private ArrayList<RandomUser> userModelArrayList = new ArrayList<>();
    private OnClickCallback<RandomUser, Integer, String, Activity> mSingleCallback;

    public FriendsAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
     * list reach the adapter only after another notify call.
     */
    public void addData(ArrayList<RandomUser> userModeles) {
        this.userModelArrayList = userModeles;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.friendships_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {


        // The bound is half the screen width in dp, minus 50. For example, a 1080 px wide screen
        // at 480 dpi gives 1080 / 3 = 360 dp, then 180, then 130, so leftMargin falls in 0..129.
        int marginBound = (int) (convertPixelsToDp(activity.getWindowManager().getDefaultDisplay().getWidth(), activity) / 2);
        marginBound = marginBound - 50;
        int leftMargin = new Random().nextInt(marginBound);


        // Only the first URL is loaded, so getProfileImages must return at least one entry for
        // each user.
        ArrayList<String> urllist = Constant.getProfileImages(userModelArrayList.get(position).getAvatarUrls());
        RequestOptions options = new RequestOptions();
        options.placeholder(com.galbeto.mirchi.R.drawable.ic_circle_placeholder);
        options.error(com.galbeto.mirchi.R.drawable.ic_circle_placeholder);
        options.centerCrop();
        // Images are decoded at 100x100 and cropped to fill, with the placeholder drawable shown
        // while loading and on error.
        options.override(100, 100);

        Glide.with(activity).setDefaultRequestOptions(options).load(urllist.get(0)).into(holder.imgThumb);
        // Picks a side length from 150 to 270 inclusive, which gives each bind a different avatar
        // size.
        int avatar_size = randInt(150,270);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatar_size, avatar_size);
        params.leftMargin = leftMargin;
        // The thumbnail is already a child of mainView, and a view with a parent cannot be added
        // again. It is therefore detached first and re-added with the new size and margin.
        holder.mainView.removeAllViews();
        holder.mainView.addView(holder.imgThumb,params);
        // The listener captures the position from this bind, so the callback gets the user who was
        // at that index when the row was bound.
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onClickCallBack(userModelArrayList.get(position), position, "", activity);
            }
        });

    }

    /**
     * Scales by densityDpi / 160, the baseline density at which one dp equals one pixel. At 320
     * dpi, 10 dp gives 20 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * The inverse of convertDpToPixel: at 320 dpi, 20 px gives 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    public static int randInt(int min, int max) {

        // Adding min shifts the range 0..(max - min) up to min..max. For example, randInt(150,
        // 270) draws nextInt(121) and adds 150.
        Random rand = new Random();

        // nextInt excludes the top value so we have to add 1 to include the top value
        return rand.nextInt((max - min) + 1) + min;
    }

    @Override
    public int getItemCount() {
        return userModelArrayList.size();
    }

    /**
     * Replaces any earlier callback, and only the latest one receives taps.
     */
    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgThumb)
        CircleImageView imgThumb;

        @BindView(R.id.mainView)
        RelativeLayout mainView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills imgThumb and mainView from the item view; both must exist in friendships_item,
            // or binding fails.
            ButterKnife.bind(this, itemView);

        }
    }
}
