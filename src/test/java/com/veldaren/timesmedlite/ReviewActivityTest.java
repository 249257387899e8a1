/*
 * Drives ReviewActivity under Robolectric the way a finished video call opens it, with a keyId
 * extra and a stored user name. Each test starts through open, which also checks that the first
 * dialog asks whether the consultation has been completed. answer then presses a button and drains
 * the main looper so the click's effects can be asserted. The tests cover three paths: a saved
 * review that returns home, the prompt shown when nothing is entered, and Re connect, which opens
 * the video screen or reports a server error for an unknown key.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue.RequestEvent;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.SharedPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the review after a video consultation, as VideoActivity opens it (extra keyId). */
@RunWith(RobolectricTestRunner.class)
public class ReviewActivityTest {
    /**
     * The home intent is compared against this whole value, so a missing or extra flag fails both
     * tests that go home.
     */
    private static final int HOME_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;

    private static ReviewActivity open(String keyId) {
        // The stored UserName is what revDocName later shows; it is put before setup so the
        // activity finds it on create.
        SharedPreference.getInstance().putKey(AppController.getInstance(), "UserName", "Dr. Anita Rao");
        ReviewActivity a = Robolectric.buildActivity(ReviewActivity.class,
                new Intent(AppController.getInstance(), ReviewActivity.class).putExtra("keyId", keyId)).setup().get();
        // setup runs create, start and resume, so the completion dialog is already showing and is
        // the latest dialog when open returns.
        assertEquals("Consultation has been completed", message(ShadowDialog.getLatestDialog()));
        return a;
    }

    /** Answers the open dialog (the first asks "completed?": positive "Yes", negative "Re connect"). */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Handlers run by the click may post further work; idling runs it before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void starsLikeAndCommentAreSavedThenHome() {
        ReviewActivity a = open("202");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Dr. Anita Rao", ((TextView) a.findViewById(R.id.revDocName)).getText().toString());
        ((RatingBar) a.findViewById(R.id.revRatingBar)).setRating(4);
        ImageView like = a.findViewById(R.id.ivLike), dislike = a.findViewById(R.id.iVDislike);
        // Dislike first turns it red and leaves like plain; like then turns green and resets
        // dislike, so the two act as one exclusive choice. getCreatedFromResId tells which
        // drawable resource was set.
        dislike.performClick();
        assertEquals(R.drawable.like, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dislike_red, shadowOf(dislike.getDrawable()).getCreatedFromResId());
        like.performClick();
        assertEquals(R.drawable.like_green, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dislike, shadowOf(dislike.getDrawable()).getCreatedFromResId());
        ((EditText) a.findViewById(R.id.revComment)).setText("Clear advice, thank you");
        submit(a);
        // The save answers off the main thread, so the test polls until a started activity is
        // recorded.
        Wait.until("HomeActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(HOME_FLAGS, home.getFlags());
        assertTrue(a.isFinishing());
        assertEquals("Thanks for your Review", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingEnteredAsksForAReviewAndLaterGoesHome() {
        AtomicInteger queued = new AtomicInteger();
        ReviewActivity a = open("202");
        answer(DialogInterface.BUTTON_POSITIVE);
        // Attached only after the first dialog is answered, so it counts just the requests caused
        // by submit, which must be none.
        AppController.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
        });
        submit(a);
        assertEquals("Either Star Ratings or Comments", message(ShadowDialog.getLatestDialog()));
        assertEquals(0, queued.get());
        // The negative button of the empty-form prompt gives up on the review and goes home with
        // the same flags.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(HOME_FLAGS, shadowOf(a).getNextStartedActivity().getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void reconnectOpensTheVideoSessionOrReportsAServerError() {
        ReviewActivity a = open("202");
        answer(DialogInterface.BUTTON_NEGATIVE);
        Wait.until("VideoActivity", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The eight extras are read in a fixed order and compared as one string, so a missing
        // extra shows as null in the failure message.
        assertEquals("[202, session-202, token-202, 11, 12, 902, 15, secretKey]", Arrays.toString(Stream.of("myKeyId", "sessionId",
                "tokenId", "docId", "patientId", "appointmentId", "intervalTime", "secretKey").map(video::getStringExtra).toArray()));

        ReviewActivity unknown = open("999");
        answer(DialogInterface.BUTTON_NEGATIVE);
        Wait.until("the error toast", () -> "Server error !!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    private static void submit(ReviewActivity a) {
        ArrayList<View> submit = new ArrayList<>();
        // Searches the whole window for views whose text is Submit and clicks the first match.
        a.getWindow().getDecorView().findViewsWithText(submit, "Submit", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(android.app.Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
