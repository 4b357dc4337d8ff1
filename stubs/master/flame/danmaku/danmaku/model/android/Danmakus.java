/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): the list of danmakus, ordered by start time. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public class Danmakus implements IDanmakus {
    final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public synchronized void addItem(BaseDanmaku item) {
        int i = 0;
        while (i < items.size() && items.get(i).time <= item.time) {
            i++;
        }
        items.add(i, item);
    }

    @Override
    public synchronized void removeItem(BaseDanmaku item) {
        items.remove(item);
    }

    @Override
    public synchronized void clear() {
        items.clear();
    }

    @Override
    public synchronized BaseDanmaku first() {
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public synchronized BaseDanmaku findByTag(String tag) {
        for (BaseDanmaku item : items) {
            if (tag != null && tag.equals(item.tag)) {
                return item;
            }
        }
        return null;
    }

    public synchronized List<BaseDanmaku> snapshot() {
        return new ArrayList<>(items);
    }
}
