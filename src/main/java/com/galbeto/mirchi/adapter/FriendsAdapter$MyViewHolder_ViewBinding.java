/*
 * Wires a FriendsAdapter row holder to its item view: the constructor looks up the thumbnail and
 * container by id in the source view and assigns them to the holder's fields, and unbind later
 * nulls those fields.
 */
package com.galbeto.mirchi.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private FriendsAdapter.MyViewHolder target;

  public FriendsAdapter$MyViewHolder_ViewBinding(FriendsAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", CircleImageView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FriendsAdapter.MyViewHolder target = this.target;
    // Unbind may run only once for each binding, because the target is cleared on the first call
    // and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgThumb = null;
    target.mainView = null;
  }
}
