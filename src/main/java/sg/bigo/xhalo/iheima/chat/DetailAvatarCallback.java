package sg.bigo.xhalo.iheima.chat;

/** A pull to refresh without network: the pull ends at once, nothing is reloaded. */
class DetailAvatarCallback implements Runnable {
    final ChooseFriendToChatActivity activity;

    DetailAvatarCallback(ChooseFriendToChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList.onRefreshComplete();
    }
}
