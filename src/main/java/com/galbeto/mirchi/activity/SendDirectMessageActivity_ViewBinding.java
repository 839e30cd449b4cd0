/*
 * Connects SendDirectMessageActivity's annotated fields to views found by id under a source view,
 * and attaches a debounced click listener on bnSend that calls onViewClicked. The one-argument
 * constructor searches the window's decor view, so the layout must already be set. A missing view,
 * or one of the wrong type, fails the lookup with the field name in the message. The activity sets
 * its own bnSend listener after binding, and bnSendView keeps the view so that unbind can clear
 * whatever listener is set. unbind nulls every bound field and throws if the bindings were already
 * cleared.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class SendDirectMessageActivity_ViewBinding implements Unbinder {
  private SendDirectMessageActivity target;

  private View bnSendView;

  public SendDirectMessageActivity_ViewBinding(SendDirectMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendDirectMessageActivity_ViewBinding(final SendDirectMessageActivity target,
      View source) {
    this.target = target;

    View view;
    target.etInputMessage = Utils.findRequiredViewAsType(source, R.id.etInputMessage, "field 'etInputMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bnSend, "field 'bnSend' and method 'onViewClicked'");
    target.bnSend = Utils.castView(view, R.id.bnSend, "field 'bnSend'", TextView.class);
    bnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.etAboutCountText = Utils.findRequiredViewAsType(source, R.id.etAboutCountText, "field 'etAboutCountText'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendDirectMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputMessage = null;
    target.bnSend = null;
    target.etAboutCountText = null;
    target.mainView = null;
    target.rootView = null;

    bnSendView.setOnClickListener(null);
    bnSendView = null;
  }
}
