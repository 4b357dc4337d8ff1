package sg.bigo.xhalo.iheima.chatroom.member;

/**
 * f() returns a fresh d each time. The manager reference is not used here.
 */
class DanmakuParserImpl extends master.flame.danmaku.danmaku.a.a_2 {
    final RedPacketDanmakuManager manager;

    DanmakuParserImpl(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    protected master.flame.danmaku.danmaku.model.l f() {
        return new master.flame.danmaku.danmaku.model.android.d();
    }
}
