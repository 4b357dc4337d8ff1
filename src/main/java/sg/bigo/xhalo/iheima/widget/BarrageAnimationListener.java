/*
 * Forwards a barrage animation's start and end to the container's listener, passing the container
 * rather than the animation; repeat events are ignored.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.animation.Animation;

class BarrageAnimationListener implements Animation.AnimationListener {
    
    final BarrageContainer container;

    BarrageAnimationListener(BarrageContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        container.listener.onBarrageStart(container);
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        container.listener.onBarrageEnd(container);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
}
