package sg.bigo.xhalo.iheima.chatroom.member;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Only drawingFinished() and prepared() act on the view. Both do nothing once the manager has released it.
 */
class DanmakuTimerCallback implements master.flame.danmaku.controller.DrawHandler.Callback {
    final RedPacketDanmakuManager manager;

    DanmakuTimerCallback(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void drawingFinished() {
        if (this.manager.danmakuView != null) {
            if (this.manager.danmakuView.getDanmakuList() == null || this.manager.danmakuView.getDanmakuList().first() == null) {
                this.manager.danmakuView.seekTo(Long.valueOf(0));
            } else {
                // Seeks 100 before the time of the first entry. With no list or no such entry
                // it seeks to 0.
                this.manager.danmakuView.seekTo(Long.valueOf(this.manager.danmakuView.getDanmakuList().first().time - 100));
            }
        }
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
    }

    @Override
    public void prepared() {
        if (this.manager.danmakuView != null) {
            this.manager.danmakuView.start();
        }
    }
}
