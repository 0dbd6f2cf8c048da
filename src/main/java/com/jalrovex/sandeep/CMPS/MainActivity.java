/*
 * Sets up the student's home by placing a PeriodicTest fragment in the container and making the
 * pay-now button start Paynowwebview.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The student's home: the periodic tests, and a button that opens the pay-now page.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a first creation: after a recreation the fragment manager restores the fragment
        // already in the container, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new PeriodicTest()).commit();
        }

        Button btnPaynow = findViewById(R.id.btnPaynow);
        btnPaynow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewClicked) {
                startActivity(new Intent(getApplicationContext(), Paynowwebview.class));
            }
        });
    }
}
