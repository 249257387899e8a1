/*
 * This file starts the app the way the launcher does. It takes the manifest's launch intent,
 * builds that activity with the real AppController, and checks that it is the login screen. The
 * screen must show the country code, user name and password fields, and texts containing login,
 * register and forgot. It collects every shown text, using the hint when a text is empty, and
 * prints them. It draws the decor view into a bitmap and saves it as a PNG for inspection.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.veldaren.timesmedlite.utils.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's launcher activity, with its Application, as Android starts the app.
 * Prints the texts of the first screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsTheLoginScreen() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the test follows whatever activity
        // is declared as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher, launch).setup()) {
            // Idling runs work posted during startup before the class and the views are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoginActivity.class, c.get().getClass());
            View root = c.get().getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("First screen: " + texts);
            for (int id : new int[]{R.id.tvCountryCode, R.id.edt_username, R.id.edt_pswd}) {
                assertTrue(c.get().findViewById(id).isShown());
            }
            // The assertion message is the full text list, so a failure shows what the screen
            // actually contained.
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.toLowerCase().contains("login")));
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.toLowerCase().contains("register")));
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.toLowerCase().contains("forgot")));

            // The decor view already has its size from setup. The NATIVE graphics mode lets draw
            // produce real pixels.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            // The path is relative to the working directory. FileOutputStream throws if the target
            // directory does not exist.
            File out = new File("target/screen.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, os));
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }

    /**
     * This walks the view tree depth first. It records each shown TextView, including subclasses
     * such as Button and EditText, and puts the hint in brackets when the text is empty. A view
     * with neither text nor hint adds "[null]".
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView && v.isShown()) {
            TextView tv = (TextView) v;
            texts.add(tv.getText().length() > 0 ? tv.getText().toString() : "[" + tv.getHint() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
