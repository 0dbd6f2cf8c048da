/*
 * Drives the launcher's form against the service started for each test and reads back the
 * "MyPrefs" keys it writes: which keys are stored depends on the role, a wrong or empty password
 * stores nothing, a stored name skips the form, logout clears the keys and brings back the form,
 * and an inactive account is signed out once the dashboard's tasks run.
 */
package com.jalrovex.sandeep.CMPS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in, logout and the account check. */
public class SignInTest extends AppTest {

    /**
     * Opens the same file as LoginActivity.MyPREFERENCES, so the tests read exactly what the
     * launcher committed.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void managementSignInStoresKeysAndOpensDashboard() throws Exception {
        LoginActivity login = signIn("principal", "cmps@123");

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ManagementDashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("principal", prefs().getString("nameKey", null));
        assertEquals("cmps@123", prefs().getString("PasswordKey", null));
        // Role "1" is management, so the id goes under TeacheridKeyp and idKey stays unset; a
        // student's id goes the other way.
        assertEquals("T01", prefs().getString("TeacheridKeyp", null));
        assertEquals("2026-27", prefs().getString("SessionKey", null));
        assertEquals("1", prefs().getString("roleidKey", null));
        assertNull(prefs().getString("idKey", null));

        // The account check finds the account active and keeps the user in
        ManagementDashboard dashboard = open(ManagementDashboard.class, next);
        settle();
        assertFalse(dashboard.isFinishing());
        assertEquals("principal", prefs().getString("nameKey", null));
    }

    @Test
    public void studentSignInStoresIdAndOpensMainActivity() {
        LoginActivity login = signIn("aarav", "aarav@123");

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("S01", prefs().getString("idKey", null));
        assertEquals("V-A", prefs().getString("ClassKey", null));
        assertNull(prefs().getString("TeacheridKeyp", null));

        // Started again while the keys are stored, the launcher opens the home at once
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        // The new launcher finds nameKey, and with roleidKey not "1" it starts MainActivity and
        // finishes before setting up the form.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStoresNothing() {
        // The empty password must also give the invalid-credentials Toast, so the service answers
        // an empty array rather than an unreadable body.
        for (String password : new String[] {"wrong", ""}) {
            ShadowToast.reset();
            LoginActivity login = signIn("principal", password);

            assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
            // Not even the name is written, because the editor only runs after a user object has
            // been read.
            assertTrue(prefs().getAll().isEmpty());
        }
    }

    @Test
    public void logoutClearsKeysAndShowsTheForm() throws Exception {
        ManagementDashboard dashboard = (ManagementDashboard) home("principal", "cmps@123");
        settle();

        shadowOf(dashboard).clickMenuItem(R.id.action_item_two);

        assertTrue(dashboard.isFinishing());
        assertNull(prefs().getString("nameKey", null));
        assertNull(prefs().getString("TeacheridKeyp", null));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        LoginActivity login = open(LoginActivity.class, next);
        // With nameKey removed the launcher does not forward at once and shows the form instead,
        // so it is not finishing.
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.btnLogin));
    }

    @Test
    public void inactiveAccountIsSentBackToSignIn() throws Exception {
        ManagementDashboard dashboard = (ManagementDashboard) home("accounts", "acc@123");
        // The inactive account still has the management role, so its id T02 is stored before the
        // check runs.
        assertEquals("T02", prefs().getString("TeacheridKeyp", null));

        // Only now does the dashboard's account check run; it must remove the keys, finish the
        // dashboard and start the launcher.
        settle();

        assertTrue(dashboard.isFinishing());
        assertNull(prefs().getString("nameKey", null));
        assertNull(prefs().getString("TeacheridKeyp", null));
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
