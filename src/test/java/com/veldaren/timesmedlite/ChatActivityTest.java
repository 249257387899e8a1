/*
 * Drives ChatActivity end to end under Robolectric, against the API and chat servers named by the
 * timesmed.api and timesmed.chat properties, with a second socket.io client logged in as patient
 * 12 of doctor 11. open builds the activity from the notification-style Intent and waits for the
 * doctor's login; openWithPatient adds the patient socket, whose received events collect in
 * patientGot for patientReceives. The tests cover sending and receiving text, leaving with and
 * without a reachable server, the 5 MB attachment limit, saving and opening received files, and
 * the storage permission request.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Text consultation (job 9): ChatActivity opened as a Text push's notification opens it, against the
 * web API and chat replacements, with a second socket client as the patient (id 12) of doctor 11.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled from the patient socket's thread, so a thread-safe queue lets the test thread poll
     * it.
     */
    private final BlockingQueue<JSONObject> patientGot = new LinkedBlockingQueue<>();
    private Socket patient;
    private ActivityController<ChatActivity> controller;
    private ChatActivity chat;
    private RecyclerView rv;

    @After
    public void closePatient() {
        if (patient != null) patient.close();
    }

    /** Opens the chat with the Intent MyFireBaseMessagingService.getChatData puts in the notification. */
    private void open(boolean storageGranted) {
        if (storageGranted) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent push = new Intent(app, ChatActivity.class).putExtra("docId", "11").putExtra("patientId", "12")
                .putExtra("myKeyId", "123").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        controller = Robolectric.buildActivity(ChatActivity.class, push).setup();
        chat = controller.get();
        rv = chat.findViewById(R.id.chatIndRv);
        // Setup finishes only once ChatActivity has logged a message starting with "onLogin", so
        // the doctor's socket has its login answer before any test step.
        Wait.until("the doctor's LOGINRESP", () -> ShadowLog.getLogsForTag("ChatActivity").stream().anyMatch(l -> l.msg.startsWith("onLogin")));
    }

    /** The patient logs in on a socket of its own as the app does. */
    private void openWithPatient() throws Exception {
        open(true);
        IO.Options o = new IO.Options();
        // forceNew gives the patient its own connection rather than the client's shared socket for
        // the same server, which the app already uses.
        o.forceNew = true;
        patient = IO.socket(System.getProperty("timesmed.chat"), o);
        BlockingQueue<Object> login = new LinkedBlockingQueue<>();
        patient.on("LOGINRESP", a -> login.add(a[0]));
        patient.on("RESPRECEIVER", a -> patientGot.add((JSONObject) a[0]));
        patient.on("REQTIMGSHARE", a -> patientGot.add((JSONObject) a[0]));
        patient.connect();
        // The patient logs in as uId 12 with userType "1", so the server can route the doctor's
        // messages to pId 12.
        patient.emit("Login", new JSONObject().put("uId", "12").put("userType", "1").put("appType", "Android"));
        Wait.until("the patient's LOGINRESP", () -> !login.isEmpty());
    }

    /** The next RESPRECEIVER's message or REQTIMGSHARE. */
    private JSONObject patientReceives() throws Exception {
        Wait.until("the patient to receive", () -> !patientGot.isEmpty());
        JSONObject got = patientGot.poll();
        // RESPRECEIVER wraps the message in a MSG array and gives its first element, while
        // REQTIMGSHARE comes back whole.
        return got.has("MSG") ? got.getJSONArray("MSG").getJSONObject(0) : got;
    }

    private View rowWhenShown(int position) {
        // A holder exists only once the RecyclerView has laid out that row, so the test waits for
        // it before reading views.
        Wait.until("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void type(String msg) {
        ((EditText) chat.findViewById(R.id.edChatMsg)).setText(msg);
        chat.findViewById(R.id.chatSend).performClick();
        // Idling the main looper runs the click's work and any posted UI changes before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void emitAsPatient(String event, JSONObject body) throws Exception {
        // Every patient event gets uId 12, pId 11 and a fixed time, so the row's shown time can be
        // compared exactly.
        patient.emit(event, body.put("uId", "12").put("pId", "11").put("time", 1718000000000L).put("appType", "Android"));
    }

    private static String b64(byte[] bytes) {
        // DEFAULT breaks the Base64 into lines, which is why the tests decode with Java's MIME
        // decoder.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
    }

    @Test
    public void textConsultationFromATextPush() throws Exception {
        openWithPatient();
        type("Hello, how are you?");
        View mine = rowWhenShown(0);
        assertTrue(shown(mine, R.id.chat_right_msg_layout) && !shown(mine, R.id.chat_left_msg_layout));
        assertEquals("Hello, how are you?", text(mine, R.id.chat_right_msg_text_view));
        // The sent row shows a time as two digits, a colon, two digits, then a space and the
        // day-part marker.
        assertTrue(text(mine, R.id.tvTimeright_msg_text_view).matches("\\d\\d:\\d\\d .+"));
        JSONObject got = patientReceives();
        assertEquals("11 12 Hello, how are you?", got.getString("uId") + " " + got.getString("pId") + " " + got.getString("msg"));

        // A message of only spaces is typed first; the patient's next message being "Fine" shows
        // that nothing was sent for it.
        type("   ");
        type("Fine");
        assertEquals("an empty message sends nothing", "Fine", patientReceives().getString("msg"));
        assertEquals(2, rv.getAdapter().getItemCount());

        emitAsPatient("Send", new JSONObject().put("msg", "I have a fever"));
        View theirs = rowWhenShown(2);
        assertTrue(shown(theirs, R.id.chat_left_msg_layout) && !shown(theirs, R.id.chat_right_msg_layout));
        assertEquals("I have a fever", text(theirs, R.id.chat_left_msg_text_view));
        // The expected text uses the same "hh:mm a" pattern in the default locale as the row.
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(1718000000000L), text(theirs, R.id.tvTimeleft_msg_text_view));

        chat.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to leave the consultation", ((TextView) leave.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) leave).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The activity finishes once the stop request's answer is handled; the toast and the next
        // activity are checked after that.
        Wait.until("StopEclinicStreaming", chat::isFinishing);
        assertEquals("Consultation ended", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        controller.destroy();
        Socket doctor = IO.socket(System.getProperty("timesmed.chat"));  // the app's socket: the library keeps one per server
        // After destroy the shared socket is disconnected and has no RESPRECEIVER listeners left.
        assertFalse("the closed screen leaves the chat", doctor.connected());
        assertTrue(doctor.listeners("RESPRECEIVER").isEmpty());
    }

    @Test
    public void leavingWhenTheServerCannotBeReachedStillCloses() throws Exception {
        String api = System.getProperty("timesmed.api");
        int closed;
        // Binding to port 0 picks a free loopback port; closing it at once leaves a port that
        // refuses connections, so the stop request fails.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        System.setProperty("timesmed.api", "http://127.0.0.1:" + closed);
        try {
            open(true);
            chat.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Wait.until("the failed StopEclinicStreaming", chat::isFinishing);
        } finally {
            // The original address is restored in finally, so later tests reach the real server
            // again.
            System.setProperty("timesmed.api", api);
        }
    }

    /** Attach -> Gallery / Document, answered as the picker does: a MediaStore row or a file:// Uri. */
    private void attach(int choice, Uri picked) {
        chat.findViewById(R.id.chatFileAttach).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // receiveResult answers the picker Intent the click started, with RESULT_OK and the chosen
        // Uri as data.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A gallery row of Robolectric's MediaStore whose file (its _data) holds content, padded to length. */
    private Uri galleryImage(byte[] content, long length) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Robolectric gives the new MediaStore row a _data path; the file is written at that path,
        // and registerInputStream makes reads of the Uri return its bytes.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = file(new File(c.getString(0)), content, length);
            shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        }
        return uri;
    }

    private static File file(File f, byte[] content, long length) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content);
        // setLength pads the file with zero bytes up to length; a length of 0 keeps just the
        // content.
        if (length > 0) try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(length); }
        return f;
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40 x 30 bitmap compressed as JPEG gives a small real image that can be decoded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static final byte[] PDF = "%PDF-1.4\n1 0 obj<<>>endobj\ntrailer<<>>\n%%EOF\n".getBytes();

    private void assertTooBig(String message) {
        assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sendsImagesAndPdfsUpToTheSizeLimit() throws Exception {
        openWithPatient();
        attach(R.id.diaGallery, galleryImage(jpeg(), 0));
        assertTrue(shown(rowWhenShown(0), R.id.chat_right_msg_image_view));
        JSONObject img = patientReceives();
        assertTrue(img.getString("imgDn").startsWith("data:image/jpeg;base64,"));
        byte[] sent = Base64.getMimeDecoder().decode(img.getString("imgDn").split(",")[1]);
        // The first two bytes sent must be 0xFFD8, the JPEG start-of-image marker, so the upload
        // is a JPEG whatever it was re-encoded to.
        assertEquals(0xFFD8, ((sent[0] & 0xFF) << 8) | (sent[1] & 0xFF));

        // (5 << 20) + 1 = 5242881 bytes, one byte over 5 MiB.
        attach(R.id.diaGallery, galleryImage(jpeg(), (5 << 20) + 1));
        assertTooBig("Image size should not exceed 5 mb");

        attach(R.id.diaDocument, Uri.fromFile(file(new File(app.getCacheDir(), "report.pdf"), PDF, 0)));
        assertTrue(shown(rowWhenShown(1), R.id.chat_right_msg_image_view));
        JSONObject pdf = patientReceives();
        // The PDF's bytes are sent unchanged, so the decoded upload equals PDF exactly.
        assertArrayEquals(PDF, Base64.getMimeDecoder().decode(pdf.getString("imgDn").replace("data:application/pdf;base64,", "")));

        attach(R.id.diaDocument, Uri.fromFile(file(new File(app.getCacheDir(), "big.pdf"), PDF, (5 << 20) + 1)));
        assertTooBig("PDF size should not exceed 5 mb");
        // Only two rows exist, so neither oversized file added a row.
        assertEquals("nothing over the limit is sent", 2, rv.getAdapter().getItemCount());
    }

    @Test
    public void receivedImageAndPdfAreSavedAndOpen() throws Exception {
        openWithPatient();
        // The image arrives as bare Base64 and the PDF below with a data: prefix, so both forms of
        // the payload are covered.
        emitAsPatient("ImgShare", new JSONObject().put("imgType", "jpeg").put("imgUp", b64(jpeg())).put("fileName", "images"));
        View img = rowWhenShown(0);
        assertTrue(shown(img, R.id.chat_left_msg_image_view) && !shown(img, R.id.chat_right_msg_image_view));
        img.findViewById(R.id.chat_left_msg_image_view).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatImageViewActivity.class.getName(), view.getComponent().getClassName());
        assertTrue(new File(view.getStringExtra("path")).length() > 0);
        // Received files must be saved under the app's files directory.
        assertTrue("kept in the app's own storage", view.getStringExtra("path").startsWith(app.getFilesDir().getPath()));

        emitAsPatient("ImgShare", new JSONObject().put("imgType", "pdf").put("imgUp", "data:application/pdf;base64," + b64(PDF)).put("fileName", "doc"));
        View pdf = rowWhenShown(1);
        assertTrue(shown(pdf, R.id.chat_left_msg_image_view));
        assertEquals(R.drawable.pdfs, shadowOf(((ImageView) pdf.findViewById(R.id.chat_left_msg_image_view)).getDrawable()).getCreatedFromResId());
        pdf.findViewById(R.id.chat_left_msg_image_view).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/pdf", open.getAction() + " " + open.getType());
        // The PDF opens through a content Uri under the package's ".provider" authority with read
        // permission granted, not as a file path.
        assertEquals("content " + app.getPackageName() + ".provider", open.getData().getScheme() + " " + open.getData().getAuthority());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The Uri's last segment names the saved file in ChatActivity.pathDir, whose bytes must
        // equal the PDF sent.
        assertArrayEquals(PDF, Files.readAllBytes(new File(ChatActivity.pathDir, open.getData().getLastPathSegment()).toPath()));
    }

    @Test
    public void withoutStoragePermissionAsksForIt() {
        open(false);
        PermissionsRequest asked = shadowOf(chat).getLastRequestedPermission();
        // Both requested permissions are answered as denied, which must lead to the "Grant the
        // Permission" toast.
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Wait.until("the toast", () -> "Grant the Permission".equals(ShadowToast.getTextOfLatestToast()));
    }
}
