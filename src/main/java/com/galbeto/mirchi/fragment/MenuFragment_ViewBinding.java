/*
 * Generated binder for MenuFragment. Its constructor looks up each required view in the inflated
 * layout and stores the typed ones in the fragment's fields. It gives each clickable view a
 * debouncing listener that passes the clicked view to onViewClicked, where the fragment switches
 * on the id. Each clickable view is also kept in a private field so unbind can detach its
 * listener. unbind clears the fragment's fields and all seven listeners, and throws if called
 * again.
 */
package com.galbeto.mirchi.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * One field for each click-bound view, seven in all, including btnSupport, which has no fragment
   * field. They keep the views reachable after the target's fields are nulled.
   */
  private View view7f0a02c1;

  private View view7f0a00d8;

  private View view7f0a00ed;

  private View view7f0a0108;

  private View view7f0a00da;

  private View view7f0a00ec;

  private View view7f0a010b;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // txtName is only displayed, so it gets no listener and no saved view field.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    // Fails at bind time with this description if the layout has no profileImage; castView then
    // checks that the view is a CircleImageView.
    view = Utils.findRequiredView(source, R.id.profileImage, "field 'profileImage' and method 'onViewClicked'");
    target.profileImage = Utils.castView(view, R.id.profileImage, "field 'profileImage'", CircleImageView.class);
    view7f0a02c1 = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // dispatched, so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because the fragment's single handler tells the buttons
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEditProfile, "field 'btnEditProfile' and method 'onViewClicked'");
    target.btnEditProfile = Utils.castView(view, R.id.btnEditProfile, "field 'btnEditProfile'", LinearLayout.class);
    view7f0a00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMirchiSelect, "field 'btnMirchiSelect' and method 'onViewClicked'");
    target.btnMirchiSelect = Utils.castView(view, R.id.btnMirchiSelect, "field 'btnMirchiSelect'", TextView.class);
    view7f0a00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'onViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", TextView.class);
    view7f0a0108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFeedback, "field 'btnFeedback' and method 'onViewClicked'");
    target.btnFeedback = Utils.castView(view, R.id.btnFeedback, "field 'btnFeedback'", TextView.class);
    view7f0a00da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMirchiBlack, "field 'btnMirchiBlack' and method 'onViewClicked'");
    target.btnMirchiBlack = Utils.castView(view, R.id.btnMirchiBlack, "field 'btnMirchiBlack'", TextView.class);
    view7f0a00ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click, so the description names just the method and no field is assigned.
    view = Utils.findRequiredView(source, R.id.btnSupport, "method 'onViewClicked'");
    view7f0a010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // Clearing target before the views makes a repeated unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.profileImage = null;
    target.btnEditProfile = null;
    target.btnMirchiSelect = null;
    target.btnSettings = null;
    target.btnFeedback = null;
    target.btnMirchiBlack = null;

    // Listeners are removed through the saved views, because the fragment fields were just set to
    // null. This drops the anonymous listeners that hold the fragment.
    view7f0a02c1.setOnClickListener(null);
    view7f0a02c1 = null;
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
    view7f0a0108.setOnClickListener(null);
    view7f0a0108 = null;
    view7f0a00da.setOnClickListener(null);
    view7f0a00da = null;
    view7f0a00ec.setOnClickListener(null);
    view7f0a00ec = null;
    view7f0a010b.setOnClickListener(null);
    view7f0a010b = null;
  }
}
