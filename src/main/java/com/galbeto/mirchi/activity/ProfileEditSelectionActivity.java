/*
 * Drives one selection screen for a profile field, in either of two modes chosen by an intent
 * flag. In standalone edit mode, Done broadcasts the chosen value under the field title and closes
 * the screen. In signup mode, the same activity walks through a fixed chain of steps: Gender,
 * CountryBorn, EducationLavel, Religion, Community, Languages, Height, Intention, Drink, Smoke,
 * Personality. Each Done saves the current answer to preferences under the step's key, advances
 * `type` and rebuilds the list through loadData, and Back reloads the previous step's saved
 * answer. After the Personality step and a location permission check, all saved answers are sent
 * in one profile update, whose callback opens the main screen.
 */
package com.galbeto.mirchi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.CustomGenderAdapter;
import com.galbeto.mirchi.adapter.ProfileEditProfileSelectionAdapter;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.EditProfileApi;
import com.galbeto.mirchi.retrofit.api.LocationHelperApi;
import com.galbeto.mirchi.utils.Constant;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the profile API listener only so that updateProfile can end the signup flow; the
 * other callbacks take no action on this screen.
 */
public class ProfileEditSelectionActivity extends BaseActivity implements EditProfileApi.LoginApiCallbackListener {
    private static final String TAG = "ProfileEditSelectionAct";
    @BindView(R.id.ic_btn_back)
    ImageView icBtnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.btnSave)
    TextView btnSave;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.selectedCount)
    TextView selectedCount;
    @BindView(R.id.chooseLimit)
    TextView chooseLimit;
    @BindView(R.id.etInputGender)
    EditText etInputGender;
    @BindView(R.id.btnMale)
    TextView btnMale;
    @BindView(R.id.btnFemale)
    TextView btnFemale;
    @BindView(R.id.btnMoreOption)
    LinearLayout btnMoreOption;
    @BindView(R.id.btnWomen)
    TextView btnWomen;
    @BindView(R.id.btnMan)
    TextView btnMan;
    @BindView(R.id.layoutGenderView)
    LinearLayout layoutGenderView;
    @BindView(R.id.txtMoreText)
    TextView txtMoreText;
    @BindView(R.id.updownIcon)
    ImageView updownIcon;
    @BindView(R.id.customGenderRecyclerView)
    RecyclerView customGenderRecyclerView;
    @BindView(R.id.layoutShowMoreView)
    LinearLayout layoutShowMoreView;
    @BindView(R.id.layoutMainView)
    LinearLayout layoutMainView;
    @BindView(R.id.layoutCutomGenderView)
    LinearLayout layoutCutomGenderView;
    private ProfileEditProfileSelectionAdapter profileEditProfileSelectionAdapter;
    private CustomGenderAdapter customGenderAdapter;
    /**
     * True while the screen is stepping through signup; it is read from the intent once and
     * decides both what Done does and what Back does.
     */
    private boolean follow_signup_steps;
    /**
     * Title of the field currently shown, compared against the Constant field names; in signup
     * mode it is reassigned on each step, so it also records which step is current.
     */
    private String type;
    /**
     * Comma-separated prior answer for the current field; loadData parses it into `selected`, and
     * Back replaces it with the answer stored for the previous step.
     */
    private String selection;
    private EditProfileApi editProfileApi;
    /**
     * Gender code picked on the gender screen: 0 means none, 1 means male and 2 means female; Done
     * refuses to proceed while it is 0.
     */
    private int gender = 0;
    /**
     * Free-text custom gender passed in by the caller; when it is non-empty, onCreate opens the
     * expanded gender panel with this text filled in.
     */
    private String customGender = "";
    /**
     * Parsed current selection handed to the selection adapter; on the gender screen only its
     * first element is read and written.
     */
    private ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profileeditselectionactivity);
        ButterKnife.bind(this);
        editProfileApi = new EditProfileApi(this);
        // The intent extras must be read before loadData, which needs `type` and `selection`; a
        // missing TITLENAME leaves `type` null, and the equals calls that follow would then fail.
        follow_signup_steps = getIntent().getBooleanExtra(Constant.FOLLOW_SIGNUP_STEPS, false);
        type = getIntent().getStringExtra(Constant.TITLENAME);
        selection = getIntent().getStringExtra(Constant.SELECTION);
        customGender = getIntent().getStringExtra(Constant.CustomGender);
        loadData();
        if (follow_signup_steps) {
            // Marks the user as not logged in for the length of the signup flow; updateProfile
            // sets the flag back to true once the final upload succeeds.
            PreferenceConnector.writeBoolean(this, "IS_LOGIN", false);
            // In signup mode, Done stays hidden until the adapter reports a selection, and the
            // in-layout back arrow shows only on the first (Gender) step.
            btnDone.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.VISIBLE);
            if (type.equals(Constant.Gender)) {
                icBtnBack.setVisibility(View.VISIBLE);
            } else {
                icBtnBack.setVisibility(View.GONE);
            }
        }
        // A prefilled custom gender opens the "More" panel in its expanded state (text "Less",
        // arrow at 270 degrees), matching what the btnMoreOption toggle does.
        if (customGender != null && customGender.length() > 0) {
            etInputGender.setText(customGender);
            etInputGender.setSelection(customGender.length());
            layoutGenderView.setVisibility(View.INVISIBLE);
            layoutShowMoreView.setVisibility(View.VISIBLE);
            txtMoreText.setText("Less");
            updownIcon.setRotation(270f);
        }
        etInputGender.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: ");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "onTextChanged: ");
                // Each keystroke filters the custom gender suggestions by the typed text; this
                // needs customGenderAdapter, which setCuatomGenderAdapter creates only when the
                // screen shows the Gender field.
                customGenderAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "afterTextChanged: ");
            }
        });
    }

    /**
     * Rebuilds the whole screen for the current `type`: it parses the selection, creates a fresh
     * list adapter, switches between the gender layout and the list layout, and loads the matching
     * option array. It is called again after each signup step and after each Back, so it has to
     * rely only on the fields and never on earlier view state.
     */
    private void loadData() {
        txtTitle.setText(type);
        // `selected` is recreated on every call, so a choice held over from the previous step
        // never leaks into the next one.
        selected = new ArrayList<>();
        if (selection != null && selection.length() > 0) {
            // Splits the stored answer on commas and trims each part; for example "English, Hindi"
            // gives ["English", "Hindi"]; an empty or null selection leaves the list empty.
            String selectedData[] = selection.split(",");
            if (selectedData != null) {
                if (selectedData.length > 0) {
                    for (int i = 0; i < selectedData.length; i++) {
                        selected.add(selectedData[i].trim().toString());
                    }
                }
            }
        }

        // A new adapter is made on each call instead of reusing the old one, so the list always
        // matches the option array of the current type.
        profileEditProfileSelectionAdapter = new ProfileEditProfileSelectionAdapter(this);
        listview.setAdapter(profileEditProfileSelectionAdapter);

        // Gender uses its own button-based layout with the custom gender row and hides the list;
        // every other type uses the list.
        if (type.equals(Constant.Gender)) {
            layoutMainView.setVisibility(View.GONE);
            layoutCutomGenderView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            setCuatomGenderAdapter();
        } else {
            layoutCutomGenderView.setVisibility(View.GONE);
            layoutMainView.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
        }

        // Each branch loads the option array named for its field, together with the parsed
        // selection and the signup flag; only the numeric arguments and the boolean differ.
        // Community passes 2, Languages and Personality pass 4, the rest pass 1, and only
        // CountryBorn passes true. A type that matches none of these leaves the adapter with no
        // data.
        if (type.equals(Constant.CountryBorn)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "born_array"), selected, 1, 1, true, follow_signup_steps);
        } else if (type.equals(Constant.Gender)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "gender"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.EducationLavel)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "education_names_array"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.Religion)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "religion_array"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.Community)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "community_array"), selected, 1, 2, false, follow_signup_steps);
        } else if (type.equals(Constant.Languages)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "language_array"), selected, 1, 4, false, follow_signup_steps);
        } else if (type.equals(Constant.Height)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "height_array"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.Intention)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "intention_array"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.Drink)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "drink_array"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.Smoke)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "smoke_array"), selected, 1, 1, false, follow_signup_steps);
        } else if (type.equals(Constant.Personality)) {
            profileEditProfileSelectionAdapter.addData(Constant.getData(getApplicationContext(), "personality_array"), selected, 1, 4, false, follow_signup_steps);
        }

        // The adapter reports a selection state as a string: "-1" hides Done and "1" shows it; any
        // other value leaves Done as it is.
        profileEditProfileSelectionAdapter.setItemClickCallback(new OnClickCallback<String, String, String, Integer>() {
            @Override
            public void onClickCallBack(String selectData, String selectedname, String selectionState, Integer pos) {
                if (selectionState.equals("-1")) {
                    btnDone.setVisibility(View.INVISIBLE);
                } else if (selectionState.equals("1")) {
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Syncs the gender buttons with the current selection, then fills the horizontal suggestion
     * strip; tapping a suggestion puts its text into the custom gender field.
     */
    public void setCuatomGenderAdapter() {
        setGender();
        customGenderAdapter = new CustomGenderAdapter(this);
        customGenderRecyclerView.setHasFixedSize(true);
        customGenderRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        customGenderRecyclerView.setAdapter(customGenderAdapter);
        customGenderAdapter.addData(Constant.getData(getApplicationContext(), "custom_gender_array"));
        customGenderAdapter.setItemClickCallback(new OnClickCallback<String, Integer, String, String>() {
            @Override
            public void onClickCallBack(String selectData, Integer position, String selectedname, String extra) {
                etInputGender.setText(selectData);
                // Moves the cursor to the end of the text that was just inserted, as onCreate does
                // for a prefilled custom gender.
                etInputGender.setSelection(selectData.length());
            }
        });
    }

    /**
     * Redraws both pairs of gender buttons from the first selected value and sets `gender` to
     * match, accepting capitalised and lower-case spellings. With an empty selection it resets all
     * four buttons to normal but leaves `gender` unchanged. A first value that is neither male nor
     * female changes nothing at all.
     */
    private void setGender() {
        if (selected != null && selected.size() > 0) {
            String value = selected.get(0);
            if (value.equals("Male") || value.equals("male")) {
                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_selected));
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_selected));
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                gender = 1;
                // A recognised prior choice already counts as a valid answer, so Save is shown in
                // the accent colour at once.
                btnSave.setTextColor(getResources().getColor(R.color.colorAccent));
            } else if (value.equals("Female") || value.equals("female")) {
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_selected));
                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_selected));
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                gender = 2;
                btnSave.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        } else {
            btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
            btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
            btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
            btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
        }
    }


    /**
     * Routes each bound view to its action; btnDone and btnSave share one handler, and so do the
     * two back buttons.
     */
    @OnClick({R.id.ic_btn_back, R.id.btnDone, R.id.btnMale, R.id.btnFemale, R.id.btnSave, R.id.btnMoreOption, R.id.btnBack,
            R.id.btnWomen, R.id.btnMan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_btn_back:
                btnBackClick();
                break;
            case R.id.btnDone:
                btnDoneClick();
                break;
            // Male/Female and Man/Women are two separate button pairs; each click redraws only its
            // own pair, records the choice in `selected`, and sets the matching `gender` code.
            case R.id.btnMale:
                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_selected));
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                selectGender("Male");
                gender = 1;
                break;
            case R.id.btnFemale:
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_selected));
                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                selectGender("Female");
                gender = 2;
                break;
            case R.id.btnSave:
                btnDoneClick();
                break;
            case R.id.btnBack:
                btnBackClick();
                break;
            case R.id.btnWomen:
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_selected));
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                selectGender("Female");
                gender = 2;
                break;
            case R.id.btnMan:
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_selected));
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                selectGender("Male");
                gender = 1;
                break;
            // Toggles the expanded custom gender panel: expanding hides the basic gender row, and
            // collapsing shows it again and resets the arrow to 90 degrees.
            case R.id.btnMoreOption:
                if (layoutShowMoreView.getVisibility() == View.GONE) {
                    layoutGenderView.setVisibility(View.INVISIBLE);
                    layoutShowMoreView.setVisibility(View.VISIBLE);
                    txtMoreText.setText("Less");
                    updownIcon.setRotation(270f);
                } else {
                    layoutShowMoreView.setVisibility(View.GONE);
                    txtMoreText.setText("More");
                    updownIcon.setRotation(90f);
                    layoutGenderView.setVisibility(View.VISIBLE);
                }
                // Either way, switching panels throws away the current choice and the custom text,
                // sets Save to grey and `gender` to 0, so the user has to pick again in the panel
                // now shown.
                selected = new ArrayList<>();
                etInputGender.setText("");
                btnSave.setTextColor(getResources().getColor(R.color.grey));
                gender = 0;
                setGender();
                break;
        }
    }

    /**
     * The parameter shadows the `gender` field, so this method updates only the `selected` list
     * and the Save colour; callers set the numeric code themselves.
     */
    public void selectGender(String gender){
        if (selected != null && selected.size() > 0) {
            // Keeps the list to one entry: an existing first value is replaced, and an empty list
            // gets one appended.
            selected.set(0, gender);
        }else {
            selected.add(gender);
        }
        btnSave.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Outside signup, Back just closes the screen. During signup it steps one link back in the
     * chain, reads that step's saved answer from preferences into `selection`, and rebuilds the
     * screen through loadData. Back from Gender leaves the activity.
     */
    private void btnBackClick() {
        if (follow_signup_steps) {
            btnDone.setVisibility(View.VISIBLE);
            if (type.equals(Constant.Gender)) {
                finish();
                return;
            } else if (type.equals(Constant.CountryBorn)) {
                // Going back to Gender swaps the visible layouts and redraws the buttons at once;
                // loadData then parses the stored gender and redraws them again from the fresh
                // selection.
                layoutCutomGenderView.setVisibility(View.VISIBLE);
                layoutMainView.setVisibility(View.GONE);
                selection = PreferenceConnector.readString(this, Constant.Gender, "");
                type = Constant.Gender;
                setGender();
            } else if (type.equals(Constant.EducationLavel)) {
                selection = PreferenceConnector.readString(this, Constant.CountryBorn, "");
                type = Constant.CountryBorn;
            } else if (type.equals(Constant.Religion)) {
                selection = PreferenceConnector.readString(this, Constant.EducationLavel, "");
                type = Constant.EducationLavel;
            } else if (type.equals(Constant.Community)) {
                selection = PreferenceConnector.readString(this, Constant.Religion, "");
                type = Constant.Religion;
            } else if (type.equals(Constant.Languages)) {
                selection = PreferenceConnector.readString(this, Constant.Community, "");
                type = Constant.Community;
            } else if (type.equals(Constant.Height)) {
                selection = PreferenceConnector.readString(this, Constant.Languages, "");
                type = Constant.Languages;
            } else if (type.equals(Constant.Intention)) {
                selection = PreferenceConnector.readString(this, Constant.Height, "");
                type = Constant.Height;
            } else if (type.equals(Constant.Drink)) {
                selection = PreferenceConnector.readString(this, Constant.Intention, "");
                type = Constant.Intention;
            } else if (type.equals(Constant.Smoke)) {
                selection = PreferenceConnector.readString(this, Constant.Drink, "");
                type = Constant.Drink;
            } else if (type.equals(Constant.Personality)) {
                selection = PreferenceConnector.readString(this, Constant.Smoke, "");
                type = Constant.Smoke;
            }
            // Runs for every signup step except Gender, which has already returned, so the
            // previous step comes back with its stored answer preselected.
            loadData();
        } else {
            finish();
        }
    }

    /**
     * Confirms the current step. In signup mode it saves the answer and advances `type`; on the
     * last step it builds and sends the profile. In edit mode it broadcasts the result and closes.
     */
    private void btnDoneClick() {
        // When the custom panel is collapsed, the custom text field is cleared first, so a custom
        // gender is saved or sent only while that panel is open.
        if(layoutShowMoreView.getVisibility() != View.VISIBLE && customGenderAdapter != null){
            etInputGender.setText("");
        }
        if (follow_signup_steps) {
            // An empty adapter selection ends the call with no effect; this check applies to the
            // Gender step as well.
            if (profileEditProfileSelectionAdapter.getSelection().length() == 0) {
                return;
            }
            selection = "";
            follow_signup_steps = true;
            btnDone.setVisibility(View.INVISIBLE);
            // Captured before the branches run, because every non-final branch overwrites `type`
            // with the next step.
            boolean isPersonality = type.equals(Constant.Personality);
            if (type.equals(Constant.Gender)) {
                // A custom gender is stored only when it has non-whitespace text. Because of the
                // early return below, the step advances only after male or female has been picked.
                if(etInputGender.getText().toString().trim().length() > 0){
                    PreferenceConnector.writeString(this,Constant.CustomGender,etInputGender.getText().toString());
                }
                if (gender == 1 ) {
                    PreferenceConnector.writeString(this, Constant.Gender, "Male");
                } else if ( gender == 2) {
                    PreferenceConnector.writeString(this, Constant.Gender, "Female");
                }else{
                    return;
                }
                type = Constant.CountryBorn;
            } else if (type.equals(Constant.CountryBorn)) {
                PreferenceConnector.writeString(this, Constant.CountryBorn, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.EducationLavel;
            } else if (type.equals(Constant.EducationLavel)) {
                PreferenceConnector.writeString(this, Constant.EducationLavel, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Religion;
            } else if (type.equals(Constant.Religion)) {
                PreferenceConnector.writeString(this, Constant.Religion, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Community;
            } else if (type.equals(Constant.Community)) {
                PreferenceConnector.writeString(this, Constant.Community, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Languages;
            } else if (type.equals(Constant.Languages)) {
                PreferenceConnector.writeString(this, Constant.Languages, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Height;
            } else if (type.equals(Constant.Height)) {
                PreferenceConnector.writeString(this, Constant.Height, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Intention;
            } else if (type.equals(Constant.Intention)) {
                PreferenceConnector.writeString(this, Constant.Intention, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Drink;
            } else if (type.equals(Constant.Drink)) {
                PreferenceConnector.writeString(this, Constant.Drink, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Smoke;
            } else if (type.equals(Constant.Smoke)) {
                PreferenceConnector.writeString(this, Constant.Smoke, profileEditProfileSelectionAdapter.getSelection());
                type = Constant.Personality;
            } else if (type.equals(Constant.Personality)) {
                // The final answer is saved before the permission check. If the check has to ask,
                // the method returns with `type` still set to Personality, and
                // onRequestPermissionsResult calls it again after a grant, which saves the answer
                // again and continues to the upload.
                PreferenceConnector.writeString(this, Constant.Personality, profileEditProfileSelectionAdapter.getSelection());
                //api call  to update profile
                if (!checkPermission()) {
                    return;
                }
                // Every answer is read back from preferences rather than from fields, because each
                // step stored its own answer under its type key.
                String gender = PreferenceConnector.readString(this, Constant.Gender, "");
                String countryBorn = PreferenceConnector.readString(this, Constant.CountryBorn, "");
                String educationLavel = PreferenceConnector.readString(this, Constant.EducationLavel, "");
                String religion = PreferenceConnector.readString(this, Constant.Religion, "");
                String community = PreferenceConnector.readString(this, Constant.Community, "");
                String languages = PreferenceConnector.readString(this, Constant.Languages, "");
                String height = PreferenceConnector.readString(this, Constant.Height, "");
                String intention = PreferenceConnector.readString(this, Constant.Intention, "");
                String drink = PreferenceConnector.readString(this, Constant.Drink, "");
                String smoke = PreferenceConnector.readString(this, Constant.Smoke, "");
                String personality = PreferenceConnector.readString(this, Constant.Personality, "");
                String customGender = PreferenceConnector.readString(this, Constant.CustomGender, "");

                try {
                    JSONObject jsonObject = new JSONObject();
                    // Keeps the part before the first space and adds a closing quote, so "5'7\""
                    // stays "5'7\"" for the inch conversion below.
                    String heightToSEnd = height.split(" ")[0] + "\"";

                    // Anything other than male is sent as gender 2; interestedIn is always set to
                    // the other code.
                    if (gender.equals("male") || gender.equals("Male") ) {
                        jsonObject.put("gender",  1);
                        jsonObject.put("interestedIn", 2);
                    } else {
                        jsonObject.put("gender",  2);
                        jsonObject.put("interestedIn",  1);
                    }

                    // height is sent in inches, parsed from a feet'inches" value
                    if (heightToSEnd.length() > 0) {
                        // Worked example: "5'7\"" loses its quotes to give "5'7", splits into
                        // ["5", "7"], and yields 5 * 12 + 7 = 67 inches.
                        String heights = heightToSEnd.replace("\"", "");
                        String[] hSplete = heights.split("'");
                        int value = Integer.parseInt(hSplete[0]) * 12;
                        value += Integer.parseInt(hSplete[1]);
                        jsonObject.put("height", value);
                    }

                    jsonObject.put("countryBorn", countryBorn);
                    jsonObject.put("education", educationLavel);
                    jsonObject.put("religion", religion);
                    jsonObject.put("community", community);
                    jsonObject.put("languages", languages);
                    jsonObject.put("interest", intention);
                    jsonObject.put("drink", drink);
                    jsonObject.put("smoke", smoke);
                    // The social handle fields are sent as empty strings from this flow.
                    jsonObject.put("instagram", "");
                    jsonObject.put("tiktok", "");
                    jsonObject.put("personality", personality);
                    jsonObject.put("customGender", customGender);


                    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

                    // The progress indicator shown here is dismissed in updateProfile when the
                    // request completes.
                    Constant.showProgress(this);
                    editProfileApi.updateProfile(this, body, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
             }
            // The final step does not reload the screen; updateProfile then leaves the activity.
            // Every earlier step reloads to show the next field.
            if (!isPersonality) {
                loadData();
            }
            return;
        } else {
            // Edit mode sends the result as a broadcast under the ProfileEditProfileSelection
            // action and carries the field title, so a listener can tell which field changed.
            Intent intent = new Intent(Constant.ProfileEditProfileSelection);
            if (type.equals(Constant.Gender)) {
                // Gender goes out in lower case, with the custom gender always included (an empty
                // string when none was typed); with no gender picked, nothing is sent and the
                // screen stays open.
                if (gender == 1) {
                    intent.putExtra(Constant.SelectionData, "male");
                } else if (gender == 2) {
                    intent.putExtra(Constant.SelectionData, "female");
                }else{
                    return;
                }
                if(etInputGender.getText().toString().trim().length() > 0){
                    intent.putExtra(Constant.CustomGender,etInputGender.getText().toString());
                }else{
                    intent.putExtra(Constant.CustomGender,"");
                }
            } else {
                intent.putExtra(Constant.SelectionData, profileEditProfileSelectionAdapter.getSelection());
            }
            intent.putExtra(Constant.TITLENAME, type);
            sendBroadcast(intent);
            // This reaches btnBackClick, which in edit mode simply finishes the activity.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        btnBackClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here must stay paired with the unregister in onPause: Android throws when
        // an unregistered receiver is unregistered again.
        registerReceiver(newMsgNotificationView, new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMsgNotificationView);
    }

    /**
     * Shows an in-app notification in the fragment container, built from the title, message and
     * type extras of each broadcast received while this screen is resumed.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(fragmentContainer, "id", intent.getStringExtra(Constant.NOTIFICATION_TITLE)
                    , intent.getStringExtra(Constant.NOTIFICATION_MESSAGE), intent.getStringExtra(Constant.NOTIFICATION_TYPE));

        }
    };

    @Override
    public void uploadProfileAvtarmulti(String imagename, String url) {

    }

    @Override
    public void uploadThumbAndVideo(String thumbUrl, String videoUrl) {

    }

    /**
     * Success callback of the final profile upload. It dismisses the progress indicator, closes
     * the login activity if it is still open, and marks the user logged in. It then opens
     * MainActivity with NEW_USER set to false and finishes this screen.
     */
    @Override
    public void updateProfile(User_Data user, boolean isupdate) {
        Constant.dismissProgress();
        if (LoginMainActivity.loginMainActivity != null) {
            LoginMainActivity.loginMainActivity.finish();
        }
        PreferenceConnector.writeBoolean(this, "IS_LOGIN", true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Constant.NEW_USER, false);
        startActivity(intent);
        finish();
    }

    @Override
    public void promptsAnsSucsess(String allPromptAnswerModels, String size) {

    }

    @Override
    public void getAllAnsPrompts(ArrayList<AllPromptAnswerModel> allPromptAnswerModels) {

    }

    @Override
    public void deletPromptSucsess(boolean isdelet) {

    }

    @Override
    public void editPromptSucsess(boolean isEdit) {

    }


    /**
     * Before Android M, permissions are granted at install time, so no runtime check is needed.
     * Otherwise the method asks for fine location with request code 1 and returns false, which
     * makes the caller stop until the result comes back.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//Android M Version
            return true;
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // Case 1 matches the request code used in checkPermission; other codes are ignored.
        switch (permsRequestCode) {
            case 1:

                // permission was granted: fetch the location and finish the signup step
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // On a grant, a location lookup is started and the final Done step runs again
                    // to finish the upload.
                    LocationHelperApi locationHelper = new LocationHelperApi();
                    locationHelper.getLocation(this);
                    btnDoneClick();
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Explain why the permission is needed, then request it again.
                    new AlertDialog.Builder(this)
                            .setTitle("Permissions")
                            .setMessage("Mirchi needs access to your location " +
                                    "so we can show the best selection of users. Please grant us the location permission in the next dialog." +
                                    " We take your privacy very seriously.")
                            .setPositiveButton("Sounds good", (dialog, which) -> checkPermission())
                            .setCancelable(false)
                            .show();
                } else {
                    // Denied with no rationale to show, so no request is made again. The dialog
                    // only dismisses, and the signup stays on the Personality step until Done is
                    // tapped again.
                    new AlertDialog.Builder(this)
                            .setTitle("Permissions")
                            .setMessage("Mirchi cannot function without having access to your location. " +
                                    "If you change your mind, please give Mirchi access to your location from Settings and reopen the app.")
                            .setPositiveButton("Dismiss", null)
                            .setCancelable(false)
                            .show();

                }
                break;
        }
    }

}
