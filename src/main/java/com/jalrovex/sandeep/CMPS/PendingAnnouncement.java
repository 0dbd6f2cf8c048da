/*
 * Lists announcements awaiting approval for the session stored under "SessionKey" and lets the
 * user approve or reject each one. onCreateView builds the service address and, when
 * ConnectionDetector reports a connection, starts LoadAllPendingAnnouncements. That task fetches
 * the text in the background, then on the main thread parses it into allPendingAnnouncements,
 * binds MyListAdapter and sets the row click handler. Each row's Approve and Reject buttons start
 * UpdateAnnouncementStatus with the row's id and a status; when that task finishes, it empties the
 * list, shows the progress views and starts a fresh load. A row click and the row's details button
 * both open HomeworkDetail with the same four extras.
 */
package com.jalrovex.sandeep.CMPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingAnnouncement extends Fragment {
    /**
     * Backing list shared by the loader, the adapter and every click handler; ListView positions
     * index straight into it.
     */
    private List<Pendingannouncementclass> allPendingAnnouncements = new ArrayList<Pendingannouncementclass>();
    ListView list;
    AppController global;
    String id;
    /**
     * Announcementid and AnnouncementStatus hold the last button choice, while the update task
     * takes its values from its execute arguments.
     */
    String WebserviceUrl, Weburl, PendingAnnoucementData = null, Session = null, Announcementid, AnnouncementStatus;
    public static final String MyPREFERENCES = "MyPrefs";
    ProgressBar progressBarshow1;
    LinearLayout progressBarLayout;
    JsonParser jsonparser;
    JSONObject jobj;
    Spinner SpinnerType;
    List categories = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_pending_announcement, container, false);
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Session = sharedpreferences.getString("SessionKey", null);
        // The teacher id is read from "TeacheridKeyp" and sent as userid with every status update.
        id = sharedpreferences.getString("TeacheridKeyp", null);
        progressBarLayout = rootview.findViewById(R.id.progressBarLinLayout);
        progressBarshow1 = rootview.findViewById(R.id.progressBar);
        list = rootview.findViewById(R.id.listView2);
        progressBarshow1.getIndeterminateDrawable().setColorFilter(0xff0066FF, PorterDuff.Mode.MULTIPLY);
        progressBarshow1.setVisibility(View.INVISIBLE);
        progressBarLayout.setVisibility(View.GONE);
        // onCreateView can run again for the same fragment instance, so rows left from an earlier
        // view are dropped before the reload.
        allPendingAnnouncements.clear();
        //  Creating instance of ConnectionDetector
        ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet(); // True if internet connection is available...
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        global = (AppController) getActivity().getApplicationContext();
        Weburl = global.get_WebserviceUrl();
        // Built once here; every load, including each reload after a status update, uses this
        // address, so the session stays fixed for this view.
        WebserviceUrl = Weburl + "Classes.asmx/GetPendingAnnouncements?session=" + Session;
        if (isInternetPresent) {

            new LoadAllPendingAnnouncements().execute("");
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                    "No Internet connection", Toast.LENGTH_LONG).show();
        }
        return rootview;
    }

    /**
     * Consumes every menu item without acting on it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Sends the chosen status for one announcement, then reloads the whole list. The id and the
     * status are handed to execute at click time, as args[0] and args[1].
     */
    private class UpdateAnnouncementStatus extends AsyncTask<String, String, String> {
        String data = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // Example: id 42 with "Approved" gives
                // Classes.asmx/UpdateAnnouncementStatus?id=42&status=Approved&userid= followed by
                // the teacher id; the values are appended as they are, without encoding.
                String URL = Weburl + "Classes.asmx/UpdateAnnouncementStatus?id=" + args[0] + "&status=" + args[1] + "&userid=" + id;
                // The response is never inspected; onPostExecute reloads the list whether the call
                // succeeded or failed.
                data = jsonparser.getJSON(URL);
            } catch (Exception ex) {
                data = "There's an error, that's all I know right now.. :(";
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // The list is emptied while it reloads; populateAnnouncementList clears it again before
                // adding, so reloads that overlap still show each row once.
                allPendingAnnouncements.clear();
                PendingAnnoucementData = null;
                progressBarLayout.setVisibility(View.VISIBLE);
                progressBarshow1.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                new LoadAllPendingAnnouncements().execute("");
            } catch (Exception ex) {
            }
        }
    }

    private class LoadAllPendingAnnouncements extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // Runs on a worker thread and writes the shared field that
                // populateAnnouncementList later reads on the main thread.
                PendingAnnoucementData = jsonparser.getJSON(WebserviceUrl);
            } catch (Exception ex) {
                // This text is not JSON, so parsing in populateAnnouncementList throws and its message is
                // shown as a toast, with no rows added.
                PendingAnnoucementData = "There's an error, that's all I know right now.. :(";
            }
            return PendingAnnoucementData;

        }

        /**
         * Runs on the main thread before doInBackground and shows the progress views that
         * onPostExecute hides.
         */
        protected void onPreExecute() {
            progressBarLayout.setVisibility(View.VISIBLE);
            progressBarshow1.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(String page) {

            try {
                // Hides the progress views first, then fills the list, binds a new adapter over it
                // and sets the click listener, in that order; any exception is swallowed and
                // leaves the views as they stand at that point.
                progressBarshow1.setVisibility(View.INVISIBLE);
                progressBarLayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                populateAnnouncementList();
                populateListView();
                registerClickCallback();
            } catch (Exception ex) {

            }

        }

        private void populateAnnouncementList() {
            try {
                allPendingAnnouncements.clear();
                // strip the XML wrapper around the JSON payload
                String jsonData = PendingAnnoucementData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ").replace("<string xmlns=\"http://tempuri.org/\">", " ").replace("</string>", " ");
                // Parsing needs the cleaned payload to be one top-level array of objects.
                JSONArray jsonArr = new JSONArray(jsonData);
                int len = jsonArr.length();
                for (int i = 0; i < len; i++) {
                    // Date becomes the date, Announcement the description, type the heading and id
                    // the id, and Attachment fills both the attached file and the file name. A
                    // missing key throws and stops the loop, so rows added before it stay and
                    // later ones are dropped.
                    allPendingAnnouncements.add(new Pendingannouncementclass(jsonArr.getJSONObject(i).getString("Date"),
                            jsonArr.getJSONObject(i).getString("Announcement"),
                            jsonArr.getJSONObject(i).getString("Attachment"),
                            jsonArr.getJSONObject(i).getString("type"),
                            jsonArr.getJSONObject(i).getString("Attachment"),
                            jsonArr.getJSONObject(i).getString("id")));
                }


            } catch (Exception e) {
                Toast.makeText(getActivity().getApplicationContext(), e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }

        private void populateListView() {
            // Each load binds a new adapter that wraps allPendingAnnouncements itself rather than
            // a copy.
            ArrayAdapter<Pendingannouncementclass> adapter = new MyListAdapter();
            list.setAdapter(adapter);

        }

        private void registerClickCallback() {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View viewClicked, int position, long id) {
                    // The position maps directly to allPendingAnnouncements because the adapter
                    // wraps that same list.
                    Pendingannouncementclass clickedAnnouncement = allPendingAnnouncements.get(position);

                    Intent i = new Intent(getActivity(), HomeworkDetail.class);
                    // These four extras match the ones the details button sends in getView.
                    i.putExtra("UploadedDate", clickedAnnouncement.getHomeworkDate());
                    i.putExtra("Heading", clickedAnnouncement.getHeading());
                    i.putExtra("Description", clickedAnnouncement.getHomeworkDescription());
                    i.putExtra("fileattached", clickedAnnouncement.getAttachedFile());
                    startActivity(i);
                }
            });
        }

        private class MyListAdapter extends ArrayAdapter<Pendingannouncementclass> {
            public MyListAdapter() {
                // Uses managementannouncemntview as the row layout, the same layout getView
                // inflates itself.
                super(getActivity().getApplicationContext(), R.layout.managementannouncemntview, allPendingAnnouncements);

            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = convertView;
                // Reuses a recycled row when the ListView supplies one and inflates a new row only
                // when convertView is null.
                if (itemView == null) {
                    itemView = getLayoutInflater().inflate(R.layout.managementannouncemntview, parent, false);
                }
                Pendingannouncementclass currentAnnouncement = allPendingAnnouncements.get(position);
                TextView txtHomeworkDate = itemView.findViewById(R.id.txtDate);
                txtHomeworkDate.setText(currentAnnouncement.getHomeworkDate());
                TextView txtDescription = itemView.findViewById(R.id.txtDescription);
                txtDescription.setText(currentAnnouncement.getHomeworkDescription());
                Button details = itemView.findViewById(R.id.adetails);
                // Listeners are set again on every bind, so the buttons of a recycled row act on
                // the position captured for its current item.
                details.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View viewClicked) {
                        Pendingannouncementclass clickedAnnouncement = allPendingAnnouncements.get(position);
                        Intent i = new Intent(getActivity(), HomeworkDetail.class);
                        i.putExtra("UploadedDate", clickedAnnouncement.getHomeworkDate());
                        i.putExtra("Heading", clickedAnnouncement.getHeading());
                        i.putExtra("Description", clickedAnnouncement.getHomeworkDescription());
                        i.putExtra("fileattached", clickedAnnouncement.getAttachedFile());
                        startActivity(i);
                    }
                });
                Button btnApprove = itemView.findViewById(R.id.Approve);
                btnApprove.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View viewClicked) {
                        Pendingannouncementclass clickedAnnouncement = allPendingAnnouncements.get(position);

                        // Sets the fields and hands them to the update task as it starts. Reject
                        // below does the same with "Rejected".
                        Announcementid = clickedAnnouncement.getid();
                        AnnouncementStatus = "Approved";
                        new UpdateAnnouncementStatus().execute(Announcementid, AnnouncementStatus);
                    }
                });
                Button btnReject = itemView.findViewById(R.id.btnReject);
                btnReject.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View viewClicked) {
                        Pendingannouncementclass clickedAnnouncement = allPendingAnnouncements.get(position);
                        Announcementid = clickedAnnouncement.getid();
                        AnnouncementStatus = "Rejected";
                        new UpdateAnnouncementStatus().execute(Announcementid, AnnouncementStatus);
                    }
                });
                return itemView;
            }

        }
    }


}
