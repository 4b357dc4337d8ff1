package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

/**
 * A gift on sale in the panel.
 */
public class LimitGiftItem extends GiftItem {
    public VGiftInfoV3 info;

    public LimitGiftItem(VGiftInfoV3 info) {
        this.info = info;
    }
}
