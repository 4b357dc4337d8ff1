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
		// Ignores other uids and null info. It writes into the adapter's holder field, the holder
		// of the row bound last.
		if (info != null && info.getType() == uid && ui != null) {
			adapter.holder.avatar.setAvatarImage(ui.avatarUrl, ui.signature);
			adapter.holder.nameView.setText(ui.nickName);
		}
	}

}
