/*
 * Listener for a single face-packet batch request. When the result arrives through onError,
 * whatever the code, it unregisters itself and passes the result and its packet to GiftSender's
 * listeners. It then follows up: a refresh on 200, or a forced reload of face packets on 502.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;

class FaceSendCallback extends GiftManager.GiftManagerListener {

	final GiftSender owner;
	final FacePacketInfo packetInfo;
	
	FaceSendCallback(GiftSender owner, FacePacketInfo packetInfo) {
		this.owner = owner;
		this.packetInfo = packetInfo;
	}
	
	@Override
	public void onError(int resCode, String resMsg) {
		LogUtil.info(owner.TAG, "onFaceSend resCode" + resCode + " information " + resMsg);
		// remove listener
		GiftManager.getInstance().removeListener(this);

		// have sent, will be proceed by other
		owner.notifyFaceSent(resCode, resMsg, packetInfo);
		
		// Listeners are notified before this follow-up, and an unbound service is only logged, so
		// callers always get the result first.
		if (resCode == 200) {
			try {
				SdkOutlet.refresh(null);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
			}
		} else if (resCode == 502) {
			GiftManager.getInstance().getFacePackets(true);
		}
	}
	
	
	
	
}
