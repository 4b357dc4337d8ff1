/*
 * Queues requests until linkd answers them or they time out, and sends them through the manager's
 * connected LinkdConnection. Every sendWithTimeout runs check at once, and check reposts itself
 * each second while anything is queued. check drops expired requests, sends each unsent one once a
 * link is up, and removes those with resUri 0 after sending. removeRequest removes matches and
 * records their latency; clear empties the queue and stops the timer. All queue access is
 * synchronized on the sender.
 */
package sg.bigo.sdk.network.packet;

import android.os.Handler;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedList;

import sg.bigo.sdk.network.linkd.LinkdConnection;
import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.sdk.network.stats.ConnStatManager;
import sg.bigo.sdk.network.util.NetLog;
import sg.bigo.svcapi.util.HandlerUtils;

/**
 * Keeps each request until its answer arrives (removeRequest under its resUri and seq) or its
 * timeout passes. A request made while the link is down waits and goes out once it is up; one
 * with resUri 0 expects no answer and is done once sent.
 */
public final class PacketSender {
    static final int DEFAULT_TIMEOUT_MS = 20000;
    static final int CHECK_INTERVAL_MS = 1000;

    private final LinkdManager manager;
    public ConnStatManager statManager;
    private final Handler handler = HandlerUtils.getHandler();
    /**
     * A request's sentAt is 0 until it goes out; it is sent at most once and is not resent after a
     * reconnect.
     */
    private final LinkedList<Request> requests = new LinkedList<>();
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            check();
        }
    };

    static final class Request {
        ByteBuffer packet;
        int resUri;
        int seq;
        long deadline;
        long sentAt;
    }

    public PacketSender(LinkdManager manager) {
        this.manager = manager;
    }

    public void send(ByteBuffer packet, int resUri, int seq) {
        sendWithTimeout(packet, resUri, seq, DEFAULT_TIMEOUT_MS);
    }

    public synchronized void sendWithTimeout(ByteBuffer packet, int resUri, int seq, int timeoutMs) {
        Request r = new Request();
        r.packet = packet;
        r.resUri = resUri;
        r.seq = seq;
        // Deadlines use elapsedRealtime: a request made at 5000 ms with 20000 ms expires at the
        // first check at or after 25000 ms.
        r.deadline = SystemClock.elapsedRealtime() + timeoutMs;
        requests.add(r);
        check();
    }

    public synchronized void removeRequest(int resUri, int seq) {
        for (Iterator<Request> it = requests.iterator(); it.hasNext(); ) {
            Request r = it.next();
            if (r.resUri == resUri && r.seq == seq) {
                it.remove();
                // Only a request that went out gets a latency sample, in ms from send to answer.
                if (r.sentAt > 0L && statManager != null) {
                    statManager.addResponseSuccessTimes((int) (SystemClock.elapsedRealtime() - r.sentAt));
                }
            }
        }
    }

    public synchronized void clear() {
        requests.clear();
        handler.removeCallbacks(checkTask);
    }

    private synchronized void check() {
        // Removing first keeps a single pending checkTask however often check is called.
        handler.removeCallbacks(checkTask);
        long now = SystemClock.elapsedRealtime();
        LinkdConnection conn = manager.isConnected() ? manager.connectedConn : null;
        for (Iterator<Request> it = requests.iterator(); it.hasNext(); ) {
            Request r = it.next();
            // Expiry applies whether or not the request was sent and is only logged; no caller is
            // told.
            if (now >= r.deadline) {
                NetLog.w("PacketSender", "request timeout, resUri=" + r.resUri + " seq=" + r.seq);
                it.remove();
            } else if (r.sentAt == 0L && conn != null) {
                // A duplicate is sent so the queued buffer keeps its own position; sentAt is set
                // whatever send returns.
                conn.send(r.packet.duplicate());
                r.sentAt = now;
                if (statManager != null) {
                    statManager.addRequestTimes();
                }
                if (r.resUri == 0) {
                    it.remove();
                }
            }
        }
        if (!requests.isEmpty()) {
            // Once the queue is empty no check is posted, so the timer runs only while requests
            // wait.
            handler.postDelayed(checkTask, CHECK_INTERVAL_MS);
        }
    }
}
