/*
 * Lists fee totals per class over a date range passed in the intent. onCreate reads the branch and
 * both dates from the extras, shows them in the heading, and builds a query URL from the dates. It
 * starts the background task only when a connection is reported. The task stores the raw response
 * in FinanceDetailData. Then, on the UI thread, it strips the XML wrapper, parses the JSON array
 * into myFeeDetailedData, and binds that list to the ListView through an ArrayAdapter that reads
 * rows from the same list.
 */
package com.jalrovex.sandeep.CMPS;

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

public class ManagementFeeDetails extends AppCompatActivity {
    /**
     * Rows for the adapter. Only populateFeeList fills this list, and getView reads it by
     * position.
     */
    private List<FeeDetailsClass> myFeeDetailedData = new ArrayList<FeeDetailsClass>();

    String WebserviceUrl;
    String Branch = null;
    String FinanceDetailData = null;
    String FromDate = null;
    String ToDate = null;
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
        setContentView(R.layout.activity_management_fee_details);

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

        // The extras must be present and hold Branch, FromDate and ToDate. With no extras,
        // getExtras returns null and the next line throws. A single missing key instead becomes
        // the text "null" in the heading and the URL.
        Bundle bundle = getIntent().getExtras();

        Branch = bundle.getString("Branch");
        FromDate = bundle.getString("FromDate");
        ToDate = bundle.getString("ToDate");
        setTitle("Fee Details");

        progressBarLayout = findViewById(R.id.progressBarLinLayout);
        progressBarshow1 = findViewById(R.id.progressBar);							// Getting the ProgressBar ID
        list = findViewById(R.id.listView2);

        //Progressbar color
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xFF0066FF,android.graphics.PorterDuff.Mode.MULTIPLY);

        txtHeading = findViewById(R.id.txtHeading);
        // Example: branch "Main" with dates "A" and "B" shows "Main From A To B".
        txtHeading.setText(Branch + " From " + FromDate + " To " + ToDate);

        global = (AppController) getApplicationContext();		// To access the global variables for storing data
        Weburl = global.get_WebserviceUrl();

        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet(); // true or false

        jsonparser = new JsonParser();
        jobj = new JSONObject();

        // Only the two dates are sent, placed into the query exactly as received. The branch is
        // used only for the heading.
        WebserviceUrl = Weburl + "Classes.asmx/GetFinanceDetailsForAppByDate?StartDate=" + FromDate + "&EndDate=" + ToDate;

        // When offline the task never runs, so the list stays empty.
        if(isInternetPresent){
            // Calling AsyncTask
            new LoadAManagementFeeDetailsJS().execute("");
        }
        else {    // Toast if not connected to internet
            Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();
        }
    }

    // Back Button pressed function of action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the Up arrow, closes this screen.
        finish();
        return true;
    }

    // Loads the class-wise fee collection for the chosen dates
    private class LoadAManagementFeeDetailsJS extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // This runs on the background thread. onPostExecute runs only after this returns,
                // so populateFeeList reads the finished value.
                FinanceDetailData = jsonparser.getJSON(WebserviceUrl);
            }
            catch (Exception e){
                // This text is not JSON, so the JSONArray parse in populateFeeList throws and
                // lands in its catch.
                FinanceDetailData = "There's an error, that's all I know right now.. :(";  // There is no data
            }
            // This value reaches onPostExecute as result, but populateFeeList reads the field
            // rather than the argument.
            return FinanceDetailData;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows for the whole
            // request.
            progressBarLayout.setVisibility(View.VISIBLE);
            progressBarshow1.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            // Binding the data with the custom ListView
            try {
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                // Parsing must come before binding, since the adapter shows whatever
                // myFeeDetailedData holds when it is set.
                populateFeeList();
                populateListView();
            } catch (Exception e) {
            }
        }

        private void populateFeeList() {
            try {
                // Strip the XML wrapper around the JSON payload
                String replaceString=FinanceDetailData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>"," ");
                replaceString=replaceString.replace("<string xmlns=\"http://tempuri.org/\">"," ");
                replaceString=replaceString.replace("</string>"," ");
                // The replacements turn the XML envelope into spaces and leave only the JSON text.
                // A body that is not a JSON array throws here.
                JSONArray jsonArr = new JSONArray(replaceString);
                int length = jsonArr.length();
                for(int i=0; i<length; i++) {
                    // Each object needs "Class" and "TotalAmount", because getString throws on a
                    // missing key. That stops the loop with earlier rows kept. Both values stay as
                    // strings.
                    myFeeDetailedData.add(new FeeDetailsClass(jsonArr.getJSONObject(i).getString("Class"),jsonArr.getJSONObject(i).getString("TotalAmount")));
                }
            }
            catch(Exception ex){
                // Any parse or key failure shows this same message. populateListView still runs
                // after it and shows the rows added before the failure.
                Toast.makeText(getApplicationContext(),"No Internet connection",Toast.LENGTH_LONG).show();
            }
        }

        private void populateListView() {

            MyListAdapter adapter = new MyListAdapter();
            list.setAdapter(adapter);
        }

        private class MyListAdapter extends ArrayAdapter<FeeDetailsClass> {
            public MyListAdapter() {
                super(getApplicationContext(), R.layout.feedetailedamount_view, myFeeDetailedData);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // make sure we have a view to work with (may have been given null)
                View itemView = convertView;
                // A recycled row is reused, and both text fields are set again on each call so no
                // earlier row's values remain.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.feedetailedamount_view, parent, false);
                }

                // find the record to work with
                FeeDetailsClass currentFee = myFeeDetailedData.get(position);

                // fill the view
                TextView feeClass=itemView.findViewById(R.id.txtClass);
                feeClass.setText(currentFee.getFeeClass());

                TextView feeTotal = itemView.findViewById(R.id.txtTotal);
                // The amount is shown exactly as the server sent it, with no number formatting.
                feeTotal.setText(currentFee.getAmountCollected());

                return itemView;
            }
        }
    }
}
