/*
 * Connects a CustomGenderAdapter view holder to its row's gender TextView, looked up by id from
 * the row view, and detaches it again on unbind.
 */
package com.galbeto.mirchi.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class CustomGenderAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CustomGenderAdapter.MyViewHolder target;

  public CustomGenderAdapter$MyViewHolder_ViewBinding(CustomGenderAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.txtGenderType = Utils.findRequiredViewAsType(source, R.id.txtGenderType, "field 'txtGenderType'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomGenderAdapter.MyViewHolder target = this.target;
    // Unbinding can happen only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGenderType = null;
  }
}
