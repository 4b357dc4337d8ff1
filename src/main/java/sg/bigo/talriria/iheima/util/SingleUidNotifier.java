/*
 * Runnable posted to the main thread that hands one contact struct, possibly null, to every
 * still-reachable callback in a list of weak references registered for a single uid.
 */
package sg.bigo.talriria.iheima.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class SingleUidNotifier implements Runnable {
    final UserInfoLoader loader;
    final List callbacks;
    final ContactInfoStruct info;
    SingleUidNotifier(UserInfoLoader loader, List callbacks, ContactInfoStruct info) {
        this.loader = loader;
        this.callbacks = callbacks;
        this.info = info;
    }

    @Override
    public final void run() {
        Iterator iterator = this.callbacks.iterator();
        while(iterator.hasNext()) {
            WeakReference reference = (WeakReference)iterator.next();
            // The referent is read once, so the null check and the call act on the same object.
            UserInfoLoader.UserInfoCallback callback = reference == null ? null : (UserInfoLoader.UserInfoCallback)reference.get();
            if(callback != null) {
                callback.onGetUserInfo(this.info);
            }
        }
    }
}
