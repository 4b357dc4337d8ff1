/*
 * Runs one tick of the coin game countdown: while the count is zero or more it shows the count,
 * decrements it and reposts the owner's countDownTask one second later. Once the count drops below
 * zero it shows the restart or wait state, depending on whether the game can be played, and
 * reports the end to the controller.
 */
package sg.bigo.talriria.iheima.widget;

import sg.bigo.xhalolib.sdk.util.HandlerHolder;

class CoinGameCountdownRunnable implements Runnable {
    
    final CoinGameStartRunnable owner;

    CoinGameCountdownRunnable(CoinGameStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.remainingCountDown < 0) {
            if (owner.owner.canPlayCoinGame()) {
                owner.owner.showRestartState();
            } else {
                owner.owner.showWaitState();
            }
            owner.owner.getCoinGameCtrl().onCountDownEnd();
        } else {
            owner.owner.countDownTimeText.setText(owner.owner.remainingCountDown + "s");
            owner.owner.remainingCountDown--;
            // Removing the callback first leaves exactly one pending copy of countDownTask on the
            // shared handler after the repost.
            HandlerHolder.getHandler().removeCallbacks(owner.owner.countDownTask);
            HandlerHolder.getHandler().postDelayed(owner.owner.countDownTask, 1000);
        }
    }
}
