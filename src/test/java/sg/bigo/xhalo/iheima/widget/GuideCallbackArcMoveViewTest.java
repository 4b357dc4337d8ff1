/*
 * Shows the guide's arc view in a plain activity, with its drawable given through the
 * guideCallBackArc00 attribute. The paused main looper is run for one second so the arc animation
 * can advance. The view is then rendered into a bitmap and the centre pixel is checked. Native
 * graphics mode is needed so that Canvas drawing produces real pixels to read.
 */
package sg.bigo.xhalo.iheima.widget;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import sg.bigo.xhalo.R;

/** The guide's arc view, once shown, uncovers its drawable: after the arc has run, the drawable stands drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideCallbackArcMoveViewTest {

    @Test
    public void drawsItsDrawableOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideCallbackArcMoveView view = new GuideCallbackArcMoveView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.guideCallBackArc00, "@drawable/bg_announcement_voice").build());
        activity.setContentView(view);
        // Idling the paused main looper for a second lets posted frames and animation steps run;
        // without it the view would still be in its starting state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // the frame that ends the arc, then the next one
        view.draw(new Canvas(shot));
        view.draw(new Canvas(shot));
        // Shifting the ARGB pixel right by 24 keeps only its alpha, so a nonzero result means
        // something was painted at the centre; for example 0x80FF0000 >>> 24 is 0x80.
        assertNotEquals(0, shot.getPixel(view.getWidth() / 2, view.getHeight() / 2) >>> 24);
    }
}
