package sg.bigo.xhalo.iheima.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** The floating video window: a tap opens the room, a drag moves the window instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveVideoViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LiveVideoView view = new LiveVideoView(activity);
    private final AtomicInteger clicks = new AtomicInteger();

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void setUp() {
        view.setDrag(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.incrementAndGet();
            }
        });
    }

    @Test
    public void aTapClicks() {
        setUp();
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_UP, 11, 10);

        assertEquals(1, clicks.get());
        assertEquals(0f, view.getTranslationX(), 0f);
    }

    @Test
    public void aDragMovesTheWindowWithoutClicking() {
        setUp();
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 110, 60);
        touch(MotionEvent.ACTION_UP, 110, 60);

        assertEquals(0, clicks.get());
        assertEquals(100f, view.getTranslationX(), 0f);
        assertEquals(50f, view.getTranslationY(), 0f);
    }

    @Test
    public void stopHidesAndResumeShowsAgain() {
        view.stop();
        assertFalse(view.getVisibility() == View.VISIBLE);
        view.resume();
        assertTrue(view.getVisibility() == View.VISIBLE);
    }
}
