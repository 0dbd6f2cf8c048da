/*
 * Signs in as a management user, opens the sixth tab and drives its pending-announcement list:
 * approving or rejecting a row must write a status and the user's id into the service's records
 * and reload without that row, and tapping a row or its details button must start HomeworkDetail
 * with that row's fields.
 */
package com.jalrovex.sandeep.CMPS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/** Announcements awaiting approval, on the dashboard's "Recent Updates" tab. */
public class AnnouncementTest extends AppTest {

    ListView recentUpdates;

    ManagementDashboard openRecentUpdates() throws Exception {
        ManagementDashboard dashboard = (ManagementDashboard) home("principal", "cmps@123");
        ((TabLayout) dashboard.findViewById(R.id.tab_layout1)).getTabAt(5).select();
        settle();
        recentUpdates = dashboard.findViewById(R.id.listView2);
        return dashboard;
    }

    String[] record(String id) {
        for (String[] r : service.records) {
            if (r[0].equals("announcement") && r[1].equals(id)) {
                // Returns columns 7 and 8 of the announcement with this id, which the tests expect
                // to hold the status and the approving user's id; null when no announcement has
                // the id.
                return new String[] {r[7], r[8]};
            }
        }
        return null;
    }

    void click(int position, int button) {
        // Builds the row's view through the adapter and clicks the button there, which needs no
        // layout pass of the list.
        recentUpdates.getAdapter().getView(position, null, recentUpdates).findViewById(button).performClick();
        settle();
    }

    @Test
    public void approveAndRejectSetTheStatusAndReloadWithoutTheRow() throws Exception {
        openRecentUpdates();
        assertEquals(3, recentUpdates.getAdapter().getCount());

        click(0, R.id.Approve);
        assertArrayEquals(new String[] {"Approved", "T01"}, record("1"));
        // After approving row 0 (id 1) the reload leaves two rows, so position 1 is now the record
        // with id 3.
        assertEquals(2, recentUpdates.getAdapter().getCount());

        click(1, R.id.btnReject);
        assertArrayEquals(new String[] {"Rejected", "T01"}, record("3"));
        ListAdapter rows = recentUpdates.getAdapter();
        assertEquals(1, rows.getCount());
        assertEquals("Annual sports day on 20 January; parents are welcome.", row(rows, 0, R.id.txtDescription));
    }

    @Test
    public void rowTapAndDetailsOpenHomeworkDetail() throws Exception {
        ManagementDashboard dashboard = openRecentUpdates();

        recentUpdates.performItemClick(null, 0, 0);
        Intent tapped = shadowOf(dashboard).getNextStartedActivity();
        HomeworkDetail detail = open(HomeworkDetail.class, tapped);
        assertEquals("2026-12-10", text(detail, R.id.txtDate));
        assertEquals("Holiday", text(detail, R.id.txtHeading));
        assertEquals("School stays closed on 25 December.", text(detail, R.id.txtDescription));
        assertEquals("holiday-notice.pdf", text(detail, R.id.txtAttachment));

        click(2, R.id.adetails);
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HomeworkDetail.class.getName(), details.getComponent().getClassName());
        assertEquals("Half-yearly results will be shared on 5 January.", details.getStringExtra("Description"));
        assertEquals("results.pdf", details.getStringExtra("fileattached"));
    }
}
