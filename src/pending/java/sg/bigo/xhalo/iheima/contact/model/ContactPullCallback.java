/*
 * Receives the result of a user-info pull for one userId. It picks that user's entry out of the
 * returned map and passes the id of its extra info to the model's handlePulledInfo. A null or
 * empty map, a missing entry or a null extraInfo leaves the model untouched. A pull failure is
 * only logged.
 */
package sg.bigo.xhalo.iheima.contact.model;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class ContactPullCallback implements UserInfoPuller.UserInfoListener {
    final ContactInfoModel model;
    final int userId;

    ContactPullCallback(ContactInfoModel model, int userId) {
        this.model = model;
        this.userId = userId;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> infos) {
        LogUtil.info(ContactInfoModel.TAG,"fetchContactInfoAsync : onPullDone()");
        if (infos != null && infos.size() > 0) {
            // The map is keyed by uid, and here userId is autoboxed to an Integer key.
            ContactInfoStruct pullInfo = infos.get(userId);
            if (pullInfo != null && pullInfo.extraInfo != null) {
                this.model.handlePulledInfo(pullInfo.extraInfo.id);
            }
        }
    }

    @Override
    public void onFailed() {
        LogUtil.info(ContactInfoModel.TAG,"fetchContactInfoAsync : onPullFailed()");
    }
}
