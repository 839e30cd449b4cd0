/*
 * Connects ProfileEditSelectionActivity's view fields to the views in its layout and sends clicks
 * from nine of them to the activity's single onViewClicked handler. The constructor looks up each
 * resource id under a root view, casts the view to the field's declared type and stores it on the
 * target. Views that get a click handler are also kept in this object's own fields. unbind
 * reverses this work once: it clears every bound field on the activity and detaches each stored
 * listener, and a second call throws.
 */
package com.galbeto.mirchi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbeto.mirchi.R;

public class ProfileEditSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect that the bindings
     * were already cleared.
     */
    private ProfileEditSelectionActivity target;

    /**
     * The nine views that received listeners are kept here, apart from the activity's fields, so
     * unbind can still reach them to detach the listeners after it has nulled the target's fields.
     */
    private View viewDone;
    private View viewBack;
    private View viewSave;
    private View viewMale;
    private View viewFemale;
    private View viewMoreOption;
    private View viewMan;
    private View viewWomen;
    private View viewIcBack;

    /**
     * Searches from the window's decor view, so the activity must already have set its content
     * view; otherwise the required lookups below fail.
     */
    public ProfileEditSelectionActivity_ViewBinding(ProfileEditSelectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: with ButterKnife's Utils, an absent id or a view of the wrong
     * class throws IllegalStateException naming the field from the description string, so the
     * layout must hold all twenty-three ids with matching types.
     */
    public ProfileEditSelectionActivity_ViewBinding(final ProfileEditSelectionActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.selectedCount = Utils.findRequiredViewAsType(source, R.id.selectedCount, "field 'selectedCount'", TextView.class);
        target.chooseLimit = Utils.findRequiredViewAsType(source, R.id.chooseLimit, "field 'chooseLimit'", TextView.class);
        // Views with a click handler take two steps: find the plain View, then cast it for the
        // field, keeping the uncast reference so the listener can be removed later.
        view = Utils.findRequiredView(source, R.id.btnDone, "field 'btnDone' and method 'onViewClicked'");
        target.btnDone = Utils.castView(view, R.id.btnDone, "field 'btnDone'", TextView.class);
        viewDone = view;
        // DebouncingOnClickListener ignores a click that arrives before the re-enable posted by
        // the previous debounced click has run, which absorbs double taps; each listener hands the
        // clicked view to onViewClicked, which must tell the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are assigned directly and are not kept here, since unbind
        // only has to null their field.
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutMainView = Utils.findRequiredViewAsType(source, R.id.layoutMainView, "field 'layoutMainView'", LinearLayout.class);
        target.layoutCutomGenderView = Utils.findRequiredViewAsType(source, R.id.layoutCutomGenderView, "field 'layoutCutomGenderView'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", TextView.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMale, "field 'btnMale' and method 'onViewClicked'");
        target.btnMale = Utils.castView(view, R.id.btnMale, "field 'btnMale'", TextView.class);
        viewMale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnFemale, "field 'btnFemale' and method 'onViewClicked'");
        target.btnFemale = Utils.castView(view, R.id.btnFemale, "field 'btnFemale'", TextView.class);
        viewFemale = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMoreOption, "field 'btnMoreOption' and method 'onViewClicked'");
        // Unlike the other buttons, this one is cast to LinearLayout, so the layout must declare a
        // LinearLayout or a subclass under this id.
        target.btnMoreOption = Utils.castView(view, R.id.btnMoreOption, "field 'btnMoreOption'", LinearLayout.class);
        viewMoreOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.customGenderRecyclerView = Utils.findRequiredViewAsType(source, R.id.customGenderRecyclerView, "field 'customGenderRecyclerView'", RecyclerView.class);
        target.layoutShowMoreView = Utils.findRequiredViewAsType(source, R.id.layoutShowMoreView, "field 'layoutShowMoreView'", LinearLayout.class);
        target.txtMoreText = Utils.findRequiredViewAsType(source, R.id.txtMoreText, "field 'txtMoreText'", TextView.class);
        target.updownIcon = Utils.findRequiredViewAsType(source, R.id.updownIcon, "field 'updownIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btnMan, "field 'btnMan' and method 'onViewClicked'");
        target.btnMan = Utils.castView(view, R.id.btnMan, "field 'btnMan'", TextView.class);
        viewMan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWomen, "field 'btnWomen' and method 'onViewClicked'");
        target.btnWomen = Utils.castView(view, R.id.btnWomen, "field 'btnWomen'", TextView.class);
        viewWomen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutGenderView = Utils.findRequiredViewAsType(source, R.id.layoutGenderView, "field 'layoutGenderView'", LinearLayout.class);
        target.etInputGender = Utils.findRequiredViewAsType(source, R.id.etInputGender, "field 'etInputGender'", EditText.class);
        // Resource id ic_btn_back is bound to the field icBtnBack; the description string names
        // the field, so a lookup error reports icBtnBack.
        view = Utils.findRequiredView(source, R.id.ic_btn_back, "field 'icBtnBack' and method 'onViewClicked'");
        target.icBtnBack = Utils.castView(view, R.id.ic_btn_back, "field 'icBtnBack'", ImageView.class);
        viewIcBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProfileEditSelectionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field work, so any later unbind call reaches the exception above.
        this.target = null;

        // Nulling each field stops the activity from holding its views after unbind; activity code
        // that touches these fields afterwards gets null.
        target.txtTitle = null;
        target.selectedCount = null;
        target.chooseLimit = null;
        target.btnDone = null;
        target.listview = null;
        target.container = null;
        target.fragmentContainer = null;
        target.btnBack = null;
        target.layoutMainView = null;
        target.layoutCutomGenderView = null;
        target.btnSave = null;
        target.btnMale = null;
        target.btnFemale = null;
        target.btnMoreOption = null;
        target.customGenderRecyclerView = null;
        target.layoutShowMoreView = null;
        target.txtMoreText = null;
        target.updownIcon = null;
        target.btnMan = null;
        target.btnWomen = null;
        target.layoutGenderView = null;
        target.etInputGender = null;
        target.icBtnBack = null;

        // The anonymous listeners capture the activity, so removing them from the views drops the
        // views' references back to it before the stored references are released.
        viewDone.setOnClickListener(null);
        viewDone = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewMale.setOnClickListener(null);
        viewMale = null;
        viewFemale.setOnClickListener(null);
        viewFemale = null;
        viewMoreOption.setOnClickListener(null);
        viewMoreOption = null;
        viewMan.setOnClickListener(null);
        viewMan = null;
        viewWomen.setOnClickListener(null);
        viewWomen = null;
        viewIcBack.setOnClickListener(null);
        viewIcBack = null;
    }
}
