/*
 * Turns incoming Firebase data messages into app events and ringing notifications.
 * onMessageReceived reads the data's title and dispatches on it. Text and Video send a local
 * broadcast, then fetch details from the message's link with Volley before notifying. Confirm only
 * broadcasts, and Question notifies at once. Every notification path replaces the static looping
 * ringtone through releasePlayer, and its delete intent reaches MyBroadcastReceiver, which stops
 * it. The context field is set in onMessageReceived and read by every helper, so the helpers
 * depend on a message having arrived first.
 */
package com.veldaren.timesmedlite.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.ChatActivity;
import com.veldaren.timesmedlite.QuickReplayActivity;
import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.VideoActivity;
import com.veldaren.timesmedlite.utils.AppController;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import org.json.JSONObject;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFireBaseMessagingService.class.getSimpleName();
    /**
     * Video calls use this channel and every text-style notification uses CHANNEL_ID_TEXT; both
     * are created with high importance in onMessageReceived.
     */
    private static final String CHANNEL_ID = "MyFireBaseMessagingService";
    private static final String CHANNEL_ID_TEXT = "MyFireBaseMessaging";
    /**
     * Static so MyBroadcastReceiver can stop it; each new alert stops and releases the player
     * already there before it replaces this reference.
     */
    public static MediaPlayer mPlayer;
    /**
     * Holds the latest registration token from onNewToken; it stays empty until that callback runs
     * in this process.
     */
    public static String globalToken = "";
    private boolean info_update, info_awt_cnf;
    /**
     * Used both as the action and as the extra key of the local broadcast sent for Text and Video
     * messages.
     */
    public static final String INFO_UPDATE_FILTER = "info_update_filter";
    /**
     * Has the same dual role for the broadcast sent for Confirm messages.
     */
    public static final String INFO_AWAITING_CONFIRMATION = "info_awaiting_confirmation";
    private Context context;
    /**
     * Filled from the video response in getVideoData and copied into the VideoActivity intent; the
     * empty defaults apply until a successful response arrives.
     */
    private String keyId = "", sessionId, tokenId, secretKey = "", apiKey = "", docId = "", patientId = "", appointmentId = "",
            userId, doctorId, videoKeyId = "";
    int responseCode, intervalKey;
    @Override
    public void onNewToken(final String newToken) {
        // The token is logged and kept in globalToken for other code to read.
        Log.e(TAG, "onNewToken: "+ newToken);
        globalToken = newToken;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        // Channels exist only from Android O onward. Creating a channel whose id already exists
        // does not add a second one, so repeating this on every message makes sure both exist
        // before any notify below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,"Video Notification", NotificationManager.IMPORTANCE_HIGH);

            channel.setDescription("Notification for Video Chat");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            NotificationChannel channelTxt = new NotificationChannel(CHANNEL_ID_TEXT,"Text Notification", NotificationManager.IMPORTANCE_HIGH);

            channelTxt.setDescription("Notification for Text Chat");

            NotificationManager notificationManagerText = getSystemService(NotificationManager.class);
            notificationManagerText.createNotificationChannel(channelTxt);


        }

        try {

            // The data map is converted to JSON only for the log line that follows.
            JSONObject tJsonObject = new JSONObject(remoteMessage.getData());
            Log.e(TAG, "onMessageReceived: " + tJsonObject.toString());

            // Must be assigned before any helper runs, since every helper and Volley callback
            // builds its intents and notifications from this field.
            context = getApplicationContext();
            Log.e(TAG, "From: " + remoteMessage.getFrom());

            // A message with no data entries is only logged.
            if (remoteMessage.getData().size() > 0) {

                // A missing title makes requireNonNull throw, which the catch below logs, so such
                // a message does nothing. Matching ignores case, so 'TEXT' and 'text' both land
                // here.
                if (Objects.requireNonNull(remoteMessage.getData().get("title")).equalsIgnoreCase("Text")) {
                    Intent intent = new Intent(INFO_UPDATE_FILTER);
                    intent.putExtra(INFO_UPDATE_FILTER, info_update);
                    intent.putExtra("Type", "Text");
                    intent.putExtra("Link", remoteMessage.getData().get("link"));
                    // The broadcast goes out right away, before the details request below has
                    // answered.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    getChatData(remoteMessage.getData().get("link"),
                            remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("body"));
                } else if (Objects.requireNonNull(remoteMessage.getData().get("title")).equalsIgnoreCase("Video")) {
                    Intent intent = new Intent(INFO_UPDATE_FILTER);
                    intent.putExtra(INFO_UPDATE_FILTER, info_update);
                    intent.putExtra("Type", "Video");
                    intent.putExtra("Link", remoteMessage.getData().get("link"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    getVideoData(remoteMessage.getData().get("link"),
                            remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("body"));

                } else if (Objects.requireNonNull(remoteMessage.getData().get("title")).equalsIgnoreCase("Confirm")) {
                    // Confirm only broadcasts; no request, notification or ringtone follows.
                    Log.d(TAG, "onMessageReceived: INFO_AWAITING_CONFIRMATION");
                    Intent intent = new Intent(INFO_AWAITING_CONFIRMATION);
                    intent.putExtra(INFO_AWAITING_CONFIRMATION, info_awt_cnf);
                    intent.putExtra("Link", remoteMessage.getData().get("link"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (Objects.requireNonNull(remoteMessage.getData().get("title")).equalsIgnoreCase("Question")) {

                    // Question builds its notification straight from the message's own title and
                    // body, without a network request. Any other title falls through all four
                    // branches and is ignored.
                    getQuickReplay(remoteMessage.getData().get("link"),
                            remoteMessage.getData().get("title"),
                            remoteMessage.getData().get("body"));
                }

            } else {
                Log.e(TAG, "onMessageReceived: failed " + remoteMessage.getData().toString());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text-channel notification that opens QuickReplayActivity with the link, then starts
     * the looping ringtone.
     */
    private void getQuickReplay(String link, String title, String body) {
        Intent intent = new Intent(context, QuickReplayActivity.class);
        intent.putExtra("link", link);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means a pending intent already held for
        // QuickReplayActivity is reused and given this link as its extra. An older such
        // notification then also opens the newest link.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID_TEXT)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_logo)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setDeleteIntent(snoozePendingIntent())
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
        // The cast keeps the low 32 bits of the clock, so notifications posted a millisecond apart
        // get different ids and don't replace each other; two posted in the same millisecond share
        // one id.
        int NOTIFICATION_ID = (int) System.currentTimeMillis();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

        // The ringtone loops until something calls stop, such as MyBroadcastReceiver when the
        // notification is dismissed.
        releasePlayer();
        // The player is created from this service, so it keeps playing after this method returns.
        // start comes before setLooping, which still makes the running playback repeat.
        mPlayer = MediaPlayer.create(this, R.raw.classic_phone);
        mPlayer.start();
        mPlayer.setLooping(true);
    }

    /**
     * Fetches the chat details from link asynchronously through the app's Volley queue. Only a
     * successful JSON response leads to a notification that opens ChatActivity for that doctor and
     * user, plus the ringtone. A failed request is only logged, so no notification appears.
     */
    public void getChatData(final String link, final String title,
                            final String body) {

        JsonObjectRequest jsonChat = new JsonObjectRequest(Request.Method.GET, link,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse() returned: " + response.toString());
                // optString gives an empty string when a key is absent, and ChatActivity then
                // receives that empty id.
                String doctorId = response.optString("Doctor_id");
                String userId = response.optString("User_id");

                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("docId", doctorId);
                intent.putExtra("patientId", userId);
                intent.putExtra("myKeyId", "123");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Shares request code 0 with the other activity pending intents, so one already
                // held for ChatActivity has its extras replaced by these ids.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context, CHANNEL_ID_TEXT)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.ic_logo)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pendingIntent)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setDeleteIntent(snoozePendingIntent())
                                .setPriority(NotificationCompat.PRIORITY_HIGH);
                int NOTIFICATION_ID = (int) System.currentTimeMillis();
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

                releasePlayer();
                // The outer service instance is the context here, because inside the listener
                // 'this' is the listener.
                mPlayer = MediaPlayer.create(MyFireBaseMessagingService.this, R.raw.classic_phone);
                mPlayer.start();
                mPlayer.setLooping(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });

        // The request is queued here; the response arrives later on a callback, after
        // onMessageReceived has returned.
        AppController.getInstance().addToRequestQueue(jsonChat);
    }

    /**
     * Fetches video session details from link. A ResponseCode of 1 leads to a notification that
     * opens VideoActivity with the session values, plus a looping ringtone. Any other code shows a
     * short toast, and a network error only produces a log line.
     */
    public void getVideoData(final String link, final String title,
                             final String body) {

        JsonObjectRequest jsonVideo = new JsonObjectRequest(Request.Method.GET, link,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The response carries session credentials, so only its status is logged
                Log.d(TAG, "onResponse() called with: ResponseCode = [" + response.optInt("ResponseCode") + "]");
                // optInt yields 0 when the key is absent or not numeric, so a response without
                // ResponseCode takes the toast branch.
                responseCode = response.optInt("ResponseCode");
                if (responseCode == 1) {
                    sessionId = response.optString("Session_id");
                    tokenId = response.optString("Token_id");
                    secretKey = response.optString("SecretKey");
                    apiKey = response.optString("Apikey");
                    // Numeric ids go through optInt and String.valueOf, so a Key_id of 42 becomes
                    // "42" and a missing one becomes "0".
                    keyId = String.valueOf(response.optInt("Key_id"));
                    appointmentId = String.valueOf(response.optInt("Appointment_id"));
                    docId = String.valueOf(response.optInt("Doctor_id"));
                    patientId = String.valueOf(response.optInt("User_id"));
                    // IntervalForOnline is kept as an int and passed as a string extra; for
                    // example, 30 becomes "30".
                    intervalKey = response.optInt("IntervalForOnline");

                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("myKeyId", keyId);
                    intent.putExtra("sessionId", sessionId);
                    intent.putExtra("tokenId", tokenId);
                    intent.putExtra("secretKey", secretKey);
                    intent.putExtra("docId", docId);
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("appointmentId", appointmentId);
                    intent.putExtra("intervalTime", String.valueOf(intervalKey));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Request code 0 and FLAG_UPDATE_CURRENT mean an earlier pending intent for
                    // VideoActivity is updated with this session's extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Stops the ringing when the notification is dismissed
                    Intent snoozeIntent = new Intent(context, MyBroadcastReceiver.class);
                    snoozeIntent.setAction("ACTION_SNOOZE");
                    snoozeIntent.putExtra(Notification.EXTRA_NOTIFICATION_ID, 0);

                    // Extras don't distinguish pending intents, so this resolves to the same
                    // ACTION_SNOOZE broadcast for MyBroadcastReceiver as snoozePendingIntent does.
                    PendingIntent snoozePendingIntent =
                            PendingIntent.getBroadcast(context, 0,
                                    snoozeIntent, 0);
                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(context, CHANNEL_ID)
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.drawable.ic_logo)
                                    .setSound(defaultSoundUri)
                                    .setContentIntent(pendingIntent)
                                    .setContentTitle(title)
                                    .setContentText(body)
                                    .setDeleteIntent(snoozePendingIntent)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH);
                    int NOTIFICATION_ID = (int) System.currentTimeMillis();

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());

                    releasePlayer();
                    mPlayer = MediaPlayer.create(MyFireBaseMessagingService.this, R.raw.classic_phone);
                    mPlayer.start();
                    mPlayer.setLooping(true);
                } else {
                    Toast.makeText(context, "Unable to connect now !!", Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(jsonVideo);
    }

    /** Stops the ringing when the user swipes the notification away. */
    private PendingIntent snoozePendingIntent() {
        // Flags of 0 return an already existing matching broadcast pending intent unchanged, so
        // every notification shares one delete action.
        Intent snoozeIntent = new Intent(context, MyBroadcastReceiver.class);
        snoozeIntent.setAction("ACTION_SNOOZE");
        return PendingIntent.getBroadcast(context, 0, snoozeIntent, 0);
    }

    /** The alert before this one may still be ringing: it is stopped and its player freed. */
    private static void releasePlayer() {
        // mPlayer still points at the released player after this returns; each caller replaces it
        // on the next line.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
    }

    /**
     * Downloads and decodes an image synchronously, so it blocks the calling thread and has to run
     * off the main thread. Any failure, including a bad URL or a stream that doesn't decode, gives
     * null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }
}
