/*
 * Handles the server reply to a uid lookup by phone number. A non-empty reply builds a contact
 * from the first uid and its info map, stores it on the service, shows its avatar in the held view
 * and refreshes the window. An empty reply or a failure code starts the waiting animation instead.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class UidFetchCallback implements AppUserInfoListener {

    final FloatingWindowService floatService;
    final YYAvatar avatarView;
    final String phoneNumber;

    UidFetchCallback(FloatingWindowService service, YYAvatar view, String phone) {
        floatService = service;
        avatarView = view;
        phoneNumber = phone;
    }

    @Override
    public IBinder asBinder() {
        // Returning null means no Binder object stands behind this listener.
        return null;
    }

    @Override
    public void onUserInfos(int[] uids, AppUserInfoMap[] maps) throws RemoteException {
        LogUtil.debug("FloatingWindowService", "pullUidFromServerByPhone onFetchSucceed");
        // Only the first uid and its map are used. maps must be at least as long as uids.
        if (uids != null && uids.length != 0) {
            ContactInfoStruct contactInfoStruct =
                    ContactJsonUtil.buildContactInfo(floatService, uids[0], maps[0]);

            // contactInfo is replaced before showContactAvatar and updateFloatView run, so both
            // calls already see the new contact.
            floatService.contactInfo = contactInfoStruct;
            final String phoneNumCpy = phoneNumber;
            floatService.showContactAvatar(avatarView, phoneNumCpy);
            floatService.updateFloatView();
        } else {
            // An empty result and a failure both fall back to the waiting animation.
            floatService.startWaitingAnimation();
        }
    }

    @Override
    public void onUserInfoResult(int res) throws RemoteException {
        // Every failure code takes this same path, and res is only written to the debug log.
        floatService.startWaitingAnimation();
        LogUtil.debug("FloatingWindowService", "pullUidFromServerByPhone onFetchFailed" + res);
    }

}
