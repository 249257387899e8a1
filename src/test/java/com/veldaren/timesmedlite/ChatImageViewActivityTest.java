/*
 * A Robolectric test that writes a small PNG into the app's cache directory and passes its path to
 * the chat image screen in the "path" extra. It waits for the image view to receive a drawable,
 * then clicks the first child of that view's parent and expects the activity to be finishing.
 */
package com.veldaren.timesmedlite;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 15: a chat image file shown full screen; back closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatImageViewActivityTest {

    @Test
    public void showsTheFileAtPathAndBackCloses() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat.png");
        // ImageIO.write returns false when no writer handles the format, so this assert makes sure
        // the 40x30 RGB file really exists before the screen reads it.
        assertTrue(ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatImageViewActivity.class).putExtra("path", png.getPath());
        try (ActivityController<ChatImageViewActivity> c = Robolectric.buildActivity(ChatImageViewActivity.class, intent).setup()) {
            ImageView image = c.get().findViewById(R.id.ivChatView);
            // The drawable may arrive after setup, so the test polls until the view holds one
            // instead of checking it once.
            Wait.until("the image", () -> image.getDrawable() != null);
            ((ViewGroup) image.getParent()).getChildAt(0).performClick();
            assertTrue(c.get().isFinishing());
        }
    }
}
