package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

/**
 * A gift on sale in the panel.
 */
public class LuckyGiftItem extends GiftItem {
    public VGiftInfoV3 info;

    public LuckyGiftItem(VGiftInfoV3 info) {
        this.info = info;
    }
}
