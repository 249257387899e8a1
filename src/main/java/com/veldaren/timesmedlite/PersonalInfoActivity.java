/*
 * Edits the doctor's profile. onCreate binds the form with ButterKnife and loads the city list
 * into the spinner; department and speciality are picked from list dialogs fetched on demand. The
 * choices are kept in fields (cityList, deptId, specId, dob, gender, encodedImage) that start
 * empty or zero and are read only at submit. Submit checks connectivity and three required fields,
 * builds one JSON body from the form and those fields, and POSTs it under a progress bar that both
 * response paths dismiss. On success the screen finishes.
 */
package com.veldaren.timesmedlite;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.veldaren.timesmedlite.model.DocCityModel;
import com.veldaren.timesmedlite.model.DocDeptCategory;
import com.veldaren.timesmedlite.model.DocSpecCategoryModel;
import com.veldaren.timesmedlite.utils.AppCommons;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.ConnectivityReceiver;
import com.veldaren.timesmedlite.utils.CustomProgressBar;
import com.veldaren.timesmedlite.utils.SharedPreference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The doctor's profile form: names, contact, experience, address, DOB, city, department,
 * speciality, gender, image and password, sent to UpdateDoctorProfile.
 */
public class PersonalInfoActivity extends AppCompatActivity {
    private static final String TAG = "PersonalInfoActivity";
    /**
     * Matched in onActivityResult to recognise the image picker's result among any others.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    @BindView(R.id.etPInfoFName)
    EditText etPInfoFName;
    @BindView(R.id.etPInfoLName)
    EditText etPInfoLName;
    @BindView(R.id.etPInfoEmail)
    EditText etPInfoEmail;
    @BindView(R.id.etPInfoMobile)
    EditText etPInfoMobile;
    @BindView(R.id.etPInfoExp)
    EditText etPInfoExp;
    @BindView(R.id.etPInfoAddress)
    EditText etPInfoAddress;
    @BindView(R.id.tvPInfoDob)
    TextView tvPInfoDob;
    @BindView(R.id.spPInfoCity)
    Spinner spPInfoCity;
    @BindView(R.id.tvPInfoSearchSpec)
    TextView tvPInfoSearchSpec;
    @BindView(R.id.tvPInfoSearchDept)
    TextView tvPInfoSearchDept;
    @BindView(R.id.ivPInfoProfile)
    ImageView ivPInfoProfile;
    @BindView(R.id.tvPInfoProfileChoose)
    TextView tvPInfoProfileChoose;
    @BindView(R.id.rgInfoMale)
    RadioButton rgInfoMale;
    @BindView(R.id.rgInfoFeMale)
    RadioButton rgInfoFeMale;
    @BindView(R.id.etPInfoPass)
    AppCompatEditText etPInfoPass;
    @BindView(R.id.globalToolbarBack)
    Toolbar globalToolbarBack;

    /**
     * Filled by getCities in the same order as the spinner's names, so a spinner position indexes
     * the matching city here.
     */
    private List<DocCityModel> cityList = new ArrayList<>();
    /**
     * Zero means not chosen. specId can only be picked once deptId is set, and both are sent as 0
     * when left unpicked.
     */
    private int deptId = 0, specId = 0;
    /**
     * Empty until the date picker, a gender button or the image picker sets them; empty values are
     * still sent.
     */
    private String dob = "", gender = "", encodedImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);

        // The request is asynchronous, so the spinner stays empty until the response arrives; a
        // failure is only logged.
        getCities();
    }

    private void getCities() {
        String url = "https://www.clinicapp.example/Master_Data/Get_City_List";
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(url, response -> {
            Log.d(TAG, "onResponse: " + response.toString());
            List<String> names = new ArrayList<>();
            // For each row one model and one name are added at the same index, keeping cityList
            // and the spinner in step; optInt and optString fall back to 0 and an empty string for
            // a missing key.
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.optJSONObject(i);
                DocCityModel city = new DocCityModel();
                city.setCity_id(object.optInt("City_id"));
                city.setCity_Name(object.optString("City_Name"));
                cityList.add(city);
                names.add(city.getCity_Name());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPInfoCity.setAdapter(adapter);
        }, error -> Log.e(TAG, "onErrorResponse: " + error.toString())));
    }

    /**
     * Fetches a list and shows its names in the dialog_spinner list dialog; a tap hands the
     * chosen row's JSON object to onPick.
     */
    private void showListDialog(String url, final String nameKey, final PickListener onPick) {
        // The click lambda keeps the response array, so the tapped position i maps straight back
        // to the JSON object its name came from.
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(url, response -> {
            Log.d(TAG, "onResponse: " + response.toString());
            List<String> names = new ArrayList<>();
            for (int i = 0; i < response.length(); i++) {
                names.add(response.optJSONObject(i).optString(nameKey));
            }
            // A new dialog is built from each response, so every tap on a field fetches the list
            // again.
            final Dialog dialog = new Dialog(PersonalInfoActivity.this);
            dialog.setContentView(R.layout.dialog_spinner);
            dialog.setCancelable(true);
            ListView dialogListView = dialog.findViewById(R.id.dialogListView);
            dialogListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            dialogListView.setOnItemClickListener((adapterView, view, i, l) -> {
                onPick.onPick(response.optJSONObject(i));
                dialog.dismiss();
            });
            dialog.show();
        }, error -> Log.e(TAG, "onErrorResponse: " + error.toString())));
    }

    /**
     * Receives the raw JSON row chosen in the dialog; each caller reads its own id and name keys
     * from it.
     */
    private interface PickListener {
        void onPick(JSONObject object);
    }

    @OnClick(R.id.tvPInfoSearchDept)
    public void tvPInfoSearchDeptFunc(View view) {
        // The picked id goes to deptId, which the speciality list is then fetched by.
        showListDialog("https://www.clinicapp.example/Master_Data/Get_Department_List", "DoctorCategory_Name", object -> {
            DocDeptCategory dept = new DocDeptCategory();
            dept.setDoctorCategory_id(object.optInt("DoctorCategory_id"));
            dept.setDoctorCategory_Name(object.optString("DoctorCategory_Name"));
            deptId = dept.getDoctorCategory_id();
            tvPInfoSearchDept.setText(dept.getDoctorCategory_Name());
            // A speciality belongs to one department, so a new department clears it.
            specId = 0;
            tvPInfoSearchSpec.setText("");
        });
    }

    @OnClick(R.id.tvPInfoSearchSpec)
    public void tvPInfoSearchSpecFunc(View view) {
        // Speciality lists are fetched per department, so there is nothing to ask for until a
        // department is chosen.
        if (deptId == 0) {
            Toast.makeText(this, "Please select the department first", Toast.LENGTH_SHORT).show();
            return;
        }
        showListDialog("https://www.clinicapp.example/Master_Data/Get_SubCategory_List?DoctorCategory_id=" + deptId, "SubCategory_Name", object -> {
            DocSpecCategoryModel spec = new DocSpecCategoryModel();
            spec.setSubCategory_id(object.optInt("SubCategory_id"));
            spec.setSubCategory_Name(object.optString("SubCategory_Name"));
            specId = spec.getSubCategory_id();
            tvPInfoSearchSpec.setText(spec.getSubCategory_Name());
        });
    }

    @OnClick(R.id.tvPInfoDob)
    public void tvPInfoDobFunClick(View view) {
        Calendar c = Calendar.getInstance();
        // DatePicker months count from zero, hence the +1. monthOfYear 0 with dayOfMonth 9 gives
        // "1/9/" followed by the year, with no zero padding.
        DatePickerDialog mDateDialog = new DatePickerDialog(this, (datePicker, year, monthOfYear, dayOfMonth) -> {
            dob = (monthOfYear + 1) + "/" + dayOfMonth + "/" + year;
            tvPInfoDob.setText(dob);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The picker opens on today and cannot go past it, so a birth date in the future can't be
        // chosen.
        mDateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDateDialog.show();
    }

    @OnCheckedChanged({R.id.rgInfoMale, R.id.rgInfoFeMale})
    public void rgFuncSelect(CompoundButton compoundButton, boolean isChecked) {
        // Only a checked button sets gender, so a call that reports unchecking leaves it as it
        // was.
        if (isChecked) {
            gender = compoundButton.getId() == R.id.rgInfoMale ? "Male" : "Female";
        }
    }

    @OnClick(R.id.ivPInfoProfile)
    public void ivPInfoProfileFunc(View view) {
        // The picked image's Uri comes back through onActivityResult under PICK_IMAGE_REQUEST.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no Uri, leaves the previous preview and encodedImage
        // untouched.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the whole file in 8192-byte chunks until read reports the end. The same
                // bytes feed both the Base64 text and the preview, so what is shown is what is
                // sent.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                byte[] bytes = out.toByteArray();
                // NO_WRAP keeps the Base64 text on one line, without the line breaks the default
                // flag inserts every 76 characters.
                encodedImage = Base64.encodeToString(bytes, Base64.NO_WRAP);
                ivPInfoProfile.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                tvPInfoProfileChoose.setText("Image chosen");
            } catch (IOException e) {
                // A read failure is only printed; encodedImage and the preview are assigned after
                // the read, so both keep their earlier values.
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.gbTbIvBack)
    public void gbTbIvBackFunc(View view) {
        finish();
    }

    @OnClick(R.id.btPInfoSubmit)
    public void btPInfoSubmitFunc(View view) {
        // When offline it toasts and returns before any field is checked.
        if (!ConnectivityReceiver.isConnected()) {
            AppCommons.showNetworkToast(this);
            return;
        }
        String fName = etPInfoFName.getText().toString().trim();
        String email = etPInfoEmail.getText().toString().trim();
        String mobile = etPInfoMobile.getText().toString().trim();
        // The checks run in order and stop at the first failure, which gets the error and the
        // focus; last name, experience, address and the picked values are not required.
        if (fName.isEmpty()) {
            etPInfoFName.setError("First name not entered");
            etPInfoFName.requestFocus();
        } else if (email.isEmpty()) {
            etPInfoEmail.setError("Email not entered");
            etPInfoEmail.requestFocus();
        } else if (!mobile.matches("\\d{10}")) {
            etPInfoMobile.setError("Please enter valid 10 digit mobile number");
            etPInfoMobile.requestFocus();
        } else {
            JSONObject body = new JSONObject();
            try {
                // put returns the same object, so the calls chain. City_id is 0 while the city
                // list has not loaded; otherwise the spinner position picks the matching entry in
                // cityList.
                body.put("Doctor_id", SharedPreference.getInstance().getKey(this, "DocId"))
                        .put("First_Name", fName)
                        .put("Last_Name", etPInfoLName.getText().toString().trim())
                        .put("Emailid", email)
                        .put("MobileNumber", mobile)
                        .put("Experience", etPInfoExp.getText().toString().trim())
                        .put("Address", etPInfoAddress.getText().toString().trim())
                        .put("DOB", dob)
                        .put("City_id", cityList.isEmpty() ? 0 : cityList.get(spPInfoCity.getSelectedItemPosition()).getCity_id())
                        .put("DoctorCategory_id", deptId)
                        .put("SubCategory_id", specId)
                        .put("Gender", gender)
                        .put("Password", String.valueOf(etPInfoPass.getText()).trim())
                        .put("Doctor_Image", encodedImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Shown before queuing and dismissed in each of the two callbacks.
            CustomProgressBar.getInstance().show(this);
            String url = "https://doctor.medportal.example/WebApi/UpdateDoctorProfile";
            AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body, response -> {
                Log.d(TAG, "onResponse: " + response.toString());
                CustomProgressBar.getInstance().dismiss();
                // Only ResponseCode 1 counts as success; a missing code reads as 0 and shows the
                // failure toast.
                if (response.optInt("ResponseCode") == 1) {
                    Toast.makeText(this, "Updated successfully", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "Update failed", Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                // A network error only logs and hides the progress bar, so the form stays filled
                // in for another try.
                Log.e(TAG, "onErrorResponse: " + error.toString());
                CustomProgressBar.getInstance().dismiss();
            }));
        }
    }
}
