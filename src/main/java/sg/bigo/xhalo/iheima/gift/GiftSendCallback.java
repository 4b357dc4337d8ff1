/*
 * Shared listener for normal gift sends. On a result it unregisters owner.sendCallback, which is
 * this object when GiftSender creates it. It then refreshes on 200, or force-reloads the normal
 * and extra gift lists on 502. Only after that does it forward the result to GiftSender's
 * listeners.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class GiftSendCallback extends GiftManager.GiftManagerListener {

	final GiftSender owner;

	GiftSendCallback(GiftSender owner) {
		this.owner = owner;
	}
	
	@Override
	public void onGiftResult(int resCode, String resMsg, int groupId,
			long giftId, VGiftInfoV2 vGiftInfoV2, int type) {
		LogUtil.info(owner.TAG, "onGiftSend resCode" + resCode + " information " + resMsg);
		// remove listener
		GiftManager.getInstance().removeListener(owner.sendCallback);

		// Here the follow-up runs before listeners are notified; for face sends the order is the
		// reverse.
		if (resCode == 200) {
			try {
				SdkOutlet.refresh(null);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		} else if (resCode == 502) {
			// reload normal and extra gift lists
			GiftManager.getInstance().getNormalGifts(true);
			GiftManager.getInstance().getExtraGifts(true);
		}

		// have sent, will be proceed by other
		owner.notifyGiftSent(resCode, resMsg, type, vGiftInfoV2);
	}
}
