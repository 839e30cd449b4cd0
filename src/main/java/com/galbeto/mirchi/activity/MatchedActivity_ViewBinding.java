/*
 * Connects MatchedActivity's Continue button field and its click handler under a source view, and
 * clears both on unbind, which may run only once.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class MatchedActivity_ViewBinding implements Unbinder {
  private MatchedActivity target;

  /**
   * Kept only so unbind can remove the button's listener.
   */
  private View view7f0a00cb;

  public MatchedActivity_ViewBinding(MatchedActivity target) {
    // Searches from the window's decor view for the button.
    this(target, target.getWindow().getDecorView());
  }

  public MatchedActivity_ViewBinding(final MatchedActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", TextView.class);
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target first makes a second unbind throw IllegalStateException; the field and
    // the listener are then cleared.
    MatchedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinue = null;

    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
  }
}
