/*
 * Forwards group chat requests (sending messages, fetching history, members and status) to the
 * game manager from YYGlobals, and hands each reply back to the caller on the Android main thread.
 * Every request method follows one path: fetch the manager, return quietly if it is null, then
 * give the service a new Stub that wraps the caller's callback. When the service calls that Stub,
 * it posts a Runnable to the shared main-looper Handler, and the Runnable passes the same
 * arguments to the caller's callback if one was given. A RemoteException while issuing a request
 * is printed and swallowed, so no callback fires for that request.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.game.IGameManager;
import sg.bigo.xhalolib.sdk.module.game.GroupHistoryACallback;
import sg.bigo.xhalolib.sdk.module.game.GroupHistoryBCallback;
import sg.bigo.xhalolib.sdk.module.game.GroupMembersCallback;
import sg.bigo.xhalolib.sdk.module.game.GroupMessageListener;
import sg.bigo.xhalolib.sdk.module.game.GroupStatusCallback;
import sg.bigo.xhalolib.sdk.module.game.SendGroupMessageCallback;

public final class GroupMessageOutlet {
    /**
     * Created once at class load on the main Looper and shared by every request method. Each
     * posted reply therefore runs on the UI thread, in posting order, whatever thread the service
     * used to deliver it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This static list is shared by all callers, and ArrayList has no locking of its own.
     */
    private static List<GroupMessageListener> listeners = new ArrayList<>();
    private static boolean initialized = false;

    /**
     * Sends a group message through the manager's sendGroupMessage and reports the outcome through
     * onSuccess or onFailure on callback. A null callback is allowed: the reply is still posted,
     * and the Runnable drops it. If the manager is null the method returns without ever calling
     * the callback, so a caller cannot tell that case from a request still pending.
     */
    public static void sendGroupMessage(final long cipher, final long destUid, final int serviceid, final int msgType, final int gameId, final String xml, final SendGroupMessageCallback callback) throws YYServiceUnboundException {
        // Only RemoteException is caught in this method; YYServiceUnboundException is declared in
        // the throws clause and reaches the caller.
        IGameManager mgr = YYGlobals.getGameManager();
        if (mgr == null) {
            return;
        }
        try {
            // The anonymous Stub is what the service calls back. It captures callback as a final
            // local, so the posted Runnables can still reach it after this method has returned.
            mgr.sendGroupMessage(cipher, destUid, serviceid, msgType, gameId, xml, new SendGroupMessageCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.game.SendGroupMessageCallback
                public final void onSuccess(final long uid, final long sid, final int appid, final int topcid, final int subcid, final int res, final String groupname) {
                    // Posting instead of calling directly moves the reply onto the main thread.
                    // The reply values are captured as final parameters, so each Runnable delivers
                    // exactly the values of its own reply.
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            // The null check runs at delivery time inside the Runnable, so passing
                            // a null callback just discards the result.
                            if (callback != null) {
                                try {
                                    // The caller's callback has the same remote interface type as
                                    // the Stub, so its methods declare RemoteException. Here that
                                    // exception is caught and printed on the main thread and never
                                    // goes back to the service.
                                    callback.onSuccess(uid, sid, appid, topcid, subcid, res, groupname);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.game.SendGroupMessageCallback
                public final void onFailure(final int code) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    // The failure code is passed through unchanged; this class
                                    // gives it no meaning.
                                    callback.onFailure(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // Reached when the request cannot be handed to the service. The exception is only
            // printed, and callback is never invoked for this request.
            e.printStackTrace();
        }
    }

    /**
     * Uses the same wrapping and main-thread delivery as sendGroupMessage. The only difference in
     * this code is that the request goes to the manager's sendGroupMessageAsync, so any difference
     * in timing comes from the manager.
     */
    public static void sendGroupMessageAsync(final long cipher, final long destUid, final int serviceid, final int msgType, final int gameId, final String xml, final SendGroupMessageCallback callback) throws YYServiceUnboundException {
        IGameManager mgr = YYGlobals.getGameManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.sendGroupMessageAsync(cipher, destUid, serviceid, msgType, gameId, xml, new SendGroupMessageCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.game.SendGroupMessageCallback
                public final void onSuccess(final long uid, final long sid, final int appid, final int topcid, final int subcid, final int res, final String groupname) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onSuccess(uid, sid, appid, topcid, subcid, res, groupname);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.game.SendGroupMessageCallback
                public final void onFailure(final int code) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onFailure(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the manager for group history keyed by cid and gameid. The reply arrives as
     * onHistory(seqBegin, seqEnd, count, gameId) or as onFailure(code), each on the main thread.
     * The four values are forwarded unchanged, with no check that nSeqBegin is not above nSeqEnd
     * or that nCnt matches the range.
     */
    public static void fetchGroupHistoryA(long cid, int gameid, final GroupHistoryACallback callback) throws YYServiceUnboundException {
        IGameManager mgr = YYGlobals.getGameManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.fetchGroupHistoryA(cid, gameid, new GroupHistoryACallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.game.GroupHistoryACallback
                public final void onHistory(final long nSeqBegin, final long nSeqEnd, final int nCnt, final int nGameID) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onHistory(nSeqBegin, nSeqEnd, nCnt, nGameID);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.game.GroupHistoryACallback
                public final void onFailure(final int code) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onFailure(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors fetchGroupHistoryA but uses the manager's fetchGroupHistoryB and a
     * GroupHistoryBCallback. The reply shape is the same: begin and end sequence, count and game
     * id, or a failure code.
     */
    public static void fetchGroupHistoryB(long cid, int gameid, final GroupHistoryBCallback callback) throws YYServiceUnboundException {
        IGameManager mgr = YYGlobals.getGameManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.fetchGroupHistoryB(cid, gameid, new GroupHistoryBCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.game.GroupHistoryBCallback
                public final void onHistory(final long nSeqBegin, final long nSeqEnd, final int nCnt, final int nGameID) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onHistory(nSeqBegin, nSeqEnd, nCnt, nGameID);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.game.GroupHistoryBCallback
                public final void onFailure(final int code) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onFailure(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the members of a group. The member data comes back as one xml string, which is
     * forwarded without parsing, together with the reply's own destUid, cipher, result and service
     * id.
     */
    public static void fetchGroupMembers(long cipher, long destUid, int serviceid, final GroupMembersCallback callback) throws YYServiceUnboundException {
        IGameManager mgr = YYGlobals.getGameManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.fetchGroupMembers(cipher, destUid, serviceid, new GroupMembersCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.game.GroupMembersCallback
                public final void onMembers(final long replyDestUid, final long replyCipher, final int res, final int replyServiceId, final String xml) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onMembers(replyDestUid, replyCipher, res, replyServiceId, xml);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.game.GroupMembersCallback
                public final void onFailure(final int code) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onFailure(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the state of group gid, passing status as a single byte. The ten-field reply
     * reaches onStatus on the main thread, with sequence starts, counts and expire forwarded as
     * received.
     */
    public static void fetchGroupStatus(long gid, byte status, final GroupStatusCallback callback) throws YYServiceUnboundException {
        IGameManager mgr = YYGlobals.getGameManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.fetchGroupStatus(gid, status, new GroupStatusCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.game.GroupStatusCallback
                public final void onStatus(final long replyGid, final byte replyStatus, final long clientCID, final int groupid, final int appid, final int expire, final long nPubSeqBegin, final int nPubCnt, final long nPrivSeqBegin, final String groupname) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onStatus(replyGid, replyStatus, clientCID, groupid, appid, expire, nPubSeqBegin, nPubCnt, nPrivSeqBegin, groupname);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.game.GroupStatusCallback
                public final void onFailure(final int code) {
                    GroupMessageOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onFailure(code);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one entry from the shared static list. A null argument returns early, and a listener
     * not in the list leaves the list unchanged because List.remove just returns false. Only the
     * first equal entry is removed, so a listener added twice remains once.
     */
    public static void removeListener(GroupMessageListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        listeners.remove(listener);
    }
}
