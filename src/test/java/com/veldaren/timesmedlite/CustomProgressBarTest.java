/*
 * This file tests the CustomProgressBar singleton against a bare Activity. It shows the bar twice
 * and expects only one dialog. It then steps the main looper until the dialog's flip view rotates,
 * and checks that dismissing hides the dialog and freezes the rotation. A later show must open a
 * new dialog. Because the instance is static, the test clears its field first so that each run
 * starts from a fresh bar.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.veldaren.timesmedlite.utils.CustomProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 16: one flipping progress dialog at a time; dismiss closes it. */
@RunWith(RobolectricTestRunner.class)
public class CustomProgressBarTest {

    @Test
    public void showsOneFlippingDialogUntilDismissed() {
        try (ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup()) {
            // the singleton outlives tests: a dialog an earlier test left up would swallow this show
            ReflectionHelpers.setStaticField(CustomProgressBar.class, "mInstance", null);
            CustomProgressBar bar = CustomProgressBar.getInstance();
            // The second show, while the first dialog is still up, must not add a dialog, so the
            // shown count stays at 1.
            bar.show(c.get());
            bar.show(c.get());
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View flip = dialog.findViewById(R.id.ivFlip);
            // The loop runs up to 20 main-looper tasks and stops as soon as rotationY leaves 0.
            // That proves the flip animation has started without idling the looper forever on a
            // repeating animation.
            for (int i = 0; i < 20 && flip.getRotationY() == 0; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask(); // one frame
            }
            float angle = flip.getRotationY();
            assertTrue(angle > 0);

            bar.dismiss();
            assertFalse(dialog.isShowing());
            // After dismiss, draining every queued task must leave the angle exactly where it was,
            // so no animation frame is still running.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(angle, flip.getRotationY(), 0f);

            // A show after dismiss creates a second dialog rather than reopening the first one.
            // The shown list grows to 2, and the latest dialog is a different object.
            bar.show(c.get());
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            assertNotEquals(dialog, ShadowDialog.getLatestDialog());
            bar.dismiss();
        }
    }
}
