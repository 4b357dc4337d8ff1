package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalo.iheima.chatroom.listener.DeleteBuddyCallbackAdapter;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.game.GameStatusListener;
import sg.bigo.xhalolib.sdk.module.game.GroupMessageListener;
import sg.bigo.xhalolib.sdk.outlet.RoomGameOutlet;

/**
 * The room's coin game: which game runs, its last result (0 won, 1 lost, -1 none yet) and the
 * screens that show it (DeleteBuddyCallbackAdapter is the game screen callback).
 */
public class CoinGameController extends RoomBaseController {
    public static final int RESULT_NONE = -1;

    /** Game messages of the room's group; none are listened to until a game registers one. */
    public GroupMessageListener messageListener;

    private final CopyOnWriteArrayList<DeleteBuddyCallbackAdapter> listeners = new CopyOnWriteArrayList<>();
    private int currentGame = -1;
    private int gameResult = RESULT_NONE;
    private boolean running;

    public void addListener(DeleteBuddyCallbackAdapter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DeleteBuddyCallbackAdapter listener) {
        listeners.remove(listener);
    }

    /** A game of the given type started in the room. */
    public void startGame(int gameType) {
        currentGame = gameType;
        gameResult = RESULT_NONE;
        running = true;
        for (DeleteBuddyCallbackAdapter l : listeners) {
            l.onCoinGameStart();
        }
    }

    public boolean isPlaying() {
        return running;
    }

    public boolean isCurrentGame(int gameType) {
        return running && currentGame == gameType;
    }

    public void finishGame(int gameType) {
        if (currentGame == gameType) {
            running = false;
        }
    }

    public int getGameResult() {
        return gameResult;
    }

    /** Stops the running game and tells the screens. */
    public void stopGame() {
        running = false;
        currentGame = -1;
        for (DeleteBuddyCallbackAdapter l : listeners) {
            l.onCoinGameStop();
        }
    }

    /** A won round: the result is consumed and the game state fetched again. */
    public void handleWin() {
        gameResult = RESULT_NONE;
        refreshGameState();
    }

    /** Asks the service for the state of the room's game; the answer sets the result. */
    public void pullGameResult() {
        long roomId = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
        try {
            RoomGameOutlet.requestGameResult(roomId, 0L, 0, new GameStatusListener.Stub() {
                @Override
                public void onStatus(long gid, long chatRoomId, int gameType, int myStatus, String extraInfo) {
                    if (gameType == currentGame) {
                        gameResult = myStatus;
                        for (DeleteBuddyCallbackAdapter l : listeners) {
                            l.onCoinGameEvent(gameType);
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void refreshGameState() {
        pullGameResult();
    }

    /** After a reconnect: fetch the state of a game that still runs. */
    public void refresh() {
        if (running) {
            pullGameResult();
        }
    }
}
