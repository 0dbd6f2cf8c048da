package com.jalrovex.sandeep.CMPS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Classes;

/**
 * Runs each test against a fresh web service stand-in on the address that the app's setting
 * names, with the app's AsyncTasks run on demand by settle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    PausedExecutorService background = new PausedExecutorService();
    Classes service;

    @Before
    public void startService() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(background);
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        service = Classes.start(Uri.parse(app.get_WebserviceUrl()).getPort(), Path.of("stubs/school.txt"));
    }

    @After
    public void stopService() {
        service.stop();
        background.shutdown();
    }

    /** Runs the started tasks and what they post, until nothing is left. */
    void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The texts of a list row's views, joined by spaces. */
    static String row(ListAdapter adapter, int position, int... ids) {
        View view = adapter.getView(position, null, null);
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(text.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
        }
        return text.toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in through the launcher's form and returns the launcher. */
    LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txtUsername)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        return login;
    }

    /** Signs in and opens the home that the launcher starts. */
    Activity home(String user, String password) throws Exception {
        Intent next = shadowOf(signIn(user, password)).getNextStartedActivity();
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }
}
