/*
 * Binds a HomeFragment to the views of its layout and later releases them, using Butter Knife
 * helpers. The constructor looks up each required view by resource id under the given root, casts
 * it to the declared widget type and stores it in a field of the fragment. Eleven of those views
 * also get a click listener that forwards to the fragment's single onViewClicked method. unbind
 * undoes this by nulling the fragment's view fields, then detaching each listener. The constructor
 * must run before unbind, and unbind may run only once per instance, since a second call finds
 * target already null and throws.
 */
package com.galbeto.mirchi.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.galbeto.mirchi.R;
import com.github.mmin18.widget.RealtimeBlurView;
import com.warnyul.android.widget.FastVideoView;

/**
 * Holds the only links from this binding to the fragment and to the clickable views, so that
 * unbind can sever them later.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats a null value as the sign that bindings
   * are already cleared.
   */
  private HomeFragment target;

  /**
   * Kept as a plain View, separate from the fragment's typed field, because unbind nulls the
   * fragment's fields before it detaches listeners and would otherwise have no reference left to
   * call setOnClickListener on; the same holds for each View field below.
   */
  private View btnLikeUserView;

  private View btnDislikeUserView;

  private View btnLikeCommentNotificationView;

  private View btnReportUserView;

  private View btnTutorialOkProfileInfoView;

  private View btnTutorialOkLikeView;

  private View btnTutorialOkDisLikeView;

  private View btnTutorialOkYourLikeView;

  private View btnReviewAgainView;

  private View btnWidenPreferenceView;

  private View btnSettingsView;

  /**
   * source is the root view to search. Every lookup is a required one, so a layout that lacks any
   * listed id, or holds it under an incompatible widget type, makes construction throw with a
   * message that includes the quoted field description, rather than leaving a null field in the
   * fragment.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The string argument only feeds that error message; it has no effect when the view is found.
    target.layoutDislike = Utils.findRequiredViewAsType(source, R.id.layoutDislike, "field 'layoutDislike'", LinearLayout.class);
    target.layoutLike = Utils.findRequiredViewAsType(source, R.id.layoutLike, "field 'layoutLike'", LinearLayout.class);
    target.imagePlaceHolder = Utils.findRequiredViewAsType(source, R.id.image_place_holder, "field 'imagePlaceHolder'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtUserAge = Utils.findRequiredViewAsType(source, R.id.txtUserAge, "field 'txtUserAge'", TextView.class);
    target.btnUserInfo = Utils.findRequiredViewAsType(source, R.id.btnUserInfo, "field 'btnUserInfo'", ImageView.class);
    // Clickable views take two steps: an untyped lookup whose description names both the field and
    // the method, then castView to the field's type. This way the same View instance is stored in
    // the fragment and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btnLikeUSer, "field 'btnLikeUSer' and method 'onViewClicked'");
    target.btnLikeUSer = Utils.castView(view, R.id.btnLikeUSer, "field 'btnLikeUSer'", ImageView.class);
    btnLikeUserView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself through a
    // post to the main thread, so a rapid double tap calls onViewClicked once. The anonymous
    // listener captures the constructor's target parameter, not this.target, so it keeps the
    // fragment reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound button lands in this same method with the tapped view, so the fragment must
        // tell the eleven buttons apart from v itself.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDislikeUser, "field 'btnDislikeUser' and method 'onViewClicked'");
    target.btnDislikeUser = Utils.castView(view, R.id.btnDislikeUser, "field 'btnDislikeUser'", ImageView.class);
    btnDislikeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.imageBlurContainer = Utils.findRequiredViewAsType(source, R.id.image_blur_container, "field 'imageBlurContainer'", RealtimeBlurView.class);
    target.mainRootView = Utils.findRequiredViewAsType(source, R.id.mainRootView, "field 'mainRootView'", RelativeLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
    // Looked up without a cast, so this field accepts whatever View type the layout puts under
    // that id.
    target.WhiteView = Utils.findRequiredView(source, R.id.WhiteView, "field 'WhiteView'");
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", FrameLayout.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txtCount, "field 'txtCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLikeCommentNotification, "field 'btnLikeCommentNotification' and method 'onViewClicked'");
    // Here the click target is a whole LinearLayout rather than an image or text view, but the
    // lookup, cast and listener follow the same pattern.
    target.btnLikeCommentNotification = Utils.castView(view, R.id.btnLikeCommentNotification, "field 'btnLikeCommentNotification'", LinearLayout.class);
    btnLikeCommentNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtComment1 = Utils.findRequiredViewAsType(source, R.id.txtComment1, "field 'txtComment1'", TextView.class);
    target.txtComment2 = Utils.findRequiredViewAsType(source, R.id.txtComment2, "field 'txtComment2'", TextView.class);
    target.txtComment12 = Utils.findRequiredViewAsType(source, R.id.txtComment12, "field 'txtComment12'", TextView.class);
    target.txtComment22 = Utils.findRequiredViewAsType(source, R.id.txtComment22, "field 'txtComment22'", TextView.class);
    target.layoutCommentView = Utils.findRequiredViewAsType(source, R.id.layoutCommentView, "field 'layoutCommentView'", RelativeLayout.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.videoview = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoview'", FastVideoView.class);
    view = Utils.findRequiredView(source, R.id.btnReportUser, "field 'btnReportUser' and method 'onViewClicked'");
    target.btnReportUser = Utils.castView(view, R.id.btnReportUser, "field 'btnReportUser'", ImageView.class);
    btnReportUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mirchiAnimationView = Utils.findRequiredViewAsType(source, R.id.mirchi_animation_view, "field 'mirchiAnimationView'", LottieAnimationView.class);
    target.layoutTutorialProfileIfo = Utils.findRequiredViewAsType(source, R.id.layoutTutorialProfileIfo, "field 'layoutTutorialProfileIfo'", FrameLayout.class);
    target.layoutTutorialLike = Utils.findRequiredViewAsType(source, R.id.layoutTutorialLike, "field 'layoutTutorialLike'", FrameLayout.class);
    target.layoutTutorialDisLike = Utils.findRequiredViewAsType(source, R.id.layoutTutorialDisLike, "field 'layoutTutorialDisLike'", FrameLayout.class);
    target.layoutTutorialYourLike = Utils.findRequiredViewAsType(source, R.id.layoutTutorialYourLike, "field 'layoutTutorialYourLike'", FrameLayout.class);
    target.layoutTutorialMain = Utils.findRequiredViewAsType(source, R.id.layoutTutorialMain, "field 'layoutTutorialMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTutorialOkProfileInfo, "field 'btnTutorialOkProfileInfo' and method 'onViewClicked'");
    target.btnTutorialOkProfileInfo = Utils.castView(view, R.id.btnTutorialOkProfileInfo, "field 'btnTutorialOkProfileInfo'", TextView.class);
    btnTutorialOkProfileInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTutorialOkLike, "field 'btnTutorialOkLike' and method 'onViewClicked'");
    target.btnTutorialOkLike = Utils.castView(view, R.id.btnTutorialOkLike, "field 'btnTutorialOkLike'", TextView.class);
    btnTutorialOkLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTutorialOkDisLike, "field 'btnTutorialOkDisLike' and method 'onViewClicked'");
    target.btnTutorialOkDisLike = Utils.castView(view, R.id.btnTutorialOkDisLike, "field 'btnTutorialOkDisLike'", TextView.class);
    btnTutorialOkDisLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTutorialOkYourLike, "field 'btnTutorialOkYourLike' and method 'onViewClicked'");
    target.btnTutorialOkYourLike = Utils.castView(view, R.id.btnTutorialOkYourLike, "field 'btnTutorialOkYourLike'", TextView.class);
    btnTutorialOkYourLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoPlayLayout = Utils.findRequiredViewAsType(source, R.id.videoPlayLayout, "field 'videoPlayLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnReviewAgain, "field 'btnReviewAgain' and method 'onViewClicked'");
    target.btnReviewAgain = Utils.castView(view, R.id.btnReviewAgain, "field 'btnReviewAgain'", TextView.class);
    btnReviewAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWidenPreference, "field 'btnWidenPreference' and method 'onViewClicked'");
    target.btnWidenPreference = Utils.castView(view, R.id.btnWidenPreference, "field 'btnWidenPreference'", TextView.class);
    btnWidenPreferenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutNoUser = Utils.findRequiredViewAsType(source, R.id.layoutNoUser, "field 'layoutNoUser'", LinearLayout.class);
    target.layoutLikeCommentNotification = Utils.findRequiredViewAsType(source, R.id.layoutLikeCommentNotification, "field 'layoutLikeCommentNotification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnSettings, "field 'btnSettings' and method 'onViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btnSettings, "field 'btnSettings'", TextView.class);
    btnSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Last lookup. If construction throws anywhere above, the fields already assigned stay set on
    // the fragment, and no binding object is returned that could unbind them.
    target.layoutInActiveProfile = Utils.findRequiredViewAsType(source, R.id.layoutInActiveProfile, "field 'layoutInActiveProfile'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind. Without it, the listener-removal lines below would hit null
    // View fields and throw a NullPointerException instead of this clearer message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step threw, a repeat call would still be
    // rejected by the check above.
    this.target = null;

    // Nulls all forty view fields that the constructor assigned, so the fragment no longer holds
    // views of a layout that may be discarded; fragment code that reads these fields after unbind
    // will see null.
    target.layoutDislike = null;
    target.layoutLike = null;
    target.imagePlaceHolder = null;
    target.txtUserName = null;
    target.txtUserAge = null;
    target.btnUserInfo = null;
    target.btnLikeUSer = null;
    target.btnDislikeUser = null;
    target.imageBlurContainer = null;
    target.mainRootView = null;
    target.mainView = null;
    target.WhiteView = null;
    target.viewContainer = null;
    target.txtCount = null;
    target.btnLikeCommentNotification = null;
    target.txtComment1 = null;
    target.txtComment2 = null;
    target.txtComment12 = null;
    target.txtComment22 = null;
    target.layoutCommentView = null;
    target.animationView = null;
    target.videoview = null;
    target.btnReportUser = null;
    target.mirchiAnimationView = null;
    target.layoutTutorialProfileIfo = null;
    target.layoutTutorialLike = null;
    target.layoutTutorialDisLike = null;
    target.layoutTutorialYourLike = null;
    target.layoutTutorialMain = null;
    target.btnTutorialOkProfileInfo = null;
    target.btnTutorialOkLike = null;
    target.btnTutorialOkDisLike = null;
    target.btnTutorialOkYourLike = null;
    target.videoPlayLayout = null;
    target.btnReviewAgain = null;
    target.btnWidenPreference = null;
    target.layoutNoUser = null;
    target.layoutLikeCommentNotification = null;
    target.btnSettings = null;
    target.layoutInActiveProfile = null;

    // Removing each listener breaks the reference from the view back to the fragment that the
    // anonymous listener holds. The stored View is then dropped so this binding keeps no views
    // either.
    btnLikeUserView.setOnClickListener(null);
    btnLikeUserView = null;
    btnDislikeUserView.setOnClickListener(null);
    btnDislikeUserView = null;
    btnLikeCommentNotificationView.setOnClickListener(null);
    btnLikeCommentNotificationView = null;
    btnReportUserView.setOnClickListener(null);
    btnReportUserView = null;
    btnTutorialOkProfileInfoView.setOnClickListener(null);
    btnTutorialOkProfileInfoView = null;
    btnTutorialOkLikeView.setOnClickListener(null);
    btnTutorialOkLikeView = null;
    btnTutorialOkDisLikeView.setOnClickListener(null);
    btnTutorialOkDisLikeView = null;
    btnTutorialOkYourLikeView.setOnClickListener(null);
    btnTutorialOkYourLikeView = null;
    btnReviewAgainView.setOnClickListener(null);
    btnReviewAgainView = null;
    btnWidenPreferenceView.setOnClickListener(null);
    btnWidenPreferenceView = null;
    btnSettingsView.setOnClickListener(null);
    btnSettingsView = null;
  }
}
