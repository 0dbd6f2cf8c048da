/*
 * Puts the "PeriodicTest" string extra into one text view under a fixed title; when the extra is
 * absent getStringExtra gives null and the view shows no text.
 */
package com.jalrovex.sandeep.CMPS;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the periodic test that PeriodicTest hands on in its "PeriodicTest" extra.
 */
public class PeriodicTestDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodic_test_details);
        setTitle("Periodic Test");

        TextView txtPeriodicTest = findViewById(R.id.txtPeriodicTest);
        txtPeriodicTest.setText(getIntent().getStringExtra("PeriodicTest"));
    }
}
