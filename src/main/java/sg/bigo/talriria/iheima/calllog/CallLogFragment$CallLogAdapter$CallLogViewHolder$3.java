/*
 * Pull callback for one contact: when the pull finishes, it looks up contactId in the returned map
 * and, if an entry with a non-empty displayName exists, relabels the view holder with that name,
 * keeping its current badgeCount and passing false. A null map, a missing key, an empty name or a
 * failed pull leave the label as it was.
 */
package sg.bigo.talriria.iheima.calllog;

import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalo.iheima.calllog.CallLogFragment;

public final class CallLogFragment$CallLogAdapter$CallLogViewHolder$3 implements ContactInfoPuller.PullCallback {
    final CallLogFragment.CallLogAdapter.CallLogViewHolder viewHolder;
    final int contactId;

    public CallLogFragment$CallLogAdapter$CallLogViewHolder$3(CallLogFragment.CallLogAdapter.CallLogViewHolder callLogViewHolder, int n) {
        this.viewHolder = callLogViewHolder;
        this.contactId = n;
    }

    @Override // sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller.PullCallback
    public final void onPullDone(HashMap<Integer, ContactInfoStruct> hashMap) {
        if (hashMap != null) {
            // contactId is autoboxed to an Integer key, so a key not in the map returns null
            // rather than throwing.
            ContactInfoStruct contactInfoStruct = hashMap.get(this.contactId);
            if (contactInfoStruct != null && !TextUtils.isEmpty(contactInfoStruct.displayName)) {
                this.viewHolder.setNameLabel(contactInfoStruct.displayName, this.viewHolder.badgeCount, false);
            }
        }
    }

    @Override // sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller.PullCallback
    public final void onPullFailed() {
    }
}
