/*
 * Binds ChatActivity's view fields by resource id and wires five clickable views to
 * target.onViewClicked through debouncing listeners. The constructor fills every field and keeps
 * each clickable view so that unbind can later detach its listener. unbind nulls the target and
 * all fields, and it may run only once.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.roundedimageview.RoundedImageView;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private ChatActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View backView;
  private View unmatchView;
  private View sendView;
  private View snapVideoView;
  private View openProfileView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description when the id is
    // missing. A layout lacking any bound view therefore fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView; a mismatch raises an error using the
    // field description.
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops rapid repeat clicks until the next main-loop pass, so a double
    // tap calls onViewClicked once. All five buttons share that handler, which receives the
    // clicked view so it can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handlers are looked up and cast in one step.
    target.imgUserImage = Utils.findRequiredViewAsType(source, R.id.imgUserImage, "field 'imgUserImage'", RoundedImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUnmatch, "field 'btnUnmatch' and method 'onViewClicked'");
    target.btnUnmatch = Utils.castView(view, R.id.btnUnmatch, "field 'btnUnmatch'", ImageView.class);
    unmatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.chatListView, "field 'chatListView'", ListView.class);
    target.etInputMessage = Utils.findRequiredViewAsType(source, R.id.etInputMessage, "field 'etInputMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", ImageView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutDirectMessage = Utils.findRequiredViewAsType(source, R.id.layoutDirectMessage, "field 'layoutDirectMessage'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSnapVideo, "field 'btnSnapVideo' and method 'onViewClicked'");
    target.btnSnapVideo = Utils.castView(view, R.id.btnSnapVideo, "field 'btnSnapVideo'", TextView.class);
    snapVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpenProfile, "field 'btnOpenProfile' and method 'onViewClicked'");
    target.btnOpenProfile = Utils.castView(view, R.id.btnOpenProfile, "field 'btnOpenProfile'", LinearLayout.class);
    openProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind call fails here instead of dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the target is released; the rest of the method works through
    // the local copy.
    this.target = null;

    target.btnBack = null;
    target.imgUserImage = null;
    target.txtUserName = null;
    target.btnUnmatch = null;
    target.chatListView = null;
    target.etInputMessage = null;
    target.btnSend = null;
    target.layoutDirectMessage = null;
    target.toolbar = null;
    target.btnSnapVideo = null;
    target.btnOpenProfile = null;

    // Listeners are removed from the kept views because each anonymous listener holds a reference
    // to target.
    backView.setOnClickListener(null);
    backView = null;
    unmatchView.setOnClickListener(null);
    unmatchView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    snapVideoView.setOnClickListener(null);
    snapVideoView = null;
    openProfileView.setOnClickListener(null);
    openProfileView = null;
  }
}
