package sg.bigo.xhalo.iheima.chatroom.member;

import master.flame.danmaku.danmaku.model.c;
import master.flame.danmaku.danmaku.model.e;

/**
 * Only b() and a() act on the view. Both do nothing once the manager has released it.
 */
class DanmakuTimerCallback implements master.flame.danmaku.a.d.a_2 {
    final RedPacketDanmakuManager manager;

    DanmakuTimerCallback(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    public void a(e timer) {
    }

    @Override
    public void b() {
        if (this.manager.danmakuView != null) {
            if (this.manager.danmakuView.getDanmakuList() == null || this.manager.danmakuView.getDanmakuList().c() == null) {
                this.manager.danmakuView.a(Long.valueOf(0));
            } else {
                // Seeks 100 before the l time of the entry from c(). With no list or no such entry
                // it seeks to 0.
                this.manager.danmakuView.a(Long.valueOf(this.manager.danmakuView.getDanmakuList().c().l - 100));
            }
        }
    }

    @Override
    public void a(c danmaku) {
    }

    @Override
    public void a() {
        if (this.manager.danmakuView != null) {
            this.manager.danmakuView.f();
        }
    }
}
