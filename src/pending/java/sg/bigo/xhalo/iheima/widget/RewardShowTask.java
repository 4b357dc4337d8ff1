/*
 * Runnable that makes the reward view's gift view visible and then starts its show animation on
 * that view.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

class RewardShowTask implements Runnable {
    final RewardStartListener owner;

    RewardShowTask(RewardStartListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.giftView.setVisibility(View.VISIBLE);
        owner.view.giftView.startAnimation(owner.view.showAnimation);
    }
}
