/*
 * Runnable posted to the main thread that delivers a list of contact structs to the callbacks
 * waiting on each struct's uid, found in a uid-to-list-of-weak-references map supplied at
 * construction. Structs with no entry or an empty list are skipped.
 */
package sg.bigo.talriria.iheima.util;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class BatchUidNotifier implements Runnable {
    final UserInfoLoader loader;
    final List structs;
    final Map callbacksByUid;
    BatchUidNotifier(UserInfoLoader loader, List structs, Map callbacksByUid) {
        this.loader = loader;
        this.structs = structs;
        this.callbacksByUid = callbacksByUid;
    }

    @Override
    public final void run() {
        Iterator structIterator = this.structs.iterator();
        while(structIterator.hasNext()) {
            ContactInfoStruct struct = (ContactInfoStruct)structIterator.next();
            List callbacks = (List)this.callbacksByUid.get(Integer.valueOf(struct.uid));
            if(callbacks == null) {
                continue;
            }

            if(callbacks.size() <= 0) {
                continue;
            }

            Iterator callbackIterator = callbacks.iterator();
            while(callbackIterator.hasNext()) {
                WeakReference reference = (WeakReference)callbackIterator.next();
                // Callbacks are held weakly, so one whose owner has been garbage-collected is
                // passed over instead of being kept alive or called.
                if(reference != null && reference.get() != null) {
                    ((UserInfoLoader.UserInfoCallback)reference.get()).onGetUserInfo(struct);
                }
            }
        }
    }
}
