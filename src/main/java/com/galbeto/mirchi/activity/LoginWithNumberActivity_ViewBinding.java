/*
 * Looks up each view the login activity needs, by id, from a root view and stores it in the
 * matching field of the activity. It then attaches one debouncing click listener to each of twelve
 * clickable views, and every listener forwards to the activity's single onViewClicked method.
 * Unbind reverses both steps, nulling the activity's fields and detaching the listeners, and a
 * second call to unbind throws. The activity itself must branch on the clicked view's id, since
 * all twelve clicks arrive at the same method.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.hbb20.CountryCodePicker;

import in.aabhasjindal.otptextview.OtpTextView;

/**
 * Holds the bound activity and the twelve clicked views between construction and unbind, so the
 * listeners set here can be removed later.
 */
public class LoginWithNumberActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a second call.
   */
  private LoginWithNumberActivity target;

  /**
   * Each of these click-view fields keeps the exact view a listener was attached to, even when the
   * activity's own field for it is later nulled, so unbind can still detach the listener.
   */
  private View btnBackClickView;

  private View btnContinueClickView;

  private View btnContinueOtpClickView;

  private View btnContinueFirstNameClickView;

  private View btnContinueEmailClickView;

  private View btnContinueGenderClickView;

  private View btnContinueBrithdayClickView;

  private View btnMaleClickView;

  private View btnFemaleClickView;

  private View btnMoreOptionClickView;

  private View btnManClickView;

  private View btnWomenClickView;

  public LoginWithNumberActivity_ViewBinding(LoginWithNumberActivity target) {
    // Uses the window's decor view as the search root, so the whole window is searched; the
    // activity's content view must already be set, or the required lookups below find nothing and
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding runs top to bottom, and if any required id is missing from source or has an unexpected
   * type, Butter Knife throws and the remaining fields stay unset.
   */
  public LoginWithNumberActivity_ViewBinding(final LoginWithNumberActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message if the id is not found under
    // source.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView and fails with the field name in its
    // message if the layout declares a different widget type.
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    // Kept separately from target.btnBack because unbind nulls the activity field before it
    // detaches this listener.
    btnBackClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been re-enabled, which keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed through unchanged, so onViewClicked can tell the buttons
        // apart only by that view, for example its id.
        target.onViewClicked(clickedView);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call, for views that only
    // need a field and no click listener.
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", CountryCodePicker.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onViewClicked'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", ImageView.class);
    btnContinueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutInputNumber = Utils.findRequiredViewAsType(source, R.id.layoutInputNumber, "field 'layoutInputNumber'", LinearLayout.class);
    // OtpTextView comes from the otptextview library, so the layout must declare that class for
    // the cast to succeed.
    target.etInputOtp = Utils.findRequiredViewAsType(source, R.id.etInputOtp, "field 'etInputOtp'", OtpTextView.class);
    view = Utils.findRequiredView(source, R.id.btnContinueOtp, "field 'btnContinueOtp' and method 'onViewClicked'");
    target.btnContinueOtp = Utils.castView(view, R.id.btnContinueOtp, "field 'btnContinueOtp'", ImageView.class);
    btnContinueOtpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutInputOtp = Utils.findRequiredViewAsType(source, R.id.layoutInputOtp, "field 'layoutInputOtp'", LinearLayout.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnContinueFirstName, "field 'btnContinueFirstName' and method 'onViewClicked'");
    target.btnContinueFirstName = Utils.castView(view, R.id.btnContinueFirstName, "field 'btnContinueFirstName'", ImageView.class);
    btnContinueFirstNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutFirstName = Utils.findRequiredViewAsType(source, R.id.layoutFirstName, "field 'layoutFirstName'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnContinueEmail, "field 'btnContinueEmail' and method 'onViewClicked'");
    target.btnContinueEmail = Utils.castView(view, R.id.btnContinueEmail, "field 'btnContinueEmail'", ImageView.class);
    btnContinueEmailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layoutEmail, "field 'layoutEmail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnContinueGender, "field 'btnContinueGender' and method 'onViewClicked'");
    target.btnContinueGender = Utils.castView(view, R.id.btnContinueGender, "field 'btnContinueGender'", ImageView.class);
    btnContinueGenderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutGender = Utils.findRequiredViewAsType(source, R.id.layoutGender, "field 'layoutGender'", LinearLayout.class);
    // These three date fields are bound as EditText, so the layout must use EditText or a subclass
    // for each, whatever their names suggest.
    target.btnMonth = Utils.findRequiredViewAsType(source, R.id.btnMonth, "field 'btnMonth'", EditText.class);
    target.btnDate = Utils.findRequiredViewAsType(source, R.id.btnDate, "field 'btnDate'", EditText.class);
    target.btnYear = Utils.findRequiredViewAsType(source, R.id.btnYear, "field 'btnYear'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnContinueBrithday, "field 'btnContinueBrithday' and method 'onViewClicked'");
    target.btnContinueBrithday = Utils.castView(view, R.id.btnContinueBrithday, "field 'btnContinueBrithday'", ImageView.class);
    btnContinueBrithdayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutBrithday = Utils.findRequiredViewAsType(source, R.id.layoutBrithday, "field 'layoutBrithday'", LinearLayout.class);
    // Two container views, mainView and viewContainer, are bound as fields only; no listener is
    // attached to either.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btnMale, "field 'btnMale' and method 'onViewClicked'");
    target.btnMale = Utils.castView(view, R.id.btnMale, "field 'btnMale'", TextView.class);
    btnMaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFemale, "field 'btnFemale' and method 'onViewClicked'");
    target.btnFemale = Utils.castView(view, R.id.btnFemale, "field 'btnFemale'", TextView.class);
    btnFemaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutGenderView = Utils.findRequiredViewAsType(source, R.id.layoutGenderView, "field 'layoutGenderView'", LinearLayout.class);
    target.txtMoreText = Utils.findRequiredViewAsType(source, R.id.txtMoreText, "field 'txtMoreText'", TextView.class);
    target.updownIcon = Utils.findRequiredViewAsType(source, R.id.updownIcon, "field 'updownIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnMoreOption, "field 'btnMoreOption' and method 'onViewClicked'");
    // btnMoreOption is cast to LinearLayout rather than a button type; any view class can take a
    // click listener, so the whole row receives the click.
    target.btnMoreOption = Utils.castView(view, R.id.btnMoreOption, "field 'btnMoreOption'", LinearLayout.class);
    btnMoreOptionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etInputGender = Utils.findRequiredViewAsType(source, R.id.etInputGender, "field 'etInputGender'", EditText.class);
    // Only the RecyclerView is bound here; its adapter and layout manager are not set in this
    // class.
    target.customGenderRecyclerView = Utils.findRequiredViewAsType(source, R.id.customGenderRecyclerView, "field 'customGenderRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnMan, "field 'btnMan' and method 'onViewClicked'");
    target.btnMan = Utils.castView(view, R.id.btnMan, "field 'btnMan'", TextView.class);
    btnManClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWomen, "field 'btnWomen' and method 'onViewClicked'");
    target.btnWomen = Utils.castView(view, R.id.btnWomen, "field 'btnWomen'", TextView.class);
    btnWomenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.layoutShowMoreView = Utils.findRequiredViewAsType(source, R.id.layoutShowMoreView, "field 'layoutShowMoreView'", LinearLayout.class);
    // After this line every field listed in unbind has been assigned, which is what unbind relies
    // on when it nulls them and detaches the listeners.
    target.layoutCutomGenderView = Utils.findRequiredViewAsType(source, R.id.layoutCutomGenderView, "field 'layoutCutomGenderView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local and then clearing this.target first means a repeated call sees null and
    // throws, instead of clearing an activity twice.
    LoginWithNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so the view tree is no
    // longer kept reachable through the activity.
    target.btnBack = null;
    target.etCountryCode = null;
    target.etNumber = null;
    target.btnContinue = null;
    target.layoutInputNumber = null;
    target.etInputOtp = null;
    target.btnContinueOtp = null;
    target.layoutInputOtp = null;
    target.etFirstName = null;
    target.btnContinueFirstName = null;
    target.layoutFirstName = null;
    target.etEmail = null;
    target.btnContinueEmail = null;
    target.layoutEmail = null;
    target.btnContinueGender = null;
    target.layoutGender = null;
    target.btnMonth = null;
    target.btnDate = null;
    target.btnYear = null;
    target.btnContinueBrithday = null;
    target.layoutBrithday = null;
    target.mainView = null;
    target.viewContainer = null;
    target.btnMale = null;
    target.btnFemale = null;
    target.layoutGenderView = null;
    target.txtMoreText = null;
    target.updownIcon = null;
    target.btnMoreOption = null;
    target.etInputGender = null;
    target.customGenderRecyclerView = null;
    target.btnMan = null;
    target.btnWomen = null;
    target.layoutShowMoreView = null;
    target.layoutCutomGenderView = null;

    // Each anonymous listener captured the activity as target, so setting the listener to null
    // breaks the path from these views back to the activity.
    btnBackClickView.setOnClickListener(null);
    btnBackClickView = null;
    btnContinueClickView.setOnClickListener(null);
    btnContinueClickView = null;
    btnContinueOtpClickView.setOnClickListener(null);
    btnContinueOtpClickView = null;
    btnContinueFirstNameClickView.setOnClickListener(null);
    btnContinueFirstNameClickView = null;
    btnContinueEmailClickView.setOnClickListener(null);
    btnContinueEmailClickView = null;
    btnContinueGenderClickView.setOnClickListener(null);
    btnContinueGenderClickView = null;
    btnContinueBrithdayClickView.setOnClickListener(null);
    btnContinueBrithdayClickView = null;
    btnMaleClickView.setOnClickListener(null);
    btnMaleClickView = null;
    btnFemaleClickView.setOnClickListener(null);
    btnFemaleClickView = null;
    btnMoreOptionClickView.setOnClickListener(null);
    btnMoreOptionClickView = null;
    btnManClickView.setOnClickListener(null);
    btnManClickView = null;
    btnWomenClickView.setOnClickListener(null);
    btnWomenClickView = null;
  }
}
