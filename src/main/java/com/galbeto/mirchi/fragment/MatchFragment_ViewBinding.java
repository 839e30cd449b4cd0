/*
 * Looks up the views of a MatchFragment's inflated layout, stores them in the fragment's fields,
 * and routes debounced clicks on btnSecondLook to the fragment's no-argument onViewClicked. The
 * constructor must run before unbind. Only the first call to unbind clears the fields and the
 * listener; a second call throws.
 */
package com.galbeto.mirchi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  /**
   * Kept so that unbind can still reach the button and detach its listener after the fragment's
   * field has been cleared.
   */
  private View view7f0a0103;

  public MatchFragment_ViewBinding(final MatchFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSecondLook, "field 'btnSecondLook' and method 'onViewClicked'");
    target.btnSecondLook = Utils.castView(view, R.id.btnSecondLook, "field 'btnSecondLook'", ImageView.class);
    view7f0a0103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // If one of these ids is missing from the layout, or its view has another type, the lookup
    // fails at bind time.
    target.noMatchview = Utils.findRequiredViewAsType(source, R.id.noMatchview, "field 'noMatchview'", TextView.class);
    target.matchListView = Utils.findRequiredViewAsType(source, R.id.matchListView, "field 'matchListView'", ListView.class);
    target.secondLookCount = Utils.findRequiredViewAsType(source, R.id.secondLookCount, "field 'secondLookCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSecondLook = null;
    target.noMatchview = null;
    target.matchListView = null;
    target.secondLookCount = null;

    view7f0a0103.setOnClickListener(null);
    view7f0a0103 = null;
  }
}
