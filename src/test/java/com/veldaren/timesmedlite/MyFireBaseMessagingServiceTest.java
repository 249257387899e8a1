/*
 * Checks how the messaging service handles incoming data messages in Robolectric. Each test builds
 * a message with push(), lets the main looper run, and then reads the results in three places: the
 * local broadcasts collected by the receiver registered in setUp, the notifications held by the
 * shadow NotificationManager, and the static MediaPlayer the service keeps in mPlayer. The tests
 * share that static player field, so setUp clears it before each service is created. The
 * notified() helper must be called only after a titled push that is expected to ring, because it
 * reads the player without a null check.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.veldaren.timesmedlite.fcm.MyBroadcastReceiver;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Job 14: data messages -> local broadcasts, notifications and the looping ringtone. */
@RunWith(RobolectricTestRunner.class)
public class MyFireBaseMessagingServiceTest {

    /**
     * Base of every link the tests send; the service reads the ids after the page name in the
     * query string.
     */
    private static final String HOST = "https://doctor.medportal.example/WebApi/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every local broadcast the service sends, in arrival order, whichever of the two actions it
     * carries.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private MyFireBaseMessagingService service;

    @Before
    public void setUp() {
        // Registers the ringtone resource with the shadow player, giving it a 3000 ms duration and
        // no preparation delay, so the ringtone resource can be prepared and played in these
        // tests.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.classic_phone),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // One receiver serves both filters below, so a test can check both which broadcasts
        // arrived and their order.
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(r, new IntentFilter(MyFireBaseMessagingService.INFO_UPDATE_FILTER));
        LocalBroadcastManager.getInstance(app).registerReceiver(r, new IntentFilter(MyFireBaseMessagingService.INFO_AWAITING_CONFIRMATION));
        // mPlayer is static and can outlive a test, so it is cleared first; otherwise a ringtone
        // started by another test could satisfy or break this test's assertions.
        MyFireBaseMessagingService.mPlayer = null;
        service = Robolectric.setupService(MyFireBaseMessagingService.class);
    }

    /**
     * A null title leaves the key out of the bundle entirely, which is how the untitled case is
     * built.
     */
    private void push(String title, String link) {
        Bundle b = new Bundle();
        if (title != null) b.putString("title", title);
        b.putString("body", "A patient is waiting");
        b.putString("link", link);
        service.onMessageReceived(new RemoteMessage(b));
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is drained
        // before callers inspect the broadcasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Waits for the push's notification; checks the ringtone it started; returns the intent it opens. */
    private Intent notified(int count) {
        // Polls instead of asserting at once because the notification may be posted after
        // onMessageReceived returns; count is the total expected so far, and the newest
        // notification is at index count - 1.
        Wait.until("notification " + count, () -> notifications().size() == count);
        MediaPlayer player = MyFireBaseMessagingService.mPlayer;
        assertTrue(player.isPlaying() && player.isLooping());
        return shadowOf(notifications().get(count - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void textPushOpensChatWithTheLinksIdsAndANewAlertEndsTheOldRingtone() {
        push("Text", HOST + "TextChatDetails?Key_id=123");
        assertEquals("Text", broadcasts.get(0).getStringExtra("Type"));
        Intent open = notified(1);
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("docId"));
        assertEquals("12", open.getStringExtra("patientId"));

        MediaPlayer first = MyFireBaseMessagingService.mPlayer;
        push("Text", HOST + "TextChatDetails?Key_id=123");
        notified(2);
        // END is the shadow's state after release, so the second alert must have released the
        // first player rather than merely paused it.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void videoPushOpensTheCallAndSwipingItAwayStopsTheRingtone() {
        push("Video", HOST + "VideoChatDetails?Key_id=202");
        assertEquals("Video", broadcasts.get(0).getStringExtra("Type"));
        Intent open = notified(1);
        assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
        // Each pair is an extra name and the value the video link for key 202 must produce; the
        // name doubles as the failure message in the loop below.
        String[][] extras = {{"myKeyId", "202"}, {"sessionId", "session-202"}, {"tokenId", "token-202"}, {"secretKey", "local-secret"},
                {"docId", "11"}, {"patientId", "12"}, {"appointmentId", "902"}, {"intervalTime", "15"}};
        for (String[] e : extras) assertEquals(e[0], e[1], open.getStringExtra(e[0]));

        MediaPlayer player = MyFireBaseMessagingService.mPlayer;
        Intent swiped = shadowOf(notifications().get(0).deleteIntent).getSavedIntent();
        assertEquals(MyBroadcastReceiver.class.getName(), swiped.getComponent().getClassName());
        // Calls the receiver directly with the delete intent, which is what the system would
        // deliver when the notification is swiped away.
        new MyBroadcastReceiver().onReceive(app, swiped);
        assertFalse(player.isPlaying());

        push("Video", HOST + "VideoChatDetails?Key_id=999");
        // A second video link, key 999, is expected to produce only this toast: the notification
        // count stays at one and the same stopped player remains in mPlayer, so no new ringtone
        // starts.
        Wait.until("the toast", () -> "Unable to connect now !!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, notifications().size());
        assertSame(player, MyFireBaseMessagingService.mPlayer);
    }

    @Test
    public void questionPushOpensQuickReplyWithTheLink() {
        push("Question", HOST + "QueryDetails?Query_id=7");
        Intent open = notified(1);
        assertEquals(QuickReplayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(HOST + "QueryDetails?Query_id=7", open.getStringExtra("link"));
        // Question messages post a notification but send no local broadcast, unlike Text and
        // Video.
        assertTrue(broadcasts.isEmpty());

        Intent swiped = shadowOf(notifications().get(0).deleteIntent).getSavedIntent();
        new MyBroadcastReceiver().onReceive(app, swiped);
        assertFalse("swiping it away stops the ringtone", MyFireBaseMessagingService.mPlayer.isPlaying());
    }

    @Test
    public void confirmOnlyBroadcastsAnUntitledMessageIsIgnoredAndTheTokenIsKept() {
        push("Confirm", "c-link");
        push(null, HOST + "TextChatDetails?Key_id=123");
        // Only the Confirm message reached the receiver; the untitled one produced no broadcast,
        // notification or player.
        assertEquals(1, broadcasts.size());
        assertEquals(MyFireBaseMessagingService.INFO_AWAITING_CONFIRMATION, broadcasts.get(0).getAction());
        assertEquals("c-link", broadcasts.get(0).getStringExtra("Link"));
        assertTrue(notifications().isEmpty());
        assertNull(MyFireBaseMessagingService.mPlayer);

        service.onNewToken("token-xyz");
        assertEquals("token-xyz", MyFireBaseMessagingService.globalToken);
    }
}
