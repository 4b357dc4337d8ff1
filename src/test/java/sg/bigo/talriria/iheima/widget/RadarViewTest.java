/*
 * Lays out a RadarView at 600 by 600, draws it twice 100 ms apart into a bitmap under native
 * graphics, and checks that the centre pixel is no longer transparent.
 */
package sg.bigo.talriria.iheima.widget;

import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sg.bigo.common.AppContext;

/** The radar draws its rings around its centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RadarViewTest {
    @Test
    public void drawPaintsTheRings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application is given to AppContext before the view is constructed.
        AppContext.init(app);
        RadarView radar = new RadarView(app, null);
        radar.layout(0, 0, 600, 600);
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        radar.draw(canvas);
        Thread.sleep(100); // a ring just at the centre's radius draws nothing; the next frame has moved on
        radar.draw(canvas);
        // (300, 300) is the centre of the 600 by 600 view.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(300, 300));
    }
}
