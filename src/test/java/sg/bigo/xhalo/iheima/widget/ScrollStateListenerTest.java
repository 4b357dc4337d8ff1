package sg.bigo.xhalo.iheima.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * List paging: the next page is asked for once when the last row shows and more can be loaded, and
 * again only after the page arrived (stop).
 */
public class ScrollStateListenerTest {

    static class Pages implements ScrollStateListener.LoadDataCallback {
        int asked;
        boolean more = true;

        @Override
        public void loadData() {
            asked++;
        }

        @Override
        public boolean shouldLoadData() {
            return more;
        }
    }

    @Test
    public void asksOncePerPageAtTheEnd() {
        ScrollStateListener paging = new ScrollStateListener();
        Pages pages = new Pages();
        paging.setLoadMoreListener(pages);

        paging.onScroll(null, 0, 10, 30);   // rows 0..9 of 30: not at the end
        assertEquals(0, pages.asked);
        paging.onScroll(null, 20, 10, 30);  // last row shows
        paging.onScroll(null, 21, 9, 30);   // still loading: no second request
        assertEquals(1, pages.asked);

        paging.stop();
        paging.onScroll(null, 20, 10, 30);
        assertEquals(2, pages.asked);
    }

    @Test
    public void noRequestWhenNothingMoreToLoad() {
        ScrollStateListener paging = new ScrollStateListener();
        Pages pages = new Pages();
        pages.more = false;
        paging.setLoadMoreListener(pages);

        paging.onScroll(null, 20, 10, 30);
        assertEquals(0, pages.asked);
    }
}
