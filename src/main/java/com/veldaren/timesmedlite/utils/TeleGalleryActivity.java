/*
 * Screen that loads the images for one key id and shows them in a two-column grid. onCreate binds
 * the views, sets up the grid and reads the "keyId" extra. fetchResults then sends a GET request
 * whose JSON reply becomes TeleImagesModel items, which are handed to a new TeleGalleryAdapter.
 * The back view only finishes the activity.
 */
package com.veldaren.timesmedlite.utils;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.R;
import com.veldaren.timesmedlite.adapters.TeleGalleryAdapter;
import com.veldaren.timesmedlite.model.TeleImagesModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeleGalleryActivity extends AppCompatActivity {

    @BindView(R.id.teleGalleryRecycleView)
    RecyclerView teleGalleryRecycleView;

    private TeleGalleryAdapter teleGalleryAdapter;
    private List<TeleImagesModel> teleImagesModelList = new ArrayList<>();

    private static final String TAG = "TeleGalleryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_tele_gallery);
        ButterKnife.bind(this);

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's content
        // changes.
        teleGalleryRecycleView.setHasFixedSize(true);
        teleGalleryRecycleView.setLayoutManager(new GridLayoutManager(this, 2));

        // The key id arrives as a string extra and goes into the query as it is.
        String keyId = getIntent().getStringExtra("keyId");
        fetchResults(keyId);
    }

    @OnClick(R.id.gbTbIvBack)
    public void gbTbIvBackFunc()
    {
        finish();
    }

    private void fetchResults(String KeyId) {

        // This endpoint's address is written out in full here rather than built from
        // AppCommons.BASEURL.
        String finalUrl = "https://doctor.medportal.example/Webapi/LoadImages?Key_id=" + KeyId;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, finalUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse: " + response.toString());
                try {

                    JSONArray jsonArray = response.getJSONArray("List");

                    for (int i = 0; i < jsonArray.length();i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each element becomes one model; optString gives empty text and optInt
                        // gives 0 when a key is missing, so incomplete items still appear.
                        String fileName = jsonObject.optString("File_Name");
                        int teleOpthoId = jsonObject.optInt("Tele_Optho_id");
                        TeleImagesModel teleImagesModel = new TeleImagesModel();
                        teleImagesModel.setFile_Name(fileName);
                        teleImagesModel.setTele_Optho_id(teleOpthoId);
                        // Items go into the field list, which the adapter then receives as its
                        // data.
                        teleImagesModelList.add(teleImagesModel);
                    }
                    teleGalleryAdapter = new TeleGalleryAdapter(TeleGalleryActivity.this,teleImagesModelList);
                    teleGalleryRecycleView.setAdapter(teleGalleryAdapter);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is not created when the response has no "List" array
                if (teleGalleryAdapter != null) {
                    teleGalleryAdapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the grid stays empty and the user sees no message.
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });

        // Volley runs the request off the main thread and delivers onResponse and onErrorResponse
        // back on it, so the views can be changed there.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }
}
