/*
 * Builds the top bar's progress bar with the horizontal progress style, makes it visible, and
 * samples its progress while advancing the paused main looper. After half a second the progress
 * must lie strictly between 0 and max. It must be higher again after five more seconds, and it
 * must stay fixed once the bar is GONE.
 */
package sg.bigo.xhalo.iheima.widget.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The top bar's connecting progress moves while it is shown, slowing towards the end, and
 * stands still once hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AbsTopBarProgressTest {

    @Test
    public void runsWhileShownAndStopsWhenHidden() {
        AbsTopBarProgress bar = new AbsTopBarProgress(RuntimeEnvironment.getApplication(), null,
                android.R.attr.progressBarStyleHorizontal);
        // Making the bar VISIBLE is what starts the progress; the bar is never attached to a
        // window here.
        bar.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int shown = bar.getProgress();
        // Checking against max as well shows the progress had not jumped straight to the end.
        assertTrue(shown > 0 && shown < bar.getMax());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(bar.getProgress() > shown);

        bar.setVisibility(View.GONE);
        // Sampled right after hiding, so any advance during the following five seconds would show
        // up as a difference.
        int hidden = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(hidden, bar.getProgress());
    }
}
