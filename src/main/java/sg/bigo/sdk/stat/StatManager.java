/*
 * Queues outgoing stat protocols, persists them through HistoryQueue and sends them one at a time
 * over the linkd connection, dropping each only when a matching response arrives. onSend wraps a
 * marshalled message in a StatsRequest and sendSpecific encodes a given protocol directly; both
 * enqueue and save before posting sendNext to the main handler, and the sending flag stops new
 * messages from posting a second sendNext while one chain is running. sendNext sends a random
 * queued head as currentItem and arms a timeout; onData matches a response's seq against
 * currentItem, and onAckReceived dequeues it and posts the next send. A linkd connect restarts
 * sending; a disconnect or timeout clears the flag.
 */
package sg.bigo.sdk.stat;

import android.content.Context;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.stat.protocol.StatsRequest;
import sg.bigo.sdk.stat.protocol.StatsResponse;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.stat.ProtoSender;
import sg.bigo.svcapi.stat.ResponseCallback;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.NetConstants;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.svcapi.proto.PushListener;
import sg.bigo.svcapi.util.MainHandler;

public final class StatManager implements ProtoSender, PushListener {
    private static final int RESEND_TIMEOUT = NetConstants.REQUEST_TIMEOUT;

    private LinkdCallback linkd;
    private Context context;

    /**
     * Replaced by the first load, which can leave it null when no file exists or loading fails,
     * until enqueue creates a fresh queue.
     */
    private HistoryQueue history = new HistoryQueue();
    /**
     * The item last sent and still awaiting its response; responses are matched against its seq,
     * and null means nothing is awaited.
     */
    private HistoryItem currentItem = null;
    private boolean historyLoaded = false;

    // 连接状态回调
    private ConnStatListener linkdListener = new LinkdStateListener();

    /**
     * True from the moment a send is scheduled until the queue drains, a timeout or a disconnect;
     * keeps callers from posting a duplicate sendNext.
     */
    private volatile boolean sending = false;

    // 注册的Response广播
    private SparseArray<ResponseCallback> pendingCallbacks = new SparseArray<>();

    // 状态监听器
    private ArrayList<StatListener> statusListeners = new ArrayList<>();

    /**
     * Registers for StatsResponse pushes and connection changes, then loads saved history on the
     * main handler. The historyLoaded check under the lock lets whichever of this task and enqueue
     * runs first do the load, so an item enqueued before the task runs is not overwritten by the
     * file contents.
     */
    public StatManager(Context context, LinkdCallback linkd) {
        this.context = context;
        this.linkd = linkd;

        linkd.register(StatsResponse.URI, this);
        linkd.register(linkdListener);

        // load stat history from file
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (StatManager.this) {
                    if (!historyLoaded) {
                        history = HistoryQueue.load(context);
                        historyLoaded = true;
                    }
                }
                // history is read outside the lock here and may be null when nothing was loaded.
                if(history == null || history.isEmpty()) {
                    Logger.d2("stat-manager", "loaded histories, no histories.");
                } else {
                    Logger.i("stat-manager", "loaded histories count=" + history.size());
                }

                for (StatListener l : statusListeners) {
                }
            }
        });
    }

    /**
     * The caller's uri becomes the request's seqId and the item's seq, so the StatsResponse
     * carrying that seqId acknowledges this item.
     */
    @Override
    public void onSend(Marshallable msg, int channel, int uri) {
        // 1. serialize the message
        ByteBuffer bb = ByteBuffer.allocate(msg.size());
        // The buffer is sized from msg.size() and marshalled little-endian; req.data takes its
        // whole backing array.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb = msg.marshall(bb);
        bb.rewind();

        // 2. encapsulate into a PWeiHuiNormalStatsReq
        StatsRequest req = new StatsRequest();
        req.channel = channel;
        req.seqId = uri;
        req.data = bb.array();

        // Encoded again under the StatsRequest uri; the item keeps these final bytes, so a resend,
        // even after a restart, needs no marshalling.
        bb = ProtoEncoder.encode(StatsRequest.URI, req);

        // 3. encpasulate into a HistoryItem
        HistoryItem item = new HistoryItem();
        item.mData = bb.array();
        item.seq = req.seqId;
        item.uri = StatsRequest.URI;
        item.resUri = StatsResponse.URI;

        // 4. enqueue item
        enqueue(item);

        // 5. send item
        synchronized (this) {
            // Checked and set under the lock so concurrent callers post at most one sendNext;
            // later items ride the running chain, which keeps sending until the queue is empty.
            if (!this.sending) {
                this.sending = true;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sendNext();
                    }
                });
            }
        }
    }

    /**
     * Performs the deferred load if the constructor's task has not run yet and creates an empty
     * queue when there was nothing to load. Every enqueue rewrites the whole file.
     */
    private synchronized void enqueue(HistoryItem item) {
        if (!historyLoaded) {
            history = HistoryQueue.load(context);
            historyLoaded = true;
        }
        if (history == null) {
            history = new HistoryQueue();
        }
        history.add(item);
        history.save(context);
    }

    @Override
    public void onData(int uri, ByteBuffer bb, boolean isPlainTextMode) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        if (isPlainTextMode) {
            bb.position(10);
        }
        // StatsResponse acks are matched by their seqId; any other uri is matched through a
        // registered ResponseCallback's seq. A response whose seq differs from the item in flight
        // is ignored, and that item stays queued.
        if (uri == StatsResponse.URI) {
            Logger.d2("stat-manager", "onData, PWeiHuiNormalStatsRes");
            final StatsResponse res = new StatsResponse();
            try {
                res.unmarshall(bb);
                Logger.v("stat-manager", res.toString());
                synchronized (StatManager.this) {
                    if (currentItem != null) {
                        if (res.seqId == currentItem.seq) {
                            onAckReceived(StatsResponse.URI);
                        }
                    }
                }
            } catch (InvalidProtocolData e) {
                Logger.w("stat-manager", "unmarshal PWeiHuiNormalStatsRes failed", e);
            }
        } else {
            ResponseCallback cb = pendingCallbacks.get(uri);
            if (cb != null) {
                final int seq = cb.getSeq();
                synchronized (StatManager.this) {
                    if (currentItem != null) {
                        if (seq == currentItem.seq) {
                            onAckReceived(uri);
                        }
                    }
                }
            }
        }
    }

    private void cancelTimeout() {
        MainHandler.getInstance().removeCallbacks(timeoutTask);
    }

    /**
     * Runs with the lock held from onData. Cancels the timeout, clears currentItem, removes the
     * acked head and saves, then posts the next send to run on the main handler.
     */
    private void onAckReceived(int uri) {
        cancelTimeout();
        currentItem = null;

        history.removeByResUri(uri);
        history.save(context);

        // 发送下一个任务
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                sendNext();
            }
        });
    }

    /**
     * Leaves sending true while items remain, so each ack posts the next send; because the head is
     * picked at random among uris, items for different uris may interleave. The timeout is removed
     * again on ack.
     */
    private synchronized void sendNext() {
        if (history != null && !history.isEmpty()) {
            sending = true;
            currentItem = history.getRandomHead();
            Logger.d2("stat-manager", "startStatSend, begin send uri=" + currentItem.uri + " size=" + history.size());
            linkd.send(ByteBuffer.wrap(currentItem.mData), currentItem.resUri);
            MainHandler.getInstance().postDelayed(timeoutTask, RESEND_TIMEOUT);
        } else {
            sending = false;
            Logger.d2("stat-manager", "startStatSend, history queue empty");
        }
    }

    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    /**
     * Only clears sending and the pending timeout; the unacknowledged item stays in history and
     * currentItem is kept, so a later enqueue or reconnect sends again and a late response can
     * still ack it.
     */
    public synchronized void onTimeout() {
        sending = false;
        cancelTimeout();
    }

    /**
     * Unlike onSend, msg is encoded under the caller's uri and the ack is expected on resUri with
     * the given seq, which onData matches through pendingCallbacks.
     */
    @Override
    public void sendSpecific(Marshallable msg, int uri, int resUri, int seq) {
        Logger.d2("stat-manager", "send specific proto:" + uri + "," + resUri +"," + seq);
        ByteBuffer bb = ProtoEncoder.encode(uri, msg);

        // 3. encpasulate into a HistoryItem
        HistoryItem item = new HistoryItem();
        item.mData = bb.array();
        item.seq = seq;
        item.uri = uri;
        item.resUri = resUri;

        enqueue(item);

        synchronized (this) {
            if (!this.sending) {
                this.sending = true;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sendNext();
                    }
                });
            }
        }
    }

    /**
     * On connect, resumes sending any persisted history and asks listeners for a periodic check;
     * any other state is handled like a timeout, so the next enqueue starts a new send chain.
     */
    final class LinkdStateListener implements ConnStatListener {
        @Override
        public void onLinkdStateChanged(int state) {
            // 2: linkd connected
            if (state == 2) {
                Logger.d2("stat-manager", "LinkdConnStatListener, linkd connected");
                sendNext();
                for (StatListener l : statusListeners) {
                    l.periodicCheck();
                }
            } else {
                Logger.d2("stat-manager", "LinkdConnStatListener, linkd disconnect + " + state);
                onTimeout();
            }
        }

        @Override
        public void onLinkdNoop(int interval) {
        }
    }
}
