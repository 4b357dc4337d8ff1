/*
 * Turns the user-info service's answer to a contact search into ContactQueryListener calls, each
 * posted through the puller's handler. On success each uid and info pair becomes a
 * ContactInfoStruct, built with the puller's context, and the array goes out with code 0. A
 * failure reason goes out with no contacts. The stored keyword is passed back with every result,
 * so the listener can tell which search it answers.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.ContactQueryListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Result of pullContactsByPhone: the users found for the keyword with code 0, or the service's
 * error code with no contacts; null reply arrays read as onFailed. All on the main thread.
 */
class ContactQueryCallback implements AppUserInfoListener {
    final UserInfoPuller puller;
    final ContactQueryListener listener;
    final String keyword;

    ContactQueryCallback(UserInfoPuller puller, ContactQueryListener lsn, String keyword) {
        this.puller = puller;
        this.listener = lsn;
        this.keyword = keyword;
    }

    @Override
    public IBinder asBinder() {
        // Returns no binder, so this listener is used within the process.
        return null;
    }

    @Override
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
        // Both arrays are needed, and a missing one reports onFailed instead of onContacts.
        if (uids == null || infos == null) {
            puller.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onFailed();
                }
            });
            return;
        }
        // Entries are paired by index, so infos must be at least as long as uids: for three uids,
        // infos[0] to infos[2] are read.
        final ContactInfoStruct[] contacts = new ContactInfoStruct[uids.length];
        for (int i = 0; i < uids.length; i++) {
            contacts[i] = ContactJsonUtil.toContactInfoStruct(puller.context, uids[i], infos[i]);
        }
        post(0, contacts);
    }

    @Override
    public void onFetchFailed(int reason) {
        post(reason, null);
    }

    private void post(final int code, final ContactInfoStruct[] contacts) {
        puller.handler.post(new Runnable() {
            @Override
            public void run() {
                // With a null listener the posted result is dropped.
                if (listener != null)
                    listener.onContacts(keyword, code, contacts);
            }
        });
    }
}
