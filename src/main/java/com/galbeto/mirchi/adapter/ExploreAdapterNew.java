/*
 * Shows a list of users, each with a first name, an optional distance, a like or dislike badge,
 * and either a looping local video or an image. addData replaces the list and the tab number and
 * reloads the liked users from the stored profile, and onBindViewHolder reads that state plus the
 * removePos/type pair set by remove. A remove call marks one position. The next bind of that
 * position plays a fading like or dislike overlay, and when it ends the user is recorded as liked
 * or marked disliked and the whole list rebinds. A video plays only after downloadFile has saved
 * it locally; until then its URL is loaded through Glide.
 */
package com.galbeto.mirchi.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;
import com.warnyul.android.widget.FastVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExploreAdapterNew extends RecyclerView.Adapter<ExploreAdapterNew.MyViewHolder> {

    private static final String TAG = "ExploreAdapterNew";
    private Activity activity;
    /**
     * addData stores the caller's list itself rather than a copy, and getData returns that same
     * object.
     */
    private ArrayList<RandomUser> userModelArrayList = new ArrayList<>();
    /**
     * Receives thumbnail clicks with the whole list, the clicked position, an empty string and the
     * clicked view; it is set through setItemClickCallback.
     */
    private OnClickCallback<ArrayList<RandomUser>, Integer, String, View> mSingleCallback;
    /**
     * Position waiting for a remove animation, or -1 when none is waiting. remove sets it, and the
     * next bind of that position consumes it.
     */
    private int removePos = -1;
    /**
     * Compared with Constant.REMOVE_TYPE_LIKE and Constant.REMOVE_TYPE_DISLIKE in animateRemove; a
     * value equal to neither starts no animation.
     */
    private String type;
    /**
     * Tab number from addData. Tab 2 shows distances, and addToLikedUser uses the tab as an index
     * into Constant.exploreDataArrayList.
     */
    private int tab;
    /**
     * Liked users read from the stored profile in addData; addToLikedUser appends to this list and
     * writes it back into the profile.
     */
    ArrayList<User_Data> likedData = new ArrayList<>();


    public ExploreAdapterNew(Activity activity) {
        this.activity = activity;
    }


    /**
     * Sets the tab before rebinding because onBindViewHolder reads it, reloads likedData so later
     * likes extend the current stored list, then rebinds every row.
     */
    public void addData(ArrayList<RandomUser> userModelArrayList, int tab) {
        this.tab = tab;
        this.userModelArrayList = userModelArrayList;
        likedData = Constant.getProfile(activity).getLikedUsers();
        notifyDataSetChanged();
    }

    public ArrayList<RandomUser> getData() {
        return userModelArrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.explore_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Only tab 2 shows a distance. The double is truncated to an int: 3.9 shows "3 mi", 0.7
        // and any negative value show "0 mi". Any exception while reading the distance hides the
        // label.
        if (tab == 2) {
            holder.txtMile.setVisibility(View.VISIBLE);
            try {
                int distance = (int)userModelArrayList.get(position).getDistance();
                if (distance > 0) {
                    holder.txtMile.setText("" + distance + " mi");
                } else {
                    holder.txtMile.setText("0 mi");
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.txtMile.setVisibility(View.GONE);
            }
        } else {
            holder.txtMile.setVisibility(View.GONE);
        }

        // A liked entry shows the like badge even if it is also disliked. With neither flag set,
        // the badge is hidden, which also clears a badge left on a recycled holder.
        if (userModelArrayList.get(position).isLiked()) {
            holder.isLikeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_icon_ic));
            holder.isLikeIcon.setVisibility(View.VISIBLE);
        } else if (userModelArrayList.get(position).isDislike()) {
            holder.isLikeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.dislike_icon_ic));
            holder.isLikeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.isLikeIcon.setVisibility(View.GONE);
        }

        // The overlay animation runs only when the remembered position is bound. removePos is
        // reset at once so later rebinds of that row do not animate again.
        if (removePos == position) {
            animateRemove(holder, removePos, type);
            removePos = -1;
        }

        holder.txtName.setText(userModelArrayList.get(position).getFirstName());
        // Only the first media entry is displayed; with an empty media list the media step is
        // skipped.
        ArrayList<UserAvtarProfileMain> avtarProfileMain = new ArrayList<UserAvtarProfileMain>(userModelArrayList.get(position).getUserAvtarProfileMainArrayList());

        if (avtarProfileMain.size() > 0) {
            if (avtarProfileMain.get(0).isVideo()) {
                // Local path is the URL's last path segment inside the app's external files
                // directory, the same directory and name downloadFile writes to. For example, a
                // URL ending in clip.mp4 maps to clip.mp4 in that directory.
                File file = new File(activity.getExternalFilesDir(null).getPath() + File.separator + new File(avtarProfileMain.get(0).getVideo_url()).getName());
                if (file.exists()) {
                    boolean videoSetupFailed = false;
                    try {
                        // Confirms the file really holds a video track: METADATA_KEY_HAS_VIDEO
                        // reads "yes" only then. A file without one takes the Glide branch; a file
                        // the retriever cannot read throws into the catches below.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(activity, Uri.fromFile(file));
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                        String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if ("yes".equals(hasVideo)) {
                            holder.viewView.setVisibility(View.VISIBLE);
                            // getUriForFile builds a content URI under the authority package name
                            // plus ".provider". It throws IllegalArgumentException if that
                            // provider does not cover the path, and the catch below then switches
                            // to the image.
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                            holder.viewView.setVideoURI(uri);
                            // A controller is attached but hidden, so playback shows no controls.
                            MediaController mediaController = new MediaController(activity);
                            mediaController.setVisibility(View.GONE);
                            mediaController.setAnchorView(holder.viewView);
                            holder.viewView.setMediaController(mediaController);

                            holder.viewView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                public void onPrepared(MediaPlayer mediaPlayer) {
                                    // Chooses orientation from the video size. At least 640 high
                                    // and 580 wide plays unrotated at scale 1; anything smaller in
                                    // either dimension, for example 480 by 360, is turned 90
                                    // degrees and scaled by 1.8. Playback then starts without user
                                    // action.
                                    if (mediaPlayer.getVideoHeight() >= 640 && mediaPlayer.getVideoWidth() >= 580) {
                                        holder.viewView.setRotation(0);
                                        holder.viewView.setScaleX(1);
                                        holder.viewView.setScaleY(1);
                                    } else {
                                        holder.viewView.setRotation(90);
                                        holder.viewView.setScaleX(1.8f);
                                        holder.viewView.setScaleY(1.8f);
                                    }
                                    mediaPlayer.start();
                                }
                            });
                            videoSetupFailed = false;
                        } else {
                            holder.viewView.setVisibility(View.GONE);
                            Glide.with(activity)
                                    .load(avtarProfileMain.get(0).getVideo_url())
                                    .sizeMultiplier(0.5f)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transition(GenericTransitionOptions.with(animationObject))
                                    .into(holder.imgThumb);
                        }
                    } catch (
                            IllegalArgumentException e) {
                        videoSetupFailed = true;
                        e.printStackTrace();
                    } catch (
                            SecurityException e) {
                        videoSetupFailed = true;
                        e.printStackTrace();
                    } catch (
                            IllegalStateException e) {
                        videoSetupFailed = true;
                        e.printStackTrace();
                    } catch (
                            RuntimeException e) {
                        // Comes after the three catches above because they are all subclasses of
                        // RuntimeException. It catches any other runtime failure during setup and
                        // also switches to the image.
                        videoSetupFailed = true;
                        e.getMessage();
                    }

                    // The file could not be read as a video: fall back to a thumbnail
                    if (videoSetupFailed) {
                        holder.viewView.setVisibility(View.GONE);
                        Glide.with(activity)
                                .load(avtarProfileMain.get(0).getVideo_url())
                                .sizeMultiplier(0.5f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .transition(GenericTransitionOptions.with(animationObject))
                                .into(holder.imgThumb);
                    }

                    // Restarting the player on completion makes the video loop. This listener and
                    // the error listener are attached whenever the file exists, including when the
                    // image branch was taken.
                    holder.viewView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mp != null) {
                                mp.start();
                            }
                        }

                    });
                    // A playback error hides the video view and loads the URL through Glide
                    // instead. Returning false reports the error as not handled.
                    holder.viewView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            holder.viewView.setVisibility(View.GONE);
                            Glide.with(activity)
                                    .load(avtarProfileMain.get(0).getVideo_url())
                                    .sizeMultiplier(0.5f)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .transition(GenericTransitionOptions.with(animationObject))
                                    .into(holder.imgThumb);
                            return false;
                        }
                    });

                } else {
                    // The file is not downloaded yet. A download starts into the path checked
                    // above, and Glide shows the URL meanwhile. The video can play on a later bind
                    // once the file exists. A video view this holder showed for another user, playing
                    // or not, is hidden.
                    if (holder.viewView != null) {
                        holder.viewView.setVisibility(View.GONE);
                    }
                    downloadFile(avtarProfileMain.get(0).getVideo_url());
                    Glide.with(activity)
                            .load(avtarProfileMain.get(0).getVideo_url())
                            .sizeMultiplier(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transition(GenericTransitionOptions.with(animationObject))
                            .into(holder.imgThumb);
                }

            } else {
                // Image entries load getAvtaeUrl and hide any video view left visible on a
                // recycled holder.
                holder.viewView.setVisibility(View.GONE);
                Glide.with(activity)
                        .load(avtarProfileMain.get(0).getAvtaeUrl())
                        .sizeMultiplier(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transition(GenericTransitionOptions.with(animationObject))
                        .into(holder.imgThumb);
            }
        }

        // The listener keeps the position it was bound with. mSingleCallback must be set through
        // setItemClickCallback before the first click.
        holder.imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onClickCallBack(userModelArrayList, position, "", view);
            }
        });


    }

    /**
     * Glide transition shared by every load here: it makes the view fully transparent, then fades
     * its alpha from 0 to 1 over 200 ms.
     */
    ViewPropertyTransition.Animator animationObject = new ViewPropertyTransition.Animator() {
        @Override
        public void animate(View view) {
            view.setAlpha(0f);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeAnim.setDuration(200);
            fadeAnim.start();
        }
    };

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (userModelArrayList != null && userModelArrayList.size() > 0) {
            return userModelArrayList.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgThumb)
        RoundedImageView imgThumb;

        @BindView(R.id.viewView)
        FastVideoView viewView;

        @BindView(R.id.videoLayout)
        LinearLayout videoLayout;

        @BindView(R.id.txtMile)
        TextView txtMile;

        @BindView(R.id.txtName)
        TextView txtName;

        @BindView(R.id.isLikeIcon)
        ImageView isLikeIcon;

        @BindView(R.id.imgRemoveUser)
        ImageView imgRemoveUser;

        @BindView(R.id.layoutRemoveLikeUser)
        LinearLayout layoutRemoveLikeUser;

        @BindView(R.id.progress_bar)
        ProgressBar progressBar;

        @BindView(R.id.mainRootView)
        RelativeLayout mainRootView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends a User_Data holding only the user id to likedData and stores that list as the
     * profile's liked users. It then writes the whole profile as Gson JSON under "PROFILE_DATA"
     * and marks the entry at this tab and position as liked in Constant.exploreDataArrayList.
     * Nothing is recorded when the stored profile has no liked-users list.
     */
    private void addToLikedUser(String userId, int position) {
        User_Data user_data = Constant.getProfile(activity);

        if (user_data.getLikedUsers() != null) {
            User_Data data = new User_Data();
            data.set_id(userId);
            likedData.add(data);
            user_data.setLikedUsers(likedData);
            Gson gson = new Gson();
            String userInfo = gson.toJson(user_data);
            PreferenceConnector.writeString(activity, "PROFILE_DATA", userInfo);
            Constant.exploreDataArrayList.get(tab).getData().get(position).setLiked(true);
        }
    }


    public void setItemClickCallback(OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }


    /**
     * After a 150 ms delay, the overlay fades from opaque to transparent over 1500 ms. Only when
     * the fade ends is the state changed and the list rebound, and that rebind shows the new
     * badge. A like is recorded through addToLikedUser; a dislike sets the flag on the entry in
     * this adapter's list. The position is the one captured when the animation started.
     */
    void animateRemove(MyViewHolder holder, final int position, String type) {
        if (type.equals(Constant.REMOVE_TYPE_LIKE)) {

            holder.imgRemoveUser.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_icon_ic));
            holder.layoutRemoveLikeUser.setVisibility(View.VISIBLE);
            holder.layoutRemoveLikeUser.setAlpha(1);

            // A ViewPropertyAnimator holds a single listener, so setting one here replaces any end
            // action left on a reused holder's overlay.
            holder.layoutRemoveLikeUser.animate().setStartDelay(150).alpha(0).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    holder.layoutRemoveLikeUser.setVisibility(View.GONE);
                    addToLikedUser(userModelArrayList.get(position).get_id(), position);
                    notifyDataSetChanged();
                }
            });
        } else if (type.equals(Constant.REMOVE_TYPE_DISLIKE)) {

            holder.imgRemoveUser.setImageDrawable(activity.getResources().getDrawable(R.drawable.dislike_icon_ic));
            holder.layoutRemoveLikeUser.setVisibility(View.VISIBLE);
            holder.layoutRemoveLikeUser.setAlpha(1);

            holder.layoutRemoveLikeUser.animate().setStartDelay(150).alpha(0).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    holder.layoutRemoveLikeUser.setVisibility(View.GONE);
                    userModelArrayList.get(position).setDislike(true);
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * The item stays in the list. Only the position and type are remembered, and the animation
     * starts when the rebind reaches that position.
     */
    public void remove(int removePosition, String type) {
        removePos = removePosition;
        this.type = type;
        notifyDataSetChanged();
    }


    /**
     * Saves the URL into the external files directory under its last path segment, the path
     * onBindViewHolder checks. Progress, completion and errors are only logged, so the list uses
     * the file only on a later bind.
     */
    public void downloadFile(final String url) {
        AndroidNetworking.download(url, activity.getExternalFilesDir(null).getPath(), new File(url).getName())
                .setPriority(Priority.MEDIUM)
                .build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
                Log.e(TAG, "onProgress: totalBytes " + totalBytes + "  bytesDownloaded: " + bytesDownloaded);
            }
        })
                .startDownload(new DownloadListener() {

                    @Override
                    public void onDownloadComplete() {
                        Log.e(TAG, "onDownloadComplete: ");
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.e(TAG, "onError: " + anError.getMessage());
                    }
                });
    }
}
