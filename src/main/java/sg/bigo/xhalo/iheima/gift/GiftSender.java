/*
 * Lazily created singleton that sends gifts and face packets through GiftManager and relays the
 * results to the GiftEventListener entries in the inherited listeners. Each send first registers a
 * callback with GiftManager and then issues the request. The callback removes itself on reply and
 * calls notifyGiftSent or notifyFaceSent, which fan the result out.
 */
package sg.bigo.xhalo.iheima.gift;

import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.ListenerHost;
import sg.bigo.xhalo.iheima.ReloadListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;
import sg.bigo.talriria.iheima.gift.GiftEventListener;

public class GiftSender extends ListenerHost<GiftEventListener> {

	final String TAG = GiftSender.class.getSimpleName();

	private static GiftSender sInstance;
	/**
	 * One callback instance is reused for every sendGift call; it is also the object
	 * GiftSendCallback removes.
	 */
	GiftManager.GiftManagerListener sendCallback = new GiftSendCallback(this);

	@Override
	public void reset() {
		super.reset();
	}

	public static GiftSender getInstance() {
		if (sInstance == null) {
			sInstance = new GiftSender();
		}
		return sInstance;
	}

	/**
	 * The callback is registered before the request is sent, so a quick server reply still finds a
	 * listener.
	 */
	public void sendGift(int groudId, int type, int giftId, int count, int destuid) {
		LogUtil.info(TAG, "sendGift ");
		// 监听服务器返回数据
		GiftManager.getInstance().addListener(sendCallback);
		// 发送给服务器
		GiftManager.getInstance().sendGiftInternal(groudId,type, giftId, count, destuid);
	}

	/**
	 * Nothing is sent and no event fires when packetInfo is null or giftids is null or empty.
	 * Otherwise a fresh callback carries this packetInfo so it can be reported back.
	 */
	public void sendFace(long destUid, int roomid, FacePacketInfo packetInfo, int[] giftids) {
		LogUtil.info(TAG, "sendFace ");
				
		if (packetInfo != null && giftids != null && giftids.length > 0) {
			FaceSendCallback sendCallback = new FaceSendCallback(this, packetInfo);
			
			GiftManager.getInstance().addListener(sendCallback);
			GiftManager.getInstance().requestGiftBatch(destUid, roomid, giftids, packetInfo.id);
		}
		
	}

	final void notifyFaceSent(int resCode, String resMsg, FacePacketInfo packetInfo) {
		// The listeners are typed as ReloadListener, so only those that are also GiftEventListener
		// get the event.
		for (ReloadListener listener : listeners) {
			if (listener instanceof GiftEventListener) {
				((GiftEventListener)listener).onFacePacketEvent(resCode, resMsg, packetInfo);
			}
		}
	}

	void notifyGiftSent(int resCode, String resMsg, int count, VGiftInfoV2 giftInfo) {
		LogUtil.info(TAG, "showSendGiftResult");
		for (ReloadListener listener : listeners) {
			if (listener instanceof GiftEventListener) {
				((GiftEventListener)listener).onGiftEvent(resCode, resMsg, count, giftInfo);
			}
		}
	}
	
}
