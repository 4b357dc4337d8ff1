/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): the display the danmakus are drawn on. */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
