/*
 * Shows a payment page in a WebView for the student id stored under "idKey", and watches the pages
 * it loads to end the payment flow. onCreate loads the page only when isOnline reports a network;
 * otherwise it shows a toast and opens MainActivity. The inner WebViewClient keeps every link
 * inside the WebView, shows the progress views while a page loads and hides them when it finishes.
 * When a page that starts loading matches one of three fixed result addresses, it toasts the
 * outcome, finishes this activity and opens the next screen: a fresh payment screen for cancel,
 * MainActivity for failure or success.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Paynowwebview extends AppCompatActivity {

    WebView web;
    String id;
    ProgressBar progressBar;
    LinearLayout progressBarLayout;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paynowwebview);
        // Shows the up arrow in the action bar; onOptionsItemSelected closes the activity when it
        // is pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        web = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar1);
        progressBarLayout = findViewById(R.id.progressBarLinLayout);
        // The client is set before loadUrl, so the first page and every later link go through
        // myWebClient.
        web.setWebViewClient(new myWebClient());
        web.getSettings().setJavaScriptEnabled(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xff0066FF, PorterDuff.Mode.MULTIPLY);
        setTitle("Pay Now");
        SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // If "idKey" is absent, id is null and string concatenation puts the text null into the
        // query string.
        id = sharedpreferences.getString("idKey", null);

        if (isOnline()) {
            web.loadUrl("https://portal.example/school/PayNowDetail.aspx?Studentid=" + id);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            Intent ni = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(ni);
        }
    }

    /**
     * Closes the activity for any menu item, the up arrow included, and reports the event as
     * handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        finish();
        return true;
    }

    public class myWebClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            progressBar.setVisibility(View.VISIBLE);
            // Lower-casing makes the match ignore letter case, but it is still an exact
            // comparison, so an address with a query string or a trailing slash matches none of
            // the three.
            String l = url.toLowerCase();
            if (l.equals("https://portal.example/school/cancel.aspx")) {
                Toast.makeText(Paynowwebview.this.getApplicationContext(), "Payment Cancelled!", Toast.LENGTH_LONG).show();
                finish();
                // Cancelling starts this same activity again, which reloads the payment page with
                // the same stored id.
                Intent ni = new Intent(Paynowwebview.this.getApplicationContext(), Paynowwebview.class);
                startActivity(ni);
            } else if (l.equals("https://portal.example/school/failed.aspx")) {
                Toast.makeText(Paynowwebview.this.getApplicationContext(), "Payment Failed!", Toast.LENGTH_LONG).show();
                finish();
                Intent ni = new Intent(Paynowwebview.this.getApplicationContext(), MainActivity.class);
                startActivity(ni);
            } else if (l.equals("https://portal.example/school/success.aspx")) {
                Toast.makeText(Paynowwebview.this.getApplicationContext(), "Payment Successfull!", Toast.LENGTH_LONG).show();
                finish();
                Intent ni = new Intent(Paynowwebview.this.getApplicationContext(), MainActivity.class);
                startActivity(ni);
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides both progress views; onPageStarted shows only the bar, so the layout shown by
            // shouldOverrideUrlLoading is hidden only here.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network getActiveNetworkInfo returns null, which gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

}
