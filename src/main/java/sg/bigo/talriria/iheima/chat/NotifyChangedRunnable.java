package sg.bigo.talriria.iheima.chat;

import java.lang.ref.WeakReference;

/**
 * The debounced change notice of ChatHistoryLoader (scheduleNotify): every load listener still
 * alive gets onLoadFinished on the main thread.
 */
class NotifyChangedRunnable implements Runnable {
    final ChatHistoryLoader loader;

    NotifyChangedRunnable(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        synchronized (this.loader.loadListeners) {
            for (WeakReference<ChatHistoryLoader.ChatLoadListener> ref : this.loader.loadListeners) {
                final ChatHistoryLoader.ChatLoadListener l = ref.get();
                if (l != null) {
                    this.loader.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onLoadFinished();
                        }
                    });
                }
            }
        }
    }
}
