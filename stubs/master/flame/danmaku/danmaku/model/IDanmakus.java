/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): a list of danmakus. */
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    void removeItem(BaseDanmaku item);

    void clear();

    BaseDanmaku first();

    /** The item whose tag equals tag, or null. */
    BaseDanmaku findByTag(String tag);
}
