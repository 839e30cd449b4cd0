package com.galbeto.mirchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.preference.DataProccessor;
import com.galbeto.mirchi.utils.Constant;

import java.util.Calendar;
import java.util.Locale;

/**
 * Birthday picker opened from EditProfileActivity, which finishes itself. Done stores the age in
 * DataProccessor "age" and opens EditProfileActivity again, which shows the stored age.
 */
public class AgeCalcuatorActivity extends BaseActivity {

    private DatePicker datePicker;
    private TextView txtAge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.age_calculator_activity);
        datePicker = findViewById(R.id.datePicker);
        txtAge = findViewById(R.id.txtAge);

        datePicker.setMaxDate(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        txtAge.setText("" + getAge());
                    }
                });
        txtAge.setText("" + getAge());

        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DataProccessor(AgeCalcuatorActivity.this).setInt("age", getAge());
                onBackPressed();
            }
        });
    }

    /**
     * Age in whole years of the picked birthday, by Constant.getAge.
     */
    private int getAge() {
        return Constant.getAge(String.format(Locale.US, "%04d-%02d-%02d",
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
    }

    /**
     * EditProfileActivity finished when it opened this screen, so leaving opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
        finish();
    }
}
