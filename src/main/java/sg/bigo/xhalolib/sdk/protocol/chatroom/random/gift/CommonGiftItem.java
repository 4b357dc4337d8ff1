package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

/**
 * A gift on sale in the panel.
 */
public class CommonGiftItem extends GiftItem {
    public VGiftInfoV3 info;

    public CommonGiftItem(VGiftInfoV3 info) {
        this.info = info;
    }
}
