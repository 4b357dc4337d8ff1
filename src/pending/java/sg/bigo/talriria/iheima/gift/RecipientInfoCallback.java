/*
 * Receives a user-info lookup result and applies the contact's name to the held gift store
 * activity, saving it in recipientName and passing it to updateTitle.
 */
package sg.bigo.talriria.iheima.gift;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity;

class RecipientInfoCallback implements UserInfoCache.UserInfoCallback {

    final TalririaGiftStoreAndSendCountActivity activity;

    RecipientInfoCallback(TalririaGiftStoreAndSendCountActivity act) {
        this.activity = act;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct clientUserInfo) {
        // A null result leaves recipientName and the title unchanged.
        if (clientUserInfo != null) {
            // Stored first, so recipientName and the shown title carry the same value.
            activity.recipientName = clientUserInfo.name;
            activity.updateTitle(activity.recipientName);
        }
    }
}
