/*
 * Base activity offering shared UI helpers to subclasses: an in-place notification overlay,
 * keyboard hiding, and two non-cancelable dialogs, one of which hands off to MirchiSelectDialog.
 * On every creation it reads the stored EXPIRES_IN value and, when it is positive, formats it as
 * an HH:MM:SS string. getTime turns millisecond timestamps into readable text.
 */
package com.galbeto.mirchi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.dialog.MirchiSelectDialog;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.view.NotificationView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 88888;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each creation of any subclass, including recreation after a configuration
        // change.
        sessionExpiredIn();
    }

    public void showNotification(FrameLayout frameLayout, String title, String message
            , String sButtonText, String fButtonText) {
        // The view is added to frameLayout before initView, which also receives that frame as its
        // container.
        NotificationView notificationView = new NotificationView(BaseActivity.this);
        frameLayout.addView(notificationView);
        notificationView.initView(frameLayout, message, sButtonText, fButtonText);
    }

    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally; the view only supplies the window token.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void whatsIsAvtarLoopDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog80);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.whats_is_avtarloop_dialog);
        // Non-cancelable, so back presses and outside taps do nothing; only the two buttons close
        // it.
        dialog.setCancelable(false);
        TextView btnMirchiSelect = dialog.findViewById(R.id.btnMirchiSelect);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnMirchiSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first dialog is dismissed before the select dialog opens, so the two never
                // stack.
                dialog.dismiss();
                MirchiSelectDialog mirchiSelectDialog = new MirchiSelectDialog(BaseActivity.this, false, 0);
                mirchiSelectDialog.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void blockAndReportDialog() {
        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.block_or_report_dialog);
        // Only the cancel button is wired, so it is the one way to close this dialog.
        dialog.setCancelable(false);

        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void sessionExpiredIn() {
        // Defaults to 0 when the key is absent, which skips the formatting branch.
        long expire = PreferenceConnector.readLong(getApplicationContext(), "EXPIRES_IN", 0);
        String valid = getTime(expire);
        long curTime = new Date().getTime() / 1000;
        String timerTxt;
        if (expire > 0) {
            long remnantTime = expire;
            // Treats expire as seconds. For example, 3725 gives 1 hour with 125 left, then 2
            // minutes with 5 left, then 5 seconds, formatted as 01:02:05. Values under 10 get a
            // leading zero, and hours above 99 show three or more digits.
            int Hours = (int) ((remnantTime) / 3600);
            remnantTime = ((remnantTime) - (3600) * Hours);
            int Mins = (int) ((remnantTime) / 60);
            remnantTime -= (60) * Mins;
            int Secs = (int) (remnantTime % 60);
            timerTxt = (Hours > 9 ? Hours + "" : "0" + Hours) + ":" + (Mins > 9 ? Mins + "" : "0" + Mins) + ":" + (Secs > 9 ? Secs + "" : "0" + Secs);
        }
    }

    public String getTime(long date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(date);

        // Output follows the device's default locale and time zone, so month names and the Z
        // offset vary per device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS Z");
        String time = simpleDateFormat.format(new java.util.Date(date));
        return time;
    }
}
