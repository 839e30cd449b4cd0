/*
 * Shows nearby users fetched through RadarApi, grouped by the comma-separated categories in each
 * user's wantsToDo value. Two stored flags drive the screen: IS_BESTIE_ACTIVE chooses between the
 * turn-on panel and the list, and RADAR_STATE, set by the switch, decides whether getdata asks for
 * data at all. getdata starts a request and builds a fresh adapter. RadarApi later calls setData,
 * which groups the users and hands them to that adapter. A receiver that lives for the whole
 * activity re-runs this on a REFRESH_RADAR_USER broadcast, and a receiver active only in the
 * foreground shows in-app notifications.
 */
package com.galbeto.mirchi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.RadarAdapter;
import com.galbeto.mirchi.model.BestieModel;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.RadarApi;
import com.galbeto.mirchi.utils.Constant;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implementing the callback lets RadarApi, constructed with this activity, deliver its results to
 * setData.
 */
public class RadarActivity extends BaseActivity implements RadarApi.RadarApiCallbackListener {

    private static final String TAG = "RadarActivity";
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.switchsFriends)
    ToggleButton switchsFriends;
    @BindView(R.id.btnMessage)
    ImageView btnMessage;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.txtEnableMirchi)
    TextView txtEnableMirchi;
    @BindView(R.id.friendsGridView)
    RecyclerView friendsGridView;
    @BindView(R.id.img_setting)
    ImageView img_setting;
    @BindView(R.id.on_layout)
    LinearLayout on_layout;
    @BindView(R.id.btnTurnon)
    TextView btnTurnon;

    private RadarApi radarApi;
    /**
     * Replaced by a new list on each setData; setAdapter feeds whatever this holds at that moment
     * into the new adapter.
     */
    private ArrayList<BestieModel> userModelArrayList = new ArrayList<>();
    private RadarAdapter radarAdapter;

    /**
     * Registered in onResume and unregistered in onPause, so notifications appear only while this
     * screen is in the foreground; the title, message and type extras are shown over
     * fragmentContainer.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(fragmentContainer, "id", intent.getStringExtra(Constant.NOTIFICATION_TITLE),
                    intent.getStringExtra(Constant.NOTIFICATION_MESSAGE),
                    intent.getStringExtra(Constant.NOTIFICATION_TYPE));
        }
    };

    /**
     * Lives from onCreate to onDestroy. On a refresh it re-checks IS_BESTIE_ACTIVE and, when that
     * flag is set, asks for page zero; getdata then only shows the hint if RADAR_STATE is off.
     */
    BroadcastReceiver reloadUser = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e(TAG, "onReceive: ");
                if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_BESTIE_ACTIVE", false)) {
                    on_layout.setVisibility(View.GONE);
                    friendsGridView.setVisibility(View.VISIBLE);

                    getdata(0);
                } else {
                    on_layout.setVisibility(View.VISIBLE);
                    friendsGridView.setVisibility(View.GONE);
                }
            }
        }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radarctivity);
        // Binding must follow setContentView because the generated binding searches the window's
        // decor view for every required id.
        ButterKnife.bind(this);

        radarApi = new RadarApi(this);

        // Not exported, so other apps cannot deliver REFRESH_RADAR_USER to this receiver.
        registerReceiver(reloadUser, new IntentFilter(Constant.REFRESH_RADAR_USER), Context.RECEIVER_NOT_EXPORTED);

        if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_BESTIE_ACTIVE", false)) {
            PreferenceConnector.writeInteger(getApplicationContext(), "RADAR_USER_COUNT", 0);
            setAdapter();
            if (PreferenceConnector.readBoolean(getApplicationContext(), "RADAR_STATE", false)) {
                // The toggle listener is attached only further down, so restoring the switch here
                // cannot reach onToggle and sends no radar update.
                switchsFriends.setToggleOn(true);
                getdata(0);
                friendsGridView.setVisibility(View.VISIBLE);
            } else {
                friendsGridView.setVisibility(View.GONE);
                txtEnableMirchi.setVisibility(View.VISIBLE);
            }
            on_layout.setVisibility(View.GONE);
        }else {
            on_layout.setVisibility(View.VISIBLE);
            friendsGridView.setVisibility(View.GONE);
        }
        // Off: stores false, sends radarState 0 through enableDisableRadar and hides the list
        // behind the hint. On: stores true, requests page zero, sends radarState 1 and shows the
        // progress bar; the list stays hidden here and is revealed by the delayed post inside
        // getdata.
        switchsFriends.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (!on) {
                    PreferenceConnector.writeBoolean(getApplicationContext(), "RADAR_STATE", false);
                    enableDisableRadar(0);

                    btnMessage.setVisibility(View.INVISIBLE);
                    progressbar.setVisibility(View.GONE);
                    txtEnableMirchi.setVisibility(View.VISIBLE);
                    friendsGridView.setVisibility(View.GONE);

                } else {
                    // Must be written before getdata, which returns early while RADAR_STATE reads
                    // false.
                    PreferenceConnector.writeBoolean(getApplicationContext(), "RADAR_STATE", true);
                    getdata(0);
                    enableDisableRadar(1);
                    progressbar.setVisibility(View.VISIBLE);
                    btnMessage.setVisibility(View.VISIBLE);
                    txtEnableMirchi.setVisibility(View.GONE);
                    friendsGridView.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.img_setting).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FriendsSettingActivity.class));
            }
        });
        btnTurnon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Marks the feature active and requests data; with RADAR_STATE still false,
                // getdata only hides this panel and shows the hint, and data comes once the switch
                // is turned on.
                PreferenceConnector.writeBoolean(RadarActivity.this, "IS_BESTIE_ACTIVE", true);

                getdata(0);
            }
        });
    }

    /**
     * Callers pass 0 (off) or 1 (on). For example, radarState = 1 sends the body {"radarState":1}.
     */
    private void enableDisableRadar(int radarState) {

        // The value is an int, so plain concatenation gives valid JSON with no escaping needed.
        String jsonBody = "{\"radarState\":"
                + radarState
                + "}";
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, jsonBody);
        radarApi.enableDisableRadar(this, body);
    }

    /**
     * Every caller passes page zero. While RADAR_STATE is false it makes no request and leaves the
     * list's adapter as it was.
     */
    private void getdata(int pageNumber) {
        if (!PreferenceConnector.readBoolean(getApplicationContext(), "RADAR_STATE", false)) {
            // With the radar off nobody is listed: the switch hint shows instead.
            on_layout.setVisibility(View.GONE);
            txtEnableMirchi.setVisibility(View.VISIBLE);
            return;
        }
        progressbar.setVisibility(View.VISIBLE);
        // The flag passed is always true here because of the early return above.
        radarApi.getData(this, PreferenceConnector.readBoolean(getApplicationContext(), "RADAR_STATE", false), pageNumber);

        // A new adapter is built before the response arrives and is filled with the previous
        // grouping; setData later adds the new grouping to this adapter through the radarAdapter
        // field.
        setAdapter();
        on_layout.setVisibility(View.GONE);
        // The no-argument Handler posts to the current thread's looper, the main thread here;
        // after 2000 ms the list is made visible whether or not setData has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                friendsGridView.setVisibility(View.VISIBLE);
            }
        }, 2000);


    }

    /**
     * Each call replaces the layout manager and the adapter and points radarAdapter at the new
     * adapter, which is the one setData fills.
     */
    public void setAdapter() {
        LinearLayoutManager llm = new LinearLayoutManager(RadarActivity.this, LinearLayoutManager.VERTICAL, false);
        friendsGridView.setLayoutManager(llm);
        friendsGridView.setHasFixedSize(true);
        radarAdapter = new RadarAdapter(RadarActivity.this);
        friendsGridView.setAdapter(radarAdapter);


        radarAdapter.addData(userModelArrayList);

    }

    @OnClick({R.id.btnBack, R.id.btnMessage})
    public void onViewClicked(View view) {
        // btnBack and btnMessage are wired to this method by the generated binding; any other id
        // falls through unhandled.
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnMessage:
                startActivity(new Intent(RadarActivity.this, FriendsMessageActivity.class));
                break;
        }
    }


    @Override
    public void setData(ArrayList<RandomUser> mData, int requestType) {
        Constant.dismissProgress();

        // Group users by each comma-separated category of their wantsToDo value
        userModelArrayList = new ArrayList<>();
        // Kept parallel to userModelArrayList: position i in both refers to the same category, so
        // indexOf on the names finds that category's group. For example, user A with "walk,
        // coffee" followed by user B with "coffee" gives names [walk, coffee] with groups [A] and
        // [A, B].
        ArrayList<String> categoryNames = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                String wantsToDo = mData.get(i).getWantsToDo();
                if (wantsToDo != null && wantsToDo.length() > 0) {
                    wantsToDo = wantsToDo.trim();
                    String[] category = wantsToDo.split(",");
                    if (category != null && category.length > 0) {
                        for (int j = 0; j < category.length; j++) {
                            // Each piece is trimmed again, so "walk , coffee" and "walk,coffee"
                            // give the same categories; a user who lists two categories appears in
                            // both groups.
                            String wantsToDoValue = category[j].trim();
                            if (categoryNames.contains(wantsToDoValue)) {
                                Log.e(TAG, "onResponse: ");
                                int index = categoryNames.indexOf(wantsToDoValue);
                                BestieModel bestieModel = userModelArrayList.get(index);
                                // The group's list is copied, extended and set back rather than
                                // changed in place.
                                ArrayList<RandomUser> userData = new ArrayList<>(bestieModel.getUserData());
                                userData.add(mData.get(i));
                                bestieModel.setUserData(userData);
                                // The group's distance is overwritten each time, so it ends as the
                                // distance of the last user in response order who has that
                                // category; in the example above, coffee takes B's distance.
                                bestieModel.setDistance(mData.get(i).getDistance());
                                userModelArrayList.set(index, bestieModel);
                            } else {
                                categoryNames.add(wantsToDoValue);
                                ArrayList<RandomUser> userData = new ArrayList<>();
                                userData.add(mData.get(i));
                                BestieModel bestieModel = new BestieModel();
                                bestieModel.setCategoryName(wantsToDoValue);
                                bestieModel.setUserData(userData);
                                bestieModel.setDistance(mData.get(i).getDistance());
                                userModelArrayList.add(bestieModel);
                            }
                        }
                    }
                }
            }
            Log.e(TAG, "onResponse: " + categoryNames.size());
        }
        // Hidden even when mData is null or empty, in which case an empty grouping is passed on.
        progressbar.setVisibility(View.GONE);

        // Relies on setAdapter having run first, which getdata does before each request.
        radarAdapter.addData(userModelArrayList);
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
        // reloadUser was registered once, in onCreate.
        unregisterReceiver(reloadUser);
    }
}
