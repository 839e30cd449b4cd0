/*
 * Binds a list of users who liked the current user into rows showing a photo, first name, distance
 * and a line of text about what they interacted with. Each bind reads the user's matching item,
 * whose type ("PromptAnswer", "Photo" or "Like") picks the comment text, and a stored USER_GENDER
 * value of 2 shows names and bodies that other users see replaced by generic wording. The same
 * subscription-and-gender test decides both whether a row is blurred and whether tapping it opens
 * the profile or calls the hosting activity's likedYouDialog.
 */
package com.galbeto.mirchi.adapter;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.ViewProfileActivity;
import com.galbeto.mirchi.activity.WhoLikeMeActivity;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.github.mmin18.widget.RealtimeBlurView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

    /**
     * Held by reference, so getItemCount and onBindViewHolder read whatever the caller's list
     * holds at that moment.
     */
    private ArrayList<User_Data> userModelArrayList = new ArrayList<>();
    /**
     * Typed as the concrete activity rather than a plain Context so the row click can call its
     * likedYouDialog method.
     */
    private WhoLikeMeActivity context;
    public static OnClickCallback<User_Data, Integer, View, String> mSingleCallback;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb;
        public TextView txtName, txtMile;
        public TextView txtComment;

        public CircleImageView imgOtherUserImage;
        /**
         * Overlay over the row's images; onBindViewHolder shows or hides it on every bind, so a
         * reused holder never keeps an earlier row's state.
         */
        private RealtimeBlurView imageBlurContainer;

        public MyViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgThumb);
            txtName = view.findViewById(R.id.txtName);
            txtMile = view.findViewById(R.id.txtMile);

            txtComment = view.findViewById(R.id.txtComment);

            imgOtherUserImage = view.findViewById(R.id.imgOtherUserImage);

            imageBlurContainer =  itemView.findViewById(R.id.image_blur_container);
        }
    }


    public MoviesAdapter(WhoLikeMeActivity context, ArrayList<User_Data> userModelArrayList) {
        this.context = context;
        this.userModelArrayList = userModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.movie_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final User_Data userModel = userModelArrayList.get(position);

        // The first entry is loaded below, so each user must yield at least one profile image URL.
        ArrayList<String> profileImages = Constant.getProfileImages(userModel.getAvatarUrls());

        Glide.with(context)
                .load(profileImages.get(0))
                .sizeMultiplier(0.8f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning true tells Glide the resource is handled, so the listener
                        // itself places the drawable into the thumbnail.
                        holder.imgThumb.setImageDrawable(resource);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's own request setup.
                        return false;
                    }
                })
                .into(holder.imgThumb);

        // Any matching with a URL gets its image here; the "Photo" and "Like" branches below issue
        // the same load again for those types.
        if (userModel.getMatching() != null) {
            Glide.with(context)
                    .load(userModel.getMatching().getUrl())
                    .sizeMultiplier(0.7f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgOtherUserImage);
        }

        holder.txtName.setText("" + userModel.getFirstName());
        // cleared first, so a row with no matching or another type shows no earlier user's comment
        holder.txtComment.setText("");

        if (userModel.getMatching() != null && userModel.getMatching().getType() != null
                && userModel.getMatching().getType().equals("PromptAnswer")) {
            // When the stored gender value is 2 the prompt answer body is shown; otherwise the
            // text stays empty.
            if (PreferenceConnector.readInteger(context, "USER_GENDER", 0) == 2) {
                holder.txtComment.setText(userModel.getMatching().getBody());
            } else {
                holder.txtComment.setText("");
            }
        }

        if (userModel.getMatching() != null && userModel.getMatching().getType() != null
                && userModel.getMatching().getType().equals("Photo")) {

            Glide.with(context)
                    .load(userModel.getMatching().getUrl())
                    .sizeMultiplier(0.7f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgOtherUserImage);

            // Value 2 sees the comment body appended in white after "Commented:"; any other value
            // sees only a generic sentence.
            if (PreferenceConnector.readInteger(context, "USER_GENDER", 0) == 2) {
                holder.txtComment.setText("Commented:");
                appendColoredText(holder.txtComment, "“" + userModel.getMatching().getBody() + "”", Color.WHITE);
            } else {
                holder.txtComment.setText("Someone commented on your photo");
            }
        }

        if (userModel.getMatching() != null && userModel.getMatching().getType() != null
                && userModel.getMatching().getType().equals("Like")) {

            if (PreferenceConnector.readInteger(context, "USER_GENDER", 0) == 2) {
                // Same split as above: value 2 sees the liker's first name, others a generic
                // sentence.
                holder.txtComment.setText(userModel.getFirstName() + " liked your photo");
            } else {
                holder.txtComment.setText("Someone liked your photo");
            }

            Glide.with(context)
                    .load(userModel.getMatching().getUrl())
                    .sizeMultiplier(0.7f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgOtherUserImage);
        }

        try {
            // The cast truncates toward zero, so 3.7 shows "3 mi" and 0.4 gives 0, which falls to
            // the "0 mi" branch along with negative values.
            int miles = (int) userModelArrayList.get(position).getDistance();
            holder.txtMile.setVisibility(View.VISIBLE);
            if (miles > 0) {
                holder.txtMile.setText(miles + " mi");
            } else {
                holder.txtMile.setText("0 mi");
            }

        } catch (Exception e) {
            // Any failure while reading or formatting the distance hides the mile label for this
            // row instead of showing stale text.
            e.printStackTrace();
            holder.txtMile.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users whose tier sits at or below NONE in the enum order and whose gender value
                // is not 2 get the activity's dialog instead of the profile.
                if (SubscriptionHelper.getSubscriptionTier(context).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal()
                        && PreferenceConnector.readInteger(context, "USER_GENDER", 0) != 2) {
                    context.likedYouDialog();
                } else {
                    Intent intent = new Intent(context, ViewProfileActivity.class);
                    intent.putExtra(Constant.ArrayData, userModel);
                    // Read at click time rather than using the bound position, so it reflects
                    // where the row sits after any later list changes.
                    intent.putExtra(Constant.ArrayPostion, holder.getAdapterPosition());
                    intent.putExtra(Constant.IS_WHOLIKEME, true);
                    context.startActivity(intent);
                }
            }
        });


        // Mirrors the click gate, so exactly the rows that open the dialog are the ones shown
        // blurred.
        if (SubscriptionHelper.getSubscriptionTier(context).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal()
                && PreferenceConnector.readInteger(context, "USER_GENDER", 0) != 2) {
            holder.imageBlurContainer.setVisibility(View.VISIBLE);
        } else {
            holder.imageBlurContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Appends text and colours only the appended range; with "Commented:" (10 chars) and an
     * appended "“hi”" (4 chars), the span covers 10 to 14. TextView.append switches the view to an
     * editable buffer, which is what lets the following cast to Spannable hold.
     */
    public static void appendColoredText(TextView tv, String text, int color) {
        int start = tv.getText().length();
        tv.append(text);
        int end = tv.getText().length();

        Spannable spannableText = (Spannable) tv.getText();
        spannableText.setSpan(new ForegroundColorSpan(color), start, end, 0);
    }

    @Override
    public int getItemCount() {
        return userModelArrayList.size();
    }

    /**
     * Fades a view from fully transparent to opaque over 200 ms; alpha is set to 0 first so the
     * view does not flash visible before the animator starts.
     */
    ViewPropertyTransition.Animator animationObject = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            // fade the entire view in
            view.setAlpha(0f);

            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(200);
            fadeAnim.start();
        }
    };
}
