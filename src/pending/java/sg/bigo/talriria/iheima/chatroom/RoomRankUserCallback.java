/*
 * Binds user info delivered by UserInfoCache into a rank list row, passing along the rank captured
 * when the request was made.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.settings.gift.RankItemHolder;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class RoomRankUserCallback implements UserInfoCache.UserInfoCallback {

	final RankItemHolder rankItem;
	final RoomRankAdapter adapter;
	final int rank;

	RoomRankUserCallback(RoomRankAdapter roomrankadapter,
			RankItemHolder rankitemholder, int curRank) {
		super();
		adapter = roomrankadapter;
		rankItem = rankitemholder;
		rank = curRank;
	}

	@Override
	public void onGetUserInfo(ContactInfoStruct info) {
		int uid = 0;
		if (info != null) {
			uid = info.uid;
		}
		// A null result counts as uid 0; binding happens only when the row still holds that uid,
		// so a recycled row keeps its new user.
		if (rankItem.uid == uid)
			adapter.bindContactInfo(rankItem, info, rank);
	}
}
