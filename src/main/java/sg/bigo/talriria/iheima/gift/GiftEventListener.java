/*
 * Listener for gift and face-packet events, each carrying an error code and message, plus the
 * reload callback it inherits.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalo.iheima.ReloadListener;
import sg.bigo.xhalolib.sdk.module.gift.FacePacketInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

public interface GiftEventListener extends ReloadListener {
	void onGiftEvent(int errCode, String error, int type, VGiftInfoV2 gift);
	void onFacePacketEvent(int errCode, String error, FacePacketInfo packet);
}
