package sg.bigo.xhalo.iheima.chatroom.member;

import master.flame.danmaku.danmaku.model.c;

/**
 * Both hooks do nothing; the manager reference is held but unused.
 */
class DanmakuDrawCallback extends master.flame.danmaku.danmaku.model.android.b_2.a_2 {
    final RedPacketDanmakuManager manager;

    DanmakuDrawCallback(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    public void a(c danmaku, boolean fromWorkerThread) {
    }

    @Override
    public void a(c danmaku) {
    }
}
