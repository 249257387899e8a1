/*
 * Signs a user in with a ten-character mobile number and a password, and lets them pick a dialing
 * code from a list fetched from the server. onLoginClick checks connectivity and input, shows the
 * shared progress dialog and hands off to postLogin, whose callbacks close that dialog on each
 * path they end. For a "D" account a second request sends the Firebase token kept in mToken, and
 * only its success saves the login keys and opens HomeActivity. A "U" account opens a web page
 * instead.
 */
package com.veldaren.timesmedlite;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.model.CountryCodeModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.ConnectivityReceiver;
import com.veldaren.timesmedlite.utils.SharedPreference;
import com.veldaren.timesmedlite.utils.WebViewActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as a connectivity listener, but its callback does nothing; each action asks
 * ConnectivityReceiver.isConnected() itself.
 */
public class LoginActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = "LoginActivity";
    private TextView tvCountryCode;
    private LinearLayout cCodeLayout;
    /**
     * Backs the dialog's adapter. It starts with "91", but every fetch clears it first, so that
     * entry is never shown in the dialog.
     */
    private List<String> countryCode = new ArrayList<>();
    private ArrayAdapter<String> ccAdapter;
    /**
     * Parallel to countryCode: the item the dialog shows at position i is built from the same
     * response object as the model at index i, and the click handler reads the chosen code from
     * here.
     */
    private List<CountryCodeModel> cCodeModelList = new ArrayList<>();
    /**
     * Empty until the user taps an item in the country dialog.
     */
    private String cCode = "";
    private EditText et_username;
    private EditText et_pswd;
    private String str_username;
    private String str_pswd;
    String appointmentId = "";

    ProgressDialog progressDialog;

    /**
     * Starts empty and is filled either at once from the messaging service or later by the async
     * Firebase callback. The device-update request uses whatever value is here when login
     * succeeds.
     */
    String mToken = "";
    SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preference = SharedPreference.getInstance();

        //setup token
        try {
            // Reuses a token the messaging service already holds; only when it is null or empty
            // does this ask Firebase for the instance ID.
            if(TextUtils.isEmpty(MyFireBaseMessagingService.globalToken)){
                FirebaseInstanceId.getInstance().getInstanceId()
                        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                // On failure the token stays empty and login still works, so the
                                // device update is sent without a token.
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "getInstanceId failed", task.getException());
                                    return;
                                }

                                // Get new Instance ID token
                                String token = task.getResult().getToken();

                                Log.d(TAG, "Token Inside: "+token);
                                mToken = token;
                            }
                        });
            }else {
                mToken = MyFireBaseMessagingService.globalToken;
                Log.d(TAG, "onCreate Token: " + mToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initViews must run before the click listener is set, because it is what assigns
        // cCodeLayout.
        countryCode.add("91");
        initViews();

        cCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new request; the list is rebuilt from the response, so older
                // display entries are dropped.
                countryCode.clear();
                getCountryCode();
            }
        });
    }

    private void initViews() {
        progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        // Not cancelable, so the user cannot dismiss the dialog; the request callbacks must
        // dismiss it.
        progressDialog.setCancelable(false);

        tvCountryCode = findViewById(R.id.tvCountryCode);
        cCodeLayout = findViewById(R.id.cCodeLayout);
        et_username = findViewById(R.id.edt_username);
        et_pswd = findViewById(R.id.edt_pswd);
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    // Loads the country list and shows it in a selection dialog
    private void getCountryCode() {
        String url = "https://www.timesmed.com/Master_Data/Get_Country_List";
        // Clears again so the display list holds only rows from this response.
        countryCode.clear();
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "onResponse: " + response.toString());

                // A row that throws JSONException is skipped for both lists, so they stay aligned.
                // Missing fields come back from optString as empty strings, not errors.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // This local name hides the field, so the field is reached through
                        // LoginActivity.this below.
                        String countryCode = object.optString("Country_Mobile_Code");
                        CountryCodeModel countryCodeModel = new CountryCodeModel();

                        countryCodeModel.setmCode(countryCode);
                        countryCodeModel.setmCode_Name(object.optString("Country_Name") + " " + countryCode);
                        countryCodeModel.setmCountryName(object.optString("Country_Name"));

                        cCodeModelList.add(countryCodeModel);
                        // For the name "India" and the code "91", the row reads "India (+91)".
                        LoginActivity.this.countryCode.add(object.optString("Country_Name") + " (+" + countryCode + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Here the loop's local variable is out of scope, so countryCode refers to the
                // field list that was just filled.
                ccAdapter = new ArrayAdapter<>(LoginActivity.this, android.R.layout.simple_list_item_1, countryCode);

                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.setContentView(R.layout.dialog_spinner);
                dialog.setCancelable(true);
                ListView dialogListView = dialog.findViewById(R.id.dialogListView);
                dialogListView.setAdapter(ccAdapter);

                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Uses the tapped position to index the model list; the label shows only
                        // the bare code, such as "91", without the plus sign.
                        cCode = cCodeModelList.get(i).getmCode();
                        tvCountryCode.setText(cCode);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure no dialog appears and the user is told nothing.
                Log.e(TAG, "onErrorResponse: " + error.getLocalizedMessage());
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    // Login button click
    public void onLoginClick(View v) {
        // Only the length is checked, not that every character is a digit. The progress dialog is
        // shown before the request so the callbacks can always dismiss it.
        if(ConnectivityReceiver.isConnected()){
            str_username = et_username.getText().toString();
            str_pswd = et_pswd.getText().toString();
            if(!str_username.equals("") && !str_pswd.equals("")){
                if(str_username.length() == 10){
                    progressDialog.show();
                    postLogin(str_username,str_pswd);
                }else{
                    Toast.makeText(this, "Please enter valid number", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getApplicationContext(), "Please enter user name and password", Toast.LENGTH_LONG).show();
            }
        }else {
            AppCommons.showNetworkToast(this);
        }
    }

    //---volley POST method for validating the login ------
    private void postLogin(String mobile, String  pswd) {

        // the credentials go in the body, not in the address
        String loginURL = "https://doctor.timesmed.com/WebApi/ValidatingUser";
        // The map becomes the JSON body of the POST, with keys User_Name and Password.
        Map<String, String> params = new HashMap<>();
        params.put("User_Name", mobile);
        params.put("Password", pswd);

        Log.d(TAG, "UserLogin: User_Name="+mobile);

        JsonObjectRequest loginObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, loginURL, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse() returned: " + response.optInt("ResponseCode"));

                // Any code other than 1, including a missing one that optInt reads as 0, takes the
                // invalid-credentials branch.
                if(response.optInt("ResponseCode") == 1) {
                    String typeFlag = response.optString("Type_Flag");
                    String webViewURL = response.optString("WebViewURL");
                    // Case-insensitive, so "d" also counts as a doctor account.
                    if (typeFlag.equalsIgnoreCase("D")) {
                        String name = response.optString("Name");
                        String password = response.optString("Password");
                        String phNumber = response.optString("MobileNumber");

                        String image = response.optString("Doctor_Image");

                        String email = response.optString("Mailid");
                        // optInt gives 0 when a field is missing or not numeric, so each of these
                        // strings becomes "0" rather than failing.
                        String patientId = String.valueOf(response.optInt("User_id"));
                        String docUrl = response.optString("WebViewURL");

                        appointmentId = String.valueOf(response.optInt("Appointment_id"));
                        String key_id = String.valueOf(response.optInt("Key_id"));
                        String chatCount = String.valueOf(response.optInt("TextChat_Count"));
                        String videoChatCount = String.valueOf(response.optInt("VideoChat_Count"));
                        String videoScheduleCount = String.valueOf(response.optInt("VideoSchedule_Count"));
                        String videoKeyId = String.valueOf(response.optInt("VideoKey_id"));
                        String id = String.valueOf(response.optInt("id"));


                        //call device id
                        String deviceURL = "https://doctor.timesmed.com/WebApi/UpdateDevice_id?Doctor_id=" + id + "&Device_id=" + mToken + "&Device_Type=Android";

                        // The doctor's id and the current mToken go in the query string of this
                        // GET.
                        Log.d(TAG, "UserDeviceId: " + deviceURL);

                        // The progress dialog stays open until this second request ends. Only its
                        // success stores the login and moves on.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET, deviceURL, null, deviceResponse -> {

                            progressDialog.dismiss();
                            Log.d(TAG, "onResponse() called with: response = [" + deviceResponse + "]");

                            // Records the login under these keys, together with the mobile number
                            // as typed and the password the server returned.
                            preference.putKey(LoginActivity.this, "isLogged", "Logged");
                            preference.putKey(LoginActivity.this, "UserName", mobile);
                            preference.putKey(LoginActivity.this, "Password", password);
                            preference.putKey(LoginActivity.this, "Image", image);
                            preference.putKey(LoginActivity.this, "DocId", id);
                            preference.putKey(LoginActivity.this, "oStatus", "Online");


                            // Copies every login field to the home screen; "id" and "patientId"
                            // carry different fields, while "docUrl" and "webViewURL" carry the
                            // same one.
                            startActivity(new Intent(LoginActivity.this, HomeActivity.class)
                                    .putExtra("name", name)
                                    .putExtra("password", password)
                                    .putExtra("mobileNumber", phNumber)
                                    .putExtra("email", email)
                                    .putExtra("webViewURL", webViewURL)
                                    .putExtra("key_id", key_id)
                                    .putExtra("chatCount", chatCount)
                                    .putExtra("videoScheduleCount", videoScheduleCount)
                                    .putExtra("appointmentId", appointmentId)
                                    .putExtra("typeFlag", typeFlag)
                                    .putExtra("videoKeyId", videoKeyId)
                                    .putExtra("id", id)
                                    .putExtra("patientId", patientId)
                                    .putExtra("docUrl", docUrl)
                                    .putExtra("videoChatCount", videoChatCount)
                            );

                            // Finishing removes this screen from the back stack, so Back from the
                            // home screen does not return here.
                            finish();

                        }, error -> {
                            // The login itself succeeded, but nothing is stored and the user only
                            // sees the network toast.
                            Log.e(TAG, "onErrorResponse: " + error.toString());

                            progressDialog.dismiss();
                            AppCommons.showNetworkToast(LoginActivity.this);
                        });
                        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

                        Log.d(TAG, "onResponse() called with: response code = [" + response.optInt("ResponseCode") + "]");

                    } else if (typeFlag.equalsIgnoreCase("U")) {
                        // This screen is not finished here, so Back from the web page returns to
                        // the login form.
                        progressDialog.dismiss();
                        startActivity(new Intent(LoginActivity.this, WebViewActivity.class)
                                .putExtra("webViewUrl", webViewURL));
                    }
                }else{
                    // The server's Response_Message becomes the dialog text; if it is missing,
                    // optString gives an empty message.
                    progressDialog.dismiss();
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("Invalid Credentials")
                            .setMessage(response.optString("Response_Message"))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "onErrorResponse: "+error.toString());
                // Transport or parse failures only close the progress dialog, with no message for
                // the user.
                progressDialog.dismiss();
            }
        });
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(loginObjectRequest);
    }

    public void sendToken()
    {
    }

    public void btForgetPassword(View view) {
        if(ConnectivityReceiver.isConnected()) {

            // Works out the local clock time fifteen minutes from now and only prints it; nothing
            // is sent to the server.
            String time = new SimpleDateFormat("HH:mm").format(new Date());
            Log.d(TAG, "btForgetPassword() returned: " + time);
            Date d = new Date();
            // Example: at "09:50" in UTC+5:30, getTimezoneOffset is -330, so 590 - 330 = 260
            // minutes, or 15,600,000 ms after the epoch. That is 04:20 UTC, which reads as 09:50
            // on the local clock.
            d.setTime(((Integer.parseInt(time.split(":")[0]) * 60) + Integer.parseInt(time.split(":")[1]) + d.getTimezoneOffset()) * 60000);
            // Adds 15 minutes, so the example prints "10:5", because getMinutes is not
            // zero-padded.
            d.setTime(d.getTime() + (15 * 60000));
            System.out.println(d.getHours() + ":" + d.getMinutes());
        }else {
            AppCommons.showNetworkToast(this);
        }
    }

    /**
     * Opens registration only while connected; this screen stays on the back stack.
     */
    public void onRegisterClick(View view) {
        if(ConnectivityReceiver.isConnected()) {
            startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
        }else {
            AppCommons.showNetworkToast(this);
        }
    }
}
