/*
 * Lets the user rate a finished consultation with stars, a like or dislike and a comment, and
 * offers a reconnect path for calls that ended early. On start it shows the stored user name,
 * keeps the rating and like state in fields, and asks whether the consultation completed. Choosing
 * reconnect asks the server for a fresh session for the intent's keyId and opens VideoActivity
 * with it. btRevSubmit sends the review as query parameters and returns to HomeActivity on
 * success. Both hardware back and toolbar back ask before leaving without a review.
 */
package com.veldaren.timesmedlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.SharedPreference;

import org.json.JSONObject;

public class ReviewActivity extends AppCompatActivity {

    private RatingBar revRatingBar;
    private TextView revDocName;
    private TextView revDocNameExt;
    private EditText revComment;
    /**
     * ratValue 0 means no stars. likeStatus starts at 0, the same value a dislike tap sets, so an
     * untouched like control sends 0.
     */
    private int ratValue = 0, likeStatus = 0;
    private SharedPreference preference;
    private ImageView iVDislike, ivLike;

    /**
     * Comes from the starting intent. It is used as Key_id in both requests and parsed as an int
     * for reconnect.
     */
    private String keyId;

    private static final String TAG = "ReviewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        // bind wires the @OnClick toolbar back; the other views are looked up by hand below.
        ButterKnife.bind(this);

        preference = SharedPreference.getInstance();

        revRatingBar = findViewById(R.id.revRatingBar);
        revDocName = findViewById(R.id.revDocName);
        revDocNameExt = findViewById(R.id.revDocNameExt);
        revComment = findViewById(R.id.revComment);
        ivLike = findViewById(R.id.ivLike);
        iVDislike = findViewById(R.id.iVDislike);

        keyId = getIntent().getStringExtra("keyId");
        String name = preference.getKey(ReviewActivity.this,"UserName");
        revDocName.setText(name);
        revDocNameExt.setText(name);
        revRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The rating is truncated to an int: 3.5 stars becomes 3.
                ratValue = (int) ratingBar.getRating();
            }
        });
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like and dislike exclude each other: each tap sets likeStatus and swaps both
                // icons, so only the chosen one is highlighted.
                likeStatus = 1;
                ivLike.setImageResource(R.drawable.like_green);
                iVDislike.setImageResource(R.drawable.dislike);
            }
        });

        iVDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                likeStatus = 0;
                iVDislike.setImageResource(R.drawable.dislike_red);
                ivLike.setImageResource(R.drawable.like);
            }
        });

        // The completion question is asked every time onCreate runs, so a recreated activity asks
        // again.
        setReconnect();
    }

    private void setReconnect() {
        new AlertDialog.Builder(ReviewActivity.this)
                .setTitle("Call Status Alert")
                .setMessage("Consultation has been completed")
                .setPositiveButton("Yes \n Completed", (dialog, which) -> {
                    // "Completed" only closes the dialog and leaves the review form open.
                    dialog.dismiss();
                })
                .setNegativeButton("No - Terminated \n Re connect", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Integer.parseInt throws NumberFormatException if keyId is null or not
                        // numeric.
                        fetchSession(Integer.parseInt(keyId));
                        dialogInterface.dismiss();

                    }
                })
                .show();
    }
    @OnClick(R.id.globalToolbarBack)
    public void mToolbarIvBackFunc(View view) {
        onBack();
    }

    public void btRevSubmit(View view) {
        String revCom = revComment.getText().toString().trim();
        // Submission is blocked only when both are missing; a comment alone or at least one star
        // is enough.
        if(TextUtils.isEmpty(revCom) && ratValue == 0) {
            new AlertDialog.Builder(ReviewActivity.this)
                    .setTitle("Please Write Review")
                    .setMessage("Either Star Ratings or Comments")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            leavePage();
                        }
                    }).show();
        } else {
            // Uri.encode escapes the free-text comment so spaces or '&' in it can't split the
            // query. keyId and the numbers are inserted as they are, and ReviewBy_Status is fixed
            // at 0.
            String url = "https://doctor.clinicapp.example/Feedback/SaveFeedback?Key_id=" +
                    keyId + "&LikeStatus=" + likeStatus + "&StartCount=" + ratValue +
                    "&FeedBack=" + Uri.encode(revCom) + "&ReviewBy_Status=0";
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "onResponse: " + response.toString());
                    // ResponseCode is read as a string and compared case-insensitively, so a
                    // numeric 1 and "1" both match. Any other code does nothing visible.
                    if(response.optString("ResponseCode").equalsIgnoreCase("1")) {
                        Toast.makeText(ReviewActivity.this, "Review updated successfully", Toast.LENGTH_SHORT).show();
                        // NEW_TASK with CLEAR_TASK clears the task, so HomeActivity becomes its
                        // only activity and Back can't return here.
                        startActivity(new Intent(ReviewActivity.this, HomeActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        finish();
                        Toast.makeText(ReviewActivity.this, "Thanks for your Review", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; the form stays open so the user can submit again.
                    Log.e(TAG, "onErrorResponse: " + error.toString());
                }
            });
            AppController.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same prompt as the toolbar back, so leaving takes a tap
        // on "Later".
        onBack();
    }

    public void onBack() {
        new AlertDialog.Builder(ReviewActivity.this)
                .setTitle("Please write the Review")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // "Yes" only closes the prompt and keeps the user on the form.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        leavePage();
                    }
                }).show();
    }

    public void leavePage() {
        // Same flags as the success path: HomeActivity starts a fresh task that replaces this one.
        Intent reviewIntent = new Intent(ReviewActivity.this,HomeActivity.class);
        reviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        reviewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        reviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(reviewIntent);
        finish();
    }

    private void fetchSession(int keyId) {
        String REC_URL = "https://doctor.clinicapp.example/WebApi/ReconnectApp?Key_id=" + keyId;
        JsonObjectRequest recRequest = new JsonObjectRequest(Request.Method.GET, REC_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "onResponse: Session and Token" + response.toString());
                        // optInt gives 0 for a missing code, so only 1 opens the call.
                        if(response.optInt("ResponseCode") == 1) {
                            String sessionId = response.optString("Session_id");
                            String tokenId = response.optString("Token_id");
                            // Numeric ids are read with optInt and turned into strings, so a
                            // missing id becomes "0".
                            String doctorId = String.valueOf(response.optInt("Doctor_id"));
                            // This local keyId, taken from the reply, shadows the field and is
                            // what the intent carries as myKeyId.
                            String keyId = String.valueOf(response.optInt("Key_id"));
                            String patientId = String.valueOf(response.optInt("User_id"));
                            String message = response.optString("Message");
                            String hospitalId = String.valueOf(response.optInt("Hospital_id"));
                            String appointmentId = String.valueOf(response.optInt("Appointment_id"));
                            String intervalTime = String.valueOf(response.optInt("IntervalForOnline"));

                            // Every extra is put as a String under these keys.
                            Intent intent = new Intent(ReviewActivity.this, VideoActivity.class);
                            intent.putExtra("myKeyId", keyId);
                            intent.putExtra("sessionId", sessionId);
                            intent.putExtra("tokenId", tokenId);
                            intent.putExtra("secretKey", "secretKey");
                            intent.putExtra("docId", doctorId);
                            intent.putExtra("patientId", patientId);
                            intent.putExtra("appointmentId", appointmentId);
                            intent.putExtra("intervalTime", intervalTime);

                            startActivity(intent);
                            // finish() closes the review so the call screen replaces it.
                            finish();
                        } else {
                            Toast.makeText(ReviewActivity.this,"Server error !!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. The dialog was already dismissed, so the user stays on
                // the review form.
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });
        AppController.getInstance().addToRequestQueue(recRequest);
    }
}
