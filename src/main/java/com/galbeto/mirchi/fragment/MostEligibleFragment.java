/*
 * Shows one explore tab's users in a two-column grid, backed by slot 0 of the shared
 * Constant.exploreDataArrayList. When the view is created it builds an ExploreApi with itself as
 * callback, registers five broadcast receivers, requests a page and binds the adapter to whatever
 * slot 0 already holds. ExploreApi returns each page through setData, which appends it to slot 0,
 * marks liked and disliked users from the stored profile and hands the full list back to the
 * adapter. Receivers empty slot 0 (or all four slots) and request again after calling
 * setMostEligiblePage, while scrolling to the last item requests more, guarded by isLoading.
 */
package com.galbeto.mirchi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbeto.mirchi.MyApplication;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.ViewProfileActivity;
import com.galbeto.mirchi.adapter.ExploreAdapterNew;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.ExploreData;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.ExploreApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MostEligibleFragment extends Fragment implements ExploreApi.ExploreApiCallbackListener {


    private static final String TAG = "ExploreFragment";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.fragmentExplore)
    RelativeLayout fragmentExplore;
    private ExploreAdapterNew exploreAdapter;
    private ExploreApi exploreApi;
    /**
     * Set when a scroll-triggered request starts and cleared only in setData when a page holds at
     * least one user, so after an empty page scrolling requests nothing more.
     */
    private boolean isLoading = false;
    /**
     * Set when the view is created; getVisibleFragment looks for an instance with this flag,
     * getUserVisibleHint overwrites it with the visibility hint, and setData shows the list only
     * while it is true.
     */
    private boolean isopen = false;
    @BindView(R.id.whiteView)
    View whiteView;

    public static Fragment newInstance(String instance) {
        return new MostEligibleFragment();
    }

    /**
     * Registered for Constant.REMOVE_USER_TAB_1: reads the removal type and position (default 0)
     * from the intent and passes them to the adapter for like or dislike types; any other type is
     * ignored.
     */
    BroadcastReceiver removeUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (Constant.exploreDataArrayList != null && intent != null) {

                String fromType = intent.getStringExtra(Constant.REMOVE_TYPE);
                int removePosition = intent.getIntExtra(Constant.REMOVE_POSITION, 0);

                if (fromType.equals(Constant.REMOVE_TYPE_LIKE)) {
                    exploreAdapter.remove(removePosition, fromType);
                } else if (fromType.equals(Constant.REMOVE_TYPE_DISLIKE)) {
                    exploreAdapter.remove(removePosition, fromType);
                }
            }
        }
    };


    /**
     * Starts a fresh load only when an open MostEligibleFragment exists, no load is showing the
     * progress bar and slot 0 is empty, so a filled or loading tab is left as it is.
     */
    BroadcastReceiver refreshTab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (getVisibleFragment() != null && progressbar.getVisibility() == View.GONE) {
                if (Constant.exploreDataArrayList.get(0).getData().size() == 0) {


                    progressbar.setVisibility(View.VISIBLE);
                    Constant.exploreDataArrayList.get(0).setData(new ArrayList<>());
                    // setMostEligiblePage is called before each request that starts from an
                    // emptied slot 0, while the scroll listener requests without it.
                    exploreApi.setMostEligiblePage();
                    exploreApi.getMostEligibleData(getActivity(), false);

                }
            }
        }
    };

    /**
     * Scans the top-level fragments of the activity's support FragmentManager and returns the
     * first MostEligibleFragment whose isopen is set, which need not be this instance; returns
     * null when detached or none matches.
     */
    public MostEligibleFragment getVisibleFragment() {
        if (getActivity() == null) return null;
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof MostEligibleFragment) {
                MostEligibleFragment mostEligibleFragment = (MostEligibleFragment) fragment;
                if (mostEligibleFragment.isopen)
                    return mostEligibleFragment;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosteligiblefragment, container, false);
        // Binding must come before anything below, since the receivers, setAdapter and setData all
        // use the bound views.
        ButterKnife.bind(this, view);


        // Created before the receivers and the first request, since both call into it.
        exploreApi = new ExploreApi(this);
        isopen = true;
        // Registered with RECEIVER_NOT_EXPORTED so only this app's broadcasts arrive;
        // onDestroyView unregisters all five, keeping registration paired with each created view.
        getActivity().registerReceiver(removeUser, new IntentFilter(Constant.REMOVE_USER_TAB_1), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(refreshTab, new IntentFilter(Constant.REFRESH_TAB_1), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(seeAllUser, new IntentFilter(Constant.SHOW_ALL_USER_BRODCAST), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(refreshData, new IntentFilter(Constant.REFRESH_EXPLORE_TAB), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(clearData, new IntentFilter(Constant.CLEARDATA), Context.RECEIVER_NOT_EXPORTED);

        // onCreateView already runs on the UI thread, so runOnUiThread runs this at once and the
        // request is sent before setAdapter builds the adapter.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exploreApi.getMostEligibleData(getActivity(),false);
            }
        });
        // Shows slot 0 as it stands, so a recreated view shows previously loaded users straight
        // away.
        setAdapter();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(removeUser);
        getActivity().unregisterReceiver(refreshTab);
        getActivity().unregisterReceiver(seeAllUser);
        getActivity().unregisterReceiver(refreshData);
        getActivity().unregisterReceiver(clearData);
    }


    /**
     * Empties all four explore slots, not only this tab's, then clears this grid, shows the
     * progress bar and white cover and requests again; unlike refreshTab it checks neither
     * visibility nor a running load.
     */
    private BroadcastReceiver refreshData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.e(TAG, "onReceive:refreshData VISIBLE");


            progressbar.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.VISIBLE);

            Constant.exploreDataArrayList.get(0).setData(new ArrayList<>());
            Constant.exploreDataArrayList.get(1).setData(new ArrayList<>());
            Constant.exploreDataArrayList.get(2).setData(new ArrayList<>());
            Constant.exploreDataArrayList.get(3).setData(new ArrayList<>());


            // Passing the now empty list clears the grid while the new page is loading.
            exploreAdapter.addData(Constant.exploreDataArrayList.get(0).getData(), 0);

            exploreApi.setMostEligiblePage();
            exploreApi.getMostEligibleData(getActivity(), false);


        }
    };


    /**
     * Covers and hides the list and empties all four slots without requesting anything; the next
     * setData hides the cover and shows the list again.
     */
    private BroadcastReceiver clearData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Does its work only while whiteView is bound.
            if (whiteView != null) {
                isopen = false;
                Log.e(TAG, "onReceive:clearData VISIBLE");


                isopen = true;
                whiteView.setVisibility(View.VISIBLE);
                if (recyclerView != null)
                    recyclerView.setVisibility(View.GONE);
                if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_ACTIVE", true)) {

                } else {
                    recyclerView.setVisibility(View.GONE);
                }
                Constant.exploreDataArrayList.get(0).setData(new ArrayList<>());
                Constant.exploreDataArrayList.get(1).setData(new ArrayList<>());
                Constant.exploreDataArrayList.get(2).setData(new ArrayList<>());
                Constant.exploreDataArrayList.get(3).setData(new ArrayList<>());
                exploreAdapter.addData(Constant.exploreDataArrayList.get(0).getData(), 0);

            }

        }
    };


    /**
     * Gated like refreshTab except that slot 0 need not be empty: it empties slot 0 and requests
     * again, passing true to getMostEligibleData only when the SHOW_ALL_USER extra is true (the
     * extra defaults to false).
     */
    BroadcastReceiver seeAllUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (getVisibleFragment() != null) {
                if (progressbar.getVisibility() == View.GONE) {
                    progressbar.setVisibility(View.VISIBLE);
                    Constant.exploreDataArrayList.get(0).setData(new ArrayList());
                    exploreApi.setMostEligiblePage();
                    if (intent.getBooleanExtra(Constant.SHOW_ALL_USER, false)) {
                        exploreApi.getMostEligibleData(getActivity(), true);
                    } else
                        exploreApi.getMostEligibleData(getActivity(), false);
                }
            }
        }
    };


    /**
     * Sets up a two-column grid with GridSpacingItemDecoration, a new ExploreAdapterNew fed from
     * slot 0, a click handler that opens ViewProfileActivity, and the paging scroll listener.
     */
    public void setAdapter() {
        exploreAdapter = new ExploreAdapterNew(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(exploreAdapter);
        exploreAdapter.addData(Constant.exploreDataArrayList.get(0).getData(), 0);
        // Sends the clicked user, its position, the explore flag and tab number 1 to
        // ViewProfileActivity.
        exploreAdapter.setItemClickCallback(new OnClickCallback<ArrayList<RandomUser>, Integer, String, View>() {
            @Override
            public void onClickCallBack(ArrayList<RandomUser> list, Integer position, String type, View view) {
                Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
                intent.putExtra(Constant.ArrayData, list.get(position));
                intent.putExtra(Constant.ArrayPostion, position);
                intent.putExtra(Constant.IS_EXPLORE_USER, true);
                intent.putExtra(Constant.TAB, 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_enter);
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    // Skipping an empty list matters: size - 1 would be -1, the same as the
                    // NO_POSITION that findLastCompletelyVisibleItemPosition returns when nothing
                    // is fully shown.
                    if (exploreAdapter.getData().size() != 0) {


                        // load the next page once the last item is fully visible
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == exploreAdapter.getData().size() - 1) {
                            // Example: with 20 users loaded, the request fires once position 19 is
                            // fully visible, and isLoading blocks repeats until setData receives a
                            // non-empty page.
                            isLoading = true;
                            progressbar.setVisibility(View.VISIBLE);
                            exploreApi.getMostEligibleData(getActivity(),false);
                        }
                    }
                }

            }
        });

    }

    /**
     * For each user in slot 0, rebuilds the avatar image list from Constant.getProfileImagesAll
     * and sets liked or disliked when its _id matches an entry in the stored profile's liked or
     * disliked users. Flags are only ever set to true here, and nothing changes when no profile is
     * stored.
     */
    private void arrangeLikedOrDislikedData() {
        User_Data admires = Constant.getProfile(getActivity());

        if (admires != null) {


            // The nested scan costs users times profile entries per pass, and the whole list is
            // scanned again on every page.
            ArrayList<User_Data> userData = new ArrayList<>(admires.getLikedUsers());

            for (int i = 0; i < Constant.exploreDataArrayList.get(0).getData().size(); i++) {
                ArrayList userProfileMains = new ArrayList<>(Constant.getProfileImagesAll(Constant.exploreDataArrayList.get(0).getData().get(i)));
                Constant.exploreDataArrayList.get(0).getData().get(i).setUserAvtarProfileMainArrayList(userProfileMains);


                if (userData.size() > 0) {
                    for (int j = 0; j < userData.size(); j++) {
                        if (userData.get(j).get_id().equals(Constant.exploreDataArrayList.get(0).getData().get(i).get_id())) {
                            Constant.exploreDataArrayList.get(0).getData().get(i).setLiked(true);
                        }
                    }
                }

            }


            userData = new ArrayList<>(admires.getDislikedUsers());


            for (int i = 0; i < Constant.exploreDataArrayList.get(0).getData().size(); i++) {

                ArrayList userProfileMains = new ArrayList<>(Constant.getProfileImagesAll(Constant.exploreDataArrayList.get(0).getData().get(i)));
                Constant.exploreDataArrayList.get(0).getData().get(i).setUserAvtarProfileMainArrayList(userProfileMains);

                if (userData.size() > 0) {
                    for (int j = 0; j < userData.size(); j++) {
                        if (userData.get(j).get_id().equals(Constant.exploreDataArrayList.get(0).getData().get(i).get_id())) {
                            Constant.exploreDataArrayList.get(0).getData().get(i).setDislike(true);
                        }
                    }
                }
            }

        }

    }

    /**
     * ExploreApi callback with one page. Appends the page to a copy of slot 0, stores the result
     * in slot 0 as a new ExploreData, marks likes and dislikes, hides the progress bar and passes
     * the full list to the adapter; for example, 20 stored users plus a page of 20 gives the
     * adapter 40.
     */
    @Override
    public void setData(ArrayList<RandomUser> userData) {

        whiteView.setVisibility(View.GONE);
        if (isopen)
            recyclerView.setVisibility(View.VISIBLE);

        if (PreferenceConnector.readBoolean(MyApplication.getInstance().getApplicationContext(), "IS_ACTIVE", true)) {

        } else {
            recyclerView.setVisibility(View.GONE);
        }

        ArrayList<RandomUser> users = new ArrayList<>(Constant.exploreDataArrayList.get(0).getData());
        users.addAll(userData);

        ExploreData exploreData = new ExploreData();
        exploreData.setData(users);

        Constant.exploreDataArrayList.set(0, exploreData);

        // Must follow the set above, because it reads and changes slot 0.
        arrangeLikedOrDislikedData();

        progressbar.setVisibility(View.GONE);

        exploreAdapter.addData(Constant.exploreDataArrayList.get(0).getData(), 0);


        // An empty page leaves isLoading true, so no further scroll requests are made.
        if (userData.size() > 0) {
            this.isLoading = false;

        }
    }

    /**
     * Each call copies the visibility hint into isopen before returning it.
     */
    @Override
    public boolean getUserVisibleHint() {
        isopen = super.getUserVisibleHint();
        return super.getUserVisibleHint();
    }
}
