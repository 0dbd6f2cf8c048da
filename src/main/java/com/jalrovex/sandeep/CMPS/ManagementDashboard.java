/*
 * Hosts the management dashboard: a toolbar, eight fixed tabs, and a ViewPager whose pages come
 * from FragmentAdapterClass. Two listeners keep tabs and pager in step, so tapping a tab moves the
 * pager and swiping moves the tab indicator. On start it sends the stored teacher id to the web
 * service. If the first returned record marks the account inactive, it clears the stored login
 * keys and opens LoginActivity, the same path the logout menu item takes.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;

public class ManagementDashboard extends AppCompatActivity {

    String Weburl = null;
    /**
     * Read from the key "TeacheridKeyp". It is null if nothing was stored, and concatenation then
     * puts the text "null" into the request URL.
     */
    String TeacherId = null;

    AppController global;
    JsonParser jsonparser;
    ViewPager viewPager;
    FragmentAdapterClass fragmentAdapter;
    Toolbar toolbar;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_dashboard);

        toolbar = findViewById(R.id.toolbar1);
        tabLayout = findViewById(R.id.tab_layout1);
        viewPager = findViewById(R.id.pager1);

        global = (AppController) getApplicationContext();		// To access the global variables for storing data
        Weburl = global.get_WebserviceUrl();

        jsonparser = new JsonParser();
        SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        TeacherId = prefs.getString("TeacheridKeyp", null);

        setSupportActionBar(toolbar);
        setTitle("C.M. PUBLIC SCHOOL");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorStatusbar));
        }

        // Each tab's position comes from the order of these calls, and that position selects the
        // pager page. Reordering these lines changes which page each label opens.
        tabLayout.addTab(tabLayout.newTab().setText("Student"));
        tabLayout.addTab(tabLayout.newTab().setText("Staff"));
        tabLayout.addTab(tabLayout.newTab().setText("Payment"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending Fee(YTD)"));
        tabLayout.addTab(tabLayout.newTab().setText("Pending(By INST.)"));
        tabLayout.addTab(tabLayout.newTab().setText("Recent Updates"));
        tabLayout.addTab(tabLayout.newTab().setText("School Calender"));
        tabLayout.addTab(tabLayout.newTab().setText("Advance Data"));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The count passed is the eight tabs added above.
        fragmentAdapter = new FragmentAdapterClass(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(fragmentAdapter);

        // Moves the tab indicator when the user swipes; the listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Starts without a connection check. A failed request ends in the catch in onPostExecute
        // and leaves the user signed in.
        new LoadTeacherJS().execute("");
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the dashboard
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menumanagement, menu);
        return true;
    }

    // To check the item selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id) {
            // Logout: putting null for a key removes it, and commit writes synchronously before
            // the login screen starts. finish is called first so this dashboard is not left below
            // the login screen.
            case R.id.action_item_two:
                SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("nameKey", null);
                editor.putString("TeacheridKeyp", null);
                editor.putString("ClassKey", null);
                editor.putString("SessionKey", null);
                editor.putString("PasswordKey", null);
                editor.putString("roleidKey", null);
                editor.commit();
                finish();
                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                return true;
        }
        // Items other than logout fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    // Checks whether the teacher account is still active
    private class LoadTeacherJS extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected String doInBackground(String... args) {
            try {
                String WebserviceUrl = Weburl + "Classes.asmx/UpdateTeacherMobileid?Employeeid=" + TeacherId + "&Mobileid=";
                // Runs off the UI thread. The result is handed to onPostExecute as its argument,
                // which shadows this field of the same name.
                resultedData = jsonparser.getJSON(WebserviceUrl);
                // return the data to onPostExecute method
            }
            catch(Exception e){
                // This text is not JSON, so the parse in onPostExecute throws, nothing further
                // happens, and the account stays signed in.
                resultedData = "There's an error, that's all I know right now.. :(";     //There is no data
            }

            return resultedData;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String resultedData) {
            try {
                // Strip the XML wrapper around the JSON payload
                String replaceString=resultedData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>"," ");
                replaceString=replaceString.replace("<string xmlns=\"http://tempuri.org/\">"," ");
                replaceString=replaceString.replace("</string>"," ");
                JSONArray arr = new JSONArray(replaceString);
                // Only the first record is checked. An empty array throws here and lands in the
                // catch with no change.
                String status = arr.getJSONObject(0).getString("is_active");
                // Only the strings "0" and "false" count as inactive; any other value keeps the
                // user signed in.
                if (status.equals("0") || status.equals("false")) {
                    //To clear shared preferences
                    SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                    // Clears the same key set as the logout menu item, so an inactive account ends
                    // in the same stored state as a manual logout.
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("nameKey", null);
                    editor.putString("TeacheridKeyp", null);
                    editor.putString("ClassKey", null);
                    editor.putString("SessionKey", null);
                    editor.putString("PasswordKey", null);
                    editor.putString("roleidKey", null);
                    editor.commit();

                    finish();
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(i);
                }
            } catch (Exception e) {
            }
        }
    }
}
