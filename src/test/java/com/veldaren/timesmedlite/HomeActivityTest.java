/*
 * This file tests the home screen reached through a real login. It checks the doctor's name and
 * the intent each link button starts. It also checks the tele patient list and that the Connect
 * button opens the gallery with the row's key. Local broadcasts, sent with the push service's
 * actions, must change the notice text only while Home is resumed. The static login and connect
 * helpers are shared with other tests.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.utils.TeleGalleryActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Home as the doctor reaches it: logged in, its links, its tele patients, the push notices. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** Logs the seeded doctor in through the login screen; returns the Intent it starts Home with. */
    static Intent login() {
        // These are the seeded doctor's credentials, which the login tests also use.
        LoginActivity a = LoginActivityTest.login(new Intent(), "9876543210", "doc123");
        Intent[] home = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for, because a lambda
        // cannot assign a local variable. getNextStartedActivity consumes the intent, so it is
        // kept rather than fetched again.
        Wait.until("login", () -> (home[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        return home[0];
    }

    /** Row position's Connect button of a list that has loaded. */
    static View connect(RecyclerView rv, int position, int buttonId) {
        // A zero spec is UNSPECIFIED in both directions. Laying out at 1000x2000 then gives the
        // RecyclerView room to create holders, without which findViewHolderForAdapterPosition
        // returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId);
    }

    @Test
    public void homeAfterLoginShowsNameAndTelePatientsAndOpensEachScreen() {
        try (ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, login()).setup()) {
            HomeActivity a = c.get();
            assertEquals("Dr. Anita Rao", ((TextView) a.findViewById(R.id.tvHomeName)).getText().toString());
            // These are parallel arrays: each button index matches the screen it must start.
            int[] buttons = {R.id.btHomeScheduled, R.id.btHomeTimings, R.id.btHomePersonal, R.id.btHomeSupport};
            Class<?>[] screens = {ScheduledPatientActivity.class, DocTimingActivity.class, PersonalInfoActivity.class, PostQueryActivity.class};
            Intent next = null;
            for (int i = 0; i < buttons.length; i++) {
                a.findViewById(buttons[i]).performClick();
                next = shadowOf(a).getNextStartedActivity();
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
            // Only the last intent, the one for the support screen, is checked for the doctor id
            // extra.
            assertEquals("11", next.getStringExtra("docId"));

            RecyclerView rv = a.findViewById(R.id.rvHomeTele);
            Wait.until("tele patients", () -> rv.getAdapter().getItemCount() == 1);
            View row = connect(rv, 0, R.id.teleAdtPtAptBtConnect);
            // The name TextView is a sibling of the Connect button, so it is looked up through the
            // button's parent.
            assertEquals("Lakshmi Nair", ((TextView) ((View) row.getParent()).findViewById(R.id.teleAdtPtName)).getText().toString());
            row.performClick();
            next = shadowOf(a).getNextStartedActivity();
            assertEquals(TeleGalleryActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("401", next.getStringExtra("keyId"));
        }
        // Chat, quick reply and review come back to Home without extras: the stored name shows.
        try (ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup()) {
            assertEquals("9876543210", ((TextView) c.get().findViewById(R.id.tvHomeName)).getText().toString());
        }
    }

    @Test
    public void pushBroadcastsShowTheirNoticeOnlyWhileHomeIsShown() {
        try (ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, login()).setup()) {
            TextView notice = c.get().findViewById(R.id.tvHomeNotice);
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(c.get());
            // Each row holds the action, the Type extra and the notice text expected. The last row
            // sends a null Type.
            String[][] sent = {{MyFireBaseMessagingService.INFO_UPDATE_FILTER, "Text", "New Text consultation"},
                    {MyFireBaseMessagingService.INFO_UPDATE_FILTER, "Video", "New Video consultation"},
                    {MyFireBaseMessagingService.INFO_AWAITING_CONFIRMATION, null, "Awaiting confirmation"}};
            for (String[] s : sent) {
                lbm.sendBroadcast(new Intent(s[0]).putExtra("Type", s[1]));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(s[2], notice.getText().toString());
            }
            // After pause the receiver no longer updates the notice, so the Text broadcast leaves
            // the previous text in place.
            c.pause();
            lbm.sendBroadcast(new Intent(MyFireBaseMessagingService.INFO_UPDATE_FILTER).putExtra("Type", "Text"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Awaiting confirmation", notice.getText().toString());
        }
    }
}
