/*
 * Supplies SliderFragment pages for a list of users to a pager, creating each page's fragment on
 * demand in getItem. Each fragment's clicks are routed to the callback set through
 * setItemClickCallback. addData swaps the list and, because getItemPosition always answers
 * POSITION_NONE, every page is rebuilt.
 */
package com.galbeto.mirchi.slide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.User_Data;

import java.util.ArrayList;

public class SliderViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Static, so the same callback is shared by every adapter instance, and setting it from any
     * adapter replaces it for all of them.
     */
    public static OnClickCallback<User_Data, Integer, View, String> mSingleCallback;
    /**
     * Holds whichever fragment getItem built most recently, which need not be the page currently
     * shown.
     */
    public SliderFragment sliderFragment;
    private Activity context;
    private ArrayList<User_Data> userModelArrayList = new ArrayList<>();

    public SliderViewPagerAdapter(FragmentManager supportFragmentManager, Activity context, ArrayList<User_Data> userModelArrayList) {
        super(supportFragmentManager);
        this.context = context;
        this.userModelArrayList = userModelArrayList;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page by comparing the fragment's root view with the view the pager supplies.
        return (object != null && ((Fragment) object).getView() == view);
    }

    public SliderFragment getSliderFragment() {
        return sliderFragment;
    }

    @Override
    public Fragment getItem(int position) {
        sliderFragment = SliderFragment.newInstance(userModelArrayList.get(position), position);

        sliderFragment.setItemClickCallback(new OnClickCallback<User_Data, Integer, View, String>() {
            @Override
            public void onClickCallBack(User_Data userModel, Integer integer, View view, String s) {
                // Skips forwarding while no callback has been set, and always passes an empty
                // string as the last argument.
                if (mSingleCallback != null)
                    mSingleCallback.onClickCallBack(userModel, integer, view, "");
            }
        });
        return sliderFragment;
    }

    @Override
    public int getCount() {
        return userModelArrayList == null ? 0 : userModelArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return userModelArrayList.get(position).getFirstName();
    }

    public void setItemClickCallback(OnClickCallback pCallback) {
        mSingleCallback = pCallback;
    }

    public void addData(ArrayList<User_Data> userModelArrayList) {
        this.userModelArrayList = userModelArrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every fragment after
        // notifyDataSetChanged, so the pages show the new list.
        return POSITION_NONE;

    }
}
