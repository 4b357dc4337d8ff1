/*
 * Sends red-packet requests (creating a token, querying details, opening a packet, listing room
 * notifications) and registers for pushed events through the red-packet manager from YYGlobals.
 * Each method returns quietly when the manager is null. Otherwise it gives the manager a new Stub
 * whose methods post a Runnable to the shared main-looper Handler, and the Runnable calls the
 * caller's callback, which has the same remote interface type. A RemoteException from the request
 * is printed and swallowed, and so is any RemoteException thrown by the caller's callback on the
 * main thread. queryRedPacketDetail alone holds its callback weakly; the other methods capture it
 * strongly in the Stub.
 */
package sg.bigo.xhalolib.sdk.outlet;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.log.Logger;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.redpacket.GenerateRedPacketCallback;
import sg.bigo.xhalolib.sdk.module.redpacket.RedPacketInfoCallback;
import sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketManager;
import sg.bigo.xhalolib.sdk.module.redpacket.RedPacketNotifyListener;
import sg.bigo.xhalolib.sdk.module.redpacket.RoomRedPacketInfoCallback;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;
import sg.bigo.xhalolib.sdk.protocol.redpacket.UserRedPacketInfo;
import sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener;

public final class RedPacketOutlet {
    /**
     * Main-looper Handler shared by every method here, so all replies reach callers on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks the service to create a red packet for sessionId with the given type, amount, count,
     * videoTime and desc. Success yields the token string through onGenerated, and failure yields
     * a code and description through onError, both on the main thread. A null callback is accepted
     * and turns the reply into a no-op.
     */
    public static void fetchRedPacketToken(final long sessionId, int type, int amount, int count, int videoTime, final String desc, final GenerateRedPacketCallback callback) throws YYServiceUnboundException {
        IRedPacketManager mgr = YYGlobals.getRedPacketManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.fetchRedPacketToken(sessionId, type, amount, count, videoTime, desc, new GenerateRedPacketCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.redpacket.GenerateRedPacketCallback
                public final void onGenerated(final String token) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onGenerated(token);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.redpacket.GenerateRedPacketCallback
                public final void onError(final int errCode, final String errorDesc) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onError(errCode, errorDesc);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // A RemoteException here means the request never reached the service, so neither
            // onGenerated nor onError will run.
            e.printStackTrace();
        }
    }

    /**
     * Queries one red packet by tokenId and token. The callback is held only through a
     * WeakReference, so if nothing else keeps it reachable it can be garbage collected before the
     * reply, and the reply is then dropped without notice. Callers that need the result must keep
     * their own strong reference to the callback.
     */
    public static void queryRedPacketDetail(long tokenId, String token, final RedPacketInfoCallback callback) throws YYServiceUnboundException {
        IRedPacketManager mgr = YYGlobals.getRedPacketManager();
        if (mgr == null) {
            return;
        }
        // Created once before the request, so both Stub methods share this single reference.
        final WeakReference<RedPacketInfoCallback> callbackRef = new WeakReference<>(callback);
        try {
            mgr.queryRedPacketDetail(tokenId, token, new RedPacketInfoCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RedPacketInfoCallback
                public final void onRedPacketInfo(final int redpacketId, final double sumReward, final String sumReceived, final int refundReward, final String senderName, final int totalNum, final int originReward, final List<UserRedPacketInfo> userInfos) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            // The referent is checked at delivery time on the main thread; a
                            // cleared reference ends the Runnable with no result and no error.
                            if (callbackRef == null || callbackRef.get() == null) {
                                return;
                            }
                            Logger.v("TAG", "");
                            try {
                                // All eight reply fields are forwarded in the order received, and
                                // userInfos is handed on as the list object the Stub received.
                                callbackRef.get().onRedPacketInfo(redpacketId, sumReward, sumReceived, refundReward, senderName, totalNum, originReward, userInfos);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RedPacketInfoCallback
                public final void onError(final int rescode, final String desc) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callbackRef == null || callbackRef.get() == null) {
                                return;
                            }
                            try {
                                callbackRef.get().onError(rescode, desc);
                            } catch (RemoteException e) {
                                e.printStackTrace();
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
     * Opens red packet tokenId with content. The listener hears onSuccess, which carries no data,
     * or onResult with a result code and description; the service decides which of the two it
     * sends.
     */
    public static void openRedPacketWithCallback(long tokenId, String content, final ResultWithResInfoListener listener) throws YYServiceUnboundException {
        IRedPacketManager mgr = YYGlobals.getRedPacketManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.openRedPacketWithCallback(tokenId, content, new ResultWithResInfoListener.Stub() {
                @Override // sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener
                public final void onSuccess() throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (listener != null) {
                                try {
                                    listener.onSuccess();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.service.ResultWithResInfoListener
                public final void onResult(final int rescode, final String desc) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (listener != null) {
                                try {
                                    listener.onResult(rescode, desc);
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
     * Fetches room red-packet notifications starting from fromTime. The list is forwarded as
     * received, and a failure arrives as onError with a reason and description.
     */
    public static void fetchRedPacketNotifications(long fromTime, final RoomRedPacketInfoCallback callback) throws YYServiceUnboundException {
        IRedPacketManager mgr = YYGlobals.getRedPacketManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.fetchRedPacketNotifications(fromTime, new RoomRedPacketInfoCallback.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RoomRedPacketInfoCallback
                public final void onNotifications(final List<RedPacketNotification> noties) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onNotifications(noties);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RoomRedPacketInfoCallback
                public final void onError(final int reason, final String desc) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onError(reason, desc);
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
     * Registers one Stub for pushed red-packet events, which stays with the manager; this class
     * keeps no reference to it. The listener interface has three onNotify overloads, told apart by
     * their parameter types, and each is relayed on the main thread to the overload of callback
     * with the same signature.
     */
    public static void registerRedPacketListener(final RedPacketNotifyListener callback) throws YYServiceUnboundException {
        IRedPacketManager mgr = YYGlobals.getRedPacketManager();
        if (mgr == null) {
            return;
        }
        try {
            mgr.registerRedPacketListener(new RedPacketNotifyListener.Stub() {
                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RedPacketNotifyListener
                public final void onNotify(final int type, final int rescode, final long rid, final String token, final int result, final int scene) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onNotify(type, rescode, rid, token, result, scene);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RedPacketNotifyListener
                public final void onNotify(final int type, final long receiveUid, final int sendUid, final int leftNum, final String text, final String packetId) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onNotify(type, receiveUid, sendUid, leftNum, text, packetId);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override // sg.bigo.xhalolib.sdk.module.redpacket.RedPacketNotifyListener
                public final void onNotify(final int type, final long requestId, final String text, final int result, final int seqId, final int scene) throws RemoteException {
                    RedPacketOutlet.mainHandler.post(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            if (callback != null) {
                                try {
                                    callback.onNotify(type, requestId, text, result, seqId, scene);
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

    /** Sends a room red packet: the service answers with its token (the same request as fetchRedPacketToken). */
    public static void sendRedPacket(long roomId, int packetType, int moneyType, int money, int count, String msg, GenerateRedPacketCallback callback) throws YYServiceUnboundException {
        // Replies, the quiet return on a null manager and exception handling are all those of
        // fetchRedPacketToken, including delivery on the main thread.
        fetchRedPacketToken(roomId, packetType, moneyType, money, count, msg, callback);
    }
}
