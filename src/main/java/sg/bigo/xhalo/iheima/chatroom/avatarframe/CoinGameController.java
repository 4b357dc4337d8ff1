package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.talriria.iheima.chatroomgame.ChatRoomGameConstants;
import sg.bigo.talriria.iheima.chatroomgame.coingame.BetAction;
import sg.bigo.talriria.iheima.chatroomgame.coingame.CoinGameStatus;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumActionIdCoinGame;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumCoinResult;
import sg.bigo.xhalo.iheima.chatroom.listener.DeleteBuddyCallbackAdapter;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.game.GamePlayerActionListener;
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
                    applyStatus(extraInfo);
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
    /** Coins one tap on a face bets. */
    private static final int BET_COINS = 1;
    /** Coins on head and tail: all players' (from the round's status) and this user's own. */
    private final int[] allChips = new int[2];
    private final int[] myChips = new int[2];
    /** The face the last round showed (EnumCoinResult). */
    private int lastResult = EnumCoinResult.NONE;

    public int getOtherHeadChipNum() {
        return Math.max(0, allChips[EnumCoinResult.HEAD] - myChips[EnumCoinResult.HEAD]);
    }

    public int getMyHeadChipNum() {
        return myChips[EnumCoinResult.HEAD];
    }

    public int getOtherTailChipNum() {
        return Math.max(0, allChips[EnumCoinResult.TAIL] - myChips[EnumCoinResult.TAIL]);
    }

    public int getMyTailChipNum() {
        return myChips[EnumCoinResult.TAIL];
    }

    public int getLastResult() {
        return lastResult;
    }

    /** The owner starts the next round; the chips of the last round are cleared. */
    public void startGame() {
        sendAction(EnumActionIdCoinGame.START_NEXT_ROUND, null, -1);
    }

    public void betOnHead() {
        bet(EnumCoinResult.HEAD);
    }

    public void betOnTail() {
        bet(EnumCoinResult.TAIL);
    }

    /** The round's countdown ended on screen: its result is fetched. */
    public void onCountDownEnd() {
        pullGameResult();
    }

    private void bet(int face) {
        BetAction action = new BetAction();
        action.betResult = face;
        action.betCoins = BET_COINS;
        sendAction(EnumActionIdCoinGame.BET, action.toJsonString(), face);
    }

    /** Sends a player action of the room's coin game; a bet that the server takes is counted as mine. */
    private void sendAction(final int actionId, String json, final int face) {
        long roomId = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
        try {
            RoomGameOutlet.fetchGameRecords(roomId, roomId, ChatRoomGameConstants.GAME_TYPE, actionId, 0, json,
                    new GamePlayerActionListener.Stub() {
                @Override
                public void onPlayerAction(long gid, long chatId, int gameType, int action, int position, int resCode, String jsonInfo) {
                    if (resCode != 0) {
                        return;
                    }
                    if (actionId == EnumActionIdCoinGame.BET) {
                        myChips[face] += BET_COINS;
                        allChips[face] += BET_COINS;
                    } else {
                        java.util.Arrays.fill(myChips, 0);
                        java.util.Arrays.fill(allChips, 0);
                    }
                    for (DeleteBuddyCallbackAdapter l : listeners) {
                        l.showGameLoadingView();
                    }
                }

                @Override
                public void onActionResult(int errorCode) {
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** The round's status (extraInfo of a status answer): the coins on each face and the last face. */
    private void applyStatus(String extraInfo) {
        CoinGameStatus status = CoinGameStatus.fromJson(extraInfo);
        if (status == null) {
            return;
        }
        for (int i = 0; i < 2 && i < status.betCoin.size(); i++) {
            allChips[i] = status.betCoin.get(i);
        }
        lastResult = status.preResult;
    }
}
