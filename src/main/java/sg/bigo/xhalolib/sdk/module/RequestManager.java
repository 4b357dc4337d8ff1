package sg.bigo.xhalolib.sdk.module;

import android.os.Handler;
import android.util.SparseArray;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.xhalolib.sdk.util.RequestTimeouts;

/**
 * Keeps a service module's requests that wait for their replies, by sequence id. A reply takes
 * its request back with takeRequest; a request still kept when the timeout passes is removed and
 * handed to its callback, so each request ends once.
 */
public class RequestManager {

    /** One request: its sequence id and the caller's listener that gets the result. */
    public static class PendingRequest {
        public int seqId;
        public Object listener;
    }

    public interface RequestCallback {
        void onTimeout(PendingRequest request);
    }

    private final ProtocolSender sender;
    private final Handler handler;
    private final SparseArray<PendingRequest> pending = new SparseArray<>();

    public RequestManager(ProtocolSender sender, Handler handler) {
        this.sender = sender;
        this.handler = handler;
    }

    /** A request with the connection's next sequence id; it waits only once added. */
    public PendingRequest newRequest() {
        PendingRequest request = new PendingRequest();
        request.seqId = sender.nextSeqId();
        return request;
    }

    public void addRequest(final PendingRequest request, final RequestCallback callback) {
        synchronized (pending) {
            pending.put(request.seqId, request);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest expired = takeRequest(request.seqId);
                if (expired != null && callback != null) {
                    callback.onTimeout(expired);
                }
            }
        }, RequestTimeouts.DEFAULT_TIMEOUT);
    }

    /** Takes the request back; null when it was answered or timed out already. */
    public PendingRequest takeRequest(int seqId) {
        synchronized (pending) {
            PendingRequest request = pending.get(seqId);
            pending.remove(seqId);
            return request;
        }
    }
}
