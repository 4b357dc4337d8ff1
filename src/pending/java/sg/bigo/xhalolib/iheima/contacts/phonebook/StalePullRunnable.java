/*
 * Posted on the main handler by checkNeedPull and by PullCheckTask. When it fires it submits
 * PullCheckTask(true) to the TaskExecutor executor, so the check runs off the main handler.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

class StalePullRunnable implements Runnable {

	final StrangerPuller puller;
	
	StalePullRunnable(StrangerPuller puller) {
		this.puller = puller;
	}
	
	@Override
	public void run() {
		TaskExecutor.getInstance().getExecutor().execute(puller.new PullCheckTask(true)); 
	}

}
