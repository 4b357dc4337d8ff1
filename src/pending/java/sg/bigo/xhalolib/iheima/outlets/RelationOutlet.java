/*
 * Relation lookups and listener registration are forwarded to the RelationService returned by
 * ServiceLocator.getOverlayManager(), and each RelationListener is wrapped in a new
 * RelationListenerAdapter. YYServiceUnboundException propagates to the caller. A null service or a
 * RemoteException drops the request, and the listener is never called.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.relation.RelationListener;
import sg.bigo.xhalolib.sdk.module.relation.RelationListenerAdapter;
import sg.bigo.xhalolib.sdk.module.relation.RelationService;

public class RelationOutlet {
    public static void queryUsersByIds(List<Long> uids, RelationListener listener) throws YYServiceUnboundException {
        // A null or empty list returns at once, without looking up the service or calling
        // listener.
        if (uids != null && !uids.isEmpty()) {
            RelationService mgr = ServiceLocator.getOverlayManager();
            if (mgr != null) {
                // The boxed ids are unboxed in iteration order, so [5L, 9L] becomes {5, 9}. A null
                // element would throw NullPointerException at longValue().
                long[] li = new long[uids.size()];
                int i = 0;
                for (Long u : uids) {
                    li[i] = u.longValue();
                    i++;
                }
                try {
                    mgr.queryUsersByIds(li, new RelationListenerAdapter(listener));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every call wraps listener in a fresh adapter before handing it to the service.
     */
    public static void registerListener(RelationListener listener) throws YYServiceUnboundException {
        RelationService mgr = ServiceLocator.getOverlayManager();
        if (mgr != null) {
            try {
                mgr.registerListener(new RelationListenerAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void unregisterListener(RelationListener listener) throws YYServiceUnboundException {
        RelationService mgr = ServiceLocator.getOverlayManager();
        if (mgr != null) {
            try {
                mgr.unregisterListener(new RelationListenerAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void queryByName(String name, RelationListener listener) throws YYServiceUnboundException {
        RelationService mgr = ServiceLocator.getOverlayManager();
        if (mgr != null) {
            try {
                mgr.queryByName(name, new RelationListenerAdapter(listener));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
