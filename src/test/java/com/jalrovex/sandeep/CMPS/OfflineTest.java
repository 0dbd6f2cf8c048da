/*
 * Signs a student in while online, then drops the active network and opens each screen: each must
 * show its own Toast text, queue no background task and leave its list without an adapter, and
 * pay-now must load no page and start the student's home instead; an offline sign-in must store
 * nothing and start nothing.
 */
package com.jalrovex.sandeep.CMPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** With no network each screen shows its own Toast and sends nothing. */
public class OfflineTest extends AppTest {

    @Test
    public void screensShowTheirToastAndSendNothing() throws Exception {
        MainActivity main = (MainActivity) home("aarav", "aarav@123");
        settle();
        // goOffline() clears the active network, so ConnectionDetector and the pay-now page's own
        // check both report no connection.
        goOffline();

        // The student's home: the periodic tests
        MainActivity offlineMain = open(MainActivity.class, new Intent());
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        // No queued task shows the check stopped the screen before any request was started, not
        // that a request failed.
        assertFalse(background.hasQueuedTasks());
        // Null rather than empty: no adapter is set at all when offline.
        assertNull(((ListView) offlineMain.findViewById(R.id.listView2)).getAdapter());

        // Pay now opens the student's home instead of the page
        main.findViewById(R.id.btnPaynow).performClick();
        Paynowwebview pay = open(Paynowwebview.class, shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // The management screens
        ShadowToast.reset();
        Intent attendance = new Intent(RuntimeEnvironment.getApplication(), ManagementAttendanceDetails.class).putExtra("Branch", "C.M. PUBLIC SCHOOL");
        ManagementAttendanceDetails details = open(ManagementAttendanceDetails.class, attendance);
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) details.findViewById(R.id.listView2)).getAdapter());
        assertFalse(background.hasQueuedTasks());
    }

    @Test
    public void signInSendsNothingOffline() {
        goOffline();
        LoginActivity login = signIn("principal", "cmps@123");

        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SignInTest.prefs().getString("nameKey", null));
    }
}
