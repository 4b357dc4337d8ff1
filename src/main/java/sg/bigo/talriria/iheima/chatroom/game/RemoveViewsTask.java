/*
 * Runnable that removes every child view from the given CoinGameResultAnimationView when it runs,
 * so the clearing can be posted to a handler.
 */
package sg.bigo.talriria.iheima.chatroom.game;

class RemoveViewsTask implements Runnable {
    final CoinGameResultAnimationView view;

    public RemoveViewsTask(CoinGameResultAnimationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.removeAllViews();

    }
}
