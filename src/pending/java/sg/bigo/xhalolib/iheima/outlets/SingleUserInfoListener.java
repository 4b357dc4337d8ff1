/*
 * Handles a user-info reply for a single user. It converts the first entry to a ContactInfoStruct
 * and reads its timestamp. The timestamp is saved through ConfigServiceWrapper only while the
 * current status still equals the status captured at construction. It is then reported, or 0 if
 * nothing usable came back, to the listener when one is set.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.IBinder;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.service.LongResultListener;

public final class SingleUserInfoListener implements AppUserInfoListener {
    /**
     * Status captured when the request was made; compared with the live status before saving.
     */
    final int expectedStatus;
    final LongResultListener listener;
    final ContactInfoPuller puller;

    public SingleUserInfoListener(ContactInfoPuller puller, int status, LongResultListener listener) {
        this.puller = puller;
        this.expectedStatus = status;
        this.listener = listener;
    }

    public final void onFetchSucceed(int[] uids, AppUserInfoMap[] results) {
        long oldTs = 0;
        // Only the first uid and map are read; any further entries are ignored, and empty or null
        // arrays leave the result at 0.
        if (!(uids == null || results == null || uids.length <= 0 || results.length <= 0)) {
            ContactInfoStruct info = ContactJsonUtils.toContactInfoStruct(uids[0], results[0]);
            if (info != null) {
                oldTs = info.getTimestamp();
                try {
                    // If the status changed meanwhile, the timestamp is still reported but not
                    // saved.
                    if (this.expectedStatus == ConfigServiceWrapper.getStatus()) {
                        ConfigServiceWrapper.saveTimestamp(oldTs);
                    }
                } catch (YYServiceUnboundException e) {
                    // An unbound service skips the save but still lets the listener receive the
                    // timestamp.
                    e.printStackTrace();
                }
            }
        }
        if (this.listener != null) {
            this.listener.onResult(oldTs);
        }
    }

    /**
     * A failed fetch reports nothing to the listener.
     */
    public final void onFetchFailed(int reason) {
    }

    public final IBinder asBinder() {
        return null;
    }
}
