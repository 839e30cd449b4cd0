/*
 * Shows the nearby explore tab in a two-column grid, backed by slot 2 of the shared
 * Constant.exploreDataArrayList. Unlike MostEligibleFragment, creating the view sends no request:
 * it registers two receivers, hides the progress bar and shows whatever slot 2 holds. A refresh
 * broadcast starts a load when slot 2 is empty, ExploreApi returns pages through setData, which
 * appends them to slot 2 and marks liked and disliked users, and scrolling to the end requests
 * more only after more than 99 users are loaded.
 */
package com.galbeto.mirchi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.ViewProfileActivity;
import com.galbeto.mirchi.adapter.ExploreAdapterNew;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.ExploreData;
import com.galbeto.mirchi.model.apimodel.RandomUser;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.retrofit.api.ExploreApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NearByFragment extends Fragment implements ExploreApi.ExploreApiCallbackListener {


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
     * Set by a scroll-triggered request and cleared in setData only when the page is non-empty.
     */
    private boolean isLoading = false;
    /**
     * Read by getVisibleFragment across instances and overwritten by getUserVisibleHint.
     */
    private boolean isopen = false;

    public static Fragment newInstance(String instance) {
        return new NearByFragment();
    }

    /**
     * Registered for Constant.REMOVE_USER_TAB_3: passes the removal type and position (default 0)
     * to the adapter for like or dislike types.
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
     * Loads only when an open NearByFragment exists, the progress bar is hidden and slot 2 is
     * empty; it clears the grid first, then calls setNearByPage before requesting.
     */
    BroadcastReceiver refreshTab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (getVisibleFragment() != null) {
                if (progressbar.getVisibility() == View.GONE) {
                    if (Constant.exploreDataArrayList.get(2).getData().size() == 0) {

                        progressbar.setVisibility(View.VISIBLE);
                        Constant.exploreDataArrayList.get(2).setData(new ArrayList<>());
                        exploreAdapter.addData(Constant.exploreDataArrayList.get(2).getData(), 2);

                        exploreApi.setNearByPage();
                        exploreApi.getNearByData(getActivity());
                    }
                }
            }
        }
    };

    /**
     * Returns the first top-level NearByFragment in the activity's support FragmentManager whose
     * isopen is set, or null when detached or none matches.
     */
    public NearByFragment getVisibleFragment() {
        if (getActivity() == null) return null;
        List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment instanceof NearByFragment) {
                NearByFragment nearByFragment = (NearByFragment) fragment;
                if (nearByFragment.isopen)
                    return nearByFragment;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nearbyfragment, container, false);
        ButterKnife.bind(this, view);

        exploreApi = new ExploreApi(this);

        isopen = true;

        // Both receivers are registered with RECEIVER_NOT_EXPORTED and unregistered in
        // onDestroyView.
        getActivity().registerReceiver(removeUser, new IntentFilter(Constant.REMOVE_USER_TAB_3), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(refreshTab, new IntentFilter(Constant.REFRESH_TAB_3), Context.RECEIVER_NOT_EXPORTED);

        // refreshTab loads only while the bar is GONE, so hiding it here lets the first refresh
        // broadcast start the first request.
        progressbar.setVisibility(View.GONE);
        setAdapter();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(removeUser);
        getActivity().unregisterReceiver(refreshTab);
    }


    public void setAdapter() {
        exploreAdapter = new ExploreAdapterNew(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(exploreAdapter);

        exploreAdapter.addData(Constant.exploreDataArrayList.get(2).getData(), 2);

        // The element is cast to Serializable so putExtra takes the Serializable overload; tab
        // number 3 goes with it.
        exploreAdapter.setItemClickCallback((OnClickCallback<ArrayList, Integer, String, View>) (list, position, type, view) -> {
            Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
            intent.putExtra(Constant.ArrayData, (Serializable) list.get(position));
            intent.putExtra(Constant.ArrayPostion, position);
            intent.putExtra(Constant.IS_EXPLORE_USER, true);
            intent.putExtra(Constant.TAB, 3);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_enter);
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading) {
                    if (exploreAdapter.getData().size() != 0) {


                        // load the next page once the last item is fully visible
                        if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == exploreAdapter.getData().size() - 1) {

                            // Example: with 100 users loaded, reaching position 99 requests
                            // another page; with 40 users nothing is requested. This path calls
                            // neither setNearByPage nor shows the progress bar.
                            if (exploreAdapter.getData().size() > 99) {

                                isLoading = true;
                                exploreApi.getNearByData(getActivity());
                            }
                        }
                    }
                }

            }
        });

    }

    /**
     * Same marking as in MostEligibleFragment but for slot 2: rebuilds each user's avatar list and
     * sets liked or disliked when the _id is in the stored profile's lists, reading the profile
     * twice.
     */
    private void arrangeLikedOrDislikeData() {
        ArrayList<User_Data> userData = new ArrayList<>(Constant.getProfile(getActivity()).getLikedUsers());

        for (int i = 0; i < Constant.exploreDataArrayList.get(2).getData().size(); i++) {

            ArrayList userProfileMains = new ArrayList<>(Constant.getProfileImagesAll(Constant.exploreDataArrayList.get(2).getData().get(i)));
            Constant.exploreDataArrayList.get(2).getData().get(i).setUserAvtarProfileMainArrayList(userProfileMains);

            if (userData.size() > 0) {
                for (int j = 0; j < userData.size(); j++) {

                    if (userData.get(j).get_id().equals(Constant.exploreDataArrayList.get(2).getData().get(i).get_id())) {
                        Constant.exploreDataArrayList.get(2).getData().get(i).setLiked(true);
                    }
                }
            }
        }


        userData = new ArrayList<>(Constant.getProfile(getActivity()).getDislikedUsers());


        for (int i = 0; i < Constant.exploreDataArrayList.get(2).getData().size(); i++) {


            ArrayList userProfileMains = new ArrayList<>(Constant.getProfileImagesAll(Constant.exploreDataArrayList.get(2).getData().get(i)));
            Constant.exploreDataArrayList.get(2).getData().get(i).setUserAvtarProfileMainArrayList(userProfileMains);

            if (userData.size() > 0) {

                for (int j = 0; j < userData.size(); j++) {

                    if (userData.get(j).get_id().equals(Constant.exploreDataArrayList.get(2).getData().get(i).get_id())) {
                        Constant.exploreDataArrayList.get(2).getData().get(i).setDislike(true);
                    }
                }
            }
        }
    }

    /**
     * Appends the page to a copy of slot 2, stores it as a new ExploreData, marks likes and
     * dislikes, hides the progress bar and gives the adapter the whole list; for example, 100
     * stored users plus a page of 20 gives 120.
     */
    @Override
    public void setData(ArrayList<RandomUser> randomUsers) {
        ArrayList<RandomUser> users = new ArrayList<>(Constant.exploreDataArrayList.get(2).getData());
        users.addAll(randomUsers);
        ExploreData exploreData = new ExploreData();
        exploreData.setData(users);
        Constant.exploreDataArrayList.set(2, exploreData);

        arrangeLikedOrDislikeData();

        progressbar.setVisibility(View.GONE);

        exploreAdapter.addData(Constant.exploreDataArrayList.get(2).getData(), 2);

        // An empty page keeps isLoading true, which stops further scroll requests.
        if (randomUsers.size() > 0)
            this.isLoading = false;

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
