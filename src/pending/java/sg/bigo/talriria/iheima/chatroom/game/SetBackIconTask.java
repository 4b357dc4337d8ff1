/*
 * Runnable that puts the view's result icon URI back on its animation view, which it reaches
 * through the StopAnimationTask that posted it.
 */
package sg.bigo.talriria.iheima.chatroom.game;

class SetBackIconTask implements Runnable {
    final StopAnimationTask parent;

    public SetBackIconTask(StopAnimationTask stopAnimationTask) {
        this.parent = stopAnimationTask;
    }

    @Override
    public void run() {
        parent.listener.view.animationView.setImageURI(parent.listener.view.resultIconUri);

    }
}
