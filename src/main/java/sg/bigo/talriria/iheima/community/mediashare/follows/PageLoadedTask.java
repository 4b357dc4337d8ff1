/*
 * Carries one page's result to the model's callback when run; the rows, the more-pages flag and
 * the fetch time are fixed when the task is built.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

/** Tells the model's callback, on the main thread, the rows loaded so far. */
class PageLoadedTask implements Runnable {
    final FollowListModel model;
    final List<FollowContactInfoStruct> items;
    final boolean hasMore;
    final long fetchTime;

    PageLoadedTask(FollowListModel model, List<FollowContactInfoStruct> items, boolean hasMore, long fetchTime) {
        this.model = model;
        this.items = items;
        this.hasMore = hasMore;
        this.fetchTime = fetchTime;
    }

    @Override
    public void run() {
        // With no callback set, the result is dropped and nothing keeps it for later.
        if (model.callback != null) {
            model.callback.onPageLoaded(items, hasMore, fetchTime);
        }
    }
}
