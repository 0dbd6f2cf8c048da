package com.jalrovex.sandeep.CMPS;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: signs the user in through the web service, stores the login keys and opens the
 * home of the user's role. While the keys are stored it opens that home at once.
 */
public class LoginActivity extends AppCompatActivity {
    public static final String MyPREFERENCES = "MyPrefs";
    // The role id that the service gives a management user; every other role is a student's
    public static final String MANAGEMENT_ROLE = "1";

    String Weburl = null;
    String UserName, Password, LoginData = null;

    EditText txtUsername, txtPassword;
    AppController global;
    JsonParser jsonparser;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Logout and the account check remove nameKey, so the form shows only after them
        if (sharedpreferences.getString("nameKey", null) != null) {
            openHome(sharedpreferences.getString("roleidKey", null));
            return;
        }
        setContentView(R.layout.activity_login);

        global = (AppController) getApplicationContext();		// To access the global variables for storing data
        Weburl = global.get_WebserviceUrl();
        jsonparser = new JsonParser();

        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewClicked) {
                UserName = txtUsername.getText().toString().trim();
                Password = txtPassword.getText().toString();
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                if (cd.isConnectingToInternet()) {
                    new LoadLoginJS().execute("");
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void openHome(String roleid) {
        Class<?> home = MANAGEMENT_ROLE.equals(roleid) ? ManagementDashboard.class : MainActivity.class;
        startActivity(new Intent(getApplicationContext(), home));
        finish();
    }

    // Asks the service for the user with this name and password
    private class LoadLoginJS extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                String URL = Weburl + "Classes.asmx/Login?UserName=" + URLEncoder.encode(UserName, "UTF-8")
                        + "&Password=" + URLEncoder.encode(Password, "UTF-8");
                LoginData = jsonparser.getJSON(URL);
            } catch (Exception ex) {
                LoginData = "There's an error, that's all I know right now.. :(";
            }
            return LoginData;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject user;
            try {
                // Strip the XML wrapper around the JSON payload
                String jsonData = LoginData.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", " ").replace("<string xmlns=\"http://tempuri.org/\">", " ").replace("</string>", " ");
                JSONArray arr = new JSONArray(jsonData);
                if (arr.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Invalid user name or password", Toast.LENGTH_LONG).show();
                    return;
                }
                user = arr.getJSONObject(0);
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "No Internet connection", Toast.LENGTH_LONG).show();
                return;
            }
            String roleid = user.optString("roleid");
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("nameKey", UserName);
            editor.putString("PasswordKey", Password);
            editor.putString("ClassKey", user.optString("class"));
            editor.putString("SessionKey", user.optString("session"));
            editor.putString("roleidKey", roleid);
            editor.putString(MANAGEMENT_ROLE.equals(roleid) ? "TeacheridKeyp" : "idKey", user.optString("id"));
            editor.commit();
            openHome(roleid);
        }
    }
}
