/*
 * Target-view listener that GiftSendManager calls with each send's result: code, message, count
 * and gift.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.talriria.iheima.TargetViewListener;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

public interface SendGiftResultListener extends TargetViewListener {
    void showSendGiftResult(int errCode, String msg, int count, VGiftInfoV3 vGiftInfoV3);
}
