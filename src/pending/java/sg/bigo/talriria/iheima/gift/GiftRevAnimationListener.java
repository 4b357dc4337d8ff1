/*
 * Implements the nineoldandroids animator listener interface for a GiftRevHolder, supplying empty
 * bodies for all four callbacks.
 */
package sg.bigo.talriria.iheima.gift;

import com.nineoldandroids.animation.Animator;

/**
 * Holds its holder, but every animation event is ignored.
 */
class GiftRevAnimationListener implements Animator.AnimatorListener {
    
    /**
     * Assigned once by the constructor; none of the callbacks below reads it, so a null holder
     * causes no failure here.
     */
    final GiftRevHolder owner;

    GiftRevAnimationListener(GiftRevHolder giftrevholder) {
        super();
        owner = giftrevholder;
    }

    @Override
    public void onAnimationCancel(Animator aanimator) {
    }

    @Override
    public void onAnimationEnd(Animator aanimator) {
    }

    @Override
    public void onAnimationRepeat(Animator aanimator) {
    }

    @Override
    public void onAnimationStart(Animator aanimator) {
    }
}
