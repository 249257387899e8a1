/*
 * Checks the support query screen as Home opens it, with a doctor id in the extras. A Volley event
 * listener counts queued requests, so the test can show that a message of only spaces sends
 * nothing. A real message is then trimmed, sent, shown as one chat row and cleared from the box.
 * The acknowledgement in that row appears a second later.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue.RequestEvent;
import com.veldaren.timesmedlite.utils.AppController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: a support query goes to the server and shows with the team's answer; a blank one sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class PostQueryActivityTest {

    @Test
    public void sendsQueryAndShowsItWithTheAcknowledgement() {
        // Counts only REQUEST_QUEUED events, so it counts the requests sent, whatever their
        // outcome.
        AtomicInteger queued = new AtomicInteger();
        AppController.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
        });
        // as HomeActivity opens it
        PostQueryActivity a = Robolectric.buildActivity(PostQueryActivity.class,
                new Intent(AppController.getInstance(), PostQueryActivity.class).putExtra("docId", "11")).setup().get();
        a.edQueryMsg.setText("   ");
        a.findViewById(R.id.querySend).performClick();
        // Zero right after the click shows that a whitespace-only message is rejected before any
        // request is built.
        assertEquals(0, queued.get());
        shadowOf(Looper.getMainLooper()).idle();

        a.edQueryMsg.setText("  Payment of fees & refund?  ");
        a.findViewById(R.id.querySend).performClick();
        // Waits for both an adapter and one laid-out row, because the row is added only after the
        // server replies.
        Wait.until("the answer row", () -> a.rvHealthQuery.getAdapter() != null && a.rvHealthQuery.getChildCount() == 1);
        assertEquals(1, a.rvHealthQuery.getAdapter().getItemCount());
        // Advances the looper's clock by one second so the delayed reply text is posted before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the reply shows a second later
        TextView query = a.rvHealthQuery.getChildAt(0).findViewById(R.id.chat_health_query);
        TextView reply = a.rvHealthQuery.getChildAt(0).findViewById(R.id.chat_reply_health_query);
        assertEquals("Payment of fees & refund?", query.getText().toString());
        assertEquals("Our team will contact you shortly", reply.getText().toString());
        assertEquals("", a.edQueryMsg.getText().toString());
    }
}
