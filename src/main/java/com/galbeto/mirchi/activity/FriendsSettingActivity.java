/*
 * Lets the user edit friend-finding settings: an active switch, an age range, up to three wanted
 * activities shown as chips, and an about text. onCreate loads the cached profile, builds the chip
 * adapter and then fills the form. The switch writes its state only to local preferences. Done
 * sends the settings JSON together with the selected wants and about text through SettingsApi.
 * When that succeeds, the callback broadcasts a radar refresh and leaves the screen. While the
 * screen is in the foreground, a receiver shows in-app message notifications.
 */
package com.galbeto.mirchi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.FlexboxAdapter;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.model.FriendsPreferenceModel;
import com.galbeto.mirchi.model.apimodel.SaveSettings;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.DataProccessor;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.SettingsApi;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.view.RangeSeekBar;
import com.facebook.login.LoginManager;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsSettingActivity extends BaseActivity implements SettingsApi
  .SettingsApiCallbackListener {
  private FrameLayout fragmentContainer;
  private TextView btnDone;
  private SwitchButton switchActive;
  private RangeSeekBar rangeSeekBarAge;
  private RecyclerView religionGridView;
  private FlexboxAdapter friendsPreferenceAdapter;
  private User_Data userData;
  private TextView age_hint;
  private SettingsApi settingsApi;
  private EditText edt_about;
  DataProccessor dataProccessor;
  private TextView txt_count;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.friend_setting);
    dataProccessor=new DataProccessor(this);
    fragmentContainer = findViewById(R.id.fragment_container);
    religionGridView = findViewById(R.id.religionGridView);
    switchActive = findViewById(R.id.switchActive);
    rangeSeekBarAge = findViewById(R.id.rangeSeekBarAge);
    age_hint = findViewById(R.id.age_hint);
    btnDone = findViewById(R.id.btnDone);
    edt_about = findViewById(R.id.edt_about);
    txt_count = findViewById(R.id.txt_count);
    edt_about.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // setData reads the profile again, so this first read is replaced straight away.
    userData = Constant.getProfile(FriendsSettingActivity.this);
    settingsApi = new SettingsApi(this);
    // The adapter must exist before setData, because setData adds preference data to it.
    setReligionPreferenceAdapter();
    setData();
    // Registered after setData, so the switch state set there does not trigger a preference write.
    switchActive.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Both branches only store the flag locally; the progress dialog is shown and dismissed
        // around a synchronous write, and nothing is sent to the server.
        if (!isChecked) {
          Constant.showProgress(FriendsSettingActivity.this);
          switchActive.setChecked(false);
          PreferenceConnector.writeBoolean(FriendsSettingActivity.this, "IS_BESTIE_ACTIVE",
            false);
          Constant.dismissProgress();
        } else {
          Constant.showProgress(FriendsSettingActivity.this);
          PreferenceConnector.writeBoolean(FriendsSettingActivity.this, "IS_BESTIE_ACTIVE",
            true);
          Constant.dismissProgress();
        }
      }
    });

    rangeSeekBarAge.setNotifyWhileDragging(true);
    rangeSeekBarAge.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener()
    {
      @Override
      public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
        //some minimum range of width should be maintainted.
        Integer max = (Integer) maxValue;
        // Keeps a range whose gap exceeds 5 and otherwise widens both ends by 5; for example 30
        // and 35 become 25 and 40. The 50/50 branch widens in the same way as the else branch.
        Integer min = (Integer) minValue;
        if (max - min > 5){
          rangeSeekBarAge.setSelectedMinValue(min);
          rangeSeekBarAge.setSelectedMaxValue(max);
        }else if (max==50&&min==50) {
          Integer minNew= (min  -5);
          Integer maxNew= (max + 5);
          rangeSeekBarAge.setSelectedMinValue(minNew);
          rangeSeekBarAge.setSelectedMaxValue(maxNew);
        }else {
          Integer minNew= (min  -5);
          Integer maxNew= (max + 5);
          rangeSeekBarAge.setSelectedMinValue(minNew);
          rangeSeekBarAge.setSelectedMaxValue(maxNew);
        }
        // Shows the bar's values directly, without the 100-to-50 display mapping that setData
        // applies.
        age_hint.setText(String.valueOf(rangeSeekBarAge.getSelectedMinValue()) + "-" +
          String.valueOf(rangeSeekBarAge.getSelectedMaxValue()));
      }
    });
    btnDone.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveSettings();
      }
    });
    // Shows the selected count out of three and hides the counter when nothing is selected.
    if(friendsPreferenceAdapter.getSelectedList().size()>0){
      txt_count.setVisibility(View.VISIBLE);
      txt_count.setText(friendsPreferenceAdapter.getSelectedList().size()+"/3");
    }else {
      txt_count.setVisibility(View.GONE);
      txt_count.setText("0/3");
    }
  }

  @Override
  public void setProfileData(User_Data profile) {
    Constant.dismissProgress();
    // The fresh profile is re-read into the form.
    setData();
  }

  @Override
  public void saveSettings(User_Data profile) {
    Constant.dismissProgress();
    // Broadcast before leaving so the radar screens reload with the new settings.
    sendBroadcast(new Intent(Constant.REFRESH_RADAR_USER));
    onBackPressed();
  }

  @Override
  public void deleteAccountSucsess() {
    Constant.dismissProgress();
    // Logs out of Facebook, closes the main screen if it exists, clears stored preferences, then
    // starts login in a new task with the back stack cleared.
    LoginManager.getInstance().logOut();
    if(MainActivity.mainActivity!=null){
      MainActivity.mainActivity.finish();
    }
    PreferenceConnector.writeBoolean(this, "IS_LOGIN", false);
    PreferenceConnector.clearAllData(getApplicationContext());
    Intent intent = new Intent(this, LoginMainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  private void setData() {
    // Re-read so the form reflects the latest cached profile, for example after setProfileData.
    userData = Constant.getProfile(FriendsSettingActivity.this);
    if (userData != null) {
      // Defaults to true when the flag has never been stored.
      boolean isactive = PreferenceConnector.readBoolean(getApplicationContext(),
        "IS_BESTIE_ACTIVE", true);
      if (isactive) {
        switchActive.setChecked(true);
      } else {
        switchActive.setChecked(false);
      }
      int min = userData.getSettings().getMinAge();
      int max = userData.getSettings().getMaxAge();
      // Gaps larger than 1 are used as they are; 0 and 0 become 18 to 20; other narrow ranges such
      // as 30 and 31 become 30 to 36.
      if (max-min>1) {
        rangeSeekBarAge.setSelectedMinValue(min);
        rangeSeekBarAge.setSelectedMaxValue(max);
      } else{
        if (min == 0 && max == 0) {
          rangeSeekBarAge.setSelectedMinValue(18);
          rangeSeekBarAge.setSelectedMaxValue(20);
        } else {
          rangeSeekBarAge.setSelectedMinValue(min);
          rangeSeekBarAge.setSelectedMaxValue(max+5);
        }
      }
      int hintMin = rangeSeekBarAge.getSelectedMinValue();
      int hintMax = rangeSeekBarAge.getSelectedMaxValue();
      // Only the hint text maps a selected maximum of 100 to 50; the bar and the saved value keep
      // 100.
      if (hintMax==100){
        hintMax=50;
      }

      age_hint.setText(hintMin + "-" + hintMax);
      // Uses the stored about text unless it equals "DNF", which shows as blank; a non-empty
      // friendshipAbout from the profile overrides it below.
      edt_about.setText(dataProccessor.getStr("aboutme").equals("DNF") ? "" : dataProccessor.getStr("aboutme"));
      if (userData.getWantsToDo() != null && userData.getWantsToDo().length() > 0) {
        // The comma-separated wants are applied before the chip data is rebuilt below, so the
        // chips show them as selected.
        Constant.updateFriendSettings(FriendsSettingActivity.this,userData.getWantsToDo().split(","));
      }
      if (userData.getFriendshipAbout() != null && userData.getFriendshipAbout().length() > 0) {
        edt_about.setText(userData.getFriendshipAbout());
      }
      friendsPreferenceAdapter.addData(Constant.getFriendPreferenceData(getApplicationContext(),
        0, false));
      // Runs only on the first call: it stores the current selection as JSON under
      // FRIEND_PREFERENCE_SELECTED, then clears the flag so later setData calls skip this.
      if (PreferenceConnector.readBoolean(this, "onetimeWork", true)) {
        List<?> selectedItems = new ArrayList<>(friendsPreferenceAdapter.getSelectedList());
        PreferenceConnector.writeString(this, "FRIEND_PREFERENCE_SELECTED", new Gson().toJson(selectedItems));
        friendsPreferenceAdapter.notifyDataSetChanged();
        PreferenceConnector.writeBoolean(this, "onetimeWork", false);
      }
    }

  }

  public void setReligionPreferenceAdapter() {
    // Lays the chips out in rows starting from the left, then loads the list with nothing clicked
    // yet and marks the adapter's own selected items.
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
    layoutManager.setAlignItems(AlignItems.FLEX_START);
    religionGridView.setLayoutManager(layoutManager);
    religionGridView.setHasFixedSize(true);
    friendsPreferenceAdapter = new FlexboxAdapter(this);
    religionGridView.setAdapter(friendsPreferenceAdapter);
    friendsPreferenceAdapter.addData(Constant.getFriendPreferenceData(getApplicationContext(), 0,
      false));
    friendsPreferenceAdapter.setSelected(friendsPreferenceAdapter.getSelectedList());
    friendsPreferenceAdapter.setItemClickCallback(new OnClickCallback<FriendsPreferenceModel,
      Integer, String, String>() {
      @Override
      public void onClickCallBack(FriendsPreferenceModel friendsPreferenceModel, Integer integer,
                                  String s, String host) {
        // Rebuilds the chip data with the clicked index toggled, then refreshes the counter from
        // the new selection.
        friendsPreferenceAdapter.addData(Constant.getFriendPreferenceData
          (getApplicationContext(), integer, true));
        if(friendsPreferenceAdapter.getSelectedList().size()>0){
          txt_count.setVisibility(View.VISIBLE);
          txt_count.setText(friendsPreferenceAdapter.getSelectedList().size()+"/3");
        }else {
          txt_count.setVisibility(View.GONE);
          txt_count.setText("0/3");
        }
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Registered as not exported, so only this app's broadcasts arrive; it is unregistered in
    // onPause, which keeps registration paired with the foreground period.
    registerReceiver(newMsgNotificationView, new
      IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
  }

  @Override
  protected void onPause() {
    super.onPause();
    unregisterReceiver(newMsgNotificationView);
  }

  private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Shows the notification's title, message and type over the fragment container.
      showNotification(fragmentContainer, "id", intent.getStringExtra(Constant
          .NOTIFICATION_TITLE),
        intent.getStringExtra(Constant.NOTIFICATION_MESSAGE), intent.getStringExtra(Constant
          .NOTIFICATION_TYPE));
    }
  };

  private void saveSettings() {
    SaveSettings saveSettings;
    try {
      // Nothing is sent when no profile is cached.
      if (userData != null) {
        saveSettings = new SaveSettings();
        saveSettings.setInterestedIn(userData.getInterestedIn());
        saveSettings.setSettings(userData.getSettings());
        int min = rangeSeekBarAge.getSelectedMinValue();
        int max = rangeSeekBarAge.getSelectedMaxValue();
        // The bar's ages are written into the settings object taken from the profile before it is
        // serialised.
        saveSettings.getSettings().setMaxAge(max);
        saveSettings.getSettings().setMinAge(min);
        String aboutme=edt_about.getText().toString();
        String want_list=friendsPreferenceAdapter.getSelected();
        String loadJSON = new Gson().toJson(saveSettings);
        // The Gson JSON is parsed again into a JSONObject; a parse failure is only logged, before
        // any progress dialog is shown.
        JSONObject jsonObject = new JSONObject(loadJSON);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Constant.showProgress(FriendsSettingActivity.this);
        // The progress dialog shown above is dismissed in the saveSettings(User_Data) callback.
        settingsApi.saveWantToDo(this, want_list, aboutme, body);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
