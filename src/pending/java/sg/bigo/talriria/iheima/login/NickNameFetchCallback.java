/*
 * Reacts to a user-info fetch for the logged-in account during login. It reads the name from the
 * first returned contact, and if StringUtils.needDefaultNickName accepts it, starts
 * updateDefaultNickName; every other path, including a failed fetch, calls proceedAfterNickName,
 * so login always moves on.
 */
package sg.bigo.talriria.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

/**
 * Checks the fetched nickname and either starts a default-name update or continues login.
 */
class NickNameFetchCallback implements AppUserInfoListener {

    /**
     * Passed on as the account for the default-name update.
     */
    final String phone;
    /**
     * Only logged and forwarded as the last argument of updateDefaultNickName.
     */
    final int requestId;
    final LoginBaseActivity activity;

    NickNameFetchCallback(LoginBaseActivity activity, int requestId, String phone) {
        this.activity = activity;
        this.requestId = requestId;
        this.phone = phone;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onUserInfos(int[] uids, AppUserInfoMap[] values) {
        LogUtil.info(LoginBaseActivity.TAG, "onFetchSucceed");
        // Only the first entry is read. With no entries, or no contact built from them, login
        // continues.
        if (uids != null && uids.length > 0 && values != null && values.length > 0) {
            ContactInfoStruct contactInfoStruct = ContactJsonUtil.toContactInfoStruct(activity.getApplicationContext(), uids[0], values[0]);
            if (contactInfoStruct != null) {
                String nickName = contactInfoStruct.name;
                LogUtil.debug(LoginBaseActivity.TAG, "getMyNickName:" + nickName + ",for=" + requestId);
                if (StringUtils.needDefaultNickName(nickName)) {
                    // Uses activity.uid rather than uids[0]. The fetched name is passed so
                    // DefaultNickNameCallback can compare it with the default name it builds on a
                    // retry.
                    activity.updateDefaultNickName(phone, activity.uid, nickName, requestId);
                } else {
                    activity.proceedAfterNickName();
                }
                // Without this return, the trailing proceedAfterNickName would run a second time,
                // even after an update has started.
                return;
            }
        }  
        activity.proceedAfterNickName();
    }

    @Override
    public void onUserInfoResult(int error) throws RemoteException {
        LogUtil.info(LoginBaseActivity.TAG, "onFetchFailed error:" + error);
        // A failed fetch still lets login continue.
        activity.proceedAfterNickName();
    }
}
