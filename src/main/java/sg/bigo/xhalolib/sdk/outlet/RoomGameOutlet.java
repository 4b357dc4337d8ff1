/*
 * Static entry points through which app code reaches the service's IRoomGameManager. Each request
 * method takes the manager from YYGlobals and does nothing when it is null. Otherwise it passes
 * the app's listener wrapped in a forwarder stub, whose replies come back on the main thread
 * through mainHandler; a RemoteException is printed and dropped. Broadcast events take a separate
 * path: addGameEventListener installs one GameEventListenerForwarder with setClient, and each
 * event it receives is replayed to every listener in gameEventListeners.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.game.ExitGameListener;
import sg.bigo.xhalolib.sdk.module.game.IRoomGameManager;
import sg.bigo.xhalolib.sdk.module.game.GamePlayerActionListener;
import sg.bigo.xhalolib.sdk.module.game.GameSnapshotListener;
import sg.bigo.xhalolib.sdk.module.game.GameStatusListener;
import sg.bigo.xhalolib.sdk.module.game.RoomGameEventListener;
import sg.bigo.xhalolib.sdk.module.game.StartGameListener;

/**
 * 游戏外接口类
 *
 */
public class RoomGameOutlet {

    /**
     * Bound to the main looper; the Game forwarder stubs post their tasks here, so the wrapped
     * listeners run on the main thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A plain ArrayList with no locking, iterated by GameBroadcastTask.run on the main thread. A
     * change made during that loop, from another thread or from inside a listener's
     * onRoomGameEvent, can throw ConcurrentModificationException.
     */
    static List<RoomGameEventListener> gameEventListeners = new ArrayList();
    /**
     * Set to true only after setClient succeeds, and cleared by onServiceDisconnected so that a
     * later addGameEventListener installs the client again.
     */
    private static boolean callbackRegistered = false;

    /**
     * Sends the request through the manager's startGame and wraps the listener in a
     * GameEventForwarder. A YYServiceUnboundException from getRoomGameManager reaches the caller,
     * while a null manager silently skips the call.
     */
    public static void fetchGameRecords(long gameId, long recordId, int recordType, int subType,
        int offset, String tag, GamePlayerActionListener listener) throws YYServiceUnboundException {
        IRoomGameManager gameManager = YYGlobals.getRoomGameManager();
        if (gameManager != null) {
            try {
                gameManager.startGame(gameId, recordId, recordType, subType, offset, tag, new GameEventForwarder(listener));
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Same pattern through resumeGame; replies come back through a GameRecordForwarder.
     */
    public static void fetchGameRecordPage(long gameId, long roundId, int recordType,
        int playerUid, int pageNo, String tag, GamePlayerActionListener listener) throws YYServiceUnboundException {
        IRoomGameManager gameManager = YYGlobals.getRoomGameManager();
        if (gameManager != null) {
            try {
                gameManager.resumeGame(gameId, roundId, recordType, playerUid, pageNo, tag, new GameRecordForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a GameInfoForwarder via registerListener; start replies reach the
     * StartGameListener on the main thread.
     */
    public static void requestGameRoomInfo(long gameId, int index, StartGameListener listener) throws YYServiceUnboundException {
        IRoomGameManager gameManager = YYGlobals.getRoomGameManager();
        if (gameManager != null) {
            try {
                gameManager.registerListener(gameId, index, new GameInfoForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a GameConfigForwarder via registerExitListener; exit replies reach the
     * ExitGameListener on the main thread.
     */
    public static void requestGameConfig(long gameId, int index, ExitGameListener listener) throws YYServiceUnboundException {
        IRoomGameManager gameManager = YYGlobals.getRoomGameManager();
        if (gameManager != null) {
            try {
                gameManager.registerExitListener(gameId, index, new GameConfigForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a GameResultForwarder via registerStatusListener with the given room, table and
     * seat count.
     */
    public static void requestGameResult(long roomId, long tableId, int seatSize, GameStatusListener listener) throws YYServiceUnboundException {
        IRoomGameManager gameManager = YYGlobals.getRoomGameManager();
        if (gameManager != null) {
            try {
                gameManager.registerStatusListener(roomId, tableId, seatSize, new GameResultForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers a GameSnapshotListener wrapped in a GameSettleForwarder via
     * registerSnapshotListener.
     */
    public static void requestGameSettle(long uid, byte pos, GameSnapshotListener listener) throws YYServiceUnboundException {
        IRoomGameManager gameManager = YYGlobals.getRoomGameManager();
        if (gameManager != null) {
            try {
                gameManager.registerSnapshotListener(uid, pos, new GameSettleForwarder(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installs the broadcast client at most once per service connection. Unlike the request
     * methods, it catches YYServiceUnboundException itself, so addGameEventListener never throws
     * it. An unbound service or a null manager just leaves callbackRegistered false for the next
     * attempt.
     */
    private static void registerServiceCallback() {
        if (!callbackRegistered) {
            IRoomGameManager gameManager;
            try {
                gameManager = YYGlobals.getRoomGameManager();
                if (gameManager == null) {
                    return;
                }
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
                return;
            }
            try {
                gameManager.setClient(new GameEventListenerForwarder());
                // Set only after setClient returns, so a failed call leaves the flag false and the
                // next addGameEventListener retries.
                callbackRegistered = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                callbackRegistered = false;
            }
        }
    }

    /** The service went: its game module forgot the client, which the next addGameEventListener installs again. */
    public static void onServiceDisconnected() {
        callbackRegistered = false;
    }

    /**
     * Tries to install the service client first, then stores the listener even if that failed, so
     * the listener starts receiving events once a later call installs the client. A null listener,
     * or one already present by equals, is not added twice.
     */
    public static void addGameEventListener(RoomGameEventListener listener) {
        registerServiceCallback();
        if (!callbackRegistered) {
            LogUtil.d("talriria-app", "roomGameEventListener not init with service.");
        }
        if (listener != null && !gameEventListeners.contains(listener)) {
            gameEventListeners.add(listener);
        }
    }

    /**
     * Removing a null listener, or one not in the list, has no effect.
     */
    public static void removeGameEventListener(RoomGameEventListener listener) {
        if (gameEventListeners != null && listener != null) {
            gameEventListeners.remove(listener);
        }
    }
}
