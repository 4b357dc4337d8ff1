/*
 * Receives the avatar download started by RedPacketDanmakuManager.loadAvatar and builds the
 * red-packet entry once it ends. A response with a bitmap uses that bitmap, while a null container
 * or an error falls back to the default avatar, so the packet is shown whether or not the image
 * loads.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.graphics.Bitmap;

import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class RedPacketImageCallback implements ImageLoader.ImageListener {
    final RedPacketDanmakuManager manager;
    final int index;
    final RedPacketNotification packetData;

    RedPacketImageCallback(RedPacketDanmakuManager redPacketDanmakuManager, RedPacketNotification redPacketNotification, int index) {
        this.manager = redPacketDanmakuManager;
        this.packetData = redPacketNotification;
        this.index = index;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer bean, boolean isImmediate) {
        // The loader's immediate answer on a cache miss carries no bitmap; the download's answer
        // follows, so only that one builds the danmaku.
        if (isImmediate && bean != null && bean.getBitmap() == null) {
            return;
        }
        // A later response whose bitmap is null reaches createRedPacketDanmaku with null and gets
        // the default avatar too.
        if (bean != null) {
            Bitmap avatarBitmap = bean.getBitmap();
            this.manager.createRedPacketDanmaku(avatarBitmap, this.packetData, this.index);
            return;
        }
        this.manager.createRedPacketDanmaku(null, this.packetData, this.index);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.manager.createRedPacketDanmaku(null, this.packetData, this.index);
    }
}
