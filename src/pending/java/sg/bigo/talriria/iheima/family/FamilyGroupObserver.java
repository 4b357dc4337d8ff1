/*
 * Watches content changes for FamilyGroupModel. When the model's familyId equals the user's
 * current family, it schedules both a child-group fetch and a reload.
 */
package sg.bigo.talriria.iheima.family;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class FamilyGroupObserver extends ContentObserver {

    final FamilyGroupModel owner;

    FamilyGroupObserver(FamilyGroupModel owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            // If the service is unbound, getMyFamilyId throws and the change is dropped after the
            // stack trace is printed.
            if (owner.familyId == YYServiceHelper.getMyFamilyId()) {
                owner.scheduleFetchChildGroups();
                owner.scheduleReload();
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The URI variant forwards here, so both overloads run the same family check.
        onChange(selfChange);
    }
}
