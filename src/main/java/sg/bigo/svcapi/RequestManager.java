package sg.bigo.svcapi;

import android.os.Handler;
import android.util.SparseArray;


/**
 * Keeps the requests waiting for their responses by sequence id. A request taken back with
 * getRequest before its timeout is answered; one still kept when the timeout passes is
 * removed and handed to its timeout listener.
 */
public class RequestManager {
    public static class Request {
        public final int seq;
        public final int seqId;
        public Object callback;
        public Object extra;

        Request(int seq) {
            this.seq = seq;
            this.seqId = seq;
        }
    }

    public interface TimeoutListener {
        void onTimeout(Request request);
    }

    public interface TimeoutCallback extends TimeoutListener {
    }

    private final ProtocolSender sender;
    private final Handler handler;
    private final SparseArray<Request> pending = new SparseArray<>();

    public RequestManager(ProtocolSender sender, Handler handler) {
        this.sender = sender;
        this.handler = handler;
    }

    public Request newRequest() {
        return new Request(sender.nextSeqId());
    }

    public void addRequest(final Request request, final TimeoutListener listener) {
        synchronized (pending) {
            pending.put(request.seq, request);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getRequest(request.seq) != null && listener != null) {
                    listener.onTimeout(request);
                }
            }
        }, NetConstants.REQUEST_TIMEOUT);
    }

    public void startTimeout(Request request, TimeoutCallback callback) {
        addRequest(request, callback);
    }

    /** Takes the request back; null when it was answered or timed out already. */
    public Request getRequest(int seq) {
        synchronized (pending) {
            Request r = pending.get(seq);
            pending.remove(seq);
            return r;
        }
    }
}
