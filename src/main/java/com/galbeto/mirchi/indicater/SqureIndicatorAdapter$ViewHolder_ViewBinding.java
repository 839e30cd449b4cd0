/*
 * Links a ViewHolder's item field to the ImageView with id item in the inflated row, and detaches
 * it on unbind, following the Butter Knife binding pattern.
 */
package com.galbeto.mirchi.indicater;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class SqureIndicatorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SqureIndicatorAdapter.ViewHolder target;

  public SqureIndicatorAdapter$ViewHolder_ViewBinding(SqureIndicatorAdapter.ViewHolder target, View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", ImageView.class);
  }

  @Override
  public void unbind() {
    SqureIndicatorAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
