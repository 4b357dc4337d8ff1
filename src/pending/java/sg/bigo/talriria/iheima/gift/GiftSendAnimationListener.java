/*
 * Reacts to the send animation by showing the panel of the send view once the animation finishes.
 */
package sg.bigo.talriria.iheima.gift;

import com.nineoldandroids.animation.Animator;

class GiftSendAnimationListener implements Animator.AnimatorListener {
    
    final GiftSendHolder owner;

    GiftSendAnimationListener(GiftSendHolder giftsendholder) {
        super();
        owner = giftsendholder;
    }

    @Override
    public void onAnimationCancel(Animator aanimator) {
    }

    @Override
    public void onAnimationEnd(Animator aanimator) {
    	// The panel is shown only at the end, so it does not appear mid-animation; a cancel does
    	// nothing here.
    	owner.sendView.panel.show(1, true);
    }

    @Override
    public void onAnimationRepeat(Animator aanimator) {
    }

    @Override
    public void onAnimationStart(Animator aanimator) {
    }
}
