/*
 * Connects RadarActivity's ten view fields to its layout by resource id and sends clicks on
 * btnBack and btnMessage, through debounced listeners, to onViewClicked. unbind clears those
 * fields and detaches both listeners, and it may run only once.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.zcw.togglebutton.ToggleButton;

public class RadarActivity_ViewBinding implements Unbinder {
  private RadarActivity target;

  private View viewBack;
  private View viewMessage;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public RadarActivity_ViewBinding(RadarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RadarActivity_ViewBinding(final RadarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to the library's ToggleButton class; a different view type under this id makes the
    // lookup throw.
    target.switchsFriends = Utils.findRequiredViewAsType(source, R.id.switchsFriends, "field 'switchsFriends'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.btnMessage, "field 'btnMessage' and method 'onViewClicked'");
    target.btnMessage = Utils.castView(view, R.id.btnMessage, "field 'btnMessage'", ImageView.class);
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtEnableMirchi = Utils.findRequiredViewAsType(source, R.id.txtEnableMirchi, "field 'txtEnableMirchi'", TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.friendsGridView = Utils.findRequiredViewAsType(source, R.id.friendsGridView, "field 'friendsGridView'", RecyclerView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // Only the field is bound here; RadarActivity attaches the settings and turn-on click
    // listeners itself in onCreate, so unbind does not detach them.
    target.img_setting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'img_setting'", ImageView.class);
    target.on_layout = Utils.findRequiredViewAsType(source, R.id.on_layout, "field 'on_layout'", LinearLayout.class);
    target.btnTurnon = Utils.findRequiredViewAsType(source, R.id.btnTurnon, "field 'btnTurnon'", TextView.class);
  }

  @Override
  public void unbind() {
    RadarActivity target = this.target;
    // A second call finds target null and throws, because the first call cleared it below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btnBack = null;
    target.switchsFriends = null;
    target.btnMessage = null;
    target.txtEnableMirchi = null;
    target.progressbar = null;
    target.friendsGridView = null;
    target.fragmentContainer = null;
    target.img_setting = null;
    target.on_layout = null;
    target.btnTurnon = null;

    // The anonymous listeners hold the activity, so they are removed from the views before the
    // references are dropped.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
  }
}
