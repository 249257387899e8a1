/*
 * Collects registration details on a form, validates them and posts them as a JSON object to a
 * register endpoint. initViews finds the views and wires listeners that store their results in
 * fields: the radio groups set gender and type, and the date picker writes dob into tvSelectDob.
 * Tapping the country-code layout fetches a country list and shows it in a dialog, which writes
 * the chosen code into tvCountryCode. onRegisterClick reads the text fields, checks them in a
 * fixed order and calls postData only when every check passes. On a success code postData opens
 * LoginActivity; any other reply shows an "exists" dialog that also leads there.
 */
package com.veldaren.timesmedlite;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.model.CountryCodeModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    private EditText edt_username,edt_email,edt_mobile,edt_pswd,edt_age;
    /**
     * Snapshots of the edit texts taken in onRegisterClick and read again by postData, so postData
     * relies on that snapshot having been taken first.
     */
    private String str_edt_username,str_edt_email,str_edt_mobile,str_edt_pswd, str_edt_age;
    /**
     * dateFunc fills mYear, mMonth and mDay with today's date and uses them as the picker's
     * starting date.
     */
    private int mYear, mMonth, mDay,mHour, mMinute;
    /**
     * gender stays empty until a gender button is checked, and onRegisterClick treats empty as not
     * chosen. cDate is filled from tvSelectDob's text, not from dob.
     */
    private String dob = "", gender = "", cDate = "";
    private ProgressDialog progressDialog;
    private RadioGroup urRG, urDocOrPatRG;
    private RadioButton urRbMale,urRbFemale, urRbDoctor, urRbPatient;
    private LinearLayout cCodeLayout;
    private TextView tvCountryCode, tvSelectDob;
    /**
     * Empty until a Doctor/Patient button is checked: "D" for doctor, "U" for patient. The empty
     * value blocks registration.
     */
    private String type = "";
    /**
     * Set only when a row in the country dialog is picked.
     */
    private String cCode;
    private ArrayAdapter<String> ccAdapter;

    /**
     * Display strings for the country dialog, one per parsed country, backing ccAdapter.
     */
    private List<String> countryCode = new ArrayList<>();
    /**
     * Model entries appended by each fetch; the dialog's click handler reads the code from here at
     * the clicked row's position.
     */
    private List<CountryCodeModel> cCodeModelList = new ArrayList<>();
    private static final String TAG = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initViews();
    }

    private void initViews() {
        // Not cancelable, so the user can't close it while the register request is pending; both
        // of postData's callbacks dismiss it.
        progressDialog = new ProgressDialog(RegisterActivity.this);
        progressDialog.setMessage("Loading ...");
        progressDialog.setCancelable(false);

        // Seeds the list with one entry before any fetch; it is cleared before the dialog list is
        // built.
        countryCode.add("91");

        urRG = findViewById(R.id.urRG);
        urDocOrPatRG = findViewById(R.id.urDocOrPatRG);
        urRbMale = findViewById(R.id.urRbMale);
        urRbFemale = findViewById(R.id.urRbFemale);
        urRbDoctor = findViewById(R.id.urRbDoctor);
        urRbPatient = findViewById(R.id.urRbPatient);
        edt_username = findViewById(R.id.edt_name);
        edt_email=findViewById(R.id.edt_email);
        edt_mobile=findViewById(R.id.edt_mobile);
        edt_pswd=findViewById(R.id.edt_pswd);

        cCodeLayout = findViewById(R.id.cCodeLayout);
        tvCountryCode = findViewById(R.id.tvCountryCode);
        tvSelectDob = findViewById(R.id.tvSelectDob);

        cCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryCode.clear();
                getCountryCode();
            }
        });
        tvSelectDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFunc();
            }
        });

        urRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known ids change gender; any other id, such as -1 when the group is
                // cleared, keeps the previous value.
                switch (checkedId) {
                    case R.id.urRbMale:
                        gender = "Male";
                        break;
                    case R.id.urRbFemale:
                        gender = "Female";
                        break;
                }
            }
        });

        urDocOrPatRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // As with gender, only the two known ids change type; other ids leave it as it
                // was.
                switch (checkedId) {
                    case R.id.urRbDoctor:
                        type = "D";
                        break;
                    case R.id.urRbPatient:
                        type = "U";
                        break;
                }
            }
        });

    }


    private void dateFunc() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. A date of 5 March 2001 arrives as month
                // 2 and is stored as "3/5/2001": month/day/year, with no zero padding.
                dob = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
                tvSelectDob.setText(dob);
            }
        }, mYear, mMonth, mDay);

        // A maximum of now keeps future birth dates out of the picker.
        mDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDateDialog.show();
    }

    private void getCountryCode() {
        countryCode.clear();
        final String cCodeUrl = "https://www.clinicapp.example/Master_Data/Get_Country_List";
        JsonArrayRequest cCodeRequest = new JsonArrayRequest(cCodeUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d(TAG, "onResponse: " + response.toString());
                // getJSONObject throws for an element that is not an object, and the catch skips
                // only that element. Missing keys come back as empty strings from optString.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String mobileCode = jsonObject.optString("Country_Mobile_Code");
                        CountryCodeModel codeData = new CountryCodeModel();
                        codeData.setmCode(mobileCode);
                        // The model keeps "<name> <code>" while the dialog row reads "<name>
                        // (+<code>)". For example, name X and code 7 give "X 7" and "X (+7)".
                        codeData.setmCode_Name(jsonObject.optString("Country_Name") + " " + mobileCode);
                        codeData.setmCountryName(jsonObject.optString("Country_Name"));
                        cCodeModelList.add(codeData);
                        countryCode.add(jsonObject.optString("Country_Name") + " (+" + mobileCode + ")");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The adapter is built after the loop, so the dialog shows every row parsed by
                // this fetch.
                ccAdapter = new ArrayAdapter<String>(RegisterActivity.this, android.R.layout.simple_list_item_1, countryCode);
                final Dialog dialog = new Dialog(RegisterActivity.this);
                dialog.setContentView(R.layout.dialog_spinner);
                dialog.setCancelable(true);
                ListView dialogListView = dialog.findViewById(R.id.dialogListView);
                dialogListView.setAdapter(ccAdapter);
                dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position is used as an index into cCodeModelList.
                        // tvCountryCode shows only the bare code, and postData later sends it.
                        cCode = cCodeModelList.get(position).getmCode();
                        tvCountryCode.setText(cCode);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a log line is written; no dialog opens and tvCountryCode keeps
                // its text.
                Log.e(TAG, "onErrorResponse: " + error.getLocalizedMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(cCodeRequest);
    }

    public void onRegisterClick(View view) {
        // Connectivity is checked first; when offline nothing is read or validated, and only the
        // network toast is shown.
        if(ConnectivityReceiver.isConnected()){
            str_edt_username=edt_username.getText().toString();
            str_edt_email=edt_email.getText().toString();
            str_edt_mobile=edt_mobile.getText().toString();
            str_edt_pswd=edt_pswd.getText().toString();
            // Only the date is trimmed. The text fields are checked untrimmed, so whitespace
            // counts as entered.
            cDate= tvSelectDob.getText().toString().trim();

            // Checks run in this order and stop at the first failure, so each tap shows only one
            // error.
            if(str_edt_username.length()==0)
            {
                edt_username.setError("Name not entered");
                edt_username.requestFocus();
            }
            else if(str_edt_email.length()==0)
            {
                edt_email.setError("Email not entered");
                edt_email.requestFocus();
            }
            else if(str_edt_mobile.length()==0)
            {
                edt_mobile.setError("Mobile number is Required");
                edt_mobile.requestFocus();
            }
            else if(str_edt_pswd.length()==0)
            {
                edt_pswd.setError("Password not entered");
                edt_pswd.requestFocus();
            }
            else if(TextUtils.isEmpty(cDate))
            {
                Toast.makeText(RegisterActivity.this,"Select Dob"+cDate, Toast.LENGTH_SHORT).show();
            }
            else if(TextUtils.isEmpty(gender))
            {
                Toast.makeText(RegisterActivity.this,"Select gender", Toast.LENGTH_SHORT).show();
            }
            else if(TextUtils.isEmpty(type))
            {
                Toast.makeText(RegisterActivity.this,"Select Doctor or Patient", Toast.LENGTH_SHORT).show();
            }
            else
            {

                //check the length of entered mobile number and validate

                if(str_edt_mobile.length()==10) {
                    postData();
                }

                else
                {
                    Toast.makeText(RegisterActivity.this,"Please enter valid number", Toast.LENGTH_SHORT).show();
                }

            }
        }else{

            AppCommons.showNetworkToast(RegisterActivity.this);
        }
    }

    private void postData() {
        progressDialog.show();
        // the fields, the password among them, go in the body, not in the address
        String registerUrl = "https://doctor.clinicapp.example/WebApi/RegisterUser";
        // These keys become the JSON field names of the body. Country_Mobile_Code is read from the
        // label's text, not from cCode.
        Map<String, String> params = new HashMap<>();
        params.put("Name", str_edt_username);
        params.put("MobileNumber", str_edt_mobile);
        params.put("Country_Mobile_Code", tvCountryCode.getText().toString());
        params.put("Emailid", str_edt_email);
        params.put("DOB", cDate);
        params.put("Gender", gender);
        params.put("Password", str_edt_pswd);
        params.put("Type", type);

        // new JSONObject(params) turns the map into a flat JSON object sent as the POST body.
        JsonObjectRequest registerRequest = new JsonObjectRequest(Request.Method.POST, registerUrl, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "onResponse() returned: " + response.toString());
                progressDialog.dismiss();
                // optInt returns 0 when ResponseCode is missing or not numeric, so only a 1 counts
                // as success. Every other reply takes the "Credential Exists" branch.
                if(response.optInt("ResponseCode") == 1) {
                    startActivity(new Intent(RegisterActivity.this,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    // finish() removes the form, so Back does not return to it.
                    finish();
                    Toast.makeText(RegisterActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                }

                else {
                    new AlertDialog.Builder(RegisterActivity.this)
                            .setTitle("Credential Exists")
                            .setMessage("Doctor, your Username already Exist\nPlease Login using your Registered\nMobile Nunmber")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(RegisterActivity.this,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();

                                }
                            }).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is dismissed first so the form is usable again, and the user
                // can tap register to retry.
                progressDialog.dismiss();
                Log.e(TAG, "onErrorResponse: " + error.toString());
                AppCommons.showNetworkToast(RegisterActivity.this);
            }
        });
        AppController.getInstance().addToRequestQueue(registerRequest);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }
}
