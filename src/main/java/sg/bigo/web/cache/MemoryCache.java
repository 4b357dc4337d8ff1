/*
 * In-memory store with a key list, a value map and per-key listener lists, all created empty in
 * the constructor; clear empties only the listener map.
 */
package sg.bigo.web.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MemoryCache implements Clearable {

    public MemoryCache() {
        keys = new ArrayList<>();
        values = new HashMap<>();
        listeners = new HashMap<>();
    }

    @Override
    public final void clear() {
        listeners.clear();
    }

    private final List<String> keys;
    private final Map<String, Object> values;
    private final Map<String, CopyOnWriteArrayList<Object>> listeners;
}
