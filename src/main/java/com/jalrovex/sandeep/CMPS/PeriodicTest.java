/*
 * Lists the periodic tests for the student stored under "idKey" in the session stored under
 * "SessionKey", and opens PeriodicTestDetails for the test tapped. onCreateView reads the service
 * base address from AppController, opens the local Studentdb database and starts
 * LoadPeriodicTestdata when ConnectionDetector reports a connection. That task reads the
 * preferences and fetches the text on a worker thread. Then, on the main thread, it parses each
 * array element's periodicTest value into myPeriodicTest, binds MyListAdapter over that list and
 * sets the row click handler. The database opened in onCreateView is closed in onDestroyView.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeriodicTest extends Fragment {
    /**
     * Backing list for the adapter and the click handler; list positions index straight into it.
     */
    private List<PeriodicTestChild> myPeriodicTest = new ArrayList<PeriodicTestChild>();
    ListView list;
    AppController global;
    String Weburl = null, PeriodicTestData = null;
    ProgressBar progressBarshow1;
    SQLiteDatabase db;
    JsonParser jsonparser;
    JSONObject jobj;
    String id, CurrentSession;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_periodic_test, container, false);
        getActivity().setTitle("Periodic Test");
        list = rootview.findViewById(R.id.listView2);
        progressBarshow1 = rootview.findViewById(R.id.progressBar);
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        global = (AppController) getActivity().getApplicationContext();
        Weburl = global.get_WebserviceUrl();
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xff0066FF, PorterDuff.Mode.MULTIPLY);

        // Opened on every view creation and closed in onDestroyView, so each view opens and closes
        // the database once.
        db = getActivity().openOrCreateDatabase("Studentdb", Context.MODE_PRIVATE, null);
        //  Creating instance of ConnectionDetector
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        boolean isInternetPresent = cd.isConnectingToInternet(); // True if internet connection is available...
        if (isInternetPresent) {
            new LoadPeriodicTestdata().execute("");
        } else {
            Toast.makeText(getActivity(), "Check Internet Connection",
                    Toast.LENGTH_LONG).show();
        }
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }

    private class LoadPeriodicTestdata extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                // The preferences are read when the task runs, so the id and session are the
                // values stored at load time, not at view creation.
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                id = sharedpreferences.getString("idKey", null);
                CurrentSession = sharedpreferences.getString("SessionKey", null);
                // Example: id 7 and session S1 give
                // classes.asmx/GetAllPeriodicTests?id=7&session=S1; a missing preference appears
                // as the text null.
                String URL = Weburl + "classes.asmx/GetAllPeriodicTests?id=" + id + "&session=" + CurrentSession;
                PeriodicTestData = jsonparser.getJSON(URL);
            } catch (Exception ex) {
                // This text is not JSON, so parsing in populatePeriodicTestList throws. The exception is
                // swallowed and the list is shown with no rows.
                PeriodicTestData = "There's an error, that's all I know right now.. :(";
            }

            return PeriodicTestData;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch starts; onPostExecute hides the bar again.
            progressBarshow1.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String page) {

            try {
                progressBarshow1.setVisibility(View.INVISIBLE);
                // populatePeriodicTestList clears myPeriodicTest first, so a second load in the same
                // fragment instance replaces the rows already there.
                populatePeriodicTestList();
                populateListView();
                registerClickCallback();
            } catch (Exception ex) {

            }

        }

        private void populatePeriodicTestList() {
            try {
                myPeriodicTest.clear();
                // strip the XML wrapper around the JSON payload
                String jsonData = PeriodicTestData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ").replace("<string xmlns=\"http://tempuri.org/\">", " ").replace("</string>", " ");
                JSONArray jsonArr = new JSONArray(jsonData);
                int len = jsonArr.length();
                for (int i = 0; i < len; i++) {
                    // Each element must carry a periodicTest string; an element without one
                    // throws, and only the rows added before it are kept.
                    myPeriodicTest.add(new PeriodicTestChild(jsonArr.getJSONObject(i).getString("periodicTest")));
                }
            } catch (Exception ex) {

            }
        }

        private void populateListView() {
            // Each load binds a new adapter over the myPeriodicTest list itself.
            ArrayAdapter<PeriodicTestChild> adapter = new MyListAdapter();
            list.setAdapter(adapter);

        }

        private void registerClickCallback() {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View viewClicked,
                                        int position, long id) {
                    PeriodicTestChild clickedTest = myPeriodicTest.get(position);
                    // Passes only the test name, as the PeriodicTest extra.
                    Intent i = new Intent(getActivity(), PeriodicTestDetails.class);
                    i.putExtra("PeriodicTest", clickedTest.getPeriodictestname());
                    startActivity(i);
                }
            });
        }

        private class MyListAdapter extends ArrayAdapter<PeriodicTestChild> {
            public MyListAdapter() {
                super(getActivity(), R.layout.classtest_view, myPeriodicTest);

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // Reuses a recycled row when one is supplied and inflates a new one only when
                // convertView is null.
                if (itemView == null) {
                    itemView = getActivity().getLayoutInflater().inflate(R.layout.classtest_view, parent, false);
                }
                PeriodicTestChild currentTest = myPeriodicTest.get(position);
                // The badge shows the first character of the name, so "Term 1" gives "T"; an empty
                // name makes substring throw while the row is drawn.
                String result = currentTest.getPeriodictestname().substring(0, 1);
                TextView txtBadge = itemView.findViewById(R.id.txtSubject);
                txtBadge.setText(result);
                TextView txtTestName = itemView.findViewById(R.id.txtHeading);
                txtTestName.setText(currentTest.getPeriodictestname());
                return itemView;
            }
        }
    }
}
