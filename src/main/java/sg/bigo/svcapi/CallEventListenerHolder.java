/*
 * newRequest takes a fresh seqId from the sender; addRequest stores the info under it and posts a
 * check on the handler after REQUEST_TIMEOUT, 15000 ms. getRequest removes the entry as it reads
 * it, so whichever comes first, the acknowledgement's lookup or the timer, claims the request, and
 * the other then finds null.
 */
package sg.bigo.svcapi;

import android.os.Handler;
import android.util.SparseArray;

/**
 * Keeps the push reports waiting for their acknowledgements by sequence id; one not
 * acknowledged within the request timeout goes to its timeout listener.
 */
public class CallEventListenerHolder {
    public static class RequestInfo {
        public final int seqId;
        public Object extra;

        RequestInfo(int seqId) {
            this.seqId = seqId;
        }
    }

    public interface TimeoutListener {
        void onTimeout(RequestInfo info);
    }

    private final ProtocolSender sender;
    private final Handler handler;
    private final SparseArray<RequestInfo> pending = new SparseArray<>();

    public CallEventListenerHolder(ProtocolSender sender, Handler handler) {
        this.sender = sender;
        this.handler = handler;
    }

    public RequestInfo newRequest() {
        return new RequestInfo(sender.nextSeqId());
    }

    public void addRequest(final RequestInfo info, final TimeoutListener listener) {
        synchronized (pending) {
            pending.put(info.seqId, info);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getRequest runs before the listener test and removes the entry, so a timeout
                // fires at most once, and the entry is dropped even with a null listener.
                if (getRequest(info.seqId) != null && listener != null) {
                    listener.onTimeout(info);
                }
            }
        }, NetConstants.REQUEST_TIMEOUT);
    }

    public RequestInfo getRequest(int seqId) {
        synchronized (pending) {
            RequestInfo r = pending.get(seqId);
            pending.remove(seqId);
            return r;
        }
    }
}
