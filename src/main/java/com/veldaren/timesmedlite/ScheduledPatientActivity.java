/*
 * Lists the doctor's scheduled patients and starts their calls. onCreate reads the doctor id from
 * preferences, sets up SPAdapter over splModelList, filters it as the date box changes, and loads
 * the rows with fetchList, which HomeActivity also uses. A tap on Connect runs startScheduledCall.
 * That asks the server to start the call and, on ResponseCode 1, sets the static isReceived flag
 * and opens VideoActivity with the session details.
 */
package com.veldaren.timesmedlite;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.adapters.SPAdapter;
import com.veldaren.timesmedlite.model.SplModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.ConnectivityReceiver;
import com.veldaren.timesmedlite.utils.CustomProgressBar;
import com.veldaren.timesmedlite.utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doctor's scheduled patients; the date box narrows the list through SPAdapter's filter and a
 * row's Connect starts the scheduled call and opens VideoActivity.
 */
public class ScheduledPatientActivity extends AppCompatActivity {

    private static final String TAG = "ScheduledPatientActivity";

    /**
     * Read by ChatActivity; true once the doctor has connected a call from this screen.
     */
    public static boolean isReceived;

    // An ArrayList, because SPAdapter's filter casts its results to one.
    private ArrayList<SplModel> splModelList = new ArrayList<>();
    private SPAdapter spAdapter;
    /**
     * Empty until onCreate reads it; the list URL and every StartScheduledCall request use it.
     */
    private String docId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduled_patient);

        docId = SharedPreference.getInstance().getKey(this, "DocId");

        RecyclerView rvSchedPatient = findViewById(R.id.rvSchedPatient);
        rvSchedPatient.setLayoutManager(new LinearLayoutManager(this));
        spAdapter = new SPAdapter(this, splModelList);
        // SPAdapter calls back with the row's time, date and model, matching startScheduledCall's
        // parameters.
        spAdapter.setOnConnectClickListener(this::startScheduledCall);
        rvSchedPatient.setAdapter(spAdapter);

        // The filter keeps the rows whose Appointment_Date (MM/dd/yyyy) contains the text.
        EditText etSchedDate = findViewById(R.id.etSchedDate);
        etSchedDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the box's full text, not just the changed part.
                spAdapter.getFilter().filter(s.toString());
            }
        });

        fetchList(this, AppCommons.BASEURL + "ScheduledPatientList?Doctor_id=" + docId, list -> {
            // Rows are appended, not replaced; this runs once per onCreate, so the list starts
            // from empty.
            splModelList.addAll(list);
            spAdapter.notifyDataSetChanged();
        });
    }

    /**
     * GETs url and hands the rows of its "List" to listener; HomeActivity loads its tele patients
     * the same way.
     */
    static void fetchList(Context context, String url, Response.Listener<List<SplModel>> listener) {
        // When offline it shows a toast and returns without calling listener, so callers must
        // allow for no callback.
        if (!ConnectivityReceiver.isConnected()) {
            AppCommons.showNetworkToast(context);
            return;
        }
        // The progress bar is dismissed first in each of the two callbacks.
        CustomProgressBar.getInstance().show(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            CustomProgressBar.getInstance().dismiss();
            Log.d(TAG, "onResponse: " + response.toString());
            List<SplModel> list = new ArrayList<>();
            // A missing or non-array "List" gives null, so the loop condition ends at once and
            // listener still gets an empty list.
            JSONArray jsonArray = response.optJSONArray("List");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                SplModel splModel = new SplModel();
                splModel.setUser_Name(jsonObject.optString("User_Name"));
                splModel.setSymptoms(jsonObject.optString("Symptoms"));
                splModel.setImage(jsonObject.optString("Image"));
                splModel.setAppointment_Date(jsonObject.optString("Appointment_Date"));
                splModel.setAppointment_Time(jsonObject.optString("Appointment_Time"));
                // optInt gives 0 for a missing id.
                splModel.setUser_id(jsonObject.optInt("User_id"));
                splModel.setDoctor_id(jsonObject.optInt("Doctor_id"));
                splModel.setAppointment_id(jsonObject.optInt("Appointment_id"));
                splModel.setKey_id(jsonObject.optInt("Key_id"));
                list.add(splModel);
            }
            listener.onResponse(list);
        }, error -> {
            CustomProgressBar.getInstance().dismiss();
            Log.e(TAG, "onErrorResponse: " + error.toString());
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    private void startScheduledCall(String time, String date, SplModel splModel) {
        if (!ConnectivityReceiver.isConnected()) {
            AppCommons.showNetworkToast(this);
            return;
        }
        // Uri.encode escapes the time and date so characters such as ':' and spaces don't break
        // the query: "10:30 AM" becomes "10%3A30%20AM".
        String url = AppCommons.BASEURL + "StartScheduledCall?Key_id=" + splModel.getKey_id() +
                "&Doctor_id=" + docId + "&Time=" + Uri.encode(time) + "&Date=" + Uri.encode(date);
        // No progress bar is shown for this request, and an error is only logged, leaving the
        // doctor on this screen.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            Log.d(TAG, "onResponse: ResponseCode " + response.optInt("ResponseCode"));
            if (response.optInt("ResponseCode") == 1) {
                // Set only here, just before VideoActivity opens on a successful start; nothing in
                // this class sets it back to false.
                isReceived = true;
                // The numeric ids are turned into strings, so VideoActivity receives every extra
                // as a String; the session values come from this response, not from the tapped
                // row.
                startActivity(new Intent(ScheduledPatientActivity.this, VideoActivity.class)
                        .putExtra("myKeyId", String.valueOf(response.optInt("Key_id")))
                        .putExtra("sessionId", response.optString("Session_id"))
                        .putExtra("tokenId", response.optString("Token_id"))
                        .putExtra("secretKey", response.optString("SecretKey"))
                        .putExtra("docId", String.valueOf(response.optInt("Doctor_id")))
                        .putExtra("patientId", String.valueOf(response.optInt("User_id")))
                        .putExtra("appointmentId", String.valueOf(response.optInt("Appointment_id")))
                        .putExtra("intervalTime", String.valueOf(response.optInt("IntervalForOnline"))));
            } else {
                Toast.makeText(ScheduledPatientActivity.this, "Unable to connect now !!", Toast.LENGTH_SHORT).show();
            }
        }, error -> Log.e(TAG, "onErrorResponse: " + error.toString()));
        AppController.getInstance().addToRequestQueue(request);
    }
}
