/*
 * Lets a user type a support query, sends it to a web service together with the doctor id from the
 * launching intent, and then shows the query with a fixed acknowledgement in a list. onCreate must
 * bind views and read docId before querySendFuncClick can run. The send path builds a GET URL,
 * queues it on AppController's shared Volley queue, and on success swaps in a new single-item
 * adapter.
 */
package com.veldaren.timesmedlite;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.adapters.PostQueryAdapter;
import com.veldaren.timesmedlite.model.HealthQueryModel;
import com.veldaren.timesmedlite.utils.AppController;

import org.json.JSONObject;

public class PostQueryActivity extends AppCompatActivity {

    @BindView(R.id.edQueryMsg)
    EditText edQueryMsg;
    @BindView(R.id.rvHealthQuery)
    RecyclerView rvHealthQuery;

    private final static String TAG="HealthQueryActivity";

    private String userId="";
    private String docId="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_query);
        ButterKnife.bind(this);

        // stackFromEnd keeps items anchored to the bottom of the list, chat style.
        rvHealthQuery.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PostQueryActivity.this);
        layoutManager.setReverseLayout(false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setStackFromEnd(true);
        rvHealthQuery.setLayoutManager(layoutManager);

        // docId goes into every query URL; it is read once here and not refreshed later.
        docId=getIntent().getStringExtra("docId");

    }

    @OnClick({R.id.gbTbIvBack})
    public void mToolbarIvBackFunc(View view){
        finish();
    }

    @OnClick(R.id.querySend)
    public void querySendFuncClick(View view){
        // Blank or whitespace-only messages send nothing.
        final String msg=edQueryMsg.getText().toString().trim();

        if(!TextUtils.isEmpty(msg)){
            // Uri.encode escapes the message so spaces, & and = in it cannot split the query
            // string; docId is appended as is.
            String url="https://doctor.medportal.example/WebApi/Support?Comments="+Uri.encode(msg)+"&Type=D&id="+docId;
            Log.d(TAG, "querySendFuncClick() called with: url = [" + url + "]");
            // The response body is only logged, so any successful response shows the
            // acknowledgement.
            JsonObjectRequest mJsonObjectRequest=new JsonObjectRequest(JsonObjectRequest.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d(TAG, "onResponse: "+response.toString());
                    HealthQueryModel healthQueryModel=new HealthQueryModel();
                    healthQueryModel.setRequestMsg(msg);
                    healthQueryModel.setResponseMsg("Our team will contact you shortly");

                    // A fresh one-item adapter replaces the previous one, so only the latest query
                    // and reply are shown.
                    PostQueryAdapter postQueryAdapter=new PostQueryAdapter(healthQueryModel);
                    rvHealthQuery.setAdapter(postQueryAdapter);
                    edQueryMsg.setText("");


                }
            }, error -> Log.e(TAG, "onErrorResponse: "+error.toString()));

            // On failure only a log line is written, and the message stays in the box.
            AppController.getInstance().addToRequestQueue(mJsonObjectRequest);
        }

    }
}
