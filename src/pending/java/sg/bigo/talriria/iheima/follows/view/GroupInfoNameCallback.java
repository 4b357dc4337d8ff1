/*
 * Fills a row's family name when a group info lookup answers, but only if the row's holder still
 * shows the same group. The adapter and holder are fixed at creation, and the holder's current
 * info is read when the answer arrives.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.view.View;

import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

class GroupInfoNameCallback implements GroupInfoCache.GroupInfoCallback {

	final FollowListAdapter adapter;
	final FollowListAdapter.ViewHolder holder;

    GroupInfoNameCallback(FollowListAdapter adapter, FollowListAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResult(final long groupId, final SimpleGroupInfo result) {
        // The holder's info may have changed since the lookup began; an answer for another gid is
        // dropped so it cannot overwrite the current row.
        if (holder.info == null || holder.info.familyInfo == null || holder.info.familyInfo.gid != groupId) {
            return;
        }
        LogUtil.debug("FollowListAdapter",
                "getSimpleGroupInfoByGid# onGetGroupStruct retrun. groupName:"
                        + (result == null ? "null" : result.groupName));
        // A null result or an empty name leaves the name view as it was, visible or not.
        if (result != null && !StringUtils.isEmpty(result.groupName)) {
            holder.familyNameView.setVisibility(View.VISIBLE);
            holder.familyNameView.setText(result.groupName);
        }
    }
	
}
