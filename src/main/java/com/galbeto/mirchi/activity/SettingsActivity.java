/*
 * Lets a signed-in user edit match filters, notification switches and account state, then saves
 * them to the server. onCreate loads the cached profile from Constant.getProfile and setData
 * copies it into the widgets. Listeners then record edits in the fields distance, imIntrest and
 * changeAgeRange, and saveSettings reads the widgets back into a JSON body for SettingsApi.
 * SettingsApi answers through the callback methods, which dismiss the progress indicator shown
 * before each request and then refresh the screen, close it, or send the user to the login screen.
 * Dialogs stand in front of sign out, deletion and deactivation, and in front of the show-age
 * switch for users without a paid tier.
 */
package com.galbeto.mirchi.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.BornAdapter;
import com.galbeto.mirchi.adapter.ReligionPreferenceAdapter;
import com.galbeto.mirchi.billing.SubscriptionHelper;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.dialog.MirchiBlackDialog;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.model.BornModel;
import com.galbeto.mirchi.model.ReligionPreferenceModel;
import com.galbeto.mirchi.model.apimodel.SaveSettings;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.SettingsApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.RangeSeekBar;
import com.galbeto.mirchi.view.SeekBarCustom;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SettingsApi callback interface, so each request's result arrives as a call to
 * setProfileData, saveSettings or deleteAccountSucsess on this activity.
 */
public class SettingsActivity extends BaseActivity implements SettingsApi.SettingsApiCallbackListener {

    private static final String TAG = "SettingsActivity";
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.btnSignOut)
    RelativeLayout btnSignOut;
    @BindView(R.id.btnTermse)
    RelativeLayout btnTermse;
    @BindView(R.id.btnPrivacy)
    RelativeLayout btnPrivacy;
    @BindView(R.id.btnDeleteAccount)
    RelativeLayout btnDeleteAccount;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.seekbarRange)
    SeekBarCustom seekbarRange;
    @BindView(R.id.rangeSeekBarAge)
    RangeSeekBar rangeSeekBarAge;
    @BindView(R.id.age_hint)
    TextView ageHint;
    @BindView(R.id.imgInterestedMale)
    ImageView imgInterestedMale;
    @BindView(R.id.seekbar_container)
    LinearLayout seekbarContainer;
    @BindView(R.id.imgInterestedFeMale)
    ImageView imgInterestedFeMale;
    @BindView(R.id.pushnotificationNewMatches)
    SwitchButton pushnotificationNewMatches;
    @BindView(R.id.pushnotificationMessage)
    SwitchButton pushnotificationMessage;
    @BindView(R.id.pushnotificationLike)
    SwitchButton pushnotificationLike;
    @BindView(R.id.religionGridView)
    GridView religionGridView;
    @BindView(R.id.bornGridView)
    GridView bornGridView;
    @BindView(R.id.switchActive)
    com.suke.widget.SwitchButton switchActive;
    @BindView(R.id.btnActive)
    RelativeLayout btnActive;
    @BindView(R.id.switchshowAge)
    com.suke.widget.SwitchButton switchshowAge;
    @BindView(R.id.layoutShowAge)
    RelativeLayout layoutShowAge;

    /**
     * Holds the religion grid's selection, which saveSettings reads back through getSelected.
     */
    private ReligionPreferenceAdapter religionPreferenceAdapter;
    /**
     * Holds the country-born grid's selection, which saveSettings reads back through getSelected.
     */
    private BornAdapter bornAdapter;

    /**
     * Kept in a field so the active switch's listener can tell whether the deactivate dialog is
     * already on screen and not stack a second one.
     */
    private Dialog activedialog;
    int[] born = new int[]{
            R.drawable.any_flag,
            R.drawable.united_states_flag,
            R.drawable.united_kngdom_flag,
            R.drawable.canada_flag,
            R.drawable.australia_flag,
            R.drawable.india_flag
    };

    private SettingsApi settingsApi;
    /**
     * Starts as the distance stored in the profile, and the slider only ever replaces it with 2500
     * or 5500. saveSettings sends it as is, so an untouched slider resends the stored value.
     */
    private int distance;
    /**
     * Set to true by any filter edit (age range, distance, religion or born grid), not only by the
     * age range. The saveSettings callback uses it to decide whether to broadcast a refresh.
     */
    private boolean changeAgeRange;


    /**
     * Replaced in onCreate by the cached profile. setData and saveSettings do nothing when it is
     * null.
     */
    public User_Data userData = new User_Data();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingsactivity);
        // Binding has to come before any access to the @BindView fields below.
        ButterKnife.bind(this);
        userData=Constant.getProfile(this);
        settingsApi = new SettingsApi(this);
        // Both adapters are created before setData runs, because setData calls addData on them.
        setReligionPreferenceAdapter();
        setBornAdapter();
        setData();

        // Listeners are attached after setData, so restoring the saved switch and slider state
        // while the screen opens does not show the deactivate dialog or send an activation
        // request.
        switchActive.setOnCheckedChangeListener(new com.suke.widget.SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(com.suke.widget.SwitchButton view, boolean isChecked) {
                // Unchecking does not deactivate by itself. It opens a confirmation, and only that
                // dialog's go-inactive button sends the request.
                if (!isChecked) {
                    if (activedialog == null) {
                        activeDialog();
                    } else if (activedialog != null && !activedialog.isShowing()) {
                        activeDialog();
                    }
                } else {
                    Constant.showProgress(SettingsActivity.this);
                    settingsApi.activateAccount(SettingsActivity.this);
                }
            }
        });

        // With notification while dragging on, the age hint below updates as the thumbs move, not
        // only on release.
        rangeSeekBarAge.setNotifyWhileDragging(true);
        rangeSeekBarAge.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                changeAgeRange = true;
                // A window of five years or fewer is widened by five years on each side. For
                // example, 30 and 33 (a gap of 3) become 25 and 38, while 30 and 36 (a gap of 6)
                // are kept.
                if ((Integer) maxValue - (Integer) minValue > 5) {

                    rangeSeekBarAge.setSelectedMinValue((int) minValue);
                    rangeSeekBarAge.setSelectedMaxValue((int) maxValue);

                } else {
                    if ((Integer) maxValue == 50 && (Integer) minValue == 50) {
                        rangeSeekBarAge.setSelectedMinValue(((int) minValue) - 5);
                        rangeSeekBarAge.setSelectedMaxValue(((int) maxValue) + 5);
                    } else {
                        rangeSeekBarAge.setSelectedMinValue(((int) minValue) - 5);
                        rangeSeekBarAge.setSelectedMaxValue(((int) maxValue) + 5);
                    }
                }
                // The hint here shows the raw maximum, whereas setData shows a maximum of 100 as
                // 50.
                ageHint.setText(rangeSeekBarAge.getSelectedMinValue() + "-" + rangeSeekBarAge.getSelectedMaxValue());
            }
        });

        // Slider position 0 maps to a distance of 2500, position 1 to 5500
        seekbarRange.setOnSeekBarChangeListener(new SeekBarCustom.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(SeekBarCustom view, int value) {
                changeAgeRange = true;
                // Any other slider value leaves distance as it was.
                switch (value) {
                    case 0:
                        distance = 2500;
                        break;
                    case 1:
                        distance = 5500;
                        break;
                }
            }
        });

        switchshowAge.setOnCheckedChangeListener((view, isChecked) -> {
            // When a user without a paid tier turns the switch on, the switch is disabled and taps
            // on its row open the upsell dialog, which turns the switch off again.
            if (SubscriptionHelper.getSubscriptionTier(this).ordinal() <= SubscriptionHelper.SubscriptionTier.NONE.ordinal() && switchshowAge.isChecked()) {
                switchshowAge.setEnabled(false);
                layoutShowAge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAgeDialog();
                    }
                });
            }
        });
    }

    private void setData() {
        if (userData != null) {
            // The active state is read from local preferences, defaulting to true when nothing is
            // stored, not from userData.
            if (PreferenceConnector.readBoolean(getApplicationContext(), "IS_ACTIVE", true)) {
                switchActive.setChecked(true);
            } else {
                switchActive.setChecked(false);
            }

            // A paid tier restores the saved SHOW_AGE choice. Otherwise a switch left on is locked
            // and its row is pointed at the upsell dialog, as the listener in onCreate does.
            if (SubscriptionHelper.getSubscriptionTier(this).ordinal() > SubscriptionHelper.SubscriptionTier.NONE.ordinal()) {
                switchshowAge.setChecked(PreferenceConnector.readBoolean(this, "SHOW_AGE", false));
            } else if (switchshowAge.isChecked()) {
                switchshowAge.setEnabled(false);
                layoutShowAge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAgeDialog();
                    }
                });
            }

            int mMinAgePref = userData.getSettings().getMinAge();
            int maxAgePref = userData.getSettings().getMaxAge();
            distance = userData.getSettings().getDistance();
            // There are three cases. A gap of more than one year is used as stored. Both values at
            // zero, meaning nothing was saved, give 18–20. Otherwise the maximum is raised by
            // five, so 25 and 26 become 25 and 31.
            if (maxAgePref - mMinAgePref > 1) {
                rangeSeekBarAge.setSelectedMinValue(mMinAgePref);
                rangeSeekBarAge.setSelectedMaxValue(maxAgePref);
            } else if (mMinAgePref == 0 && maxAgePref == 0) {
                rangeSeekBarAge.setSelectedMinValue(18);
                rangeSeekBarAge.setSelectedMaxValue(20);
            } else {
                rangeSeekBarAge.setSelectedMinValue(mMinAgePref);
                rangeSeekBarAge.setSelectedMaxValue(maxAgePref + 5);
            }

            final int mMin = rangeSeekBarAge.getSelectedMinValue();
            int mMaX = rangeSeekBarAge.getSelectedMaxValue();
            // Only the hint text shows 100 as 50; the slider itself keeps its selected maximum of
            // 100.
            if (mMaX == 100) {
                mMaX = 50;
            }
            ageHint.setText(mMin + "-" + mMaX);
            // Only the two known distances move the slider. Any other stored value leaves it where
            // the layout put it, but distance still holds that value for saving.
            if (distance == 2500) {
                seekbarRange.setProgress(0);
            } else if (distance == 5500) {
                seekbarRange.setProgress(1);
            }

            // The chosen option gets mark1 and the other gets mark2. A value other than 1 or 2
            // leaves both icons untouched, and imIntrest keeps that value until the user taps one.
            imIntrest = userData.getInterestedIn();
            if (imIntrest == 1) {
                imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.mark1));
                imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.mark2));
            } else if (imIntrest == 2) {
                imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.mark2));
                imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.mark1));
            }

            if (userData.getSettings().getPushes().isMATCH_HAPPENED()) {
                pushnotificationNewMatches.setChecked(true);
            } else {
                pushnotificationNewMatches.setChecked(false);
            }
            if (userData.getSettings().getPushes().isMESSAGE_READY()) {
                pushnotificationMessage.setChecked(true);
            } else {
                pushnotificationMessage.setChecked(false);
            }
            if (userData.getSettings().getPushes().isNEW_LIKE()) {
                pushnotificationLike.setChecked(true);
            } else {
                pushnotificationLike.setChecked(false);
            }

            // The stored religion value is a comma-separated list. It is split and passed to
            // Constant.updateReligionSettings before the grid data is fetched again on the next
            // line.
            if (userData.getSettings().getReligion() != null && userData.getSettings().getReligion().length() > 0) {
                Constant.updateReligionSettings(this, userData.getSettings().getReligion().split(","));
            }
            religionPreferenceAdapter.addData(Constant.getReligionPreferenceData(getApplicationContext(), 0, false));

            // Same as the religion step above, for the stored country-born list.
            if (userData.getSettings().getCountryBorn() != null && userData.getSettings().getCountryBorn().length() > 0) {
                Constant.updateBornSettings(this, userData.getSettings().getCountryBorn().split(","));
            }
            bornAdapter.addData(Constant.getBorneData(getApplicationContext(), 0, false));
        }
    }

    /**
     * Each tap rebuilds the grid's list from Constant using the tapped position. Position 0 also
     * clears RELIGION_PREFERENCE_CHECK and passes false; any other position passes true.
     */
    public void setReligionPreferenceAdapter() {
        religionPreferenceAdapter = new ReligionPreferenceAdapter(this);
        religionGridView.setAdapter(religionPreferenceAdapter);
        religionPreferenceAdapter.addData(Constant.getReligionPreferenceData(getApplicationContext(), 0, false));
        religionPreferenceAdapter.setItemClickCallback(new OnClickCallback<ReligionPreferenceModel, Integer, String, String>() {
            @Override
            public void onClickCallBack(ReligionPreferenceModel type, Integer position, String type2, String message) {
                changeAgeRange = true;
                if (position == 0) {
                    PreferenceConnector.writeBoolean(getApplicationContext(), "RELIGION_PREFERENCE_CHECK", false);
                    religionPreferenceAdapter.addData(Constant.getReligionPreferenceData(getApplicationContext(), position, false));
                } else {
                    religionPreferenceAdapter.addData(Constant.getReligionPreferenceData(getApplicationContext(), position, true));
                }
            }
        });
    }

    /**
     * Works like the religion grid above: position 0 clears BORN_PREFERENCE_CHECK and reloads with
     * false, and other positions reload with true.
     */
    public void setBornAdapter() {
        bornAdapter = new BornAdapter(this);
        bornGridView.setAdapter(bornAdapter);
        bornAdapter.addData(Constant.getBorneData(getApplicationContext(), 0, false));
        bornAdapter.setItemClickCallback(new OnClickCallback<BornModel, Integer, String, String>() {
            @Override
            public void onClickCallBack(BornModel type, Integer position, String type2, String message) {
                changeAgeRange = true;
                if (position == 0) {
                    PreferenceConnector.writeBoolean(getApplicationContext(), "BORN_PREFERENCE_CHECK", false);
                    bornAdapter.addData(Constant.getBorneData(getApplicationContext(), position, false));
                } else {
                    bornAdapter.addData(Constant.getBorneData(getApplicationContext(), position, true));
                }
            }
        });
    }

    /**
     * Ids listed in the annotation that have no case in the switch below get no handling from this
     * method.
     */
    @OnClick({R.id.btnSignOut, R.id.btnTermse, R.id.btnPrivacy, R.id.btnDeleteAccount, R.id.btnDone, R.id.imgInterestedMale, R.id.imgInterestedFeMale, R.id.pushnotificationLike, R.id.pushnotificationMessage, R.id.switchshowAge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSignOut:
                signOut();
                break;
            case R.id.btnTermse:
                try {
                    // The catch keeps the screen alive when startActivity throws, for example
                    // ActivityNotFoundException when no app can open the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms-of-service/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnPrivacy:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy-policy-2/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnDeleteAccount:
                deleteAccountDialog();
                break;
            case R.id.btnDone:
                saveSettings();
                break;
            case R.id.imgInterestedMale:
                // mark1 marks the selected option. The choice is held only in imIntrest until Done
                // sends it.
                imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.mark1));
                imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.mark2));
                imIntrest = 1;
                break;
            case R.id.imgInterestedFeMale:
                imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.mark2));
                imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.mark1));
                imIntrest = 2;
                break;
        }
    }

    /**
     * The session is ended only after the user confirms in this dialog.
     */
    public void signOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to sign out?");
        builder.setPositiveButton("Sign out", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                // Logs out of the Facebook SDK session, then finishes MainActivity through its
                // static reference so pressing back cannot return to it.
                LoginManager.getInstance().logOut();
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.finish();
                }

                // IS_LOGIN is written as false just before clearAllData wipes the stored
                // preferences.
                PreferenceConnector.writeBoolean(SettingsActivity.this, "IS_LOGIN", false);
                PreferenceConnector.clearAllData(getApplicationContext());
                // NEW_TASK together with CLEAR_TOP starts the login screen and removes any
                // activities above an existing instance of it; this activity then finishes itself.
                Intent intent = new Intent(SettingsActivity.this, LoginMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds the request from the widgets' current values rather than from userData, so edits that
     * were never confirmed are still sent.
     */
    private void saveSettings() {
        try {
            if (userData != null) {
                SaveSettings saveSettings = new SaveSettings();
                saveSettings.setInterestedIn(userData.getInterestedIn());
                saveSettings.setSettings(userData.getSettings());
                int mMin = rangeSeekBarAge.getSelectedMinValue();
                int mMax = rangeSeekBarAge.getSelectedMaxValue();
                saveSettings.getSettings().setMaxAge(mMax);
                saveSettings.getSettings().setMinAge(mMin);
                saveSettings.getSettings().setDistance(distance);
                saveSettings.getSettings().getPushes().setMATCH_HAPPENED(pushnotificationNewMatches.isChecked());
                saveSettings.getSettings().getPushes().setMESSAGE_READY(pushnotificationMessage.isChecked());
                saveSettings.getSettings().getPushes().setNEW_LIKE(pushnotificationLike.isChecked());

                String value = religionPreferenceAdapter.getSelected();
                // SHOW_AGE is saved locally before the request goes out, so it stays changed even
                // if the request fails.
                PreferenceConnector.writeBoolean(this, "SHOW_AGE", switchshowAge.isChecked());
                // The religion adapter's string ends in a comma. "Any," is sent as "all";
                // otherwise the last character is dropped, so "Hindu,Sikh," becomes "Hindu,Sikh".
                // A null or empty string sends "".
                if (value != null && value.length() > 0) {
                    if (value.equals("Any,")) {
                        saveSettings.getSettings().setReligion("all");
                    } else {
                        saveSettings.getSettings().setReligion("" + value.substring(0, value.length() - 1));
                    }

                } else {
                    saveSettings.getSettings().setReligion("");
                }

                // A comma is appended so the born value follows the same rules as religion: "Any"
                // becomes "Any," and is sent as "all", while "India" becomes "India," and is cut
                // back to "India".
                String valueBorn = bornAdapter.getSelected() + ",";
                if (valueBorn != null && valueBorn.length() > 0) {
                    if (valueBorn.equals("Any,")) {
                        saveSettings.getSettings().setCountryBorn("all");
                    } else {
                        saveSettings.getSettings().setCountryBorn("" + valueBorn.substring(0, valueBorn.length() - 1));
                    }
                } else {
                    saveSettings.getSettings().setCountryBorn("");
                }

                // Replaces the interestedIn value copied from the profile above with the option
                // chosen on this screen.
                saveSettings.setInterestedIn(imIntrest);
                Gson gson = new Gson();
                // The Gson output is parsed into a JSONObject before it becomes the request body.
                // A JSONException is printed and no request is sent.
                String json = gson.toJson(saveSettings);
                JSONObject jObjfrom = new JSONObject(json);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jObjfrom.toString());
                // The progress indicator appears only once the body is built, so a failed build
                // leaves no spinner on screen.
                Constant.showProgress(this);
                settingsApi.saveSettings(SettingsActivity.this, body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int imIntrest = 1;

    /**
     * Reruns setData on the profile held in userData, repainting every widget. Any listener
     * attached in onCreate can fire during that repaint.
     */
    @Override
    public void setProfileData(User_Data data) {
        Constant.dismissProgress();
        setData();
    }

    /**
     * After a successful save, a refresh broadcast goes out only if a filter was edited, and then
     * the screen closes through back navigation.
     */
    @Override
    public void saveSettings(User_Data data) {
        Constant.dismissProgress();
        if (changeAgeRange) {
            sendBroadcast(new Intent(Constant.REFRESH_MAIN_USER));
        }
        onBackPressed();
    }

    /**
     * Runs after the server confirms deletion and ends the session the same way signOut does once
     * the user confirms.
     */
    @Override
    public void deleteAccountSucsess() {
        Constant.dismissProgress();
        LoginManager.getInstance().logOut();
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.finish();
        }
        PreferenceConnector.writeBoolean(this, "IS_LOGIN", false);
        PreferenceConnector.clearAllData(getApplicationContext());
        Intent intent = new Intent(SettingsActivity.this, LoginMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // As in signOut, both flags are kept. This path adds no CATEGORY_HOME.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; the user must pick delete, go
     * inactive (deactivateAccount with true) or cancel.
     */
    public void deleteAccountDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.delete_account_dialog);
        dialog.setCancelable(false);
        TextView btnGoInactive = dialog.findViewById(R.id.btnGoInactive);
        TextView btnDeleteAccount = dialog.findViewById(R.id.btnDeleteAccount);
        btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Constant.showProgress(SettingsActivity.this);
                settingsApi.deleteAccount(SettingsActivity.this);
            }
        });
        btnGoInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Constant.showProgress(SettingsActivity.this);
                settingsApi.deactivateAccount(SettingsActivity.this, true);
            }
        });
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Cancel re-checks the active switch so it shows active again. Go inactive keeps the switch
     * off and calls deactivateAccount with false, unlike the delete dialog, which passes true.
     */
    public void activeDialog() {
        activedialog = new Dialog(this, R.style.WideDialog90);
        activedialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activedialog.setContentView(R.layout.active_dialog);
        activedialog.setCancelable(false);

        TextView btnCancel = activedialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activedialog.dismiss();
                switchActive.setChecked(true);
            }
        });
        TextView btnGoInactive = activedialog.findViewById(R.id.btnGoInactive);
        btnGoInactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activedialog.dismiss();
                switchActive.setChecked(false);
                Constant.showProgress(SettingsActivity.this);
                settingsApi.deactivateAccount(SettingsActivity.this, false);
            }
        });
        activedialog.show();
    }

    /**
     * Opened from the show-age row. It turns the switch off at once, then offers the two upgrade
     * dialogs or a plain dismiss.
     */
    public void showAgeDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.show_age_dialog);
        dialog.setCancelable(false);
        TextView btnMirchiSelect, btnMirchiBlack, btnNotNow;
        btnMirchiSelect = dialog.findViewById(R.id.btnMirchiSelect);
        btnMirchiBlack = dialog.findViewById(R.id.btnMirchiBlack);
        btnNotNow = dialog.findViewById(R.id.btnNotNow);
        switchshowAge.setChecked(false);
        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(SettingsActivity.this, false, 0);
                mirchiSelectDialog.show();
            }
        });
        btnMirchiBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MirchiBlackDialog mirchiBlackDialog = new MirchiBlackDialog(SettingsActivity.this, false, 0);
                mirchiBlackDialog.show();
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered on every pause.
        registerReceiver(newMsgNotificationView, new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMsgNotificationView);
    }

    /**
     * Shows an in-app banner over fragmentContainer using the title, message and type extras of
     * the NEW_MSG_NOTIFICATIONVIEW broadcast. Because it is registered as not exported, other apps
     * cannot deliver this broadcast to it.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(fragmentContainer, "id", intent.getStringExtra(Constant.NOTIFICATION_TITLE), intent.getStringExtra(Constant.NOTIFICATION_MESSAGE), intent.getStringExtra(Constant.NOTIFICATION_TYPE));
        }
    };
}
