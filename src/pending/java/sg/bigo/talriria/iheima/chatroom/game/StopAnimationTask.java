/*
 * Stops the animatable, then posts two tasks on the view's own handler: one that restores the
 * result icon at once and one that clears the views 1.5 seconds later.
 */
package sg.bigo.talriria.iheima.chatroom.game;

import android.graphics.drawable.Animatable;

class StopAnimationTask implements Runnable {
    final AnimatedImageListener listener;
    final Animatable animatable;

    public StopAnimationTask(AnimatedImageListener animatedImageListener, Animatable animatable) {

        this.listener = animatedImageListener;
        this.animatable = animatable;
    }

    @Override
    public void run() {
        this.animatable.stop();

        listener.view.handler.post(new SetBackIconTask(this));

        // With the one-second delay before this task runs, the views clear about 2.5 seconds after
        // the animation started.
        listener.view.handler.postDelayed(new ClearViewTask(this), 1500);


    }
}
