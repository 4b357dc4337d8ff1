/*
 * A plain JUnit test, with no Android runner, that checks when ListViewAdapterBase lets a row load
 * its picture. It uses a minimal 20-item subclass and sets the visible range and scroll state
 * directly.
 */
package sg.bigo.talriria.iheima.widget.listview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import org.junit.Test;

/**
 * A list row loads its picture only while the list is not flinging and the row shows; before the
 * list has reported a range, every row counts as showing.
 */
public class ListViewAdapterBaseTest {

    /**
     * getView returns convertView unchanged, because these tests never build row views.
     */
    private final ListViewAdapterBase adapter = new ListViewAdapterBase() {
        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }
    };

    @Test
    public void beforeAnyRangeEveryRowLoads() {
        // 19 is the last position of the 20 items.
        assertTrue(adapter.shouldLoadImage(19));
    }

    @Test
    public void onlyRowsInTheReportedRangeLoad() {
        // The range is inclusive at both ends: rows 3 and 8 load, while rows 2 and 9, just outside
        // the range, do not.
        adapter.setVisibleRange(3, 8);
        assertTrue(adapter.shouldLoadImage(3));
        assertTrue(adapter.shouldLoadImage(8));
        assertFalse(adapter.shouldLoadImage(2));
        assertFalse(adapter.shouldLoadImage(9));
    }

    @Test
    public void aFlingLoadsNothingWhileAFingerScrollStillLoads() {
        // Row 1 is inside the range 0 to 5, so only the scroll state decides the results below.
        adapter.setVisibleRange(0, 5);
        adapter.setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        assertFalse(adapter.shouldLoadImage(1));
        assertFalse(adapter.isScrollStop());
        // Switching to a finger scroll lets rows in the range load again.
        adapter.setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertTrue(adapter.shouldLoadImage(1));
    }
}
