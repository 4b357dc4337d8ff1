package sg.bigo.xhalo.iheima.calllog;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;

/**
 * Holds the call log list (one summary per peer, read from the provider's head calls) for the
 * screens that show it. A load runs on a worker thread; listeners hear the result on the main
 * thread. A change of the calls table marks the list stale and, while someone listens, reloads it.
 */
public class CallLogManager {

    public interface CallLogListener {
        void onCallLogLoaded(List<CallRecordSummary> callLogs);

        void onCallLogNeedRefresh(int position);
    }

    private static CallLogManager sInstance;

    /** The last loaded list; screens copy it. */
    public volatile List<CallRecordSummary> callLogs = new ArrayList<CallRecordSummary>();
    /** True until a load has finished, and again after the calls table changed. */
    public volatile boolean stale = true;
    public volatile boolean loading = false;

    private final List<CallLogListener> listeners = new CopyOnWriteArrayList<CallLogListener>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private boolean observing;
    private int generation;
    /** Set when the calls table changed after the running load began. */
    private volatile boolean changed;

    private final ContentObserver callsObserver = new ContentObserver(uiHandler) {
        @Override
        public void onChange(boolean selfChange) {
            stale = true;
            changed = true;
            if (!listeners.isEmpty()) {
                requestLoad();
            }
        }
    };

    public static synchronized CallLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new CallLogManager();
        }
        return sInstance;
    }

    public void addListener(CallLogListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CallLogListener listener) {
        listeners.remove(listener);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a load unless one is running. */
    public synchronized void requestLoad() {
        if (loading) {
            return;
        }
        final Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        loading = true;
        changed = false;
        if (!observing) {
            context.getContentResolver().registerContentObserver(CallLogProvider.CALLS_URI, true, callsObserver);
            observing = true;
        }
        final int gen = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<CallRecordSummary> list = query(context);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(gen, list);
                    }
                });
            }
        }, "calllog-load").start();
    }

    private synchronized void onLoaded(int gen, List<CallRecordSummary> list) {
        loading = false;
        if (gen != generation) {
            return;
        }
        callLogs = list;
        stale = changed;
        for (CallLogListener l : listeners) {
            l.onCallLogLoaded(list);
        }
        if (changed && !listeners.isEmpty()) {
            requestLoad();
        }
    }

    private static List<CallRecordSummary> query(Context context) {
        List<CallRecordSummary> list = new ArrayList<CallRecordSummary>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(CallLogProvider.HEAD_CALLS_URI, null, null, null, null);
            while (c != null && c.moveToNext()) {
                list.add(CallRecordUtils.buildSummary(context, CallRecordUtils.fromCursor(c)));
            }
        } catch (Exception e) {
            // an unreadable table gives an empty list
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** Stops watching the table and forgets the list (sign-out, kick-off). */
    public synchronized void stop() {
        reset();
        Context context = AppContext.getContext();
        if (observing && context != null) {
            context.getContentResolver().unregisterContentObserver(callsObserver);
        }
        observing = false;
    }

    /** Drops the list; a load still running is ignored when it ends. */
    public synchronized void reset() {
        generation++;
        loading = false;
        stale = true;
        callLogs = new ArrayList<CallRecordSummary>();
    }
}
