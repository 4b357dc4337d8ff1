package sg.bigo.xhalolib.iheima.contacts.cache;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.content.GroupRequestProvider;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;

/**
 * The recent group join requests held in memory. They are read from GroupRequestProvider on a
 * worker thread when the cache is first used and again whenever the provider's rows change;
 * after each read the listeners get the new list on the main thread.
 */
public final class GroupRequestManager {
    public interface GroupRequestChangeListener {
        void OnGroupRequestChange(List<GroupRequestData> data);
    }

    private static GroupRequestManager instance;

    public final Set<GroupRequestChangeListener> listeners = new HashSet<GroupRequestChangeListener>();
    public volatile List<GroupRequestData> requests = new ArrayList<GroupRequestData>();
    public volatile boolean isLoading;

    private final Context context;
    private final Handler worker;
    private final Handler main = new Handler(android.os.Looper.getMainLooper());

    public static synchronized GroupRequestManager getInstance() {
        if (instance == null) {
            instance = new GroupRequestManager(AppContext.getContext());
        }
        return instance;
    }

    private GroupRequestManager(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("group-requests");
        thread.start();
        worker = new Handler(thread.getLooper());
        context.getContentResolver().registerContentObserver(GroupRequestProvider.CONTENT_URI, true,
                new ContentObserver(worker) {
                    @Override
                    public void onChange(boolean selfChange) {
                        load();
                    }
                });
        load();
    }

    public void addListener(GroupRequestChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Reads the requests again and tells the listeners. */
    public void load() {
        isLoading = true;
        worker.post(new Runnable() {
            @Override
            public void run() {
                List<GroupRequestData> read = sg.bigo.xhalolib.iheima.content.GroupRequestManager.getRecentRequests(context);
                final List<GroupRequestData> list = read != null ? read : new ArrayList<GroupRequestData>();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        requests = list;
                        isLoading = false;
                        List<GroupRequestChangeListener> copy;
                        synchronized (listeners) {
                            copy = new ArrayList<GroupRequestChangeListener>(listeners);
                        }
                        for (GroupRequestChangeListener l : copy) {
                            l.OnGroupRequestChange(list);
                        }
                    }
                });
            }
        });
    }
}
