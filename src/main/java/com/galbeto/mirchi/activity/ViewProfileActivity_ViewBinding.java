/*
 * Looks up thirty-two views in a profile screen's layout and stores each in a field of a
 * ViewProfileActivity. It attaches click listeners to eight of them, and all eight call the
 * activity's single onViewClicked(View) with the clicked view. Every lookup is required, so a
 * missing id or a wrong widget class makes the constructor throw, and fields already assigned stay
 * set. The binder keeps its own references to the eight clickable views so unbind() can detach
 * their listeners after it has cleared the activity's fields. The constructor runs once per
 * binding, and unbind() runs once afterwards.
 */
package com.galbeto.mirchi.activity;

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
import com.google.android.flexbox.FlexboxLayout;
import com.warnyul.android.widget.FastVideoView;

public class ViewProfileActivity_ViewBinding implements Unbinder {
  private ViewProfileActivity target;

  /**
   * Kept apart from the activity's btnClose field so unbind() can remove the listener even though
   * it nulls that field first; the other seven View fields below do the same for their buttons.
   */
  private View closeView;

  private View likeUserView;

  private View dislikeUserView;

  private View messageView;

  private View reportView;

  private View unmatchView;

  private View secondLookDislikeView;

  private View secondLookLikeView;

  /**
   * Binds against the window's decor view, which holds the layout only after the activity has set
   * its content view.
   */
  public ViewProfileActivity_ViewBinding(ViewProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewProfileActivity_ViewBinding(final ViewProfileActivity target, View source) {
    this.target = target;

    View view;
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.imgThumb, "field 'imgThumb'", ImageView.class);
    // Found as a plain View and then cast in a second step, because the uncast View is what the
    // binder keeps for detaching the listener; the message names both the field and the method, so
    // a failure points at either.
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", ImageView.class);
    closeView = view;
    // Passing p0 is the only way onViewClicked can tell these buttons apart, since all eight
    // listeners in this constructor call the same method; the debouncing base class drops a repeat
    // click that arrives before it re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtUserAge = Utils.findRequiredViewAsType(source, R.id.txtUserAge, "field 'txtUserAge'", TextView.class);
    // Bound as a field only, with no listener attached here; btnInstagram and btnTiktok further
    // down are bound the same way.
    target.btnUserInfo = Utils.findRequiredViewAsType(source, R.id.btnUserInfo, "field 'btnUserInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnLikeUSer, "field 'btnLikeUSer' and method 'onViewClicked'");
    target.btnLikeUSer = Utils.castView(view, R.id.btnLikeUSer, "field 'btnLikeUSer'", ImageView.class);
    likeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDislikeUser, "field 'btnDislikeUser' and method 'onViewClicked'");
    target.btnDislikeUser = Utils.castView(view, R.id.btnDislikeUser, "field 'btnDislikeUser'", ImageView.class);
    dislikeUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layouAbout = Utils.findRequiredViewAsType(source, R.id.layouAbout, "field 'layouAbout'", RelativeLayout.class);
    target.txtAboutName = Utils.findRequiredViewAsType(source, R.id.txtAboutName, "field 'txtAboutName'", TextView.class);
    target.txtAbout = Utils.findRequiredViewAsType(source, R.id.txtAbout, "field 'txtAbout'", TextView.class);
    // Asking for FastVideoView rather than View means a layout that declares this id with another
    // widget class fails here with a type error, not later in the activity.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", FastVideoView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    target.imageBlurContainer = Utils.findRequiredViewAsType(source, R.id.image_blur_container, "field 'imageBlurContainer'", RealtimeBlurView.class);
    target.txtComment1 = Utils.findRequiredViewAsType(source, R.id.txtComment1, "field 'txtComment1'", TextView.class);
    target.txtComment2 = Utils.findRequiredViewAsType(source, R.id.txtComment2, "field 'txtComment2'", TextView.class);
    target.txtComment12 = Utils.findRequiredViewAsType(source, R.id.txtComment12, "field 'txtComment12'", TextView.class);
    target.txtComment22 = Utils.findRequiredViewAsType(source, R.id.txtComment22, "field 'txtComment22'", TextView.class);
    target.layoutCommentView = Utils.findRequiredViewAsType(source, R.id.layoutCommentView, "field 'layoutCommentView'", RelativeLayout.class);
    target.aboutFields = Utils.findRequiredViewAsType(source, R.id.aboutFields, "field 'aboutFields'", FlexboxLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMessage, "field 'btnMessage' and method 'onViewClicked'");
    // btnMessage and btnReport are cast to TextView while the other clickable views are ImageView,
    // so the layout must declare those two ids as TextView or a subclass.
    target.btnMessage = Utils.castView(view, R.id.btnMessage, "field 'btnMessage'", TextView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aboutView = Utils.findRequiredViewAsType(source, R.id.aboutView, "field 'aboutView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnReport, "field 'btnReport' and method 'onViewClicked'");
    target.btnReport = Utils.castView(view, R.id.btnReport, "field 'btnReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnmatch, "field 'btnUnmatch' and method 'onViewClicked'");
    target.btnUnmatch = Utils.castView(view, R.id.btnUnmatch, "field 'btnUnmatch'", ImageView.class);
    unmatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtSchool = Utils.findRequiredViewAsType(source, R.id.txtSchool, "field 'txtSchool'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSecondLookDislike, "field 'btnSecondLookDislike' and method 'onViewClicked'");
    target.btnSecondLookDislike = Utils.castView(view, R.id.btnSecondLookDislike, "field 'btnSecondLookDislike'", ImageView.class);
    secondLookDislikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two second-look buttons get their own listeners and reach onViewClicked with their own
    // views, not those of btnLikeUSer or btnDislikeUser.
    view = Utils.findRequiredView(source, R.id.btnSecondLookLike, "field 'btnSecondLookLike' and method 'onViewClicked'");
    target.btnSecondLookLike = Utils.castView(view, R.id.btnSecondLookLike, "field 'btnSecondLookLike'", ImageView.class);
    secondLookLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.secondLookLikeButton = Utils.findRequiredViewAsType(source, R.id.secondLookLikeButton, "field 'secondLookLikeButton'", LinearLayout.class);
    target.mirchiAnimationView = Utils.findRequiredViewAsType(source, R.id.mirchi_animation_view, "field 'mirchiAnimationView'", LottieAnimationView.class);
    target.btnInstagram = Utils.findRequiredViewAsType(source, R.id.btnInstagram, "field 'btnInstagram'", ImageView.class);
    target.btnTiktok = Utils.findRequiredViewAsType(source, R.id.btnTiktok, "field 'btnTiktok'", ImageView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // mainView is the last lookup, so it is assigned only when every earlier required view was
    // found.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second unbind() fail at once
    // with the exception below instead of nulling everything again.
    ViewProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all thirty-two view fields so the activity holds no references into the view
    // hierarchy after unbinding; activity code that reads them afterwards will get null.
    target.imgThumb = null;
    target.btnClose = null;
    target.txtUserName = null;
    target.txtUserAge = null;
    target.btnUserInfo = null;
    target.btnLikeUSer = null;
    target.btnDislikeUser = null;
    target.layouAbout = null;
    target.txtAboutName = null;
    target.txtAbout = null;
    target.videoView = null;
    target.animationView = null;
    target.imageBlurContainer = null;
    target.txtComment1 = null;
    target.txtComment2 = null;
    target.txtComment12 = null;
    target.txtComment22 = null;
    target.layoutCommentView = null;
    target.aboutFields = null;
    target.btnMessage = null;
    target.aboutView = null;
    target.btnReport = null;
    target.btnUnmatch = null;
    target.txtSchool = null;
    target.btnSecondLookDislike = null;
    target.btnSecondLookLike = null;
    target.secondLookLikeButton = null;
    target.mirchiAnimationView = null;
    target.btnInstagram = null;
    target.btnTiktok = null;
    target.fragmentContainer = null;
    target.mainView = null;

    // Listeners are detached through the binder's saved views because the matching activity fields
    // are already null; each listener holds the activity, so one left attached would keep the
    // activity reachable from its view.
    closeView.setOnClickListener(null);
    closeView = null;
    likeUserView.setOnClickListener(null);
    likeUserView = null;
    dislikeUserView.setOnClickListener(null);
    dislikeUserView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    unmatchView.setOnClickListener(null);
    unmatchView = null;
    secondLookDislikeView.setOnClickListener(null);
    secondLookDislikeView = null;
    secondLookLikeView.setOnClickListener(null);
    secondLookLikeView = null;
  }
}
