package sg.bigo.xhalo.iheima.settings;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.contacts.ContactStatus;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.LongResultListener;

/**
 * Reads the family gid of one user from a fetch of their "data4" field (the status JSON that
 * ContactStatus parses) and hands it to the listener; a failed fetch goes to its onFailure.
 */
final class FamilyGidFetchListener implements AppUserInfoListener {
    private final int uid;
    private final LongResultListener listener;

    FamilyGidFetchListener(int uid, LongResultListener listener) {
        this.uid = uid;
        this.listener = listener;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] userInfos) {
        for (int i = 0; uids != null && userInfos != null && i < uids.length && i < userInfos.length; i++) {
            if (uids[i] == uid && userInfos[i] != null) {
                String status = userInfos[i].infos.get("data4");
                listener.onResult(status == null ? 0 : new ContactStatus(status).familyGid);
                return;
            }
        }
        listener.onResult(0);
    }

    @Override
    public void onFetchFailed(int resCode) {
        listener.onFailure(resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
