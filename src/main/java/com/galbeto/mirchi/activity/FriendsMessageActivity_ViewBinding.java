/*
 * Wires the friends message screen's views to its fields and sends both button taps to
 * onViewClicked through debouncing listeners. Unbinding clears the fields and the listeners, and a
 * second unbind throws.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class FriendsMessageActivity_ViewBinding implements Unbinder {
  private FriendsMessageActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View btnBackView;
  private View btnMessageView;

  public FriendsMessageActivity_ViewBinding(FriendsMessageActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before binding,
    // as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public FriendsMessageActivity_ViewBinding(final FriendsMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMessage, "field 'btnMessage' and method 'onViewClicked'");
    target.btnMessage = Utils.castView(view, R.id.btnMessage, "field 'btnMessage'", ImageView.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.friendsListView = Utils.findRequiredViewAsType(source, R.id.friendsListView, "field 'friendsListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FriendsMessageActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnMessage = null;
    target.friendsListView = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
  }
}
