/*
 * Runs a reply chat for one query whose URL arrives in the intent extra link. onCreate fetches
 * that URL, which fills the patient header, stores Query_id and loads the questions as received
 * messages. btQPChatSendFunc posts each answer under that Query_id and appends it as sent once the
 * server returns code 1. Leaving goes through quitChat, which asks the server to stop the query
 * and only then offers to return to HomeActivity. Any sound still playing from
 * MyFireBaseMessagingService is stopped on open and on destroy.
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.adapters.QuickReplayAdapter;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.model.QuickReplayModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuickReplayActivity extends AppCompatActivity{
    private static final String TAG ="QuickReplayActivity" ;

    @BindView(R.id.tvQpName)
    TextView tvQpName;
    @BindView(R.id.tvQpGender)
    TextView tvQpGender;
    @BindView(R.id.tvQpAge)
    TextView tvQpAge;
    @BindView(R.id.lvQP)
    RecyclerView lvQP;

    @BindView(R.id.edQPChatMsg)
    EditText edQPChatMsg;


    /**
     * Rebuilt on every change rather than updated in place, always over replayModelList.
     */
    private QuickReplayAdapter quickReplayAdapter;

    /**
     * Query_id comes from the fetch response and is used by sends and by quitChat, so both depend
     * on fetchQuestions having succeeded first.
     */
    private String link="",Query_id="";
    private List<String> ques=new ArrayList<>();
    /**
     * Holds the whole conversation in display order: fetched questions first, then each answer
     * once the server confirms it.
     */
    private List<QuickReplayModel>replayModelList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_replay);
        ButterKnife.bind(this);

        link=getIntent().getStringExtra("link");

        lvQP.setHasFixedSize(true);
        lvQP.setLayoutManager(new LinearLayoutManager(QuickReplayActivity.this));

        // Loading starts right away; the list fills only when the response comes back.
        fetchQuestions(link);
        stopNotif();

    }

    /**
     * mPlayer is a static field shared with the messaging service; any exception from stop is
     * printed and ignored so opening or closing the screen carries on.
     */
    public void stopNotif(){
        try {
            if (MyFireBaseMessagingService.mPlayer != null) {
                MyFireBaseMessagingService.mPlayer.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.gbTbIvBack)
    public void gbTbIvBackFunc(View view){
        quitChat();
    }

    @OnClick(R.id.btQPChatSend)
    public void btQPChatSendFunc(View view){
        // A trimmed empty message sends nothing.
        final String msg=edQPChatMsg.getText().toString().trim();

        if (!TextUtils.isEmpty(msg)){
            // Only the message is encoded; Query_id is appended as is.
            String sUrl="https://doctor.medportal.example/WebApi/SaveAnswer?Query_id="+Query_id+"&Comments="+Uri.encode(msg);

            JsonObjectRequest mSJsonObjectRequest=new JsonObjectRequest(JsonObjectRequest.Method.GET, sUrl, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "onResponse: "+response.toString());

                    try {
                        String rCode=response.getString("Response_Code");

                        // Only code 1 counts as saved; any other code leaves the text in the box
                        // and the list unchanged.
                        if (rCode.equalsIgnoreCase("1")){
                            edQPChatMsg.setText("");

                            QuickReplayModel replayModel=new QuickReplayModel();
                            replayModel.setsMsg(msg);
                            replayModel.setType("Sent");

                            // For example, after three fetched questions the first answer becomes
                            // item 3, and the list scrolls to position 3.
                            replayModelList.add(replayModel);
                            quickReplayAdapter=new QuickReplayAdapter(replayModelList);
                            lvQP.setAdapter(quickReplayAdapter);
                            quickReplayAdapter.notifyDataSetChanged();
                            lvQP.scrollToPosition(replayModelList.size() -1);


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "onErrorResponse: "+error.toString() );

                }
            });

            AppController.getInstance().addToRequestQueue(mSJsonObjectRequest);
        }
    }

    private void fetchQuestions(String link) {
        JsonObjectRequest objectRequest=new JsonObjectRequest(JsonObjectRequest.Method.GET, link, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse: "+response.toString());
                try {
                    // getString throws if a key is missing and the catch skips the rest, so a
                    // response without User_Name still sets Query_id but loads no questions.
                    Query_id=response.getString("Query_id");

                    tvQpName.setText("Patient Name : "+response.getString("User_Name"));
                    tvQpGender.setText("Gender : "+response.getString("Gender"));
                    tvQpAge.setText("Age : "+response.getString("Age"));
                    JSONArray jsonArray=response.getJSONArray("QuestionList");
                    // Each QuestionList entry becomes one received message from its Comments
                    // field, appended after anything already in the list.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject object=jsonArray.getJSONObject(i);

                        QuickReplayModel replayModel=new QuickReplayModel();
                        replayModel.setrMsg(object.getString("Comments"));
                        replayModel.setType("Received");

                        replayModelList.add(replayModel);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is rebuilt after the try, so whatever was parsed before a JSON error
                // still shows.
                quickReplayAdapter=new QuickReplayAdapter(replayModelList);
                lvQP.setAdapter(quickReplayAdapter);
                quickReplayAdapter.notifyDataSetChanged();
                lvQP.scrollToPosition(replayModelList.size() -1);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: "+error.toString() );
                AppCommons.showNetworkToast(QuickReplayActivity.this);
            }
        });

        AppController.getInstance().addToRequestQueue(objectRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopped again in case a sound started while the screen was open.
        stopNotif();
        super.onDestroy();
    }

    public void quitChat(){
        // The stop request goes out before the user is asked; the dialog appears only when the
        // server confirms with code 1, and a refusal or a failed request closes the screen.
        String sUrl=" https://doctor.medportal.example/WebApi/StopQuery?Query_id="+Query_id;
        JsonObjectRequest mStopObjectRequest=new JsonObjectRequest(JsonObjectRequest.Method.GET, sUrl, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse: "+response.toString());

                try {
                    String sResponseCode=response.getString("Response_Code");

                    if (sResponseCode.equalsIgnoreCase("1")){
                        new AlertDialog.Builder(QuickReplayActivity.this)
                                .setTitle("Quick Replay")
                                .setMessage("Do you want to disconnect")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // CLEAR_TOP with NEW_TASK returns to an existing
                                        // HomeActivity and closes the activities above it, this
                                        // chat included.
                                        Intent i=new Intent(QuickReplayActivity.this,HomeActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Choosing No only closes the dialog, and the chat screen
                                        // stays open.
                                        dialog.dismiss();
                                    }
                                })
                                .show();

                    }
                    else{
                        // The server's reason is shown, and the screen closes all the same.
                        String sMessage=response.getString("Response_Message");
                        Log.e(TAG, "onResponse: After Failed "+sResponseCode+" "+sMessage );
                        AppCommons.showToastMsg(sMessage, QuickReplayActivity.this);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: "+error.toString() );
                AppCommons.showNetworkToast(QuickReplayActivity.this);
                finish();
            }
        });

        AppController.getInstance().addToRequestQueue(mStopObjectRequest);
    }

    /**
     * Takes the same path as the back arrow and the back key.
     */
    public void btStopQuickReplay(View view){
        quitChat();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity by itself; it only leads to the
        // stop request and what its answer brings.
        quitChat();
    }
}
