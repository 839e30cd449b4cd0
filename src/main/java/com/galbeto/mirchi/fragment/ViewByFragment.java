/*
 * Shows a two-column grid of users held in slot 3 of the shared Constant.exploreDataArrayList,
 * loading pages through ExploreApi's view-by calls. onCreateView binds the views, creates the API
 * client with this fragment as listener, registers remove and refresh receivers, hides the
 * progress bar and fills the grid via setAdapter. setData, the listener callback, appends each
 * page to slot 3, marks liked and disliked users and gives the adapter the full list. A refresh
 * broadcast restarts paging only when slot 3 is empty, and a scroll to the end asks for more only
 * once over 99 users are held.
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
import com.galbeto.mirchi.model.apimodel.UserAvtarProfileMain;
import com.galbeto.mirchi.retrofit.api.ExploreApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.GridSpacingItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ViewByFragment extends Fragment implements ExploreApi.ExploreApiCallbackListener {
    private static final String TAG = "ExploreFragment";

    private ExploreAdapterNew exploreAdapter;
    private ExploreApi exploreApi;
    /**
     * Raised when the scroll listener sends a request and lowered only by setData for a non-empty
     * page, so scroll requests never overlap.
     */
    private boolean isLoading = false;
    /**
     * Set true when the view is created and later replaced by the visible hint in
     * getUserVisibleHint; read by getVisibleFragment.
     */
    private boolean isopen = false;

    public static Fragment newInstance(String tabNameParam) {
        return new ViewByFragment();
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fragmentExplore)
    RelativeLayout fragmentExplore;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Returns the first ViewByFragment in the activity's support fragment manager whose isopen
     * flag is set. It returns null with no activity or no open instance. refreshTab reloads only
     * when this is non-null.
     */
    public ViewByFragment getVisibleFragment() {
        if (getActivity() != null) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof ViewByFragment) {
                    ViewByFragment viewByFragment = (ViewByFragment) fragment;
                    if (viewByFragment.isopen) {
                        return viewByFragment;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the container adds the returned view.
        View v = inflater.inflate(R.layout.viewbyfragment, container, false);
        ButterKnife.bind(this, v);
        exploreApi = new ExploreApi(this);
        isopen = true;

        // Registered on the activity as not exported, so only this app's broadcasts arrive.
        // onDestroyView must unregister both to balance these calls.
        getActivity().registerReceiver(removeUser, new IntentFilter(Constant.REMOVE_USER_TAB_4), Context.RECEIVER_NOT_EXPORTED);
        getActivity().registerReceiver(refreshTab, new IntentFilter(Constant.REFRESH_TAB_4), Context.RECEIVER_NOT_EXPORTED);
        // Hiding the bar here lets the first refresh broadcast pass refreshTab's GONE check.
        progressbar.setVisibility(View.GONE);

        setAdapter();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(removeUser);
        getActivity().unregisterReceiver(refreshTab);
    }

    /**
     * Handles REMOVE_USER_TAB_4. For a like or dislike type it removes the adapter entry at the
     * sent position, which defaults to 0. Any other type is ignored.
     */
    BroadcastReceiver removeUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.exploreDataArrayList != null) {
                if (intent != null) {
                    String removeType = intent.getStringExtra(Constant.REMOVE_TYPE);
                    int removePosition = intent.getIntExtra(Constant.REMOVE_POSITION, 0);
                    if (removeType.equals(Constant.REMOVE_TYPE_LIKE)) {
                        exploreAdapter.remove(removePosition, removeType);
                    } else if (removeType.equals(Constant.REMOVE_TYPE_DISLIKE)) {
                        exploreAdapter.remove(removePosition, removeType);
                    }
                }
            }
        }
    };

    /**
     * Handles REFRESH_TAB_4 only when an open instance exists, no load is in progress (bar gone)
     * and slot 3 is empty. It then shows the bar, stores a new empty list in slot 3, empties the
     * grid, resets the viewed-me page and requests the first page. The bar stays up until setData
     * hides it, which blocks repeated refreshes.
     */
    BroadcastReceiver refreshTab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getVisibleFragment() != null) {
                if (progressbar.getVisibility() == View.GONE) {
                    if (Constant.exploreDataArrayList.get(3).getData().size() == 0) {
                        progressbar.setVisibility(View.VISIBLE);
                        Constant.exploreDataArrayList.get(3).setData(new ArrayList<RandomUser>());
                        exploreAdapter.addData(Constant.exploreDataArrayList.get(3).getData(), 3);
                        exploreApi.setViewedMePage();
                        exploreApi.getViewByData(getActivity());
                    }
                }
            }
        }
    };

    /**
     * Sets up a two-column spaced grid seeded from slot 3 under type 3, a click handler that opens
     * a profile, and a scroll listener for further pages.
     */
    public void setAdapter() {
        exploreAdapter = new ExploreAdapterNew(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(exploreAdapter);
        exploreAdapter.addData(Constant.exploreDataArrayList.get(3).getData(), 3);
        // The click handler sends the tapped user (cast to Serializable), its position, the
        // explore flag and tab 4, the same number as this fragment's broadcast action suffix.
        exploreAdapter.setItemClickCallback((OnClickCallback<ArrayList, Integer, String, View>) (list, position, type, view) -> {
            Intent intent = new Intent(getActivity(), ViewProfileActivity.class);
            intent.putExtra(Constant.ArrayData, (Serializable) list.get(position));
            intent.putExtra(Constant.ArrayPostion, position);
            intent.putExtra(Constant.IS_EXPLORE_USER, true);
            intent.putExtra(Constant.TAB, 4);
            startActivity(intent);
            // The same animation is passed for the entering and the exiting activity.
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_enter);
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // GridLayoutManager is a subclass of LinearLayoutManager, so this cast holds.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.findLastCompletelyVisibleItemPosition();
                if (!isLoading && exploreAdapter.getData().size() != 0) {
                    // Fires only when the last fully visible position equals the last index in the
                    // adapter's data.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == exploreAdapter.getData().size() - 1) {
                        // More pages are requested only once over 99 users are held. For example,
                        // reaching the end with 40 users sends nothing, while with 100 users one
                        // request goes out and sets isLoading.
                        if(exploreAdapter.getData().size() > 99) {
                            isLoading = true;
                            exploreApi.getViewByData(getActivity());
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds each slot-3 user's avatar list from Constant.getProfileImagesAll and sets liked
     * when its id matches a liked user from the profile. A second pass rebuilds the avatars again
     * and sets dislike for matches among the disliked users. Flags are only set true here, never
     * reset. It costs users times liked plus users times disliked comparisons.
     */
    private void arrangeLikedOrDislikeData() {
        ArrayList<User_Data> likedOrDislikedUsers = new ArrayList<>(Constant.getProfile(getActivity()).getLikedUsers());
        for (int i = 0; i < Constant.exploreDataArrayList.get(3).getData().size(); i++) {
            ArrayList<UserAvtarProfileMain> userAvtarProfileMainArrayList = new ArrayList<>(Constant.getProfileImagesAll(Constant.exploreDataArrayList.get(3).getData().get(i)));
            Constant.exploreDataArrayList.get(3).getData().get(i).setUserAvtarProfileMainArrayList(userAvtarProfileMainArrayList);
            if (likedOrDislikedUsers.size() > 0) {
                for (int j = 0; j < likedOrDislikedUsers.size(); j++) {
                    if (likedOrDislikedUsers.get(j).get_id().equals(Constant.exploreDataArrayList.get(3).getData().get(i).get_id())) {
                        Constant.exploreDataArrayList.get(3).getData().get(i).setLiked(true);
                    }
                }
            }
        }

        likedOrDislikedUsers = new ArrayList<>(Constant.getProfile(getActivity()).getDislikedUsers());
        for (int i = 0; i < Constant.exploreDataArrayList.get(3).getData().size(); i++) {
            ArrayList<UserAvtarProfileMain> userAvtarProfileMainArrayList = new ArrayList<>(Constant.getProfileImagesAll(Constant.exploreDataArrayList.get(3).getData().get(i)));
            Constant.exploreDataArrayList.get(3).getData().get(i).setUserAvtarProfileMainArrayList(userAvtarProfileMainArrayList);
            if (likedOrDislikedUsers.size() > 0) {
                for (int j = 0; j < likedOrDislikedUsers.size(); j++) {
                    if (likedOrDislikedUsers.get(j).get_id().equals(Constant.exploreDataArrayList.get(3).getData().get(i).get_id())) {
                        Constant.exploreDataArrayList.get(3).getData().get(i).setDislike(true);
                    }
                }
            }
        }
    }

    @Override
    public void setData(ArrayList<RandomUser> randomUsers) {
        // Appends the new page to a copy of slot 3 and stores it as a new ExploreData at index 3.
        // For example, 100 held plus 20 received gives 120.
        ArrayList<RandomUser> randomUsersArrayList = new ArrayList<>(Constant.exploreDataArrayList.get(3).getData());
        randomUsersArrayList.addAll(randomUsers);

        ExploreData data = new ExploreData();
        data.setData(randomUsersArrayList);
        Constant.exploreDataArrayList.set(3, data);
        // Has to follow the set, since it updates the users now in slot 3.
        arrangeLikedOrDislikeData();
        progressbar.setVisibility(View.GONE);
        // The adapter gets the full accumulated list each time.
        exploreAdapter.addData(Constant.exploreDataArrayList.get(3).getData(), 3);
        // An empty page keeps isLoading true, so scrolling asks for nothing more.
        if (randomUsers.size() > 0) {
            isLoading = false;
        }
    }

    /**
     * Returns the framework's hint and also stores it in isopen, which changes only when this
     * getter is called.
     */
    @Override
    public boolean getUserVisibleHint() {
        isopen = super.getUserVisibleHint();
        return super.getUserVisibleHint();
    }


}
