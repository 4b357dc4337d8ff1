/*
 * Calls the chat activity's refreshUnread through the receiver that created it, on whichever
 * thread runs the task.
 */
package sg.bigo.talriria.iheima.community.mediashare;

class RefreshTask implements Runnable {
    final UnreadChangeReceiver task;
    
    RefreshTask(UnreadChangeReceiver task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.refreshUnread();
    }
}
