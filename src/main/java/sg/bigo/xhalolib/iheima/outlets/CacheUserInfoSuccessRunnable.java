/*
 * Carries the uid-to-contact map from a basic-fields reply to the listener's onUserInfo on the
 * puller's handler thread.
 */
package sg.bigo.xhalolib.iheima.outlets;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class CacheUserInfoSuccessRunnable implements Runnable {
    final HashMap<Integer, ContactInfoStruct> users;
    final CacheUserInfoCallback owner;

    CacheUserInfoSuccessRunnable(CacheUserInfoCallback owner,
            HashMap<Integer, ContactInfoStruct> users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public void run() {
        // A null listener drops the result silently.
        if (owner.listener != null)
            owner.listener.onUserInfo(users);
    }
}
