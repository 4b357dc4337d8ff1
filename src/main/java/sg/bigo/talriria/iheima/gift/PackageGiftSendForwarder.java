/*
 * Passes a package-gift send result from the service to a GiftSendCallback, attaching the package,
 * gift and target list captured when it was built. The fields hold the send's parameters so the
 * answer can be matched to that send.
 */
package sg.bigo.talriria.iheima.gift;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;

final class PackageGiftSendForwarder extends GiftCallbackStub {
    final GiftManager manager;
    final PackageInfo packageInfo;
    final List giftIds;
    final long roomId;
    final String extra;
    final GiftManager.GiftSendCallback callback;
    final VGiftInfoV4 giftInfo;
    final int giftCount;
    final byte sendFlag;
    final int count;
    final byte packageType;

    /**
     * Holds references only; the giftIds list is not copied, so later changes by the caller show
     * up in the result.
     */
    PackageGiftSendForwarder(GiftManager giftManager, PackageInfo packageInfo, VGiftInfoV4 giftInfo, List giftIds, int giftCount, int count, long roomId,
                             byte packageType, byte sendFlag, String extra, GiftManager.GiftSendCallback giftSendCallback) {
        this.manager = giftManager;
        this.packageInfo = packageInfo;
        this.giftInfo = giftInfo;
        this.giftIds = giftIds;
        this.giftCount = giftCount;
        this.count = count;
        this.roomId = roomId;
        this.packageType = packageType;
        this.sendFlag = sendFlag;
        this.extra = extra;
        this.callback = giftSendCallback;
    }

    /**
     * For every result code, success or failure, a non-null callback gets the package, the gift,
     * the giftIds list as its targetUids argument and count, rather than giftCount; the message is
     * dropped.
     */
    @Override
    public final void onFailed(int res, String msg) {
        for (int i = 0; i < this.manager.listeners.size(); i++) {
            if (this.manager.listeners.get(i) != null) {
                this.manager.listeners.get(i);
            }
        }
        if (this.callback != null) {
            this.callback.onPackageGiftSent(res, this.packageInfo, this.giftInfo, this.giftIds, this.count);
        }
    }
}
