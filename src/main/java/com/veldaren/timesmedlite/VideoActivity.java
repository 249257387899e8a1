/*
 * Runs a doctor's video consultation: an OpenTok video session, a socket.io chat with the patient,
 * and a prescription form on one screen. onCreate reads the ids, session id and token from the
 * Intent and writes the session id and token into OpenTokConfig's static fields. It then sets up
 * the chat, the prescription form and the session, in that order. connectSession reads only those
 * static fields, so the reconnect request rewrites them before calling it again. Socket events
 * arrive off the UI thread and are posted to it before they touch chatModelList. Leaving takes a
 * confirmation dialog, then a stop request, then ReviewActivity.
 */
package com.veldaren.timesmedlite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.veldaren.timesmedlite.adapters.ChatAdapter;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.model.ChatModel;
import com.veldaren.timesmedlite.model.DrugModel;
import com.veldaren.timesmedlite.model.PrescriptionModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.FileUtils;
import com.veldaren.timesmedlite.utils.OpenTokConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OpenTok delivers session events to the callbacks below, because connectSession registers this
 * activity as the session's listener.
 */
public class VideoActivity extends AppCompatActivity implements Session.SessionListener {

    private static final String TAG = "VideoActivity";
    /**
     * Both the gallery and the document pickers use this one request code, so onActivityResult
     * tells image from PDF by fileType and not by the code.
     */
    private static final int PICK_FILE_REQUEST = 1;
    @BindView(R.id.chatVideoIndRv)
    RecyclerView chatVideoIndRv;
    @BindView(R.id.edChatVideoMsg)
    EditText edChatVideoMsg;
    @BindView(R.id.gbTbIvBack)
    ImageView gbTbIvBack;
    @BindView(R.id.vcNotify)
    TextView vcNotify;
    @BindView(R.id.publisherview)
    RelativeLayout mPublisherViewContainer;
    @BindView(R.id.subscriberview)
    LinearLayout mSubscriberViewContainer;
    @BindView(R.id.vcBtVideo)
    Button vcBtVideo;
    @BindView(R.id.vcBtChat)
    Button vcBtChat;
    @BindView(R.id.vcStartTime)
    TextView vcStartTime;
    @BindView(R.id.vcEndTime)
    TextView vcEndTime;
    @BindView(R.id.layoutChatView)
    RelativeLayout layoutChatView;
    @BindView(R.id.layoutVideoView)
    LinearLayout layoutVideoView;

    // The prescription choices AddPrescriptionClickListener reads.
    int drugId;
    /**
     * Each spinner's value is its selected item's toString(), written by the shared listener in
     * setUpPrescription; each stays "" until its spinner reports a selection.
     */
    String foodType = "", spDosageMrng = "", spDosageNoon = "", spDosageNight = "";
    /**
     * Each is "1" while its checkbox is checked and "0" otherwise; they start at "0" until a
     * checkbox changes.
     */
    String freqMrng = "0", freqNoon = "0", freqNight = "0";
    List<PrescriptionModel> prescriptionModelList = new ArrayList<>();
    boolean isSubmited;

    /**
     * Replaced on every connectSession; stopSession and onDestroy disconnect whichever session is
     * current.
     */
    private Session mSession;
    private Socket mSocket;
    /**
     * The same list object is handed to ChatAdapter, so it is changed only through addChat, which
     * runs on the UI thread.
     */
    private final List<ChatModel> chatModelList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    /**
     * fileType is "Image" or "Pdf", set by pickFile before the picker starts and read when the
     * result comes back in onActivityResult.
     */
    private String keyId, docId, patientId, fileType = "";
    /**
     * End of the consultation in epoch milliseconds; vcEndTimeFunc counts the minutes left against
     * it.
     */
    private long endTime;
    /**
     * Holds the attach dialog so that onActivityResult can dismiss it after a file is picked.
     */
    private Dialog dialog;
    private TextView etPresSearchDrug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        // Stops the media player the messaging service keeps as a static field, if one exists,
        // once this screen opens.
        if (MyFireBaseMessagingService.mPlayer != null) {
            MyFireBaseMessagingService.mPlayer.stop();
        }
        keyId = getIntent().getStringExtra("myKeyId");
        docId = getIntent().getStringExtra("docId");
        patientId = getIntent().getStringExtra("patientId");
        // Written to static fields because connectSession reads the session id and token from
        // OpenTokConfig, never from the Intent.
        OpenTokConfig.SESSION_ID = getIntent().getStringExtra("sessionId");
        OpenTokConfig.TOKEN = getIntent().getStringExtra("tokenId");

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        long startTime = System.currentTimeMillis();
        // intervalTime is a number of minutes held as a string; for example "15" gives 15 * 60000
        // = 900000 ms after the start. The long literal keeps the product in long, and a missing
        // or non-numeric extra throws NumberFormatException here.
        endTime = startTime + Integer.parseInt(getIntent().getStringExtra("intervalTime")) * 60000L;
        vcStartTime.setText("Start: " + sdf.format(startTime));
        vcEndTime.setText("End: " + sdf.format(endTime));

        // setUpChat needs docId and patientId, which are already read; the session connects last,
        // after the views are ready for its callbacks.
        setUpChat();
        setUpPrescription();
        connectSession();
    }

    /** A new session for OpenTokConfig's session id and token; a previous one is disconnected. */
    private void connectSession() {
        // The old session is disconnected first, so that a reconnect never leaves two sessions
        // publishing.
        if (mSession != null) {
            mSession.disconnect();
        }
        // Old publisher and subscriber views are removed, because new ones are added again in
        // onConnected and onStreamReceived.
        mPublisherViewContainer.removeAllViews();
        mSubscriberViewContainer.removeAllViews();
        vcNotify.setText("Connecting...");
        mSession = new Session.Builder(this, OpenTokConfig.API_KEY, OpenTokConfig.SESSION_ID).build();
        // The listener is set before connect so that onConnected and onError for this connection
        // reach this activity.
        mSession.setSessionListener(this);
        mSession.connect(OpenTokConfig.TOKEN);
    }

    @Override
    public void onConnected(Session session) {
        vcNotify.setText("Connected, waiting for the patient");
        // The camera publisher starts only after the connection succeeds; its view fills the
        // publisher container before it is published.
        Publisher publisher = new Publisher.Builder(this).build();
        mPublisherViewContainer.addView(publisher.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        session.publish(publisher);
    }

    @Override
    public void onDisconnected(Session session) {
        Log.d(TAG, "onDisconnected");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Remote streams are subscribed only when SUBSCRIBE_TO_SELF is false; otherwise every
        // incoming stream is ignored.
        if (!OpenTokConfig.SUBSCRIBE_TO_SELF) {
            Subscriber subscriber = new Subscriber.Builder(this, stream).build();
            session.subscribe(subscriber);
            // Only the latest stream's view stays, since the container is cleared before the new
            // subscriber view is added.
            mSubscriberViewContainer.removeAllViews();
            mSubscriberViewContainer.addView(subscriber.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vcNotify.setText("Patient joined");
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Any dropped stream clears every subscriber view, whichever stream it was.
        mSubscriberViewContainer.removeAllViews();
        vcNotify.setText("Patient left");
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {
        vcNotify.setText("Error: " + opentokError.getMessage());
    }

    /** The chat with the patient: ChatActivity's socket, events and adapter. */
    private void setUpChat() {
        // mkdir makes one level only, under the app's files directory, and returns false without
        // error when the folder already exists.
        File appDir = new File(getFilesDir() + "/ClinicApp/");
        appDir.mkdir();
        // Writes ChatActivity's static pathDir; the same path is handed to ChatAdapter below.
        ChatActivity.pathDir = appDir.getPath();
        LinearLayoutManager lm = new LinearLayoutManager(this);
        // stackFromEnd keeps the newest rows at the bottom, next to the input box.
        lm.setStackFromEnd(true);
        chatVideoIndRv.setLayoutManager(lm);
        chatAdapter = new ChatAdapter(this, chatModelList, ChatActivity.pathDir);
        chatVideoIndRv.setAdapter(chatAdapter);
        IO.Options opts = new IO.Options();
        // The socket's connection query carries a token and the doctor's id as ksId.
        opts.query = "token=" + "YOUR_SOCKET_TOKEN" + "&" + "ksId=" + docId;
        try {
            // chatUrl returns the timesmed.chat system property when it is set, and this address
            // otherwise.
            mSocket = IO.socket(AppController.chatUrl("https://socketchat.clinicapp.example:3000"), opts);
        } catch (URISyntaxException e) {
            // A malformed address is fatal, so onCreate fails rather than running without a
            // socket.
            throw new IllegalStateException(e);
        }
        // Socket listeners run on the client's own thread, so each one hands the payload to
        // runOnUiThread before it changes the list or the views.
        mSocket.on("RESPRECEIVER", args -> runOnUiThread(() -> receiveMessage((JSONObject) args[0])));
        mSocket.on("REQTIMGSHARE", args -> runOnUiThread(() -> receiveFile((JSONObject) args[0])));
        mSocket.connect();
        // Login names this socket as the doctor's (userType "2"); messages from the patient to
        // docId arrive as RESPRECEIVER and files as REQTIMGSHARE.
        emit("Login", "uId", docId, "userType", "2", "appType", "Android");
    }

    /** Emits a JSON object made of the key/value pairs. */
    private void emit(String event, Object... pairs) {
        // pairs alternate a String key and its value; for example emit("Login", "uId", "11") sends
        // {"uId":"11"}. A JSONException stops the loop, and the object built so far is still
        // emitted.
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                jsonObject.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit(event, jsonObject);
    }

    /**
     * notifyDataSetChanged rebinds every row; the scroll then shows the row just added.
     */
    private void addChat(ChatModel chatModel) {
        chatModelList.add(chatModel);
        chatAdapter.notifyDataSetChanged();
        chatVideoIndRv.scrollToPosition(chatModelList.size() - 1);
    }

    private void receiveMessage(JSONObject data) {
        try {
            // The payload is {"MSG":[{...}]}, and only the first element is read; a missing msg or
            // pId becomes "", and a missing msgTime becomes 0.
            JSONObject msg = data.getJSONArray("MSG").getJSONObject(0);
            addChat(new ChatModel("name", msg.optString("msg"), "", "MSG_TYPE_RECEIVED", "IMG_TYPE_RECEIVED", msg.optString("pId"), msg.optLong("msgTime"), "path"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** An image or a PDF, Base64 with or without a data: prefix, saved as ChatActivity saves it. */
    private void receiveFile(JSONObject data) {
        // With no comma, indexOf returns -1 and substring(0) keeps the whole string;
        // "data:x;base64,ABC" keeps "ABC". A missing imgDn gives "" in both.
        String imgDn = data.optString("imgDn");
        String base64 = imgDn.substring(imgDn.indexOf(',') + 1);
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        long now = System.currentTimeMillis();
        // A PDF is recognised either by its data: prefix or by the bare Base64 starting with the
        // fixed prefix tested here; everything else is treated as an image.
        if (imgDn.startsWith("data:application/pdf") || base64.startsWith("JVBERi0xL")) {
            String path = ChatActivity.getFileFromBase64AndSaveInAppFiles(base64, "MyDocs-" + stamp, "pdf").filePath;
            // For a PDF row, imgType holds the saved file's path and message keeps the payload as
            // it arrived.
            addChat(new ChatModel("", imgDn, "", "IMG_TYPE_RECEIVED_PDF", path, data.optString("pId"), now, ""));
        } else {
            String path = ChatActivity.saveImageToAppFiles(base64, "Image-" + stamp);
            // An image row keeps the bare Base64 as its message and the saved file's path as its
            // path.
            addChat(new ChatModel("", base64, "", "IMG_TYPE_RECEIVED", "IMG_TYPE_RECEIVED", data.optString("pId"), now, path));
        }
    }

    @OnClick(R.id.chatVideoSend)
    void sendMessage() {
        // The text is trimmed, so a message of only spaces sends nothing and leaves the box as it
        // is.
        String msg = edChatVideoMsg.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            long time = System.currentTimeMillis();
            // The local row is stamped with the same time that is sent, so the server and the
            // screen agree.
            emit("Send", "uId", docId, "pId", patientId, "time", time, "msg", msg, "appType", "Android");
            addChat(new ChatModel("", msg, "", "MSG_TYPE_SENT", "IMG_TYPE_SENT", docId, time, "path"));
            edChatVideoMsg.setText("");
        }
    }

    @OnClick(R.id.chatVideoAttachFile)
    void attachFile() {
        // A new dialog is made on each click and kept in the field, so the later result dismisses
        // the one that is showing.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_attach_file);
        dialog.findViewById(R.id.diaGallery).setOnClickListener(v ->
                pickFile("Image", new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
        dialog.findViewById(R.id.diaDocument).setOnClickListener(v ->
                pickFile("Pdf", Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("application/pdf"), "Select File")));
        dialog.show();
    }

    private void pickFile(String type, Intent intent) {
        // fileType must be set before the picker starts, because the result comes back later in
        // onActivityResult, which reads it.
        fileType = type;
        startActivityForResult(intent, PICK_FILE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here and leaves the attach dialog open; other request codes are
        // ignored as well.
        if (requestCode != PICK_FILE_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        dialog.dismiss();
        boolean image = fileType.equalsIgnoreCase("Image");
        String path = FileUtils.getRealPathFromURI_API19(this, data.getData());
        // path is null when a content URI has no _data column value; only an existing regular file
        // goes on.
        if (path == null || !new File(path).isFile()) {
            Log.e(TAG, "onActivityResult: File Empty");
        } else if (ChatActivity.getFileSizeMegaBytes(new File(path)) > 5) {
            new AlertDialog.Builder(this)
                    .setTitle(image ? "Select Image" : "Select PDF")
                    .setMessage((image ? "Image" : "PDF") + " size should not exceed 5 mb")
                    .setPositiveButton("Ok", null)
                    .show();
        } else if (image) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Images are decoded and re-encoded as JPEG at quality 25 before Base64, so the bytes
            // sent are not the picked file's bytes.
            BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 25, byteArrayOutputStream);
            sendFile(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT).trim(), true, path);
        } else {
            // A PDF is sent as the file's own bytes in Base64, with no recompression.
            sendFile(ChatActivity.encodeFileToBase64Binary(new File(path)).trim(), false, path);
        }
    }

    private void sendFile(String encoded, boolean image, String path) {
        long time = System.currentTimeMillis();
        // An image goes out as bare Base64 and a PDF with a "data:application/pdf;base64," prefix;
        // receiveFile accepts both forms. imgSize is the fixed "300k" whatever the real size.
        emit("ImgShare", "uId", docId, "pId", patientId, "time", time, "usrImgUrl", "",
                "imgType", image ? "jpeg" : "pdf", "imgSize", "300k",
                "imgUp", image ? encoded : "data:application/pdf;base64," + encoded, "fileName", image ? "images" : "doc");
        // The sent rows mirror receiveFile's layout with SENT types: the image row keeps its path
        // in path, the PDF row in imgType.
        addChat(image ? new ChatModel("", encoded, "", "IMG_TYPE_SENT", "IMG_TYPE_SENT", docId, time, path)
                : new ChatModel("", encoded, "", "IMG_TYPE_SENT_PDF", path, docId, time, "path"));
    }

    /** The prescription form: spinners and boxes keep the choices, the Add button adds a line. */
    private void setUpPrescription() {
        // Clicking the drug field opens the search dialog; drugId is set only by picking a result.
        etPresSearchDrug = findViewById(R.id.etPresSearchDrug);
        etPresSearchDrug.setOnClickListener(v -> searchDrug());
        RecyclerView rvPres = findViewById(R.id.rvPres);
        rvPres.setLayoutManager(new LinearLayoutManager(this));
        // AddPrescriptionClickListener gets the form's views and this activity, whose choice
        // fields it reads.
        findViewById(R.id.btPresAdd).setOnClickListener(new AddPrescriptionClickListener(this, etPresSearchDrug,
                findViewById(R.id.etPresAddNotes), findViewById(R.id.etPresFreqMrng), findViewById(R.id.etPresFreqNoon),
                findViewById(R.id.etPresFreqNight), findViewById(R.id.etPresQuantity), findViewById(R.id.etPresDays), rvPres));

        // One listener serves all four spinners and dispatches on the view id; any id that is not
        // listed falls to the default branch, which sets the night dosage.
        AdapterView.OnItemSelectedListener onSelect = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = parent.getItemAtPosition(position).toString();
                switch (parent.getId()) {
                    case R.id.spPresFoodType: foodType = value; break;
                    case R.id.spPresDosageMrng: spDosageMrng = value; break;
                    case R.id.spPresDosageNoon: spDosageNoon = value; break;
                    default: spDosageNight = value;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        for (int id : new int[]{R.id.spPresFoodType, R.id.spPresDosageMrng, R.id.spPresDosageNoon, R.id.spPresDosageNight}) {
            ((Spinner) findViewById(id)).setOnItemSelectedListener(onSelect);
        }
        // One listener serves the three boxes: the morning and noon ids are matched, and every
        // other id sets freqNight.
        CompoundButton.OnCheckedChangeListener onCheck = (box, checked) -> {
            String value = checked ? "1" : "0";
            switch (box.getId()) {
                case R.id.cbPresMrng: freqMrng = value; break;
                case R.id.cbPresNoon: freqNoon = value; break;
                default: freqNight = value;
            }
        };
        for (int id : new int[]{R.id.cbPresMrng, R.id.cbPresNoon, R.id.cbPresNight}) {
            ((CheckBox) findViewById(id)).setOnCheckedChangeListener(onCheck);
        }
    }

    private void searchDrug() {
        EditText input = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle("Search Drug")
                .setView(input)
                .setPositiveButton("Search", (d, which) -> fetchDrugs(input.getText().toString().trim()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** DrugList for the text -> a list of names; the chosen one gives drugId and the drug's name. */
    private void fetchDrugs(String name) {
        // Uri.encode escapes the query; for example "para cet" becomes "para%20cet".
        String url = AppCommons.BASEURL + "DrugList?Drug_Name=" + Uri.encode(name);
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            List<DrugModel> drugs = new ArrayList<>();
            // names runs in parallel with drugs, so the chosen index i gives both the shown name
            // and drugs.get(i)'s id. A missing Drug_id becomes 0.
            String[] names = new String[response.length()];
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.optJSONObject(i);
                DrugModel drug = new DrugModel();
                drug.setDrug_id(object.optInt("Drug_id"));
                drug.setDrug_Name(object.optString("Drug_Name"));
                drugs.add(drug);
                names[i] = drug.getDrug_Name();
            }
            // An empty response still shows the dialog, with no items in it.
            new AlertDialog.Builder(this)
                    .setTitle("Select Drug")
                    .setItems(names, (d, i) -> {
                        drugId = drugs.get(i).getDrug_id();
                        etPresSearchDrug.setText(names[i]);
                    })
                    .show();
        }, error -> Log.e(TAG, "onErrorResponse: " + error)));
    }

    @OnClick(R.id.vcBtVideo)
    void vcBtVideo() {
        layoutVideoView.setVisibility(View.VISIBLE);
        layoutChatView.setVisibility(View.GONE);
    }

    @OnClick(R.id.vcBtChat)
    void vcBtChat() {
        layoutVideoView.setVisibility(View.GONE);
        layoutChatView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.vcEndTime)
    void vcEndTimeFunc() {
        // Rounds the milliseconds left up to whole minutes and clamps at 0; for example 90000 ms
        // gives 1.5, then 2, and any time past the end gives 0.
        long minutes = Math.max(0, (long) Math.ceil((endTime - System.currentTimeMillis()) / 60000.0));
        Toast.makeText(this, minutes + " minutes left", Toast.LENGTH_SHORT).show();
    }

    /** ReconnectApp gives a new session id and token for the key id; the session connects again. */
    @OnClick(R.id.vcvBtReconnect)
    void vcvBtReconnectFunc() {
        String url = AppCommons.BASEURL + "ReconnectApp?Key_id=" + keyId;
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // Only ResponseCode 1 counts as success; a missing code reads as 0 and shows the error
            // toast.
            if (response.optInt("ResponseCode") == 1) {
                OpenTokConfig.SESSION_ID = response.optString("Session_id");
                OpenTokConfig.TOKEN = response.optString("Token_id");
                // connectSession disconnects the old session and clears both video containers
                // before joining the new one.
                connectSession();
            } else {
                Toast.makeText(this, "Server error !!", Toast.LENGTH_SHORT).show();
            }
        }, error -> Log.e(TAG, "onErrorResponse: " + error)));
    }

    @OnClick(R.id.vcvBtStop)
    void vcvFabStopFunc(View view) {
        // The stop button, the toolbar back icon and the system back key all go through the same
        // confirmation.
        stopAlert();
    }

    @OnClick(R.id.gbTbIvBack)
    public void gbTbIvBackFunc() {
        stopAlert();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen without the dialog.
        stopAlert();
    }

    private void stopAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Video Consultation")
                .setMessage("Do you want to leave the consultation")
                .setCancelable(true)
                .setPositiveButton("Ok", (d, id) -> stopSession())
                .setNegativeButton("Dismiss", null)
                .show();
    }

    /** StopEclinicStreaming, then the session is disconnected and ReviewActivity opens for the key id. */
    private void stopSession() {
        String url = "https://www.clinicapp.example/VideoChatting/StopEclinicStreaming?Key_id=" + keyId + "&Doctor_id=" + docId;
        // Everything after the request happens only on a successful response: the server's Message
        // toast, the disconnect, ReviewActivity, then finish. A failed request is only logged, and
        // the screen stays open.
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Toast.makeText(this, response.optString("Message"), Toast.LENGTH_SHORT).show();
            mSession.disconnect();
            startActivity(new Intent(this, ReviewActivity.class).putExtra("keyId", keyId));
            finish();
        }, error -> Log.e(TAG, "onErrorResponse: " + error)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects the current session and the socket; off() then removes every socket
        // listener, so late events no longer post to this activity.
        mSession.disconnect();
        mSocket.disconnect();
        mSocket.off();
    }
}
