/*
 * Drives the quick reply screen for one server-side query, using the Intent a Question
 * notification opens. Two counters on the Volley queue track queued and finished requests, and the
 * test waits on them instead of fixed delays. It loads the patient's questions, rejects an empty
 * answer, sends a real one, and confirms a stop through its dialog. After the query is closed, it
 * checks that a second stop and a second answer are both refused. Each step depends on the server
 * state left by the one before, so the order must be kept.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue.RequestEvent;
import com.veldaren.timesmedlite.utils.AppController;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: a "Question" push's link opens the quick reply. Query 7 can be stopped once per server
 * lifetime, so every step on it is in this one test.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReplayActivityTest {
    /**
     * Fields rather than locals so the listener lambda can update them; queued counts requests
     * sent and done counts requests that have finished, successfully or not.
     */
    private final AtomicInteger queued = new AtomicInteger(), done = new AtomicInteger();

    @Test
    public void answersThenQuitsAndARefusedStopStillCloses() {
        AppController.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
            if (e == RequestEvent.REQUEST_FINISHED) done.incrementAndGet();
        });
        // the intent MyFireBaseMessagingService.getQuickReplay puts in its notification
        Intent push = new Intent(AppController.getInstance(), QuickReplayActivity.class)
                .putExtra("link", "https://doctor.medportal.example/WebApi/QueryDetails?Query_id=7")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        QuickReplayActivity a = Robolectric.buildActivity(QuickReplayActivity.class, push).setup().get();
        // One finished request is the initial load, and its two question rows must be laid out
        // before they are read.
        Wait.until("the questions", () -> done.get() == 1 && a.lvQP.getChildCount() == 2);
        assertEquals("Patient Name : Ravi Kumar", a.tvQpName.getText().toString());
        assertEquals("Gender : Male", a.tvQpGender.getText().toString());
        assertEquals("Age : 34", a.tvQpAge.getText().toString());
        assertEquals("I have a dry cough for a week.", row(a, 0, R.id.adt_qr_chat_left_msg_text_view));
        assertEquals("Should I take an antibiotic?", row(a, 1, R.id.adt_qr_chat_left_msg_text_view));

        a.findViewById(R.id.btQPChatSend).performClick();
        // Still one, the load, so pressing Send with an empty box queues nothing.
        assertEquals(1, queued.get());
        shadowOf(Looper.getMainLooper()).idle();
        a.edQPChatMsg.setText("Drink warm water & rest.");
        a.findViewById(R.id.btQPChatSend).performClick();
        Wait.until("the answer", () -> a.lvQP.getChildCount() == 3);
        assertEquals("Drink warm water & rest.", row(a, 2, R.id.adt_qr_chat_right_msg_text_view));
        // Answers use the right-hand bubble, so the left layout in the row is hidden.
        assertEquals(View.GONE, a.lvQP.getChildAt(2).findViewById(R.id.adt_qr_chat_left_msg_layout).getVisibility());
        assertEquals("", a.edQPChatMsg.getText().toString());

        ArrayList<View> stop = new ArrayList<>();
        // The Stop control is found by its text, which is why the search covers the whole decor
        // view.
        a.getWindow().getDecorView().findViewsWithText(stop, "Stop", View.FIND_VIEWS_WITH_TEXT);
        stop.get(0).performClick();
        Wait.until("the disconnect dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to disconnect", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Compared with equality, so the Home intent must carry exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());

        // the query is closed now: the server refuses the stop (its reason shown, the screen closes) and the answer (text kept)
        stop.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.edQPChatMsg.setText("Anything else?");
        a.findViewById(R.id.btQPChatSend).performClick();
        // Five finished requests: the load, the first answer, the confirmed stop, and the two
        // refused calls.
        Wait.until("both refusals", () -> done.get() == 5);
        // The same dialog as before, so the second stop opened no new confirmation.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Query is already closed", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // A refused answer leaves the typed text in place and adds no row, so the adapter still
        // holds three items.
        assertEquals("Anything else?", a.edQPChatMsg.getText().toString());
        assertEquals(3, a.lvQP.getAdapter().getItemCount());
    }

    private static String row(QuickReplayActivity a, int i, int id) {
        return ((TextView) a.lvQP.getChildAt(i).findViewById(id)).getText().toString();
    }
}
