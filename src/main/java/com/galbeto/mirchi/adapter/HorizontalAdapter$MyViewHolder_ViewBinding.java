/*
 * Binds a HorizontalAdapter row holder: the constructor looks up the rounded thumbnail by id in
 * the source view and assigns it to the holder's field, and unbind nulls it again.
 */
package com.galbeto.mirchi.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;

public class HorizontalAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HorizontalAdapter.MyViewHolder target;

  public HorizontalAdapter$MyViewHolder_ViewBinding(HorizontalAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    HorizontalAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the first call clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
  }
}
