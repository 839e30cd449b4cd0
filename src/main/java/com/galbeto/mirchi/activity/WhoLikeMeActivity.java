/*
 * Shows the people who liked the current user as a swipeable slider of cards or as a two-column
 * grid, both built over one shared list. The list comes from a JSON cache in preferences when one
 * exists; otherwise it comes from WhoLikeMeApi, whose answer arrives in setWhoLikeMeData. The like
 * and dislike buttons, and a position broadcast, animate a card away, then after 500 ms remove it
 * from the list, rewrite the cache and refresh both views. Users whose subscription tier is at or
 * below NONE and whose stored USER_GENDER is not 2 get an upgrade dialog instead of profiles or
 * like/dislike actions.
 */
package com.galbeto.mirchi.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.MoviesAdapter;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.dialog.MirchiBlackDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.dialog.OutOfLikeDialog;
import com.galbeto.mirchi.dialog.OutOfLikeMirchiBlackDialog;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.WhoLikeMeApi;
import com.galbeto.mirchi.slide.SliderFragment;
import com.galbeto.mirchi.slide.SliderViewPager;
import com.galbeto.mirchi.slide.SliderViewPagerAdapter;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.NewMatchNotification;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class WhoLikeMeActivity extends BaseActivity implements WhoLikeMeApi.WhoLikeMeApiListener, OutOfLikeDialog.OutOfLikeCallbackListener {

    private static final String TAG = "WhoLikeMeActivity";
    @BindView(R.id.smoolider)
    SliderViewPager smoolider;
    @BindView(R.id.btnDislike)
    LinearLayout btnDislike;
    @BindView(R.id.btnLike)
    LinearLayout btnLike;
    @BindView(R.id.lnr_bottom)
    LinearLayout lnr_bottom;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnlist_grid)
    ImageView btnlist_grid;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;


    /**
     * Shared by the slider, the grid and the cache, and held in the reverse of the cached JSON's
     * order (see saveWhoLikeMeCached). getData and setWhoLikeMeData both reassign it, so the
     * adapters are rebuilt or given the new list afterwards.
     */
    private ArrayList<User_Data> whoLikeMeTempArrayList = new ArrayList<>();
    private SliderViewPagerAdapter sliderViewPagerAdapter;
    private WhoLikeMeApi whoLikeMeApi;

    /**
     * Registered only between onResume and onPause, so in-app banners appear only while this
     * screen is in front. It passes the broadcast's title, message and type to showNotification,
     * with the frame container as host.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(fragmentContainer, "id",
                    intent.getStringExtra(Constant.NOTIFICATION_TITLE),
                    intent.getStringExtra(Constant.NOTIFICATION_MESSAGE),
                    intent.getStringExtra(Constant.NOTIFICATION_TYPE));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholikemeactivity);
        ButterKnife.bind(this);
        whoLikeMeApi = new WhoLikeMeApi(this);
        // Stays registered until onDestroy: a profile opened over this screen sends it.
        IntentFilter filter = new IntentFilter(Constant.REMOVE_WHOLIKEME_USER);
        registerReceiver(removeUser, filter, Context.RECEIVER_NOT_EXPORTED);

        recycler_view = findViewById(R.id.recycler_view);
        // Switches between slider and grid. The like/dislike bar is hidden in grid mode because
        // those buttons act on the slider's current page.
        btnlist_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smoolider.getVisibility() == View.VISIBLE) {
                    smoolider.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.VISIBLE);
                    btnlist_grid.setImageResource(R.drawable.list);
                    lnr_bottom.setVisibility(View.GONE);
                } else {
                    smoolider.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.GONE);
                    btnlist_grid.setImageResource(R.drawable.grid);
                     lnr_bottom.setVisibility(View.VISIBLE);
                }
            }
        });
        getData();
    }

    /**
     * Gives the slider an adapter before any data exists. A non-empty cache is parsed, reversed
     * and handed to the slider. With no cache, it shows progress and calls the API with an empty
     * list and 1; the result comes back through setWhoLikeMeData.
     */
    private void getData() {
        setAdapter();
        String cachedJson = PreferenceConnector.readString(this, "WHO_LIKE_ME_DATA", "");
        if (cachedJson != null && !cachedJson.equals("")) {
            PreferenceConnector.readString(this, "WHO_LIKE_ME_DATA", cachedJson);
            Type listType = new TypeToken<ArrayList<User_Data>>() {
            }.getType();
            whoLikeMeTempArrayList = new Gson().fromJson(cachedJson, listType);
            // A cached "null" or "[]" leaves nothing to show, so the field gets a fresh list that
            // the grid below can bind to.
            if (whoLikeMeTempArrayList != null && whoLikeMeTempArrayList.size() > 0) {
                // Restores display order, e.g. a cached [A, B, C] is shown as C, B, A.
                Collections.reverse(whoLikeMeTempArrayList);
                sliderViewPagerAdapter.addData(whoLikeMeTempArrayList);
            } else {
                whoLikeMeTempArrayList = new ArrayList<>();
            }
        } else {
            Constant.showProgress(this);
            whoLikeMeApi.getWhoLikeMe(this, new ArrayList<>(), 1);
        }
        // Runs after the field holds its final list in either branch; on the API path
        // setWhoLikeMeData rebuilds the grid again.
        setListGrid();
    }

    /**
     * Builds a fresh slider adapter over the current field. It has to run again whenever
     * whoLikeMeTempArrayList is reassigned, so the slider shows the new list.
     */
    public void setAdapter() {
        sliderViewPagerAdapter = new SliderViewPagerAdapter(getSupportFragmentManager(), this, whoLikeMeTempArrayList);
        smoolider.setAdapter(sliderViewPagerAdapter);
        smoolider.setAnimationEnabled(true);
        smoolider.setFadeEnabled(true);
        smoolider.setFadeFactor(1f);

        sliderViewPagerAdapter.setItemClickCallback(new OnClickCallback<User_Data, Integer, View, String>() {
            @Override
            public void onClickCallBack(User_Data userData, Integer position, View view, String from) {
                // Gate: a tier whose ordinal is not above NONE, together with a stored USER_GENDER
                // other than 2 (0 when unset), opens the upgrade dialog. Everyone else gets the
                // profile screen with the item, its position and the IS_WHOLIKEME flag. The
                // dislike and like branches below use the same test.
                if (SubscriptionHelper.getSubscriptionTier(WhoLikeMeActivity.this).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal() &&
                        PreferenceConnector.readInteger(WhoLikeMeActivity.this, "USER_GENDER", 0) != 2)
                    likedYouDialog();
                else {
                    Intent intent = new Intent(WhoLikeMeActivity.this, ViewProfileActivity.class);
                    intent.putExtra(Constant.ArrayData, userData);
                    intent.putExtra(Constant.ArrayPostion, position);
                    intent.putExtra(Constant.IS_WHOLIKEME, true);
                    startActivity(intent);
                }
            }
        });
    }

    public void setListGrid() {
        // Two-column grid over the current list, recreated whenever the list is replaced.
        MoviesAdapter mAdapter = new MoviesAdapter(WhoLikeMeActivity.this, whoLikeMeTempArrayList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
    }

    /**
     * Adds a match banner view on top of the frame container for the given user; the like branch
     * calls it before the card slides away.
     */
    public void showNotification(User_Data userData) {
        NewMatchNotification notification = new NewMatchNotification(this);
        fragmentContainer.addView(notification);
        notification.initView(this, fragmentContainer, userData);
    }

    /**
     * Upgrade prompt that can't be cancelled by back or outside taps. Each button dismisses it
     * first; Select and Black then open their own dialogs with false and 0, and "not now" only
     * closes it.
     */
    public void likedYouDialog() {
        Dialog dialog = new Dialog(WhoLikeMeActivity.this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.like_you_dialog);
        dialog.setCancelable(false);

        TextView btnMirchiSelect = dialog.findViewById(R.id.btnMirchiSelect);
        TextView btnMirchiBlack = dialog.findViewById(R.id.btnMirchiBlack);
        TextView btnNotNow = dialog.findViewById(R.id.btnNotNow);
        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(WhoLikeMeActivity.this, false, 0);
                mirchiSelectDialog.show();
            }
        });

        btnMirchiBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MirchiBlackDialog mirchiBlackDialog = new MirchiBlackDialog(WhoLikeMeActivity.this, false, 0);
                mirchiBlackDialog.show();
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

    private void updateNoOfCards() {
        if (whoLikeMeTempArrayList.size() > 0) {
            sliderViewPagerAdapter = new SliderViewPagerAdapter(getSupportFragmentManager(), WhoLikeMeActivity.this, whoLikeMeTempArrayList);
            smoolider.setAdapter(sliderViewPagerAdapter);
        } else {
            onBackPressed();
        }
    }


    @OnClick({R.id.btnBack, R.id.btnDislike, R.id.btnLike})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnDislike:

                if (SubscriptionHelper.getSubscriptionTier(WhoLikeMeActivity.this).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal() &&
                        PreferenceConnector.readInteger(WhoLikeMeActivity.this, "USER_GENDER", 0) != 2)
                    likedYouDialog();
                else if (whoLikeMeTempArrayList.size() > 0) {
                    // pos is the slider page at tap time, and the delayed removal below reuses it.
                    // buttonClickView keeps both buttons disabled for 900 ms, longer than the 500
                    // ms delay, so a second tap can't act on the same page first.
                    final int pos = smoolider.getCurrentItem();
                    whoLikeMeApi.dislikeUser(WhoLikeMeActivity.this, whoLikeMeTempArrayList.get(pos).get_id());

                    // Gets the fragment for pos so its slideUp animation runs before the card's
                    // data is removed.
                    SliderFragment sliderFragment = (SliderFragment) sliderViewPagerAdapter.instantiateItem(smoolider, pos);
                    sliderFragment.slideUp();
                    buttonClickView();
                    // After 500 ms it removes the item; remove(Object) drops the first equal
                    // element. It then saves the list, refreshes both views and leaves the screen
                    // when nothing is left. Example: with three cards and pos 1, two remain and
                    // the cached count becomes 2.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            whoLikeMeTempArrayList.remove(whoLikeMeTempArrayList.get(pos));
                            saveWhoLikeMeCached();
                            sliderViewPagerAdapter.notifyDataSetChanged();
                            if (recycler_view.getAdapter() != null) {
                                recycler_view.getAdapter().notifyItemRemoved(pos);
                            }
                            if (whoLikeMeTempArrayList.size() < 1) {
                                onBackPressed();
                            }
                        }
                    }, 500);
                }
                break;
            case R.id.btnLike:
                // The OUT_OF_LIKE_DIALOG flag is checked first. SELECT-tier users get the Black
                // out-of-like dialog; any other tier gets the generic one, with this activity as
                // its callback (see OutOfLikeMirchiClick).
                if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "OUT_OF_LIKE_DIALOG", false)) {
                    if (SubscriptionHelper.getSubscriptionTier(getApplicationContext()) == SubscriptionHelper.SubscriptionTier.SELECT) {
                        OutOfLikeMirchiBlackDialog outOfLikeMirchiBlackDialog = new OutOfLikeMirchiBlackDialog(this);
                        outOfLikeMirchiBlackDialog.show();
                    } else {
                        OutOfLikeDialog outOfLikeDialog = new OutOfLikeDialog(this, this);
                        outOfLikeDialog.show();
                    }
                } else {
                    // Same gate and removal flow as dislike, plus the match banner for the liked
                    // user.
                    if (SubscriptionHelper.getSubscriptionTier(WhoLikeMeActivity.this).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal() &&
                            PreferenceConnector.readInteger(WhoLikeMeActivity.this, "USER_GENDER", 0) != 2)
                        likedYouDialog();
                    else if (whoLikeMeTempArrayList.size() > 0) {
                        final int pos = smoolider.getCurrentItem();

                        whoLikeMeApi.likeUser(WhoLikeMeActivity.this, whoLikeMeTempArrayList.get(pos).get_id());
                        showNotification(whoLikeMeTempArrayList.get(pos));
                        SliderFragment sliderFragment = (SliderFragment) sliderViewPagerAdapter.instantiateItem(smoolider, pos);
                        sliderFragment.slideUp();
                        buttonClickView();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                whoLikeMeTempArrayList.remove(whoLikeMeTempArrayList.get(pos));
                                saveWhoLikeMeCached();
                                sliderViewPagerAdapter.notifyDataSetChanged();
                                if (recycler_view.getAdapter() != null) {
                                    recycler_view.getAdapter().notifyItemRemoved(pos);
                                }
                                if (whoLikeMeTempArrayList.size() < 1) {
                                    onBackPressed();
                                }
                            }
                        }, 500);
                    }
                }
                break;
        }
    }

    /**
     * Disables both action buttons for 900 ms, so repeated taps can't send another request or read
     * pos while the 500 ms removal is still pending.
     */
    public void buttonClickView() {
        btnLike.setEnabled(false);
        btnDislike.setEnabled(false);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLike.setEnabled(true);
                btnDislike.setEnabled(true);
            }
        }, 900);
    }

    @Override
    public void setWhoLikeMeData(ArrayList<User_Data> whoLikeMeData) {
        // Copies the API list and reverses it to match the order the cache path produces. It then
        // rebuilds both adapters and closes the progress that getData showed.
        whoLikeMeTempArrayList = new ArrayList<>(whoLikeMeData);
        Collections.reverse(whoLikeMeTempArrayList);

        setAdapter();
        setListGrid();
        Constant.dismissProgress();
    }

    /**
     * Writes a reversed copy, so the stored JSON keeps the API's order and getData's reverse
     * restores display order. It also stores the count, e.g. 2 after one of three cards is
     * removed. The live list isn't reordered.
     */
    void saveWhoLikeMeCached() {
        ArrayList<User_Data> tempList = new ArrayList<>(whoLikeMeTempArrayList);
        Collections.reverse(tempList);
        String whoLikeMeCached = new Gson().toJson(tempList);
        PreferenceConnector.writeString(WhoLikeMeActivity.this, "WHO_LIKE_ME_DATA", whoLikeMeCached);
        PreferenceConnector.writeInteger(WhoLikeMeActivity.this, "WHO_LIKE_ME_COUNT", tempList.size());
    }

    @Override
    public void setPhotoId(String photoId) {
        whoLikeMeApi.likePhoto(this, photoId);
    }

    @Override
    public void refreshData() {
        Log.e(TAG, "refreshData: ");
    }


    /**
     * Removes the card at a broadcast position. It ignores a null intent or list and any index
     * outside the list; a missing extra counts as 0. The index is checked again after the 500 ms
     * delay because the list may have shrunk meanwhile, e.g. pos 2 arrives with three cards but a
     * dislike removes one first.
     */
    BroadcastReceiver removeUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (whoLikeMeTempArrayList == null || intent == null)
                return;
            final int pos = intent.getIntExtra(Constant.REMOVE_POSITION, 0);
            if (pos < 0 || pos >= whoLikeMeTempArrayList.size())
                return;

            SliderFragment sliderFragment = (SliderFragment) sliderViewPagerAdapter.instantiateItem(smoolider, pos);
            sliderFragment.slideUp();

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pos < 0 || pos >= whoLikeMeTempArrayList.size())
                        return;
                    whoLikeMeTempArrayList.remove(whoLikeMeTempArrayList.get(pos));
                    saveWhoLikeMeCached();
                    sliderViewPagerAdapter.notifyDataSetChanged();
                    if (recycler_view.getAdapter() != null) {
                        recycler_view.getAdapter().notifyItemRemoved(pos);
                    }
                }
            }, 500);


        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. unregisterReceiver throws for a receiver that
        // isn't registered, so the two must stay balanced.
        IntentFilter filtermsg = new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW);
        registerReceiver(newMsgNotificationView, filtermsg, Context.RECEIVER_NOT_EXPORTED);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMsgNotificationView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so removals keep arriving while another screen
        // covers this one.
        unregisterReceiver(removeUser);

    }

    /**
     * Parses a timestamp in the pattern yyyy-MM-dd'T'HH:mm:ss.SSSX and reformats it as weekday,
     * month, day and 12-hour time in the default locale, upper-casing am/pm. A string that fails
     * to parse is printed as a stack trace and yields an empty string.
     */
    public String getTime(String longTime) {

        String date = "";
        Date pastTime = null;
        try {
            pastTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault()).parse(longTime);
            SimpleDateFormat dtFormat = new SimpleDateFormat("E, MMM, dd h:mm a", Locale.getDefault());
            date = dtFormat.format(pastTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.replace("am", "AM").replace("pm", "PM");

    }

    @Override
    public void dismissOutOfLikeDialog() {
    }

    /**
     * Called from the generic out-of-like dialog; opens the Select dialog.
     */
    @Override
    public void OutOfLikeMirchiClick() {
        MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(this, false, 0);
        mirchiSelectDialog.show();
    }
}
