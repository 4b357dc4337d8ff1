/*
 * Rebuilds a KKConstant.KKChat from a Parcel by reading a long, a string, a long and an int into
 * chatId, content, timestamp and chatType. Any reordering desynchronizes every later read.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a KKChat in the order its writeToParcel writes.
 */
final class KKChatCreator implements Parcelable.Creator<KKConstant.KKChat> {
	@Override
	public KKConstant.KKChat createFromParcel(Parcel p) {
		KKConstant.KKChat chat = new KKConstant.KKChat();
		chat.chatId = p.readLong();
		chat.content = p.readString();
		chat.timestamp = p.readLong();
		chat.chatType = p.readInt();
		return chat;
	}

	@Override
	public KKConstant.KKChat[] newArray(int size) {
		return new KKConstant.KKChat[size];
	}
}
