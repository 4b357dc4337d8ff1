/*
 * Groups shared constants with the KKChat value type, which is written to a Parcel field by field:
 * chatId, content, timestamp, chatType.
 */
package sg.bigo.xhalolib.sdk.protocol.videocommunity;

import android.os.Parcel;
import android.os.Parcelable;

public class KKConstant {
	public static final int MAX_ITEMS = 20;
	public static final byte TYPE_NONE = 0;
	public static final byte TYPE_NORMAL = 1;

	public static class KKChat implements Parcelable {
		public long chatId;
		public String content;
		public long timestamp;
		public int chatType;

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Any reader of this Parcel must take the fields back in exactly this order and with these
		 * widths.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(chatId);
			dest.writeString(content);
			dest.writeLong(timestamp);
			dest.writeInt(chatType);
		}

		public static final Parcelable.Creator<KKChat> CREATOR = new KKChatCreator();
	}
}
