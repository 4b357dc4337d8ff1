/*
 * Runnable posted by StopAnimationTask that removes all child views from the listener's result
 * view.
 */
package sg.bigo.talriria.iheima.chatroom.game;

class ClearViewTask implements Runnable {
    final StopAnimationTask parent;

    ClearViewTask(StopAnimationTask parent) {
        this.parent = parent;
    }


    @Override
    public void run() {
        parent.listener.view.removeAllViews();

    }
}
