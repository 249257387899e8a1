/*
 * This file tests the login screen against the web API replacement, through the real widgets. It
 * types credentials and clicks the Login button found by its text, then waits for the started
 * activity or dialog. It checks that a doctor reaches Home with its extras, the stored preferences
 * and a device-token request. It checks that a patient is sent to a web view that loads the
 * patient URL. It also covers a wrong password, input and network checks made before any request,
 * and the country-code chooser. The static helpers are reused by the Home tests.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.veldaren.timesmedlite.fcm.MyFireBaseMessagingService;
import com.veldaren.timesmedlite.utils.AppController;
import com.veldaren.timesmedlite.utils.SharedPreference;
import com.veldaren.timesmedlite.utils.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 1 (log in), job 2 on the login screen, job 17 (the patient's web view), against the web API replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Opens the login screen with intent, types number and password, clicks the real Login button. */
    static LoginActivity login(Intent intent, String mobile, String pswd) {
        // Setup runs the full lifecycle up to resume, so the fields and the button exist before
        // text is typed.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_username)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_pswd)).setText(pswd);
        click(a, "Login");
        return a;
    }

    /**
     * findViewsWithText matches case-insensitively on part of the text. The equality check
     * therefore keeps only Buttons whose text is exactly buttonText, and every such button is
     * clicked. Idling afterwards runs what the click posted.
     */
    static void click(Activity a, String buttonText) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, buttonText, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(buttonText)) {
                v.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started(Activity a) {
        // Peek waits without consuming, so the following get returns the same intent and removes
        // it.
        Wait.until("a started screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String title(Dialog d) {
        // AppCompat's AlertDialog puts its title in this view, so the title is read from there.
        return ((TextView) d.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Job 2: cCodeLayout -> the server's country list in the dialog -> the chosen code shows. */
    static void chooseCountry(Activity a) {
        // The click starts a request for the country list, and the dialog appears only after the
        // reply arrives, so the helper waits for a dialog that holds dialogListView.
        a.findViewById(R.id.cCodeLayout).performClick();
        Wait.until("the country list", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogListView) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.dialogListView);
        // The entry at index 2 is formatted as "name (+code)". Clicking it must leave only the
        // digits, "44", in the code field and close the dialog.
        assertEquals("United Kingdom (+44)", list.getAdapter().getItem(2));
        shadowOf(list).performItemClick(2);
        assertEquals("44", ((TextView) a.findViewById(R.id.tvCountryCode)).getText().toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void doctorSendsTheKeptTokenAndReachesHome() {
        // onNewToken stores the token, and the login must send it in the UpdateDevice request with
        // the doctor's id.
        Robolectric.setupService(MyFireBaseMessagingService.class).onNewToken("tok-x");
        List<String> urls = new ArrayList<>();
        // Every finished request adds its URL, so the assertions below can search what was sent.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        LoginActivity a = login(new Intent(), "9876543210", "doc123");
        Intent home = started(a);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Dr. Anita Rao", home.getStringExtra("name"));
        assertEquals("9876543210", home.getStringExtra("mobileNumber"));
        assertEquals("11", home.getStringExtra("id"));
        assertEquals("D", home.getStringExtra("typeFlag"));
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("UpdateDevice_id?Doctor_id=11&Device_id=tok-x&")));
        // The password may travel in a request body, but none of the URLs may contain it.
        assertFalse("the password stays out of every address", urls.toString().contains("doc123"));
        SharedPreference p = SharedPreference.getInstance();
        // Each pair is a preference key and the value expected after a doctor logs in.
        String[][] prefs = {{"isLogged", "Logged"}, {"UserName", "9876543210"}, {"Password", "doc123"}, {"DocId", "11"}, {"oStatus", "Online"}};
        for (String[] kv : prefs) {
            assertEquals(kv[0], kv[1], p.getKey(a, kv[0]));
        }
        // The image value is checked only by its ending, because the server base address before it
        // can vary.
        assertTrue(p.getKey(a, "Image").endsWith("/images/doctor11.png"));
        // Login finishes itself once Home is started, and the Loading dialog is closed.
        assertTrue(a.isFinishing());
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void patientGoesToTheWebViewWhichLoadsItsUrl() {
        LoginActivity a = login(new Intent(), "9123456780", "pat123");
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("webViewUrl");
        // The web view URL is the API base, taken from the timesmed.api system property, followed
        // by "/patient".
        assertEquals(System.getProperty("timesmed.api") + "/patient", url);
        assertFalse("the Loading dialog stays over the login screen", a.progressDialog.isShowing());
        Activity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // WebViewActivity's WebView is the first child of the content frame, and its shadow
        // records the last URL it loaded.
        WebView view = (WebView) ((ViewGroup) w.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = login(new Intent(), "9876543210", "wrong");
        // The server's refusal arrives asynchronously, so the test waits until the latest dialog
        // is an AppCompat AlertDialog.
        Wait.until("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Invalid Credentials", title(d));
        assertEquals("Invalid mobile number or password", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        assertFalse(a.progressDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fieldsAndNetworkAreCheckedBeforeAnyRequest() {
        // An empty password is refused with a toast before any request is made.
        LoginActivity a = login(new Intent(), "9876543210", "");
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_username)).setText("987654321");
        ((EditText) a.findViewById(R.id.edt_pswd)).setText("doc123");
        click(a, "Login");
        assertEquals("Please enter valid number", ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());
        // Reporting a disconnected Wi-Fi network makes the connectivity check fail, so the third
        // click must stop at the toast without showing the Loading dialog.
        shadowOf(AppController.getInstance().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ((EditText) a.findViewById(R.id.edt_username)).setText("9876543210");
        click(a, "Login");
        assertEquals("Kindly check your internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void countryCodeIsChosenFromTheServersList() {
        // A freshly started login screen with no extras is enough for the country chooser to work.
        chooseCountry(Robolectric.buildActivity(LoginActivity.class).setup().get());
    }
}
