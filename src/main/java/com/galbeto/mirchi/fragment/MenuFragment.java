/*
 * Shows the signed-in user's stored name and profile photo and handles taps on the menu entries:
 * profile, edit profile, settings, support and feedback email, and the two subscription offers.
 * onCreateView binds views with Butter Knife, fills the name, loads the photo through setProfile
 * and registers a receiver for the profile-refresh broadcast. onDestroyView unregisters that
 * receiver, so each view lifetime has exactly one registration. The subscription entries compare
 * tier ordinals from SubscriptionHelper. They then show either an already-subscribed dialog with
 * the expiration date or a purchase dialog.
 */
package com.galbeto.mirchi.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.EditProfileActivity;
import com.galbeto.mirchi.activity.SettingsActivity;
import com.galbeto.mirchi.activity.ViewProfileActivity;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.dialog.MirchiBlackDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment extends Fragment {
    private static final String TAG = "MenuFragment";
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.profileImage)
    CircleImageView profileImage;
    @BindView(R.id.btnEditProfile)
    LinearLayout btnEditProfile;
    @BindView(R.id.btnMirchiSelect)
    TextView btnMirchiSelect;
    @BindView(R.id.btnSettings)
    TextView btnSettings;
    @BindView(R.id.btnFeedback)
    TextView btnFeedback;
    @BindView(R.id.btnMirchiBlack)
    TextView btnMirchiBlack;

    /**
     * Returns a fresh MenuFragment with no arguments set.
     */
    public static Fragment newInstance(String tabName) {
        Fragment fragment = new MenuFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.menufragment, container, false);
        // Must run before txtName or profileImage is read, since it fills the @BindView fields and
        // attaches every click listener through MenuFragment_ViewBinding.
        ButterKnife.bind(this, root);
        // Reads the name stored under USER_NAME, falling back to an empty string when nothing is
        // stored.
        txtName.setText(PreferenceConnector.readString(MyApplication.getInstance().getApplicationContext(), "USER_NAME", ""));
        setProfile();
        // Registered on the host activity as not exported, so other apps cannot deliver
        // REFRESH_PROFILE_PIC to it. Because this runs on every view creation, the matching
        // unregister in onDestroyView is needed to avoid stacking receivers.
        getActivity().registerReceiver(reloadProfilePic, new IntentFilter(Constant.REFRESH_PROFILE_PIC), Context.RECEIVER_NOT_EXPORTED);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must stay paired with the registerReceiver call in onCreateView. Unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(reloadProfilePic);
    }

    private void setProfile() {
        // The stored USER_IMAGE value is read each time, so a call after the preference changes
        // loads the new photo.
        String imageurl = PreferenceConnector.readString(MyApplication.getInstance().getApplicationContext(), "USER_IMAGE", "");
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions = requestOptions.placeholder(com.galbeto.mirchi.R.drawable.ic_circle_placeholder);
        // The same circle drawable serves as placeholder and error image, so a failed load looks
        // the same as an empty profile.
        requestOptions = requestOptions.error(com.galbeto.mirchi.R.drawable.ic_circle_placeholder);
        // The request uses the application context, so it is not tied to the fragment's lifecycle,
        // but it still draws into profileImage.
        Glide.with(MyApplication.getInstance().getApplicationContext())
                .applyDefaultRequestOptions(requestOptions).load(imageurl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "onLoadFailed: " + e.getMessage());
                        // Returning false lets Glide continue its own failure handling and show
                        // the error drawable; this listener only logs.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "onResourceReady: ");
                        // Returning false lets Glide put the drawable into profileImage itself.
                        return false;
                    }
                }).into(profileImage);
    }

    /**
     * One handler serves seven views. The generated binding passes the clicked view, and the
     * switch picks the action by its id. btnSupport has no field and is bound only for clicks.
     */
    @OnClick({R.id.btnSupport, R.id.profileImage, R.id.btnMirchiBlack, R.id.btnFeedback, R.id.btnSettings, R.id.btnMirchiSelect, R.id.btnEditProfile})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSupport:
                Constant.sendEmail(getActivity(), "support@app.example", "Mirchi Android Support");

                break;
            case R.id.profileImage:
                Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
                intent.putExtra(Constant.CurrentUser, true);
                getActivity().startActivity(intent);
                break;
            case R.id.btnMirchiBlack:

                // Ordinal order decides this branch. Only tiers declared after SELECT count as
                // already having this offer. For example, with tier SELECT both ordinals are
                // equal, so the comparison is false and the purchase dialog opens.
                if (SubscriptionHelper.getSubscriptionTier(getActivity()).ordinal() >
                        SubscriptionHelper.SubscriptionTier.SELECT.ordinal()) {
                    alreadySubscribedDialog(SubscriptionHelper.getExpirationDate(getActivity()));
                } else {
                    MirchiBlackDialog dialog = new MirchiBlackDialog(getActivity(),
                            false, 0);
                    dialog.show();
                }

                break;
            case R.id.btnFeedback:
                Constant.sendEmail(getActivity(), "support@app.example", "Mirchi Android Feedback");
                break;
            case R.id.btnSettings:
                Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(settingIntent);
                break;
            case R.id.btnMirchiSelect:

                // Any tier declared after NONE, SELECT included, shows the already-subscribed
                // dialog. Only NONE opens the purchase dialog.
                if (SubscriptionHelper.getSubscriptionTier(getActivity()).ordinal() >
                        SubscriptionHelper.SubscriptionTier.NONE.ordinal()) {
                    alreadySubscribedDialog(SubscriptionHelper.getExpirationDate(getActivity()));
                } else {
                    MirchiSelectDialog selectDialog = new MirchiSelectDialog(getActivity(),
                            false, 0);
                    selectDialog.show();
                }

                break;
            case R.id.btnEditProfile:
                Intent editIntent = new Intent(getActivity(), EditProfileActivity.class);
                getActivity().startActivity(editIntent);
                break;
        }
    }


    /**
     * Ignores null intents. Any other delivery reloads the photo from the current USER_IMAGE
     * preference, so the new URL has to be stored before the broadcast is sent.
     */
    BroadcastReceiver reloadProfilePic = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                setProfile();
            }
        }
    };

    /**
     * Builds a two-button dialog that shows the expiration date text exactly as given. The
     * positive button opens the Google Play subscriptions page through ACTION_VIEW, and the
     * negative button cancels the dialog.
     */
    private void alreadySubscribedDialog(String expirationDate) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        alertDialog.setTitle("Mirchi Subscription").setInverseBackgroundForced(true);

        alertDialog.setMessage("You are subscribed to Mirchi. Your subscription will " +
                "renew on " + expirationDate + " unless it is cancelled.");

        alertDialog.setPositiveButton("Manage Subscription", (dialog, which) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        });


        alertDialog.setNegativeButton("Dismiss", (dialog, which) -> dialog.cancel());
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Adds nothing beyond the superclass; the receiver is released in onDestroyView, not here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
