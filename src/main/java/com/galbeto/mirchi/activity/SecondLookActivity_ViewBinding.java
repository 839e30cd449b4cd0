/*
 * Connects SecondLookActivity's annotated fields to views found by id under a source view, and
 * routes debounced clicks on btnClose to onViewClicked. The one-argument constructor searches the
 * window's decor view, so it must run after setContentView. A missing view, or one of the wrong
 * type, fails the lookup with the field name in the message. unbind clears the fields and the
 * click listener, and throws if it is called a second time.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class SecondLookActivity_ViewBinding implements Unbinder {
  private SecondLookActivity target;

  private View btnCloseView;

  public SecondLookActivity_ViewBinding(SecondLookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecondLookActivity_ViewBinding(final SecondLookActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", TextView.class);
    // Kept so that unbind can detach the listener after the target's field has been cleared.
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.secondLookGridView = Utils.findRequiredViewAsType(source, R.id.secondLookGridView, "field 'secondLookGridView'", GridView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SecondLookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnClose = null;
    target.secondLookGridView = null;
    target.fragmentContainer = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
