/*
 * Forwards a tap on a single danmaku entry to RedPacketDanmakuManager.openRedPacket; the overload
 * that receives a group of entries does nothing, so group taps open no packet.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

class DanmakuClickCallback implements master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener {
    final RedPacketDanmakuManager manager;

    DanmakuClickCallback(RedPacketDanmakuManager redPacketDanmakuManager) {
        this.manager = redPacketDanmakuManager;
    }

    @Override
    public void onDanmakuClick(BaseDanmaku danmaku) {
        this.manager.openRedPacket(danmaku);
    }

    @Override
    public void onDanmakuClick(master.flame.danmaku.danmaku.model.IDanmakus item) {
    }
}
