/*
 * Binds ExploreFragment's view fields to views found by id in the inflated layout and routes
 * clicks on its six buttons to onViewClicked. The constructor runs through ButterKnife.bind on the
 * fragment's root view. Each required lookup throws if an id is missing or has the wrong type, and
 * the message strings name the field that failed. The viewNN fields keep their own references to
 * the clickable views, so unbind can detach the listeners after the fragment's fields have been
 * nulled. unbind may run only once per binding.
 */
package com.galbeto.mirchi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.view.NonSwipeableViewPager;
import com.suke.widget.SwitchButton;

public class ExploreFragment_ViewBinding implements Unbinder {
  private ExploreFragment target;

  /**
   * Holds btnMostEligible so unbind can clear its click listener.
   */
  private View view48;

  /**
   * Holds btnRecentlyOnline for the same purpose.
   */
  private View view47;

  /**
   * Holds btnNearby for the same purpose.
   */
  private View view46;

  /**
   * Holds btnView for the same purpose.
   */
  private View view50;

  /**
   * Holds btnRadar for the same purpose.
   */
  private View view51;

  /**
   * Holds btnSettings for the same purpose.
   */
  private View view45;

  public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
    // Found once and then both cast into the field and given a click listener, which is why the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btnMostEligible, "field 'btnMostEligible' and method 'onViewClicked'");
    target.btnMostEligible = Utils.castView(view, R.id.btnMostEligible, "field 'btnMostEligible'", TextView.class);
    view48 = view;
    // DebouncingOnClickListener ignores further clicks until the main looper processes its reset,
    // so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRecentlyOnline, "field 'btnRecentlyOnline' and method 'onViewClicked'");
    target.btnRecentlyOnline = Utils.castView(view, R.id.btnRecentlyOnline, "field 'btnRecentlyOnline'", TextView.class);
    view47 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNearby, "field 'btnNearby' and method 'onViewClicked'");
    target.btnNearby = Utils.castView(view, R.id.btnNearby, "field 'btnNearby'", TextView.class);
    view46 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnView, "field 'btnView' and method 'onViewClicked'");
    target.btnView = Utils.castView(view, R.id.btnView, "field 'btnView'", TextView.class);
    view50 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that need no click handling are bound with a single typed lookup.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tabMenu, "field 'tabMenu'", LinearLayout.class);
    target.switchsAllProfile = Utils.findRequiredViewAsType(source, R.id.switchsAllProfile, "field 'switchsAllProfile'", SwitchButton.class);
    target.allProfileView = Utils.findRequiredViewAsType(source, R.id.allProfileView, "field 'allProfileView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnRadar, "field 'btnRadar' and method 'onViewClicked'");
    target.btnRadar = Utils.castView(view, R.id.btnRadar, "field 'btnRadar'", ImageView.class);
    view51 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'onViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", TextView.class);
    view45 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutInActiveProfile = Utils.findRequiredViewAsType(source, R.id.layoutInActiveProfile, "field 'layoutInActiveProfile'", LinearLayout.class);
    target.layoutHideView = Utils.findRequiredViewAsType(source, R.id.layoutHideView, "field 'layoutHideView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    // A second unbind finds target already null and throws, which marks a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the destroyed view hierarchy.
    target.viewPager = null;
    target.btnMostEligible = null;
    target.btnRecentlyOnline = null;
    target.btnNearby = null;
    target.btnView = null;
    target.tabMenu = null;
    target.switchsAllProfile = null;
    target.allProfileView = null;
    target.btnRadar = null;
    target.btnSettings = null;
    target.layoutInActiveProfile = null;
    target.layoutHideView = null;

    // Listeners are removed through the saved views, because the fragment's button fields were
    // already set to null above.
    view48.setOnClickListener(null);
    view48 = null;
    view47.setOnClickListener(null);
    view47 = null;
    view46.setOnClickListener(null);
    view46 = null;
    view50.setOnClickListener(null);
    view50 = null;
    view51.setOnClickListener(null);
    view51 = null;
    view45.setOnClickListener(null);
    view45 = null;
  }
}
