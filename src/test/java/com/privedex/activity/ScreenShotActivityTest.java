/*
 * Checks ScreenShotActivity: on start it asks for capture consent through an activity for result,
 * and when the user refuses it finishes with a toast. saveScreenshot writes the frame as a PNG in
 * the public Pictures directory, toasts the full path and finishes.
 */
package com.privedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenShotActivityTest {

    @Test
    public void asksForCaptureConsentAndFinishesWhenRefused() {
        // setup runs the whole start-up, after which the consent request must already be queued.
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(consent);

        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        // Runs the work the refusal posted to the main thread before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals("Screenshot cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameIsSavedAsPngInPicturesAndTheUserIsTold() {
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
        activity.saveScreenshot(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));

        // The 4 by 3 frame must be the only file in the directory, with a .png name, and must
        // decode back to width 4.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        assertEquals(4, BitmapFactory.decodeFile(files[0].getPath()).getWidth());
        assertEquals("Screenshot saved to " + files[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
