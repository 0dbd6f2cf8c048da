/*
 * Signs in as a management user and checks the dashboard: tab strip and pager both count eight
 * pages and follow each other, back does not finish it, the Student page leads to attendance rows
 * per class, and the Payment page sends the typed dates on to fee rows per class, while a stopped
 * service gives the Toast and an empty list.
 */
package com.jalrovex.sandeep.CMPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's tabs, attendance by class and fee collected by class. */
public class DashboardTest extends AppTest {

    ManagementDashboard signInAsManagement() throws Exception {
        ManagementDashboard dashboard = (ManagementDashboard) home("principal", "cmps@123");
        // home() only creates the dashboard; this settle() runs the tasks its creation started,
        // such as the account check that SignInTest observes.
        settle();
        return dashboard;
    }

    @Test
    public void tabsAndPagerStayInStep() throws Exception {
        ManagementDashboard dashboard = signInAsManagement();
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout1);
        ViewPager pager = dashboard.findViewById(R.id.pager1);
        assertEquals(8, tabs.getTabCount());
        assertEquals(8, pager.getAdapter().getCount());

        tabs.getTabAt(2).select();
        settle();
        assertEquals(2, pager.getCurrentItem());
        // The button is visible once tab 2 is selected, which shows that selecting a tab moved the
        // pager to the Payment page.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.btnFeeDetails).getVisibility());

        // The link runs the other way too: moving the pager selects the matching tab.
        pager.setCurrentItem(6);
        assertEquals(6, tabs.getSelectedTabPosition());

        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void studentPageListsAttendanceByClassForTheStoredSession() throws Exception {
        ManagementDashboard dashboard = signInAsManagement();
        dashboard.findViewById(R.id.btnAttendance).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The extra is the dashboard's title at click time, which is the school's name.
        assertEquals("C.M. PUBLIC SCHOOL", next.getStringExtra("Branch"));

        ManagementAttendanceDetails details = open(ManagementAttendanceDetails.class, next);
        settle();

        ListAdapter rows = ((ListView) details.findViewById(R.id.listView2)).getAdapter();
        assertEquals(3, rows.getCount());
        int[] cells = {R.id.txtClass, R.id.txtTotal, R.id.txtPresent, R.id.txtAbsent, R.id.txtLeave};
        // Each row joins class, total, present, absent and leave with single spaces, so "V-A 3 2 1
        // 0" means 3 in class, 2 present, 1 absent and 0 on leave.
        assertEquals("V-A 3 2 1 0", row(rows, 0, cells));
        assertEquals("VI-A 2 1 0 1", row(rows, 1, cells));
        assertEquals("VII-A 1 1 0 0", row(rows, 2, cells));

        // A count that is not a number is shown as it came
        ((ArrayAdapter<Attendancedetails>) rows).add(new Attendancedetails("VIII-A", "", "", "", ""));
        // Four empty counts joined by single spaces leave four trailing spaces after the class.
        assertEquals("VIII-A    ", row(rows, 3, cells));
    }

    /**
     * Types both dates into the Payment page, opens the fee screen from the started intent, checks
     * that the dates went on unchanged and that the heading joins branch and range, then returns
     * the screen's rows.
     */
    ListAdapter feeRows(ManagementDashboard dashboard, String from, String to) {
        ((EditText) dashboard.findViewById(R.id.txtFromDate)).setText(from);
        ((EditText) dashboard.findViewById(R.id.txtToDate)).setText(to);
        dashboard.findViewById(R.id.btnFeeDetails).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(from, next.getStringExtra("FromDate"));
        assertEquals(to, next.getStringExtra("ToDate"));

        ManagementFeeDetails details = open(ManagementFeeDetails.class, next);
        settle();
        assertEquals("C.M. PUBLIC SCHOOL From " + from + " To " + to, text(details, R.id.txtHeading));
        return ((ListView) details.findViewById(R.id.listView2)).getAdapter();
    }

    @Test
    public void paymentPageListsFeeCollectedByClassInTheRange() throws Exception {
        ManagementDashboard dashboard = signInAsManagement();
        ((TabLayout) dashboard.findViewById(R.id.tab_layout1)).getTabAt(2).select();
        settle();

        ListAdapter rows = feeRows(dashboard, "2026-04-01", "2026-05-31");
        assertEquals(2, rows.getCount());
        assertEquals("V-A 30000", row(rows, 0, R.id.txtClass, R.id.txtTotal));
        assertEquals("VI-A 18000", row(rows, 1, R.id.txtClass, R.id.txtTotal));

        // A range with no payments answers an empty array: an empty list, and no error Toast
        ShadowToast.reset();
        assertEquals(0, feeRows(dashboard, "2025-01-01", "2025-12-31").getCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void unreachableServiceShowsTheToastWithNoRows() throws Exception {
        ManagementDashboard dashboard = signInAsManagement();
        dashboard.findViewById(R.id.btnAttendance).performClick();
        // The service stops after the click but before the screen opens, so the connectivity check
        // still passes and the fetch itself fails.
        service.stop();

        ManagementAttendanceDetails details = open(ManagementAttendanceDetails.class, shadowOf(dashboard).getNextStartedActivity());
        settle();

        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) details.findViewById(R.id.listView2)).getAdapter().getCount());
    }
}
