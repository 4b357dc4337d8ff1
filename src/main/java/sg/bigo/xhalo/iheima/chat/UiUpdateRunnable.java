package sg.bigo.xhalo.iheima.chat;

/** A pull to refresh while a page is still loading: the pull ends, the running load goes on. */
class UiUpdateRunnable implements Runnable {
    final ChooseFriendToChatActivity activity;

    UiUpdateRunnable(ChooseFriendToChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList.onRefreshComplete();
    }
}
