/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): the view's clock. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
