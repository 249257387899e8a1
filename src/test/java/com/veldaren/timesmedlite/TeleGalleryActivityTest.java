/*
 * Opens TeleGalleryActivity with keyId 401 and checks that its images come up side by side in a
 * two-column grid. Tapping a thumbnail opens a dialog whose image then loads. Images arrive
 * asynchronously, so each check waits with Wait.until.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldaren.timesmedlite.utils.TeleGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 13, gallery part: a tele patient's images in two columns; a tap shows one full size. */
@RunWith(RobolectricTestRunner.class)
public class TeleGalleryActivityTest {

    @Test
    public void showsTheImagesInTwoColumnsAndATapShowsOneFullSize() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeleGalleryActivity.class).putExtra("keyId", "401");
        try (ActivityController<TeleGalleryActivity> c = Robolectric.buildActivity(TeleGalleryActivity.class, intent).setup()) {
            RecyclerView grid = c.get().findViewById(R.id.teleGalleryRecycleView);
            // Waits for child views rather than the item count, because the columns are compared
            // through the children's laid-out edges.
            Wait.until("two images", () -> grid.getChildCount() == 2);
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            View first = grid.getChildAt(0), second = grid.getChildAt(1);
            // Equal tops and non-overlapping left-to-right edges mean the two items share one row.
            assertEquals(first.getTop(), second.getTop());
            assertTrue(first.getRight() <= second.getLeft());
            ImageView thumb = first.findViewById(R.id.ivAdapterTeleGallery);
            // The click is made only once the thumbnail holds a drawable.
            Wait.until("the thumbnail", () -> thumb.getDrawable() != null);

            thumb.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ImageView full = dialog.findViewById(R.id.ivDialogCus);
            Wait.until("the full-size image", () -> full.getDrawable() != null);
        }
    }
}
