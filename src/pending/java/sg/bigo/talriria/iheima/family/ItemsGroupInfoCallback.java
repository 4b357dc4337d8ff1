/*
 * Stores a family's reputation, read from its detail map, in ItemsFragment's rankInfoMap. It then
 * counts one finished load and lets the fragment check whether all loads are done.
 */
package sg.bigo.talriria.iheima.family;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

class ItemsGroupInfoCallback extends GetFamilyDetailInfoListener.Stub {

    final ItemsJoinListener owner;
    final long gid;

    ItemsGroupInfoCallback(ItemsJoinListener owner, long gid) {
        this.owner = owner;
        this.gid = gid;
    }

    @Override
    public void onFamilyDetailLoaded(Map result) throws RemoteException {
        try {
            // The reputation arrives as a string under reputation_value. If it is missing or not a
            // number, the exception is printed and no entry is added, but the load is still
            // counted.
            owner.fragment.rankInfoMap.put(gid, new FamilyRankingInfo(gid, 0, Integer.parseInt((String) result.get("reputation_value"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.fragment.loadCount++;
        owner.fragment.finishLoadIfReady();
    }

    @Override
    public void onError(int reqId, String reason) throws RemoteException {
        owner.fragment.loadCount++;
        // An error counts the load and reports null results to the fragment at once, instead of
        // waiting for the other loads.
        owner.fragment.onResult(null, null);
    }

}
