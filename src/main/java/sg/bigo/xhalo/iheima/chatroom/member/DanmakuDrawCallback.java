/*
 * Proxy passed with RedPacketDanmakuStyler to the danmaku context in initDanmaku; both hooks are
 * empty, so entries get no extra work before drawing or on release.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

class DanmakuDrawCallback extends master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy {
    final RedPacketDanmakuManager manager;

    DanmakuDrawCallback(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
    }
}
