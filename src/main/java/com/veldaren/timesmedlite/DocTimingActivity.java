/*
 * Lets a doctor manage video consultation timings through web API calls. At start it reads the
 * doctor id and loads the timing list into a RecyclerView, and each row can be deleted on the
 * server. Radio button and checkbox handlers only record choices in fields (call mode,
 * consultation type, day numbers). The Add and Update buttons read those fields later to build
 * their requests. After a successful add the whole list is fetched again, and timingModelList is
 * the one list that fetch, adapter and delete callbacks all share.
 */
package com.veldaren.timesmedlite;

import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.adapters.DocTimingsAdapter;
import com.veldaren.timesmedlite.model.DocTimingModel;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.SharedPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocTimingActivity extends AppCompatActivity {
    private static final String TAG = "DocTimingActivity";

    @BindView(R.id.tvDocTimeFrom)
    TextView tvDocTimeFrom;
    @BindView(R.id.tvDocTimeTo)
    TextView tvDocTimeTo;
    @BindView(R.id.etDocTimeSetInterval)
    EditText etDocTimeSetInterval;
    @BindView(R.id.etDocTimeTextFee)
    EditText etDocTimeTextFee;
    @BindView(R.id.etDocTimeVideoFee)
    EditText etDocTimeVideoFee;
    @BindView(R.id.etDocTimeHosName)
    EditText etDocTimeHosName;
    @BindView(R.id.rvDocTime)
    RecyclerView rvDocTime;

    /**
     * Null until the first non-empty fetch; each such fetch replaces it with a new instance.
     */
    private DocTimingsAdapter docTimingsAdapter;

    /**
     * Only mHour and mMinute are used, and only to hold the current time when a time picker opens.
     */
    int mYear, mMonth, mDay, mHour, mMinute;

    /**
     * 0 until a call-mode button is checked, then 1, 2 or 3 for rbDocTimeInstant,
     * rbDocTimeSchedule and rbDocTimeCallModeBoth; sent as Mode by the update button.
     */
    private int callMode = 0;
    /**
     * 0 until a consultation button is checked, then 1, 2 or 3 for rbDocTimeText, rbDocTimeVideo
     * and rbDocTimeConsBoth; sent as Condition by the update button.
     */
    private int consultation = 0;

    /**
     * Each day holds its number as text while its checkbox is checked, from "1" for mon to "7" for
     * sun, and "" otherwise; the add button joins the non-empty ones.
     */
    private String mon = "",
            tue = "",
            wed = "",
            thu = "",
            fri = "",
            sat = "",
            sun = "";

    private String docId = "";
    /**
     * Replaced on every add press, so days from an earlier press are not carried over.
     */
    private StringBuilder daysBuilder = new StringBuilder();
    /**
     * The same instance is refilled by each fetch, shown by each adapter and shortened by delete
     * callbacks.
     */
    private List<DocTimingModel> timingModelList = new ArrayList<>();
    private SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doc_timing);

        ButterKnife.bind(this);

        preference = SharedPreference.getInstance();
        // Read once here and used by every request on this screen.
        docId = preference.getKey(DocTimingActivity.this, "DocId");

        // Tells the list that its own size does not depend on adapter contents, so row changes do
        // not re-measure it.
        rvDocTime.setHasFixedSize(true);
        rvDocTime.setLayoutManager(new LinearLayoutManager(DocTimingActivity.this));
        rvDocTime.addItemDecoration(new DividerItemDecoration(DocTimingActivity.this, DividerItemDecoration.VERTICAL));

        // Called here at start and again after each successful add.
        fetchDaysAndTimings();
    }

    private void fetchDaysAndTimings() {

        // Cleared before the request, so the list, and any adapter showing it, is empty while the
        // call is in flight.
        timingModelList.clear();
        if (docTimingsAdapter != null) docTimingsAdapter.notifyDataSetChanged();

        // The doctor id travels in the query string; the POST itself carries no body (null).
        String url = "https://portal.example/WebApi/VideoTimingList?Doctor_id=" + docId;
        Log.d(TAG, "fetchDaysAndTimings() URL: " + url);

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Log.d(TAG, "onResponse: " + response.toString());

                        try {
                            // A response without ListTiming throws here; the catch only prints the
                            // trace, leaving the list empty.
                            JSONArray resultArray = response.getJSONArray("ListTiming");
                            // With an empty array no adapter is set, and any previous adapter
                            // keeps showing the now cleared list.
                            if (resultArray.length() > 0) {
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject timingObject = resultArray.getJSONObject(i);
                                    DocTimingModel timingModel = new DocTimingModel();
                                    // optString and optInt return "" and 0 for missing keys, so a
                                    // row lacking fields is still added, e.g. with VideoTiming_id
                                    // 0.
                                    timingModel.setFromTime(timingObject.optString("FromTime"));
                                    timingModel.setToTime(timingObject.optString("ToTime"));
                                    timingModel.setDay(timingObject.optString("Day"));
                                    timingModel.setVideoTiming_id(timingObject.optInt("VideoTiming_id"));

                                    timingModelList.add(timingModel);
                                }

                                // The delete callback reads docTimingsAdapter from the field when
                                // it runs, so it notifies whichever adapter is current at that
                                // moment.
                                docTimingsAdapter = new DocTimingsAdapter(timingModelList);
                                rvDocTime.setAdapter(docTimingsAdapter);
                                docTimingsAdapter.setOnItemDeleteListener(new DocTimingsAdapter.ClickListener() {
                                    @Override
                                    public void onItemDelete(final int pos, DocTimingModel timingModel) {
                                        // The server row is identified only by VideoTiming_id,
                                        // sent as a query parameter on a body-less POST.
                                        String url = "https://portal.example/WebApi/DeleteVideoTiming?VideoTiming_id=" + timingModel.getVideoTiming_id();
                                        JsonObjectRequest request = new JsonObjectRequest(
                                                Request.Method.POST, url, null,
                                                new Response.Listener<JSONObject>() {
                                                    @Override
                                                    public void onResponse(JSONObject response) {
                                                        Log.d(TAG, "onResponse: " + response.toString());

                                                        try {
                                                            // If ResponseCode is missing, getInt throws and the
                                                            // catch skips the removal, so the row stays shown.
                                                            int responseCode = response.getInt("ResponseCode");

                                                            // The row leaves the list only after the server
                                                            // reports code 1; other codes leave it shown. It is
                                                            // found again, as an earlier delete may have moved it.
                                                            int index = timingModelList.indexOf(timingModel);
                                                            if (responseCode == 1 && index >= 0) {
                                                                // For 4 rows with index 1 deleted: the list drops to
                                                                // 3 rows, position 1 is animated out, and positions
                                                                // from 1 on are refreshed.
                                                                timingModelList.remove(index);
                                                                docTimingsAdapter.notifyItemRemoved(index);
                                                                // Rebinds the rows after it so their positions
                                                                // match the shortened list.
                                                                docTimingsAdapter.notifyItemRangeChanged(index, timingModelList.size());
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }, new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.e(TAG, "onErrorResponse: " + error.toString());
                                            }
                                        });

                                        // A network error on the delete only writes a log line and
                                        // changes nothing on screen.
                                        AppController.getInstance().addToRequestQueue(request);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });

        // On a network error only a log line is written, and the list stays cleared.
        AppController.getInstance().addToRequestQueue(request);

    }

    @OnClick(R.id.rlDocTimeFrom)
    public void rlDocTimeFromFunc(View view) {
        // The picker opens at the current time in 12-hour display (last argument false), while the
        // callback still receives hourOfDay as 0–23.
        final Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Hour and minute are joined without padding, e.g. 9:05 becomes "9:5" and 14:30
                // stays "14:30"; the add button sends this text as it is.
                tvDocTimeFrom.setText(hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    @OnClick(R.id.rlDocTimeTo)
    public void rlDocTimeToFunc(View view) {
        // Works the same as the From picker but writes the To label.
        final Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                tvDocTimeTo.setText(hourOfDay + ":" + minute);
            }
        }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    @OnCheckedChanged({R.id.rbDocTimeInstant, R.id.rbDocTimeSchedule, R.id.rbDocTimeCallModeBoth})
    public void rbDocTimeInstantFunc(final CompoundButton compoundButton, boolean isChecked) {
        // Calls with isChecked false are ignored, so callMode changes only when a button becomes
        // checked and keeps that value until another does.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rbDocTimeInstant:
                    callMode = 1;
                    break;

                case R.id.rbDocTimeSchedule:
                    callMode = 2;
                    break;

                case R.id.rbDocTimeCallModeBoth:
                    callMode = 3;
                    break;
            }
        }
    }

    @OnCheckedChanged({R.id.rbDocTimeText, R.id.rbDocTimeVideo, R.id.rbDocTimeConsBoth})
    public void rbDocTimeTextFunc(final CompoundButton compoundButton, boolean isChecked) {
        // As with call mode, only a newly checked button changes consultation.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rbDocTimeText:
                    consultation = 1;
                    break;

                case R.id.rbDocTimeVideo:
                    consultation = 2;
                    break;

                case R.id.rbDocTimeConsBoth:
                    consultation = 3;
                    break;
            }
        }
    }

    @OnCheckedChanged(R.id.cbDocTimeMon)
    public void cbDocTimeMonFunc(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking resets the slot to "", so this day drops out of the next add request.
        if (isChecked) {
            mon = "1";
        } else {
            mon = "";
        }
    }

    @OnCheckedChanged(R.id.cbDocTimeTue)
    public void cbDocTimeTueFunc(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            tue = "2";
        } else {
            tue = "";
        }
    }

    /**
     * Bound to cbDocTimeWeb, this handler fills the wed slot with "3".
     */
    @OnCheckedChanged(R.id.cbDocTimeWeb)
    public void cbDocTimeWebFunc(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            wed = "3";
        } else {
            wed = "";
        }
    }

    @OnCheckedChanged(R.id.cbDocTimeThu)
    public void cbDocTimeThuFunc(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            thu = "4";
        } else {
            thu = "";
        }
    }

    @OnCheckedChanged(R.id.cbDocTimeFri)
    public void cbDocTimeFriFunc(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            fri = "5";
        } else {
            fri = "";
        }
    }

    @OnCheckedChanged(R.id.cbDocTimeSat)
    public void cbDocTimeSatFunc(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            sat = "6";
        } else {
            sat = "";
        }
    }

    @OnCheckedChanged(R.id.cbDocTimeSun)
    public void cbDocTimeSunFunc(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            sun = "7";
        } else {
            sun = "";
        }
    }

    @OnClick(R.id.btDocTimeUpdate)
    public void btDocTimeUpdateFunc(View view) {
        // Fees are read when the button is pressed; an empty field is sent as an empty parameter
        // value.
        String textFee = etDocTimeTextFee.getText().toString().trim();
        String videoFee = etDocTimeVideoFee.getText().toString().trim();

        // The typed fields are encoded, so spaces or '&' in fee or interval text stay in their value.
        String url = "https://portal.example/DoctorAdd/UpdateTimeWeb" + "?Time=" + Uri.encode(etDocTimeSetInterval.getText().toString().trim())
                + "&Doctor_id=" + docId + "&TxtFee=" + Uri.encode(textFee) + "&VideoFee=" + Uri.encode(videoFee) + "&Condition=" + consultation
                + "&Mode=" + callMode;

        // This update is a GET with every value in the URL; Condition and Mode go as 0 if no
        // matching radio button was ever checked.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "onResponse: " + response.toString());

                        try {
                            int responseCode = response.getInt("ResponseCode");

                            // Only code 1 gives the user feedback; other codes and network errors
                            // only reach the log.
                            if (responseCode == 1) {
                                Toast.makeText(DocTimingActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(request);

    }

    @OnClick(R.id.btDocTimeAdd)
    public void btDocTimeAddFunc(View view) {
        // The times are whatever the From/To labels show, so if no time was picked, the layout's
        // initial label text is sent.
        String fromTime = tvDocTimeFrom.getText().toString().trim(),
                toTime = tvDocTimeTo.getText().toString().trim();

        daysBuilder = new StringBuilder();
        // Days are appended in Monday-to-Sunday order, each followed by a comma, whatever order
        // they were checked in.
        if (!TextUtils.isEmpty(mon)) {
            daysBuilder.append(mon).append(",");
        }
        if (!TextUtils.isEmpty(tue)) {
            daysBuilder.append(tue).append(",");
        }
        if (!TextUtils.isEmpty(wed)) {
            daysBuilder.append(wed).append(",");
        }
        if (!TextUtils.isEmpty(thu)) {
            daysBuilder.append(thu).append(",");
        }
        if (!TextUtils.isEmpty(fri)) {
            daysBuilder.append(fri).append(",");
        }
        if (!TextUtils.isEmpty(sat)) {
            daysBuilder.append(sat).append(",");
        }
        if (!TextUtils.isEmpty(sun)) {
            daysBuilder.append(sun).append(",");
        }

        String days = daysBuilder.toString();

        // Drops the trailing comma: with mon, wed and sun set, "1,3,7," becomes "1,3,7"; with no
        // day set the string stays "" and the guard skips substring, which would throw for end
        // index -1.
        if (days.length() > 0) {
            days = days.substring(0, days.length() - 1);
        }

        Log.d(TAG, "btDocTimeAddFunc: " + days);

        // Unlike the other calls, this request sends a JSON body holding Doctor_id, FromTime,
        // ToTime and Days.
        JSONObject addTimingsObject = new JSONObject();
        try {
            addTimingsObject.put("Doctor_id", docId);
            addTimingsObject.put("FromTime", fromTime);
            addTimingsObject.put("ToTime", toTime);
            addTimingsObject.put("Days", days);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://portal.example/WebApi/AddVideoTiming";

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST, url, addTimingsObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "onResponse: " + response.toString());

                        try {
                            int responseCode = response.getInt("ResponseCode");

                            if (responseCode == 1) {
                                // The list is reloaded from the server instead of inserting the
                                // row locally, so it shows the rows as saved, including the new
                                // one.
                                fetchDaysAndTimings();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: " + error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(request);

    }

}
