/*
 * Shows a tutorial animation, asks for fine location access when it is not yet granted, and on the
 * continue button opens MainActivity with the new-user flag it was started with. It also holds
 * image-picking helpers. getPickImageChooserIntent combines camera capture intents and a gallery
 * pick intent into one chooser, and startPickImageActivity launches it with request code 2544.
 * onActivityResult maps that request's result to a Uri with getPickImageResultUri, which returns
 * the fixed camera output file in the external cache unless the result is a gallery pick.
 */
package com.galbeto.mirchi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.galbeto.mirchi.R;
import com.galbeto.mirchi.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TutorialActivity extends BaseActivity {

  private static final String TAG = "TutorialActivity";
  @BindView(R.id.animation_view)
  LottieAnimationView animationView;
  @BindView(R.id.btnContinue)
  ImageView btnContinue;
  @BindView(R.id.tvStart)
  TextView tvStart;
  /**
   * Read once from the starting intent, defaulting to false, and passed on unchanged to
   * MainActivity.
   */
  private boolean isNewUser;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tutorialactivity);
    ButterKnife.bind(this);

    isNewUser = getIntent().getBooleanExtra(Constant.NEW_USER, false);

    // A policy built with no detections replaces whatever VM policy was in effect, so no VM-level
    // StrictMode checks run in this process afterwards, including the one for file Uris like those
    // from getCaptureImageOutputUri.
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());

    checkPermission();
  }

  @OnClick(R.id.btnContinue)
  public void onViewClicked() {
    // Finishing after starting MainActivity keeps the tutorial out of the back stack.
    Intent intent = new Intent(TutorialActivity.this, MainActivity.class);
    intent.putExtra(Constant.NEW_USER, isNewUser);
    startActivity(intent);


    finish();
  }

  private boolean checkPermission() {
    // Below Android M permissions are granted at install, so nothing is requested.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    } else {
      if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
              != PackageManager.PERMISSION_GRANTED) {

        // The system dialog is shown asynchronously, so false here means the permission was asked
        // for, not that it was denied.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        return false;
      }
      return true;
    }
  }


  public void startPickImageActivity(Activity activity) {
    Intent chooserIntent = getPickImageChooserIntent(activity);
    activity.startActivityForResult(chooserIntent, 2544);
  }

  public Intent getPickImageChooserIntent(Context context) {
    return getPickImageChooserIntent(context, "Choose", false, true);
  }

  /**
   * The last collected intent becomes the chooser's main target and the rest are offered as
   * initial intents. For example, two camera apps plus the gallery intent give the gallery intent
   * as the target and both camera intents as extras. With no intents at all the chooser wraps an
   * empty Intent.
   */
  public Intent getPickImageChooserIntent(Context context, CharSequence title, boolean includeDocuments, boolean includeCamera) {
    List<Intent> allIntents = new ArrayList();
    PackageManager packageManager = context.getPackageManager();
    // Camera entries are left out when the caller excludes them, or on M and later when the
    // manifest declares CAMERA but it is not granted.
    if (!isExplicitCameraPermissionRequired(context) && includeCamera) {
      List<Intent> listCam = getCameraIntents(context, packageManager);
      allIntents.addAll(listCam);
    }

    List<Intent> listGallery = getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments);
    if (listGallery.size() == 0) {
      listGallery = getGalleryIntents(packageManager, Intent.ACTION_PICK, includeDocuments);
    }

    allIntents.addAll(listGallery);
    Intent result;
    if (allIntents.isEmpty()) {
      result = new Intent();
    } else {
      result = allIntents.get(allIntents.size() - 1);
      allIntents.remove(allIntents.size() - 1);
    }

    Intent chooserIntent = Intent.createChooser(result, title);
    Parcelable[] initialIntents = allIntents.toArray(new Parcelable[allIntents.size()]);
    chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
    return chooserIntent;
  }

  public List<Intent> getCameraIntents(Context context, PackageManager packageManager) {
    List allIntents = new ArrayList();
    Uri captureOutputUri = getCaptureImageOutputUri(context);
    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    // Lists every activity that can handle image capture and builds one explicit intent per
    // activity, pinned by component and package.
    List listCam = packageManager.queryIntentActivities(captureIntent, 0);
    Iterator iterator = listCam.iterator();

    while(iterator.hasNext()) {
      ResolveInfo res = (ResolveInfo)iterator.next();
      Intent intent = new Intent(captureIntent);
      intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
      intent.setPackage(res.activityInfo.packageName);
      if (captureOutputUri != null) {
        // The output extra tells the camera app where to write the full image; it is omitted when
        // no external cache directory is available.
        intent.putExtra("output", captureOutputUri);
      }

      allIntents.add(intent);
    }

    return allIntents;
  }

  public static List<Intent> getGalleryIntents(PackageManager packageManager, String action, boolean includeDocuments) {
    List<Intent> intents = new ArrayList();
    // Returns a one-element list holding a pick intent over external images, limited to image
    // types.
    Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    galleryIntent.setType("image/*");
    intents.add(new Intent(galleryIntent));

    return intents;
  }

  public static boolean isExplicitCameraPermissionRequired(Context context) {
    // True only on M or later when the manifest declares CAMERA and it is not granted; before M,
    // or without the declaration, it is false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasPermissionInManifest(context, "android.permission.CAMERA") && context.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasPermissionInManifest(Context context, String permissionName) {
    String packageName = context.getPackageName();

    try {
      // GET_PERMISSIONS fills requestedPermissions, which is compared ignoring case; an unknown
      // package name falls through to false.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
      String[] declaredPermissions = packageInfo.requestedPermissions;
      if (declaredPermissions != null && declaredPermissions.length > 0) {
        int count = declaredPermissions.length;

        for(int index = 0; index < count; ++index) {
          String permission = declaredPermissions[index];
          if (permission.equalsIgnoreCase(permissionName)) {
            return true;
          }
        }
      }
    } catch (PackageManager.NameNotFoundException ignored) {
    }

    return false;
  }

  public static Uri getCaptureImageOutputUri(Context context) {
    Uri outputFileUri = null;
    File cacheDir = context.getExternalCacheDir();
    if (cacheDir != null) {
      // A fixed file name means each capture overwrites the previous one. getExternalCacheDir
      // returns null when shared storage is unavailable, and this method then returns null.
      outputFileUri = Uri.fromFile(new File(cacheDir.getPath(), "pickImageResult.jpeg"));
    }

    return outputFileUri;
  }

  public static Uri getPickImageResultUri(Context context, Intent data) {
    boolean isCamera = true;
    if (data != null && data.getData() != null) {
      String action = data.getAction();
      isCamera = action != null && action.equals("android.media.action.IMAGE_CAPTURE");
    }

    // A null intent or one without data counts as a camera result and yields the cache file Uri.
    // An intent with data and an action other than IMAGE_CAPTURE, as from a gallery pick, yields
    // that data Uri.
    return !isCamera && data.getData() != null ? data.getData() : getCaptureImageOutputUri(context);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
      switch (requestCode) {
        // Only request code 2544, as used by startPickImageActivity, is handled here.
        case 2544:
          getPickImageResultUri(this, data);
          Log.e("", "onActivityResult: ");
          break;
      }
    }
  }
}
