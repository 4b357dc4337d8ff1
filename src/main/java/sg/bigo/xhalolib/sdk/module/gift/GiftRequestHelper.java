package sg.bigo.xhalolib.sdk.module.gift;

/**
 * The set-up the gift requests need before GiftManager sends the first one. The gift packets of
 * this version are built and read by their own classes and GiftManager registers its own push
 * uris, so init has nothing to prepare.
 */
final class GiftRequestHelper {
    private GiftRequestHelper() {
    }

    static void init() {
    }
}
