/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): one danmaku item. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public final int type;
    /** Start time in ms of the view's clock. */
    public long time;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize = 25f;
    public int padding;
    public byte priority;
    public boolean isLive;
    public String tag;
    public float paintWidth = -1;
    public float paintHeight = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
