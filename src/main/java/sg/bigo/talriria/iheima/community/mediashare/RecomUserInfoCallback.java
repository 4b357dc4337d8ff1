package sg.bigo.talriria.iheima.community.mediashare;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

class RecomUserInfoCallback implements UserInfoCache.UserInfoListener {
	final ChooseFollowUserAdapter adapter;
	final MSRecomItemInfo info;
	
	RecomUserInfoCallback(ChooseFollowUserAdapter adapter, MSRecomItemInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onUserInfo(int uid, UserInfoCache.UserInfo ui) {
		// Ignores other uids and null info. The answer is cached by now, so the rows are bound
		// again and the row that shows this item takes it from the cache.
		if (info != null && info.getType() == uid && ui != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
