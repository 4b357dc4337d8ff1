/*
 * Reloads the owning ContactFragment's contact info whenever GiftManager reports a gift result;
 * none of the result's fields are read.
 */
package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

class GiftSentListener extends GiftManager.GiftManagerListener {
    /**
     * Set once at construction; each gift result calls its loadContactInfo.
     */
    final ContactFragment fragment;

    GiftSentListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGiftResult(int resCode, String desc, int resId,
            long sendOutId, final VGiftInfoV2 giftInfoV2, int groupCount) {
        // Reloads the contact after every gift result, whatever resCode reports.
        fragment.loadContactInfo();
    }
}
