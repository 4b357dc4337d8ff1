package sg.bigo.talriria.iheima.chat.call;

class CallActivityTask implements Runnable {

    final P2pCallActivity activity;

    CallActivityTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on whichever thread posts this task.
        activity.dialbackViaSystemCall();
    }
}
