/*
 * Shows one branch's class-wise attendance for the current session as a list. onCreate reads the
 * session key from the shared preferences and the branch from the intent extras, then builds the
 * web service URL. It starts the background task only when a connection is reported. The task
 * fetches the raw response into the AttendanceData field. Then, on the UI thread, it strips the
 * XML wrapper, parses the JSON array into myAttendance, and binds that list to the ListView
 * through an ArrayAdapter whose rows read straight from the same list.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagementAttendanceDetails extends AppCompatActivity {
    /**
     * Name of the shared preferences file. The dashboard reads and clears login keys in a file of
     * the same name, so the session key is shared through it.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Rows for the adapter. Only populateAttendanceList fills this list, and getView reads it by
     * position, so the adapter's count and the rows it shows come from this one list.
     */
    private List<Attendancedetails> myAttendance = new ArrayList<Attendancedetails>();

    String WebserviceUrl;
    String Branch = null;
    String AttendanceData = null;
    String Weburl = null;
    String Session = null;

    TextView txtHeading;
    LinearLayout progressBarLayout;
    ListView list;
    AppController global;
    JSONObject jobj;
    JsonParser jsonparser;
    ProgressBar progressBarshow1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_attendance_details);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.colorStatusbar));
        mActionBar.setBackgroundDrawable(colorDrawable);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorStatusbar));
        }

        SharedPreferences prefs = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Null if no session was stored; string concatenation then puts the text "null" into the
        // request URL.
        Session = prefs.getString("SessionKey", null);

        // The activity must be started with extras holding "Branch". With no extras at all,
        // getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();

        Branch = bundle.getString("Branch");
        setTitle("Attendance Details");

        global = (AppController) getApplicationContext();		// To access the global variables for storing data
        Weburl = global.get_WebserviceUrl();

        progressBarLayout = findViewById(R.id.progressBarLinLayout);
        progressBarshow1 = findViewById(R.id.progressBar);							// Getting the ProgressBar ID
        list = findViewById(R.id.listView2);

        //Progressbar color
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF,android.graphics.PorterDuff.Mode.MULTIPLY);

        txtHeading = findViewById(R.id.txtHeading);
        txtHeading.setText(Branch);

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet(); // true or false

        jsonparser = new JsonParser();
        jobj = new JSONObject();

        // Only the session goes into the request. The branch is used only for the heading, so it
        // does not narrow what the server returns.
        WebserviceUrl = Weburl + "Classes.asmx/GetAttendanceForManagementAPPDetails?session=" + Session;

        // When offline the task never runs. The list stays empty and the progress views keep the
        // visibility set by the layout.
        if(isInternetPresent){
            // Calling AsyncTask
            new LoadAManagementAttendanceJS().execute("");
        }
        else {    // Toast if not connected to internet
            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();
        }
    }

    // Back Button pressed function of action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow, closes this screen and returns to the one that
        // opened it.
        finish();
        return true;
    }

    // Loads the class-wise attendance summary
    private class LoadAManagementAttendanceJS extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // This runs on the background thread and stores into the activity field. AsyncTask
                // runs onPostExecute only after this returns, so populateAttendanceList reads the
                // finished value.
                AttendanceData = jsonparser.getJSON(WebserviceUrl);
            }
            catch (Exception e){
                // This text is not JSON. The JSONArray parse in populateAttendanceList throws on it and
                // lands in that method's catch.
                AttendanceData = "There's an error, that's all I know right now.. :(";  // There is no data
            }
            // This value reaches onPostExecute as result, but populateAttendanceList reads the
            // field rather than the argument.
            return AttendanceData;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts, so the spinner is visible for
            // the whole request.
            progressBarLayout.setVisibility(View.VISIBLE);
            progressBarshow1.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            // Binding the data with the custom ListView
            try {
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                // Parsing has to come before binding, because the adapter is built over
                // myAttendance and shows whatever rows it holds when it is set.
                populateAttendanceList();
                populateListView();
            } catch (Exception e) {
            }
        }

        private void populateAttendanceList() {
            try {
                // Strip the XML wrapper around the JSON payload
                String replaceString=AttendanceData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>"," ");
                replaceString=replaceString.replace("<string xmlns=\"http://tempuri.org/\">"," ");
                replaceString=replaceString.replace("</string>"," ");
                // The three replacements turn the XML envelope into spaces and leave only the JSON
                // text, which JSONArray accepts with leading and trailing whitespace. A response
                // that is a JSON object rather than an array also throws here.
                JSONArray jsonArr = new JSONArray(replaceString);
                int length = jsonArr.length();
                for(int i=0; i<length; i++) {
                    // Each object must carry all five keys, because getString throws on a missing
                    // one. That ends the loop with the earlier rows already added. Values stay
                    // strings, so a count of 42 is stored as "42".
                    myAttendance.add(new Attendancedetails(jsonArr.getJSONObject(i).getString("Class"),jsonArr.getJSONObject(i).getString("Total"),jsonArr.getJSONObject(i).getString("TotalPresent"),jsonArr.getJSONObject(i).getString("TotalAbsent"),jsonArr.getJSONObject(i).getString("TotalLeave")));
                }
            }
            catch(Exception ex){
                // Any parse or key failure shows this same message. populateListView still runs
                // afterwards and shows whatever rows were added before the failure.
                Toast.makeText(getApplicationContext(),"No Internet connection",Toast.LENGTH_LONG).show();
            }
        }

        private void populateListView() {

            MyListAdapter adapter = new MyListAdapter();
            list.setAdapter(adapter);
        }

        /**
         * Backed by myAttendance itself, so the row count is that list's size.
         */
        private class MyListAdapter extends ArrayAdapter<Attendancedetails> {
            public MyListAdapter() {
                super(getApplicationContext(), R.layout.attendancedetailed, myAttendance);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // make sure we have a view to work with (may have been given null)
                View itemView = convertView;
                // A recycled row keeps the text of an earlier position, so every field below is
                // set again on each call.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.attendancedetailed, parent, false);
                }

                // find the record to work with
                Attendancedetails currentAttendance = myAttendance.get(position);

                // fill the view
                TextView studentClass=itemView.findViewById(R.id.txtClass);
                studentClass.setText(currentAttendance.getStudentClass());

                TextView studentTotal = itemView.findViewById(R.id.txtTotal);
                studentTotal.setText(currentAttendance.getTotal());

                // The counts are parsed but the results are not used. A count that is not a
                // number is shown as it came.
                try {
                    Integer.parseInt(currentAttendance.getTotal());
                    Integer.parseInt(currentAttendance.getPresent());
                    Integer.parseInt(currentAttendance.getAbsent());
                    Integer.parseInt(currentAttendance.getLeave());
                } catch (NumberFormatException e) {
                }

                TextView studentPresent = itemView.findViewById(R.id.txtPresent);
                studentPresent.setText(currentAttendance.getPresent());

                TextView studentAbsent = itemView.findViewById(R.id.txtAbsent);
                studentAbsent.setText(currentAttendance.getAbsent());

                TextView studentLeave = itemView.findViewById(R.id.txtLeave);
                studentLeave.setText(currentAttendance.getLeave());

                // Set on each call so that recycled rows also show black text.
                studentClass.setTextColor(Color.BLACK);
                studentTotal.setTextColor(Color.BLACK);
                studentPresent.setTextColor(Color.BLACK);
                studentAbsent.setTextColor(Color.BLACK);
                studentLeave.setTextColor(Color.BLACK);

                return itemView;
            }
        }
    }
}
