/* Stands in for DanmakuFlameMaster (master.flame.danmaku; no served artifact): the danmaku view's controls. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    interface OnDanmakuClickListener {
        default void onDanmakuClick(BaseDanmaku danmaku) { }

        default void onDanmakuClick(IDanmakus danmakus) { }
    }

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    boolean isPrepared();

    boolean isPaused();

    void start();

    void pause();

    void resume();

    void release();

    void hide();

    void showAndResumeDrawTask(Long position);

    void seekTo(Long ms);

    void addDanmaku(BaseDanmaku item);

    void removeDanmaku(BaseDanmaku item);

    void removeAllDanmakus(boolean clearOnScreen);

    IDanmakus getDanmakuList();

    long getCurrentTime();

    void enableDanmakuDrawingCache(boolean enable);

    void setCallback(DrawHandler.Callback callback);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);
}
