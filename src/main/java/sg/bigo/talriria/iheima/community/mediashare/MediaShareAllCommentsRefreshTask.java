/*
 * Calls setRefreshing on the activity's refresher when run; the field is read at run time, not at
 * construction, so the current refresher is used.
 */
package sg.bigo.talriria.iheima.community.mediashare;

/**
 * Runnable that triggers refreshLayout.refresh() on the all-comments page.
 */
class MediaShareAllCommentsRefreshTask implements Runnable {
    final MediaShareDetailAllCommentsActivity activity;
    MediaShareAllCommentsRefreshTask(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresher.setRefreshing();
    }
}
