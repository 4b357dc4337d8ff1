/*
 * Refreshes the unread views and then the follow views of the activity, reached through the
 * receiver that posted it.
 */
package sg.bigo.talriria.iheima.community.mediashare;

class ReloadRunnable implements Runnable {
	final KankanUnreadReceiver 	receiver;
	
	ReloadRunnable(KankanUnreadReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public void run() {
		receiver.activity.updateUnreadViews();
		receiver.activity.updateFollowViews();
	}
}
