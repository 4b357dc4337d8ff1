/*
 * Tracks the state of external storage. isExternalStorageMounted compares the current state with
 * "mounted", and ExternalStorageStateReceiver forwards media broadcasts to listeners held weakly
 * in the shared static list. The receiver reads listeners and mainHandler directly, so both must
 * be assigned before a matching broadcast arrives. Listeners whose referents have been cleared are
 * skipped, not removed.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.util.FileUtils;

public final class ExternalStorageUtil {
    public static BroadcastReceiver storageReceiver;
    public static List<WeakReference<StorageStateListener>> listeners;
    public static Handler mainHandler;

    public interface StorageStateListener {
        void onExternalStorageStateChanged(boolean z);
    }

    public static boolean isExternalStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static final class ExternalStorageStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String externalStorageState = Environment.getExternalStorageState();
            String action = intent.getAction();
            Logger.w("TAG", "");
            // Returns early unless the action is one of the four media actions and the state is
            // exactly mounted or unmounted; a broadcast whose state is "removed", for example, is
            // dropped.
            if (!"android.intent.action.MEDIA_MOUNTED".equals(action)
                    && !"android.intent.action.MEDIA_UNMOUNTED".equals(action)
                    && !"android.intent.action.MEDIA_REMOVED".equals(action)
                    && !"android.intent.action.MEDIA_BAD_REMOVAL".equals(action)
                    || !"mounted".equals(externalStorageState) && !"unmounted".equals(externalStorageState)) {
                return;
            }
            // The value passed to listeners comes from FileUtils, not from the state string read
            // above.
            final boolean available = FileUtils.isExternalStorageMounted();
            // Iterates while holding the list's own lock, so code that changes the list must hold
            // that lock as well to avoid a concurrent modification during iteration.
            synchronized (listeners) {
                for (WeakReference<StorageStateListener> reference : listeners) {
                    final StorageStateListener listener = reference.get();
                    if (listener != null) {
                        // listeners are notified on the handler's thread
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                listener.onExternalStorageStateChanged(available);
                            }
                        });
                    }
                }
            }
        }
    }
}
