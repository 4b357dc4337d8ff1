/*
 * Sends request packets to the service and matches responses to callbacks by sequence id.
 * sendBuffer stores a soft reference to the callback under the sequence id and queues a
 * timestamped entry. dispatchResult() removes the callback when a response with that sequence
 * arrives. A checker on the timeout handler walks the queue from its oldest entry. Each entry
 * older than 15 seconds whose callback is still pending gets onTimeout() and an ack to the
 * service. The checker then reschedules itself for the next deadline. Locks are taken as
 * timeoutQueue then pendingCallbacks, never the reverse.
 */
package sg.bigo.talriria.iheima.request;

import android.os.RemoteException;
import android.os.SystemClock;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.base.ProtocolService;
import sg.bigo.xhalolib.sdk.protocol.chatroom.RoomResCodeRes;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SendUserHornMsgAck;
import sg.bigo.xhalolib.sdk.protocol.chatroom.UserHornInfoAck;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoResponse;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfoRes;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Sends requests to the service and hands each response to the callback that
 * was registered under its sequence id. Requests without a response within
 * 15 seconds are reported to their callback as timed out.
 */
public class UserInfoManager extends ServiceCallbackBase {
    private static final String logTag3 = UserInfoManager.class.getSimpleName();
    private static UserInfoManager instance;
    /**
     * Soft references: once a callback has been cleared, its result or timeout is dropped without
     * notice.
     */
    private Map<Integer, SoftReference<ResponseCallback>> pendingCallbacks;
    /**
     * FIFO in send order, so the head always has the earliest deadline.
     */
    private Queue<PendingRequest> timeoutQueue;
    private Runnable timeoutChecker;

    private UserInfoManager() {
        super();
        this.pendingCallbacks = new HashMap<Integer, SoftReference<ResponseCallback>>();
        this.timeoutQueue = new LinkedList<PendingRequest>();
        this.timeoutChecker = new Runnable() {
            @Override
            public final void run() {
                PendingRequest pending = null;
                Logger.v("TAG", "");
                do {
                    synchronized (UserInfoManager.this.timeoutQueue) {
                        pending = UserInfoManager.this.timeoutQueue.peek();
                        Logger.v("TAG", "");
                        // Example: head started at 1000 ms, uptime 10000 ms; 16000 is not below
                        // 10000, so the else branch reschedules after 1000 + 15000 - 10000 = 6000
                        // ms.
                        if (pending != null && pending.startTime + 15000L < SystemClock.uptimeMillis()) {
                            synchronized (pendingCallbacks) {
                                // A null here means the response already arrived or the send
                                // failed; the entry is then just polled without an ack.
                                final SoftReference<ResponseCallback> callback = pendingCallbacks.remove(Integer.valueOf(pending.seqNumber));
                                if (callback != null && callback.get() != null) {
                                    // onTimeout() runs on the looper captured in the base
                                    // constructor.
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (callback != null && callback.get() != null)
                                                callback.get().onTimeout();
                                        }
                                    });
                                }
                                if (callback != null) {
                                    Logger.v("TAG", "");
                                    UserInfoManager.sendAck(pending.uri, pending.seqNumber);
                                } else {
                                    Logger.v("TAG", "");
                                }
                                timeoutQueue.poll();
                            }
                        } else {

                            // On an empty queue the checker stops; the next sendRequest restarts
                            // it.
                            if (pending != null) {
                                Logger.v("TAG", "");
                                // Removing first keeps one pending checker instead of piling up
                                // delayed copies.
                                MainHandler.getTimeoutHandler().removeCallbacks(timeoutChecker);
                                MainHandler.getTimeoutHandler().postDelayed(timeoutChecker, pending.startTime + 15000L - SystemClock.uptimeMillis());
                            }
                            break;
                        }
                    }
                } while (true);
            }
        };
    }

    /**
     * Returns the single instance, creating it and starting to listen to the
     * service on first use.
     */
    public static synchronized UserInfoManager registerWithService() {
        if (instance == null) {
            instance = new UserInfoManager();
            instance.startListening();
        }
        return instance;
    }

    @Override
    protected final void registerAllProtocols() {
        this.registerProtocol(Integer.valueOf(4745), RoomResCodeRes.class);
        registerProtocol(Integer.valueOf(742025), UserHornInfoAck.class);
        registerProtocol(Integer.valueOf(742537), SendUserHornMsgAck.class);
        this.registerProtocol(Integer.valueOf(743049), UserInfoResponse.class);
        this.registerProtocol(Integer.valueOf(743561), UserLevelInfoRes.class);
    }
    @Override
    protected final <E extends BaseRequest> void dispatchResult(final int uri, final E result) {
        if (result != null) {
            Logger.v("TAG", "");
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    synchronized (pendingCallbacks) {
                        SoftReference<ResponseCallback> ref = pendingCallbacks.remove(Integer.valueOf(result.getSeq()));
                        if (ref != null && ref.get() != null)
                            ref.get().onResult(result);
                    }
                }
            });
        }
    }

    /**
     * Posts immediately, so the checker recomputes the delay from the current queue head.
     */
    private void scheduleTimeoutCheck() {
        MainHandler.getTimeoutHandler().removeCallbacks(this.timeoutChecker);
        MainHandler.getTimeoutHandler().post(this.timeoutChecker);
    }

    public final void sendRequest(BaseRequest request, int requestType, int responseUri, ResponseCallback callback) {
        if (request == null) {
            return;
        }
        Logger.v("TAG", "");
        // A sequence of 0 comes from getSeqId() failing; such requests are dropped and the
        // callback never fires.
        if (request.getSeq() != 0) {
            registerWithService().sendBuffer(ProtoCodec.encode(requestType, request), requestType, responseUri, request.getSeq(), callback);
            this.scheduleTimeoutCheck();
        }
    }

    /**
     * uri is the request URI, kept for the timeout ack. mapUri is passed to send. The callback and
     * timeout are registered before send, and the callback is dropped if send fails, so it is never called.
     */
    private void sendBuffer(ByteBuffer buffer, int uri, int mapUri, int seq, ResponseCallback callback) {
        ProtocolService mService = null;
        try {
            mService = YYGlobals.getProtocolService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return;
        }
        if (mService == null) {
            return;
        }
        try {
            byte[] bytearray = buffer.array();
            synchronized (pendingCallbacks) {
                // Registered before send so that a fast response cannot arrive ahead of its
                // callback.
                pendingCallbacks.put(seq, new SoftReference<ResponseCallback>(callback));
            }
            synchronized (timeoutQueue) {
                // A failed send leaves this entry queued; at expiry it finds no callback and is
                // only polled.
                timeoutQueue.offer(new PendingRequest(SystemClock.uptimeMillis(), seq, uri));
            }
            mService.send(bytearray, mapUri);
        } catch (RemoteException e1) {
            synchronized (pendingCallbacks) {
                pendingCallbacks.remove(seq);
            }
            e1.printStackTrace();
        }
    }

    public static int getSeqId() {
        ProtocolService mService = null;
        try {
            mService = YYGlobals.getProtocolService();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        // 0 doubles as the failure value, which sendRequest treats as "do not send".
        if (mService == null) return 0;
        try {
            return mService.getSeqId();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void sendAck(int uri, int seq) {
        Logger.v("TAG", "");
        ProtocolService mService = null;
        try {
            mService = YYGlobals.getProtocolService();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        if (mService != null) {
            try {
                mService.sendAck(uri, seq);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queue entry: sequence to match the callback, uptime of the send for the 15-second deadline,
     * and the request URI used for the timeout ack.
     */
    final class PendingRequest {
        int seqNumber;
        long startTime;
        int uri;

        public PendingRequest(long uptimeMillis, int seq, int uri) {
            this.startTime = uptimeMillis;
            this.seqNumber = seq;
            this.uri = uri;
        }

        @Override
        public final String toString() {
            return " startTime " + this.startTime + " seq " + this.seqNumber + " uri " + this.uri;
        }
    }
}
