package sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift;

/**
 * A gift the user holds in the package, with how many are left.
 */
public class PackageGiftItem extends GiftItem {
    public VGiftInfoV3 giftInfo;
    public PackageInfo packageInfo;

    public PackageGiftItem(VGiftInfoV3 giftInfo, PackageInfo packageInfo) {
        this.giftInfo = giftInfo;
        this.packageInfo = packageInfo;
    }
}
