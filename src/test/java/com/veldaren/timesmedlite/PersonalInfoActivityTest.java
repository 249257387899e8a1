/*
 * Runs the doctor profile screen end to end against a live server whose base address comes from
 * the timesmed.api system property. The first test registers a fresh doctor over plain HTTP, logs
 * in through LoginActivity, opens the form from Home, and fills every field, including a gallery
 * image. A Volley event listener captures the JSON body of the update request so its fields can be
 * compared, and a second login with the new password shows the new name. The second test checks
 * that validation errors block the submission before any dialog or request appears. Dialogs,
 * toasts and started activities are all read through Robolectric shadows, after the main looper is
 * idled.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaren.timesmedlite.utils.AppController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the doctor's profile form, opened from Home, against the web API replacement. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Test
    public void doctorUpdatesProfileAndNextLoginHasIt() throws Exception {
        // The servers are shared: a fresh doctor account, so its name and password may change.
        String mobile = "7" + String.format("%09d", System.currentTimeMillis() % 1_000_000_000L);
        // Scanner.next() returns only the reply's first whitespace-delimited token, which is then
        // parsed as the JSON response.
        String reg = new Scanner(new URL(System.getProperty("timesmed.api") + "/WebApi/RegisterUser?Name=Old+Name&MobileNumber="
                + mobile + "&Emailid=old@mail.example&DOB=1/1/1970&Gender=Male&Password=old123&Type=D").openStream()).next();
        assertEquals(1, new JSONObject(reg).getInt("ResponseCode"));
        // A one-slot array so the listener lambda can store the body; the listener fires on every
        // request event, so the last matching event's body is what remains.
        JSONObject[] sent = new JSONObject[1];
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            try {
                if (request.getUrl().endsWith("/UpdateDoctorProfile")) sent[0] = new JSONObject(new String(request.getBody()));
            } catch (Exception e) {
                // Wrapped so a malformed body fails the test instead of being swallowed inside the
                // queue's callback.
                throw new AssertionError(e);
            }
        });
        PersonalInfoActivity p = openFromHome(login(mobile, "old123"));

        p.spPInfoCity.setSelection(1); // Bengaluru, City_id 2
        // Row 1 of the department list is the one the assertion below expects to be Cardiology.
        pick(p.tvPInfoSearchDept, 1);
        assertEquals("Cardiology", p.tvPInfoSearchDept.getText().toString());
        pick(p.tvPInfoSearchSpec, 0); // department 2 -> speciality 21
        p.tvPInfoDob.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May; the form writes month/day/year without
        // padding, giving 5/17/1980.
        date.updateDate(1980, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/17/1980", p.tvPInfoDob.getText().toString());
        p.rgInfoFeMale.performClick();
        type(p, "Asha", "Rao", "asha@mail.example", mobile);
        p.etPInfoExp.setText("12");
        p.etPInfoAddress.setText("1 Lake Road");
        p.etPInfoPass.setText("new456");

        // A real 4x4 PNG is written, and its exact bytes are later expected Base64-encoded in
        // Doctor_Image, so the update must send the picked file's bytes as they are.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Makes the content resolver return the PNG bytes for this Uri, which stands in for the
        // gallery's pick result.
        shadowOf(p.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Taken before the pick so the assertion below can prove that the image view received a
        // new drawable.
        Drawable placeholder = p.ivPInfoProfile.getDrawable();
        idle();
        p.ivPInfoProfile.performClick();
        Intent gallery = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Delivers the result to the request the gallery intent was started with, which triggers
        // the activity's onActivityResult.
        shadowOf(p).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
        assertNotSame(placeholder, p.ivPInfoProfile.getDrawable());
        assertEquals("Image chosen", p.tvPInfoProfileChoose.getText().toString());

        submit(p);
        Wait.until("the update", p::isFinishing);
        assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
        JSONObject expected = new JSONObject().put("City_id", 2).put("DoctorCategory_id", 2).put("SubCategory_id", 21)
                .put("DOB", "5/17/1980").put("Gender", "Female").put("Experience", "12").put("Address", "1 Lake Road")
                .put("Doctor_Image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        // Each key is also the failure message, so a mismatch names the field that differs.
        for (String k : expected.keySet()) assertEquals(k, expected.get(k), sent[0].get(k));

        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, login(mobile, "new456")).setup().get();
        assertEquals("Asha Rao", ((TextView) h.findViewById(R.id.tvHomeName)).getText().toString());
        // The helper returns a component-less Intent when login is refused, so a null component
        // means the old password no longer works.
        assertNull(login(mobile, "old123").getComponent()); // the old password is gone
    }

    @Test
    public void formRulesStopTheUpdate() {
        // An empty Intent gives Home no login extras; these checks stop the update before any
        // server call, so none are needed.
        PersonalInfoActivity p = openFromHome(new Intent());
        // Captured so a later assertSame can show that neither a list dialog nor a progress dialog
        // was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        p.tvPInfoSearchSpec.performClick();
        assertEquals("Please select the department first", ShadowToast.getTextOfLatestToast());

        type(p, "", "Rao", "asha@mail.example", "9876543210");
        submit(p);
        assertEquals("First name not entered", String.valueOf(p.etPInfoFName.getError()));

        // Nine digits instead of ten, so the mobile rule is the only one left to fail.
        type(p, "Asha", "Rao", "asha@mail.example", "987654321");
        submit(p);
        assertEquals("Please enter valid 10 digit mobile number", String.valueOf(p.etPInfoMobile.getError()));
        assertSame(before, ShadowDialog.getLatestDialog()); // no list, no progress: nothing was sent
        assertFalse(p.isFinishing());

        p.findViewById(R.id.gbTbIvBack).performClick();
        assertTrue(p.isFinishing());
        idle(); // ButterKnife's debouncing flag is static: let it re-enable for the next test
    }

    /** Logs in through LoginActivity; the Intent it starts (no component when refused). */
    private static Intent login(String mobile, String password) {
        // Waits for the progress dialog to close, because the started activity, if any, appears
        // only after the server has replied.
        LoginActivity a = LoginActivityTest.login(new Intent(), mobile, password);
        Wait.until("the login", () -> !a.progressDialog.isShowing());
        Intent started = shadowOf(a).getNextStartedActivity();
        return started == null ? new Intent() : started;
    }

    /** Home's btHomePersonal, and the screen built from the Intent it starts, its cities loaded. */
    private static PersonalInfoActivity openFromHome(Intent home) {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        h.findViewById(R.id.btHomePersonal).performClick();
        PersonalInfoActivity p = Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        // Three entries means the city list has been loaded from the server, so selections made
        // afterwards are not replaced.
        Wait.until("the cities", () -> p.spPInfoCity.getCount() == 3);
        return p;
    }

    /** Opens a list dialog and taps its row. */
    private static void pick(View opener, int row) {
        Dialog before = ShadowDialog.getLatestDialog();
        opener.performClick();
        // Waits for a dialog other than the one captured before, because the list may open only
        // after its rows arrive.
        Wait.until("the list dialog", () -> ShadowDialog.getLatestDialog() != before);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView);
        // Passes the row as both position and id; the tap must also dismiss the dialog, which the
        // next line checks.
        list.performItemClick(null, row, row);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idle();
    }

    private static void type(PersonalInfoActivity p, String first, String last, String email, String mobile) {
        p.etPInfoFName.setText(first);
        p.etPInfoLName.setText(last);
        p.etPInfoEmail.setText(email);
        p.etPInfoMobile.setText(mobile);
    }

    private static void submit(PersonalInfoActivity p) {
        // Idling first lets pending posts, such as the debounced click flag, settle before the
        // button is pressed.
        idle();
        p.findViewById(R.id.btPInfoSubmit).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
