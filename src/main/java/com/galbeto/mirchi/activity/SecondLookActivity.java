/*
 * Shows a grid of profiles for a second look, loaded first from a JSON cache in preferences and
 * then refreshed through SecondLookApi, which calls back into setData. The adapter's item callback
 * routes Like, DisLike, ViewClick and Remove taps, but only for users with a subscription tier
 * above NONE; others get an upgrade dialog. The in-memory list and the SECOND_LOOK_DATA preference
 * are kept in step on refresh and on Remove. Two broadcast receivers let a notification banner and
 * a profile screen opened from here act on this screen. setAdapter must run before getSecondLook,
 * since the cache path pushes data into the adapter.
 */
package com.galbeto.mirchi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.SecondLookAdapter;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.dialog.MirchiBlackDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.SecondLookApi;
import com.galbeto.mirchi.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SecondLookActivity extends BaseActivity implements SecondLookApi.SecondLookApiCallbackListener {

    @BindView(R.id.btnClose)
    TextView btnClose;
    @BindView(R.id.secondLookGridView)
    GridView secondLookGridView;

    private SecondLookAdapter secondLookAdapter;
    private SecondLookApi secondLookApi;

    /**
     * The activity's copy of the list. The cache read and setData replace it whole, and only the
     * Remove action edits it in place.
     */
    private ArrayList<User_Data> userDataArrayList = new ArrayList<>();
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Active only between onResume and onPause, so a new-message banner is drawn over
     * fragmentContainer only while this screen is in front.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(fragmentContainer, "id", intent.getStringExtra(Constant.NOTIFICATION_TITLE), intent.getStringExtra(Constant.NOTIFICATION_MESSAGE),
                    intent.getStringExtra(Constant.NOTIFICATION_TYPE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondlookactivity);
        ButterKnife.bind(this);
        secondLookApi = new SecondLookApi(this);
        // Stays registered until onDestroy: a profile opened over this screen sends it.
        registerReceiver(removeUser, new IntentFilter(Constant.REMOVE_SECONDLOOK_USER), Context.RECEIVER_NOT_EXPORTED);
        setAdapter();
        getSecondLook();
    }

    private void getSecondLook() {
        // The setData method and the Remove branch write to this same cache key. An empty string
        // means nothing is cached.
        String cachedJson = PreferenceConnector.readString(this, "SECOND_LOOK_DATA", "");
        // On a cache hit the list is shown at once and no progress spinner is raised. getData
        // still runs, so the server result replaces the cached one through setData.
        if (cachedJson != null && !cachedJson.equals("")) {
            // Show the cached list right away, then refresh it from the server
            PreferenceConnector.readString(this, "SECOND_LOOK_DATA", cachedJson);
            Type type = new TypeToken<ArrayList<User_Data>>() {
            }.getType();
            this.userDataArrayList = new Gson().fromJson(cachedJson, type);

            if (userDataArrayList != null && userDataArrayList.size() > 0) {
                secondLookAdapter.addData(this.userDataArrayList);
            }
            secondLookApi.getData(this);
        } else {
            // Cold start: the spinner stays up until setData dismisses it.
            Constant.showProgress(this);
            secondLookApi.getData(this);
        }
    }

    private void setAdapter() {
        // The adapter is created here with the still-empty field list, which is why onCreate calls
        // this before getSecondLook.
        secondLookAdapter = new SecondLookAdapter(this);
        secondLookGridView.setAdapter(secondLookAdapter);
        secondLookAdapter.addData(userDataArrayList);
        secondLookAdapter.setItemClickCallback(new OnClickCallback<User_Data, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(User_Data data, Integer index, String text, Activity reference) {
                // Any tier above NONE unlocks the actions. A free user who taps anything,
                // including ViewClick, gets secondLookDialog instead.
                if (SubscriptionHelper.getSubscriptionTier(SecondLookActivity.this).ordinal() > SubscriptionHelper.SubscriptionTier.NONE.ordinal()) {
                    if (text.equals("Like")) {
                        // The first profile image is sent with the like request, so the liked user
                        // must have at least one image.
                        ArrayList<String> images = new ArrayList<>(Constant.getProfileImages(data.getAvatarUrls()));
                        secondLookApi.getAllPhotos(SecondLookActivity.this, data.get_id(), images.get(0));
                        secondLookAdapter.remove(index, Constant.REMOVE_TYPE_LIKE);
                    } else if (text.equals("DisLike")) {
                        secondLookApi.dislikeUser(SecondLookActivity.this, data.get_id());
                        secondLookAdapter.remove(index, Constant.REMOVE_TYPE_DISLIKE);

                    } else if (text.equals("ViewClick")) {
                        Intent intent = new Intent(SecondLookActivity.this, ViewProfileActivity.class);
                        intent.putExtra(Constant.SCREEN, 0);
                        intent.putExtra(Constant.ArrayData, data);
                        // Passes the grid index so that a later REMOVE_SECONDLOOK_USER broadcast
                        // can name the same position.
                        intent.putExtra(Constant.ArrayPostion, index);
                        intent.putExtra(Constant.IS_SECOND_LOOK, true);
                        startActivity(intent);
                    } else if (text.equals("Remove")) {
                        // List.remove(Object) matches with equals, so the clicked item must equal
                        // an entry in this list. The whole list is then handed back to the
                        // adapter.
                        userDataArrayList.remove(data);
                        secondLookAdapter.addData(userDataArrayList);

                        // An emptied list writes an empty string. getSecondLook treats that as no
                        // cache and shows the spinner next time.
                        if (userDataArrayList != null && userDataArrayList.size() > 0) {
                            Gson gson = new Gson();
                            String usersJson = gson.toJson(userDataArrayList);
                            PreferenceConnector.writeString(getApplicationContext(), "SECOND_LOOK_DATA", usersJson);
                        } else {
                            PreferenceConnector.writeString(getApplicationContext(), "SECOND_LOOK_DATA", "");
                        }
                        // Receivers get the remaining count; for example, 3 users minus the
                        // removed one gives COUNT 2.
                        Intent intent = new Intent(Constant.REFRESH_SECONDLOOK_USER);
                        intent.putExtra(Constant.COUNT, userDataArrayList.size());
                        sendBroadcast(intent);
                    }
                } else {
                    secondLookDialog();
                }
            }
        });
    }

    @OnClick(R.id.btnClose)
    public void onViewClicked() {
        onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(newMsgNotificationView, new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMsgNotificationView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(removeUser);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so removals are applied even while
     * another activity covers this one. A missing REMOVE_POSITION defaults to 0, the first card.
     */
    BroadcastReceiver removeUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (userDataArrayList != null && intent != null) {
                String type = intent.getStringExtra(Constant.REMOVE_TYPE);
                int position = intent.getIntExtra(Constant.REMOVE_POSITION, 0);
                secondLookAdapter.remove(position, type);
            }
        }
    };

    @Override
    public void setData(ArrayList<User_Data> userDataArrayList) {
        // Copies the incoming list, so the sort and the reverse below don't change the caller's
        // list.
        this.userDataArrayList = new ArrayList<>(userDataArrayList);

        Collections.sort(this.userDataArrayList, new Comparator<User_Data>() {
            @Override
            public int compare(User_Data o1, User_Data o2) {
                // This gives descending distance.
                return Double.compare(o2.getDistance(), o1.getDistance());
            }
        });

        // Reversing the descending sort puts the nearest user first. For example, distances 5, 2,
        // 9 sort to 9, 5, 2 and reverse to 2, 5, 9.
        Collections.reverse(this.userDataArrayList);
        secondLookAdapter.addData(this.userDataArrayList);
        Constant.dismissProgress();

        // Checks the parameter, so an empty server result leaves the previous cache in place while
        // the adapter is given the empty list.
        if (userDataArrayList != null && userDataArrayList.size() > 0) {
            Gson gson = new Gson();
            String usersJson = gson.toJson(this.userDataArrayList);
            PreferenceConnector.writeString(getApplicationContext(), "SECOND_LOOK_DATA", usersJson);

        }
    }

    @Override
    public void dislikeUserSucsess() {

    }

    public void secondLookDialog() {

        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.second_look_dialog);
        // Not cancelable, so back presses and outside taps do nothing; one of the three buttons
        // must close it.
        dialog.setCancelable(false);
        TextView btnMirchiSelect = dialog.findViewById(R.id.btnMirchiSelect);
        TextView btnMirchiBlack = dialog.findViewById(R.id.btnMirchiBlack);
        TextView btnNotNow = dialog.findViewById(R.id.btnNotNow);
        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt is dismissed before the chosen plan dialog opens, so the two are
                // never shown together.
                dialog.dismiss();
                MirchiSelectDialog dialog = new MirchiSelectDialog(SecondLookActivity.this, false, 0);
                dialog.show();
            }
        });

        btnMirchiBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MirchiBlackDialog dialog = new MirchiBlackDialog(SecondLookActivity.this, false, 0);
                dialog.show();
            }
        });

        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
