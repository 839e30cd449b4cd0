/*
 * Hosts the four-tab main screen. It is a ViewPager switched by the bottom menu buttons, and
 * changeTab redraws the menu icons to mark the selected tab. onCreate binds the views, registers
 * four broadcast receivers, shows a splash view, starts a profile fetch and an active-subscription
 * lookup, and connects the pending-video upload socket. Other components drive the screen through
 * those broadcasts: hideSplash removes or re-adds the splash, hideBottomMenu sets the noDataView
 * flag that changeTab reads for tab 0, pendingMsgCount updates the chat badge, and
 * newMsgNotificationView shows an in-app notification. onDestroy unregisters the same four
 * receivers and clears the static instance.
 */
package com.galbeto.mirchi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.Purchase;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.billing.BillingHelper;
import com.galbeto.mirchi.fragment.MyPagerAdapter;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.RetrofitClient;
import com.galbeto.mirchi.retrofit.RetrofitInterface;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.UploadPendingVideo;
import com.galbeto.mirchi.view.NonSwipeableViewPager;
import com.galbeto.mirchi.view.SplashAnimationView;
import com.evdanex.database.DatabaseHelper;
import com.evdanex.database.DatabaseUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    @BindView(R.id.btnHomeMenu)
    ImageView btnHomeMenu;
    @BindView(R.id.btnExploreMenu)
    ImageView btnExploreMenu;
    @BindView(R.id.btnDMMenu)
    ImageView btnDMMenu;
    @BindView(R.id.btnUserMenu)
    ImageView btnUserMenu;
    @BindView(R.id.view_container)
    FrameLayout viewContainer;
    @BindView(R.id.viewPAger)
    NonSwipeableViewPager viewPAger;
    public static MainActivity mainActivity;
    @BindView(R.id.txtChatCount)
    TextView txtChatCount;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.banLayout)
    LinearLayout banLayout;
    /**
     * Set by the first back press and reset 2000 ms later; a second press inside that window goes
     * on to super.onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Holds the profile prompt so its button listener can dismiss it; each takeMeThereDialog call
     * replaces it with a new Dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound view and menu
        // button in it; the receivers below touch those views, so they are registered after
        // binding.
        setContentView(R.layout.mainactivity);
        ButterKnife.bind(this);
        // Each receiver is registered once, until onDestroy, for a single action from Constant.
        registerReceiver(pendingMsgCount, new IntentFilter(Constant.PENDING_MSG_COUNT), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(hideSplash, new IntentFilter(Constant.HIDE_SPLASH), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(hideBottomMenu, new IntentFilter(Constant.HIDE_MENU), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(newMsgNotificationView, new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
        // The splash goes in before the pager is set up and stays until a hideSplash broadcast
        // without a true showSplash extra schedules its removal.
        showSplashView();
        new DatabaseHelper(this, DatabaseUtils.setTableCoulm());
        // onCreate already runs on the main thread, so runOnUiThread runs getProfile at once;
        // Retrofit queues the network call itself.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getProfile(MainActivity.this);
            }
        });
        // The three stored counters are reset to 0 every time this activity is created.
        PreferenceConnector.writeInteger(getApplicationContext(), "MOST_ELIGIBLE_COUNT", 0);
        PreferenceConnector.writeInteger(getApplicationContext(), "RECENTLY_ONLINE_COUNT", 0);
        PreferenceConnector.writeInteger(getApplicationContext(), "NEAR_BY_COUNT", 0);
        // Static reference to the live instance. It is replaced by whichever MainActivity was
        // created last, and cleared when that one is destroyed.
        mainActivity = this;
        Log.e(TAG, "onCreate:Header  " + Constant.getHeader(getApplicationContext()));

        viewPAger.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Keeps up to four pages on each side of the current one attached, so switching tabs does
        // not rebuild pages the adapter has already created.
        viewPAger.setOffscreenPageLimit(4);
        // Marks Home as selected to match the pager's initial page 0.
        changeTab(0);

        // Latest purchase time among active Mirchi Select / Mirchi Black subscriptions
        BillingHelper.getInstance().getActiveSubscriptions(purchaseMap -> {
            if (purchaseMap.containsKey("com.galbeto.mirchi.mirchiselect") || purchaseMap.containsKey("com.galbeto.mirchi.mirchiblack")) {
                // Starts at 0 so Math.max yields the later purchase time: Select at 1000 and Black
                // at 2500 give 2500, and a lone subscription gives its own time.
                long latestOne = 0L;
                if (purchaseMap.containsKey("com.galbeto.mirchi.mirchiselect")) {
                    Purchase purchase = purchaseMap.get("com.galbeto.mirchi.mirchiselect");
                    latestOne = Math.max(latestOne, purchase.getPurchaseTime());
                }

                if (purchaseMap.containsKey("com.galbeto.mirchi.mirchiblack")) {
                    Purchase purchase = purchaseMap.get("com.galbeto.mirchi.mirchiblack");
                    latestOne = Math.max(latestOne, purchase.getPurchaseTime());
                }
            }
        });

        // Opens the upload socket for pending videos each time this activity is created.
        new UploadPendingVideo(this).connectSocket();
    }

    /**
     * Works only on API 26 and above. It first forces the light-navigation-bar flag on, then reads
     * the flags back and keeps or clears that flag depending on isColorLight, so the bar's buttons
     * contrast with the given color.
     */
    private void setNavigationBarButtonsColor(Activity activity, int color) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View view = activity.getWindow().getDecorView();
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            int flags = view.getSystemUiVisibility();
            view.setSystemUiVisibility(isColorLight(color) ? flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : (flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR));
        }
    }

    /**
     * Weights red, green and blue by 0.299, 0.587 and 0.114, divides by 255 and subtracts from 1
     * to get darkness; the color counts as light below 0.5. White (255,255,255) gives darkness 0
     * and is light; black gives 1 and is dark.
     */
    private boolean isColorLight(int color){
        double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;
        return darkness < 0.5;
    }


    /**
     * Adds a new splash view to viewContainer on the UI thread and hands it the activity and
     * container; runs at start-up and again when hideSplash receives showSplash true.
     */
    public void showSplashView() {
        SplashAnimationView view = new SplashAnimationView(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewContainer.addView(view);
                view.initView(MainActivity.this, viewContainer);
            }
        });
    }

    /**
     * Removes the splash after a 1000 ms delay on the main looper. It then prompts for the profile
     * if required fields are still empty and the activity is not finishing.
     */
    public void hideshowSplashView() {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Removes every child of the container, not only the splash, then hides it.
                viewContainer.removeAllViews();
                viewContainer.setVisibility(View.GONE);
                if (!isFinishing() && Constant.checkProfileFieldsEmpty(MainActivity.this)) {
                    takeMeThereDialog();
                }
            }
        };
        mainHandler.postDelayed(myRunnable, 1000);
    }

    /**
     * Builds a non-cancelable prompt, so back and outside taps do not close it. Its button
     * dismisses it and opens EditProfileActivity.
     */
    public void takeMeThereDialog() {
        dialog = new Dialog(this, R.style.WideDialog80);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.take_me_there_dialog);
        dialog.setCancelable(false);
        TextView txtTakemeThere = dialog.findViewById(R.id.btnTakemeThere);
        txtTakemeThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent myIntent = new Intent(MainActivity.this, EditProfileActivity.class);
                startActivity(myIntent);
            }
        });

        dialog.show();
    }

    /**
     * Sets all four menu icons for the given index (0 Home, 1 Explore, 2 DM, 3 User): the selected
     * one gets its selected drawable and the rest their plain one. Any other index leaves the
     * icons unchanged, and the pager is not moved here.
     */
    public void changeTab(int tab) {
        switch (tab) {
            case 0:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m_selected));
                // On tab 0 the other three icons use the white set only when IS_ACTIVE (default
                // true) holds and noDataView is false; otherwise they use the plain set.
                if (PreferenceConnector.readBoolean(this, "IS_ACTIVE", true)) {
                    if (noDataView) {
                        btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                        btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                        btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                    } else {
                        btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore_white));
                        btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_white));
                        btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_white));
                    }
                } else {
                    btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                    btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                    btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                }
                break;
            case 1:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore_selected));
                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                break;
            case 2:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));

                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_selected));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                break;
            case 3:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_selected));
                break;
        }

    }

    /**
     * Menu buttons switch the pager without animation, then redraw the icons. Home, DM and User
     * clear the load-data flag. Explore sets it and broadcasts refreshes for the explore and
     * most-eligible tabs only when isLoadData reports false.
     */
    @OnClick({R.id.btnHomeMenu, R.id.btnExploreMenu, R.id.btnDMMenu,
            R.id.btnUserMenu, R.id.btnChangePhotosBio, R.id.btnContactSupport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnHomeMenu:
                viewPAger.setCurrentItem(0, false);
                changeTab(0);
                Constant.setLoadData(this, false);
                break;
            case R.id.btnExploreMenu:
                viewPAger.setCurrentItem(1, false);
                changeTab(1);

                if (!Constant.isLoadData()) {
                    Constant.setLoadData(this, true);
                    sendBroadcast(new Intent(Constant.REFRESH_EXPLORE_TAB));
                    sendBroadcast(new Intent(Constant.REFRESH_MOST_ELIGIBLE_TAB));
                }

                break;
            case R.id.btnDMMenu:
                viewPAger.setCurrentItem(2, false);
                changeTab(2);
                Constant.setLoadData(this, false);

                break;
            case R.id.btnUserMenu:
                viewPAger.setCurrentItem(3, false);
                changeTab(3);
                Constant.setLoadData(this, false);

                break;
            case R.id.btnChangePhotosBio:
                Intent intent = new Intent(this, EditProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.btnContactSupport:
                // Hands a fixed support address and subject to Constant.sendEmail.
                Constant.sendEmail(this, "support@dating.example", "Mirchi Android Support");
                break;

        }
    }

    /**
     * Shows the COUNT extra on the chat badge when above 0; a missing extra defaults to 0 and
     * hides the badge. COUNT 3 shows "3", COUNT 0 hides it.
     */
    BroadcastReceiver pendingMsgCount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int countPendingMsg = intent.getIntExtra(Constant.COUNT, 0);
                if (countPendingMsg > 0) {
                    Log.e(TAG, "onReceive: pendingMsgCount " + countPendingMsg);
                    txtChatCount.setVisibility(View.VISIBLE);
                    txtChatCount.setText(countPendingMsg + "");
                    Log.e(TAG, "onReceive pendingMsgCount " + countPendingMsg);

                } else {
                    txtChatCount.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Passes the title, message and type extras to showNotification on fragmentContainer with the
     * fixed id "id"; a missing extra arrives as null.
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
    /**
     * showSplash true adds a new splash view; false or absent schedules the 1000 ms removal.
     */
    BroadcastReceiver hideSplash = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("showSplash", false)) {
                showSplashView();
            } else {
                hideshowSplashView();
            }
        }
    };

    /**
     * Fetches the profile asynchronously and stores a non-null body through Constant.setProfile. A
     * null body or a failed call calls Constant.dismissProgress instead, and the failure message
     * is logged.
     */
    public void getProfile(final Activity activity) {

        RetrofitInterface apiInterface = RetrofitClient.getClient(activity).create(RetrofitInterface.class);
        Call<User_Data> call = apiInterface.getProfile();

        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: getProfile ");
                    Constant.setProfile(activity, response.body());

                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<User_Data> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Banned users leave directly
        if (banLayout.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        if (!doubleBackToExitPressedOnce) {
            Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show();
        }
        doubleBackToExitPressedOnce = true;
        // The reset runs on this thread's looper, the main one, since back presses arrive there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * HIDE_MENU true sets noDataView. On tab 0 it sets the same icons changeTab(0) would then
     * choose, and on other tabs it redraws the current tab. HIDE_MENU false clears the flag and
     * redraws, so tab 0 returns to the white icons when IS_ACTIVE holds.
     */
    BroadcastReceiver hideBottomMenu = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra(Constant.HIDE_MENU, false)) {
                noDataView = true;
                if (viewPAger.getCurrentItem() == 0) {
                    btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m_selected));
                    btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                    btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                    btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));

                } else {
                    changeTab(viewPAger.getCurrentItem());
                }

            } else {
                noDataView = false;
                changeTab(viewPAger.getCurrentItem());
            }
            Log.e(TAG, "onReceive:noDataView " + noDataView);
        }
    };
    /**
     * Written only by hideBottomMenu and read only by changeTab for tab 0.
     */
    private boolean noDataView = false;

    /**
     * Unregisters exactly the four receivers registered in onCreate; unregistering one that was
     * never registered throws, so the two lists must stay paired. The static handle is cleared
     * only if it still points here, so a newer instance keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(pendingMsgCount);
        unregisterReceiver(hideSplash);
        unregisterReceiver(hideBottomMenu);
        unregisterReceiver(newMsgNotificationView);
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

}
