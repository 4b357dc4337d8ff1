/*
 * Advances the header adapter's banner pager one page and wraps to the first. It reposts itself
 * after the adapter's delay while auto scroll is on and there is more than one banner.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

/** 广告自动滚动任务 */
class BannerAutoScrollTask implements Runnable {
    final ChatRoomListHeaderAdapter adapter;

    BannerAutoScrollTask(ChatRoomListHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.autoScroll && adapter.viewPager.getVisibility() == View.VISIBLE) {
            int position = adapter.viewPager.getCurrentItem();
            // At or past the last index the pager wraps to 0. With 3 banners, position 2 goes to 0
            // and position 0 goes to 1.
            if (position >= (adapter.getCount() - 1)) {
                adapter.viewPager.setCurrentItem(0);
            } else {
                adapter.viewPager.setCurrentItem(position + 1);
            }
        }
        // Any queued autoScrollTask is removed before reposting, so it is never queued twice. When
        // the repost condition fails, scrolling stops.
        adapter.handler.removeCallbacks(adapter.autoScrollTask);
        if (adapter.autoScroll && adapter.getCount() > 1) {
            adapter.handler.postDelayed(adapter.autoScrollTask, adapter.autoScrollDelay);
        }
    }
}
