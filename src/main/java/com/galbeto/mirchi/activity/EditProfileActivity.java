/*
 * Lets the user edit a profile. setData fills the views and a draggable three-column photo grid
 * from the stored User_Data, picker screens send their choices back by broadcast, and saveData
 * checks the fields and posts them as JSON through EditProfileApi. A chosen photo is cropped and
 * then checked by ML Kit face detection before it is uploaded. A recorded video is uploaded and
 * stored as the first avatarUrls entry in the form of two comma-joined URLs. Prompt answers are
 * added, edited and deleted through dialogs, and each success reloads the answer list. userData
 * and its avatarUrls array are shared state for most methods, and EditProfileApi reports back
 * through the listener methods implemented here.
 */
package com.galbeto.mirchi.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.adapter.DraggableGridImageAdapter;
import com.galbeto.mirchi.adapter.PromptsAdapter;
import com.galbeto.mirchi.callback.OnClickCallback;
import com.galbeto.mirchi.camerarecorder.AvtarCameraActivity;
import com.galbeto.mirchi.model.apimodel.AllPromptAnswerModel;
import com.galbeto.mirchi.model.apimodel.Prompt;
import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.DataProccessor;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.EditProfileApi;
import com.galbeto.mirchi.smotthslider.SmooliderAdapter;
import com.galbeto.mirchi.smotthslider.SmoothCenterViewpager;
import com.galbeto.mirchi.utils.Constant;
import com.galbeto.mirchi.utils.ListViewHelper;
import com.galbeto.mirchi.view.UnderlineTextView;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the grid adapter's image action listener and as the EditProfileApi callback listener, so
 * photo taps, photo removals and network results all come back to this activity.
 */
public class EditProfileActivity extends BaseActivity implements DraggableGridImageAdapter.OnImageActionListener, EditProfileApi.LoginApiCallbackListener {
    private static final String TAG = "EditProfileActivity";
    /**
     * Built again on each setData call; it wraps mAdapter and drives long-press reordering of the
     * photo grid.
     */
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The drag manager's wrapper around mAdapter; this, not mAdapter, is what the RecyclerView is
     * given.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    @BindView(R.id.draggableRecyclerView)
    RecyclerView draggableRecyclerView;
    @BindView(R.id.txtCustomGender)
    TextView txtCustomGender;
    @BindView(R.id.txtCountryBorn)
    TextView txtCountryBorn;
    @BindView(R.id.txtGender)
    TextView txtGender;
    @BindView(R.id.btnWhatsIsThis)
    UnderlineTextView btnWhatsIsThis;
    @BindView(R.id.btnAddPrompts)
    TextView btnAddPrompts;
    @BindView(R.id.promptsListView)
    ListView promptsListView;
    @BindView(R.id.etAboutCountText)
    TextView etAboutCountText;
    @BindView(R.id.etAbout)
    EditText etAbout;
    @BindView(R.id.etSchool)
    EditText etSchool;
    @BindView(R.id.etCareer)
    TextView etCareer;
    @BindView(R.id.txtEducation)
    TextView txtEducation;
    @BindView(R.id.txtReligion)
    TextView txtReligion;
    @BindView(R.id.txtCommunity)
    TextView txtCommunity;
    @BindView(R.id.txtLanguages)
    TextView txtLanguages;
    @BindView(R.id.txtHeight)
    TextView txtHeight;
    @BindView(R.id.txtIntention)
    TextView txtIntention;
    @BindView(R.id.txtDrink)
    TextView txtDrink;
    @BindView(R.id.txtSmoke)
    TextView txtSmoke;
    @BindView(R.id.txtPersonality)
    TextView txtPersonality;
    private DraggableGridImageAdapter mAdapter;
    private PromptsAdapter promptsAdapter;
    @BindView(R.id.btnDone)
    TextView btnDone;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.layoutGender)
    LinearLayout layoutGender;
    @BindView(R.id.layoutCountryBorn)
    LinearLayout layoutCountryBorn;
    @BindView(R.id.layoutCareer)
    LinearLayout layoutCareer;
    @BindView(R.id.layoutEducation)
    LinearLayout layoutEducation;
    @BindView(R.id.layoutReligion)
    LinearLayout layoutReligion;
    @BindView(R.id.layoutCommunity)
    LinearLayout layoutCommunity;
    @BindView(R.id.layoutLanguages)
    LinearLayout layoutLanguages;
    @BindView(R.id.layoutHeight)
    LinearLayout layoutHeight;
    @BindView(R.id.layoutIntention)
    LinearLayout layoutInterest;
    @BindView(R.id.layoutDrink)
    LinearLayout layoutDrink;
    @BindView(R.id.layoutSmoke)
    LinearLayout layoutSmoke;
    @BindView(R.id.layoutPersonality)
    LinearLayout layoutPersonality;
    @BindView(R.id.layoutInstagram)
    LinearLayout layoutInstagram;
    @BindView(R.id.layoutTikTok)
    LinearLayout layoutTikTok;
    @BindView(R.id.layoutVegetarian)
    LinearLayout layoutVegetarian;
    @BindView(R.id.btnVideoCamera)
    LinearLayout btnVideoCamera;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.deleteAvtarVideo)
    ImageView deleteAvtarVideo;
    @BindView(R.id.imgCountryBorn)
    ImageView imgCountryBorn;
    @BindView(R.id.imgVideoThumb)
    ImageView imgVideoThumb;
    @BindView(R.id.lnr_age)
    LinearLayout lnr_age;
    @BindView(R.id.scrollView)
    ScrollView scrollview;
    @BindView(R.id.txtAge)
    TextView txtAge;
    @BindView(R.id.txtInstagram)
    EditText txtInstagram;
    @BindView(R.id.txtTikTok)
    EditText txtTikTok;
    @BindView(R.id.vegetarianNo)
    ImageView vegetarianNo;
    @BindView(R.id.vegetarianYes)
    ImageView vegetarianYes;

    /**
     * Created with this activity in onCreate; its results arrive through the overridden listener
     * methods further down.
     */
    private EditProfileApi editProfileApi;
    /**
     * Starts as an empty User_Data and is replaced by Constant.getProfile in setData, so id and
     * avatarUrls reads are meaningful only after setData has run.
     */
    private User_Data userData = new User_Data();
    /**
     * Grid slot chosen for the next photo upload, passed to uploadToAmazon; -1 means no slot and
     * is restored after each profile update.
     */
    private int clickPos = -1;
    /**
     * Edit flag received from the adapter in addPhoto and passed on to uploadToAmazon; cleared
     * after each profile update.
     */
    private boolean change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofileactivity);
        // Binds the @BindView fields and @OnClick handler; every view access below depends on this
        // running right after setContentView.
        ButterKnife.bind(this);

        editProfileApi = new EditProfileApi(this);

        // Three columns, vertical; setData reuses this one manager every time it rebuilds the grid
        // adapter.
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread half a second later. setData must come first, because
        // getAllAnsPrompt reads userData.get_id(), which is only filled in once setData has loaded
        // the profile.
        handler.postDelayed(() -> {
            setData();
            // Shows the locally stored answers at once; when the server list arrives,
            // getAllAnsPrompts replaces the adapter with it.
            setAnsPromptAdapter(Constant.getAllAnswerPrompts(getApplicationContext()));
            editProfileApi.getPrompts(this);
            editProfileApi.getAllAnsPrompt(this, userData.get_id());
        }, 500);

        etAbout.setFocusableInTouchMode(true);
        etAbout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows a character count against 400, for example "12/400" after twelve
                // characters.
                etAboutCountText.setText(editable.toString().length() + "/400");
            }
        });

        txtTikTok.requestFocus();
        // Makes sure a typed TikTok handle starts with "@", using oneTimeChange and foundASign to
        // act only once per non-empty entry.
        txtTikTok.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e(TAG, "beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e(TAG, "onTextChanged: " + s);
                // Moves the cursor to the end after each change, so after the watcher inserts "@"
                // in front the cursor stays after the typed text.
                txtTikTok.setSelection(txtTikTok.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "afterTextChanged: " + editable);
                // Acts on the first non-empty change only. The setText calls below fire this
                // watcher again, but oneTimeChange is already false, so they fall through to the
                // else branch and do not recurse.
                if (editable != null && editable.length() > 0 && oneTimeChange) {
                    oneTimeChange = false;
                    if (foundASign) {
                        foundASign = false;
                        // A handle loaded from the stored profile already has its prefix, so the
                        // text is set again unchanged and the flag is cleared.
                        txtTikTok.setText("" + editable);
                    } else {
                        // Typing "a" into an empty field gives "@a".
                        txtTikTok.setText("@" + editable);
                    }

                } else {
                    // Clearing the field re-arms both flags, so the next text typed gets the "@"
                    // prefix again.
                    if (txtTikTok.getText().toString().trim().length() == 0) {
                        oneTimeChange = true;
                        foundASign = false;
                    }
                }
            }


        });

        // Posted so that it runs after layout, when the scroll view can actually move to the top.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
                scrollview.smoothScrollTo(0, 0);
                scrollview.smoothScrollBy(0, 0);
            }
        });

        DataProccessor dataProccessor = new DataProccessor(this);
        // A stored age of 0 is treated as unset, and the age view keeps its layout text.
        if (dataProccessor.getInt("age") != 0) {
            txtAge.setText("" + dataProccessor.getInt("age"));
        }

        lnr_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the age screen and finishes this one, so this screen does not stay on the
                // back stack.
                startActivity(new Intent(getApplicationContext(), AgeCalcuatorActivity.class));
                finish();

            }
        });
    }

    @OnClick({R.id.btnAddPrompts, R.id.btnDone, R.id.btnVideoCamera, R.id.deleteAvtarVideo, R.id.btnWhatsIsThis, R.id.layoutCountryBorn, R.id.layoutGender,
            R.id.layoutEducation, R.id.layoutCareer, R.id.layoutReligion, R.id.layoutCommunity, R.id.layoutLanguages, R.id.layoutHeight,
            R.id.layoutIntention, R.id.layoutDrink, R.id.layoutSmoke, R.id.layoutPersonality, R.id.layoutInstagram, R.id.layoutTikTok,
            R.id.vegetarianNo, R.id.vegetarianYes})
    public void onViewClicked(View view) {
        // Each selection row opens ProfileEditSelectionActivity with a TITLENAME key and the
        // current text as SELECTION. broadcastReceiver handles broadcasts that carry the same
        // TITLENAME keys.
        switch (view.getId()) {
            // Swaps the two radio images so that exactly one of them shows as selected.
            case R.id.vegetarianNo:
                vegetarianYes.setImageDrawable(getResources().getDrawable(R.drawable.radio_normal));
                vegetarianNo.setImageDrawable(getResources().getDrawable(R.drawable.radio_selected));
                break;
            case R.id.vegetarianYes:
                vegetarianYes.setImageDrawable(getResources().getDrawable(R.drawable.radio_selected));
                vegetarianNo.setImageDrawable(getResources().getDrawable(R.drawable.radio_normal));
                break;
            case R.id.btnAddPrompts:
                promptsDialog();
                break;
            case R.id.btnDone:
                saveData();
                break;
            case R.id.btnVideoCamera:
                // The camera opens only if checkPermission reports every permission granted.
                // Otherwise a permission request is made and the user has to tap again.
                if (checkPermission()) {
                    launchCamera();
                }
                break;
            case R.id.deleteAvtarVideo:
                deleteVideoAlert();
                break;
            case R.id.btnWhatsIsThis:
                whatsIsAvtarLoopDialog();
                break;
            case R.id.layoutGender:
                // Gender also passes the custom gender text, so the picker can show either value.
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Gender).putExtra(Constant.SELECTION, txtGender.getText().toString())
                        .putExtra(Constant.CustomGender, txtCustomGender.getText().toString()));
                break;
            case R.id.layoutCommunity:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Community).putExtra(Constant.SELECTION, txtCommunity.getText().toString()));
                break;
            case R.id.layoutCountryBorn:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.CountryBorn).putExtra(Constant.SELECTION, txtCountryBorn.getText().toString()));
                break;
            case R.id.layoutDrink:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Drink).putExtra(Constant.SELECTION, txtDrink.getText().toString()));
                break;
            case R.id.layoutEducation:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.EducationLavel).putExtra(Constant.SELECTION, txtEducation.getText().toString()));
                break;
            case R.id.layoutHeight:
                String hgt = "";
                // Strips the double-quote inch mark before passing the height, so 5'7" is sent as
                // 5'7.
                if ((txtHeight.getText().toString()).length() > 0) {
                    hgt = txtHeight.getText().toString().replace("\"", "");
                }
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Height).putExtra(Constant.SELECTION, hgt));
                break;
            case R.id.layoutIntention:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Intention).putExtra(Constant.SELECTION, txtIntention.getText().toString()));
                break;
            case R.id.layoutLanguages:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Languages).putExtra(Constant.SELECTION, txtLanguages.getText().toString()));
                break;
            case R.id.layoutPersonality:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Personality).putExtra(Constant.SELECTION, txtPersonality.getText().toString()));
                break;
            case R.id.layoutReligion:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Religion).putExtra(Constant.SELECTION, txtReligion.getText().toString()));
                break;
            case R.id.layoutSmoke:
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).
                        putExtra(Constant.TITLENAME, Constant.Smoke).putExtra(Constant.SELECTION, txtSmoke.getText().toString()));
                break;
        }
    }

    /**
     * Asks for confirmation; only the Delete button goes on to removeVideoThumb.
     */
    public void deleteVideoAlert() {
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to delete this media");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removeVideoThumb();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Rebuilds avatarUrls without entry 0 (the video) and posts it. For stored [video, a, b] the
     * body becomes {"avatarUrls":["a","b"]}. Nothing is sent unless checkVideoThumb finds a video
     * entry.
     */
    private void removeVideoThumb() {
        if (checkVideoThumb()) {
            StringBuilder stringBuilder = new StringBuilder();
            if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {

                for (int i = 0; i < userData.getAvatarUrls().length; i++) {
                    if (i > 0) {
                        stringBuilder.append("\"");
                        stringBuilder.append(userData.getAvatarUrls()[i]);
                        stringBuilder.append("\"");
                        if (i != userData.getAvatarUrls().length - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
            }
            String dataJson = "{\"avatarUrls\":[" + stringBuilder.toString() + "]}";

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), dataJson);
            // Hides the video views straight away, before the server answers.
            imgVideoThumb.setVisibility(View.GONE);
            deleteAvtarVideo.setVisibility(View.GONE);
            Constant.showProgress(this);
            // Passing false makes the updateProfile callback reload the screen with setData
            // instead of going back.
            editProfileApi.updateProfile(this, body, false);
        }
    }

    private void launchCamera() {
        Intent intent = new Intent(this, AvtarCameraActivity.class);
        // Request code 10000 is matched in onActivityResult to read the recorded video's path.
        startActivityForResult(intent, 10000);
    }

    /**
     * Fills every field from Constant.getProfile and rebuilds the photo grid. It is called from
     * onCreate's delayed block and again after each non-closing profile update. A null profile
     * leaves the views as they are.
     */
    public void setData() {
        userData = Constant.getProfile(this);
        if (userData != null) {

            // Gender code 1 shows "male", 2 shows "female", and any other value clears the text.
            if (userData.getGender() == 1) {
                txtGender.setText("male");
            } else if (userData.getGender() == 2) {
                txtGender.setText("female");
            } else {
                txtGender.setText("");
            }

            // A non-empty custom gender replaces the plain gender view.
            if (userData.getCustomGender() != null && userData.getCustomGender().length() > 0) {
                txtGender.setVisibility(View.GONE);
                txtCustomGender.setVisibility(View.VISIBLE);
                txtCustomGender.setText("" + userData.getCustomGender());
            }
            if (userData.getCountryBorn() != null && userData.getCountryBorn().length() > 0) {
                txtCountryBorn.setText(userData.getCountryBorn());
                // "Other" is shown as text. Any other country shows its flag from countryMap, or
                // resource 0 when the map has no entry for it.
                if (userData.getCountryBorn().equals("Other")) {
                    txtCountryBorn.setVisibility(View.VISIBLE);
                    imgCountryBorn.setVisibility(View.GONE);
                } else {
                    txtCountryBorn.setVisibility(View.GONE);
                    imgCountryBorn.setVisibility(View.VISIBLE);
                    imgCountryBorn.setImageResource(Constant.countryMap().get(userData.getCountryBorn()) != null ? Constant.countryMap().get(userData.getCountryBorn()) : 0);
                }
            }
            if (userData.getAbout() != null && userData.getAbout().length() > 0) {
                etAbout.setText(userData.getAbout());
            }
            if (userData.getSchoolName() != null && userData.getSchoolName().length() > 0) {
                etSchool.setText(userData.getSchoolName());
            }
            if (userData.getCareer() != null && userData.getCareer().length() > 0) {
                etCareer.setText(userData.getCareer());
            }
            if (userData.getEducation() != null && userData.getEducation().length() > 0) {
                txtEducation.setText(userData.getEducation());
            }
            if (userData.getReligion() != null && userData.getReligion().length() > 0) {
                txtReligion.setText(userData.getReligion());
            }
            if (userData.getCommunity() != null && userData.getCommunity().length() > 0) {
                txtCommunity.setText(userData.getCommunity());
            }
            if (userData.getLanguages() != null && userData.getLanguages().length() > 0) {
                txtLanguages.setText(userData.getLanguages());
            }
            // Height is stored in inches: 67 gives feet 5 and inches 7, which are formatted with
            // height_format.
            if (userData.getHeight() > 0) {
                int feet = userData.getHeight() / 12;
                int inches = userData.getHeight() % 12;
                txtHeight.setText(String.format(getString(R.string.height_format), feet, inches));
            }
            if (userData.getInterest() != null && userData.getInterest().length() > 0) {
                txtIntention.setText(userData.getInterest());
            }
            if (userData.getDrink() != null && userData.getDrink().length() > 0) {
                txtDrink.setText(userData.getDrink());
            }
            if (userData.getSmoke() != null && userData.getSmoke().length() > 0) {
                txtSmoke.setText(userData.getSmoke());
            }
            if (userData.getPersonality() != null && userData.getPersonality().length() > 0) {
                txtPersonality.setText(userData.getPersonality());
            }
            if (userData.getInstagram() != null && userData.getInstagram().length() > 0) {
                txtInstagram.setText(userData.getInstagram());
            }

            if (userData.getTiktok() != null && userData.getTiktok().length() > 0) {
                // Tells the TikTok watcher that this text already has its prefix, so it does not
                // add another "@".
                foundASign = true;
                txtTikTok.setText(userData.getTiktok());
            }

            // Always produces six slots. With a video, avatarUrls indices 1 to 6 fill them;
            // without one, indices 0 to 5. Missing slots get empty strings. For example, a video
            // plus two photos (length 3) gives two URLs and four blanks, with imagesFound = 2.
            ArrayList<String> images = new ArrayList<>();
            int imagesFound = 0;
            if (checkVideoThumb()) {
                // slot 0 holds the video avatar, so only the following entries are photos
                for (int i = 0; i < 7; i++) {
                    if (i > 0) {
                        if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
                            if (i < userData.getAvatarUrls().length) {
                                imagesFound++;
                                images.add(userData.getAvatarUrls()[i]);
                            } else {
                                images.add("" + new String());
                            }
                        } else {
                            images.add("" + new String());
                        }
                    }
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
                        if (i < userData.getAvatarUrls().length) {
                            imagesFound++;
                            images.add(userData.getAvatarUrls()[i]);
                        } else {
                            images.add("" + new String());
                        }
                    } else {
                        images.add("" + new String());
                    }
                }
            }
            // Dragging starts only on a 750 ms long press, not on movement. The dragged item keeps
            // full alpha and scale and no rotation.
            mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
            mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
            mRecyclerViewDragDropManager.setInitiateOnMove(false);
            mRecyclerViewDragDropManager.setLongPressTimeout(750);
            mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
            mRecyclerViewDragDropManager.setDraggingItemAlpha(1.0f);
            mRecyclerViewDragDropManager.setDraggingItemScale(1.0f);
            mRecyclerViewDragDropManager.setDraggingItemRotation(0.0f);


            // imagesFound tells the adapter how many of the six slots hold real photos; the rest
            // are blanks.
            mAdapter = new DraggableGridImageAdapter(this, images, imagesFound, this);
            mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);
            final DraggableItemAnimator animator = new DraggableItemAnimator();

            draggableRecyclerView.setLayoutManager(mLayoutManager);
            // Attaches the wrapped adapter; attachRecyclerView below comes after the layout
            // manager, adapter and animator are set.
            draggableRecyclerView.setAdapter(mWrappedAdapter);
            draggableRecyclerView.setItemAnimator(animator);
            draggableRecyclerView.requestDisallowInterceptTouchEvent(true);

            mRecyclerViewDragDropManager.attachRecyclerView(draggableRecyclerView);
        }
    }

    /**
     * Loads the video entry's first URL into imgVideoThumb, using the circle placeholder while
     * loading and on error.
     */
    public void loadVideoThumb(String url) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.placeholder(com.galbeto.mirchi.R.drawable.ic_circle_placeholder);
        requestOptions.error(com.galbeto.mirchi.R.drawable.ic_circle_placeholder);
        Glide.with(this)
                .applyDefaultRequestOptions(requestOptions)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "onLoadFailed: " + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "onResourceReady: ");
                        return false;
                    }
                })
                .into(imgVideoThumb);
    }

    /**
     * Checks the photo count, then the required fields, then builds a JSON body and posts it with
     * isBack true. A failed check shows a toast and sends nothing. Any exception thrown while
     * building the body is printed, and nothing is sent.
     */
    public void saveData() {
        try {

            StringBuilder errorText = new StringBuilder();
            errorText.append("Please fill/select: ");
            boolean checkError = false;
            // Reads the gender stored in preferences, which broadcastReceiver writes, not the text
            // in txtGender.
            String gender = PreferenceConnector.readString(this, Constant.Gender, "");
            if (gender.equals("Male") || gender.equals("male")) {
                // Male profiles need at least 4 photos in the adapter and female profiles at least
                // 1. If getImagesWithOrignal returns null, or the gender is neither, this check is
                // skipped.
                if (mAdapter.getImagesWithOrignal() != null && mAdapter.getImagesWithOrignal().size() < 4) {
                    Log.e(TAG, "return No save");
                    Toast.makeText(this, "Please add at least 4 photos to continue using Mirchi.", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (gender.equals("Female") || gender.equals("female")) {
                if (mAdapter.getImagesWithOrignal() != null && mAdapter.getImagesWithOrignal().size() < 1) {
                    Log.e(TAG, "return No save");
                    Toast.makeText(this, "Please add at least 1 photos to continue using Mirchi.", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // Each empty field adds its name, for example "Please fill/select: Career, Height, ".
            // Only the last name, Personality, has no trailing comma.
            if (txtGender.getText().toString().trim().length() == 0) {
                errorText.append("Gender, ");
                checkError = true;
            }
            if (txtCountryBorn.getText().toString().trim().length() == 0) {
                errorText.append("Country Of Birth, ");
                checkError = true;
            }
            if (etCareer.getText().toString().trim().length() == 0) {
                errorText.append("Career, ");
                checkError = true;
            }
            if (txtEducation.getText().toString().trim().length() == 0) {
                errorText.append("Education Level, ");
                checkError = true;
            }
            if (txtReligion.getText().toString().trim().length() == 0) {
                errorText.append("Religion, ");
                checkError = true;
            }
            if (txtCommunity.getText().toString().trim().length() == 0) {
                errorText.append("Community, ");
                checkError = true;
            }
            if (txtLanguages.getText().toString().trim().length() == 0) {
                errorText.append("Languages, ");
                checkError = true;
            }
            if (txtHeight.getText().toString().trim().length() == 0) {
                errorText.append("Height, ");
                checkError = true;
            }
            if (txtIntention.getText().toString().trim().length() == 0) {
                errorText.append("Intention, ");
                checkError = true;
            }
            if (txtDrink.getText().toString().trim().length() == 0) {
                errorText.append("Drink, ");
                checkError = true;
            }
            if (txtSmoke.getText().toString().trim().length() == 0) {
                errorText.append("Smoke, ");
                checkError = true;
            }
            if (txtPersonality.getText().toString().trim().length() == 0) {
                errorText.append("Personality");
                checkError = true;
            }

            if (checkError) {
                Toast.makeText(this, errorText.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

            JSONObject obj = new JSONObject();
            // Any gender text other than exactly "male", including a custom gender, is sent as 2.
            if (txtGender.getText().equals("male")) {
                obj.put("gender", 1);
            } else {
                obj.put("gender", 2);
            }
            if (txtHeight.getText() != null && txtHeight.getText().length() > 0) {
                // 5'7" becomes "5'7", splits into ["5","7"] and is sent as 5*12+7 = 67. Text
                // without an apostrophe makes feetAndInches[1] throw, and the catch below ends the
                // save.
                String heightText = txtHeight.getText().toString().replace("\"", "");
                String[] feetAndInches = heightText.split("'");
                obj.put("height", Integer.parseInt(feetAndInches[0]) * 12 + Integer.parseInt(feetAndInches[1]));
            }
            // avatarUrls is sent only if the adapter reports a reorder; otherwise the server keeps
            // its stored order.
            if (mAdapter.isChangePos()) {
                List<String> array = new ArrayList<>();
                if (checkVideoThumb()) {
                    // Keeps the first two comma parts of the stored video entry at the front, then
                    // adds the adapter's photos in their new order.
                    String storedVideoEntry = userData.getAvatarUrls()[0];
                    String[] videoEntryParts = storedVideoEntry.split(",");
                    String videoEntry = videoEntryParts[0] + "," + videoEntryParts[1];
                    array.add(videoEntry);
                }
                array.addAll(mAdapter.getImagesWithOrignal());
                obj.put("avatarUrls", new JSONArray(array));
            }
            obj.put("countryBorn", txtCountryBorn.getText().toString());
            obj.put("about", etAbout.getText().toString());
            obj.put("schoolName", etSchool.getText().toString());
            obj.put("career", etCareer.getText().toString());
            obj.put("education", txtEducation.getText().toString());
            obj.put("religion", txtReligion.getText().toString());
            obj.put("community", txtCommunity.getText().toString());
            obj.put("languages", txtLanguages.getText().toString());
            obj.put("interest", txtIntention.getText().toString());
            obj.put("drink", txtDrink.getText().toString());
            obj.put("smoke", txtSmoke.getText().toString());
            obj.put("instagram", txtInstagram.getText().toString());
            obj.put("tiktok", txtTikTok.getText().toString());
            obj.put("personality", txtPersonality.getText().toString());
            // Custom gender comes from the preference that broadcastReceiver writes, not from
            // txtCustomGender.
            obj.put("customGender", PreferenceConnector.readString(getApplicationContext(), Constant.CustomGender, ""));

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
            Constant.showProgress(this);
            // isBack true makes the updateProfile callback close this screen after the save.
            editProfileApi.updateProfile(this, body, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the prompt adapter with a new one each time, so each reload starts from the given
     * list.
     */
    public void setAnsPromptAdapter(ArrayList<AllPromptAnswerModel> data) {
        promptsAdapter = new PromptsAdapter(this);
        promptsListView.setAdapter(promptsAdapter);
        promptsAdapter.addData(data);
        promptsAdapter.setItemClickCallback(new OnClickCallback<AllPromptAnswerModel, Integer, String, String>() {
            @Override
            public void onClickCallBack(AllPromptAnswerModel data, Integer pos, String action, String extra) {
                // The adapter reports "Edit" or "Delete"; Edit reopens the answer dialog with no
                // parent dialog, prefilled with the saved answer.
                if (action.equals("Edit")) {
                    promptsAnswerDialog(null, data.getPrompt(), data);
                } else if (action.equals("Delete")) {
                    deletePrompt(data);
                }
            }
        });
        // Called after addData, so it works on the filled list.
        ListViewHelper.getListViewSize(promptsListView);
    }


    /**
     * Sends the prompt id and answer in the body, and the user id and answer id in the call.
     * Success arrives in deletPromptSucsess, which reloads the list.
     */
    public void deletePrompt(AllPromptAnswerModel data) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("prompt", data.getPrompt().get_id());
            obj.put("answer", data.getAnswer());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());

            Constant.showProgress(this);
            editProfileApi.deleteAnsPrompt(this, userData.get_id(), data.get_id(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A full-screen, non-cancelable pager of prompt questions from
     * Constant.getPromptsQuestionData; it can only be closed with the close button or by finishing
     * an answer.
     */
    public void promptsDialog() {
        final Dialog dialog = new Dialog(EditProfileActivity.this, R.style.FullscreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.prompts_dialog);
        dialog.setCancelable(false);

        ImageView close = dialog.findViewById(R.id.close);
        SmoothCenterViewpager viewPager = dialog.findViewById(R.id.smoolider);
        SmooliderAdapter adapter = new SmooliderAdapter(Constant.getPromptsQuestionData(getApplicationContext()), getApplicationContext());
        viewPager.setAdapter(adapter);
        adapter.setItemClickCallback(new OnClickCallback<Prompt, Integer, String, String>() {
            @Override
            public void onClickCallBack(Prompt data, Integer pos, String s1, String extra) {
                // Passes this pager dialog along so that Done in the answer dialog closes both
                // dialogs.
                promptsAnswerDialog(dialog, data, null);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows one prompt question with an answer box. data is non-null only when editing an existing
     * answer, and dialogs is the question pager to close, or null.
     */
    public void promptsAnswerDialog(Dialog dialogs, final Prompt prompt, AllPromptAnswerModel data) {
        final Dialog dialog = new Dialog(EditProfileActivity.this, R.style.FullscreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.prompts_answer_dialog);
        dialog.setCancelable(false);

        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView btnDone = dialog.findViewById(R.id.btnDone);
        TextView txtQuestion = dialog.findViewById(R.id.txtQuestion);
        EditText etAnswer = dialog.findViewById(R.id.etAnswer);
        TextView txtWordCount = dialog.findViewById(R.id.txtWordCount);
        txtQuestion.setText(prompt.getText());
        if (data != null && data.getAnswer() != null && data.getAnswer().length() > 0) {
            etAnswer.setText(data.getAnswer());
        }
        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows a character count against 100 for the answer.
                txtWordCount.setText(editable.toString().length() + "/100");
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done closes both dialogs even when the answer is empty. In that case nothing is
                // sent.
                if (dialogs != null) {
                    dialogs.dismiss();
                }
                dialog.dismiss();
                if (etAnswer.getText().toString().length() > 0) {
                    // An existing saved answer is updated by its id; otherwise a new answer is
                    // created for the prompt id.
                    if (data != null && data.getAnswer() != null && data.getAnswer().length() > 0) {
                        saveEditPrompots(userData.get_id(), data.get_id(), etAnswer.getText().toString());
                    } else {
                        ansPrompots(prompt.get_id(), etAnswer.getText().toString());
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts only the new answer text; the user and answer ids go in the call. Success arrives in
     * editPromptSucsess.
     */
    public void saveEditPrompots(String userId, String answerId, String ans) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("answer", ans);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());

            Constant.showProgress(this);
            editProfileApi.saveEditPrompts(this, userId, answerId, body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the prompt id with the answer for the current user. Success arrives in
     * promptsAnsSucsess.
     */
    public void ansPrompots(String questionId, String ans) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("prompt", questionId);
            obj.put("answer", ans);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());

            Constant.showProgress(this);
            editProfileApi.setAnsPrompts(this, userData.get_id(), body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addPhoto(int pos, int clickPos, boolean edit) {
        change = edit;
        this.clickPos = clickPos;
        Log.e(TAG, "addPhoto:clickPos " + clickPos);
        processImageClick();
    }

    private void processImageClick() {
        // KitKat and below use a GET_CONTENT chooser for openable images; newer versions pick
        // directly from external image storage. Both return under REQUEST_CODE_IMAGE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        }
    }

    /**
     * Request code for the picked image; the crop step uses the library's own request code.
     */
    private int REQUEST_CODE_IMAGE = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK) {
            // Crops at a 1000:1600 ratio, which is 5:8, with guidelines shown.
            CropImage.activity(data.getData())
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1000, 1600)
                    .start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The progress shown here stays up until face detection fails or the upload path
                // dismisses it.
                Constant.showProgress(this);
                detectFacesWithUri(resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            // Reads the file path the camera screen returned as "videoPath"; nothing is uploaded
            // if no file exists at that path.
            String path = data.getStringExtra("videoPath");
            File file = new File(path);
            if (file.exists()) {
                Constant.showProgress(this);
                editProfileApi.uploadToAmazonmulti(this, file, null, true);
            }
        }
    }

    /**
     * Uses accurate mode with no landmarks or classification, since only the number of faces is
     * checked.
     */
    private void detectFacesWithUri(Uri uri) {
        FaceDetectorOptions options =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE).build();

        InputImage image = null;
        try {
            image = InputImage.fromFilePath(this, uri);

            FaceDetector detector = FaceDetection.getClient(options);
            detector.process(image).addOnSuccessListener(faces -> {
                if (faces.size() > 0) {
                    // One or more faces lets the upload go ahead with the saved slot and edit
                    // flag; zero faces dismisses progress and shows the bad-photo prompt.
                    editProfileApi.uploadToAmazon(this, new File(uri.getPath()), userData.get_id(), userData.getAvatarUrls(), clickPos, change);
                } else {
                    Log.e(TAG, "FAILED FACE DETECTION!");
                    Constant.dismissProgress();
                    showBadPhotoPrompt();
                }
            }).addOnFailureListener(error -> {
                Log.e(TAG, "FAILED FACE DETECTION!");
                Constant.dismissProgress();
                showBadPhotoPrompt();
            }).addOnCompleteListener(task -> detector.close());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only offers Dismiss; the user has to start the photo pick again.
     */
    public void showBadPhotoPrompt() {
        new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("Hold up!")
                .setMessage("The selected photo does not appear to contain any human faces. Please pick another photo or contact support if you think this is a mistake.")
                .setNeutralButton("Dismiss",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }


    @Override
    public void uploadThumbAndVideo(String thumbUrl, String videoUrl) {
        Log.e(TAG, "uploadThumbAndVideo: " + thumbUrl + "  Video  " + videoUrl);
        if (thumbUrl != null && videoUrl != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("url", thumbUrl);

                RequestBody body = RequestBody.create(MediaType.parse("application/json"), obj.toString());
                editProfileApi.uploadProfileAvtarmulti(this, userData.get_id(), body, thumbUrl, videoUrl, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Result of the last checkVideoThumb call.
     */
    private boolean avtarFound;

    /**
     * Splits avatarUrls[0] on commas. If there are at least two parts and the text from the last
     * dot of the second part is exactly ".mp4", the entry counts as a video, and its first part is
     * loaded as the thumbnail.
     */
    public boolean checkVideoThumb() {
        avtarFound = false;
        if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
            String video = userData.getAvatarUrls()[0];
            String[] entryParts = video.split(",");
            if (entryParts.length > 1) {
                String secondPart = entryParts[1];
                String fileExtension = secondPart.substring(secondPart.lastIndexOf("."));

                if (fileExtension.equals(".mp4")) {
                    avtarFound = true;
                    loadVideoThumb(entryParts[0]);
                }
            }
        }
        // Also sets the visibility of the video views, so every call updates the screen as well as
        // returning the result.
        if (avtarFound) {
            deleteAvtarVideo.setVisibility(View.VISIBLE);
            imgVideoThumb.setVisibility(View.VISIBLE);
        } else {
            deleteAvtarVideo.setVisibility(View.GONE);
            imgVideoThumb.setVisibility(View.GONE);
        }
        return avtarFound;
    }

    @Override
    public void uploadProfileAvtarmulti(String thumb, String video) {
        StringBuilder stringBuilder = new StringBuilder();
        if (checkVideoThumb()) {
            if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
                String videoEntry = video + "," + thumb;
                stringBuilder.append("\"" + videoEntry + "\"");
                for (int i = 0; i < userData.getAvatarUrls().length; i++) {
                    if (i > 0) {
                        stringBuilder.append(",");
                        stringBuilder.append("\"");
                        stringBuilder.append(userData.getAvatarUrls()[i]);
                        stringBuilder.append("\"");
                    }
                }
            } else {
                String videoEntry = video + "," + thumb;
                stringBuilder.append("\"" + videoEntry + "\"");
            }
            Log.e(TAG, "profile image data: " + stringBuilder.toString());
        } else {
            if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
                String[] allImages = userData.getAvatarUrls();
                String videoEntry = video + "," + thumb;
                stringBuilder.append("\"" + videoEntry + "\"");
                for (int i = 0; i < allImages.length; i++) {
                    stringBuilder.append(",");
                    stringBuilder.append("\"");
                    stringBuilder.append(allImages[i]);
                    stringBuilder.append("\"");
                }
            } else {
                String videoEntry = video + "," + thumb;
                stringBuilder.append("\"" + videoEntry + "\"");
            }
        }
        String dataJson = "{\"avatarUrls\":[" + stringBuilder.toString() + "]}";

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dataJson);

        // isBack is false, so the screen reloads with setData after the update.
        editProfileApi.updateProfile(this, body, false);
    }

    @Override
    public void removeItem(int pos, String url) {
        removeConfirm(pos, url);
    }

    private void removeConfirm(final int position, final String url) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_dialog_title)
                .setMessage(R.string.remove_dialog_message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    processDeleteClick(position, url);
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss()).show();
    }

    /**
     * Removes the slot from the adapter, then posts the video entry (if any) followed by the
     * adapter's remaining images. Nothing is removed from the adapter when the profile has no
     * avatarUrls, but an empty list is still posted.
     */
    private void processDeleteClick(int pos, String url) {
        if (userData != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (userData.getAvatarUrls() != null && userData.getAvatarUrls().length > 0) {
                mAdapter.removeAtIndex(pos);
                List<String> array = new ArrayList<>();
                if (checkVideoThumb()) {
                    String storedVideoEntry = userData.getAvatarUrls()[0];
                    String[] videoEntryParts = storedVideoEntry.split(",");
                    String videoEntry = videoEntryParts[0] + "," + videoEntryParts[1];
                    array.add("" + videoEntry);
                }
                array.addAll(mAdapter.getImagesWithOrignal());
                for (int i = 0; i < array.size(); i++) {
                    // Blank slots are left out, so empty grid positions are not sent as URLs.
                    if (array.get(i).length() > 0) {
                        stringBuilder.append("\"");
                        stringBuilder.append(array.get(i));
                        stringBuilder.append("\"");
                        if (i != array.size() - 1) {
                            stringBuilder.append(",");
                        }
                    }
                }
            }
            String dataJson = "{\"avatarUrls\":[" + stringBuilder.toString() + "]}";
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), dataJson);
            Constant.showProgress(this);
            editProfileApi.updateProfile(this, body, false);
        }
    }

    /**
     * Lets the TikTok watcher add "@" once per non-empty entry; it is re-armed when the field is
     * emptied.
     */
    private boolean oneTimeChange = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers are registered as not exported, so only broadcasts from this app are
        // delivered to them.
        registerReceiver(broadcastReceiver, new IntentFilter(Constant.ProfileEditProfileSelection), Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(newMsgNotificationView, new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The notification receiver is active only while resumed; the selection receiver is
        // unregistered in onDestroy.
        unregisterReceiver(newMsgNotificationView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        mLayoutManager = null;
    }

    @Override
    public void promptsAnsSucsess(String id, String ans) {
        editProfileApi.getAllAnsPrompt(this,userData.get_id());
    }

    @Override
    public void updateProfile(User_Data user_data, boolean isBack) {
        Constant.dismissProgress();
        clickPos = -1;
        change = false;
        sendBroadcast(new Intent(Constant.REFRESH_PROFILE_PIC));
        if (isBack) {
            onBackPressed();
        } else {
            setData();
        }
    }

    @Override
    public void deletPromptSucsess(boolean data) {
        editProfileApi.getAllAnsPrompt(this,userData.get_id());
    }

    @Override
    public void editPromptSucsess(boolean data) {
        editProfileApi.getAllAnsPrompt(this, userData.get_id());
    }

    @Override
    public void getAllAnsPrompts(ArrayList<AllPromptAnswerModel> data) {
        Log.e(TAG, "getAllAnsPrompts: "+data.size() );
        if(data.size()>1){
            btnAddPrompts.setVisibility(View.GONE);
        }else{
            btnAddPrompts.setVisibility(View.VISIBLE);
        }
        setAnsPromptAdapter(data);
       }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (!Constant.checkProfileFieldsEmpty(this)) {
                    onBackPressed();
                    return true;
                }
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies a choice from a picker screen to the field named by TITLENAME, using the
     * SelectionData extra as the new value.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String selectionName = intent.getStringExtra(Constant.SelectionData);

                if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.CountryBorn)) {
                    txtCountryBorn.setText("");
                    txtCountryBorn.setText(selectionName);
                    if (selectionName != null && selectionName.length() > 0) {
                        txtCountryBorn.setError(null);
                        if (selectionName.equals("Other")) {
                            txtCountryBorn.setVisibility(View.VISIBLE);
                            imgCountryBorn.setVisibility(View.GONE);
                        } else {
                            txtCountryBorn.setVisibility(View.GONE);
                            imgCountryBorn.setVisibility(View.VISIBLE);
                            // Here the flag comes straight from countryMap, with no 0 fallback as
                            // in setData.
                            imgCountryBorn.setImageResource(Constant.countryMap().get(selectionName));
                        }

                    } else {
                        txtCountryBorn.setText("");
                        txtCountryBorn.setVisibility(View.VISIBLE);
                        imgCountryBorn.setVisibility(View.GONE);
                    }
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Gender)) {
                    // Gender also saves the selection and custom gender into preferences, where
                    // saveData reads them for the photo minimum and the customGender field.
                    String customGender = intent.getStringExtra(Constant.CustomGender);

                    txtGender.setText("");
                    if (selectionName != null && selectionName.length() > 0) {
                        txtGender.setText(selectionName);
                        PreferenceConnector.writeString(EditProfileActivity.this, Constant.Gender, selectionName);
                    } else {
                        txtGender.setError(null);
                    }
                    if (customGender != null && customGender.length() > 0) {
                        txtGender.setVisibility(View.GONE);
                        txtCustomGender.setVisibility(View.VISIBLE);
                        txtCustomGender.setText(customGender);
                        PreferenceConnector.writeString(EditProfileActivity.this, Constant.CustomGender, customGender);
                    } else {
                        txtGender.setVisibility(View.VISIBLE);
                        txtCustomGender.setVisibility(View.GONE);
                        // An empty custom gender clears the stored preference, so saveData sends
                        // an empty customGender.
                        PreferenceConnector.writeString(EditProfileActivity.this, Constant.CustomGender, "");
                        txtCustomGender.setText("");
                        txtCustomGender.setError(null);
                    }

                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.EducationLavel)) {
                    txtEducation.setText("");
                    txtEducation.setText(selectionName);
                    txtEducation.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Religion)) {
                    txtReligion.setText("");
                    txtReligion.setText(selectionName);
                    txtReligion.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Community)) {
                    txtCommunity.setText("");
                    txtCommunity.setText(selectionName);
                    txtCommunity.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Languages)) {
                    txtLanguages.setText("");
                    txtLanguages.setText(selectionName);
                    txtLanguages.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Height)) {
                    txtHeight.setText("");
                    // Keeps the text before the first space and adds an inch mark, so a value
                    // starting "5'7" is shown as 5'7", the form that saveData parses.
                    String hgt[] = selectionName.split(" ");
                    txtHeight.setText(hgt[0] + "\"");
                    txtHeight.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Intention)) {
                    txtIntention.setText("");
                    txtIntention.setText(selectionName);
                    txtIntention.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Drink)) {
                    txtDrink.setText("");
                    txtDrink.setText(selectionName);
                    txtDrink.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Smoke)) {
                    txtSmoke.setText("");
                    txtSmoke.setText(selectionName);
                    txtSmoke.setError(null);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Personality)) {
                    txtPersonality.setText("");
                    txtPersonality.setText(selectionName);
                    txtPersonality.setError(null);
                }

            }
        }
    };

    /**
     * Shows in-app notification banners in fragmentContainer while this screen is resumed.
     */
    private BroadcastReceiver newMsgNotificationView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification
                    (fragmentContainer, "id",
                            intent.getStringExtra(Constant.NOTIFICATION_TITLE),
                            intent.getStringExtra(Constant.NOTIFICATION_MESSAGE),
                            intent.getStringExtra(Constant.NOTIFICATION_TYPE));
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "[WARN] camera permission is not grunted.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Storage (below API 33, where it can still be granted), camera and audio must all be granted
     * before recording. If any one is missing, all three are requested under code 88888 and false
     * is returned.
     */
    private boolean checkPermission() {
        // Before Marshmallow these permissions are granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        int writePermissionGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PackageManager.PERMISSION_GRANTED : checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermissionGranted = checkSelfPermission(Manifest.permission.CAMERA);
        int recordPermissionGranted = checkSelfPermission(Manifest.permission.RECORD_AUDIO);

        if (!(writePermissionGranted != PackageManager.PERMISSION_GRANTED ||
                cameraPermissionGranted != PackageManager.PERMISSION_GRANTED ||
                recordPermissionGranted != PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            this.requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    CAMERA_PERMISSION_REQUEST_CODE);
            return false;
        }
    }

    /**
     * Set by setData before loading a stored TikTok handle, and cleared by the watcher on its
     * first change or when the field is emptied.
     */
    private boolean foundASign;

}
