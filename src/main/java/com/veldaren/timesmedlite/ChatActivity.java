/*
 * Runs a one-to-one text consultation over a Socket.IO connection keyed by the doctor id (docId)
 * and patient id (patientId) taken from the launch intent. The activity logs in on the socket,
 * sends text with the "Send" event and attachments with "ImgShare", and listens on "RESPRECEIVER"
 * for text and "REQTIMGSHARE" for files. Every sent or received item is appended to chatModelList
 * on the UI thread, and the RecyclerView's ChatAdapter shows it. Picked images and PDFs are
 * size-checked against 5 MB and Base64-encoded before sending; received files are decoded into app
 * storage through static helpers that share the static pathDir. Leaving goes through a
 * confirmation dialog and an HTTP GET that ends the session.
 */
package com.veldaren.timesmedlite;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.adapters.ChatAdapter;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.model.ChatModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.FileUtils;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private static final String TAG = "ChatActivity";
    /**
     * One request code serves both the gallery and the PDF picker, so onActivityResult tells them
     * apart by fileType, not by this code.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    @BindView(R.id.chatIndRv)
    RecyclerView chatIndRv;
    @BindView(R.id.edChatMsg)
    EditText edChatMsg;
    private Socket mSocket;
    /**
     * This is the same list instance handed to ChatAdapter. Rows appear only by appending here and
     * then notifying the adapter, and every append happens on the UI thread.
     */
    private List<ChatModel> chatModelList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    /**
     * patientId, docId and keyId are overwritten from intent extras in onCreate. encodedString
     * keeps the last encoded image.
     */
    private String UserName = "", UserMobile = "", UserEmail = "", cityName = "", state = "", country = "", encodedString = "", patientId = "", docId = "", keyId = "";
    private String cUserId = "77";
    private String cDocId = "777";
    private Dialog dialog;
    private Uri imageUri;
    @BindView(R.id.gbTbIvBack)
    ImageView gbTbIvBack;
    /**
     * Set by the attach dialog just before a picker is launched and read when the result returns.
     * It keeps the last choice until the next pick.
     */
    private String fileType = "";
    /**
     * Static so the static helpers, getReportPath in particular, can build paths without an
     * instance. It stays "" until onCreate runs, so an earlier getReportPath call yields a path
     * starting with "/".
     */
    static String pathDir = "";
    /**
     * Becomes true only when a PDF send ack carries the expected RESPONSE text. It is never reset
     * here.
     */
    private boolean pdfSent = false;
    /**
     * Path of the last picked PDF. sendFile reads it to store the local copy's location in the
     * sent chat item.
     */
    private String pdfFilePath = "";
    /**
     * Millisecond time of the latest file send. The same value goes into the socket payload and
     * into the local ChatModel.
     */
    private long stampFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must run before any bound view such as chatIndRv or edChatMsg is touched below.
        ButterKnife.bind(this);
        // The permission request is asynchronous. onCreate carries on without waiting for the
        // user's answer.
        runTimePermission();
        // Received PDFs are saved in this folder under internal storage. mkdir creates only the
        // last level, which is enough because getFilesDir() already exists.
        File appDir = new File(getFilesDir() + "/ClinicApp/");
        if (!appDir.exists()) {
            appDir.mkdir();
        } else {
            Log.e(TAG, "onCreate: File Exists");
        }
        pathDir = appDir.getPath();
        // The notification player is stopped only while ScheduledPatientActivity.isReceived is
        // false and a player instance exists.
        if (!ScheduledPatientActivity.isReceived) {
            if (MyFireBaseMessagingService.mPlayer != null) {
                MyFireBaseMessagingService.mPlayer.stop();
            }
        }

        // A missing extra leaves the field null. String concatenation in the socket query and the
        // stopSession URL would then write the text "null".
        patientId = getIntent().getStringExtra("patientId");
        docId = getIntent().getStringExtra("docId");
        keyId = getIntent().getStringExtra("myKeyId");

        chatIndRv.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setReverseLayout(false);
        lm.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps short conversations at the bottom next to the input. Each
        // append also scrolls to the last position.
        lm.setStackFromEnd(true);
        chatIndRv.setLayoutManager(lm);
        chatAdapter = new ChatAdapter(ChatActivity.this, chatModelList, pathDir);
        chatIndRv.setAdapter(chatAdapter);
        IO.Options opts = new IO.Options();
        // The connection query carries a token and ksId set to docId. For example, docId "12"
        // gives "...&ksId=12".
        String query = "token=" + "YOUR_SOCKET_TOKEN" + "&" + "ksId=" + docId;
        opts.query = query;
        try {
            mSocket = IO.socket(AppController.chatUrl("https://socketchat.clinicapp.example:3000"), opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mSocket.connect();
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectionError);
        // Both handlers below re-post their work with runOnUiThread, because they touch
        // chatModelList and the views.
        mSocket.on("RESPRECEIVER", handleIncominMessages);
        mSocket.on("REQTIMGSHARE", handleIncomingFile);

        // Login payload: uId is the doctor id and userType is the fixed "2". The remaining profile
        // fields are constants or empty strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", docId);
            jsonObject.put("userType", "2");
            jsonObject.put("appType", "Android");
            jsonObject.put("name", "");
            jsonObject.put("img", "sample.jpg");
            jsonObject.put("city", "");
            jsonObject.put("state", "Tamilnadu");
            jsonObject.put("country", "India");
            jsonObject.put("gender", "M");
            jsonObject.put("mobileNo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The ack only logs. No UI state waits for login to finish, so sendMessage relies on
        // mSocket.connected() instead.
        mSocket.emit("Login", jsonObject, new Ack() {
            @Override
            public void call(Object... args) {
                Log.d(TAG, "Ack: " + args.toString());
            }
        });

        // Registered after the Login emit. The handler casts the first argument to JSONObject and
        // only logs it.
        mSocket.on("LOGINRESP", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject obj = (JSONObject) args[0];
                        Log.d(TAG, "onLogin: " + obj.toString());
                    }
                });
            }
        });

    }

    /**
     * RxPermissions request() with several permissions emits one boolean, which is true only if
     * all of them are granted. A single denial shows the toast. Errors are only logged.
     */
    private void runTimePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (!granted) {
                            Toast.makeText(ChatActivity.this, "Grant the Permission", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getLocalizedMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The toolbar back icon and the system back button both route to stopAlert. The activity is
     * never finished directly from either.
     */
    @OnClick(R.id.gbTbIvBack)
    public void gbTbIvBackFunc() {
        stopAlert();
    }

    public void stopAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Text Consultation")
                .setMessage("Do you want to leave the consultation")
                .setCancelable(true)
                .setPositiveButton("Ok", (dialog, id) -> {
                    // stopSession is asynchronous. The activity stays open until its network
                    // response or error arrives.
                    stopSession();
                    dialog.dismiss();
                })
                .setNegativeButton("Dismiss", (dialog, id) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onBackPressed() {
        stopAlert();
    }

    @OnClick(R.id.chatFileAttach)
    void attachFile() {
        // Permissions are requested again on every attach. A denial still lets the dialog open,
        // and only the toast reports it.
        runTimePermission();
        dialog = new Dialog(ChatActivity.this);
        dialog.setContentView(R.layout.dialog_attach_file);
        dialog.setCancelable(true);
        // copyFrom keeps the window's current attributes. Only width, height and gravity are then
        // overridden.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(wmlp);
        LinearLayout diaGallery = dialog.findViewById(R.id.diaGallery);
        LinearLayout diaDocument = dialog.findViewById(R.id.diaDocument);

        dialog.show();
        diaGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileType = "Image";
                // ACTION_PICK on the external images collection returns a MediaStore content Uri,
                // which convertMediaUriToPath can resolve.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
        });

        diaDocument.setOnClickListener(v -> {
            fileType = "Pdf";
            Intent intent = new Intent();
            // ACTION_GET_CONTENT restricted to application/pdf and wrapped in a chooser. The
            // result arrives under the same PICK_IMAGE_REQUEST code.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_IMAGE_REQUEST);
        });
    }

    /**
     * Converts bytes to binary megabytes. For example, 5,767,168 bytes gives 5.5, and a missing
     * file has length 0 and gives 0.0.
     */
    static double getFileSizeMegaBytes(File file) {
        return (double) file.length() / (1024 * 1024);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick fails RESULT_OK, so neither branch runs and the attach dialog stays
        // open.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            if (fileType.equalsIgnoreCase("Image")) {
                Log.d(TAG, "onActivityResult: Image");
                try {
                    dialog.dismiss();
                    imageUri = data.getData();
                    // The content Uri is resolved to a filesystem path so the file can be
                    // size-checked. The original path is also stored with the sent item.
                    String path = convertMediaUriToPath(imageUri);
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        // The rounded value is only logged. The check below uses the unrounded
                        // size, so 5.4 MB is rejected even though it rounds to 5.
                        Double roundOffMBs = Math.round(getFileSizeMegaBytes(file)) * 1.0;
                        Log.d(TAG, "convertMediaUriToPath() returned: " + Math.round(roundOffMBs));
                        if (getFileSizeMegaBytes(file) > 5) {
                            new AlertDialog.Builder(ChatActivity.this)
                                    .setTitle("Select Image")
                                    .setMessage("Image size should not exceed 5 mb")
                                    .setPositiveButton("Ok", (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        } else {
                            // The image is decoded and re-encoded as JPEG at quality 25. The bytes
                            // sent therefore differ from, and are usually smaller than, the file
                            // that passed the 5 MB check.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, byteArrayOutputStream);
                            byte[] imageInByte = byteArrayOutputStream.toByteArray();
                            // Base64.DEFAULT inserts line breaks within the string. trim() in the
                            // call below removes only leading and trailing whitespace.
                            encodedString = Base64.encodeToString(imageInByte, Base64.DEFAULT);
                            sendFile(encodedString.trim(), "Image", path);
                        }
                    } else {
                        Log.e(TAG, "onActivityResult: File Empty");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileType.equalsIgnoreCase("Pdf")) {
                Log.d(TAG, "onActivityResult: PDF");
                try {
                    dialog.dismiss();
                    // PDFs come from ACTION_GET_CONTENT, so the path comes from FileUtils rather
                    // than the MediaStore query used for images.
                    pdfFilePath = FileUtils.getRealPathFromURI_API19(ChatActivity.this, data.getData());
                    File file = new File(pdfFilePath);
                    if (file.exists() && file.isFile()) {
                        Double roundOffMBs = Math.round(getFileSizeMegaBytes(file)) * 1.0;
                        Log.d(TAG, "convertMediaUriToPath() returned: " + Math.round(roundOffMBs));
                        if (getFileSizeMegaBytes(file) > 5) {
                            new AlertDialog.Builder(ChatActivity.this)
                                    .setTitle("Select PDF")
                                    .setMessage("PDF size should not exceed 5 mb")
                                    .setPositiveButton("Ok", (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        } else {
                            String b64 = encodeFileToBase64Binary(file);
                            // The literal "path" is passed as the third argument. The real PDF
                            // location reaches the chat item through the pdfFilePath field
                            // instead.
                            sendFile(b64.trim(), "Pdf", "path");
                        }
                    } else {
                        Log.e(TAG, "onActivityResult: File Empty");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sizes a byte array to the file length and fills it with one read call. For example, a 2 MB
     * file gives a 2,097,152-byte array. Returns null when opening or reading throws.
     */
    static String encodeFileToBase64Binary(File yourFile) {
        String encodedfile = null;
        try {
            FileInputStream fileInputStreamReader = new FileInputStream(yourFile);
            byte[] bytes = new byte[(int) yourFile.length()];
            fileInputStreamReader.read(bytes);
            fileInputStreamReader.close();
            encodedfile = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedfile;
    }

    /**
     * Builds an "ImgShare" payload for the given type and appends a local item at once, without
     * waiting for the ack. A type other than Image or Pdf does nothing.
     */
    private void sendFile(String encodedString, String type, String path) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:a", Locale.getDefault());
        String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
        stampFile = System.currentTimeMillis();
        if (type.equalsIgnoreCase("Image")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uId", docId);
                jsonObject.put("pId", patientId);
                jsonObject.put("time", stampFile);
                jsonObject.put("usrImgUrl", "");
                jsonObject.put("imgType", "jpeg");
                jsonObject.put("imgSize", "300k");
                // Image data is sent as bare Base64, while the PDF branch adds a data-URI prefix.
                // handleIncomingFile accepts both forms.
                jsonObject.put("imgUp", encodedString);
                jsonObject.put("fileName", "images");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                mSocket.emit("ImgShare", jsonObject, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.d(TAG, "sendImage " + args.toString());
                    }
                });
                // Shown immediately with the original local path, so the item appears even if the
                // emit never reaches the server.
                ChatModel chatModel = new ChatModel(UserName, encodedString, "", "IMG_TYPE_SENT", "IMG_TYPE_SENT", docId, stampFile, path);
                chatModelList.add(chatModel);
                chatAdapter.notifyDataSetChanged();
                chatIndRv.scrollToPosition(chatModelList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equalsIgnoreCase("Pdf")) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uId", docId);
                jsonObject.put("pId", patientId);
                jsonObject.put("time", stampFile);
                jsonObject.put("usrImgUrl", "");
                jsonObject.put("imgType", "pdf");
                jsonObject.put("imgSize", "300k");
                jsonObject.put("imgUp", "data:application/pdf;base64," + encodedString);
                jsonObject.put("fileName", "doc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                mSocket.emit("ImgShare", jsonObject, new Ack() {
                    @Override
                    public void call(Object... args) {
                        // The ack's first argument is parsed as JSON. pdfSent is set only when
                        // RESPONSE matches the success text, ignoring case.
                        Log.d(TAG, "Send Pdf Success: " + args[0].toString());
                        try {
                            JSONObject jsonObject1 = new JSONObject(args[0].toString());
                            String response = jsonObject1.optString("RESPONSE");
                            if (response.equalsIgnoreCase("ImgShare Emit is success.")) {
                                pdfSent = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The type tag marks this as a sent PDF, and pdfFilePath is stored so the adapter
                // can reach the local copy.
                ChatModel chatModel = new ChatModel(UserName, encodedString, "", "IMG_TYPE_SENT_PDF", pdfFilePath, docId, stampFile, "path");
                chatModelList.add(chatModel);
                chatAdapter.notifyDataSetChanged();
                chatIndRv.scrollToPosition(chatModelList.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the Base64 text and writes it to getReportPath(fileName, fileFormat), overwriting
     * any existing file. The same path is returned on success and on IOException, and only
     * fileStatus tells them apart. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which this catch does not cover, so it reaches the caller.
     */
    public static GetFilePathAndStatus getFileFromBase64AndSaveInAppFiles(String base64File, String fileName, String fileFormat) {
        GetFilePathAndStatus resultObjClass = new GetFilePathAndStatus();
        try {
            byte[] pdfAsBytes = Base64.decode(base64File, Base64.DEFAULT);
            FileOutputStream os;
            os = new FileOutputStream(getReportPath(fileName, fileFormat), false);
            os.write(pdfAsBytes);
            os.flush();
            os.close();
            resultObjClass.fileStatus = true;
            resultObjClass.filePath = getReportPath(fileName, fileFormat);
            return resultObjClass;
        } catch (IOException e) {
            e.printStackTrace();
            resultObjClass.fileStatus = false;
            resultObjClass.filePath = getReportPath(fileName, fileFormat);
            return resultObjClass;
        }
    }

    /**
     * Joins pathDir, the name and the extension. For example, ("MyDocs-X", "pdf") gives pathDir +
     * "/MyDocs-X.pdf".
     */
    public static String getReportPath(String fileName, String fileFormat) {
        return pathDir + "/" + fileName + "." + fileFormat;
    }

    @OnClick(R.id.chatSend)
    void sendMessage() {
        String msg = edChatMsg.getText().toString().trim();
        if (!TextUtils.isEmpty(msg)) {
            if (mSocket.connected()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:a", Locale.getDefault());
                String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                long currentTime = System.currentTimeMillis();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uId", docId);
                    jsonObject.put("pId", patientId);
                    jsonObject.put("time", currentTime);
                    jsonObject.put("msg", msg);
                    jsonObject.put("appType", "Android");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Removing the previous "RESPSEND" listener before re-adding it leaves exactly one
                // listener, instead of one more for every message sent.
                mSocket.off("RESPSEND");
                // emit returns the socket as an Emitter, so the chained on() registers the
                // listener on the same socket.
                mSocket.emit("Send", jsonObject, new Ack() {
                    @Override
                    public void call(Object... args) {
                        Log.d(TAG, "sendMessage " + args.toString());
                    }
                }).on("RESPSEND", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = (JSONObject) args[0];
                                Log.d(TAG, "sendMessageListener: " + jsonObject.toString());
                            }
                        });
                    }
                });
                // The local copy carries the formatted clock time. Received messages get an empty
                // time string.
                ChatModel chatModel = new ChatModel(UserName, msg, currentDateTimeString, "MSG_TYPE_SENT", "IMG_TYPE_SENT", docId, currentTime, "path");
                chatModelList.add(chatModel);
                chatAdapter.notifyDataSetChanged();
                chatIndRv.scrollToPosition(chatModelList.size() - 1);
                // Cleared only on the connected path, so a failed send keeps the user's text.
                edChatMsg.setText("");
            } else {
                Log.e(TAG, "sendMessage: Socket not connected");
            }
        } else {
            Log.e(TAG, "sendMessage: Null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnecting and then removing every listener stops socket callbacks from touching this
        // destroyed activity's views.
        mSocket.disconnect();
        mSocket.off();
    }

    /**
     * Calls the stop endpoint with keyId and docId through the shared Volley queue.
     */
    void stopSession() {
        String url = "https://www.clinicapp.example/VideoChatting/StopEclinicStreaming?Key_id=" + keyId + "&Doctor_id=" + docId;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "onResponse: " + response.toString());
                String message = response.optString("Message");
                // The user leaves only when the response has a non-empty Message. An empty one
                // leaves the user on this screen with no feedback.
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(ChatActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    Intent navigationIntent = new Intent(ChatActivity.this, HomeActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the current task, so HomeActivity
                    // becomes its root and back cannot return here.
                    navigationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    navigationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    navigationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(navigationIntent);
                    finish();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error the activity still finishes, after a generic network
                // toast.
                Log.e(TAG, "onErrorResponse: " + error);
                AppCommons.showNetworkToast(ChatActivity.this);
                finish();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Connection events only log on the UI thread and change no state.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "onConnect: " + args.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    private Emitter.Listener onConnectionError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e(TAG, "onConnectionError: " + args.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Expects "MSG" to be a JSON array and reads only its first element, so any later elements are
     * dropped. If "MSG" is not an array, getJSONArray throws, and the message is logged and
     * skipped.
     */
    private Emitter.Listener handleIncominMessages = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        Log.e(TAG, "Received Msg: " + data.toString());
                        String msg = data.optString("MSG");
                        JSONArray jsonArray = data.getJSONArray("MSG");
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String userIdSender = jsonObject.optString("uId");
                        String patientIdSender = jsonObject.optString("pId");
                        String msgFrom = jsonObject.optString("msg");
                        // optLong returns 0 when "msgTime" is missing, so the item then carries
                        // time 0.
                        long msgTime = jsonObject.optLong("msgTime");
                        String readStatus = jsonObject.optString("rStatus");
                        // The sender is recorded as patientIdSender with the fixed name "name".
                        // The rStatus and uId values read above are not stored.
                        ChatModel chatModel = new ChatModel("name", msgFrom, "", "MSG_TYPE_RECEIVED", "IMG_TYPE_RECEIVED", patientIdSender, msgTime, "path");
                        chatModelList.add(chatModel);
                        chatAdapter.notifyDataSetChanged();
                        chatIndRv.scrollToPosition(chatModelList.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * "imgDn" arrives either as a data URI ("prefix,payload") or as bare Base64. The data-URI form
     * is routed by its prefix, and the bare form by the fixed prefix check below.
     */
    private Emitter.Listener handleIncomingFile = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject data = (JSONObject) args[0];
                        Log.e(TAG, "Received File: " + data.toString());
                        long currentTime = System.currentTimeMillis();
                        String userIdSender = data.optString("uId");
                        String patientIdSender = data.optString("pId");
                        String imgPath = data.optString("serImgUrl");
                        String imgDn = data.optString("imgDn");

                        // Splitting "data:image/jpeg;base64,AAAA" gives index 0
                        // "data:image/jpeg;base64" and index 1 "AAAA". A data URI with any other
                        // prefix adds nothing.
                        if (imgDn.contains(",")) {
                            String[] AppendFile = imgDn.split(",");
                            Log.d(TAG, "AppendFileName: " + AppendFile[0]);
                            Log.d(TAG, "AppendFileRes: " + AppendFile[1]);
                            if (AppendFile[0].equalsIgnoreCase("data:image/jpeg;base64")) {
                                String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                                // The file name has one-second resolution, so two images received
                                // within the same second write to the same file.
                                String pathFile = saveImageToAppFiles(AppendFile[1], "Image-" + timeStamp);
                                ChatModel chatModel = new ChatModel(UserName, AppendFile[1], "", "IMG_TYPE_RECEIVED", "IMG_TYPE_RECEIVED", patientIdSender, currentTime, pathFile);
                                chatModelList.add(chatModel);
                                chatAdapter.notifyDataSetChanged();
                                chatIndRv.scrollToPosition(chatModelList.size() - 1);
                            } else if (AppendFile[0].equalsIgnoreCase("data:application/pdf;base64")) {
                                String pdfPath = "";
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                String currentDateTimeString = sdf.format(Calendar.getInstance().getTime());
                                Log.d(TAG, "run: " + currentDateTimeString);
                                // The returned status is ignored, and the path is rebuilt in the
                                // same form getReportPath uses. The item is added even if the
                                // write failed.
                                getFileFromBase64AndSaveInAppFiles(AppendFile[1], "MyDocs-" + currentDateTimeString, "pdf");
                                pdfPath = pathDir + "/MyDocs-" + currentDateTimeString + ".pdf";
                                // For PDFs the full data URI is stored as the content, while the
                                // image branch stores only the payload after the comma.
                                ChatModel chatModel = new ChatModel(UserName, imgDn, "", "IMG_TYPE_RECEIVED_PDF", pdfPath, patientIdSender, currentTime, "");
                                chatModelList.add(chatModel);
                                chatAdapter.notifyDataSetChanged();
                                chatIndRv.scrollToPosition(chatModelList.size() - 1);
                            }
                        } else {
                            // Bare Base64 that starts with this fixed prefix is saved as a PDF.
                            // Anything else is treated as an image.
                            if (imgDn.startsWith("JVBERi0xL")) {
                                SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                String date = s.format(Calendar.getInstance().getTime());
                                Log.d(TAG, "run: " + date);
                                getFileFromBase64AndSaveInAppFiles(imgDn, "MyDocs-" + date, "pdf");
                                String pdfFilePath = pathDir + "/MyDocs-" + date + ".pdf";
                                ChatModel chatModel = new ChatModel(UserName, imgDn, "", "IMG_TYPE_RECEIVED_PDF", pdfFilePath, patientIdSender, currentTime, "");
                                chatModelList.add(chatModel);
                                chatAdapter.notifyDataSetChanged();
                                chatIndRv.scrollToPosition(chatModelList.size() - 1);
                            } else {
                                String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                                // saveImageToAppFiles returns "" when the data does not decode to
                                // a bitmap. The item is still added, with that empty path.
                                String pathFile = saveImageToAppFiles(imgDn, "Image-" + timeStamp);
                                ChatModel chatModel = new ChatModel(UserName, imgDn, "", "IMG_TYPE_RECEIVED", "IMG_TYPE_RECEIVED", patientIdSender, currentTime, pathFile);
                                chatModelList.add(chatModel);
                                chatAdapter.notifyDataSetChanged();
                                chatIndRv.scrollToPosition(chatModelList.size() - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    /**
     * Reads the DATA column from the first row the content resolver returns for this Uri.
     */
    public String convertMediaUriToPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
        final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Result holder for getFileFromBase64AndSaveInAppFiles: a write flag plus the target path.
     */
    public static class GetFilePathAndStatus {
        public boolean fileStatus;
        public String filePath;
    }

    /**
     * Decodes Base64 to a Bitmap and re-encodes it as JPEG at quality 100 under "ClinicApp Media",
     * a folder separate from pathDir. Returns the .jpg path, or "" when decoding yields no bitmap
     * or any step throws.
     */
    static String saveImageToAppFiles(String base64, String fileName) {
        String targetPathImage = "";
        try {
            byte[] encodeByte = Base64.decode(base64, Base64.DEFAULT);
            InputStream inputStream = new ByteArrayInputStream(encodeByte);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            if (bitmap == null)
                return "";
            // Uses the application-wide instance's files dir, so this static helper works without
            // an activity context.
            String mediaDirectory = AppController.getInstance().getFilesDir() + "/" + "ClinicApp Media";
            File file = new File(mediaDirectory);
            if (!file.exists())
                file.mkdir();
            targetPathImage = mediaDirectory + "/" + fileName + ".jpg";
            File targetFile = new File(targetPathImage);
            FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
            if (!targetFile.exists())
                targetFile.createNewFile();
            // Re-compression means the stored file's bytes can differ from the received data even
            // at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            inputStream.close();
            bitmap.recycle();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            Log.v("SaveFile", "" + e);
            targetPathImage = "";
        }
        return targetPathImage;
    }
}
