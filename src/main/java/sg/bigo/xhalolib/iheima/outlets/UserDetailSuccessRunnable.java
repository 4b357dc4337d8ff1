/*
 * Delivers the converted detail map to the listener's onUserInfo on the puller's handler thread;
 * with a null listener the map is dropped.
 */
package sg.bigo.xhalolib.iheima.outlets;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class UserDetailSuccessRunnable implements Runnable {
    final HashMap<Integer, ContactInfoStruct> users;
    final UserDetailCallback owner;

    UserDetailSuccessRunnable(UserDetailCallback owner,
            HashMap<Integer, ContactInfoStruct> users) {
        this.owner = owner;
        this.users = users;
    }

    @Override
    public void run() {
        if (owner.listener != null)
            owner.listener.onUserInfo(users);
    }
}
