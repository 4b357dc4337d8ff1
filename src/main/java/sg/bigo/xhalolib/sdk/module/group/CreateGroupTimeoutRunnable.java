/*
 * Handles a create-group request whose time ran out. It claims the pending entry for seq and logs
 * the timeout. If the payload is a CreateGroupEntry, it reports onGroupCreated with code 13 and a
 * result built from that entry. A stat event is then sent for any claimed entry, whatever its
 * payload type.
 */
package sg.bigo.xhalolib.sdk.module.group;

import android.os.RemoteException;

import sg.bigo.svcapi.stat.StatEvent;
import sg.bigo.xhalolib.sdk.module.group.data.CreateGroupResInfo;
import sg.bigo.xhalolib.sdk.util.Logger;

final class CreateGroupTimeoutRunnable implements Runnable {

    private final GroupManager manager;
    private final int seq;

    CreateGroupTimeoutRunnable(GroupManager manager, int seq) {
        this.manager = manager;
        this.seq = seq;
    }

    @Override
    public void run() {
        GroupManager.PendingRequest request = null;
        // Removing under the map's lock means the timeout acts at most once per seq. If another
        // caller already removed the entry, request is null and nothing below runs.
        synchronized (manager.pendingRequests) {
            request = manager.pendingRequests.remove(Integer.valueOf(seq));
        }

         if (request != null && request.payload instanceof GroupManager.CreateGroupEntry) {
             Logger.e("lorlator-group", "[GroupManager]startCreateGroupTimeout timeout seqId:" + (seq & 0xFFFFFFFFL));
             try {
                 GroupManager.CreateGroupEntry payLoad = (GroupManager.CreateGroupEntry) request.payload;

                 CreateGroupResInfo cgri = new CreateGroupResInfo();
                 // The result only carries the entry's type and seq; no other CreateGroupResInfo
                 // field is set here.
                 cgri.flag = payLoad.type;
                 cgri.sid = payLoad.seq;

                 // A RemoteException from the callback is printed and swallowed, so the stat event
                 // below is still sent.
                 manager.callback.onGroupCreated(13, cgri);
             } catch (RemoteException e) {
                 e.printStackTrace();
             }
         }

        if (request != null) {
            StatEvent statEvent = new StatEvent(2, 1, 514947);
            statEvent.put("seqId", String.valueOf(seq & 0xFFFFFFFFL));
            manager.eventSender.report(statEvent);
        }
    }

}
