/*
 * Fills a detail screen from the starting intent's extras, putting each of four string extras into
 * its own text view under a fixed "Details" title.
 */
package com.jalrovex.sandeep.CMPS;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one announcement as PendingAnnouncement hands it on: its date, heading, description and
 * attached file.
 */
public class HomeworkDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail);
        setTitle("Details");

        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a bundle; a single absent key only gives null from getString.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.txtDate)).setText(bundle.getString("UploadedDate"));
        ((TextView) findViewById(R.id.txtHeading)).setText(bundle.getString("Heading"));
        ((TextView) findViewById(R.id.txtDescription)).setText(bundle.getString("Description"));
        ((TextView) findViewById(R.id.txtAttachment)).setText(bundle.getString("fileattached"));
    }
}
