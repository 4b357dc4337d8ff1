/*
 * Handles the group-info reply for one family in ItemsFragment. On success it starts two further
 * loads: basic group info through the fragment's loader, and the family detail through
 * ItemsGroupInfoCallback. Otherwise it reports null results.
 */
package sg.bigo.talriria.iheima.family;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;

class ItemsJoinListener extends GroupListener {

    final ItemsFragment fragment;

    ItemsJoinListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGetGroupInfoRes(boolean success, int resCode, long gid, int memberCount,
            String groupName, String bigUrl, int groupAttr) {
        // Counts this reply. On the failure paths a second increment stands in for the detail load
        // that ItemsGroupInfoCallback would have counted.
        fragment.loadCount++;
        if (success) {
            List<Long> list = new ArrayList<Long>();
            list.add(Long.valueOf(gid));
            // The fragment itself is the RankingCallback for the basic info request.
            fragment.loader.loadGroupInfos(list, fragment);
            // also fetch the family detail to get its reputation value
            try {
                GroupOutlet.registerGroupMemberListener(gid, new ItemsGroupInfoCallback(this, gid));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                fragment.loadCount++;
                fragment.onResult(null, null);
            }
        } else {
            fragment.loadCount++;
            fragment.onResult(null, null);
        }
    }

}
