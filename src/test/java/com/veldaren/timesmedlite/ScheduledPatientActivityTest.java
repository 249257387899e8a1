/*
 * Opens ScheduledPatientActivity as the doctor reaches it: a logged-in HomeActivity clicks
 * btHomeScheduled, and the screen is built from the intent that click started. The first test
 * checks the two-patient list and its narrowing by the date field. It also checks that Connect
 * opens VideoActivity with that appointment's data. The second test covers a connect the server
 * refuses, a connect with no network, and the screen opened while offline. names lays the
 * RecyclerView out by hand so its row views exist.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldaren.timesmedlite.model.SplModel;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The scheduled patients as the doctor opens them from Home: list, date filter, Connect. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledPatientActivityTest {

    private static ActivityController<ScheduledPatientActivity> open() {
        // isReceived is static, so a value left by an earlier test would otherwise carry into the
        // assertions here.
        ScheduledPatientActivity.isReceived = false;
        // Home is closed as soon as the intent it started has been taken; only that intent is
        // carried over.
        try (ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, HomeActivityTest.login()).setup()) {
            c.get().findViewById(R.id.btHomeScheduled).performClick();
            return Robolectric.buildActivity(ScheduledPatientActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup();
        }
    }

    private static String names(RecyclerView rv) {
        // Robolectric does not lay views out on its own; a fixed measure and layout creates the
        // rows that getChildAt reads.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            s.append(((TextView) rv.getChildAt(i).findViewById(R.id.splAdtPtName)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void listedNarrowedByDateAndConnectOpensThatPatientsVideo() {
        try (ActivityController<ScheduledPatientActivity> c = open()) {
            ScheduledPatientActivity a = c.get();
            RecyclerView rv = a.findViewById(R.id.rvSchedPatient);
            Wait.until("scheduled patients", () -> rv.getAdapter().getItemCount() == 2);
            assertEquals("Meena Iyer;Arjun Das;", names(rv));
            EditText date = a.findViewById(R.id.etSchedDate);
            // A full date leaves one patient. A date with no appointments shows a toast and brings
            // the whole list back. The partial "06/16" narrows to one patient again.
            date.setText("06/16/2025");
            Wait.until("a date's patients", () -> rv.getAdapter().getItemCount() == 1);
            assertEquals("Arjun Das;", names(rv));
            date.setText("01/01/2020");
            Wait.until("all again", () -> rv.getAdapter().getItemCount() == 2);
            assertEquals("No Appointment available in given date", ShadowToast.getTextOfLatestToast());
            date.setText("06/16");
            Wait.until("a date's patients", () -> rv.getAdapter().getItemCount() == 1);

            HomeActivityTest.connect(rv, 0, R.id.splAdtPtAptBtConnect).performClick();
            Intent[] video = new Intent[1];
            // The one-element array lets the lambda hand the intent out, since a lambda can only
            // write through an effectively final reference.
            Wait.until("the video screen", () -> (video[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(VideoActivity.class.getName(), video[0].getComponent().getClassName());
            String[][] extras = {{"myKeyId", "302"}, {"sessionId", "session-302"}, {"tokenId", "token-302"}, {"docId", "11"},
                    {"patientId", "22"}, {"appointmentId", "904"}, {"intervalTime", "15"}};
            for (String[] e : extras) {
                // The extra's name is the assertion message, so a failure names the extra that
                // differs.
                assertEquals(e[0], e[1], video[0].getStringExtra(e[0]));
            }
            assertTrue(video[0].hasExtra("secretKey"));
            assertTrue(ScheduledPatientActivity.isReceived);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusedOrOfflineConnectStartsNoCall() throws Exception {
        try (ActivityController<ScheduledPatientActivity> c = open()) {
            ScheduledPatientActivity a = c.get();
            RecyclerView rv = a.findViewById(R.id.rvSchedPatient);
            Wait.until("scheduled patients", () -> rv.getAdapter().getItemCount() == 2);
            // An appointment the server no longer knows: it answers ResponseCode 0.
            Field list = ScheduledPatientActivity.class.getDeclaredField("splModelList");
            list.setAccessible(true);
            ((List<SplModel>) list.get(a)).get(0).setKey_id(999);
            HomeActivityTest.connect(rv, 0, R.id.splAdtPtAptBtConnect).performClick();
            Wait.until("the refusal", () -> "Unable to connect now !!".equals(ShadowToast.getTextOfLatestToast()));

            // With no active network, Connect shows the connection toast and starts nothing, so
            // isReceived stays false.
            shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            HomeActivityTest.connect(rv, 1, R.id.splAdtPtAptBtConnect).performClick();
            assertEquals("Kindly check your internet connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(ScheduledPatientActivity.isReceived);

            int toasts = ShadowToast.shownToastCount();
            // A screen built with no intent while still offline shows exactly one toast during
            // setup and leaves the list empty.
            try (ActivityController<ScheduledPatientActivity> offline = Robolectric.buildActivity(ScheduledPatientActivity.class).setup()) {
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
                assertEquals(0, ((RecyclerView) offline.get().findViewById(R.id.rvSchedPatient)).getAdapter().getItemCount());
            }
        }
    }
}
