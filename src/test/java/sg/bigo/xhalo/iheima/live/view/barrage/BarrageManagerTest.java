/*
 * Exercises BarrageManager through a real FrameLayout under Robolectric, reading results from the
 * container's children and the manager's waiting queue. JUnit builds a new instance for each test
 * method, so each test gets a fresh activity, container and manager. The tests drive the manager
 * through start, showBarrage, addBarrage and release. The last test pauses the choreographer, so
 * animation frames advance only as the main looper's clock is moved forward.
 */
package sg.bigo.xhalo.iheima.live.view.barrage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Barrages run one per line; the rest wait; nothing runs before start() or after release(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarrageManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    /**
     * The counts asserted below (two on screen, one waiting) rely on this setup giving two lines.
     */
    private final BarrageManager manager =
            new BarrageManager(activity, new Handler(Looper.getMainLooper()), container, 2, 0);

    @Test
    public void barragesBeyondTheLinesWait() {
        manager.start();
        manager.showBarrage(0, "hello", "Ann", "");
        manager.showBarrage(0, "again", "Bob", "");
        manager.showBarrage(0, "third", "Cid", "");

        // The third barrage finds no free line, so only two views are added.
        assertEquals(2, container.getChildCount());
        assertEquals("Ann: hello", ((TextView) container.getChildAt(0)).getText().toString());
        // waiting is package-visible, so this test in the same package can count the queue.
        assertEquals(1, manager.waiting.size());
    }

    @Test
    public void nothingRunsBeforeStartOrAfterRelease() {
        manager.addBarrage(1, "Ann", "hello", "");
        // Before start nothing is drawn; the barrage is held, and start then shows it.
        assertEquals(0, container.getChildCount());

        manager.start();
        assertEquals(1, container.getChildCount());

        manager.release();
        manager.showBarrage(0, "late", "Bob", "");
        // Release removes the view already shown as well as refusing the new barrage.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void emptyTextIsDropped() {
        manager.start();
        manager.showBarrage(0, "", "Ann", "");
        assertEquals(0, container.getChildCount());
    }

    /** A line is taken again once its barrage is fully in, before that barrage has crossed. */
    @Test
    public void aLineTakesTheNextBarrageOnceTheOneBeforeIsIn() {
        ShadowChoreographer.setPaused(true);
        manager.start();
        manager.showBarrage(0, "hello", "Ann", "");
        manager.showBarrage(0, "again", "Bob", "");
        manager.showBarrage(0, "third", "Cid", "");
        // A tenth of a second is too short for either running barrage to be fully in, so the third
        // still waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, manager.waiting.size());

        // 200 frames of 16 ms move the clock forward 3.2 seconds.
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(0, manager.waiting.size());
        // Three children means the third barrage joined while the first two were still in the
        // container.
        assertEquals(3, container.getChildCount());
    }
}
