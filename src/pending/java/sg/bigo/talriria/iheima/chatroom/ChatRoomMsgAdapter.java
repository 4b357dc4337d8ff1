/*
 * Shows chat room messages in a ListView, sorting each into a text, dice or broadcast view kind by
 * its type code while inflating one shared layout for all three. getView resets a holder, then
 * bindContent fills the sender row and bindBody the message body. Names and avatars come from
 * UserInfoCache, at once when cached, otherwise through MsgUserInfoCallback or MsgNameCallback.
 * layoutMode 1 loads avatar and name, other modes only the name. refresh coalesces notifications
 * through the given Handler, and the animating flag drives font animation on visible and rebound
 * rows.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.imageview.DiceImageView;
import sg.bigo.talriria.iheima.widget.textview.VariableFontTextView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

public class ChatRoomMsgAdapter extends BaseAdapter {

	/**
	 * Must match the three kind constants below, which ListView uses as recycling buckets;
	 * getItemViewType returns only values 0 to 2.
	 */
	private static final int VIEW_TYPE_COUNT = 3;
	private static final int KIND_TEXT = 0;
	private static final int KIND_BROADCAST = 1; // Broadcast and tips message.
	private static final int KIND_DICE = 2; // Dice message.
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_BROADCAST = 1;
	static final String TAG = ChatRoomMsgAdapter.class.getSimpleName();
	private List<ChatMessage> messages = new ArrayList<ChatMessage>();
	private int myUid;
	private Context context = null;
	private Handler handler;
	private ListView listView;
	private boolean animating = true;
	private int layoutMode;
	/**
	 * A single instance, so removeCallbacks in refresh can cancel a queued notification before
	 * posting again.
	 */
	private Runnable notifyRunnable = new NotifyDataSetRunnable(this);
	private int bubblePadding;

	public ChatRoomMsgAdapter(Context context, Handler handler, int layoutMode) {
		this.context = context;
		this.handler = handler;
		this.layoutMode = layoutMode;
		bubblePadding = (int) this.context.getResources().getDimension(R.dimen.talriria_chat_room_msg_padding);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to it show after the next
	 * refresh.
	 */
	public void setMessages(List<ChatMessage> messages) {
		this.messages = messages;
		refresh();
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Updates only rows currently attached to the list; rows bound later pick the flag up in
	 * bindBubble.
	 */
	public void setAnimationEnabled(boolean enabled) {
		animating = enabled;
		if (listView != null) {
			int childCount = listView.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = listView.getChildAt(i);
				if (child != null) {
					Object tag = child.getTag();
					if (tag != null && tag instanceof MsgViewHolder) {
						MsgViewHolder holder = (MsgViewHolder) tag;
						if (animating) {
							holder.messageView.startFontAnimation();
						} else {
							holder.messageView.stopFontAnimation();
						}
					}
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * A position at or past the end of the list also falls through to KIND_BROADCAST.
	 */
	@Override
	public int getItemViewType(int position) {
		// message type 0: text, 4: dice, anything else: broadcast
		if (position < messages.size() && messages.get(position).type == 0) {
			return KIND_TEXT;
		} else if (position < messages.size() && messages.get(position).type == 4) {
			return KIND_DICE;
		} else {
			return KIND_BROADCAST;
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list yields null for any position; otherwise the position goes straight
		// to List.get.
		if (messages == null || messages.isEmpty()) {
			return null;
		}
		return messages.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		MsgViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.talriria_item_chatroom_txtmsg, null);
			holder = new MsgViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
			// Applied only when a row is first inflated; recycled rows keep the text appearance
			// they were given then.
			holder.messageView.setTextAppearance(context, R.style.chatRoomTextSize);
		} else {
			holder = (MsgViewHolder) convertView.getTag();
		}

		if (holder != null) {
			// reset hides every optional view, so the bind steps below only turn on what the
			// current kind needs.
			holder.reset();
			if (messages != null && messages.size() > position) {
				ChatMessage message = messages.get(position);
				if (message != null) {
					// bindContent runs first because bindNickname may call reset, which would
					// otherwise blank a body already set by bindBody.
					bindContent(holder, message, type);
					bindBody(holder, message, type);
				}
			}
		}
		return convertView;
	}

	private void bindContent(MsgViewHolder holder, ChatMessage message, int type) {
		switch (type) {
		case KIND_TEXT:
		case KIND_DICE:
			// Mode 1 shows the avatar and name from the contact; other modes look up only the
			// name. In both, a nonempty mediaType replaces the name.
			if (layoutMode == 1) {
				holder.loadUser(message.uid, message.mediaType);
			} else {
				holder.bindNickname(message.uid, message.mediaType);
			}
			holder.nicknameView.setVisibility(View.VISIBLE);
			break;

		case KIND_BROADCAST:
			if (layoutMode == 1) {
				holder.avatar.setVisibility(View.VISIBLE);
				holder.avatar.setImageResource(R.drawable.talriria_chat_room_broadcast_msg_head);
			}
			holder.nicknameView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void bindBody(MsgViewHolder holder, ChatMessage message, int type) {
		switch (type) {
		case KIND_TEXT:
			holder.messageView.setText(message.content);
			holder.messageView.setVisibility(View.VISIBLE);
			bindBubble(holder, message);
			holder.diceView.setVisibility(View.GONE);
			break;

		case KIND_DICE:
			holder.diceView.showDice(message.diceValue, message.diceTime);
			holder.messageView.setVisibility(View.GONE);
			holder.diceView.setVisibility(View.VISIBLE);
			break;

		case KIND_BROADCAST:
			holder.messageView.setVisibility(View.VISIBLE);
			bindBubble(holder, message);

			SpannableStringBuilder ssb;
			if (message.type == 3) {
				// Both prefixes are three characters long, matching the span end of 3 below; type
				// 3 gets the first prefix, every other broadcast type the second.
				ssb = new SpannableStringBuilder("公告:").append(message.content);
			} else {
				ssb = new SpannableStringBuilder("消息:").append(message.content);
			}

			// colour the three-character prefix
			ssb.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.talriria_yellow)), 0, 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.messageView.setText(ssb);
			holder.diceView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void bindBubble(MsgViewHolder holder, ChatMessage message) {
		if (animating) {
			holder.messageView.startFontAnimation();
		} else {
			holder.messageView.stopFontAnimation();
		}
		// myUid is 0 until setMyUid is called, so until then only messages with uid 0 get the
		// own-message background.
		if (message.uid == myUid) {
			holder.messageView
					.setBackgroundResource(R.drawable.talriria_chat_room_my_msg);
		} else {
			holder.messageView
					.setBackgroundResource(R.drawable.talriria_chat_room_chat_msg_bg);
		}
		// Padding is set after the background because assigning a background drawable can replace
		// the view's padding with the drawable's own.
		holder.messageView.setPadding(bubblePadding, bubblePadding,
				bubblePadding, bubblePadding);
	}

	/**
	 * Several calls before the handler runs collapse into one notifyDataSetChanged; without a
	 * handler the notification happens at once on the calling thread.
	 */
	public void refresh() {
		if (handler != null) {
			// drop a pending refresh before posting a new one
			handler.removeCallbacks(notifyRunnable);
			handler.post(notifyRunnable);
		} else {
			notifyDataSetChanged();
		}
	}

	public void setMyUid(int myUid) {
		this.myUid = myUid;
		refresh();
	}

	class MsgViewHolder {
		YYAvatar avatar;
		TextView nicknameView;
		VariableFontTextView messageView;
		DiceImageView diceView;
		LinearLayout nameRow;
		/**
		 * User the holder was last bound to, 0 after reset; loadUser and bindNickname skip their
		 * work when it already equals the new uid.
		 */
		int uid;

		private MsgViewHolder() {
		}

		public void reset() {
			uid = 0;
			avatar.setVisibility(View.GONE);
			nicknameView.setText("");
			nicknameView.setVisibility(View.GONE);
			messageView.setText("");
			messageView.setVisibility(View.GONE);
			diceView.setVisibility(View.GONE);
		}

		/**
		 * Records the new uid, then binds straight from the cache when the contact is there;
		 * otherwise it clears the avatar image and requests the contact, and MsgUserInfoCallback
		 * calls bindUser once it arrives.
		 */
		public void loadUser(int newUid, String mediaType) {
			if (uid != newUid) {
				uid = newUid;
				ContactInfoStruct contactInfo = UserInfoCache.getInstance().getUserInfoFromCache(uid);
				if (contactInfo != null) {
					bindUser(contactInfo, mediaType);
				} else {
					avatar.setImageUrl(null);
					UserInfoCache.getInstance().getUserInfoMultiple(uid, new MsgUserInfoCallback(this, mediaType));
				}
			}
		}


		/**
		 * Shows the avatar and puts the media type in the nickname view when it is nonempty,
		 * otherwise the contact's name.
		 */
		void bindUser(ContactInfoStruct info, String mediaType) {
			avatar.setVisibility(View.VISIBLE);
			avatar.loadAvatar(info.headIconUrl, info.gender);
			if (TextUtils.isEmpty(mediaType)) {
				nicknameView.setText(info.name);
			} else {
			    nicknameView.setText(mediaType);
			}
		}

		/**
		 * Resets the holder before storing the uid; an empty mediaType starts an asynchronous name
		 * lookup through MsgNameCallback, while a nonempty one is shown directly.
		 */
		public void bindNickname(int newUid, String mediaType) {
			if (uid != newUid) {
				reset();
				uid = newUid;
				if (TextUtils.isEmpty(mediaType)) {
					UserInfoCache.getInstance().getUserInfoMultiple(uid, new MsgNameCallback(this));
				} else {
				    nicknameView.setText(mediaType);
				}
			}
		}

		public void bindViews(View convertView) {
			nicknameView = (TextView) convertView.findViewById(R.id.tv_chatroom_text_nickname);
			messageView = (VariableFontTextView) convertView.findViewById(R.id.tv_chatroom_text_message);
			avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
			nameRow = (LinearLayout) convertView.findViewById(R.id.ll_name_and_msg);
			diceView = (DiceImageView) convertView.findViewById(R.id.iv_dice);
			applyLayoutMode(layoutMode);
		}

		/**
		 * Mode 0 hides the avatar and gives the name row a 10-pixel bottom margin; any other mode
		 * leaves the avatar as it is and uses 46 pixels.
		 */
		public void applyLayoutMode(int layoutMode) {
			if (layoutMode == 0) {
				avatar.setVisibility(View.GONE);
			}
			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (layoutMode == 0) {
				layoutParams.bottomMargin = 10;
			} else {
				layoutParams.bottomMargin = 46;
			}
			nameRow.setLayoutParams(layoutParams);
		}

	}
}
