/*
 * Drives the explore screen: a four-page pager that can only be moved with a row of tab buttons,
 * plus shortcuts to radar and settings. onCreateView seeds the shared static
 * Constant.exploreDataArrayList with one empty ExploreData per page and attaches the pager
 * adapter. It also registers two broadcast receivers, which onDestroyView unregisters. Each tab
 * click sets the page, restyles the tabs through tabClick and broadcasts a per-tab refresh action.
 * The first three tabs also record themselves in the pager's tag, so a non-subscriber tapping the
 * fourth tab can be sent back to the last free tab. showInactiveView swaps between an
 * inactive-profile overlay and the normal content, based on the IS_ACTIVE preference.
 */
package com.galbeto.mirchi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.FriendsSettingActivity;
import com.galbeto.mirchi.activity.RadarActivity;
import com.galbeto.mirchi.activity.SettingsActivity;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.dialog.ViewSelectDialog;
import com.galbeto.mirchi.model.apimodel.ExploreData;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.NonSwipeableViewPager;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

public class ExploreFragment extends Fragment {

    private static final String TAG = "ExploreFragment";

    @BindView(R.id.viewPager)
    NonSwipeableViewPager viewPager;

    @BindView(R.id.btnMostEligible)
    TextView btnMostEligible;

    @BindView(R.id.btnRecentlyOnline)
    TextView btnRecentlyOnline;

    @BindView(R.id.btnNearby)
    TextView btnNearby;

    @BindView(R.id.btnView)
    TextView btnView;

    @BindView(R.id.tabMenu)
    LinearLayout tabMenu;


    @BindView(R.id.switchsAllProfile)
    SwitchButton switchsAllProfile;

    @BindView(R.id.allProfileView)
    LinearLayout allProfileView;

    @BindView(R.id.btnRadar)
    ImageView btnRadar;

    @BindView(R.id.btnSettings)
    TextView btnSettings;

    @BindView(R.id.layoutInActiveProfile)
    LinearLayout layoutInActiveProfile;

    @BindView(R.id.layoutHideView)
    RelativeLayout layoutHideView;

    /**
     * Re-read from Constant.getProfile on every radar click rather than cached at creation.
     */
    private User_Data userData;

    private ExploreViewPagerAdapter exploreViewPagerAdapter;
    private Context context;

    /**
     * Returns a fresh fragment with no arguments bundle.
     */
    public static Fragment newInstance(String param1) {
        ExploreFragment fragment = new ExploreFragment();

        return fragment;
    }

    /**
     * On REFRESH_MOST_ELIGIBLE_TAB this jumps to page 0 without animation, restyles the first tab
     * and re-applies the active or inactive overlay. The pager tag is left as it was.
     */
    private BroadcastReceiver refresh_data = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            viewPager.setCurrentItem(0, false);
            tabClick(R.id.btnMostEligible);
            showInactiveView();
        }
    };
    /**
     * Ignores any extras and only re-reads IS_ACTIVE through showInactiveView.
     */
    BroadcastReceiver isActiveProfile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e(TAG, "onReceive: ");
                showInactiveView();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.explorefragment, container, false);
        ButterKnife.bind(this, view);

        // Recreated each time the view is built, so entries from an earlier view are dropped. The
        // four placeholders line up with pages 0 to 3.
        Constant.exploreDataArrayList = new ArrayList<>();
        Constant.exploreDataArrayList.add(new ExploreData());
        Constant.exploreDataArrayList.add(new ExploreData());
        Constant.exploreDataArrayList.add(new ExploreData());
        Constant.exploreDataArrayList.add(new ExploreData());

        // The adapter receives the activity's fragment manager rather than
        // getChildFragmentManager().
        exploreViewPagerAdapter = new ExploreViewPagerAdapter(getActivity().getSupportFragmentManager());
        viewPager.setAdapter(exploreViewPagerAdapter);

        // A limit of 4 keeps every page from 0 to 3 within reach of any other, so switching tabs
        // does not destroy page fragments.
        viewPager.setOffscreenPageLimit(4);

        tabClick(R.id.btnMostEligible);

        // The tag holds the last free tab ("eligible", "recentlyOnline" or "nearby"), and the
        // fourth-tab branch of onViewClicked reads it to decide where to return.
        viewPager.setTag("eligible");

        switchsAllProfile.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The switch state travels only as a boolean extra on SHOW_ALL_USER_BRODCAST; this
                // fragment keeps no copy of it.
                Intent intent = new Intent(Constant.SHOW_ALL_USER_BRODCAST);
                if (isChecked) {
                    intent.putExtra(Constant.SHOW_ALL_USER, true);
                    getActivity().sendBroadcast(intent);
                } else {
                    intent.putExtra(Constant.SHOW_ALL_USER, false);
                    getActivity().sendBroadcast(intent);
                }

            }
        });

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registering here and
        // unregistering in onDestroyView gives each view lifetime exactly one registration, and
        // unregistering a receiver that is not registered would throw.
        getActivity().registerReceiver(refresh_data, new IntentFilter(Constant.REFRESH_MOST_ELIGIBLE_TAB), Context.RECEIVER_NOT_EXPORTED);

        getActivity().registerReceiver(isActiveProfile, new IntentFilter(Constant.isActiveProfile), Context.RECEIVER_NOT_EXPORTED);

        // Swallow touches so the content under the inactive overlay can't be used
        layoutInActiveProfile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes the event, so nothing beneath the overlay receives it.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(refresh_data);
        getActivity().unregisterReceiver(isActiveProfile);
    }

    public void showInactiveView() {
        try {
            // A missing IS_ACTIVE value defaults to true and is treated as an active profile.
            boolean is_active = PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_ACTIVE", true);
            if (is_active) {
                layoutInActiveProfile.setVisibility(View.GONE);
                layoutHideView.setVisibility(View.VISIBLE);
                allProfileView.setVisibility(View.INVISIBLE);
            } else {
                layoutHideView.setVisibility(View.GONE);
                layoutInActiveProfile.setVisibility(View.VISIBLE);
                allProfileView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each tab case moves the pager without animation, restyles the tabs and broadcasts that tab's
     * refresh action so its page reloads.
     */
    @OnClick({R.id.btnMostEligible, R.id.btnRecentlyOnline, R.id.btnNearby, R.id.btnView, R.id.btnRadar, R.id.btnSettings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnMostEligible:
                viewPager.setCurrentItem(0, false);

                tabClick(R.id.btnMostEligible);

                viewPager.setTag("eligible");

                Intent refreshEligible = new Intent(Constant.REFRESH_TAB_1);
                getActivity().sendBroadcast(refreshEligible);

                break;

            case R.id.btnRecentlyOnline:
                viewPager.setCurrentItem(1, false);
                tabClick(R.id.btnRecentlyOnline);

                viewPager.setTag("recentlyOnline");

                Intent refreshRecentlyOnline = new Intent(Constant.REFRESH_TAB_2);
                getActivity().sendBroadcast(refreshRecentlyOnline);

                break;


            case R.id.btnNearby:

                viewPager.setCurrentItem(2, false);
                tabClick(R.id.btnNearby);

                viewPager.setTag("nearby");

                Intent refreshNearby = new Intent(Constant.REFRESH_TAB_3);
                getActivity().sendBroadcast(refreshNearby);

                break;

            case R.id.btnView:

                viewPager.setCurrentItem(3, false);
                tabClick(R.id.btnView);

                // Compares enum ordinals, so any tier declared after NONE counts as subscribed.
                // Example: with NONE at ordinal 0, any tier at ordinal 1 or higher passes.
                if(SubscriptionHelper.getSubscriptionTier(getActivity()).ordinal() > SubscriptionHelper.SubscriptionTier.NONE.ordinal()) {
                    Intent refreshViewedBy = new Intent(Constant.REFRESH_TAB_4);
                    getActivity().sendBroadcast(refreshViewedBy);
                } else {

                    // Not subscribed: go back to the previously selected tab
                    if (viewPager.getTag().toString().equals("eligible")) {
                        viewPager.setCurrentItem(0, false);
                        tabClick(R.id.btnMostEligible);
                    } else if (viewPager.getTag().toString().equals("recentlyOnline")) {
                        viewPager.setCurrentItem(1, false);
                        tabClick(R.id.btnRecentlyOnline);
                    } else {
                        viewPager.setCurrentItem(2, false);
                        tabClick(R.id.btnNearby);
                    }


                    // The click callback is empty, so the dialog's own button has no effect in
                    // this fragment.
                    ViewSelectDialog viewDialog = new ViewSelectDialog(getActivity(), false, 7, new ViewSelectDialog.MyInterface() {
                        @Override
                        public void myOnClick(View view) {

                        }

                    });
                    viewDialog.show();
                }
                break;

            case R.id.btnRadar:

                userData = Constant.getProfile(getActivity());

                // A profile with a non-empty wantsToDo opens RadarActivity; otherwise
                // FriendsSettingActivity opens instead.
                if (userData.getWantsToDo() != null && userData.getWantsToDo().length() > 0) {
                    Intent radarIntent = new Intent(getActivity(), RadarActivity.class);
                    getActivity().startActivity(radarIntent);
                } else {
                    Intent friendSettingsIntent = new Intent(getActivity(), FriendsSettingActivity.class);
                    getActivity().startActivity(friendSettingsIntent);
                }

                break;
            case R.id.btnSettings:
                Intent settingsIntent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(settingsIntent);
                break;
        }
    }

    public void tabClick(int id) {

        View view = getView();
        // Returns without restyling while the fragment has no view or its view is not visible on
        // screen.
        if (view != null && view.getGlobalVisibleRect(new Rect())) {

            for (int i = 0; i < tabMenu.getChildCount(); i++) {

                // Every child of tabMenu is cast to TextView, so that layout must hold only
                // TextViews or the cast throws.
                View v = tabMenu.getChildAt(i);

                if (id == v.getId()) {
                    ((TextView) v).setBackground(getResources().getDrawable(R.drawable.switch_bg_stroke));
                    ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                    ((TextView) v).setPadding(5, 5, 5, 5);
                } else {
                    ((TextView) v).setBackground(getResources().getDrawable(R.drawable.switch_bg_stroke_trans));
                    ((TextView) v).setTextColor(getResources().getColor(R.color.explore_tab_normal_color));
                }

                if (id == R.id.btnMostEligible) {
                    allProfileView.setVisibility(View.INVISIBLE);
                } else {
                    allProfileView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Keeps the host context from the moment of attachment.
        this.context = context;
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

}
