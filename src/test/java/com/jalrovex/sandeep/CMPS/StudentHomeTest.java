/*
 * Signs in as a student and checks the home screen's periodic-test list and its pay-now flow under
 * Robolectric, reading views and started activities through shadows. The list test rebuilds the
 * fragment's view to check that rows are not added twice, then follows a row click into the
 * details screen; the payment test feeds gateway addresses straight to the web view's client and
 * checks which activity and toast each one leads to.
 */
package com.jalrovex.sandeep.CMPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The student's periodic tests and pay now. */
public class StudentHomeTest extends AppTest {

    @Test
    public void periodicTestsListTheStudentsTestsAndOpenTheirDetails() throws Exception {
        MainActivity main = (MainActivity) home("aarav", "aarav@123");
        settle();

        ListView list = main.findViewById(R.id.listView2);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("P Periodic Test 1", row(rows, 0, R.id.txtSubject, R.id.txtHeading));
        assertEquals("U Unit Test 2", row(rows, 1, R.id.txtSubject, R.id.txtHeading));

        // The view made again for the same fragment lists each test once
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment tests = fragments.findFragmentById(R.id.container);
        // commitNow runs each transaction at once, so the fragment's view is destroyed and made
        // again before settling.
        fragments.beginTransaction().detach(tests).commitNow();
        fragments.beginTransaction().attach(tests).commitNow();
        settle();
        // The earlier ListView belonged to the destroyed view, so it is looked up again.
        list = main.findViewById(R.id.listView2);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second row, "U Unit Test 2"; its details screen shows only "Unit Test
        // 2".
        list.performItemClick(null, 1, 1);
        PeriodicTestDetails details = open(PeriodicTestDetails.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Unit Test 2", text(details, R.id.txtPeriodicTest));
    }

    Paynowwebview payNow(MainActivity main) {
        main.findViewById(R.id.btnPaynow).performClick();
        return open(Paynowwebview.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Calls the client's onPageStarted directly instead of loading a page, expects that alone to
     * finish the activity, and returns the class of the activity it started.
     */
    static String gatewayReaches(Paynowwebview pay, String url) {
        WebView web = pay.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertTrue(pay.isFinishing());
        return shadowOf(pay).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void payNowLoadsTheStudentsPageAndLeavesAtTheGatewaysAddresses() throws Exception {
        MainActivity main = (MainActivity) home("aarav", "aarav@123");
        Paynowwebview pay = payNow(main);
        assertEquals("https://portal.example/school/PayNowDetail.aspx?Studentid=S01",
                shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());

        assertEquals(MainActivity.class.getName(), gatewayReaches(pay, "https://portal.example/school/Success.aspx"));
        assertEquals("Payment Successfull!", ShadowToast.getTextOfLatestToast());

        // A fresh pay screen is needed because the first one finished on success; the cancel
        // address reopens Paynowwebview.
        assertEquals(Paynowwebview.class.getName(), gatewayReaches(payNow(main), "https://portal.example/school/cancel.aspx"));
        assertEquals("Payment Cancelled!", ShadowToast.getTextOfLatestToast());
    }
}
