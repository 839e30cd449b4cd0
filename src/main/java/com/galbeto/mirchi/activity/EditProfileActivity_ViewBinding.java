/*
 * Connects EditProfileActivity to the views in its window. Each widget the activity needs is
 * looked up by resource id, checked for the expected type and stored in a field of the activity.
 * Twenty-one of those views also get a debouncing click listener, and every listener forwards to
 * the same target.onViewClicked, which then has to tell them apart by the clicked view. The
 * activity's layout must already be set when the binding is built, because every lookup is
 * required. unbind() reverses everything once: it clears the activity's fields, removes the
 * listeners and forbids a second call.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.view.UnderlineTextView;

/**
 * One instance serves one activity for one layout inflation. It holds the activity until unbind()
 * and keeps its own references to the clickable views so their listeners can be removed later.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * This is the bound activity, or null once unbind() has run. unbind() checks this null to
     * detect a repeated call.
     */
    private EditProfileActivity target;

    /**
     * The views given a click listener in the constructor, kept only so unbind() can set their
     * listeners back to null. A view that gets a new listener must also get a field here and a
     * matching pair of lines in unbind(), or its listener, which captures the activity, outlives
     * the binding.
     */
    private View btnDoneClick;
    private View layoutCountryBornClick;
    private View layoutEducationClick;
    private View layoutCareerClick;
    private View layoutReligionClick;
    private View layoutCommunityClick;
    private View layoutLanguagesClick;
    private View layoutHeightClick;
    private View layoutInterestClick;
    private View layoutDrinkClick;
    private View layoutPersonalityClick;
    private View layoutInstagramClick;
    private View layoutTikTokClick;
    private View layoutGenderClick;
    private View layoutSmokeClick;
    private View btnWhatsIsThisClick;
    private View btnVideoCameraClick;
    private View deleteAvtarVideoClick;
    private View btnAddPromptsClick;
    private View vegetarianYesClick;
    private View vegetarianNoClick;

    /**
     * Uses the window's decor view as the root, so the lookups cover the whole window. This only
     * works after setContentView; called earlier, the first required lookup fails with an
     * exception instead of leaving a field null.
     */
    public EditProfileActivity_ViewBinding(EditProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view that contains the activity's layout. Lookups run in the order
     * written. If a lookup fails partway, the exception leaves the earlier fields and listeners in
     * place, and no binding object is returned to unbind them.
     */
    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        // The same local is reused for each clickable view: first the untyped lookup, then the
        // cast into the activity field, then the listener.
        View view;
        // findRequiredView throws if the id is missing under source. The description string only
        // supplies the message for that error; it lists both the field and the click method that
        // depend on this view.
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onViewClicked'");
        // castView throws if the view found is not a TextView, instead of storing a view of the
        // wrong type. The untyped view was fetched first because the listener below only needs a
        // View.
        target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
        // This is the same object as target.btnDone. It is kept separately because unbind() nulls
        // the activity field before it removes the listeners.
        btnDoneClick = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled. A double tap on Done therefore reaches the activity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener passes on the clicked view itself. onViewClicked can switch on
                // clickedView.getId() across every clickable view in this class, since all of them
                // use this same method.
                target.onViewClicked(clickedView);
            }
        });
        // Views that only display or collect data are looked up with the type check in one step
        // and get no listener. The RecyclerView and ListView are bound here as widgets only; their
        // adapters are set elsewhere.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.draggableRecyclerView = Utils.findRequiredViewAsType(source, R.id.draggableRecyclerView, "field 'draggableRecyclerView'", RecyclerView.class);
        target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", TextView.class);
        target.txtCountryBorn = Utils.findRequiredViewAsType(source, R.id.txtCountryBorn, "field 'txtCountryBorn'", TextView.class);
        // From here on, most profile attributes follow one pattern. A TextView shows the current
        // value, and the LinearLayout around it is the clickable row that calls onViewClicked,
        // which can open an editor for that value.
        view = Utils.findRequiredView(source, R.id.layoutCountryBorn, "field 'layoutCountryBorn' and method 'onViewClicked'");
        target.layoutCountryBorn = Utils.castView(view, R.id.layoutCountryBorn, "field 'layoutCountryBorn'", LinearLayout.class);
        layoutCountryBornClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // etAbout and its counter are bound as separate views. Nothing here connects them, so any
        // counting is done by the activity.
        target.etAbout = Utils.findRequiredViewAsType(source, R.id.etAbout, "field 'etAbout'", EditText.class);
        target.etAboutCountText = Utils.findRequiredViewAsType(source, R.id.etAboutCountText, "field 'etAboutCountText'", TextView.class);
        target.etSchool = Utils.findRequiredViewAsType(source, R.id.etSchool, "field 'etSchool'", EditText.class);
        target.txtEducation = Utils.findRequiredViewAsType(source, R.id.txtEducation, "field 'txtEducation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutEducation, "field 'layoutEducation' and method 'onViewClicked'");
        target.layoutEducation = Utils.castView(view, R.id.layoutEducation, "field 'layoutEducation'", LinearLayout.class);
        layoutEducationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // etCareer is bound as a TextView even though its name suggests an input field. Code in
        // the activity that uses it must treat it as a TextView.
        target.etCareer = Utils.findRequiredViewAsType(source, R.id.etCareer, "field 'etCareer'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutCareer, "field 'layoutCareer' and method 'onViewClicked'");
        target.layoutCareer = Utils.castView(view, R.id.layoutCareer, "field 'layoutCareer'", LinearLayout.class);
        layoutCareerClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtReligion = Utils.findRequiredViewAsType(source, R.id.txtReligion, "field 'txtReligion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutReligion, "field 'layoutReligion' and method 'onViewClicked'");
        target.layoutReligion = Utils.castView(view, R.id.layoutReligion, "field 'layoutReligion'", LinearLayout.class);
        layoutReligionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtCommunity = Utils.findRequiredViewAsType(source, R.id.txtCommunity, "field 'txtCommunity'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutCommunity, "field 'layoutCommunity' and method 'onViewClicked'");
        target.layoutCommunity = Utils.castView(view, R.id.layoutCommunity, "field 'layoutCommunity'", LinearLayout.class);
        layoutCommunityClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtLanguages = Utils.findRequiredViewAsType(source, R.id.txtLanguages, "field 'txtLanguages'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutLanguages, "field 'layoutLanguages' and method 'onViewClicked'");
        target.layoutLanguages = Utils.castView(view, R.id.layoutLanguages, "field 'layoutLanguages'", LinearLayout.class);
        layoutLanguagesClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtHeight = Utils.findRequiredViewAsType(source, R.id.txtHeight, "field 'txtHeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutHeight, "field 'layoutHeight' and method 'onViewClicked'");
        target.layoutHeight = Utils.castView(view, R.id.layoutHeight, "field 'layoutHeight'", LinearLayout.class);
        layoutHeightClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtIntention = Utils.findRequiredViewAsType(source, R.id.txtIntention, "field 'txtIntention'", TextView.class);
        // The view with id layoutIntention is stored in the field layoutInterest and its click
        // holder layoutInterestClick. Inside onViewClicked, a click on this row arrives with id
        // R.id.layoutIntention.
        view = Utils.findRequiredView(source, R.id.layoutIntention, "field 'layoutInterest' and method 'onViewClicked'");
        target.layoutInterest = Utils.castView(view, R.id.layoutIntention, "field 'layoutInterest'", LinearLayout.class);
        layoutInterestClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtDrink = Utils.findRequiredViewAsType(source, R.id.txtDrink, "field 'txtDrink'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutDrink, "field 'layoutDrink' and method 'onViewClicked'");
        target.layoutDrink = Utils.castView(view, R.id.layoutDrink, "field 'layoutDrink'", LinearLayout.class);
        layoutDrinkClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtPersonality = Utils.findRequiredViewAsType(source, R.id.txtPersonality, "field 'txtPersonality'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutPersonality, "field 'layoutPersonality' and method 'onViewClicked'");
        target.layoutPersonality = Utils.castView(view, R.id.layoutPersonality, "field 'layoutPersonality'", LinearLayout.class);
        layoutPersonalityClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // txtInstagram and txtTikTok are typed as EditText, unlike the other txt fields. Their
        // values are typed directly, while their surrounding rows still report clicks through
        // onViewClicked.
        target.txtInstagram = Utils.findRequiredViewAsType(source, R.id.txtInstagram, "field 'txtInstagram'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layoutInstagram, "field 'layoutInstagram' and method 'onViewClicked'");
        target.layoutInstagram = Utils.castView(view, R.id.layoutInstagram, "field 'layoutInstagram'", LinearLayout.class);
        layoutInstagramClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtTikTok = Utils.findRequiredViewAsType(source, R.id.txtTikTok, "field 'txtTikTok'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layoutTikTok, "field 'layoutTikTok' and method 'onViewClicked'");
        target.layoutTikTok = Utils.castView(view, R.id.layoutTikTok, "field 'layoutTikTok'", LinearLayout.class);
        layoutTikTokClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // container and promptsListView are only looked up; binding them adds no listener and no
        // adapter.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.promptsListView = Utils.findRequiredViewAsType(source, R.id.promptsListView, "field 'promptsListView'", ListView.class);
        target.txtGender = Utils.findRequiredViewAsType(source, R.id.txtGender, "field 'txtGender'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutGender, "field 'layoutGender' and method 'onViewClicked'");
        target.layoutGender = Utils.castView(view, R.id.layoutGender, "field 'layoutGender'", LinearLayout.class);
        layoutGenderClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.txtSmoke = Utils.findRequiredViewAsType(source, R.id.txtSmoke, "field 'txtSmoke'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layoutSmoke, "field 'layoutSmoke' and method 'onViewClicked'");
        target.layoutSmoke = Utils.castView(view, R.id.layoutSmoke, "field 'layoutSmoke'", LinearLayout.class);
        layoutSmokeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The cast target is the app's own UnderlineTextView. A plain TextView with this id in the
        // layout would fail the type check here.
        view = Utils.findRequiredView(source, R.id.btnWhatsIsThis, "field 'btnWhatsIsThis' and method 'onViewClicked'");
        target.btnWhatsIsThis = Utils.castView(view, R.id.btnWhatsIsThis, "field 'btnWhatsIsThis'", UnderlineTextView.class);
        btnWhatsIsThisClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // btnVideoCamera is a LinearLayout, not a button widget. The cast requires the layout to
        // declare it as one.
        view = Utils.findRequiredView(source, R.id.btnVideoCamera, "field 'btnVideoCamera' and method 'onViewClicked'");
        target.btnVideoCamera = Utils.castView(view, R.id.btnVideoCamera, "field 'btnVideoCamera'", LinearLayout.class);
        btnVideoCameraClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.imgVideoThumb = Utils.findRequiredViewAsType(source, R.id.imgVideoThumb, "field 'imgVideoThumb'", ImageView.class);
        // The field and id keep the spelling deleteAvtarVideo. A click on this view reaches
        // onViewClicked with R.id.deleteAvtarVideo.
        view = Utils.findRequiredView(source, R.id.deleteAvtarVideo, "field 'deleteAvtarVideo' and method 'onViewClicked'");
        target.deleteAvtarVideo = Utils.castView(view, R.id.deleteAvtarVideo, "field 'deleteAvtarVideo'", ImageView.class);
        deleteAvtarVideoClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.imgCountryBorn = Utils.findRequiredViewAsType(source, R.id.imgCountryBorn, "field 'imgCountryBorn'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnAddPrompts, "field 'btnAddPrompts' and method 'onViewClicked'");
        target.btnAddPrompts = Utils.castView(view, R.id.btnAddPrompts, "field 'btnAddPrompts'", TextView.class);
        btnAddPromptsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // vegetarianYes and vegetarianNo are two separate ImageViews with separate listeners. Both
        // call onViewClicked, so the activity decides which choice is selected by checking the
        // clicked view's id.
        view = Utils.findRequiredView(source, R.id.vegetarianYes, "field 'vegetarianYes' and method 'onViewClicked'");
        target.vegetarianYes = Utils.castView(view, R.id.vegetarianYes, "field 'vegetarianYes'", ImageView.class);
        vegetarianYesClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vegetarianNo, "field 'vegetarianNo' and method 'onViewClicked'");
        target.vegetarianNo = Utils.castView(view, R.id.vegetarianNo, "field 'vegetarianNo'", ImageView.class);
        vegetarianNoClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // layoutVegetarian, the container of the two choices, gets no listener; only the two
        // images inside it are clickable.
        target.layoutVegetarian = Utils.findRequiredViewAsType(source, R.id.layoutVegetarian, "field 'layoutVegetarian'", LinearLayout.class);
        // The field name differs from the id fragment_container; the description string records
        // the field name for the error message.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        // The id scrollView is stored in the field spelled scrollview.
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollview'", ScrollView.class);
        target.txtCustomGender = Utils.findRequiredViewAsType(source, R.id.txtCustomGender, "field 'txtCustomGender'", TextView.class);
        // lnr_age is the last lookup. If any earlier lookup threw, this field and all fields after
        // the failed one remain unset in the activity.
        target.lnr_age = Utils.findRequiredViewAsType(source, R.id.lnr_age, "field 'lnr_age'", LinearLayout.class);
    }

    /**
     * Detaches the activity from its views. Call it once, when the activity no longer uses them,
     * such as during its destruction. After it returns, every bound field of the activity is null,
     * so any later use of those fields by the activity fails with a NullPointerException.
     */
    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        // A second call throws instead of silently doing nothing, because the first call already
        // set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its activity reference first. If something below fails, a retry still
        // reports that bindings were cleared and does not run again.
        this.target = null;

        // Clears the activity's references to its views. Every field set in the constructor is
        // nulled here, including those without a listener.
        target.btnDone = null;
        target.toolbar = null;
        target.draggableRecyclerView = null;
        target.txtAge = null;
        target.txtCountryBorn = null;
        target.layoutCountryBorn = null;
        target.etAbout = null;
        target.etAboutCountText = null;
        target.etSchool = null;
        target.txtEducation = null;
        target.layoutEducation = null;
        target.etCareer = null;
        target.layoutCareer = null;
        target.txtReligion = null;
        target.layoutReligion = null;
        target.txtCommunity = null;
        target.layoutCommunity = null;
        target.txtLanguages = null;
        target.layoutLanguages = null;
        target.txtHeight = null;
        target.layoutHeight = null;
        target.txtIntention = null;
        target.layoutInterest = null;
        target.txtDrink = null;
        target.layoutDrink = null;
        target.txtPersonality = null;
        target.layoutPersonality = null;
        target.txtInstagram = null;
        target.layoutInstagram = null;
        target.txtTikTok = null;
        target.layoutTikTok = null;
        target.container = null;
        target.promptsListView = null;
        target.txtGender = null;
        target.layoutGender = null;
        target.txtSmoke = null;
        target.layoutSmoke = null;
        target.btnWhatsIsThis = null;
        target.btnVideoCamera = null;
        target.imgVideoThumb = null;
        target.deleteAvtarVideo = null;
        target.imgCountryBorn = null;
        target.btnAddPrompts = null;
        target.vegetarianYes = null;
        target.vegetarianNo = null;
        target.layoutVegetarian = null;
        target.fragmentContainer = null;
        target.scrollview = null;
        target.txtCustomGender = null;
        target.lnr_age = null;

        // Each listener is an anonymous class that captures target. Setting it to null removes the
        // path from the view back to the activity. The holder fields are nulled afterwards, so
        // this block assumes the constructor set all of them; otherwise the first missing one
        // throws a NullPointerException.
        btnDoneClick.setOnClickListener(null);
        btnDoneClick = null;
        layoutCountryBornClick.setOnClickListener(null);
        layoutCountryBornClick = null;
        layoutEducationClick.setOnClickListener(null);
        layoutEducationClick = null;
        layoutCareerClick.setOnClickListener(null);
        layoutCareerClick = null;
        layoutReligionClick.setOnClickListener(null);
        layoutReligionClick = null;
        layoutCommunityClick.setOnClickListener(null);
        layoutCommunityClick = null;
        layoutLanguagesClick.setOnClickListener(null);
        layoutLanguagesClick = null;
        layoutHeightClick.setOnClickListener(null);
        layoutHeightClick = null;
        layoutInterestClick.setOnClickListener(null);
        layoutInterestClick = null;
        layoutDrinkClick.setOnClickListener(null);
        layoutDrinkClick = null;
        layoutPersonalityClick.setOnClickListener(null);
        layoutPersonalityClick = null;
        layoutInstagramClick.setOnClickListener(null);
        layoutInstagramClick = null;
        layoutTikTokClick.setOnClickListener(null);
        layoutTikTokClick = null;
        layoutGenderClick.setOnClickListener(null);
        layoutGenderClick = null;
        layoutSmokeClick.setOnClickListener(null);
        layoutSmokeClick = null;
        // The remaining pairs follow the constructor's listener order. Each holder is read once
        // more to remove its listener and is then dropped.
        btnWhatsIsThisClick.setOnClickListener(null);
        btnWhatsIsThisClick = null;
        btnVideoCameraClick.setOnClickListener(null);
        btnVideoCameraClick = null;
        deleteAvtarVideoClick.setOnClickListener(null);
        deleteAvtarVideoClick = null;
        btnAddPromptsClick.setOnClickListener(null);
        btnAddPromptsClick = null;
        // The two vegetarian choices are cleared separately, since each had its own listener.
        vegetarianYesClick.setOnClickListener(null);
        vegetarianYesClick = null;
        // This is the last listener holder. After it, the binding holds no views and no activity,
        // and any further unbind() call fails at the null check.
        vegetarianNoClick.setOnClickListener(null);
        vegetarianNoClick = null;
    }
}
