/*
 * Sends neighbor-search events to every listener registered in a RemoteCallbackList, starting with
 * the one given to the constructor. Each notify method walks the list between beginBroadcast and
 * finishBroadcast. A RemoteException from one listener is logged without stopping the others.
 */
package sg.bigo.xhalolib.sdk.module.buddy;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

public final class NeighborListNotifier {

    RemoteCallbackList<IFindNeighborListener> listeners;
    IFindNeighborListener initialListener;
    
    public NeighborListNotifier(IFindNeighborListener callback) {
        this.listeners = new RemoteCallbackList<IFindNeighborListener>();
        this.listeners.register(callback);
        this.initialListener = callback;
    }
    
    public final void notifyUpdated() {
        final RemoteCallbackList<IFindNeighborListener> list = listeners;
        // beginBroadcast returns the number of listeners to visit, and it must be matched by
        // finishBroadcast before another broadcast begins.
        int count = list.beginBroadcast();
        for (int i = 0; i < count; i++) {
            IFindNeighborListener listener = list.getBroadcastItem(i);
            try {
                listener.onFindStart();
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        list.finishBroadcast();
    }

    public final void notifyNeighbors(List<NeighborInfo> neighbors) {
        NeighborInfo[] neighborsArr = null;
        // A null or empty list is sent to listeners as a null array, not as an empty one.
        if (neighbors != null && !neighbors.isEmpty()) {
            neighborsArr = new NeighborInfo[neighbors.size()];
            neighbors.toArray(neighborsArr);
        }
        RemoteCallbackList<IFindNeighborListener> list = listeners;
        int count = list.beginBroadcast();
        for (int i = 0; i < count; i++) {
            IFindNeighborListener listener = list.getBroadcastItem(i);
            try {
                listener.onNeighborsFound(neighborsArr);
            }
            catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        list.finishBroadcast();
    }
}
