package sg.bigo.xhalo.iheima.chatroom.member;

import master.flame.danmaku.danmaku.model.c;

/**
 * Forwards the clicked entry to openRedPacket, which ignores null entries and entries without a
 * packet id.
 */
class DanmakuClickCallback implements master.flame.danmaku.a.l.a_2 {
    final RedPacketDanmakuManager manager;

    DanmakuClickCallback(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    public void a(c danmaku) {
        this.manager.openRedPacket(danmaku);
    }

    @Override
    public void a(master.flame.danmaku.danmaku.model.l item) {
    }
}
