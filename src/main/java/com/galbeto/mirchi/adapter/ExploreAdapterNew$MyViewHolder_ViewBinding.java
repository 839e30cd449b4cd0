/*
 * Connects the views of one explore list item to the fields of an ExploreAdapterNew.MyViewHolder,
 * and later clears them. The constructor looks up each view by its id inside the item view, checks
 * that it has the field's type, and stores it on the holder. unbind drops the holder reference and
 * nulls every field it set, so each binding can be unbound exactly once.
 */
package com.galbeto.mirchi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;
import com.warnyul.android.widget.FastVideoView;

public class ExploreAdapterNew$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. It is null after unbind, which is how a second unbind
   * call is detected.
   */
  private ExploreAdapterNew.MyViewHolder target;

  @UiThread
  public ExploreAdapterNew$MyViewHolder_ViewBinding(ExploreAdapterNew.MyViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view has another
    // type, and its message carries the quoted field name. A layout that loses one of these ids
    // therefore fails at bind time rather than as a null field later.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", RoundedImageView.class);
    target.viewView = Utils.findRequiredViewAsType(source, R.id.viewView, "field 'viewView'", FastVideoView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", LinearLayout.class);
    target.txtMile = Utils.findRequiredViewAsType(source, R.id.txtMile, "field 'txtMile'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.isLikeIcon = Utils.findRequiredViewAsType(source, R.id.isLikeIcon, "field 'isLikeIcon'", ImageView.class);
    target.imgRemoveUser = Utils.findRequiredViewAsType(source, R.id.imgRemoveUser, "field 'imgRemoveUser'", ImageView.class);
    target.layoutRemoveLikeUser = Utils.findRequiredViewAsType(source, R.id.layoutRemoveLikeUser, "field 'layoutRemoveLikeUser'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mainRootView = Utils.findRequiredViewAsType(source, R.id.mainRootView, "field 'mainRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreAdapterNew.MyViewHolder target = this.target;
    // A repeated unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.viewView = null;
    target.videoLayout = null;
    target.txtMile = null;
    target.txtName = null;
    target.isLikeIcon = null;
    target.imgRemoveUser = null;
    target.layoutRemoveLikeUser = null;
    target.progressBar = null;
    target.mainRootView = null;
  }
}
