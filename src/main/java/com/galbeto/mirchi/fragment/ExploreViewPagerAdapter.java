package com.galbeto.mirchi.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * ExploreFragment's four pages, in the order of its tab buttons: most eligible, recently online,
 * nearby and "viewed by".
 */
public class ExploreViewPagerAdapter extends FragmentPagerAdapter {

    public ExploreViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return RecentlyOnlineFragment.newInstance("recentlyOnline");
            case 2:
                return NearByFragment.newInstance("nearby");
            case 3:
                return ViewByFragment.newInstance("view");
            default:
                return MostEligibleFragment.newInstance("eligible");
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
