/*
 * Receives the result of a user-info fetch for a LiveUserInfoDialog and writes the user's ID line
 * into the dialog's idView. On success the first returned record is converted to a
 * ContactInfoStruct and its helloId is shown. On failure the dialog's requestHelloId is called
 * again while helloIdRetries is non-negative and the dialog is showing; otherwise the ID line
 * reads as unknown.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

class UserIdFetchCallback implements AppUserInfoListener {
    final LiveUserInfoDialog owner;

    UserIdFetchCallback(LiveUserInfoDialog dialog) {
        owner = dialog;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFetchSucceed(int[] requestIds, AppUserInfoMap[] values) {
        LogUtil.i(LiveUserInfoDialog.class.getSimpleName(), "onFetchSucceed");

        // Only the first request ID and the first value are used; null or empty arrays, or a
        // dialog that is no longer showing, leave the view unchanged.
        if (owner.isShowing() && requestIds != null && requestIds.length > 0 &&
                values != null && values.length > 0) {
            //获取userinfo
            ContactInfoStruct userInfo = ContactJsonUtil.toContactInfoStruct(owner.getContext().getApplicationContext(),
                    requestIds[0], values[0]);
            // A null conversion result also leaves the previous text, such as a loading label, in
            // place.
            if (userInfo != null) {
                owner.idView.setText(owner.getContext().getString(R.string.talriria_live_user_id, String.valueOf(userInfo.helloId)));
            }
        }
    }

    @Override
    public void onFetchFailed(int fetchUserInfoResult) throws RemoteException {
        LogUtil.i(LiveUserInfoDialog.class.getSimpleName(), "onFetchFailed " +
                "error:" + fetchUserInfoResult);

        if (owner.helloIdRetries >= 0 && owner.isShowing()) {
            owner.requestHelloId();
        } else {
            owner.idView.setText(owner.getContext().getString(R.string.talriria_live_user_id, owner.getContext().getString(R.string.talriria_name_unknown)));
        }
    }
}
