/*
 * Process-wide registry of garage listeners, created lazily and shared by the broadcast receiver
 * and the UI. Listeners are added and removed here and called in insertion order, either by
 * notifyListeners or directly by GarageEventReceiver.
 */
package sg.bigo.talriria.iheima.chatroom.garage;

import java.util.ArrayList;
import java.util.List;

public class GarageManager {
    private static final String TAG = GarageManager.class.getSimpleName();

    private static volatile GarageManager instance;

    private GarageManager() {
    }

    /**
     * Double-checked locking; volatile on instance makes the fully built object visible to other
     * threads.
     */
    public static GarageManager getInstance() {
        if (instance == null) {
            synchronized (GarageManager.class) {
                if (instance == null) {
                    instance = new GarageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plain ArrayList with no locking: adding or removing while a for-each over it is running
     * throws ConcurrentModificationException, so changes must not happen inside a callback.
     */
    List<GarageListener> listeners = new ArrayList<>();

    public final void addListener(GarageListener listener) {
        // Null and duplicates, compared by equals, are ignored, so each listener is called once
        // per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(GarageListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public final void notifyListeners() {
        for (GarageManager.GarageListener listener : listeners) {
            listener.onGarageUpdated();
        }
    }

    public interface GarageListener {
        /** 进入房间车库通知 */
        void onUsersEntered(List<EnterGarageEntity> carInfo);
        /** 通知更新 */
        void onGarageUpdated();
    }

    public final static class EnterGarageEntity {
        int uid;
        String nickname;
        String url;
        String banner;

        @Override
        public final String toString() {
            return "EnterGarageEntity{" +
                    "uid=" + uid +
                    ", nickname='" + nickname + '\'' +
                    ", url='" + url + '\'' +
                    ", banner='" + banner + '\'' +
                    '}';
        }
    }

}
