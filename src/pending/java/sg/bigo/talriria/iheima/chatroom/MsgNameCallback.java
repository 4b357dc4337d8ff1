/*
 * Writes the delivered user's name into a chat row's nickname view once UserInfoCache answers; a
 * null result leaves the current text.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class MsgNameCallback implements UserInfoCache.UserInfoCallback {
	final ChatRoomMsgAdapter.MsgViewHolder holder;

	MsgNameCallback(ChatRoomMsgAdapter.MsgViewHolder msgviewholder) {
		super();
		holder = msgviewholder;
	}

	@Override
	public void onGetUserInfo(ContactInfoStruct info) {
		if (info != null) {
			holder.nicknameView.setText(info.name);
		}
	}
}
