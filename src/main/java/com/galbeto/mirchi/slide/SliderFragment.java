/*
 * Builds one card of a swipeable slider for a single user: it inflates the item layout and fills
 * it according to the user's matching type ("PromptAnswer", "Photo" or "Like"). It decides whether
 * to blur the thumbnail from the subscription tier and the stored USER_GENDER value. It then loads
 * the first profile image into the thumbnail through Glide. newInstance must supply the user and
 * position, and setItemClickCallback must be called before the card is tapped, because a tap
 * forwards straight to that callback. slideUp lets a caller animate the card's view out of sight.
 */
package com.galbeto.mirchi.slide;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.fivehundredpx.android.blur.BlurringView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Description : Fragment implementation for passing images to view.
 */
public final class SliderFragment extends Fragment {
    /**
     * Receives the user, this card's position and the tapped view when mainView is clicked; it is
     * assigned only through setItemClickCallback.
     */
    private OnClickCallback<User_Data, Integer, View, String> mSingleCallback;
    private int pos;
    private User_Data userModel;

    /**
     * The user and position are written straight into fields rather than into an arguments Bundle,
     * so onCreateView reads them from the same instance that retained-instance mode keeps alive.
     */
    public static SliderFragment newInstance(User_Data userModel, int pos) {
        final SliderFragment fragment = new SliderFragment();
        fragment.userModel = userModel;
        fragment.pos = pos;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retain the fragment state through configuration changes
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.thinkyou_slider_item, container, false);
        RelativeLayout mainView = rootView.findViewById(R.id.mainView);
        TextView txtTitle = rootView.findViewById(R.id.txtTitle);
        TextView txtComment = rootView.findViewById(R.id.txtComment);
        ImageView imgThumb = rootView.findViewById(R.id.imgThumb);
        CircleImageView imgOtherUserImage = rootView.findViewById(R.id.imgOtherUserImage);
        TextView txtOtherUserName = rootView.findViewById(R.id.txtOtherUserName);
        TextView txtNameWithDescription = rootView.findViewById(R.id.txtNameWithDescription);
        BlurringView blurringView = rootView.findViewById(R.id.blurring_view);
        // Links the overlay to imgThumb so it draws a blurred copy of the thumbnail's pixels; the
        // overlay is invalidated later in onResourceReady once the real image arrives.
        blurringView.setBlurredView(imgThumb);

        // Blur the image for non-subscribers unless the stored gender is 2
        if (SubscriptionHelper.getSubscriptionTier(getActivity()).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal() &&
                PreferenceConnector.readInteger(getActivity(), "USER_GENDER", 0) != 2) {
            blurringView.setVisibility(View.VISIBLE);
        } else {
            blurringView.setVisibility(View.GONE);
        }
        // With a null user the layout stays as inflated and no click listener is attached.
        if (this.userModel != null) {


            ArrayList<String> profileImages = Constant.getProfileImages(userModel.getAvatarUrls());

            txtOtherUserName.setText(userModel.getFirstName());

            // The three type checks exclude each other because the type is a single string, so at
            // most one block runs; any other type leaves the title, comment and thumbnail with
            // their layout defaults.
            if (userModel.getMatching() != null && userModel.getMatching().getType() != null && userModel.getMatching().getType().equals("PromptAnswer")) {
                imgThumb.setVisibility(View.GONE);
                txtTitle.setVisibility(View.VISIBLE);
                txtComment.setVisibility(View.VISIBLE);
                txtTitle.setText(userModel.getMatching().getPromptText());

                // Only a stored USER_GENDER of 2 shows the real prompt answer and body; every
                // other value, including the default 0, sees a generic line and an empty
                // description.
                if (PreferenceConnector.readInteger(getActivity(), "USER_GENDER", 0) == 2) {
                    txtComment.setText("“" + userModel.getMatching().getPromptAnswer() + "”");
                    txtNameWithDescription.setText(userModel.getMatching().getBody());
                } else {
                    txtComment.setText("Someone commented on your prompt");
                    txtNameWithDescription.setText("");
                }
            }

            if (userModel.getMatching() != null && userModel.getMatching().getType() != null && userModel.getMatching().getType().equals("Photo")) {
                txtTitle.setVisibility(View.GONE);
                txtComment.setVisibility(View.GONE);
                imgThumb.setVisibility(View.VISIBLE);

                // Loads the matched photo's URL into the round image at 70% of the target size,
                // caching both the original and the resized data on disk.
                Glide.with(getActivity()).load(userModel.getMatching().getUrl())
                        .sizeMultiplier(0.7f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgOtherUserImage);
                if (PreferenceConnector.readInteger(getActivity(), "USER_GENDER", 0) == 2) {
                    txtNameWithDescription.setText("“" + userModel.getMatching().getBody() + "”");
                } else {
                    txtNameWithDescription.setText("Someone commented on your photo");
                }
            }


            if (userModel.getMatching() != null && userModel.getMatching().getType() != null && userModel.getMatching().getType().equals("Like")) {
                txtTitle.setVisibility(View.GONE);
                txtComment.setVisibility(View.GONE);
                imgThumb.setVisibility(View.VISIBLE);

                if (PreferenceConnector.readInteger(getActivity(), "USER_GENDER", 0) == 2) {
                    txtNameWithDescription.setText(userModel.getFirstName() + " liked your photo");
                } else {
                    txtNameWithDescription.setText("Someone liked your photo");
                }

                // Same load as the Photo branch, but it runs after the description text is set.
                Glide.with(getActivity()).load(userModel.getMatching().getUrl())
                        .sizeMultiplier(0.7f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgOtherUserImage);
            }


            // Load other user images
            Glide.with(getActivity())
                    .load(profileImages.get(0))
                    .sizeMultiplier(0.8f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its normal failure handling
                            // for imgThumb.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning true below tells Glide the resource has been handled, so
                            // Glide does not set it on the target; this line sets it instead, and
                            // the invalidate makes the overlay re-blur the new drawable.
                            imgThumb.setImageDrawable(resource);
                            blurringView.invalidate();
                            return true;
                        }
                    })
                    .into(imgThumb);


            // pos is the index the adapter gave in newInstance, so the receiver knows which page
            // was tapped.
            mainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSingleCallback.onClickCallBack(userModel, pos, v, "");
                }
            });
        }

        return rootView;
    }

    /**
     * Takes a raw OnClickCallback, so its type parameters are not checked here.
     */
    public void setItemClickCallback(OnClickCallback pCallback) {
        mSingleCallback = pCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Moves the view 2000 pixels upward over 400 ms, and setFillAfter keeps it at the end point.
     * Any exception, for example when getView() returns null because no view exists yet, is
     * printed rather than thrown.
     */
    public void slideUp() {
        try {


            TranslateAnimation slideUp = new TranslateAnimation(
                    0 ,0,
                    0, -2000);
            slideUp.setDuration(400);
            slideUp.setFillAfter(true);
            getView().startAnimation(slideUp);
        }catch (Exception e){e.printStackTrace();}
    }

}
