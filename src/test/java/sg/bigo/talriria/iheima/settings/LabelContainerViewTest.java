/*
 * LabelContainerView is measured and laid out directly on a plain Activity. One test checks that
 * two short labels land on one row at an exact 1000-pixel width, and the other checks that a
 * single label is not stretched to an exact 1000-pixel height.
 */
package sg.bigo.talriria.iheima.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The skill labels' container of an exact width puts short labels side by side on one line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LabelContainerViewTest {
    @Test
    public void shortLabelsShareALineInAnExactWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabelContainerView container = new LabelContainerView(activity);
        container.setShouldExpand(true);
        for (String text : new String[] {"UX", "IX"}) {
            LabelContainerView.LabelWithCountView label = new LabelContainerView.LabelWithCountView(activity);
            label.getLabelView().setText(text);
            container.addView(label);
        }
        // The width is exactly 1000 and the height at most 1000, and the layout then uses the
        // measured height.
        container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        container.layout(0, 0, 1000, container.getMeasuredHeight());
        // The two labels sharing a top edge means they were placed on the same line.
        assertEquals(container.getChildAt(0).getTop(), container.getChildAt(1).getTop());
    }

    @Test
    public void labelKeepsItsOwnHeightInAnExactHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabelContainerView container = new LabelContainerView(activity);
        LabelContainerView.LabelWithCountView label = new LabelContainerView.LabelWithCountView(activity);
        label.getLabelView().setText("UX");
        container.addView(label);
        container.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Even with an exact height of 1000 on the container, the label must keep its own measured
        // height.
        assertNotEquals(1000, label.getMeasuredHeight());
    }
}
