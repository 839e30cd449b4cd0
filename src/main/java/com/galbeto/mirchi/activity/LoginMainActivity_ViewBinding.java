/*
 * Looks up both login buttons by id, stores them in the activity's fields and sends their
 * debounced clicks to onViewClicked. unbind reverses this once.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class LoginMainActivity_ViewBinding implements Unbinder {
  private LoginMainActivity target;

  private View view7f0a00e7;

  private View view7f0a00e8;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public LoginMainActivity_ViewBinding(LoginMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginMainActivity_ViewBinding(final LoginMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this view, and the message names the bound field and method.
    view = Utils.findRequiredView(source, R.id.btnLoginWithFacebook, "field 'btnLoginWithFacebook' and method 'onViewClicked'");
    target.btnLoginWithFacebook = Utils.castView(view, R.id.btnLoginWithFacebook, "field 'btnLoginWithFacebook'", TextView.class);
    view7f0a00e7 = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLoginWithNumber, "field 'btnLoginWithNumber' and method 'onViewClicked'");
    target.btnLoginWithNumber = Utils.castView(view, R.id.btnLoginWithNumber, "field 'btnLoginWithNumber'", TextView.class);
    view7f0a00e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LoginMainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginWithFacebook = null;
    target.btnLoginWithNumber = null;

    // Removing the listeners stops the views from calling into the activity.
    view7f0a00e7.setOnClickListener(null);
    view7f0a00e7 = null;
    view7f0a00e8.setOnClickListener(null);
    view7f0a00e8 = null;
  }
}
