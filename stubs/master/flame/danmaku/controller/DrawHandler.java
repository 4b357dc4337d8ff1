/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): the draw loop's callback. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {
    private DrawHandler() {
    }

    public interface Callback {
        default void prepared() { }

        default void updateTimer(DanmakuTimer timer) { }

        default void danmakuShown(BaseDanmaku danmaku) { }

        default void drawingFinished() { }
    }
}
