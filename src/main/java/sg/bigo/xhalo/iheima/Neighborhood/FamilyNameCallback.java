/*
 * Receives an asynchronously loaded family group and writes its name into a list row, but only if
 * the row's holder still shows a contact whose family gid matches the loaded one.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.view.View;

import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

class FamilyNameCallback implements GroupInfoCache.GroupInfoCallback {
	final NeighborhoodAdapter adapter;
	final NeighborhoodAdapter.ViewHolder holder;
	
	FamilyNameCallback(NeighborhoodAdapter adapter, NeighborhoodAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onGroupInfoLoaded(long gid, SimpleGroupInfo info) {
		// the holder may have been rebound to another contact meanwhile
		if (holder.contact != null && holder.contact.contactStatus != null
				&& holder.contact.contactStatus.familyGid == gid) {
			LogUtil.info(NeighborhoodAdapter.TAG, "get family name by gid return result:"
					+ (info == null ? "info null" : info.groupName));
			// A missing info or an empty name leaves the label untouched, so a recycled row keeps
			// the hidden state getView gave it.
			if (info == null || StringUtils.isEmpty(info.groupName)) {
				return;
			}
			holder.familyNameView.setVisibility(View.VISIBLE);
			holder.familyNameView.setText(info.groupName);
		}
	}
}
