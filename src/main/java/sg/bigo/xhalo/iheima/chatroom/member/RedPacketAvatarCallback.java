/*
 * Fills in a pre-made red-packet danmaku once the user info for the notification's uid arrives
 * from the user cache. If the avatar is already in the image cache and the view is still attached,
 * the entry is styled here, with the same text, timing and size rules as
 * RedPacketDanmakuManager.createRedPacketDanmaku, and added to the view. Otherwise the manager
 * loads the avatar or, for a null user, builds an entry with the default avatar, and the danmaku
 * held here goes unused.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.common.DensityUtil;
import sg.bigo.talriria.iheima.util.UserInfoCache.UserInfoCallback;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;

class RedPacketAvatarCallback implements UserInfoCallback {
    final RedPacketDanmakuManager manager;
    final BaseDanmaku redPacketDanmaku;
    final int index;
    final RedPacketNotification packetData;

    RedPacketAvatarCallback(RedPacketDanmakuManager redPacketDanmakuManager, RedPacketNotification redPacketNotification, BaseDanmaku danmaku, int index) {
        this.manager = redPacketDanmakuManager;
        this.packetData = redPacketNotification;
        this.redPacketDanmaku = danmaku;
        this.index = index;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct user) {
        if (user != null) {
            RedPacketDanmakuManager redPacketDanmakuManager = this.manager;
            // The cached bitmap is written to the manager's shared avatarBitmap field, so each
            // callback overwrites what the previous one left there.
            redPacketDanmakuManager.avatarBitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(user.headIconUrl);
            if (this.manager.avatarBitmap == null || this.manager.danmakuView == null) {
                this.manager.loadAvatar(user.headIconUrl, this.packetData, this.index);
                return;
            }
            Drawable head = new BitmapDrawable(MyApplication.getAppContext().getResources(), this.manager.avatarBitmap);
            head.setBounds(0, 0, DensityUtil.dpToPx(41), DensityUtil.dpToPx(41));
            // A null packet message falls back to the fixed greeting text.
            String wishes = this.packetData.packetMsg == null ? "恭喜发财，大吉大利！" : this.packetData.packetMsg;
            this.redPacketDanmaku.text = this.manager.buildAvatarSpan(this.manager.buildIconText(wishes), head);
            this.redPacketDanmaku.padding = 5;
            this.redPacketDanmaku.priority = 1;
            this.redPacketDanmaku.isLive = false;
            // Entries are spaced 1200 apart by index: index 2 starts 2400 after the view's current
            // time.
            this.redPacketDanmaku.time = this.manager.danmakuView.getCurrentTime() + ((long) (this.index * 1200));
            this.redPacketDanmaku.tag = this.packetData.packetId;
            this.redPacketDanmaku.textSize = (this.manager.danmakuParser.getDisplayer() != null ? this.manager.danmakuParser.getDisplayer().getDensity() - 0.6f : 1.0f) * 20.0f;
            this.redPacketDanmaku.textColor = -1;
            this.redPacketDanmaku.textShadowColor = 0;
            this.manager.danmakuView.addDanmaku(this.redPacketDanmaku);
            return;
        }
        this.manager.createRedPacketDanmaku(null, this.packetData, this.index);
    }
}
