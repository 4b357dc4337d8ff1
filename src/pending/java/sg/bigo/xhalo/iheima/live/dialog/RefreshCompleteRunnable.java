/*
 * Ends a pull-up that had nothing more to load: it reloads the current members, then stops the
 * refresh indicator.
 */
package sg.bigo.xhalo.iheima.live.dialog;

class RefreshCompleteRunnable implements Runnable {
    final MemberRefreshListener listener;

    RefreshCompleteRunnable(MemberRefreshListener listener) {

        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.loadMembers();
        listener.dialog.listView.onRefreshComplete();
    }
}
