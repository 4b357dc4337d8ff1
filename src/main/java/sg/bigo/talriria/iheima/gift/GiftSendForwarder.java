/*
 * Passes a single gift-send result from the service to a GiftSendCallback, together with the gift
 * and count captured when it was built.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

final class GiftSendForwarder extends GiftCallbackStub {
    final GiftManager manager;
    final GiftManager.GiftSendCallback callback;
    final long roomId;
    final VGiftInfoV3 giftInfo;
    final int count;

    GiftSendForwarder(GiftManager giftManager, GiftManager.GiftSendCallback giftSendCallback, long roomId, VGiftInfoV3 giftInfo, int count) {
        this.manager = giftManager;
        this.callback = giftSendCallback;
        this.roomId = roomId;
        this.giftInfo = giftInfo;
        this.count = count;
    }

    /**
     * A null callback makes this a no-op, and the result code and message are passed through
     * unchanged.
     */
    @Override
    public final void onFailed(int res, String msg) {
        if (this.callback != null) {
            this.callback.onGiftSent(res, msg, this.giftInfo, this.count);
        }
    }
}
