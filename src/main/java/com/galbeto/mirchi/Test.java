/*
 * Bare activity whose onCreate only runs the superclass setup and sets no layout.
 */
package com.galbeto.mirchi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Test extends AppCompatActivity {
    private final String TAG = "Test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
