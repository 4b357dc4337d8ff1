/*
 * Holds one chat room event and turns it into display text, and it travels between components as a
 * Parcelable. The event is an int type, the uids involved and an optional notice text.
 * buildNoticeText picks a sentence by type and fetches the first uid's name from the caller's
 * resolver. writeToParcel and readFromParcel must keep the same field order: type, uid list,
 * notice.
 */
package sg.bigo.xhalolib.iheima.chatroom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import sg.bigo.xhalolib.iheima.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomEvent implements Parcelable {
	/**
	 * 0 matches no case in buildNoticeText, so an event left at the default renders as an empty
	 * builder.
	 */
	public int type = 0;
	/**
	 * Order matters: buildNoticeText reads only index 0, and the gift subclass reads index 0 as
	 * sender and index 1 as receiver.
	 */
	protected List<Integer> uids = new ArrayList<Integer>(3);
	protected String noticeMsg;

	public void addUid(int uid) {
		uids.add(uid);
	}
	public List<Integer> getUids() {
		return uids;
	}
	public void setNoticeMsg(String noticeMsg) {
		this.noticeMsg = noticeMsg;
	}
	public String getNoticeMsg() {
		return noticeMsg;
	}

	public interface UserNameResolver {
		public String resolveName(int uid);
	}
	/**
	 * Returns null only for a null resolver. Otherwise it returns a builder, which stays empty for
	 * an unmatched type, an empty uid list, or a name the resolver gives back empty. Example: type
	 * 1 with uids [42] and a resolver that names 42 yields that name plus the join sentence, while
	 * the same event with no uids yields an empty builder.
	 */
	public SpannableStringBuilder buildNoticeText(Context ctx, UserNameResolver resolver) {
		if (resolver == null) {
			return null;
		}
		String name = null;
		SpannableStringBuilder sp = new SpannableStringBuilder();
		switch (type) {
		case 7:		// microphone banned by the owner
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "已被房主禁麦");
				}
			}
			break;
		case 8:		// microphone released by the owner
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "已被房主放麦");
				}
			}
			break;
		case 10:	// topic changed
			// A null notice becomes empty text, so the sentence still appears with empty quotes.
			sp.append(String.format("房主将话题修改为\"%1$s\"", noticeMsg == null?"":noticeMsg));
			break;
		case 5:		// group creation accepted
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "接受了微群创建邀请");
				}
			}
			break;
		case 6:		// group creation rejected
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "拒绝了微群创建邀请");
				}
			}
			break;
		case 3:		// room owner changed
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "已成为了房主");
				}
			}
			break;
		case 2:		// user left
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "离开了房间，有缘再聚");
				}
			}
			break;
		case 1:		// user joined
			if (uids.size() > 0) {
				name = resolver.resolveName(uids.get(0));
				if (!StringUtils.isEmpty(name)) {
					sp.append(name + "加入了房间，大家欢迎");
				}
			}
			break;
		case 9:		// plain notice message
			sp.append(noticeMsg == null ? "" : noticeMsg);
			break;
		}
		return sp;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("type:").append(type).append(" uids:").append(uids == null ? "null" : uids).append(" noticeMsg:").append(noticeMsg == null ? " null" : noticeMsg);
		return sb.toString();
	}
	
	public ChatRoomEvent() {
	}
	
	public ChatRoomEvent(int type) {
		this.type = type;
	}
	
	/**
	 * A null varargs array leaves the list empty; each element is unboxed when passed to addUid.
	 */
	public ChatRoomEvent(int type, Integer... userIds) {
		this.type = type;
		if (userIds != null) {
			for (Integer uid : userIds) {
				addUid(uid);
			}
		}
	}
	
	public void readFromParcel(Parcel p) {
		type = p.readInt();
		// Parcel.readList adds to the list it is given, so calling this on an event that already
		// holds uids appends to them.
		p.readList(uids, List.class.getClassLoader());
		noticeMsg = p.readString();
	}
	
	private ChatRoomEvent(Parcel p) {
		readFromParcel(p);
	}

	public static final Parcelable.Creator<ChatRoomEvent> CREATOR = new Parcelable.Creator<ChatRoomEvent>() {
		public ChatRoomEvent createFromParcel(Parcel p) {
			return new ChatRoomEvent(p);
		}
		
		public ChatRoomEvent[] newArray(int size) {
			return new ChatRoomEvent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeList(uids);
		dest.writeString(noticeMsg);
	}
}
