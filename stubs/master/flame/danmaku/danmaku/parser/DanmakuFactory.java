/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): makes danmaku items. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    /** A new item of the given type; only right-to-left scrolling (1) is made, else null. */
    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku(type) : null;
    }
}
