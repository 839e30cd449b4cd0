/*
 * Connects MostEligibleFragment's four @BindView fields to views in an inflated layout and clears
 * them again. The constructor looks up each id under source and fails with a message naming the
 * field when a view is missing or, for the three typed fields, of the wrong class.
 */
package com.galbeto.mirchi.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class MostEligibleFragment_ViewBinding implements Unbinder {
  private MostEligibleFragment target;

  @UiThread
  public MostEligibleFragment_ViewBinding(MostEligibleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.fragmentExplore = Utils.findRequiredViewAsType(source, R.id.fragmentExplore, "field 'fragmentExplore'", RelativeLayout.class);
    target.whiteView = Utils.findRequiredView(source, R.id.whiteView, "field 'whiteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MostEligibleFragment target = this.target;
    // target is cleared just below, so a second unbind fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.fragmentExplore = null;
    target.whiteView = null;
  }
}
