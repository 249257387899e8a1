/*
 * Runs VideoActivity against Session objects in this process that see each other's published
 * streams when they share a session id. Every Session callback is posted to the main looper.
 * patientJoins plays the patient as a second Session that publishes once connected and records
 * what it sees in patientSaw. A socket plays the patient's side of the chat. After each test,
 * leave disconnects those sessions and the socket and drains the looper so the posted disconnects
 * run. The tests cover a push-opened call with times, chat and reconnect, a schedule-opened call
 * with prescription lines ending in the review, and a refused token.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the video consultation; the patient is a second Session of the same session id and a chat socket. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Session> patients = new ArrayList<>();
    /**
     * Holds "received" and "dropped" in the order the patient's session saw them; tests compare
     * its exact text.
     */
    private final List<String> patientSaw = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so leave can disconnect it even when a test fails part way.
     */
    private Socket patientSocket;

    /** The patient connects to the session id and publishes; what its session sees goes to patientSaw. */
    private Session patientJoins(String sessionId) {
        Session s = new Session.Builder(app, "key", sessionId).build();
        s.setSessionListener(new Session.SessionListener() {
            // Publishing on connect is what gives the doctor's side a stream to place in the
            // subscriber container.
            public void onConnected(Session session) { session.publish(new Publisher.Builder(app).build()); }
            public void onDisconnected(Session session) { }
            public void onStreamReceived(Session session, Stream stream) { patientSaw.add("received"); }
            public void onStreamDropped(Session session, Stream stream) { patientSaw.add("dropped"); }
            public void onError(Session session, OpentokError error) { }
        });
        // Any non-empty token is accepted; connect only posts work, so nothing happens until the
        // main looper runs.
        s.connect("patient-token");
        patients.add(s);
        return s;
    }

    @After
    public void leave() {
        // Disconnect is posted as well; the idle below runs it so the shared list of connected
        // sessions is emptied before the next test.
        for (Session s : patients) s.disconnect();
        if (patientSocket != null) patientSocket.disconnect();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** The time shown is that of a moment between from and to, plus plus ms. */
    private static void assertTime(String label, long from, long to, long plus, View v) {
        // The activity reads the clock somewhere between t0 and t1, so the minute of either end is
        // accepted. For example, with t0 at 10:59:59.9 and t1 at 11:00:00.1, both "10:59 AM" and
        // "11:00 AM" pass.
        SimpleDateFormat hm = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String shown = text(v);
        assertTrue(shown, shown.equals(label + hm.format(from + plus)) || shown.equals(label + hm.format(to + plus)));
    }

    @Test
    public void videoPushCallWithThePatientTimesViewSwitchChatAndReconnect() throws Exception {
        MediaPlayer ringtone = new MediaPlayer();
        // A ringtone in the STARTED state is put where the push service keeps its player; opening
        // the activity must stop it.
        shadowOf(ringtone).setState(ShadowMediaPlayer.State.STARTED);
        MyFireBaseMessagingService.mPlayer = ringtone;
        // The extras getVideoData puts from the Video link of key 202.
        Intent push = new Intent(app, VideoActivity.class);
        String[][] extras = {{"myKeyId", "202"}, {"sessionId", "session-202"}, {"tokenId", "token-202"}, {"secretKey", "local-secret"},
                {"docId", "11"}, {"patientId", "12"}, {"appointmentId", "902"}, {"intervalTime", "15"}};
        for (String[] e : extras) push.putExtra(e[0], e[1]);
        // t0 and t1 bracket setup so assertTime can allow for the minute changing during it.
        long t0 = System.currentTimeMillis();
        try (ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, push).setup()) {
            long t1 = System.currentTimeMillis();
            VideoActivity a = c.get();
            assertFalse(ringtone.isPlaying());
            // One child in the publisher container means the doctor's session connected and
            // published.
            Wait.until("connected", () -> a.mPublisherViewContainer.getChildCount() == 1);
            assertEquals("Connected, waiting for the patient", text(a.vcNotify));
            assertEquals(0, a.mSubscriberViewContainer.getChildCount());
            Session patient = patientJoins("session-202");
            Wait.until("the patient", () -> a.mSubscriberViewContainer.getChildCount() == 1);
            assertEquals("Patient joined", text(a.vcNotify));
            // The patient received the doctor's stream once, published before the patient
            // connected.
            assertEquals("[received]", patientSaw.toString());

            assertTime("Start: ", t0, t1, 0, a.vcStartTime);
            // End is start plus intervalTime: 15 minutes, 15 × 60000 = 900000 ms.
            assertTime("End: ", t0, t1, 15 * 60000L, a.vcEndTime);
            click(a.vcEndTime);
            // Tapping the end time shows the minutes left; just after start that is all 15.
            assertEquals("15 minutes left", ShadowToast.getTextOfLatestToast());

            click(a.vcBtChat);
            assertEquals(View.GONE, a.layoutVideoView.getVisibility());
            assertEquals(View.VISIBLE, a.layoutChatView.getVisibility());
            List<String> got = new CopyOnWriteArrayList<>();
            IO.Options opts = new IO.Options();
            // forceNew gives the patient its own connection rather than a shared one.
            opts.forceNew = true;
            // The chat server address comes from the timesmed.chat system property.
            patientSocket = IO.socket(System.getProperty("timesmed.chat"), opts);
            patientSocket.on("LOGINRESP", args -> got.add("login"));
            // A RESPRECEIVER payload carries messages in an MSG array; the test keeps the msg text
            // of the first entry.
            patientSocket.on("RESPRECEIVER", args -> got.add(((JSONObject) args[0]).optJSONArray("MSG").optJSONObject(0).optString("msg")));
            patientSocket.connect();
            // The patient logs in as uId 12, the call's patientId, so what the doctor sends
            // reaches this socket.
            patientSocket.emit("Login", new JSONObject().put("uId", "12"));
            Wait.until("the patient's chat login", () -> got.contains("login"));
            a.edChatVideoMsg.setText("How are you feeling?");
            click(a.findViewById(R.id.chatVideoSend));
            Wait.until("the patient gets it", () -> got.contains("How are you feeling?"));
            assertEquals("", text(a.edChatVideoMsg));
            // uId and pId are the patient's and the doctor's ids; the reply must become the second
            // chat row, after the doctor's own message.
            patientSocket.emit("Send", new JSONObject().put("uId", "12").put("pId", "11").put("time", 1L).put("msg", "Better now"));
            Wait.until("the doctor gets it", () -> a.chatVideoIndRv.getAdapter().getItemCount() == 2);
            View row = laidOut(a.chatVideoIndRv).findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Better now", text(row.findViewById(R.id.chat_left_msg_text_view)));
            click(a.vcBtVideo);
            assertEquals(View.VISIBLE, a.layoutVideoView.getVisibility());
            assertEquals(View.GONE, a.layoutChatView.getVisibility());

            // Reconnect: the old session leaves, a new one publishes to the patient.
            click(a.findViewById(R.id.vcvBtReconnect));
            // Three entries: the first stream, its drop as the old session leaves, and the new
            // session's stream.
            Wait.until("a new session", () -> patientSaw.size() == 3);
            assertEquals("[received, dropped, received]", patientSaw.toString());
            assertEquals("Patient joined", text(a.vcNotify));
            assertEquals(1, a.mPublisherViewContainer.getChildCount());
            assertEquals(1, a.mSubscriberViewContainer.getChildCount());

            patient.disconnect();
            // The patient leaving empties the subscriber container and changes the notice.
            Wait.until("the patient left", () -> a.mSubscriberViewContainer.getChildCount() == 0);
            assertEquals("Patient left", text(a.vcNotify));
        }
    }

    @Test
    public void scheduledCallPrescriptionLinesAndStopOpensReview() {
        Intent[] connect = new Intent[1];
        // Takes the intent that Connect starts for the first scheduled patient, then closes both
        // screens, so the call is built from the schedule's own extras.
        try (ActivityController<HomeActivity> h = Robolectric.buildActivity(HomeActivity.class, HomeActivityTest.login()).setup()) {
            h.get().findViewById(R.id.btHomeScheduled).performClick();
            try (ActivityController<ScheduledPatientActivity> s =
                         Robolectric.buildActivity(ScheduledPatientActivity.class, shadowOf(h.get()).getNextStartedActivity()).setup()) {
                RecyclerView rv = s.get().findViewById(R.id.rvSchedPatient);
                Wait.until("scheduled patients", () -> rv.getAdapter().getItemCount() == 2);
                HomeActivityTest.connect(rv, 0, R.id.splAdtPtAptBtConnect).performClick();
                Wait.until("the call", () -> (connect[0] = shadowOf(s.get()).getNextStartedActivity()) != null);
            }
        }
        // The patient joins first; the doctor still gets its stream because connect delivers the
        // streams already published.
        patientJoins("session-301");
        try (ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, connect[0]).setup()) {
            VideoActivity a = c.get();
            Wait.until("the waiting patient", () -> "Patient joined".equals(text(a.vcNotify)));

            click(a.findViewById(R.id.etPresSearchDrug));
            AlertDialog search = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ((ViewGroup) search.findViewById(R.id.custom)).getChildAt(0)).setText("ol");
            click(search.getButton(DialogInterface.BUTTON_POSITIVE));
            Wait.until("the drugs found", () -> ShadowDialog.getLatestDialog() != search);
            ListView drugs = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The query "ol" finds two drugs; picking position 1 puts its name into the drug
            // field.
            assertEquals(2, drugs.getCount());
            drugs.performItemClick(null, 1, 1);
            assertEquals("Timolol Eye Drops", text(a.findViewById(R.id.etPresSearchDrug)));

            ((EditText) a.findViewById(R.id.etPresAddNotes)).setText("One drop");
            ((EditText) a.findViewById(R.id.etPresQuantity)).setText("1");
            ((CheckBox) a.findViewById(R.id.cbPresMrng)).setChecked(true);
            ((CheckBox) a.findViewById(R.id.cbPresNight)).setChecked(true);
            ((Spinner) a.findViewById(R.id.spPresFoodType)).setSelection(1);
            click(a.findViewById(R.id.btPresAdd));
            // Without the days field the add is refused with a toast.
            assertEquals("Kindly select mandatory fields", ShadowToast.getTextOfLatestToast());
            ((EditText) a.findViewById(R.id.etPresDays)).setText("5");
            click(a.findViewById(R.id.btPresAdd));
            ((CheckBox) a.findViewById(R.id.cbPresNight)).setChecked(false);
            ((CheckBox) a.findViewById(R.id.cbPresNoon)).setChecked(true);
            click(a.findViewById(R.id.btPresAdd));
            RecyclerView rvPres = laidOut(a.findViewById(R.id.rvPres));
            assertEquals(2, rvPres.getChildCount());
            // The frequency reads morning-noon-night: morning and night checked give 1-0-1, and
            // the second line, with noon in place of night, gives 1-1-0.
            assertEquals("1-0-1", text(rvPres.getChildAt(0).findViewById(R.id.adt_presc_frequency)));
            // The line keeps the chosen drug's id and the spinner's second entry as its food type.
            assertEquals(3, a.prescriptionModelList.get(0).getDrugId());
            assertEquals("After Food", a.prescriptionModelList.get(0).getFood_type());
            click(rvPres.getChildAt(0).findViewById(R.id.adt_presc_remove));
            // Removing the first line leaves only the 1-1-0 one at the top.
            assertEquals(1, laidOut(rvPres).getChildCount());
            assertEquals("1-1-0", text(rvPres.getChildAt(0).findViewById(R.id.adt_presc_frequency)));

            // The back key and the toolbar's back ask first; Dismiss stays in the call.
            for (Runnable back : new Runnable[]{a::onBackPressed, () -> click(a.gbTbIvBack)}) {
                // Both ways back ask the same question; its negative button dismisses it and the
                // call stays open.
                back.run();
                AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals("Do you want to leave the consultation", text(ask.findViewById(android.R.id.message)));
                click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
            }
            assertFalse(a.isFinishing());
            click(a.findViewById(R.id.vcvBtStop));
            // Confirming the stop starts ReviewActivity with the call's key and finishes this
            // activity. Its session disconnects, which the patient sees as a dropped stream.
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            Intent[] review = new Intent[1];
            Wait.until("the review", () -> (review[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(ReviewActivity.class.getName(), review[0].getComponent().getClassName());
            assertEquals("301", review[0].getStringExtra("keyId"));
            assertTrue(a.isFinishing());
            Wait.until("the session disconnected", () -> patientSaw.contains("dropped"));
        }
    }

    @Test
    public void refusedTokenIsToldAndReconnectOfAnUnknownKeyFails() {
        // An empty tokenId is refused on connect with Invalid token, which the notice shows after
        // "Error: ".
        Intent intent = new Intent(app, VideoActivity.class).putExtra("myKeyId", "999").putExtra("sessionId", "session-999")
                .putExtra("tokenId", "").putExtra("docId", "11").putExtra("patientId", "12").putExtra("intervalTime", "15");
        try (ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, intent).setup()) {
            VideoActivity a = c.get();
            Wait.until("the error", () -> text(a.vcNotify).startsWith("Error: "));
            assertEquals("Error: Invalid token", text(a.vcNotify));
            click(a.findViewById(R.id.vcvBtReconnect));
            // Reconnect for key 999 ends in the server-error toast.
            Wait.until("the refusal", () -> "Server error !!".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
