/* Stands in for the maker's animation library (sg.bigo.animation, no file in the first commit): an animation player
 * and the listener of its run. */
package sg.bigo.animation.base;

public interface AnimationPlayer {
    interface PullDoneListener {
        void onAnimationPrepared();

        void onAnimationFinished();

        void onAnimationError();
    }
}
