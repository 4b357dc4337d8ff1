package sg.bigo.talriria.iheima.chat;

import android.widget.AbsListView;

/** Loads the next page of followed users when the list is scrolled near its end. */
class ContactScrollListener implements AbsListView.OnScrollListener {
    final ContactChooseActivity activity;

    ContactScrollListener(ContactChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (!activity.mFollowLoading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadFollowPage(false);
        }
    }
}
