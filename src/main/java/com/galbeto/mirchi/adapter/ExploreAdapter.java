/*
 * Fills a list of explore cards, one per user, each with a name, a like or dislike badge and the
 * user's first avatar. A video avatar plays in a loop from a copy in the app's external files
 * folder when that copy exists. Otherwise a download to that same folder is started and a Glide
 * thumbnail fills the card meanwhile, so a later build of the card can find the file. remove()
 * marks one card for a fading like or dislike overlay, and the end of the fade records the choice
 * and clears the mark. Thumbnail taps go to the callback set through setItemClickCallback, which
 * must be set before any tap.
 */
package com.galbeto.mirchi.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public class ExploreAdapter extends BaseAdapter {
    private static final String TAG = "ExploreAdapter";
    /**
     * Receives the whole user list and the tapped position; the two string arguments are always
     * empty here.
     */
    private OnClickCallback<ArrayList<RandomUser>, Integer, String, String> mSingleCallback;
    private ArrayList<RandomUser> userModelArrayList = new ArrayList<>();
    /**
     * -1 means no card is marked; remove() sets it together with type, and the end of each fade
     * puts it back to -1.
     */
    private int removePos = -1;
    /**
     * Set by addData. The value 3 shows the distance text, and the tab also selects the list in
     * Constant.exploreDataArrayList that addToLikedUser marks.
     */
    private int tab;
    private String type;
    /**
     * Liked users read from the stored profile in addData; addToLikedUser appends to this list and
     * writes it back.
     */
    ArrayList<User_Data> likedData = new ArrayList<>();
    private Activity activity;

    public ExploreAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the list rather than appending to it, and reloads the liked users from the stored
     * profile before every card is rebuilt.
     */
    public void addData(ArrayList<RandomUser> userModelArrayList, int tab) {
        this.tab = tab;
        this.userModelArrayList = userModelArrayList;
        User_Data user_data = Constant.getProfile(activity);
        likedData = user_data.getLikedUsers();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero cards.
        return this.userModelArrayList != null && userModelArrayList.size() > 0 ? userModelArrayList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.userModelArrayList != null && userModelArrayList.size() > 0 ? userModelArrayList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new card is inflated on each call and convertView is not used, so nothing from another
        // user's card carries over.
        View view = activity.getLayoutInflater().inflate(R.layout.explore_item, viewGroup, false);
        RoundedImageView imgThumb = view.findViewById(R.id.imgThumb);
        TextView txtMile = view.findViewById(R.id.txtMile);
        TextView txtName = view.findViewById(R.id.txtName);
        ImageView imgRemoveUser = view.findViewById(R.id.imgRemoveUser);
        ImageView isLikeIcon = view.findViewById(R.id.isLikeIcon);
        LinearLayout layoutRemoveLikeUser = view.findViewById(R.id.layoutRemoveLikeUser);
        FastVideoView videoView = view.findViewById(R.id.viewView);
        if (tab == 3) {
            txtMile.setVisibility(View.VISIBLE);
        }

        // A liked user shows the like badge even when also marked disliked.
        if (userModelArrayList.get(position).isLiked()) {
            isLikeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_icon_ic));
            isLikeIcon.setVisibility(View.VISIBLE);
        } else if (userModelArrayList.get(position).isDislike()) {
            isLikeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.dislike_icon_ic));
            isLikeIcon.setVisibility(View.VISIBLE);
        } else {
            isLikeIcon.setVisibility(View.GONE);
        }

        // removePos and type are set together by remove(); a type other than the two remove types
        // shows no overlay.
        if (removePos == position) {
            if (type.equals(Constant.REMOVE_TYPE_LIKE)) {
                imgRemoveUser.setImageDrawable(activity.getResources().getDrawable(R.drawable.like_icon_ic));
                layoutRemoveLikeUser.setVisibility(View.VISIBLE);
                // The overlay waits 150 ms, then fades to transparent over 1500 ms before the end
                // handler runs.
                layoutRemoveLikeUser.animate().setStartDelay(150).alpha(0.0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layoutRemoveLikeUser.setVisibility(View.GONE);
                        // Reads this row's position, not removePos: an earlier fade of the same row
                        // may already have reset removePos to -1.
                        addToLikedUser(userModelArrayList.get(position).get_id(), position);
                        removePos = -1;
                        notifyDataSetChanged();
                    }
                });
            } else if (type.equals(Constant.REMOVE_TYPE_DISLIKE)) {
                imgRemoveUser.setImageDrawable(activity.getResources().getDrawable(R.drawable.dislike_icon_ic));
                layoutRemoveLikeUser.setVisibility(View.VISIBLE);
                layoutRemoveLikeUser.animate().setStartDelay(150).alpha(0.0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        layoutRemoveLikeUser.setVisibility(View.GONE);
                        // The dislike is set only on the adapter's own entry and is not written to
                        // the stored profile.
                        userModelArrayList.get(position).setDislike(true);
                        removePos = -1;
                        notifyDataSetChanged();
                    }
                });
            }

        }


        txtName.setText(userModelArrayList.get(position).getFirstName());
        // Only the first avatar is used; an empty list leaves the thumbnail and video view as the
        // layout has them.
        ArrayList<UserAvtarProfileMain> userAvtarProfileMainArrayList = new ArrayList<>(userModelArrayList.get(position).getUserAvtarProfileMainArrayList());

        if (userAvtarProfileMainArrayList.size() > 0) {
            if (userAvtarProfileMainArrayList.get(0).isVideo()) {
                // The file name is the last segment of the video URL, the same name downloadFile
                // saves under, so a URL ending in /clips/a1.mp4 maps to a1.mp4 in the external
                // files folder.
                File file = new File(activity.getExternalFilesDir(null).getPath() + File.separator + new File(userAvtarProfileMainArrayList.get(0).getVideo_url()).getName());
                if (file.exists()) {
                    boolean handled = false;
                    try {
                        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
                        metaRetriver.setDataSource(activity, Uri.fromFile(file));
                        metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);

                        String hasVideo =
                                metaRetriver.extractMetadata(
                                        MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
                        try {
                            metaRetriver.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Only a file whose metadata reports a video track is played; one without
                        // it shows the thumbnail instead.
                        if ("yes".equals(hasVideo)) {
                            videoView.setVisibility(View.VISIBLE);

                            // getUriForFile throws IllegalArgumentException when no provider with
                            // this authority covers the file, and that lands in the catch below,
                            // leaving handled false.
                            Uri uri = FileProvider.getUriForFile(
                                    activity,
                                    activity.getPackageName() + ".provider",
                                    file);
                            videoView.setVideoURI(uri);

                            MediaController mediaController = new MediaController(activity);
                            mediaController.setVisibility(View.GONE);
                            mediaController.setAnchorView(videoView);
                            videoView.setMediaController(mediaController);
                            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // A 720x1280 video (width by height) plays upright, while a
                                    // 480x640 one fails the width test at 480 < 580 and is turned
                                    // 90 degrees and enlarged 1.8 times.
                                    if (mp.getVideoHeight() >= 640 && mp.getVideoWidth() >= 580) {
                                        videoView.setRotation(0);
                                    } else {
                                        videoView.setRotation(90);
                                        videoView.setScaleX(1.8f);
                                        videoView.setScaleY(1.8f);
                                    }
                                    mp.start();
                                }
                            });
                        } else {
                            videoView.setVisibility(View.GONE);
                            Glide.with(activity)
                                    .load(userAvtarProfileMainArrayList.get(0).getVideo_url())
                                    .thumbnail(0.3f)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgThumb);
                        }
                        // Reached only when the block above ran with no exception, so the fallback
                        // below runs only after a failure.
                        handled = true;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        e.getMessage();
                    }

                    // fall back to the thumbnail when the local video could not be set up
                    if (!handled) {
                        videoView.setVisibility(View.GONE);
                        Glide.with(activity)
                                .load(userAvtarProfileMainArrayList.get(0).getVideo_url())
                                .thumbnail(0.3f)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgThumb);
                    }

                    // Restarting on completion keeps the video looping.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                        }
                    });

                    videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {

                            // On a playback error the card swaps the video for the URL's Glide
                            // thumbnail.
                            videoView.setVisibility(View.GONE);
                            Glide.with(activity)
                                    .load(userAvtarProfileMainArrayList.get(0).getVideo_url())
                                    .thumbnail(0.3f)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(imgThumb);
                            return false;
                        }
                    });

                } else {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.setVisibility(View.GONE);
                    }
                    // A download starts on each build of the card while the file is missing; the
                    // thumbnail fills the card until a later build finds the finished file.
                    downloadFile(userAvtarProfileMainArrayList.get(0).getVideo_url());
                    Glide.with(activity)
                            .load(userAvtarProfileMainArrayList.get(0).getVideo_url())
                            .thumbnail(0.3f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imgThumb);
                }
            } else {
                videoView.setVisibility(View.GONE);
                // Image avatars load from getAvtaeUrl rather than the video URL.
                Glide.with(activity)
                        .load(userAvtarProfileMainArrayList.get(0).getAvtaeUrl())
                        .thumbnail(0.3f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgThumb);
            }
        }

        imgThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onClickCallBack(userModelArrayList, position, "", "");
            }
        });

        return view;
    }

    /**
     * Acts only when the stored profile already has a liked list. The new id is appended to
     * likedData from addData, which then replaces that list, and the profile is saved as JSON
     * under "PROFILE_DATA". It also marks the user as liked in Constant.exploreDataArrayList at
     * this tab and position.
     */
    private void addToLikedUser(String _id, int position) {
        User_Data user_data = Constant.getProfile(activity);
        if (user_data.getLikedUsers() != null) {
            User_Data addLiked = new User_Data();
            addLiked.set_id(_id);
            likedData.add(addLiked);
            user_data.setLikedUsers(likedData);
            Gson gson = new Gson();
            String strUserProfile = gson.toJson(user_data);
            PreferenceConnector.writeString(activity, "PROFILE_DATA", strUserProfile);
            Constant.exploreDataArrayList.get(tab).getData().get(position).setLiked(true);
        }
    }

    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        this.mSingleCallback = onClickCallback;
    }

    /**
     * Nothing leaves the list; the card is only marked, so the next rebuild runs the overlay fade.
     */
    public void remove(int pos, String removeType) {
        removePos = pos;
        type = removeType;
        notifyDataSetChanged();
    }

    /**
     * Saves the file under the URL's last segment in the external files folder. Progress and the
     * outcome are only logged, and no card is rebuilt when the download completes.
     */
    public void downloadFile(String videoUrl) {

        ANRequest.DownloadBuilder downloadBuilder;

        downloadBuilder = AndroidNetworking.download(videoUrl, activity.getExternalFilesDir(null).getPath(), new File(videoUrl).getName());

        downloadBuilder.setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        Log.e(TAG, "onProgress: " + "totalBytes " + totalBytes + "  " + "bytesDownloaded: " + bytesDownloaded);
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
