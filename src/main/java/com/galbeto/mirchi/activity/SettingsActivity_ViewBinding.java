/*
 * Binds SettingsActivity's view fields to views under a root view and sends their clicks to the
 * activity; unbind undoes both. The constructor looks up each of the 22 fields by resource id and
 * casts it to the field's declared type. For ten of them it also attaches a click listener that
 * passes the clicked view to the activity's single onViewClicked method. Those ten views are also
 * kept in fields of this class, so unbind can clear the activity's fields first and then detach
 * every listener it installed.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.view.RangeSeekBar;
import com.galbeto.mirchi.view.SeekBarCustom;
import com.suke.widget.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind; a null value means the bindings
   * were already released.
   */
  private SettingsActivity target;

  /**
   * This field and the nine view fields after it each keep one view that was given a click
   * listener, here the btnDone view. unbind uses them to remove that listener, because by then it
   * has already nulled the activity's own fields.
   */
  private View view7f0a00d7;

  private View view7f0a0339;

  private View view7f0a02ce;

  private View view7f0a02cd;

  private View view7f0a010d;

  private View view7f0a00f9;

  private View view7f0a00d4;

  private View view7f0a0109;

  private View view7f0a0211;

  private View view7f0a0210;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set; otherwise the required lookups below fail.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * If any required view is missing or has the wrong type, ButterKnife throws with the quoted
   * description, and the fields assigned before that point keep their values.
   */
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so an error message says which
    // binding needed the missing view.
    view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onViewClicked'");
    // castView checks the found view against TextView and throws with the field's description if
    // it is another type.
    target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
    view7f0a00d7 = view;
    // ButterKnife's debouncing listener calls doClick only for the first of several clicks
    // arriving in quick succession; the others are dropped rather than queued.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All ten listeners call the same onViewClicked and pass the view that was clicked, so the
        // activity has to tell the buttons apart from that view.
        target.onViewClicked(clicked);
      }
    });
    // Views bound with findRequiredViewAsType get a type-checked field only. No listener is
    // attached, so changes to switchActive are not reported through onViewClicked.
    target.switchActive = Utils.findRequiredViewAsType(source, R.id.switchActive, "field 'switchActive'", SwitchButton.class);
    target.ageHint = Utils.findRequiredViewAsType(source, R.id.age_hint, "field 'ageHint'", TextView.class);
    target.rangeSeekBarAge = Utils.findRequiredViewAsType(source, R.id.rangeSeekBarAge, "field 'rangeSeekBarAge'", RangeSeekBar.class);
    target.seekbarRange = Utils.findRequiredViewAsType(source, R.id.seekbarRange, "field 'seekbarRange'", SeekBarCustom.class);
    target.seekbarContainer = Utils.findRequiredViewAsType(source, R.id.seekbar_container, "field 'seekbarContainer'", LinearLayout.class);
    target.religionGridView = Utils.findRequiredViewAsType(source, R.id.religionGridView, "field 'religionGridView'", GridView.class);
    target.bornGridView = Utils.findRequiredViewAsType(source, R.id.bornGridView, "field 'bornGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.switchshowAge, "field 'switchshowAge' and method 'onViewClicked'");
    target.switchshowAge = Utils.castView(view, R.id.switchshowAge, "field 'switchshowAge'", SwitchButton.class);
    view7f0a0339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pushnotificationMessage, "field 'pushnotificationMessage' and method 'onViewClicked'");
    target.pushnotificationMessage = Utils.castView(view, R.id.pushnotificationMessage, "field 'pushnotificationMessage'", SwitchButton.class);
    view7f0a02ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pushnotificationLike, "field 'pushnotificationLike' and method 'onViewClicked'");
    target.pushnotificationLike = Utils.castView(view, R.id.pushnotificationLike, "field 'pushnotificationLike'", SwitchButton.class);
    view7f0a02cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTermse, "field 'btnTermse' and method 'onViewClicked'");
    target.btnTermse = Utils.castView(view, R.id.btnTermse, "field 'btnTermse'", RelativeLayout.class);
    view7f0a010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPrivacy, "field 'btnPrivacy' and method 'onViewClicked'");
    target.btnPrivacy = Utils.castView(view, R.id.btnPrivacy, "field 'btnPrivacy'", RelativeLayout.class);
    view7f0a00f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDeleteAccount, "field 'btnDeleteAccount' and method 'onViewClicked'");
    target.btnDeleteAccount = Utils.castView(view, R.id.btnDeleteAccount, "field 'btnDeleteAccount'", RelativeLayout.class);
    view7f0a00d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignOut, "field 'btnSignOut' and method 'onViewClicked'");
    target.btnSignOut = Utils.castView(view, R.id.btnSignOut, "field 'btnSignOut'", RelativeLayout.class);
    view7f0a0109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.btnActive = Utils.findRequiredViewAsType(source, R.id.btnActive, "field 'btnActive'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgInterestedMale, "field 'imgInterestedMale' and method 'onViewClicked'");
    target.imgInterestedMale = Utils.castView(view, R.id.imgInterestedMale, "field 'imgInterestedMale'", ImageView.class);
    view7f0a0211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgInterestedFeMale, "field 'imgInterestedFeMale' and method 'onViewClicked'");
    target.imgInterestedFeMale = Utils.castView(view, R.id.imgInterestedFeMale, "field 'imgInterestedFeMale'", ImageView.class);
    view7f0a0210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Unlike the message and like switches above, pushnotificationNewMatches gets no click
    // listener, and so it has no place in unbind's listener cleanup.
    target.pushnotificationNewMatches = Utils.findRequiredViewAsType(source, R.id.pushnotificationNewMatches, "field 'pushnotificationNewMatches'", SwitchButton.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.layoutShowAge = Utils.findRequiredViewAsType(source, R.id.layoutShowAge, "field 'layoutShowAge'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call fails fast instead of dereferencing the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above trips on any later call.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity no longer holds the
    // views after unbind. A field added to the constructor needs a matching line here.
    target.btnDone = null;
    target.switchActive = null;
    target.ageHint = null;
    target.rangeSeekBarAge = null;
    target.seekbarRange = null;
    target.seekbarContainer = null;
    target.religionGridView = null;
    target.bornGridView = null;
    target.switchshowAge = null;
    target.pushnotificationMessage = null;
    target.pushnotificationLike = null;
    target.btnTermse = null;
    target.btnPrivacy = null;
    target.btnDeleteAccount = null;
    target.btnSignOut = null;
    target.container = null;
    target.btnActive = null;
    target.imgInterestedMale = null;
    target.imgInterestedFeMale = null;
    target.pushnotificationNewMatches = null;
    target.fragmentContainer = null;
    target.layoutShowAge = null;

    // Each anonymous listener captures target, so removing it stops a view that outlives this
    // binding from holding on to the activity.
    view7f0a00d7.setOnClickListener(null);
    view7f0a00d7 = null;
    view7f0a0339.setOnClickListener(null);
    view7f0a0339 = null;
    view7f0a02ce.setOnClickListener(null);
    view7f0a02ce = null;
    view7f0a02cd.setOnClickListener(null);
    view7f0a02cd = null;
    view7f0a010d.setOnClickListener(null);
    view7f0a010d = null;
    view7f0a00f9.setOnClickListener(null);
    view7f0a00f9 = null;
    view7f0a00d4.setOnClickListener(null);
    view7f0a00d4 = null;
    view7f0a0109.setOnClickListener(null);
    view7f0a0109 = null;
    view7f0a0211.setOnClickListener(null);
    view7f0a0211 = null;
    view7f0a0210.setOnClickListener(null);
    view7f0a0210 = null;
  }
}
