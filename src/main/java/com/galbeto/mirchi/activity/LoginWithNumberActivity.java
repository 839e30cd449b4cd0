/*
 * Runs phone-number sign-in and first-time sign-up as a series of panels inside mainView, and
 * showLayoutView keeps only one of them visible at a time. A valid number starts Firebase phone
 * verification, and the resulting credential (auto-verified or built from the typed OTP) signs the
 * user in to Firebase. The fresh Firebase ID token then goes to the backend through LoginApi,
 * whose callbacks store the returned tokens and fetch the profile. An incomplete profile sends the
 * user through the first name, birthday (18 or over) and gender panels, and updateProfile posts
 * those values. Every path ends in the location permission check and startApp, while btnBackClick
 * reads which panel is visible to decide each backward step.
 */
package com.galbeto.mirchi.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.CustomGenderAdapter;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.apimodel.Authentication;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.LocationHelperApi;
import com.galbeto.mirchi.retrofit.api.LoginApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.NoNetworkView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CountryCodePicker;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the asynchronous results of every loginApi call through the
 * LoginApi.LoginApiCallbackListener methods below, so the sign-in chain continues inside those
 * callbacks rather than after the calls return.
 */
public class LoginWithNumberActivity extends BaseActivity implements LoginApi.LoginApiCallbackListener {
    private static final String TAG = "LoginWithNumberActivity";
    /**
     * Chosen gender: "" means nothing is selected. The four gender buttons set it to "male" or
     * "female", the More/Less toggle clears it, btnContinueGender refuses to go on while it is
     * empty, and updateProfile turns it into numeric codes.
     */
    private String gender = "";

    @BindView(R.id.btnMan)
    TextView btnMan;
    @BindView(R.id.btnWomen)
    TextView btnWomen;
    @BindView(R.id.btnMale)
    TextView btnMale;
    @BindView(R.id.btnFemale)
    TextView btnFemale;
    @BindView(R.id.btnContinue)
    ImageView btnContinue;

    @BindView(R.id.customGenderRecyclerView)
    RecyclerView customGenderRecyclerView;

    @BindView(R.id.btnContinueFirstName)
    ImageView btnContinueFirstName;

    @BindView(R.id.etFirstName)
    EditText etFirstName;

    @BindView(R.id.layoutFirstName)
    LinearLayout layoutFirstName;

    @BindView(R.id.etCountryCode)
    CountryCodePicker etCountryCode;

    @BindView(R.id.etNumber)
    EditText etNumber;

    @BindView(R.id.layoutInputNumber)
    LinearLayout layoutInputNumber;

    @BindView(R.id.layoutInputOtp)
    LinearLayout layoutInputOtp;

    @BindView(R.id.etInputOtp)
    OtpTextView etInputOtp;

    @BindView(R.id.btnContinueOtp)
    ImageView btnContinueOtp;

    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnContinueEmail)
    ImageView btnContinueEmail;
    @BindView(R.id.btnContinueBrithday)
    ImageView btnContinueBrithday;
    @BindView(R.id.layoutBrithday)
    LinearLayout layoutBrithday;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.btnMoreOption)
    LinearLayout btnMoreOption;
    @BindView(R.id.btnContinueGender)
    ImageView btnContinueGender;
    @BindView(R.id.layoutGender)
    LinearLayout layoutGender;
    @BindView(R.id.layoutCutomGenderView)
    LinearLayout layoutCutomGenderView;
    @BindView(R.id.layoutGenderView)
    LinearLayout layoutGenderView;
    @BindView(R.id.view_container)
    FrameLayout viewContainer;
    @BindView(R.id.layoutEmail)
    LinearLayout layoutEmail;

    /**
     * The month, day and year fields are EditTexts despite their names; their text watchers move
     * focus forward and set the birthday continue button's look through setdate.
     */
    @BindView(R.id.btnMonth)
    EditText btnMonth;
    @BindView(R.id.btnDate)
    EditText btnDate;
    @BindView(R.id.btnYear)
    EditText btnYear;
    @BindView(R.id.etInputGender)
    EditText etInputGender;
    @BindView(R.id.layoutShowMoreView)
    LinearLayout layoutShowMoreView;
    @BindView(R.id.txtMoreText)
    TextView txtMoreText;
    @BindView(R.id.updownIcon)
    ImageView updownIcon;
    private FirebaseAuth mAuth;
    /**
     * Set only in onCodeSent, so it stays null until the SMS code is sent; both OTP paths pass it
     * to PhoneAuthProvider.getCredential.
     */
    private String mVerificationId;
    private CustomGenderAdapter customGenderAdapter;
    private LoginApi loginApi;
    /**
     * Holds the latest phone credential, either the one handed over by auto-verification or one
     * built from the entered OTP.
     */
    private PhoneAuthCredential mCredential = null;

    /**
     * Saved from onCodeSent together with the verification id.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken;

    /**
     * Built in onCreate, before any click can reach verifyPhoneNumber, which reports back through
     * these callbacks.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginwithnumberactivity);
        ButterKnife.bind(this);
        loginApi = new LoginApi(this);
        mAuth = FirebaseAuth.getInstance();
        btnYear.setClickable(false);
        btnMonth.setClickable(false);
        btnDate.setClickable(false);

        // Links the picker to the number field so the picker can check validity and build the full
        // international number from what is typed there; isValidFullNumber and
        // getFullNumberWithPlus depend on this link.
        etCountryCode.registerCarrierNumberEditText(etNumber);


        setCuatomGenderAdapter();
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                Log.d(TAG, "onVerificationCompleted:" + credential);

                Constant.dismissProgress();
                mCredential = credential;
                signInWithPhoneAuthCredential(mCredential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.w(TAG, "onVerificationFailed", e);
                Constant.dismissProgress();

                String text;
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    text = "Invalid number. Please make sure you've typed your number correctly.";
                    Toast.makeText(LoginWithNumberActivity.this, text, Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    text = "Request limit exceeded. Please try again later or use another method to log in.";
                    Toast.makeText(LoginWithNumberActivity.this, text, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                Log.d(TAG, "onCodeSent:" + verificationId);
                Constant.dismissProgress();
                mVerificationId = verificationId;
                mResendToken = token;
                showLayoutView(R.id.layoutInputOtp);
            }
        };


        etInputOtp.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
            }

            @Override
            public void onOTPComplete(String otp) {
                // fired when user has entered the OTP fully.
                Constant.showProgress(LoginWithNumberActivity.this);
                mCredential = PhoneAuthProvider.getCredential(mVerificationId, etInputOtp.getOTP().toString());
                signInWithPhoneAuthCredential(mCredential);
            }
        });


        // Only switches the continue button between its selected and normal artwork; the real gate
        // is the isValidFullNumber check in the btnContinue click.
        etCountryCode.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                if (isValidNumber) {
                    btnContinue.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));

                } else {
                    btnContinue.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_normal));
                }
            }
        });


        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A non-empty name gets the heavy font and the selected button, and an empty field
                // goes back to the light oblique font and the normal button; the button art is a
                // hint only, since btnContinueFirstName checks the length again.
                Log.e(TAG, "onTextChanged: " + s);
                if (s.length() > 0) {
                    etFirstName.setTypeface(Constant.setAvenirHeavyFont(getApplicationContext()));

                    btnContinueFirstName.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));
                } else {
                    etFirstName.setTypeface(Constant.setAvenirLightObliqueFont(getApplicationContext()));
                    btnContinueFirstName.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_normal));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e(TAG, "onTextChanged: " + s);
                // The button looks selected only when the text passes isValidEmail; for example
                // "a@b" leaves it normal, because the pattern wants a dot-separated domain.
                if (s.length() > 0 && isValidEmail(etEmail.getText())) {
                    etEmail.setTypeface(Constant.setAvenirHeavyFont(getApplicationContext()));

                    btnContinueEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));
                } else {
                    etEmail.setTypeface(Constant.setAvenirLightObliqueFont(getApplicationContext()));
                    btnContinueEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_normal));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // setdate runs on every change in any of the three birthday fields, so the button
                // art always reflects all three at once.
                setdate();
                if (s.length() > 0) {
                    btnMonth.setTypeface(Constant.setAvenirHeavyFont(getApplicationContext()));
                } else {
                    btnMonth.setTypeface(Constant.setCamphorProLightFont(getApplicationContext()));
                }

                // Two characters complete the month, so focus jumps to the day field; for example,
                // typing "0" then "8" moves the cursor on after the "8".
                if (s.length() == 2) {
                    Selection.setSelection(btnDate.getText(), btnDate.getSelectionStart());
                    btnDate.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        btnDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setdate();
                if (s.length() > 0) {
                    btnDate.setTypeface(Constant.setAvenirHeavyFont(getApplicationContext()));
                } else {
                    btnDate.setTypeface(Constant.setCamphorProLightFont(getApplicationContext()));
                }
                // Two day characters move focus on to the year field, which has no further field
                // to jump to.
                if (s.length() == 2) {
                    Selection.setSelection(btnYear.getText(), btnYear.getSelectionStart());
                    btnYear.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The year is the last field, so its watcher only refreshes setdate and the font.
                setdate();
                if (s.length() > 0) {
                    btnYear.setTypeface(Constant.setAvenirHeavyFont(getApplicationContext()));
                } else {
                    btnYear.setTypeface(Constant.setCamphorProLightFont(getApplicationContext()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }


    /**
     * Purely visual: the button looks selected only when the trimmed month and day have exactly 2
     * characters and the year has exactly 4. For example, a month of "8" keeps it normal. The
     * numeric range check happens in the btnContinueBrithday click.
     */
    private void setdate() {

        if (!(btnMonth.getText().toString().trim().length() == 2) || !(btnDate.getText().toString().trim().length() == 2)
                || !(btnYear.getText().toString().trim().length() == 4)) {
            btnContinueBrithday.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_normal));
        } else {
            btnContinueBrithday.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));
        }
    }


    /**
     * ButterKnife routes the click of every listed id here, and the switch on the view id picks
     * the step.
     */
    @OnClick({R.id.btnContinue, R.id.btnContinueGender, R.id.btnContinueFirstName, R.id.btnContinueOtp, R.id.btnBack, R.id.btnContinueEmail, R.id.btnMan, R.id.btnWomen
            , R.id.btnMoreOption, R.id.btnContinueBrithday, R.id.btnMale, R.id.btnFemale})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btnContinueBrithday:

                // The back arrow is shown before validation, so it appears even when a toast
                // rejects the birthday.
                hideKeyboard(btnDate);
                btnBack.setVisibility(View.VISIBLE);
                if (btnDate.getText().length() > 0 && btnMonth.getText().length() > 0 && btnYear.getText().length() > 0) {

                    // Year must be positive, month 1 to 12 and day 1 to 31 before getAge runs. For
                    // example, 13/01/2000 fails on the month and gets the "valid birthday" toast.
                    if (Integer.parseInt(btnYear.getText().toString().trim()) > 0 && Integer.parseInt(btnMonth.getText().toString().trim()) > 0
                            && Integer.parseInt(btnMonth.getText().toString().trim()) <= 12
                            && Integer.parseInt(btnDate.getText().toString().trim()) > 0
                            && Integer.parseInt(btnDate.getText().toString().trim()) <= 31) {

                        int age = getAge(Integer.parseInt(btnYear.getText().toString().trim()),
                                Integer.parseInt(btnMonth.getText().toString().trim()),
                                Integer.parseInt(btnDate.getText().toString().trim()));


                        // Age comes from today's date. For example, born 15 Aug 2006 and checked
                        // on 10 Aug 2024 gives 17, which shows the under-18 toast and keeps the
                        // user on the birthday panel.
                        if (age >= 18) {
                            showLayoutView(R.id.layoutGender);
                        } else {
                            Toast.makeText(this, "You have to be over 18 to use Mirchi.", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(this, "Please enter a valid birthday.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please enter a valid birthday.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Two pairs of gender buttons exist: btnMale/btnFemale use the ic_rounded_gen_*
            // artwork and btnMan/btnWomen use ic_rounded_gender_*. Each button resets only its own
            // partner and sets the same gender string.
            case R.id.btnFemale: {
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_selected));
                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                gender = "female";
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));

                break;
            }
            case R.id.btnMale: {
                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_selected));
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                gender = "male";
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));

                break;
            }

            case R.id.btnMan: {
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_selected));
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                gender = "male";
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));


                break;
            }
            case R.id.btnWomen: {
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_selected));
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                gender = "female";
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_selected));


                break;
            }
            // Swaps between the extra options view and the plain gender view, turning the arrow to
            // 270 or 90 degrees. Every toggle also clears gender, the custom gender text and the
            // artwork of all four buttons, so a choice made in one view never carries into the
            // other.
            case R.id.btnMoreOption: {

                if (layoutShowMoreView.getVisibility() == View.GONE) {
                    layoutGenderView.setVisibility(View.INVISIBLE);
                    layoutShowMoreView.setVisibility(View.VISIBLE);
                    txtMoreText.setText("Less");
                    updownIcon.setRotation(270);
                } else {
                    layoutShowMoreView.setVisibility(View.GONE);
                    txtMoreText.setText("More");
                    updownIcon.setRotation(90);
                    layoutGenderView.setVisibility(View.VISIBLE);
                }
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_next_normal));
                etInputGender.setText("");
                gender = "";

                btnMale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                btnFemale.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gen_normal));
                btnWomen.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));
                btnMan.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_rounded_gender_normal));

                break;
            }
            case R.id.btnContinue:
                // verifyPhoneNumber gets the full "+"-prefixed number and a 60-second timeout.
                // Passing the activity ties the callbacks to its lifecycle. The progress dialog
                // shown here is dismissed by whichever mCallbacks method fires.
                if (etCountryCode.isValidFullNumber()) {
                    hideKeyboard(etCountryCode);
                    btnBack.setVisibility(View.VISIBLE);
                    Constant.showProgress(LoginWithNumberActivity.this);
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            etCountryCode.getFullNumberWithPlus(),        // Phone number to verify
                            60,                 // Timeout duration
                            TimeUnit.SECONDS,   // Unit of timeout
                            LoginWithNumberActivity.this,               // Activity (for callback binding)
                            mCallbacks);        // OnVerificationStateChangedCallbacks

                } else {
                    Toast.makeText(this, "Please enter a valid number.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnContinueFirstName:
                hideKeyboard(etFirstName);
                // Only a non-empty name is required; a name made only of spaces passes here, but
                // updateProfile trims it.
                if (etFirstName.getText().toString().length() > 0) {
                    btnBack.setVisibility(View.VISIBLE);
                    showLayoutView(R.id.layoutBrithday);
                } else {
                    Toast.makeText(this, "Enter firstname.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnContinueOtp:
                // Does nothing, not even a toast, when no code has been sent yet or the OTP is
                // empty.
                if (mVerificationId != null && !mVerificationId.isEmpty()
                        && etInputOtp.getOTP() != null && !etInputOtp.getOTP().isEmpty()) {
                    hideKeyboard(etInputOtp);
                    Constant.showProgress(LoginWithNumberActivity.this);
                    mCredential = PhoneAuthProvider.getCredential(mVerificationId, etInputOtp.getOTP());
                    signInWithPhoneAuthCredential(mCredential);

                }
                break;


            case R.id.btnContinueEmail:
                hideKeyboard(etEmail);
                btnBack.setVisibility(View.VISIBLE);
                // An empty field and a badly formed address get separate toasts; a valid address
                // moves on to the birthday panel.
                if (etEmail.getText().toString().length() > 0) {

                    if (isValidEmail(etEmail.getText())) {
                        showLayoutView(R.id.layoutBrithday);
                    } else {
                        Toast.makeText(this, "Invalid email.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Enter email.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnContinueGender:
                // gender must be set by one of the four buttons. With a network connection the
                // profile is posted; without one, an offline view is laid over the screen instead.
                if (gender.length() > 0) {
                    btnBack.setVisibility(View.VISIBLE);
                    if (Constant.isNetworkConnected(getApplicationContext())) {
                        updateProfile();
                    } else {
                        showNoNetworkView();
                    }

                } else {
                    Toast.makeText(this, "Select gender.",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnBack:
                btnBackClick();
                break;
            default:
                break;

        }
    }

    /**
     * Steps backward according to the panel that is visible now: number panel closes the screen,
     * OTP and first name go back to number entry, birthday goes back to first name, and gender
     * goes back to birthday.
     */
    private void btnBackClick() {

        if (layoutInputNumber.getVisibility() == View.VISIBLE) {
            finish();
        } else if (layoutInputOtp.getVisibility() == View.VISIBLE) {
            layoutInputOtp.setVisibility(View.GONE);
            layoutInputNumber.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        } else if (layoutFirstName.getVisibility() == View.VISIBLE) {
            layoutFirstName.setVisibility(View.GONE);
            layoutInputNumber.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        } else if (layoutBrithday.getVisibility() == View.VISIBLE) {
            layoutBrithday.setVisibility(View.GONE);
            layoutFirstName.setVisibility(View.VISIBLE);
            // The back arrow stays hidden on the first name panel, matching the sign-in paths that
            // hide it when they open that panel.
            btnBack.setVisibility(View.GONE);
        } else if (layoutGender.getVisibility() == View.VISIBLE) {
            layoutGender.setVisibility(View.GONE);
            layoutBrithday.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills a horizontal list from the string array Constant.getData loads under
     * "custom_gender_array". Tapping an item copies its name into etInputGender and puts the
     * cursor at the end, but does not change the gender field.
     */
    public void setCuatomGenderAdapter() {
        customGenderAdapter = new CustomGenderAdapter(this);
        customGenderRecyclerView.setHasFixedSize(true);
        customGenderRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        customGenderRecyclerView.setAdapter(customGenderAdapter);
        customGenderAdapter.addData(Constant.getData(getApplicationContext(), "custom_gender_array"));
        customGenderAdapter.setItemClickCallback(new OnClickCallback<String, Integer, String, String>() {
            @Override
            public void onClickCallBack(String genderName, Integer pos, String s1, String s2) {
                etInputGender.setText(genderName);
                etInputGender.setSelection(genderName.length());
            }
        });

    }

    /**
     * Walks only the direct children of mainView: the child whose id equals viewId becomes VISIBLE
     * and every other child becomes GONE. An id that matches no direct child therefore hides all
     * of them.
     */
    public void showLayoutView(int viewId) {

        int numCount = mainView.getChildCount();
        for (int num = 0; num < numCount; num++) {
            View viewdata = mainView.getChildAt(num);
            if (viewId == viewdata.getId()) {
                viewdata.setVisibility(View.VISIBLE);
            } else {
                viewdata.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false for null or empty input; otherwise the whole text must match Android's
     * EMAIL_ADDRESS pattern, not just part of it.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target)
                && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void showNoNetworkView() {
        // Each call adds a new NoNetworkView to viewContainer and hands it the container through
        // initView.
        NoNetworkView noNetworkView = new NoNetworkView(this);
        viewContainer.addView(noNetworkView);
        noNetworkView.initView(viewContainer);

    }

    /**
     * Signs in to Firebase with the credential and, on success, asks for an ID token to send to
     * the backend. The progress dialog stays up through the whole chain until a later callback
     * dismisses it. On failure, only an invalid code shows a toast.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            FirebaseUser user = mAuth.getCurrentUser();

                            if (user != null ) {
                                // getIdToken(true) forces a refresh, so the backend always
                                // receives a freshly issued token rather than a cached one.
                                user.getIdToken(true).addOnCompleteListener((tokenTask) -> {
                                    if (tokenTask.isSuccessful()) {
                                        String idToken = tokenTask.getResult().getToken();
                                        authenticate(idToken, true);
                                    } else {
                                        Constant.dismissProgress();
                                    }
                                });
                            } else {
                                // Without a current user the flow skips the backend and goes
                                // straight to the first name panel.
                                Constant.dismissProgress();
                                btnBack.setVisibility(View.GONE);
                                showLayoutView(R.id.layoutFirstName);
                            }

                        } else {
                            // Sign in failed, display a message and update the UI

                            Constant.dismissProgress();
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                Toast.makeText(LoginWithNumberActivity.this, "Invalid verification code. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * Posts the Firebase ID token with the client credentials from Constant, as {client_id,
     * client_secret, auth:{idToken, firstName, lastName, age}}. The result arrives in
     * authenticationSucsess or authenticationfail. A JSONException dismisses the progress dialog
     * and sends nothing.
     */
    public void authenticate(String id_token, boolean google) {
        try {
            JSONObject jsonPayload = new JSONObject();
            jsonPayload.put("client_id", Constant.CLIENT_ID);
            jsonPayload.put("client_secret", Constant.CLIENT_SECRET);

            JSONObject authPayload = new JSONObject();
            authPayload.put("idToken", id_token);
            // "-" for the names and 18 for the age are placeholders; getProfile treats a first
            // name of "-" as a profile that still needs the sign-up panels.
            authPayload.put("firstName", "-");
            authPayload.put("lastName", "-");
            authPayload.put("age", 18);


            jsonPayload.put("auth", authPayload);


            RequestBody body = RequestBody.create(MediaType.parse("application/json")
                    , jsonPayload.toString());

            loginApi.authenticationGoogle(LoginWithNumberActivity.this, body);

        } catch (JSONException e) {
            e.printStackTrace();
            Constant.dismissProgress();
        }
    }

    @Override
    public void authenticationSucsess(Authentication authentication) {
        // Stores the refresh token, the expiry value and the access token as a ready-made "Bearer
        // " header before asking for the profile, which then arrives in getProfile.
        PreferenceConnector.writeString(this, "REFRESH_TOKEN",
                authentication.getRefresh_token());
        PreferenceConnector.writeLong(this, "EXPIRES_IN",
                authentication.getExpires_in());
        PreferenceConnector.writeString(this, "API_HEADER",
                "Bearer " + authentication.getAccess_token());
        loginApi.getProfile(this);
    }

    @Override
    public void authenticationfail() {
        // Only logs; nothing here dismisses the progress dialog or changes the panel.
        Log.e(TAG, "authenticationfail: " );
    }

    @Override
    public void getProfile(User_Data user_data) {
        Constant.dismissProgress();
        // When user_data or its avatar URLs are null, only the progress dialog is dismissed and
        // the screen stays where it is.
        if(user_data!=null && user_data.getAvatarUrls()!=null){
            String firstName = user_data.getFirstName();
            ArrayList<String> avtarProfielImgList = new ArrayList<>(Constant.getOnlyProfileImages(user_data.getAvatarUrls()));
            // "-" is the placeholder first name sent on first authentication
            if(avtarProfielImgList.size()==0 || (firstName==null || firstName.equals("-")) ) {
                Constant.dismissProgress();
                btnBack.setVisibility(View.GONE);
                showLayoutView(R.id.layoutFirstName);
            }else {
                checkPermi();
            }
        }
    }

    /**
     * month is 1-based and is shifted to Calendar's 0-based month below. One year is taken off
     * when today's month and day are earlier than the birthday's. For example, born 15 Aug 2006 and
     * checked on 10 Aug 2024 gives 2024 - 2006 = 18, minus one = 17.
     */
    private int getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month - 1, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        // month * 100 + day turns a month and day into one comparable number, with months counted
        // from 0. For example, 10 Aug is 7 * 100 + 10 = 710 and 15 Aug is 715; 710 < 715, so the
        // birthday hasn't come yet and one year is taken off.
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.MONTH) * 100 + dob.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }

        return age;
    }

    public void updateProfile() {
        JSONObject jsonPayload = new JSONObject();
        // The gender string is saved to preferences before the request is built, so it is stored
        // even if the request later fails.
        PreferenceConnector.writeString(this, Constant.Gender, gender);
        try {
            // "male" sends gender 1 and interestedIn 2, and any other value sends gender 2 and
            // interestedIn 1; for example "female" gives gender 2 and interestedIn 1.
            jsonPayload.put("gender", gender.equals("male") ? 1 : 2);
            jsonPayload.put("interestedIn", !gender.equals("male") ? 1 : 2);
            jsonPayload.put("firstName", etFirstName.getText().toString().trim());
            jsonPayload.put("email", etEmail.getText().toString().trim());
            jsonPayload.put("customGender", etInputGender.getText().toString().trim());
            // These parses take the same fields the birthday click already range-checked, since
            // the gender panel only opens after that check passes.
            int year = Integer.parseInt(btnYear.getText().toString().trim());
            int month = Integer.parseInt(btnMonth.getText().toString().trim());
            int day = Integer.parseInt(btnDate.getText().toString().trim());
            jsonPayload.put("age", getAge(year, month, day));

            // Only year, month and day are set, so the other fields keep the current UTC time of
            // day and the date stays the one picked. The result is formatted in UTC, where XXX
            // prints "Z".
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.set(year, month - 1, day);
            Date birthday = calendar.getTime();
            DateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String birthdayText = dateFormat.format(birthday);
            // For example, 08/15/2000 becomes "2000-08-15T" followed by the current UTC time of
            // day, its milliseconds and "Z".
            jsonPayload.put("birthday", birthdayText);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built after the try block, so a JSONException still sends whatever fields
        // were put before it was thrown.
        RequestBody body = RequestBody.create(MediaType.parse("application/json")
                , jsonPayload.toString());
       Constant.showProgress(LoginWithNumberActivity.this);
        loginApi.updateProfile(LoginWithNumberActivity.this, body);


    }

    @Override
    public void updateProfile(User_Data user_data) {
        // Whatever the backend returns, a successful profile update moves straight to the location
        // permission step.
        checkPermi();
    }

    /**
     * Dismisses the progress dialog first. When permission is already held, startApp runs at once;
     * otherwise the request goes out and onRequestPermissionsResult continues the flow.
     */
    public void checkPermi() {
        Constant.dismissProgress();
        if (checkPermission()) {
            startApp();
        }
    }

    public void startApp(){

        // Constant.checkProfileFieldsEmpty decides between two exits: incomplete profiles go to
        // ProfileEditSelectionActivity starting at the country-born field with FOLLOW_SIGNUP_STEPS
        // set. Complete ones get IS_LOGIN set and go to MainActivity with NEW_USER set. Both close
        // this screen.
        if (Constant.checkProfileFieldsEmpty(LoginWithNumberActivity.this)) {
            Intent intent = new Intent(this, ProfileEditSelectionActivity.class);
            intent.putExtra(Constant.TITLENAME, Constant.CountryBorn);
            intent.putExtra(Constant.SELECTION, "");
            intent.putExtra(Constant.FOLLOW_SIGNUP_STEPS, true);
            startActivity(intent);
            finish();

        } else {

            PreferenceConnector.writeBoolean(this, "IS_LOGIN", true);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(Constant.NEW_USER, true);
            startActivity(intent);
            finish();
        }
    }

    private boolean checkPermission() {

        // Runtime permissions only exist from API 23 (M), so older devices count as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false right after asking, because the user's answer arrives later in
        // onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST_CODE.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);

            return false;
        } else {
            return true;
        }

    }


    @Override
    public void onBackPressed() {
        // The system back key follows the same panel-by-panel steps as the on-screen arrow, so it
        // only closes the screen from the number panel.
        btnBackClick();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, since exactly one permission is requested. On a
            // grant, location is fetched through LocationHelperApi and startApp runs.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                LocationHelperApi helper = new LocationHelperApi();
                helper.getLocation(this);
                startApp();


            } else {
                // When a rationale may be shown, the dialog's button calls checkPermission again,
                // so the next answer comes back to this method. If the user blocked further
                // prompts, a dismiss-only dialog appears and the screen stays open.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(this).setTitle("Permissions")
                            .setMessage("Mirchi needs access to your location so we can show the best selection of users. Please grant us the location permission in the next dialog. We take your privacy very seriously.")
                            .setPositiveButton("Sounds good", (dialog, which) -> checkPermission())
                            .setCancelable(false).show();
                } else {
                    new AlertDialog.Builder(this).setTitle("Permissions")
                            .setMessage("Mirchi cannot function without having access to your location. If you change your mind, please give Mirchi access to your location from Settings and reopen the app.")
                            .setPositiveButton("Dismiss", null).setCancelable(false).show();

                }
                return;
            }
        }
    }

    /**
     * Required by LoginApi.LoginApiCallbackListener; left empty in this screen.
     */
    @Override
    public void amazonUploadSucsess(String fileName, String outputPath) {

    }

    /**
     * Required by LoginApi.LoginApiCallbackListener; left empty in this screen.
     */
    @Override
    public void uploadProfileAvtar(String tag) {

    }
}
