/*
 * Gives keyboard focus to the floating edit screen's text field whenever this task runs.
 */
package sg.bigo.talriria.iheima.community.mediashare;

class FocusRequestTask implements Runnable {
    final FloatingEditActivity activity;
    
    FocusRequestTask(FloatingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editText.requestFocus();
    }
}
