/*
 * Handles the result of setting a default nickname after login. On success the nickname is written
 * to the local contact row for the uid, passed to the service, and user-info observers are
 * notified before login moves on through proceedAfterNickName. On failure codes 31 and 13 it
 * retries through updateDefaultNickName while the activity's pendingUpdateCount is not negative;
 * in every other case it moves on the same way as on success.
 */
package sg.bigo.talriria.iheima.login;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Random;

import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class DefaultNickNameCallback implements ResultListener {

    final String nickName;
    final int uid;
    final String account;
    final LoginBaseActivity activity;
    final int loginType;

    DefaultNickNameCallback(LoginBaseActivity activity, String nickName,
                            int uid, String account, int loginType) {
        this.activity = activity;
        this.nickName = nickName;
        this.uid = uid;
        this.account = account;
        this.loginType = loginType;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int result) throws RemoteException {
        LogUtil.error(LoginBaseActivity.TAG, "initDefaultNickName failed, error:" + result);
        // For code 31 the retry name is the fixed prefix followed by myHelloId; if that exact name
        // was the one rejected, a random digit 0-9 is appended, e.g. with myHelloId 1234 the
        // rejected prefix-plus-1234 is retried with a digit such as 7 added.
        if (result == 31) {
            if (activity.pendingUpdateCount < 0) {
                activity.proceedAfterNickName();
            } else {
                activity.fetchHelloId();
                String defaultNickname = "用户" + activity.myHelloId;
                String toNickName;
                if (TextUtils.equals(nickName, defaultNickname)) {
                    toNickName = defaultNickname + new Random().nextInt(10);
                } else {
                    toNickName = defaultNickname;
                }
                activity.updateDefaultNickName(account, uid, toNickName, loginType);
            }
            return;
        }

        if (result == 13 && activity.pendingUpdateCount >= 0) {
            // Code 13 retries with the same nickname unchanged.
            activity.updateDefaultNickName(account, uid, nickName, loginType);
        } else {
            activity.proceedAfterNickName();
        }
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug(LoginBaseActivity.TAG, "initDefaultNickName success!");
        final ContentValues values = new ContentValues();
        values.put("name", nickName);
        // The selection puts the uid in quotes, e.g. uid="42".
        activity.getContentResolver().update(ContactProvider.ContactUris.CONTACT_URI, values, "uid=\"" + uid + "\"", null);
        try {
            GeneralOutlet.setNickName(nickName);
            activity.getContentResolver().notifyChange(ContactProvider.ContactUris.USER_INFO_URI, null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        activity.proceedAfterNickName();
    }
}
