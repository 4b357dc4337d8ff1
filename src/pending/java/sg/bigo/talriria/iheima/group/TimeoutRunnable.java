/*
 * Sets the shared flag to true and then reports failure code 13 with the stored message to the
 * fragment's onUploadFailed. Because the flag is set first, callbacks that check it skip any later
 * work.
 */
package sg.bigo.talriria.iheima.group;

import java.util.concurrent.atomic.AtomicBoolean;
import sg.bigo.xhalo.iheima.group.GroupEditingFragment;

class TimeoutRunnable implements Runnable {

	final GroupEditingFragment fragment;
	final AtomicBoolean running;
	final String message;

	TimeoutRunnable(GroupEditingFragment fragment, AtomicBoolean running2, String message) {
		this.fragment = fragment;
		this.running = running2;
		this.message = message;
	}

	@Override
	public void run() {
		running.set(true);
		fragment.onUploadFailed(13, message);
	}

}
