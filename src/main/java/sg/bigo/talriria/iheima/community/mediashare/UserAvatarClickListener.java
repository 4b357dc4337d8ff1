/*
 * Refreshes the contact for the row's item, using the uid read from getType and the adapter's
 * context. Each bound row gets its own instance tied to that row's item.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.publish.ContactHelper;

class UserAvatarClickListener implements View.OnClickListener {
	final ChooseFollowUserAdapter adapter;
	final MSRecomItemInfo info;
	
	UserAvatarClickListener(ChooseFollowUserAdapter adapter, MSRecomItemInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	
	@Override
	public void onClick(View v) {
		ContactHelper.refreshContact(adapter.context, info.getType());
	}

}
