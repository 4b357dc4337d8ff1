/*
 * Represents a gift being sent. It is always type 4, with the sender at uid index 0 and the
 * receiver at index 1, plus the gift's id, count, name, icon and display fields. Its
 * buildNoticeText replaces the parent's, renders only type 4, and appends the gift name as a
 * separately coloured span after the sender, receiver and count text.
 */
package sg.bigo.xhalolib.iheima.chatroom;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import sg.bigo.xhalolib.iheima.util.StringUtils;

public class ChatRoomGiftEvent extends ChatRoomEvent {

	public int giftTypeId;
	public int giftCount = 0;
	public String giftName;
	public String giftIcon;
	/**
	 * -1 is the value the notification constructor leaves in place.
	 */
	public int giftShowType = -1;

	public ChatRoomGiftEvent(int senderUid, int receiverUid, int giftTypeId, int giftCount,
			String giftName, String giftIcon, int showType) {
		super(4, senderUid, receiverUid);
		this.giftTypeId = giftTypeId;
		this.giftCount = giftCount;
		this.giftName = giftName;
		this.giftIcon = giftIcon;
		this.giftShowType = showType;
	}

	/**
	 * Needs at least two uids and both names non-empty; otherwise the builder stays empty.
	 * Example: sender name A, receiver B and count 3 give the formatted text carrying A, B and 3,
	 * then the gift name coloured over its full length.
	 */
	public SpannableStringBuilder buildNoticeText(Context ctx, UserNameResolver resolver) {
		if (resolver == null) {
			return null;
		}
		SpannableStringBuilder sp = new SpannableStringBuilder();
		switch (type) {
		case 4:		// gift sent
			if (uids.size() > 1) {
				String senderName = resolver.resolveName(getSenderUid());
				String receiverName = resolver.resolveName(getReceiverUid());
				if (!StringUtils.isEmpty(senderName) && !StringUtils.isEmpty(receiverName)) {
					sp.append(String.format("%1$s向%2$s赠送了%3$d个 ", senderName, receiverName,
							giftCount));

					SpannableString sp2 = new SpannableString(giftName);
					// 0xFFFFDA0B is ARGB with alpha 0xFF, so the colour is fully opaque.
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
					// either end of the name.
					sp2.setSpan(new ForegroundColorSpan(0xFFFFDA0B), 0, giftName.length(),
							SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

					sp.append(sp2);
				}
			}
			break;
		}
		return sp;
	}

	public int getSenderUid() {
		// Returns 0 when no uid is present; getReceiverUid does the same when index 1 is missing.
		return getUids().size() > 0 ? getUids().get(0) : 0;
	}

	public int getReceiverUid() {
		return getUids().size() > 1 ? getUids().get(1) : 0;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append("giftName:").append(giftName == null ? "null" : giftName);
		sb.append(" giftIcon:").append(giftIcon == null ? "null" : giftIcon);
		sb.append(" giftShowType:").append(giftShowType);
		sb.append(" giftCount:").append(giftCount);
		sb.append(" giftTypeId:").append(giftTypeId);
		return sb.toString();
	}

	/** Price of one gift, combo count, the notification's extra fields and its time. */
	public int giftPrice;
	public int comboCount;
	public java.util.Map<String, String> extraInfo;
	public long timestamp;

	/** A gift notification's event: the fields above come with it; the show type stays unset (-1). */
	public ChatRoomGiftEvent(int senderUid, int receiverUid, int giftTypeId, int giftCount,
			String giftName, String giftIcon, int giftPrice, int comboCount,
			java.util.Map<String, String> extraInfo, long timestamp) {
		// Delegating first sets type 4, the two uids and the basic gift fields; the extra
		// notification fields are assigned only afterwards.
		this(senderUid, receiverUid, giftTypeId, giftCount, giftName, giftIcon, -1);
		this.giftPrice = giftPrice;
		this.comboCount = comboCount;
		this.extraInfo = extraInfo;
		this.timestamp = timestamp;
	}
}
