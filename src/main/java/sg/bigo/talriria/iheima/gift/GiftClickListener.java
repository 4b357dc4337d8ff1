/*
 * Callback contract for a gift picker. One pair of methods handles store gifts (VGiftInfoV3) and
 * one pair handles package gifts (PackageInfo with VGiftInfoV4), each pair split into a click and
 * a selection.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;

public interface GiftClickListener {
    void onGiftClick(VGiftInfoV3 vGiftInfoV3, boolean z);

    void onGiftSelected(VGiftInfoV3 vGiftInfoV3, int i, boolean z);

    void onPackageGiftClick(PackageInfo packageInfo, VGiftInfoV4 vGiftInfoV4);

    void onPackageGiftSelected(PackageInfo packageInfo, VGiftInfoV4 vGiftInfoV4, int i);
}
