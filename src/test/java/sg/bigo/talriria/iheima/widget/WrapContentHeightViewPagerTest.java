/*
 * Puts a WrapContentHeightViewPager with one 100 px child into a wrap-content frame and lays it
 * out. It checks that the height is 100, and that after setRow(2) and another layout pass the
 * height is 200.
 */
package sg.bigo.talriria.iheima.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sg.bigo.talriria.iheima.widget.viewpager.WrapContentHeightViewPager;

/** The face and gift panels' pager grows to two rows when it is given a second row after showing one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WrapContentHeightViewPagerTest {
    @Test
    public void aSecondRowDoublesTheShownHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapContentHeightViewPager pager = new WrapContentHeightViewPager(activity);
        View row = new View(activity);
        row.setMinimumHeight(100);
        // The child is 100 px both as its minimum height and in its layout params, so one row
        // measures 100.
        pager.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        FrameLayout root = new FrameLayout(activity);
        // A wrap-content height leaves the pager's own measuring to decide how tall it is.
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        // Idling the main looper lets the pending layout pass run, so getHeight reflects the
        // measured size.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, pager.getHeight());

        pager.setRow(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Two rows of 100 px each give 2 × 100 = 200.
        assertEquals(200, pager.getHeight());
    }
}
