/*
 * Refreshes the activity's unread badge and then its follow badge; MediaShareNewActivityReceiver
 * posts one of these per matching broadcast.
 */
package sg.bigo.talriria.iheima.community.mediashare;

class MediaShareNewActivityReceiverTask implements Runnable {
    final MediaShareNewActivityReceiver receiver;

    MediaShareNewActivityReceiverTask(MediaShareNewActivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.receiver.activity.updateUnreadBadge();
        this.receiver.activity.updateFollowBadge();
    }
}
