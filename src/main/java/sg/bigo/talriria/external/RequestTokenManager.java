/*
 * Keeps one process-wide list of token requests from other apps. handleRequest appends a request
 * and launches RequestTokenFlagActivity in a new task, and the consent page reads
 * getPendingRequest. acceptRequest starts the token fetch. removeRequest drops a request and
 * relaunches the flag activity when that request was pending. The list methods are synchronized on
 * the instance; acceptRequest is not and touches no list.
 */
package sg.bigo.talriria.external;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public final class RequestTokenManager {
    /**
     * A new Request2 has status 0, so the caller must set this value before getPendingRequest or
     * acceptRequest will see it.
     */
    public static final int STATUS_PENDING = 1;

    public static final class Request2 {
        public String[] packageNames;
        public RequestCallBack callback;
        public int status;
    }

    private RequestTokenManager() {
    }

    private static final RequestTokenManager INSTANCE = new RequestTokenManager();

    public static RequestTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * Created by the first handleRequest; every reader treats null as empty.
     */
    List<Request2> requests;

    /**
     * Scans from the end, so it gives the newest match, while getPendingRequest gives the oldest.
     * For statuses [1, 0, 1] this returns 2 and getPendingRequest returns the element at 0. A
     * result of -1 means no match or no list.
     */
    final synchronized int indexOfStatus(int status) {
        if (requests != null) {
            for (int i = requests.size() - 1; i >= 0; --i) {
                if (requests.get(i).status == status) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Queues another app's token request and brings up the app, whose start shows the consent page for it. */
    public final synchronized void handleRequest(Context context, Request2 request) {
        if (requests == null) {
            requests = new ArrayList<Request2>();
        }
        requests.add(request);
        startRequestTokenFlag(context, 0);
    }

    /**
     * The user agreed: a request still pending asks the service for the token of its first package (with the
     * md5 of that package's signature); the answer comes back to the page through NeighborCallbackAdapter.
     */
    public final void acceptRequest(RequestTokenActivity activity, Request2 request) {
        // packageNames must hold at least one entry here; RequestTokenActivity checks this before
        // showing the page.
        if (request != null && request.status == STATUS_PENDING) {
            activity.showProgressOnly();
            UserOutlet.getAuthTokenByCredentials(request.packageNames[0],
                    NetworkUtil.md5(NetworkUtil.getSignature(activity, request.packageNames[0])),
                    new NeighborCallbackAdapter(activity, request, this));
        }
    }

    public final synchronized void removeRequest(Context context, Request2 request) {
        // Request2 does not override equals, so membership is by identity; a request not in the
        // list is ignored.
        if (requests != null && requests.contains(request)) {
            requests.remove(request);
            if (request.status == STATUS_PENDING) {
                startRequestTokenFlag(context, 1);
            }
        }
    }

    public final synchronized Request2 getPendingRequest() {
        if (requests != null) {
            for (Request2 r : requests) {
                if (r.status == STATUS_PENDING) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing for a null context; CLEAR_TOP brings back an existing consent page in the task
     * instead of stacking another.
     */
    public static void startRequestToken(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, RequestTokenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    public static void startRequestTokenFlag(Context context, int flag) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, RequestTokenFlagActivity.class);
            // Any other flag starts it in the caller's task, which needs an Activity context.
            if (flag == 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
