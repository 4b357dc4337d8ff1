package sg.bigo.xhalo.iheima;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners a manager reports to. A listener is held once however often it is added;
 * listeners may add or remove themselves while being notified.
 */
public class ListenerHost<T extends ReloadListener> {

    protected final List<T> listeners = new CopyOnWriteArrayList<T>();

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    /** Forgets every listener. */
    public void reset() {
        listeners.clear();
    }
}
