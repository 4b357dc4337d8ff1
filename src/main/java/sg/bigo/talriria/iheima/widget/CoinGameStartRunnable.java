/*
 * Starts a countdown by posting a new CoinGameCountdownRunnable, tied to this runnable, to the
 * owner view's handler.
 */
package sg.bigo.talriria.iheima.widget;


class CoinGameStartRunnable implements Runnable {
    
    final ChatRoomCoinGameView owner;

    CoinGameStartRunnable(ChatRoomCoinGameView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.post(new CoinGameCountdownRunnable(this));
    }
}
