package sg.bigo.xhalo.iheima.chatroom.member;

/**
 * parse() returns a fresh Danmakus each time. The manager reference is not used here.
 */
class DanmakuParserImpl extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
    final RedPacketDanmakuManager manager;

    DanmakuParserImpl(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
        return new master.flame.danmaku.danmaku.model.android.Danmakus();
    }
}
