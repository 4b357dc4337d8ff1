package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.talriria.iheima.chatroomgame.ChatRoomGameConstants;
import sg.bigo.talriria.iheima.chatroomgame.coingame.BetAction;
import sg.bigo.talriria.iheima.chatroomgame.coingame.CoinGameStatus;
import sg.bigo.talriria.iheima.chatroomgame.coingame.CoinGameStatusStruct;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumActionIdCoinGame;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumCoinResult;
import sg.bigo.talriria.iheima.chatroomgame.coingame.EnumStatusCoinGame;
import sg.bigo.talriria.iheima.chatroomgame.coingame.MyCoinGameStatus;
import sg.bigo.xhalo.iheima.chatroom.listener.DeleteBuddyCallbackAdapter;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.game.ExitGameListener;
import sg.bigo.xhalolib.sdk.module.game.GamePlayerActionListener;
import sg.bigo.xhalolib.sdk.module.game.GameSnapshotListener;
import sg.bigo.xhalolib.sdk.module.game.GameStatusListener;
import sg.bigo.xhalolib.sdk.module.game.GroupMessageListener;
import sg.bigo.xhalolib.sdk.module.game.RoomGameEventListener;
import sg.bigo.xhalolib.sdk.module.game.StartGameListener;
import sg.bigo.xhalolib.sdk.outlet.RoomGameOutlet;

/**
 * The room's coin game (DeleteBuddyCallbackAdapter is the game screen callback). The owner opens the game, which
 * starts its first round (StartGameReq), and starts each next one (a player action); the players bet on head or
 * tail (a player action) while the round's countdown runs; then the coin falls. What the room's game server tells
 * (its pushes, GameStatusChangedNotify, through RoomGameOutlet) and the room's snapshot set the state that the
 * screens show: game mode, the round and its countdown, the chips on each face and the face the coin fell on
 * (getGameResult and getLastResult: EnumCoinResult, NONE when the round had no result).
 */
public class CoinGameController extends RoomBaseController {
    public static final int RESULT_NONE = -1;
    /** The game server's refusal of a bet the player's coins cannot pay (the servers' not-enough-money code). */
    public static final int RES_NOT_ENOUGH_COINS = 502;

    /** Game messages of the room's group; none are listened to until a game registers one. */
    public GroupMessageListener messageListener;

    private final CopyOnWriteArrayList<DeleteBuddyCallbackAdapter> listeners = new CopyOnWriteArrayList<>();
    /** The room's game as its server last told it. */
    private CoinGameStatusStruct state = newState();
    private int currentGame = -1;
    private int gameResult = RESULT_NONE;
    /** A round is on the screens: started and its result not yet shown. */
    private boolean running;
    /** Coins one tap on a face bets. */
    private static final int BET_COINS = 1;
    /** Coins on head and tail: all players' (from the round's status) and this user's own. */
    private final int[] allChips = new int[2];
    private final int[] myChips = new int[2];
    /** The face the last round showed (EnumCoinResult). */
    private int lastResult = EnumCoinResult.NONE;

    /** The game server's news of the room's game, on the main thread. */
    private final RoomGameEventListener events = new RoomGameEventListener.Stub() {
        @Override
        public void onRoomGameEvent(long gid, long chatRoomId, int gameType, int gameStatus, int action, int fromUid,
                                    int toUid, int position, int round, List<Integer> players, long timestamp, String jsonInfo) {
            apply(chatRoomId, gameType, gameStatus, round, jsonInfo);
        }
    };

    private static CoinGameStatusStruct newState() {
        CoinGameStatusStruct s = new CoinGameStatusStruct();
        s.status = EnumStatusCoinGame.NOTINIT;
        return s;
    }

    /** A screen of the room: from the first on, the game's news is heard, and the game's state is pulled. */
    public void addListener(DeleteBuddyCallbackAdapter listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            RoomGameOutlet.addGameEventListener(events);
            refresh();
        }
    }

    public void removeListener(DeleteBuddyCallbackAdapter listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            RoomGameOutlet.removeGameEventListener(events);
        }
    }

    /** A room is set up: nothing is known of its game yet. */
    @Override
    public void clearTargets() {
        super.clearTargets();
        forget();
    }

    private void forget() {
        state = newState();
        running = false;
        currentGame = -1;
        gameResult = RESULT_NONE;
        lastResult = EnumCoinResult.NONE;
        Arrays.fill(allChips, 0);
        Arrays.fill(myChips, 0);
    }

    /** The game of the room the user is in: what was known of another room's is forgotten. */
    private CoinGameStatusStruct current() {
        long roomId = roomId();
        if (state.roomId != roomId) {
            forget();
            state.roomId = roomId;
        }
        return state;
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

    /** The owner closes the room's game (ExitGameReq); the server tells the room. */
    public void stopGame() {
        running = false;
        if (current().status != EnumStatusCoinGame.NOTINIT) {
            try {
                RoomGameOutlet.requestGameConfig(roomId(), ChatRoomGameConstants.GAME_TYPE, new ExitGameListener.Stub() {
                    @Override
                    public void onExit(long gid, int gameStatus, int resCode, String extraInfo) {
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        for (DeleteBuddyCallbackAdapter l : listeners) {
            l.onCoinGameStop();
        }
    }

    /** A won round: this user's bets and earnings are fetched again. */
    public void handleWin() {
        refreshGameState();
    }

    /** The room's game as it stands (its snapshot): a result that did not come is read from it. */
    public void pullGameResult() {
        final long roomId = roomId();
        try {
            RoomGameOutlet.requestGameSettle(roomId, (byte) ChatRoomGameConstants.GAME_TYPE, new GameSnapshotListener.Stub() {
                @Override
                public void onSnapshot(long gid, byte appId, int gameType, int gameStatus, int round, int currentUid,
                                       List<Integer> players, List<Integer> positions, long timestamp, String jsonInfo) {
                    apply(roomId, gameType, gameStatus, round, jsonInfo);
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /** This user's own bets in the round (GameGetMyStatusReq). */
    public void refreshGameState() {
        long roomId = roomId();
        try {
            RoomGameOutlet.requestGameResult(roomId, roomId, ChatRoomGameConstants.GAME_TYPE, new GameStatusListener.Stub() {
                @Override
                public void onStatus(long gid, long chatRoomId, int gameType, int myStatus, String extraInfo) {
                    MyCoinGameStatus mine = MyCoinGameStatus.fromJson(extraInfo);
                    if (mine == null || chatRoomId != roomId()) {
                        return;
                    }
                    for (int i = 0; i < 2; i++) {
                        myChips[i] = i < mine.myBet.size() ? mine.myBet.get(i) : 0;
                    }
                    for (DeleteBuddyCallbackAdapter l : listeners) {
                        l.showGameLoadingView();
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

    /** On entering and after a reconnect: the game's state and this user's bets. */
    public void refresh() {
        pullGameResult();
        refreshGameState();
    }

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

    /** The owner's start: the game opens with its first round, or (open already) the next round starts. */
    public void startGame() {
        if (current().status != EnumStatusCoinGame.NOTINIT) {
            sendAction(EnumActionIdCoinGame.START_NEXT_ROUND, null, -1);
            return;
        }
        final long roomId = roomId();
        try {
            RoomGameOutlet.requestGameRoomInfo(roomId, ChatRoomGameConstants.GAME_TYPE, new StartGameListener.Stub() {
                @Override
                public void onStartGame(long gid, int gameStatus, int resCode, String extraInfo) {
                    // open: the next start is the next round; the round itself comes with the server's news
                    state.status = gameStatus;
                }

                @Override
                public void onStartResult(int errorCode) {
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void betOnHead() {
        bet(EnumCoinResult.HEAD);
    }

    public void betOnTail() {
        bet(EnumCoinResult.TAIL);
    }

    /** The round's countdown ended on screen: the coin flips until its result comes. */
    public void onCountDownEnd() {
        if (running) {
            for (DeleteBuddyCallbackAdapter l : listeners) {
                l.startGameTimer();
            }
        }
    }

    private void bet(int face) {
        BetAction action = new BetAction();
        action.betResult = face;
        action.betCoins = BET_COINS;
        sendAction(EnumActionIdCoinGame.BET, action.toJsonString(), face);
    }

    /** Sends a player action of the room's coin game; a bet that the server takes is counted as mine. */
    private void sendAction(final int actionId, String json, final int face) {
        long roomId = roomId();
        try {
            RoomGameOutlet.fetchGameRecords(roomId, roomId, ChatRoomGameConstants.GAME_TYPE, actionId, face, json,
                    new GamePlayerActionListener.Stub() {
                @Override
                public void onPlayerAction(long gid, long chatId, int gameType, int action, int position, int resCode, String jsonInfo) {
                    if (actionId == EnumActionIdCoinGame.BET) {
                        myChips[face] += BET_COINS;
                        for (DeleteBuddyCallbackAdapter l : listeners) {
                            l.showGameLoadingView();
                        }
                    }
                }

                @Override
                public void onActionResult(int errorCode) {
                    if (errorCode == RES_NOT_ENOUGH_COINS) {
                        for (DeleteBuddyCallbackAdapter l : listeners) {
                            l.showNotEnoughCoinDialog();
                        }
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The room's game as its server tells it: game mode follows whether a game is open; a round that starts shows
     * its countdown, a bet the chips, a result the coin's face (after the result's animation time) on each screen
     * that watched the round.
     */
    private void apply(long roomId, int gameType, int gameStatus, int round, String json) {
        if (roomId != roomId()) {
            return;
        }
        boolean wasOpen = current().status != EnumStatusCoinGame.NOTINIT;
        boolean open = gameStatus != EnumStatusCoinGame.NOTINIT;
        boolean newRound = gameStatus == EnumStatusCoinGame.PLAYING && (!running || round != state.gameRoundId);
        CoinGameStatus status = CoinGameStatus.fromJson(json);
        state.gameType = gameType;
        state.status = gameStatus;
        state.gameRoundId = round;
        state.gameStatus = status;
        state.countDown = status != null ? status.countDownLeftTime : 0;
        state.statusTime = System.currentTimeMillis();
        if (newRound) {
            Arrays.fill(myChips, 0);
        }
        Arrays.fill(allChips, 0);
        if (status != null) {
            for (int i = 0; i < 2 && i < status.betCoin.size(); i++) {
                allChips[i] = status.betCoin.get(i);
            }
            lastResult = gameStatus == EnumStatusCoinGame.RESULT ? status.result : status.preResult;
        }
        if (open != wasOpen) {
            for (DeleteBuddyCallbackAdapter l : listeners) {
                if (!open) {
                    l.stopGameTimer();
                }
                l.onGameModeChanged(open);
            }
        }
        if (newRound) {
            running = true;
            currentGame = gameType;
            gameResult = RESULT_NONE;
            for (DeleteBuddyCallbackAdapter l : listeners) {
                l.onCoinGameStart();
                l.startGameCountDown(state.countDown);
            }
        } else if (gameStatus == EnumStatusCoinGame.RESULT && running) {
            gameResult = status != null ? status.result : EnumCoinResult.NONE;
            for (DeleteBuddyCallbackAdapter l : listeners) {
                l.startGameTimer();
            }
            // the coin flips for the result's animation time, then falls on its face
            final int settled = round;
            mainHandler.postDelayed(() -> {
                if (running && state.gameRoundId == settled && state.status == EnumStatusCoinGame.RESULT) {
                    for (DeleteBuddyCallbackAdapter l : listeners) {
                        l.onCoinGameEvent(gameType);
                    }
                    running = false;
                }
            }, status != null ? status.resultAnimTime * 1000L : 0);
        } else if (gameStatus != EnumStatusCoinGame.PLAYING) {
            running = false;
        }
        for (DeleteBuddyCallbackAdapter l : listeners) {
            l.showGameLoadingView();
            if (gameStatus != EnumStatusCoinGame.PLAYING) {
                l.onCoinGameStop();
            }
        }
    }

    private static long roomId() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
    }
}
