/*
 * Callback for a chosen gift: one form carries a recipient string, the other an integer reference
 * source, and both flag fortune gifts.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

public interface GiftSelectListener {
    void onNamedGiftSelected(String to, VGiftInfoV2 gift, boolean isFortuneGift);

    void onGiftSelected(VGiftInfoV2 gift, int referenceSrc, boolean isFortuneGift);
}
