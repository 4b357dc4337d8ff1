/*
 * Carries the media type captured at request time, so when UserInfoCache answers, bindUser shows
 * the avatar and either the name or that media type; null results are ignored.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class MsgUserInfoCallback implements UserInfoCache.UserInfoCallback {

	final ChatRoomMsgAdapter.MsgViewHolder holder;
	final String mediaType;

	MsgUserInfoCallback(ChatRoomMsgAdapter.MsgViewHolder msgviewholder, String media) {
		super();
		holder = msgviewholder;
		mediaType = media;
	}

	@Override
	public void onGetUserInfo(ContactInfoStruct info) {
		if (info != null) {
			holder.bindUser(info, mediaType);
		}
	}

}
