/*
 * Exercises the pager adapter's change reporting directly: setPrimaryItem is called as a view
 * pager would call it when a page settles, and a listener records each position reported. Calling
 * it twice with page 1 and then once with page 2 must yield exactly [1, 2]. So a repeated primary
 * item at the same position is not reported again, and getCurrentPosition follows the last new
 * page.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import sg.bigo.xhalo.iheima.widget.touchimagepager.gallerywidget.GalleryViewPager;

/**
 * The picture viewer's pager reports a page change once per new page, which is when the viewer
 * loads the full image and updates its "n/count" title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GalleryPagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pageChangeIsReportedOncePerNewPage() {
        // An ordered list, so both the number of reports and their order are checked.
        final List<Integer> changes = new ArrayList<Integer>();
        BasePagerAdapter adapter = new BasePagerAdapter(context, Arrays.asList("a", "b", "c"));
        adapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                changes.add(currentPosition);
            }
        });
        GalleryViewPager pager = new GalleryViewPager(context);
        // The pager is only passed in as the container and has no adapter set on it, so these
        // calls alone drive the listener.
        adapter.setPrimaryItem(pager, 1, null);
        // Repeats position 1; the expected list below shows it produces no second callback.
        adapter.setPrimaryItem(pager, 1, null);
        adapter.setPrimaryItem(pager, 2, null);

        assertEquals(Arrays.asList(1, 2), changes);
        assertEquals(2, adapter.getCurrentPosition());
    }
}
