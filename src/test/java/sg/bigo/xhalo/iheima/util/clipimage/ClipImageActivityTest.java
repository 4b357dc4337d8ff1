/*
 * Drives the clip screen under Robolectric and checks the path it answers with. A 40x40 PNG is
 * written to the app cache, and the activity is started with that file's path in the "image_path"
 * extra. The clip frame is then given a size, the OK button is clicked, and the result is read
 * back. The test relies on the activity using the same "image_path" key in both the starting
 * intent and the result intent.
 */
package sg.bigo.xhalo.iheima.util.clipimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import sg.bigo.xhalo.R;

/** The clip screen answers the clipped file's path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClipImageActivityTest {

    /**
     * Builds the launch intent and runs the activity through setup(), so create, start and resume
     * have finished and its views exist before findViewById is called.
     */
    private ActivityController<ClipImageActivity> open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
                .putExtra("image_path", path);
        return Robolectric.buildActivity(ClipImageActivity.class, intent).setup();
    }

    @Test
    public void confirmingReturnsTheClippedPicturesPath() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "source.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ClipImageActivity activity = open(source.getPath()).get();
        // Gives the clip frame a 20x20 area inside the 40x40 source before confirming, so the clip
        // has a nonzero region to cut.
        activity.findViewById(R.id.v_clip_frame).layout(0, 0, 20, 20);
        activity.findViewById(R.id.btn_clip_ok).performClick();
        // RESULT_OK shows the click set a successful result rather than leaving the default.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String clipped = shadowOf(activity).getResultIntent().getStringExtra("image_path");
        assertNotNull(clipped);
        // A nonzero length shows a picture was actually written at the returned path, not only
        // that a path came back.
        assertTrue(new File(clipped).length() > 0);
    }
}
