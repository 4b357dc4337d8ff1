/*
 * Posted by LiveMemberListDialog.hideLoading to end the pull-to-refresh indicator and hide the
 * loading overlay; each step is skipped when its view is null, and the overlay is hidden only when
 * it is visible.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final LiveMemberListDialog dialog;

    HideLoadingRunnable(LiveMemberListDialog dialog) {

        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.listView != null)
            dialog.listView.onRefreshComplete();
        if (dialog.loadingView != null && dialog.loadingView.getVisibility() == View.VISIBLE) {
            dialog.loadingView.setVisibility(View.GONE);
        }
    }
}
