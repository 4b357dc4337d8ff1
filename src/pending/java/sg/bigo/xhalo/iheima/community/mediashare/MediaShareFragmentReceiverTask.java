/*
 * Refreshes the fragment's unread badge and then its follow badge; MediaShareFragmentReceiver
 * posts one per matching broadcast.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

class MediaShareFragmentReceiverTask implements Runnable {
    final MediaShareFragmentReceiver receiver;

    MediaShareFragmentReceiverTask(MediaShareFragmentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.fragment.updateUnreadBadge();
        this.receiver.fragment.updateFollowBadge();
    }
}
