/*
 * Handles the result of a basic-info update for a ContactInfoModel. On success it writes only
 * gender and the big head icon URL into the contact row for contactInfo.uid, using the application
 * context. It then evicts that uid from the user cache. It sends no change notification and has no
 * caller listener to forward to, and a failure is only logged.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.cache.UserCacheManager;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class BasicInfoUpdateCallback implements ResultListener {
    final ContactInfoModel model;
    final ContactInfoStruct contactInfo;

    BasicInfoUpdateCallback(ContactInfoModel model, ContactInfoStruct contactInfo) {
        this.model = model;
        this.contactInfo = contactInfo;
    }

    /**
     * No Binder backs this listener, so it returns null.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug(ContactInfoModel.TAG,"updateUserBasicInfo success!");
        ContentValues values = new ContentValues();
        values.put("gender", contactInfo.gender);
        values.put("head_icon_url_big", contactInfo.headIconUrlBig);
        // The application context is used here, so the write does not depend on any activity still
        // being alive.
        MyApplication.getAppContext().getContentResolver().update(ContactProvider.ContactTable.CONTENT_URI, values, "uid=\"" + contactInfo.uid + "\"", null);
        // Evicting the uid makes later cache reads reload the updated gender and avatar.
        UserCacheManager.getInstance().removeUser(contactInfo.uid);
    }

    @Override
    public void onFailure(int error) throws RemoteException {
        LogUtil.error(ContactInfoModel.TAG,"updateUserBasicInfo failed, error:" + error);
    }
}
