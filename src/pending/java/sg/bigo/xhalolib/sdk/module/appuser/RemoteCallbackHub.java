/*
 * Sends neighbor events, neighbor lists and status codes to remote NeighborCallback clients held
 * in a RemoteCallbackList. Only the constructor registers a client, so the list holds at most that
 * one callback, and unregisterCallback removes it. Each broadcast wraps its loop in beginBroadcast
 * and finishBroadcast. A RemoteException from one client is logged and the loop goes on.
 */
package sg.bigo.xhalolib.sdk.module.appuser;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.friend.NeighborInfo;

public class RemoteCallbackHub {
    private NeighborCallback initialCallback;
    private RemoteCallbackList<NeighborCallback> callbacks = new RemoteCallbackList<NeighborCallback>();

    public RemoteCallbackHub(NeighborCallback initialCallback) {
        this.callbacks.register(initialCallback);
        this.initialCallback = initialCallback;
    }

    public void unregisterCallback() {
        this.callbacks.unregister(initialCallback);
    }

    public void broadcastEvent(int eventCode) {
        // RemoteCallbackList allows one broadcast at a time: calling beginBroadcast while another
        // is open throws IllegalStateException. finishBroadcast must therefore end every loop, and
        // no two broadcasts may overlap.
        int size = this.callbacks.beginBroadcast();
        for (int i = 0; i < size; ++i) {
            NeighborCallback client = this.callbacks.getBroadcastItem(i);
            try {
                client.onEvent();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.finishBroadcast();
    }

    public void broadcastNeighbors(List<NeighborInfo> newNeighbors) {
        NeighborInfo[] neighbors = null;
        // A null or empty list reaches clients as a null array, not an empty one.
        if (newNeighbors != null && !newNeighbors.isEmpty()) {
            neighbors = newNeighbors.toArray(new NeighborInfo[newNeighbors.size()]);
        }

        int numCallbacks = this.callbacks.beginBroadcast();
        for (int i = 0; i < numCallbacks; ++i) {
            NeighborCallback client = this.callbacks.getBroadcastItem(i);
            try {
                client.onNeighbors(neighbors);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.finishBroadcast();
    }

    public void broadcastStatus(int status) {
        int size = this.callbacks.beginBroadcast();
        for (int i = 0; i < size; ++i) {
            NeighborCallback client = this.callbacks.getBroadcastItem(i);
            try {
                client.onStatus(status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        this.callbacks.finishBroadcast();
    }

}
