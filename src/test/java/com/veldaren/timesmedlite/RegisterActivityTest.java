/*
 * Covers the register screen as the login screen opens it. It checks the order in which missing
 * input is reported, a full registration for a new doctor and a new patient, each followed by a
 * login, and the dialog shown for a number that is already registered. Country selection and
 * clicks by button text come from LoginActivityTest's helpers. Requests finished through the
 * Volley queue are recorded, so the test can check that the password never appears in a URL and
 * that the register body carries the chosen country code.
 */
package com.veldaren.timesmedlite;

import static com.veldaren.timesmedlite.LoginActivityTest.click;
import static com.veldaren.timesmedlite.LoginActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3 (register, then log in with the new number) and job 2 on the register screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The field order matches the order in which the screen reports missing input; both test
     * helpers index values by this array.
     */
    private static final int[] FIELDS = {R.id.edt_name, R.id.edt_email, R.id.edt_mobile, R.id.edt_pswd};

    /** The register screen as the login screen's Register button opens it. */
    private static RegisterActivity open() {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(l, "Register");
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
    }

    /**
     * Month 4 is May in DatePicker's zero-based months, so the field shows 5/17/1990.
     */
    private static void pickDob(RegisterActivity a) {
        a.findViewById(R.id.tvSelectDob).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(1990, 4, 17);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The password is "pw" plus the mobile number, so the caller can rebuild it to log in; type is
     * the id of the Doctor or Patient radio button.
     */
    private static RegisterActivity register(String name, String mobile, int type) {
        RegisterActivity a = open();
        LoginActivityTest.chooseCountry(a);
        String[] values = {name, "new@mail.example", mobile, "pw" + mobile};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) a.findViewById(FIELDS[i])).setText(values[i]);
        }
        pickDob(a);
        a.findViewById(R.id.urRbFemale).performClick();
        a.findViewById(type).performClick();
        click(a, "Register");
        return a;
    }

    @Test
    public void missingFieldsAreNamedInTheCodesOrder() {
        RegisterActivity a = open();
        String[] errors = {"Name not entered", "Email not entered", "Mobile number is Required", "Password not entered"};
        String[] values = {"Dr. Order", "order@mail.example", "98765", "pw"};
        // Each pass presses Register with only the earlier fields filled, expects the error on the
        // next field, and then fills that field.
        for (int i = 0; i < FIELDS.length; i++) {
            click(a, "Register");
            EditText e = a.findViewById(FIELDS[i]);
            assertEquals(errors[i], String.valueOf(e.getError()));
            e.setText(values[i]);
        }
        click(a, "Register");
        assertEquals("Select Dob", ShadowToast.getTextOfLatestToast());
        pickDob(a);
        assertEquals("5/17/1990", ((TextView) a.findViewById(R.id.tvSelectDob)).getText().toString());
        click(a, "Register");
        assertEquals("Select gender", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.urRbMale).performClick();
        click(a, "Register");
        assertEquals("Select Doctor or Patient", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.urRbDoctor).performClick();
        click(a, "Register");
        // "98765" has five digits, so it passes the required check but fails the number check,
        // which is the last rule.
        assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());
        // No dialog is left showing after the number check fails, so no registration request was
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newNumbersRegisterAndLogInAsTheirKind() throws Exception {
        // A 10-digit number starting with 7 from the clock's last nine digits, for example time
        // ...123456789 gives 7123456789, so repeat runs do not collide with earlier registrations.
        String doctor = "7" + String.format("%09d", System.currentTimeMillis() % 1_000_000_000L);
        List<Request<?>> sent = new ArrayList<>();
        // Records every finished request so the URLs and the RegisterUser body can be inspected
        // afterwards.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(sent::add);
        RegisterActivity a = register("Dr. New", doctor, R.id.urRbDoctor);
        Intent back = started(a);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("Registered Successfully", ShadowToast.getTextOfLatestToast());
        Intent home = started(LoginActivityTest.login(back, doctor, "pw" + doctor));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Dr. New", home.getStringExtra("name"));
        // The password must travel in request bodies only, so no recorded URL may contain it.
        for (Request<?> r : sent) assertFalse("the password stays out of " + r.getUrl(), r.getUrl().contains("pw" + doctor));
        JSONObject registered = new JSONObject(new String(sent.stream().filter(r -> r.getUrl().endsWith("/RegisterUser")).findFirst().get().getBody()));
        assertEquals("the chosen country code is sent", "44", registered.getString("Country_Mobile_Code"));

        // The same nine digits with a leading 6 give a second new number that belongs to this run
        // only.
        String patient = "6" + doctor.substring(1);
        back = started(register("Pat New", patient, R.id.urRbPatient));
        assertEquals(WebViewActivity.class.getName(),
                started(LoginActivityTest.login(back, patient, "pw" + patient)).getComponent().getClassName());
    }

    @Test
    public void knownNumberShowsCredentialExists() {
        // This number is expected to be registered on the server already, so the reply is the
        // Credential Exists dialog instead of a success.
        RegisterActivity a = register("Dr. Again", "9876543210", R.id.urRbDoctor);
        Wait.until("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Credential Exists", LoginActivityTest.title(d));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void countryCodeIsChosenFromTheServersList() {
        // The helper makes its own assertions about the server's country list, so this test needs
        // nothing more.
        LoginActivityTest.chooseCountry(open());
    }
}
