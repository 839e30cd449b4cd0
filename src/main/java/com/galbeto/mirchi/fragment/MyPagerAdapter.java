/*
 * Creates the fragment for each tab position, passing a tag string to its newInstance.
 * FragmentPagerAdapter asks for a page only when it has none yet.
 */
package com.galbeto.mirchi.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * MainActivity's four tabs: 0 home (swipe deck), 1 explore, 2 matches and chats, 3 menu.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, and any number outside 1 to 3, gives the home fragment.
        switch (position) {
            case 1:
                return ExploreFragment.newInstance("explore");
            case 2:
                return MatchFragment.newInstance("match");
            case 3:
                return MenuFragment.newInstance("menu");
            default:
                return HomeFragment.newInstance("home");
        }
    }

    @Override
    public int getCount() {
        // The count must match the switch cases. A fifth page would get a second home fragment.
        return 4;
    }
}
