/*
 * Fetches contact info for lists of uids from the user-info service, turns each returned map into
 * a ContactInfoStruct stamped with the pull time, stores the batch in UserInfoCache and hands the
 * result to a callback. The callback is posted on the main thread. A single shared instance, built
 * on the first getInstance call, owns the main-looper handler that results are delivered through.
 * startPullRequest splits a long uid list into windows of 20 and chains them: each window's
 * completion, running on the main thread, merges its users into the request and starts the next
 * window. The request's own callback is told only after the last window. pullUserVersions follows
 * the same service path but yields uid-to-version maps instead of full records.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class ContactInfoPuller {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile ContactInfoPuller instance;

    /**
     * Mutable state for one batched pull; startPullRequest resets every field except uids and
     * callback, so the same object carries progress across the chained batches.
     */
    public static final class PullRequest {
        public int listSize;
        /**
         * Set to 0 at start; a value of 1 makes each batch completion stop the chain and skip the
         * callback.
         */
        public int mode;
        public PullCallback callback;
        /**
         * Index of the first uid in the current batch, advanced by 20 after each successful batch.
         */
        public int startIndex;
        public List<Integer> uids;
        /**
         * Accumulates users from all finished batches; a later batch overwrites an earlier entry
         * for the same uid.
         */
        public HashMap<Integer, ContactInfoStruct> users;
    }

    /**
     * Every invocation made by this class is posted to the main-looper handler, or made from code
     * already running there, so implementations run on the main thread.
     */
    public interface PullCallback {
        void onPullDone(HashMap<Integer, ContactInfoStruct> hashMap);

        void onPullFailed();
    }

    public interface VersionCallback {
        void onVersionsFetched(HashMap<Integer, Integer> hashMap);
    }

    private ContactInfoPuller(Context context) {
        this.context = context;
        // Service listener results are reposted through this handler so callbacks land on the main
        // thread whichever thread the service answers on.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void startPullRequest(PullRequest pullRequest) {
        // Resetting the progress fields lets a PullRequest be started again; callers must set uids
        // beforehand, since its size is read next.
        pullRequest.users = new HashMap();
        pullRequest.startIndex = 0;
        pullRequest.listSize = pullRequest.uids.size();
        pullRequest.mode = 0;
        // An empty uid list sends no request and never calls the callback.
        if (!pullRequest.uids.isEmpty()) {
            Logger.v("TAG", "");
            // The first window is [0, min(20, size)); for example, 45 uids start with subList(0,
            // 20).
            pullPartUsers(pullRequest.uids.subList(pullRequest.startIndex, (pullRequest.startIndex + 20 > pullRequest.listSize ? pullRequest.listSize : pullRequest.startIndex + 20)), pullRequest);
        }
    }

    // Users are pulled in batches of 20; each finished batch starts the next one.
    private void pullPartUsers(Collection<Integer> ids, final PullRequest request) {
        // An empty window is ignored without notifying the callback.
        if (!ids.isEmpty()) {
            try {
                pullUsers(ids, new PullCallback() {
                    public final void onPullDone(HashMap<Integer, ContactInfoStruct> users) {
                        request.users.putAll(users);
                        // Trace with 45 uids: after the first batch startIndex becomes 20 and the
                        // window is [20, 40); after the second it is 40, and 60 exceeds 45, so the
                        // window is [40, 45); after the third startIndex is 60, not below 45, so
                        // the merged map is delivered.
                        int batchEnd = 20;
                        request.startIndex += 20;
                        int endIndex;
                        if (request.startIndex < request.listSize) {
                            if (request.startIndex + 20 <= request.listSize) {
                                batchEnd = 20 + request.startIndex;
                            } else {
                                batchEnd = request.listSize;
                            }
                            // Clamping against the live list size keeps subList in range if uids
                            // shrank after the request started.
                            endIndex = Math.min(batchEnd, request.uids.size());
                            if (request.mode != 1) {
                                Logger.d2("KEVIN", "pullPartUsers : request.mStartIdx = " + request.startIndex + ", endIdx = " + endIndex + ", request.mListSize = " + request.listSize + ", request.mRequestUids.size() =" + request.uids.size() + ", request = " + request);
                                ContactInfoPuller.this.pullPartUsers(request.uids.subList(request.startIndex, endIndex), request);
                            }
                        } else if (!(request.users.isEmpty() || request.mode == 1 || request.callback == null)) {
                            request.callback.onPullDone(request.users);
                        }
                    }

                    // A failed batch ends the chain; users already merged from earlier batches are
                    // not delivered.
                    public final void onPullFailed() {
                        if (request.mode != 1 && request.callback != null) {
                            request.callback.onPullFailed();
                        }
                    }
                });
            } catch (YYServiceUnboundException e) {
                // When the service is unbound the failure is still reported asynchronously on the
                // main thread, like the other failure paths.
                e.printStackTrace();
                handler.post(new Runnable() {
                    public final void run() {
                        if (request.mode != 1 && request.callback != null) {
                            request.callback.onPullFailed();
                        }
                    }
                });
            }
        }
    }

    Handler handler;
    Context context;

    /**
     * The context from the first call is kept for the life of the process; contexts passed later
     * are ignored.
     */
    public static ContactInfoPuller getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ContactInfoPuller.class) {
                if (instance == null) {
                    instance = new ContactInfoPuller(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Copies the uids into an array in iteration order; each element is unboxed, so the collection
     * must not hold null.
     */
    public final void pullUsers(Collection<Integer> uids, PullCallback callback) throws YYServiceUnboundException {
        int[] uids2 = new int[uids.size()];
        int index = 0;
        for (Integer intValue : uids) {
            uids2[index] = intValue.intValue();
            index++;
        }
        pullUsersByUids(uids2, callback);
    }

    /**
     * Requests UserInfoKeys.defaultFields for the given uids; the listener then converts, caches
     * and reports the results.
     */
    public final void pullUsersByUids(int[] uids, final PullCallback callback) throws YYServiceUnboundException {
        if (DebugFlags.DEBUG) {
            Logger.i("talriria-app", "pull user for uids:" + Arrays.toString(uids));
        }
        UserOutlet.fetchUserInfosByNames(uids, UserInfoKeys.defaultFields, new AppUserInfoListener() {
            public final void onFetchSucceed(int[] uids, AppUserInfoMap[] appUserInfoMaps) {
                // A null array in the response is treated as a failure.
                if (uids == null || appUserInfoMaps == null) {
                    ContactInfoPuller.this.handler.post(new Runnable() {
                        public final void run() {
                            if (callback != null) {
                                callback.onPullFailed();
                            }
                        }
                    });
                    return;
                }
                HashMap<Integer, ContactInfoStruct> result = new HashMap();
                // Results are paired by index, so appUserInfoMaps must be at least as long as
                // uids; the uids in the response, not the requested ones, become the keys.
                int len = uids.length;
                // One timestamp is shared by the whole batch.
                long timeStamp = System.currentTimeMillis();
                for (int i = 0; i < len; i++) {
                    ContactInfoStruct info = ContactJsonUtils.toContactInfoStruct(uids[i], appUserInfoMaps[i]);
                    info.pulledTimestamp = timeStamp;
                    result.put(Integer.valueOf(uids[i]), info);
                    if (DebugFlags.DEBUG) {
                        Logger.i("talriria-app", "[user info]uid:" + uids[i] + " => " + info);
                    }
                }
                // The cache is filled on the service's thread before the callback is posted, so it
                // already holds these users when onPullDone runs.
                UserInfoCache.getInstance().addUsers(result);
                final HashMap<Integer, ContactInfoStruct> hashMap = result;
                ContactInfoPuller.this.handler.post(new Runnable() {
                    public final void run() {
                        if (callback != null) {
                            callback.onPullDone(hashMap);
                        }
                    }
                });
            }

            public final void onFetchFailed(int gcode) {
                Logger.v("TAG", "");
                ContactInfoPuller.this.handler.post(new Runnable() {
                    public final void run() {
                        if (callback != null) {
                            callback.onPullFailed();
                        }
                    }
                });
            }

            public final IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Same conversion and caching as pullUsersByUids, but with caller-chosen fields fetched
     * through fetchUserInfosNoDB.
     */
    public final void pullUsersByNames(int[] uids, List<String> fields, final PullCallback callback) throws YYServiceUnboundException {
        if (DebugFlags.DEBUG) {
            Logger.i("talriria-app", "pull user for uids:" + Arrays.toString(uids));
        }
        UserOutlet.fetchUserInfosNoDB(uids, fields, new AppUserInfoListener() {
            public final void onFetchSucceed(int[] uids, AppUserInfoMap[] appUserInfoMaps) {
                if (uids == null || appUserInfoMaps == null) {
                    ContactInfoPuller.this.handler.post(new Runnable() {
                        public final void run() {
                            if (callback != null) {
                                callback.onPullFailed();
                            }
                        }
                    });
                    return;
                }
                HashMap<Integer, ContactInfoStruct> result = new HashMap();
                int len = uids.length;
                long timeStamp = System.currentTimeMillis();
                for (int i = 0; i < len; i++) {
                    ContactInfoStruct info = ContactJsonUtils.toContactInfoStruct(uids[i], appUserInfoMaps[i]);
                    info.pulledTimestamp = timeStamp;
                    result.put(Integer.valueOf(uids[i]), info);
                    if (DebugFlags.DEBUG) {
                        Logger.i("talriria-app", "[user info]uid:" + uids[i] + " => " + info);
                    }
                }
                UserInfoCache.getInstance().addUsers(result);
                final HashMap<Integer, ContactInfoStruct> hashMap = result;
                ContactInfoPuller.this.handler.post(new Runnable() {
                    public final void run() {
                        if (callback != null) {
                            callback.onPullDone(hashMap);
                        }
                    }
                });
            }

            public final void onFetchFailed(int gcode) {
                ContactInfoPuller.this.handler.post(new Runnable() {
                    public final void run() {
                        if (callback != null) {
                            callback.onPullFailed();
                        }
                    }
                });
            }

            public final IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Fetches user info without a field list and keeps only each entry's version; the callback is
     * reached only from the success path, posted to the main thread.
     */
    public final void pullUserVersions(Collection<Integer> uids, final VersionCallback vcallback) throws YYServiceUnboundException {
        int index = 0;
        int[] uiarr = new int[uids.size()];
        for (Integer intValue : uids) {
            uiarr[index] = intValue.intValue();
            index++;
        }
        if (DebugFlags.DEBUG) {
            Logger.i("talriria-app", "pull user versions for uids:" + Arrays.toString(uiarr));
        }
        UserOutlet.fetchUserInfos(uiarr, new AppUserInfoListener() {
            public final void onFetchSucceed(int[] uids, AppUserInfoMap[] appUserInfoMaps) {
                if (uids == null || appUserInfoMaps == null) {
                    ContactInfoPuller.this.handler.post(new Runnable() {
                        public final void run() {
                        }
                    });
                    return;
                }
                HashMap<Integer, Integer> result = new HashMap();
                int len = uids.length;
                for (int i = 0; i < len; i++) {
                    // Index i of appUserInfoMaps supplies the version for uids[i].
                    result.put(Integer.valueOf(uids[i]), Integer.valueOf(appUserInfoMaps[i].version));
                    if (DebugFlags.DEBUG) {
                        Logger.i("talriria-app", "[user info]uid:" + uids[i] + " => " + appUserInfoMaps[i].version);
                    }
                }
                final HashMap<Integer, Integer> hashMap = result;
                ContactInfoPuller.this.handler.post(new Runnable() {
                    public final void run() {
                        if (vcallback != null) {
                            vcallback.onVersionsFetched(hashMap);
                        }
                    }
                });
            }

            public final void onFetchFailed(int gcode) {
            }

            public final IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * Plain alias for pullUsers with the same callback rules.
     */
    public final void pull(Collection<Integer> uids, PullCallback callback) throws YYServiceUnboundException {
        pullUsers(uids, callback);
    }
}
