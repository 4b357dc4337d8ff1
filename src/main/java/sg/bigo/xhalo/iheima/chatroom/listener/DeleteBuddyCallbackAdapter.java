package sg.bigo.xhalo.iheima.chatroom.listener;

/**
 * Told of the coin game of the room: game mode, loading, timers, rounds and a bet the user cannot
 * pay.
 */
public interface DeleteBuddyCallbackAdapter {
    void onGameModeChanged(boolean mode);

    void showGameLoadingView();

    void startGameTimer();

    void stopGameTimer();

    void onCoinGameEvent(int gametype);

    void onCoinGameStart();

    void onCoinGameStop();

    void startGameCountDown(int countDown);

    void showNotEnoughCoinDialog();
}
