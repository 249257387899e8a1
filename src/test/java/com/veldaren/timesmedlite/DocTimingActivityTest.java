/*
 * This file tests the doctor's timing screen against the web API replacement. It stores the doctor
 * id in preferences, opens the activity, and waits for the slot list to load. A listener on the
 * shared Volley queue counts queued and finished requests, and the tests wait on those running
 * totals instead of sleeping. Helpers drive the time pickers, the check boxes and the buttons.
 * They read the list back as "from-to day" strings after forcing a layout. Each test checks the
 * rows, the requests or the toast that an add, a delete or an update produces.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue.RequestEvent;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the doctor's slots (list, add for checked days, delete) and interval, fees and modes. */
@RunWith(RobolectricTestRunner.class)
public class DocTimingActivityTest {
    /**
     * These are running totals for the whole test. Every wait compares against a cumulative count,
     * such as 1 after the first load and 3 after an add plus its reload.
     */
    private final AtomicInteger queued = new AtomicInteger(), done = new AtomicInteger();

    @Before
    public void countRequests() {
        // The listener sees every request the app sends through AppController's queue, so the
        // counters include requests made by screens opened later in the same test.
        AppController.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
            if (e == RequestEvent.REQUEST_FINISHED) done.incrementAndGet();
        });
    }

    /**
     * The DocId preference must be written before setup, because the activity reads it when it
     * starts loading. The requestsDone argument is the cumulative finished count to wait for, not
     * the count for this call alone.
     */
    private DocTimingActivity open(String docId, int requestsDone) {
        SharedPreference.getInstance().putKey(AppController.getInstance(), "DocId", docId);
        DocTimingActivity a = Robolectric.buildActivity(DocTimingActivity.class,
                new Intent(AppController.getInstance(), DocTimingActivity.class)).setup().get();
        Wait.until("slot list", () -> done.get() == requestsDone);
        return a;
    }

    @Test
    public void addsSlotsForCheckedDaysThenDeletesTwo() throws InterruptedException {
        // One finished request means the initial slot list has loaded.
        DocTimingActivity a = open("11", 1);
        List<String> before = rows(a.rvDocTime);
        pick(a, R.id.rlDocTimeFrom, 21, 7);
        pick(a, R.id.rlDocTimeTo, 22, 30);
        for (int id : new int[]{R.id.cbDocTimeMon, R.id.cbDocTimeWeb, R.id.cbDocTimeFri}) a.findViewById(id).performClick();
        click(a, R.id.btDocTimeAdd);
        // The count reaches 3 after the first load, the add request and the list reload that
        // follows a successful add.
        Wait.until("add and reload", () -> done.get() == 3);
        List<String> added = rows(a.rvDocTime);
        // Each remove drops one matching occurrence, so only the three new rows remain, in list
        // order.
        before.forEach(added::remove);
        // The minute shows as "7", not "07", because the rows display the picked time in that
        // unpadded form.
        assertEquals(Arrays.asList("21:7-22:30 Monday", "21:7-22:30 Wednesday", "21:7-22:30 Friday"), added);

        // two deletes in flight at once, the upper one answered first: the second row is found again
        List<String> shown = rows(a.rvDocTime);
        // lastIndexOf picks the newest matching row in case the list already held rows with the
        // same text.
        int monday = shown.lastIndexOf("21:7-22:30 Monday"), wednesday = shown.lastIndexOf("21:7-22:30 Wednesday");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idling first lets any pending layout or reload work finish, so the child views looked up
        // next match the positions just computed.
        main.idle();
        // The second row's delete button is captured before the first delete, because the first
        // removal may rebind or shift the rows.
        View second = a.rvDocTime.getChildAt(wednesday).findViewById(R.id.iv_adt_doc_time_del);
        a.rvDocTime.getChildAt(monday).findViewById(R.id.iv_adt_doc_time_del).performClick();
        main.runOneTask(); // the click debouncer only: the first reply waits behind it
        // The loop sleeps in 20 ms steps, for at most 15 s, while the main looper has nothing
        // queued. It stops once the first delete's reply is posted, so the second click happens
        // while that reply is still pending.
        for (long end = System.currentTimeMillis() + 15000; main.isIdle() && System.currentTimeMillis() < end; ) Thread.sleep(20);
        second.performClick();
        // The count of 5 is the 3 earlier requests plus the two deletes.
        Wait.until("both deletes", () -> done.get() == 5);
        // The higher index is removed first so that the lower index still points at the right
        // element. For example, with indices 4 and 6, removing 6 and then 4 drops the two intended
        // rows.
        shown.remove(Math.max(monday, wednesday));
        shown.remove(Math.min(monday, wednesday));
        assertEquals(shown, rows(a.rvDocTime));
        // A fresh screen must load the same list from the server. The count of 6 is the five
        // earlier requests plus the new screen's load.
        assertEquals(shown, rows(open("11", 6).rvDocTime));
    }

    @Test
    public void updatesIntervalFeesConsultationAndCallMode() {
        DocTimingActivity a = open("11", 1);
        a.etDocTimeSetInterval.setText("15");
        a.etDocTimeTextFee.setText("100");
        a.etDocTimeVideoFee.setText("250");
        a.findViewById(R.id.rbDocTimeVideo).performClick();
        a.findViewById(R.id.rbDocTimeSchedule).performClick();
        click(a, R.id.btDocTimeUpdate);
        Wait.until("toast", () -> "Updated successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Unchecked days drop out: with none left the server adds nothing, so no reload; a refused update shows no toast. */
    @Test
    public void addWithNoDayAndUpdateRefusedChangeNothing() {
        // An empty doctor id still triggers the list load, counted as 1, but no adapter is ever
        // set from it.
        DocTimingActivity a = open("", 1);
        pick(a, R.id.rlDocTimeFrom, 9, 0);
        pick(a, R.id.rlDocTimeTo, 10, 0);
        // Checking and then unchecking Tuesday leaves no day selected.
        a.findViewById(R.id.cbDocTimeTue).performClick();
        a.findViewById(R.id.cbDocTimeTue).performClick();
        click(a, R.id.btDocTimeAdd);
        click(a, R.id.btDocTimeUpdate);
        // The three finished requests are the list load, the add and the update.
        Wait.until("add and update", () -> done.get() == 3);
        // Queued also stays at 3, so the add with no days never queued a reload.
        assertEquals(3, queued.get());
        assertNull(a.rvDocTime.getAdapter());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as a dialog being shown, before the caller
        // inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The click opens a TimePickerDialog. The helper sets the time on it and presses OK so the
     * screen's listener receives hour and minute.
     */
    private static void pick(Activity a, int id, int hour, int minute) {
        click(a, id);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The rows the list shows, all laid out, as "from-to day". */
    private static List<String> rows(RecyclerView rv) {
        // Width is fixed at 480 px and height is left unspecified, so every row of the list is
        // measured and laid out, not only the ones fitting a screen.
        rv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            rows.add(text(r, R.id.tv_adt_doc_time_from) + "-" + text(r, R.id.tv_adt_doc_time_to) + " " + text(r, R.id.tv_adt_doc_time_days));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
