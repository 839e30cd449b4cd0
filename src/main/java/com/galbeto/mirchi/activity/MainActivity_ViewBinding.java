/*
 * Connects MainActivity's annotated view fields and click handler to views found under a source
 * view, and undoes that on unbind. The constructor looks up each required view by id, fails with a
 * message naming the field or method if it is missing or of the wrong type, and stores it in the
 * target. It also gives the six clickable views listeners that call onViewClicked. Those six views
 * are kept in fields so that unbind can remove their listeners after nulling the target's fields;
 * unbind may run only once.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.view.NonSwipeableViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private MainActivity target;

  /**
   * Each of the six view fields holds one clickable view only so unbind can clear its listener.
   */
  private View view7f0a00e0;

  private View view7f0a00d9;

  private View view7f0a00d1;

  private View view7f0a0118;

  private View view7f0a00c6;

  private View view7f0a00ca;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnHomeMenu, "field 'btnHomeMenu' and method 'onViewClicked'");
    target.btnHomeMenu = Utils.castView(view, R.id.btnHomeMenu, "field 'btnHomeMenu'", ImageView.class);
    view7f0a00e0 = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, which forwards
    // the clicked view so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnExploreMenu, "field 'btnExploreMenu' and method 'onViewClicked'");
    target.btnExploreMenu = Utils.castView(view, R.id.btnExploreMenu, "field 'btnExploreMenu'", ImageView.class);
    view7f0a00d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDMMenu, "field 'btnDMMenu' and method 'onViewClicked'");
    target.btnDMMenu = Utils.castView(view, R.id.btnDMMenu, "field 'btnDMMenu'", ImageView.class);
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUserMenu, "field 'btnUserMenu' and method 'onViewClicked'");
    target.btnUserMenu = Utils.castView(view, R.id.btnUserMenu, "field 'btnUserMenu'", ImageView.class);
    view7f0a0118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views have no click handler, so they are looked up and cast in a single call.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", FrameLayout.class);
    target.viewPAger = Utils.findRequiredViewAsType(source, R.id.viewPAger, "field 'viewPAger'", NonSwipeableViewPager.class);
    target.txtChatCount = Utils.findRequiredViewAsType(source, R.id.txtChatCount, "field 'txtChatCount'", TextView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.banLayout = Utils.findRequiredViewAsType(source, R.id.banLayout, "field 'banLayout'", LinearLayout.class);
    // These two buttons have no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnChangePhotosBio, "method 'onViewClicked'");
    view7f0a00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnContactSupport, "method 'onViewClicked'");
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled first, so a second call throws IllegalStateException instead of
    // reaching views already set to null.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnHomeMenu = null;
    target.btnExploreMenu = null;
    target.btnDMMenu = null;
    target.btnUserMenu = null;
    target.viewContainer = null;
    target.viewPAger = null;
    target.txtChatCount = null;
    target.fragmentContainer = null;
    target.banLayout = null;

    // Listeners are removed after the target's fields are cleared; each view field is then
    // dropped.
    view7f0a00e0.setOnClickListener(null);
    view7f0a00e0 = null;
    view7f0a00d9.setOnClickListener(null);
    view7f0a00d9 = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a0118.setOnClickListener(null);
    view7f0a0118 = null;
    view7f0a00c6.setOnClickListener(null);
    view7f0a00c6 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
  }
}
