/*
 * Looks up the radar row holder's category button and nested list in the inflated view and assigns
 * them to its fields; unbind clears both fields and allows only one call.
 */
package com.galbeto.mirchi.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class RadarAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private RadarAdapter.MyViewHolder target;

  public RadarAdapter$MyViewHolder_ViewBinding(RadarAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not of the given type, naming the field in
    // the message.
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btnOne, "field 'btnOne'", TextView.class);
    target.oneGridView = Utils.findRequiredViewAsType(source, R.id.oneGridView, "field 'oneGridView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RadarAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOne = null;
    target.oneGridView = null;
  }
}
