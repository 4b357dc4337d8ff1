/*
 * Backs a chat timeline ListView by turning each YYHistoryItem in a shared list into an inbound,
 * outbound, notice or image-text card row, and by reacting to taps and long presses on those rows.
 * getView picks a builder by message type and direction and reuses row holders kept in view tags.
 * While binding, it also queues read receipts and starts voice downloads. notifyDataSetChanged
 * snapshots the list and rebuilds the voice queue that onCompletion walks for back-to-back
 * playback. Long presses go through onLongClick to dispatchMessageAction, which opens a per-type
 * dialog whose listener objects are given this adapter. Room-invite taps run enterRoomByUid, then
 * joinRoomInfo or a password or new-room dialog, and finally GroupCallManager.enterRoom with
 * roomCallListener registered.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.sdk.config.FrozenInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.amap.LocationOperateActivity;
import sg.bigo.xhalo.iheima.amap.MapUtils;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.chat.message.AlbumUploadManager;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chat.message.picture.AlbumViewerActivity;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.xhalo.iheima.chat.message.player.VoicePlayer;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.emoji.EmojiHelper;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.util.IntentSpanUtil;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.NumberSpanUtil;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.xhalo.iheima.util.TopicSpanUtil;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalo.iheima.util.UrlSpanUtil;
import sg.bigo.xhalo.iheima.widget.ClickableSpanUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryUtils;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.datatypes.YYCardMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityEmoji;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityGift;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityRoomInvite;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTextSpansIntent;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.xhalolib.iheima.datatypes.YYFollowMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYNoticeMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYVoiceMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.message.MessageUserEntity;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.filemsg.MentionParser;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.RoomOutlet;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Acts as the adapter and as the click, long-click and playback-completion listener at once. Rows
 * register this one instance directly, so onClick and onLongClick switch on the view id and read
 * the message from the view's tag. startVoice registers this instance with VoicePlayer, so the end
 * of a clip arrives at onCompletion here.
 */
public class ChatMessageAdapter extends BaseAdapter implements MediaPlayer.OnCompletionListener,
		View.OnClickListener, View.OnLongClickListener {

	public static final String ALL_MESSAGE_TABLE_NAME = "yy_message_all";
	public static final String MESSAGE_TABLE_NAME = "yy_message";
	/**
	 * Used as a view-tag key rather than for its text. Bind helpers store a request tag under this
	 * key so that a late name or avatar result can check whether the view still shows the same
	 * row.
	 */
	static final int RES_APP_NAME = R.string.talriria_app_name;
	/**
	 * Width in dp of a voice bubble for clips of one second or less, and the base width that
	 * voiceWidthPx adds to longer clips.
	 */
	private static final int MIN_BUBBLE_DP = 70;
	/**
	 * Side in dp of the square box that local picture thumbnails are fitted into. The constructor
	 * converts it to pixels once and stores it as mPictureSize.
	 */
	private static final int DEFAULT_WIDTH_DP = 100;
	/**
	 * isTimeGapExceeded shows a time header when two adjacent items are more than this many
	 * milliseconds apart.
	 */
	private static final long TIME_GROUP_GAP = 300000L; // 5 × 60 × 1000
	/**
	 * Gaps larger than this are logged as an invalid time and do not produce a time header.
	 */
	private static final long MAX_VALID_TIME_GAP = 7776000000L; // 90 * 24 * 3600 * 1000
	/**
	 * 0 is normal mode (see isNormalMode). Emoji rows resume their animation only in that mode and
	 * pause it otherwise.
	 */
	private int mode;
	/**
	 * Static, so every adapter instance shares it; each constructor overwrites it with the same
	 * density-based value.
	 */
	private static int mPictureSize;

	/**
	 * Action codes passed from onLongClick to dispatchMessageAction, each selecting one operation
	 * dialog. ACTION_VIDEO_OP is also the fallback for any long-pressed view id that onLongClick
	 * does not list.
	 */
	private static final int ACTION_TEXT_OP = 1234;
	private static final int ACTION_PICTURE_OP = 1235;
	private static final int ACTION_VOICE_OP = 1236;
	private static final int ACTION_VIDEO_OP = 1237;
	private static final int ACTION_CARD_OP = 1238;
	private static final int ACTION_SIG_IMGTEXT_OP = 1239;
	private static final int ACTION_ALBUM_OP = 1240;
	private static final int ACTION_EMOJI_OP = 1241;
	private static final int ACTION_LOCATION_OP = 1242;
	private static final int ACTION_WEBSITE_OP = 1243;
	/**
	 * Count reported to ListView. getItemViewType returns values from 0 to 4, or -1 for
	 * non-message items, which ListView treats as ITEM_VIEW_TYPE_IGNORE.
	 */
	private static final int VIEW_TYPE_COUNT = 6;
	private static final int TYPE_TEXT = 0;
	private static final int TYPE_PICTURE = 1;
	private static final int TYPE_VOICE = 2;
	private static final int TYPE_AT = 3;
	private static final int TYPE_NOTICE = 4;
	private static final int TYPE_CARD = 5;
	private static final int MIN_TEXT_WIDTH = 40;
	private static final int MAX_TEXT_WIDTH = 40;

	static final String TAG = ChatMessageAdapter.class.getSimpleName();
	static final HashSet<Integer> SPECIAL_TYPES = new HashSet<Integer>();

	static {
		SPECIAL_TYPES.add(4);
		SPECIAL_TYPES.add(3);
		SPECIAL_TYPES.add(9);
	}

	/**
	 * Display names indexed by message type, loaded from R.array.message_type. getNoticeView reads
	 * indexes 1 to 6 to describe what was rejected.
	 */
	private String[] messageTypeNames;
	/**
	 * Path of the clip now playing, or null. Rows compare their voice path with it to show the
	 * playing animation, and onClick treats a tap on the same path as stop.
	 */
	String currentVoicePath;
	private VoicePlayer voicePlayer;
	private CallbackUtils voiceListener;
	/**
	 * Cache path of the most recent download started by playVoice; startVoice clears it once a
	 * clip starts playing.
	 */
	String pendingVoicePath;
	/**
	 * Overwritten by bindAdminBadge on each group row, and may become null when the group info
	 * cannot be loaded.
	 */
	private GroupInfo groupInfo = new GroupInfo();

	/**
	 * Maps a notice message's raw content to the resolved text that bindNoticeText produced. A
	 * rebound notice row can then show names at once instead of uid placeholders.
	 */
	private Map<String, String> nameCache = new ConcurrentHashMap<String, String>();

	/**
	 * Parallel to items, index for index. Each entry holds the cache path of the playing clip or
	 * of an unread inbound clip, and an empty string otherwise. It is rebuilt on every notify.
	 */
	private List<String> voicePaths = new ArrayList<String>();
	/**
	 * The casts below expect this context to be a TimelineActivity and a BaseActivity.
	 */
	Context context;
	/**
	 * Cache paths whose download playVoice has already started. Tapping one of these only marks it
	 * current and restarts the playing animation.
	 */
	List<String> pendingVoices = new ArrayList<String>();
	/**
	 * One listener instance of each kind is shared across all rows, and each one reads its target
	 * from the clicked view's tag.
	 */
	private View.OnLongClickListener expandLongClickListener = new ExpandLongClickListener(this);
	private View.OnClickListener expandClickListener = new ExpandClickListener(this);
	private View.OnClickListener statusClickListener = new StatusClickListener(this);
	/**
	 * 回执列表
	 */
	ArrayList<Long> pendingReadIds = new ArrayList<Long>();
	/**
	 * Ids of messages stored in the server history table, kept apart from pendingReadIds. Both
	 * lists are guarded by the pendingReadIds monitor.
	 */
	ArrayList<Long> serverPendingReadIds = new ArrayList<Long>();

	/**
	 * A single shared instance, so that removeCallbacks in queueReadAck can cancel a run that was
	 * scheduled earlier.
	 */
	private Runnable readAckRunnable = new ReadAckRunnable(this);

	/**
	 * Called from getView for every bound message. Only inbound messages (direction 1) with status
	 * 17 qualify, and only outside special, system and service chats. The message id goes once
	 * into the list that matches the table it came from. The status then changes to 16 in memory,
	 * so binding the same row again does not queue it a second time.
	 */
	private void queueReadAck(YYMessage message) {
		if (message.status == 17 && message.direction == 1
				&& !MessageUtils.isSpecialChatId(message.chatId) && !UidUtil.isSystemUid(message.chatId)
				&& !UidUtil.isServiceUid(message.chatId)) {
			// One monitor covers both lists. The contains checks keep each id at most once per
			// list.
			synchronized (pendingReadIds) {
				if (message.inServerHistoryTable) {
					if (!serverPendingReadIds.contains(message.id)) {
						serverPendingReadIds.add(message.id);
					}
				} else {
					if (!pendingReadIds.contains(message.id)) {
						pendingReadIds.add(message.id);
					}
				}
			}

			// 置为已读，稍后批量发送回执
			message.status = 16;
			// Debounced: each call cancels the pending run and schedules it again 500 ms ahead. If
			// 20 unread rows are bound within that window, readAckRunnable runs once, 500 ms after
			// the last of them.
			HandlerHolder.getHandler().removeCallbacks(readAckRunnable);
			HandlerHolder.getHandler().postDelayed(readAckRunnable, 500);
		}
	}

	/**
	 * Runs the batch as soon as the handler reaches it, without the 500 ms wait. A delayed run
	 * that is already scheduled stays in place.
	 */
	public void flushReadAcks() {
		HandlerHolder.getHandler().post(readAckRunnable);
	}

	EditText inputView;
	/**
	 * Bound to the looper of the thread that builds the adapter. It is used for the delayed scroll
	 * runnable.
	 */
	Handler handler = new Handler(Looper.myLooper());
	private Runnable scrollRunnable = new ChildTagRunnable(this);
	AlbumUploadManager.UploadListener sendProgressListener;
	FrozenInfo frozenInfo;
	/**
	 * updateInputMention and bindRemark tag this input box and do nothing while it is null or not
	 * visible.
	 */
	public void setInputView(EditText view) {
		inputView = view;
	}

	/**
	 * The caller's list, held by reference. Deletes remove from it directly, so the owner of the
	 * list sees those removals.
	 */
	List<YYHistoryItem> items = new ArrayList<YYHistoryItem>();
	/**
	 * A copy of items, taken at each notifyDataSetChanged.
	 */
	private List<YYHistoryItem> itemsSnapshot = new ArrayList<YYHistoryItem>();

	public void setSendProgressListener(AlbumUploadManager.UploadListener listener) {
		sendProgressListener = listener;
	}

	/**
	 * While true, taps on voice rows are ignored. setPaused(true) also stops playback.
	 */
	private boolean paused = false;

	boolean dirty  = false;
	boolean autoScroll = true;
	ListView listView;
	/**
	 * Selects position getCount(), one past the last row index, and only while autoScroll is set.
	 * bindListView must have been called first, because listView is used without a null check.
	 */
	public void scrollToBottomIfNeeded() {
		if (autoScroll) {
			listView.setSelection(getCount());
		}
	}

	public boolean isDirty() {
		return dirty;
	}


	/**
	 * Stays 0 until setMyUid is called. Outbox rows skip their avatar while it is 0, and name
	 * lookups pass it to ContactInfoHelper.
	 */
	int myUid = 0;
	/**
	 * Redraws only when the uid actually changes, so repeated calls with the same uid cost
	 * nothing.
	 */
	public void setMyUid(int uid) {
		if (myUid != uid) {
			LogUtil.info(TAG, "Timeline#setMyUid:" + (uid & 0xFFFFFFFL));
			myUid = uid;
			notifyDataSetChanged();
		}
	}

	public boolean isNormalMode() {
		return mode == 0;
	}

	/**
	 * Each call cancels a scroll runnable that is still waiting and schedules a new one 400 ms
	 * later, so a burst of mode switches runs it only once.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		handler.removeCallbacks(scrollRunnable);
		handler.postDelayed(scrollRunnable, 400);
	}

	/**
	 * Must be called before scrollToBottomIfNeeded or refreshVisibleRows, both of which use
	 * listView without a null check.
	 */
	public void bindListView(ListView listView) {
		this.listView = listView;
		this.listView.setAdapter(this);
		this.listView.setOnTouchListener(new ListTouchListener(this));
	}

	/**
	 * Rebinds only the send-status icons of visible outbound rows, reading each row's holder from
	 * its tag. This is lighter than notifyDataSetChanged when only statuses have changed. Inbound
	 * holders are left as they are.
	 */
	public void refreshVisibleRows() {
		final int childCount = listView.getChildCount();

		for (int i = 0; i < childCount; ++i) {
			View child = listView.getChildAt(i);
			if (child == null || child.getTag() == null) {
				continue;
			}
			Object holder = child.getTag();
			if (holder instanceof InboxMessageHolder) {
				InboxMessageHolder inboxHolder = (InboxMessageHolder) holder;
			} else if (holder instanceof OutboxMessageHolder) {
				OutboxMessageHolder outboxHolder = (OutboxMessageHolder) holder;
				bindOutboxStatus(outboxHolder, outboxHolder.getMessage(), outboxHolder.getMessage().status);
			}
		}
	}

	/**
	 * Requires a TimelineActivity context. It drops the cached group info for the group id derived
	 * from the chat id, then redraws so that names and badges are fetched again.
	 */
	public void refreshPeerInfo() {
		TimelineActivity activity = (TimelineActivity) context;
		long peerId = activity.getChatId();
		int gid = ChatIdUtil.getGroupId(peerId);
		ContactInfoHelper.removeGroupInfo(gid);
		notifyDataSetChanged();
	}

	/**
	 * Reads the chat id of the open conversation from the hosting TimelineActivity on every call.
	 * getSigImgTextView compares the result with three fixed ids.
	 */
	private long getPeerUid() {
		TimelineActivity activity = (TimelineActivity) context;
		return activity.getChatId();
	}



	public void releaseVoicePlayer() {
		if (voicePlayer != null) {
			voicePlayer.release();
		}
	}


	/**
	 * Pausing stops playback and redraws at once. Unpausing only clears the flag.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (paused) {
			stopVoicePlayback();
			notifyDataSetChanged();
		}
	}

	public void setVoiceListener(CallbackUtils voiceListener) {
		this.voiceListener = voiceListener;
	}

	public boolean isSelecting() {
		return paused;
	}

	MessageActionListener callback;

	public void setCallback(MessageActionListener callback) {
		this.callback = callback;
	}

	public interface MessageActionListener {
		void onMessageAction(YYMessage message);
	}

	/**
	 * Keeps items by reference and reads the type-name array. It converts DEFAULT_WIDTH_DP to
	 * pixels for the static mPictureSize, so 100 dp becomes 300 px at density 3. The adapter
	 * starts in normal mode, and the gesture detector is given a listener that does nothing.
	 */
	public ChatMessageAdapter(Context context, List<YYHistoryItem> items) {
		this.context = context;
		this.items = items;
		autoScroll = true;
		messageTypeNames = context.getResources().getStringArray(R.array.message_type);
		mPictureSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WIDTH_DP, this.context
				.getResources().getDisplayMetrics());
		mode = 0;

		gestureDetector = new GestureDetector(this.context, new GestureDetector.SimpleOnGestureListener());
	}

	/**
	 * items must be non-null here. getItem, by contrast, returns null for a null or empty list.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null || items.isEmpty()) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted above.
		return position;
	}

	/**
	 * Message type 4 gives 2. Type 8 gives 3 for expand type 1 and 4 for expand type 2; any other
	 * expand type gives 0 for direction 0 and 1 for other directions. Every other message type
	 * follows the same direction rule, and non-message items give -1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		YYHistoryItem item = items.get(position);
		if (item instanceof YYMessage) {
			int msgtype = YYMessage.getMessageType(((YYMessage) item).content);
			if (msgtype == 4) {
				type = 2;
			} else if (msgtype == 8) {
				YYExpandMessage expandMsg = (YYExpandMessage) item;
				if (TextUtils.isEmpty(expandMsg.getText()) || expandMsg.getEntity() == null) {
					// The expand content is parsed here when its text or entity is missing, before
					// getExpandType is read.
					expandMsg.parseContent(((YYMessage) item).content);
				}
				int expandtype = expandMsg.getExpandType();
				switch (expandtype) {
				case 1:
					type = 3;
					break;
				case 2:
					type = 4;
					break;
				case 12:
					type = (expandMsg.direction == 0) ? 0 : 1;
					break;
				default:
					type = (expandMsg.direction == 0) ? 0 : 1;
					break;
				}
			} else {
				type = (((YYMessage) item).direction == 0) ? 0 : 1;
			}

		}
		return type;
	}

	/**
	 * Every bound message first passes through queueReadAck. Type 4 builds a notice row, and type
	 * 8 with expand type 1 or 2 builds a single or multi image-text card. Everything else goes to
	 * getInboxView for direction 1 and to getOutboxView otherwise. Items that are not messages
	 * return convertView unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YYHistoryItem item = items.get(position);
		if (item instanceof YYMessage) {
			final YYMessage message = (YYMessage) item;
			queueReadAck(message); // 将消息置为已读状态
			final int msgtype = YYMessage.getMessageType(((YYMessage) item).content);
			if (msgtype == 4) {
				return getNoticeView(position, convertView, (YYNoticeMessage) message);
			} else if (msgtype == 8) {
				YYExpandMessage msgex = (YYExpandMessage) message;
				LogUtil.debug("talriria-expandmsg", "type=" + msgex.getExpandType());
				LogUtil.debug("talriria-expandmsg", "msg=" + msgex.getText());
				if (msgex.getEntity() != null) {
					// The entity's JSON is logged inside a try block, so a failure while building
					// that string cannot stop the row from being built.
					try {
						LogUtil.debug("talriria-expandmsg", "entity=" + msgex.getEntity().getJSONObjectStr());
					} catch (Exception e) {
						LogUtil.error("talriria-expandmsg", "getmJSONObjectStr error.", e);
					}
				}
				LogUtil.debug("talriria-expandmsg", "content=" + message.content);
				int expandtype = msgex.getExpandType();
				switch (expandtype) {
				case 1:
					return getSigImgTextView(position, msgex, convertView);
				case 2:
					return getMulImgTextView(position, msgex, convertView);
				default:
					return msgex.direction == 1 ? getInboxView(position, message, convertView)
							: getOutboxView(position, message, convertView);
				}
			} else {
				return ((YYMessage) item).direction == 1 ? getInboxView(position, message,
						convertView) : getOutboxView(position, message, convertView);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public void notifyDataSetChanged() {
		dirty = false;
		// Either branch ends with itemsSnapshot holding exactly the current items.
		if (itemsSnapshot.size() == 0) {
			itemsSnapshot.addAll(items);
		} else {
			itemsSnapshot.clear();
			itemsSnapshot.addAll(items);
		}
		rebuildVoicePaths();
		LogUtil.info(TAG, "performOut notifyDataSetChanged");
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		dirty = false;
		rebuildVoicePaths();
		super.notifyDataSetInvalidated();
	}

	/**
	 * Routes by the clicked view's id. Each branch expects the tag set by the row builder: a
	 * ContactInfoStruct on avatars and the message object on content stubs.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (R.id.iv_avatar_inbox == id || R.id.iv_avatar_outbox == id) {
			ContactInfoStruct contactInfoStruct = (ContactInfoStruct) view.getTag();
			ContactActivityLauncher.showContactInfo(context, contactInfoStruct);
		} else if (R.id.stub_inbox_message_pic == id || R.id.stub_outbox_message_pic == id) {
			YYMessage message = (YYMessage) view.getTag();
			Intent intent = new Intent();
			intent.setClass(context, PictureViewerActivityV2.class);
			intent.putExtra("key_is_yypicture_message", true);
			intent.putExtra("yy_message", (Serializable) message);
			context.startActivity(intent);
		}
		// 语音消息
		else if (R.id.stub_inbox_message_voice == id || R.id.stub_outbox_message_voice == id) {
			// While paused, voice taps do nothing.
			if (!paused) {
				YYVoiceMessage voiceMessage = (YYVoiceMessage) view.getTag();
				// Inbound clips play from the hashed cache file built by voiceFilePath, while
				// outbound clips play from the message's own path.
				String path = voiceMessage.direction == 1 ? voiceFilePath(voiceMessage.path)
						: voiceMessage.path;
				// 空voicePath，返回
				if (TextUtils.isEmpty(path)) {
					LogUtil.error(TAG, "play voice fail as path == null");
					return;
				}
				// 点击自己正在播放的取消
				if (path.equals(currentVoicePath)) {
					stopVoicePlayback();

				} else if (pendingVoices.contains(path)) {
					// A download for this path has already been started by playVoice. No player
					// starts here; the path is only marked current, and the inbound playing
					// animation and pressed background are shown.
					stopVoicePlayback();
					currentVoicePath = path;
					ImageView icon = (ImageView) view.findViewById(R.id.iv_voice_left);
					icon.setImageResource(R.anim.talriria_voice_playing_left);
					final AnimationDrawable voiceDrawable = (AnimationDrawable) icon.getDrawable();
					voiceDrawable.stop();
					voiceDrawable.start();
					view.findViewById(R.id.layout_voice_inbox).setBackgroundResource(R.drawable.talriria_chatfrom_pressed);
				} else {
					// 语音文件存在
					if (FileUtils.isFileNonEmpty(path)) {
						// stopVoicePlayback runs first so the old clip stops and currentVoicePath
						// is cleared before startVoice sets the new one. markVoiceRead then saves
						// the read state and redraws.
						stopVoicePlayback();
						startVoice(path, -1);
						markVoiceRead(voiceMessage);
					} else {
						// 语音文件不存在，则下载文件。
						stopVoicePlayback();
						// currentVoicePath is set before the download, so a second tap on the same
						// row takes the stop branch, and the inbound row shows the playing state
						// while the file loads.
						currentVoicePath = path;
						// 收到语音文件
						if (view.getId() != R.id.stub_inbox_message_voice) {
							// Outbound clips are never downloaded here. A missing local file ends
							// with a toast and no current path.
							currentVoicePath = null;
							Toast.makeText(context, R.string.talriria_play_voice_fail, Toast.LENGTH_LONG).show();
							return;
						}
						playVoice(voiceMessage, true, view);
					}

					// 播放动画
					ImageView icon = null;
					if (view.getId() == R.id.stub_inbox_message_voice) {
						icon = (ImageView) view.findViewById(R.id.iv_voice_left);
						icon.setImageResource(R.anim.talriria_voice_playing_left);
					} else {
						icon = (ImageView) view.findViewById(R.id.iv_voice_right);
						icon.setImageResource(R.anim.talriria_voice_playing_right);
					}
					final AnimationDrawable voiceDrawable = (AnimationDrawable) icon.getDrawable();
					voiceDrawable.stop();
					voiceDrawable.start();
					if (view.getId() == R.id.stub_inbox_message_voice) {
						view.findViewById(R.id.layout_voice_inbox).setBackgroundResource(
								R.drawable.talriria_chatfrom_pressed);
					} else if (view.getId() == R.id.stub_outbox_message_voice) {
						view.findViewById(R.id.layout_voice_outbox)
								.setBackgroundResource(R.drawable.talriria_chatto_pressed);
					}
				}
			}
		}
		// 名片消息
		else if (R.id.stub_inbox_message_card == id || R.id.stub_outbox_message_card == id) {
			// The card content is parsed again on every tap, before its fields are used.
			YYCardMessage cardMessage = (YYCardMessage) view.getTag();
			cardMessage.parseContent(cardMessage.content);
			ContactActivityLauncher.showCard(context, cardMessage);
		}
		// 房间邀请消息，进入聊天室
		else if (R.id.stub_inbox_message_room_invite == id || R.id.stub_outbox_message_room_invite == id) {
			final YYExpandMessage msg = (YYExpandMessage) view.getTag();
			final YYExpandMessageEntityRoomInvite entity = (YYExpandMessageEntityRoomInvite) msg.getEntity();
			// Only a non-zero room id starts the join. The message time in milliseconds becomes
			// joinTime in seconds; for example, 90,500 ms gives 90.
			if (context != null && entity.roomId != 0L) {
				final long roomId = entity.roomId;
				final int joinTime = (int) (msg.time / 1000);
				enterRoomByUid(roomId, joinTime);
			}
		}
		// 多张图片组消息
		else if (R.id.stub_inbox_message_img_album == id || R.id.stub_outbox_message_img_album == id) {
			final YYExpandMessage msg = (YYExpandMessage) view.getTag();
			final Intent intent = new Intent();
			intent.setClass(context, AlbumViewerActivity.class);
			// AlbumViewerActivity receives the whole expand message as a Parcelable.
			intent.putExtra("message", (Parcelable) msg);
			context.startActivity(intent);
		}
		// 位置消息
		else if (R.id.stub_inbox_message_location == id || R.id.stub_outbox_message_location == id) {
			final YYExpandMessage msg = (YYExpandMessage) view.getTag();
			final YYExpandMessageEntityLocation entity = (YYExpandMessageEntityLocation) msg.getEntity();
			final Intent intent = new Intent();
			intent.setClass(context, LocationOperateActivity.class);
			// Opens LocationOperateActivity with operation code 2 and the message's location
			// entity.
			intent.putExtra("extra_operate", 2);
			intent.putExtra("extra_location_entry", entity);
			context.startActivity(intent);
		}
		// 点击好友接受成功消息，跳转到个人详情页
		else if (R.id.btn_friend_accept_complete_tips_inbox == id) {
			// Opens ContactActivity for myUid, the same uid that outbox rows use for their own
			// avatar, not for the message sender.
			Intent intent = new Intent(context, ContactActivity.class);
			intent.putExtra("uid", myUid);
			intent.putExtra("from_other", true);
			intent.putExtra("finish_after_editing", true);

			context.startActivity(intent);
		} else if (R.id.stub_inbox_message_website_brief == id || R.id.stub_outbox_message_website_brief == id) {
			final YYExpandMessage msg = (YYExpandMessage) view.getTag();
			final YYExpandMessageEntityWebsite entity = (YYExpandMessageEntityWebsite) msg.getEntity();
			// findUrl runs on the message text, and nothing opens when it finds no URL. It is
			// evaluated twice: once for the test and once for parsing.
			if (!TextUtils.isEmpty(entity.findUrl(msg.getText()))) {
				Uri uri = Uri.parse(entity.findUrl(msg.getText()));
				Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(webIntent);
			}
		}

	}

	/**
	 * Builds one YYPictureMessage per album item, carrying its full URL, thumb URL and local path.
	 * A null entity or an empty item list yields an empty list, not null.
	 */
	private List<YYPictureMessage> toPictureMessages(YYExpandMessageEntityAlbum entity) {
		List<YYPictureMessage> pictureMessages = new ArrayList<YYPictureMessage>();
		if (entity != null) {
			ArrayList<YYExpandMessageEntityAlbum.EntityItem> urls = entity.items;
			if (urls != null && !urls.isEmpty()) {
				for (YYExpandMessageEntityAlbum.EntityItem url : urls) {
					YYPictureMessage pictureMessage = new YYPictureMessage();
					pictureMessage.setImageUrls(url.getUrl(), url.getThumbUrl());
					pictureMessage.path = url.getPath();
					pictureMessages.add(pictureMessage);
				}
			}
		}
		return pictureMessages;
	}

	/**
	 * Checks the network and the linkd connection first. If either is down, it shows a toast and
	 * stops; when the service is bound and the network is up, it also asks ConnectionOutlet to
	 * reconnect. Otherwise it shows a progress dialog and requests info for this one room, and
	 * RoomInfoCallback receives joinTime for the next step.
	 */
	private void enterRoomByUid(long roomId, int joinTime) {
		try {
			if (context != null) {
				if (!NetworkUtil.isNetworkAvailable(context) || !LinkdOutlet.isLinkdConnected()) {
					Toast.makeText(context, R.string.talriria_chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT).show();
					if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(context)) {
						ConnectionOutlet.connect((LoginResultListener) null);
					}
					return;
				}
				((BaseActivity) context).showProgress(R.string.talriria_chat_room_entering_room);
			}
			// If the service is unbound, the catch below hides the progress dialog again and the
			// join goes no further.
			RoomOutlet.getRoomInfos2(new long[] { roomId }, new RoomInfoCallback(this, joinTime));
		} catch (YYServiceUnboundException e) {
			if (context != null) {
				((BaseActivity) context).hideProgress();
			}
			e.printStackTrace();
		}
	}

	/**
	 * Auto-advance: finds the first non-empty voicePaths entry after the finished clip. With
	 * voicePaths ["", A, "", B] and A just finished, index 1 leads to B at index 3, which
	 * playVoiceAtIndex starts and marks read. When no later entry exists, or the finished clip is
	 * not in the list, playback state is cleared, the listener gets onPlayCompleted, and the rows
	 * redraw.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		int index = voicePaths.indexOf(currentVoicePath);
		int next = -1;
		String path = null;
		if (index != -1) {
			for (int i = index + 1; i < voicePaths.size(); ++i) {
				if (!"".equals(voicePaths.get(i))) {
					path = voicePaths.get(i);
					next = i;
					break;
				}
			}
		}
		if (path != null) {
			playVoiceAtIndex(path, next);
		} else {
			currentVoicePath = null;
			if (voiceListener != null) {
				voiceListener.onPlayCompleted();
			}
			notifyDataSetChanged();
		}
	}


	private void handleTextLongClick(View view) {
		dispatchMessageAction(ACTION_TEXT_OP, view);
		view.setContentDescription("onLongClick");
	}

	/**
	 * Maps the pressed view's id to one action. Inbound avatars go to updateInputMention instead,
	 * and call-log stubs open their own dialog. Any id not listed falls through to
	 * ACTION_VIDEO_OP. Returning true consumes the event, so no click follows the long press.
	 */
	@Override
	public boolean onLongClick(View view) {
		int id = view.getId();
		// 文字类
		if (R.id.tv_text_msg_inbox_atmsg == id || R.id.tv_text_msg_outbox_atmsg == id
				|| R.id.tv_text_msg_inbox == id || R.id.tv_text_msg_outbox == id || R.id.stub_inbox_message_text == id
				|| R.id.stub_outbox_message_text == id || R.id.tv_friend_accept_text_msg_inbox == id || R.id.stub_inbox_message_friend_accept == id) {
			handleTextLongClick(view);
		}
		// 图片类
		else if (R.id.stub_inbox_message_pic == id || R.id.stub_outbox_message_pic == id) {
			dispatchMessageAction(ACTION_PICTURE_OP, view);
		}
		// 通话记录
		else if (R.id.stub_inbox_message_call == id || R.id.stub_outbox_message_call == id) {
			showCallLogOpDialog((CallLogEntry) view.getTag());
		}
		// 语音消息
		else if (R.id.stub_inbox_message_voice == id || R.id.stub_outbox_message_voice == id) {
			dispatchMessageAction(ACTION_VOICE_OP, view);
		}
		// 名片消息
		else if (R.id.stub_inbox_message_card == id || R.id.stub_outbox_message_card == id) {
			dispatchMessageAction(ACTION_CARD_OP, view);
		}
		else if (R.id.expand_msg_sig_imgtext == id) {
			// For card rows the title TextView is passed on, because its tag holds the message,
			// while the root view's tag holds the holder.
			dispatchMessageAction(ACTION_SIG_IMGTEXT_OP, ((SigImgTextHolder) view.getTag()).title);
		} else if (R.id.expand_msg_mul_imgtext == id) {
			dispatchMessageAction(ACTION_SIG_IMGTEXT_OP, ((MulImgTextHolder) view.getTag()).title);
		} else if (R.id.iv_avatar_inbox == id) {
			// A long press on an inbound avatar hands the sender's contact to updateInputMention
			// rather than opening a dialog.
			ContactInfoStruct contactInfo = (ContactInfoStruct) view.getTag();
			updateInputMention(contactInfo);
		} else if (R.id.tv_emoji_msg_inbox == id || R.id.tv_emoji_msg_outbox == id) {
			dispatchMessageAction(ACTION_EMOJI_OP, view);
		} else if (R.id.stub_outbox_message_img_album == id || R.id.stub_inbox_message_img_album == id) {
			dispatchMessageAction(ACTION_ALBUM_OP, view);
		} else if (R.id.stub_outbox_message_location == id || R.id.stub_inbox_message_location == id) {
			dispatchMessageAction(ACTION_LOCATION_OP, view);
		} else if (R.id.stub_outbox_message_website_brief == id || R.id.stub_inbox_message_website_brief == id) {
			dispatchMessageAction(ACTION_WEBSITE_OP, view);
		} else if (R.id.expand_msg_recruit_post == id) {
			dispatchMessageAction(ACTION_SIG_IMGTEXT_OP, ((RecruitPostHolder) view.getTag()).title);
		} else {
			dispatchMessageAction(ACTION_VIDEO_OP, view);
		}
		return true;
	}
	/**
	 * Only logs the peer uid, masked so that it prints as an unsigned value.
	 */
	public void setPeerPhone(int peerUid) {
		LogUtil.info(TAG, "setPeerPhoneForSingleChat peerUid:" + (peerUid & 0xFFFFFFFFL));
	}

	/**
	 * Skips the redraw while the hosting activity is finishing; a null context counts as not
	 * finishing. The cast requires an Activity context.
	 */
	public void stopVoicePlayback() {
		Activity activity = (Activity) context;
		stopVoicePlayback(activity == null || !activity.isFinishing());
	}
	
	/**
	 * Stops the player if one exists, clears currentVoicePath and notifies the listener, whether
	 * or not anything was playing.
	 */
	public void stopVoicePlayback(boolean nofifyDataSetChanged) {
		if (voicePlayer != null) {
			voicePlayer.stop();
		}
		currentVoicePath = null;
		if (voiceListener != null) {
			voiceListener.onPlayStopped();
		}
		if (nofifyDataSetChanged) {
			notifyDataSetChanged();
		}
	}

	/**
	 * The same system service object is cast to the older android.text ClipboardManager below
	 * Honeycomb and to android.content.ClipboardManager from Honeycomb on.
	 */
	@SuppressLint("NewApi")
	void copyToClipboard(String content) {
		int sdkVersion = Build.VERSION.SDK_INT;
		Object cbService = context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
			((ClipboardManager) cbService).setText(content);

		} else {
			((android.content.ClipboardManager) cbService).setText(content);
		}
	}

	/**
	 * Deletes the message's file only when its path lies under the app's image cache directory;
	 * any path outside that directory is left in place. A null message or path deletes nothing.
	 */
	void deleteImageCache(YYMessage message) {
		File imageDir = FileUtils.getCacheSubDirectory(context, "image");
		if (imageDir != null && imageDir.exists()) {
			final String dirPath = imageDir.getAbsolutePath();
			if (dirPath != null && message != null && message.path != null && message.path.startsWith(dirPath)) {
				FileUtils.deleteFile(new File(message.path));
			}
		}
	}

	
	/**
	 * Applies the same prefix rule to a raw path, and also skips an empty path or an empty
	 * directory path.
	 */
	private void deleteImageFile(String path) {
		File imageDir = FileUtils.getCacheSubDirectory(context, "image");
		if (imageDir != null && imageDir.exists()) {
			final String dirPath = imageDir.getAbsolutePath();
			if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(path) && path.startsWith(dirPath)) {
				FileUtils.deleteFile(new File(path));
			}
		}
	}
	

	
	/**
	 * Applies the same prefix rule to a location message's thumbnail under the loc cache
	 * directory. When castTo yields null, nothing is deleted.
	 */
	void deleteLocationCache(YYExpandMessage msg) {
		File dirFile = FileUtils.getCacheSubDirectory(context, "loc");
		if (dirFile != null && dirFile.exists()) {
			final String dirPath = dirFile.getAbsolutePath();
			if (dirPath != null) {
				final YYExpandMessageEntityLocation entity = NetworkUtil.castTo(msg.getEntity(), YYExpandMessageEntityLocation.class);
				if (entity != null && entity.thumbnailPath != null && entity.thumbnailPath.startsWith(dirPath)) {
					FileUtils.deleteFile(new File(entity.thumbnailPath));
				}
			}
		}
	}

	/**
	 * Removing from items also changes the caller's list. The notify call then refreshes the
	 * snapshot and the voice queue.
	 */
	private void removeMessage(final YYMessage message) {
		if (items != null) {
			items.remove(message);
			notifyDataSetChanged();
		}
	}

	/**
	 * Rows from the server history table are not deleted. Their status becomes 15 and the row is
	 * updated, after a parent union message is adjusted first: a parent total of 3 drops to 2,
	 * totalMsgs is synced and its text regenerated. A parent total of 1 drops to 0, and the union
	 * record itself is deleted. Local rows are deleted outright. Database errors are only printed,
	 * and in every case the message leaves the on-screen list and ChatHistoryLoader.
	 */
	void deleteMessage(final YYMessage message) {

		try {
			if (message.inServerHistoryTable) {
				message.status = 15;
				if (message.parentUnionMsg != null) {
					message.parentUnionMsg.total --;
					message.parentUnionMsg.totalMsgs = message.parentUnionMsg.total;
					if (message.parentUnionMsg.total <= 0) {
						MessageUtils.deleteHistoryItem(context, (YYHistoryItem) message.parentUnionMsg); // 从联合消息表删除
					} else {
						message.parentUnionMsg.genMessageText();
						MessageUtils.updateMessage(context, message.parentUnionMsg); // 更新联合消息中的可见的消息ids
					}
				}
				ServerHistoryUtils.updateMessage(context, message);
			} else {
				MessageUtils.deleteHistoryItem(context, (YYHistoryItem) message);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
		removeMessage(message);
		ChatHistoryLoader.getInstance().removeMessage(message);
	}

	void deleteAlbumCache(YYExpandMessageEntityAlbum entity) {
		if (entity != null) {
			List<YYExpandMessageEntityAlbum.EntityItem> urls = entity.items;
			if (urls != null && !urls.isEmpty()) {
				for (YYExpandMessageEntityAlbum.EntityItem item : urls) {
					deleteImageFile(item.getPath());
				}
			}
		}
	}

	// 下载并播放语音
	private void playVoice(YYVoiceMessage voiceMessage, boolean getState, View view) {
		// Records the cache path as pending before the transfer starts, so a tap on this row
		// during the download does not start a second one. The result of isValidUrl is not used;
		// it runs on the content before the URL is read.
		String path = voiceFilePath(voiceMessage.path);
		pendingVoicePath = path;
		pendingVoices.add(pendingVoicePath);
		voiceMessage.isValidUrl(voiceMessage.content);
		ImageUploader.upload(context, voiceMessage.getUrl(), new File(path), voiceMessage.getFileSize(),
				new VoiceDownloadCallback(this, path, getState, view, voiceMessage));
	}

	// 转发名片
	void shareContact(YYMessage msg) {
		// The three share helpers differ only in the extra_operation code (1 here, 6 and 8 below)
		// and in whether the path is included; the expand variant sends no path.
		Intent intent = new Intent(context, ShareContactActivity.class);
		intent.putExtra("extra_content", msg.content);
		intent.putExtra("extra_path", msg.path);
		intent.putExtra("extra_operation", 1);
		context.startActivity(intent);
	}

	void forwardContact(YYExpandMessage msg) {
		Intent intent = new Intent(context, ShareContactActivity.class);
		intent.putExtra("extra_content", msg.content);
		intent.putExtra("extra_path", msg.path);
		intent.putExtra("extra_operation", 6);
		context.startActivity(intent);
	}

	void shareContactExpand(YYExpandMessage msg) {
		Intent intent = new Intent(context, ShareContactActivity.class);
		intent.putExtra("extra_content", msg.content);
		intent.putExtra("extra_operation", 8);
		context.startActivity(intent);
	}

	/**
	 * A null message returns false with no side effects. Otherwise the upload is cancelled, then
	 * the message is deleted and each album item's cached file removed, whatever cancel returned.
	 * The return value is only the cancel result.
	 */
	boolean cancelSendAlbum(YYExpandMessage message) {
		if (message == null)
			return false;
		final boolean cancel = AlbumUploadManager.getInstance(context.getApplicationContext()).cancel(message);
		deleteMessage((YYMessage) message);
		deleteAlbumCache((YYExpandMessageEntityAlbum) message.getEntity());
		LogUtil.info(TAG, "cancelSendImageAlbum  cancel result = " + cancel);
		return cancel;
	}
	
	
	/**
	 * Returns null for a missing or empty file. The decode is bounded by 80 dp (240 px at density
	 * 3) and receives 5 dp, converted to pixels, as its third argument.
	 */
	private Bitmap loadThumbnail(String path) {
		Bitmap bitmap = null;
		if (FileUtils.isFileNonEmpty(path)) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			final int max = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
			bitmap = BitmapBlurUtil.decodeThumbnail(path, max, 5 * dm.density);
		}
		return bitmap;
	}

	/**
	 * The width is the smaller of half the screen and 150 dp. A 1080 px screen at density 3 gives
	 * min(540, 450) = 450 px. Decode errors are printed and give null.
	 */
	private Bitmap loadLocationThumbnail(String path) {
		Bitmap bitmap = null;
		if (FileUtils.isFileNonEmpty(path)) {
			try {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				// 宽度取 屏幕宽度的一半 与 150dp 中的较小值
				int applyDimension = (int) (dm.widthPixels * 0.5f);
				int temp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, dm);
				if (temp <= applyDimension) {
					applyDimension = temp;
				}
				bitmap = BitmapBlurUtil.decodeScaled(path, applyDimension);

				if (bitmap != null) {
					LogUtil.info(TAG, "getLocationThumbnail() : width = " + applyDimension + ", bitmap.w = "
							+ bitmap.getWidth() + ", bitmap.h = " + bitmap.getHeight());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	// 语音消息保存为文件的路径
	private String voiceFilePath(String url) {
		// Maps a voice URL or path to a file in the r_voice cache directory, named by
		// FileUtils.buildHashedMsgName with an .amr suffix. Rows, taps and downloads all call this
		// to find the same file.
		File dir = FileUtils.getCacheSubDirectory(context, "r_voice");
		String filename = FileUtils.buildHashedMsgName(url, ".amr");
		File file = new File(dir, filename);
		return file.getPath();
	}

	// 连续播放用的语音路径列表，下标与 items 一一对应
	private void rebuildVoicePaths() {
		// Entries are added for the playing clip and for unread inbound clips. Every other index,
		// including voice messages with a null path, gets an empty string so positions stay
		// aligned with items.
		voicePaths.clear();
		for (int i = 0; i < items.size(); ++i) {
			YYHistoryItem item = items.get(i);
			if (item instanceof YYVoiceMessage) {
				YYVoiceMessage voiceMessage = (YYVoiceMessage) item;
				if (voiceMessage.path != null) {
					String path = voiceFilePath(voiceMessage.path);
					if (path.equals(currentVoicePath) || (voiceMessage.direction == 1 && !voiceMessage.isRead())) {
						// 当前正在播放的语音和未播放的收到的语音
						voicePaths.add(path);
						continue;
					}
				}
			}
			// 其余用空字符串占位
			voicePaths.add("");
		}
	}

	/**
	 * Tags the avatar with the uid as its request key first, so a slower query can tell whether
	 * the view now shows a different uid. A cached contact is used at once; otherwise
	 * queryContactInfo is asked. If that also returns null, the default icon is shown and click
	 * handling is removed.
	 */
	private void bindAvatar(YYAvatar contactAvatar, int uid) {
		contactAvatar.setVisibility(View.VISIBLE);
		final String requestTag = String.valueOf(uid);
		contactAvatar.setTag(RES_APP_NAME, requestTag);
		ContactInfoStruct struct = ContactInfoHelper.getInstance().getContactInfo(uid);
		if (struct == null) {
			struct = ContactInfoHelper.getInstance().queryContactInfo(uid, new ContactAvatarCallback(this, contactAvatar), requestTag);
		}
		if (struct != null) {
			contactAvatar.setTag(struct);
			contactAvatar.setOnClickListener(this);
			loadAvatar(struct, contactAvatar);
		} else {
			contactAvatar.setImageResource(R.drawable.talriria_default_contact_icon);
			contactAvatar.setOnClickListener(null);
		}
	}

	/**
	 * Passes the key stored by bindAvatar to the loader, together with the contact's URL, uid,
	 * phone, name and gender, so AvatarLoadCallback can match the result to the view.
	 */
	void loadAvatar(ContactInfoStruct contactInfo, YYAvatar contactAvatar) {
		final Object ckey = contactAvatar.getTag(RES_APP_NAME);
		NameAndAvatarUtils.getInstance().loadAvatarFor(context, contactInfo.headIconUrl, contactInfo.uid, contactInfo.phone,
				contactInfo.displayName, contactInfo.gender, 0, new AvatarLoadCallback(this, contactAvatar), ckey);
	}

	/**
	 * Sender names appear only in group chats. A cached display name is set right away. When none
	 * is cached, fetchDisplayName starts with the uid tag, and the view shows the null or empty
	 * name in the meantime.
	 */
	private void bindName(TextView nameView, long peerUid, final int messageUid) {
		final String requestTag = String.valueOf(messageUid);
		nameView.setTag(RES_APP_NAME, requestTag);
		if (ChatIdUtil.isGroupChat(peerUid)) {
			nameView.setVisibility(View.VISIBLE);
			final int sid = ChatIdUtil.getGroupId(peerUid);
			String displayName = ContactInfoHelper.getInstance().getDisplayName(sid, messageUid, myUid);
			if (displayName == null || displayName.length() == 0) {
				ContactInfoHelper.getInstance().fetchDisplayName(sid, messageUid, myUid,
						new TextLoadCallback(this, nameView), requestTag);
			}
			nameView.setText(displayName);
		} else {
			nameView.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Loads the group info on every bind and stores it in groupInfo. hasUserRight is checked
	 * before hasUserAdminRight, so a user who passes both shows the creator icon. Missing group
	 * info, neither right, or a one-to-one chat hides the badge.
	 */
	private void bindAdminBadge(ImageView badgeView, long peerUid, int messageUid) {
		badgeView.setTag(RES_APP_NAME, String.valueOf(messageUid));
		if (ChatIdUtil.isGroupChat(peerUid)) {
			groupInfo = GroupInfoUtil.loadGroupInfo(context, ChatIdUtil.getGroupId(peerUid));
			if (groupInfo != null) {
				if (groupInfo.hasUserRight(messageUid)) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setImageResource(R.drawable.talriria_icon_creater);
				} else if (groupInfo.hasUserAdminRight(messageUid)) {
					badgeView.setVisibility(View.VISIBLE);
					badgeView.setImageResource(R.drawable.talriria_icon_group_admin);
				} else {
					badgeView.setVisibility(View.GONE);
				}
			} else {
				badgeView.setVisibility(View.GONE);
			}
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	

	/**
	 * Builds a single image-text card. A new holder is created with the inflated view and kept in
	 * its tag for reuse. The resume text starts hidden and is shown only when it is not blank. For
	 * status 5 the image and click wiring are skipped, so a reused view keeps the listeners and
	 * tag it already had.
	 */
	private View getSigImgTextView(int position, YYExpandMessage message, View convertView) {
		SigImgTextHolder holder = null;
		if (convertView == null) {
			holder = new SigImgTextHolder();
			convertView = View.inflate(context, R.layout.talriria_item_timeline_expand_sigimgtext, null);
			holder.image = (YYNormalImageView) convertView.findViewById(R.id.iv_picture);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.resume = (TextView) convertView.findViewById(R.id.tv_resume);
			holder.tips = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.clickAll = convertView.findViewById(R.id.click_all);
			convertView.setTag(holder);
		} else {
			holder = (SigImgTextHolder) convertView.getTag();
		}
		holder.image.setDefaultImageResId(R.drawable.talriria_expand_msgtex_pictures_no);
		holder.resume.setVisibility(View.GONE);
		// The title view carries the message in its tag, and onLongClick passes the title view on
		// to the dialog code.
		holder.title.setTag(message);
		bindMessageTime(position, message, convertView);

		if (message.status != 5) {
			YYExpandMessageEntitySigImgTex entity = (YYExpandMessageEntitySigImgTex) message.getEntity();
			if (entity != null) {
				String imageuri = entity.imgUrl;
				if (!TextUtils.isEmpty(imageuri)) {
					Bitmap tmp = ImageCacheManager.getInstance().getImageCache().getBitmap(imageuri);
					if (tmp != null) { // 已缓存，直接显示
						holder.image.setImageUrl(""); // 先将上一次设置的图片冲掉
						holder.image.setImageBitmap(tmp);
					} else {
						// On a cache miss, the default image is shown first and the URL is then
						// handed to the image view.
						holder.image.showDefaultImage();
						holder.image.setImageUrl(imageuri);
					}
				} else {
					holder.image.setImageUrl("");
					holder.image.showDefaultImage();
				}
				String resume = entity.resume;
				if (resume != null && !resume.trim().equals("")) {
					holder.resume.setVisibility(View.VISIBLE);
					holder.resume.setText(entity.resume);
				}
			}
			holder.clickAll.setOnClickListener(expandClickListener);
			holder.clickAll.setOnLongClickListener(expandLongClickListener);
			ExpandClickTag extag = new ExpandClickTag();
			// Three fixed peer ids choose the page title from string resources; any other peer
			// leaves the title null.
			if (getPeerUid() == 10000L) {
				extag.title = context.getString(R.string.talriria_yymeet_office_team);
			} else if (getPeerUid() == 10001L) {
				extag.title = context.getString(R.string.talriria_yymeet_recruit_account);
			} else if (getPeerUid() == 10002L) {
				extag.title = context.getString(R.string.talriria_setting_game);
			}
			if (entity != null) {
				extag.url = entity.gotoUrl;
				extag.showWebTitle = entity.followWebTitle;
				extag.needTopBar = entity.hasTopbar;
				extag.openInBrowser = entity.externalWeb;
				extag.needToken = entity.needToken;
			}
			extag.message = message;

			holder.clickAll.setTag(extag);
		}
		holder.title.setText(message.getText());
		convertView.setOnLongClickListener(this);

		return convertView;
	}

	/**
	 * Builds a multi image-text card: a header image plus one child row per entity item. Children
	 * are reused by index, new ones are inflated only when there are more items than children, and
	 * surplus children are removed only when none was inflated. For example, 5 children and 3
	 * items reuse 0 to 2 and remove 4, then 3. 2 children and 4 items reuse 0 and 1 and add two
	 * more. A null entity or item list removes every child.
	 */
	private View getMulImgTextView(int position, YYExpandMessage message, View convertView) {
		MulImgTextHolder holder = null;
		if (convertView == null) {
			holder = new MulImgTextHolder();
			convertView = View.inflate(context, R.layout.talriria_item_timeline_expand_mulimgtext, null);
			holder.image = (YYNormalImageView) convertView.findViewById(R.id.iv_picture);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.ll_item_parent);
			convertView.setTag(holder);
		} else {
			holder = (MulImgTextHolder) convertView.getTag();
		}
		holder.title.setTag(message);
		holder.image.setDefaultImageResId(R.drawable.talriria_expand_msgtex_pictures_no);
		bindMessageTime(position, message, convertView);

		if (message.status != 5) {
			YYExpandMessageEntityMulImgTex entity = (YYExpandMessageEntityMulImgTex) message.getEntity();
			holder.image.setOnClickListener(expandClickListener);
			holder.image.setOnLongClickListener(expandLongClickListener);
			ExpandClickTag extag = new ExpandClickTag();
			// A header click opens with the card's text as title. Each item row gets its own tag
			// with the item's title and URL, but copies the header's display flags.
			extag.title = message.getText();
			if (entity != null) {
				extag.url = entity.gotoUrl;
				extag.showWebTitle = entity.followWebTitle;
				extag.needTopBar = entity.hasTopbar;
				extag.openInBrowser = entity.externalWeb;
				extag.needToken = entity.needToken;
			}
			extag.message = message;

			holder.image.setTag(extag);

			boolean hasImage = false;
			if (entity != null) {
				String imageuri = entity.imgUrl;
				if (!TextUtils.isEmpty(imageuri)) {
					holder.image.setImageUrl(imageuri);
					hasImage = true;
				}
			}
			if (!hasImage) {
				holder.image.showDefaultImage();
			}
			boolean lastIsExpand = true;
			int lastChildIndex = holder.itemContainer.getChildCount();

			if (entity != null && entity.items != null) {
				for (int i = 0; i < entity.items.size(); ++i) {

					View itemView = null;
					if (i > lastChildIndex - 1) {
						itemView = LayoutInflater.from(context).inflate(R.layout.talriria_item_timeline_expand_mulimgtext_item, holder.itemContainer, false);
						holder.itemContainer.addView(itemView);
						lastIsExpand = false;
					} else {
						itemView = holder.itemContainer.getChildAt(i);
					}
					YYNormalImageView itemImage = (YYNormalImageView) itemView.findViewById(R.id.iv_item_img);
					TextView itemTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
					YYExpandMessageEntityMulImgTex.EntityItem item = entity.items.get(i);
					itemImage.setImageUrl(item.imgUrl);
					itemTitle.setText(item.title);
					itemView.setOnClickListener(expandClickListener);
					itemView.setOnLongClickListener(expandLongClickListener);
					ExpandClickTag itemextag = new ExpandClickTag();
					itemextag.title = item.title;
					itemextag.url = item.gotoUrl;
					itemextag.showWebTitle = extag.showWebTitle;
					itemextag.needTopBar = extag.needTopBar;
					itemextag.openInBrowser = extag.openInBrowser;
					itemextag.needToken = extag.needToken;
					itemextag.message = message;
					itemView.setTag(itemextag);
				}
				lastChildIndex = holder.itemContainer.getChildCount();
			} else {
				lastChildIndex = holder.itemContainer.getChildCount();
			}

			// Removes from the end down to the item count, so indexes below the one being removed
			// stay valid.
			if (lastIsExpand && lastChildIndex > 0) {
				int lastExpandIndex = entity != null && entity.items != null ? entity.items.size() : 0;
				for (int i = lastChildIndex - 1; i > lastExpandIndex - 1; --i) { // 移除多余的条目
					holder.itemContainer.removeViewAt(i);
				}
			}
		}
		holder.title.setText(message.getText());
		convertView.setOnLongClickListener(this);

		return convertView;
	}

	/**
	 * Builds an inbound row. A new InboxMessageHolder is created when there is no view to reuse;
	 * otherwise the holder comes from the view's tag. Sender name, admin badge, time header and
	 * avatar are bound first. One content stub is then chosen by message type and, for type 8, by
	 * expand type. Each branch hides all stubs before showing its own, since a reused row may
	 * still show another type's stub.
	 */
	private View getInboxView(int position, final YYMessage message, View convertView) {
		// 收到的消息，显示在左侧
		InboxMessageHolder holder = null;
		if (convertView == null) {
			LogUtil.info(TAG, "INBOX Convert View is Null");
			holder = new InboxMessageHolder(context);
		} else {
			LogUtil.info(TAG, "INBOX Convert View is !!! not !!! Null !!!");
			holder = (InboxMessageHolder) convertView.getTag();
		}
		holder.setMessage(message);

		bindName(holder.getNameView(true), message.chatId, message.uid);
		bindAdminBadge(holder.getAdminBadge(true), message.chatId, message.uid);

		bindMessageTime(position, message, holder.getRootView(true));
		bindAvatar(holder.getAvatarView(true), message.uid);
		holder.getAvatarView(true).setOnLongClickListener(this);

		int msgType = YYMessage.getMessageType(message.content);
		switch (msgType) {
		case 0:
		case 8:
		case 11: {
			// Expand types 5, 7, 8, 9, 10 and 13 each take a dedicated stub and break. Any other
			// type 8 message falls through to the text stub.
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 5) {
				final YYExpandMessageEntityRoomInvite eventiy = (YYExpandMessageEntityRoomInvite) ((YYExpandMessage) message)
						.getEntity();
				hideInboxStubs(holder);
				holder.setRoomInviteStubVisibility(View.VISIBLE);
				holder.getRoomInviteStub(true).setTag(message);
				holder.getRoomInviteStub(true).setOnClickListener(this);
				// Without an entity, the invite stub keeps the name and count text from its
				// previous use.
				if (eventiy != null) {
					holder.getRoomInviteName(true).setText(((YYExpandMessage) message).getText());
					holder.getRoomInviteCount(true).setText(
							String.format(context.getString(R.string.talriria_chat_room_room_invite_msg_count),
									eventiy.roomUserCount));
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 7) {
				YYExpandMessageEntityAlbum albumEntity = (YYExpandMessageEntityAlbum) ((YYExpandMessage) message).getEntity();
				hideInboxStubs(holder);
				holder.setAlbumStubVisibility(View.VISIBLE);
				holder.getAlbumStub(true).setOnClickListener(this);
				holder.getAlbumStub(true).setOnLongClickListener(this);
				holder.getAlbumStub(true).setTag(message);
				holder.getAlbumStub(true).setBackgroundResource(R.drawable.talriria_chatfrom);
				// The caption counts the items, and the preview uses the first item's thumbnail. A
				// null or empty item list leaves both as they were.
				if (albumEntity.getItems() != null && !albumEntity.getItems().isEmpty()) {
					holder.getAlbumTipText(true).setText(
							context.getString(R.string.talriria_chat_send_pic_msg, albumEntity.getItems().size()));
					String imgUrl = albumEntity.getItems().get(0).getThumbUrl();
					if (!TextUtils.isEmpty(imgUrl)) {
						holder.getAlbumImage(true).setImageUrl(imgUrl);
					}
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 8) {
				YYExpandMessageEntityLocation location_entity = (YYExpandMessageEntityLocation) ((YYExpandMessage) message)
						.getEntity();
				hideInboxStubs(holder);
				holder.setLocationStubVisibility(View.VISIBLE);
				holder.getLocationStub(true).setOnClickListener(this);
				holder.getLocationStub(true).setOnLongClickListener(this);
				holder.getLocationStub(true).setTag(message);
				holder.getLocationText(true).setText(
						MapUtils.formatCoordinate(location_entity.formattedAddress, location_entity.province));
				if (!TextUtils.isEmpty(location_entity.poi)) {
					holder.getPoiText(true).setText(location_entity.poi);
					holder.getPoiText(true).setVisibility(View.VISIBLE);
				} else {
					holder.getPoiText(true).setVisibility(View.GONE);
				}
				boolean hasImage1 = false;
				// Status 5 skips the map URL, so the default image is shown.
				if (message.status != 5) {
					String thumbnailUri = location_entity.thumbnailUri;
					LogUtil.info(TAG, "thumbnailUrl = " + thumbnailUri);
					if (!TextUtils.isEmpty(thumbnailUri)) {
						hasImage1 = true;
						holder.getLocationMap(true).setImageUrl(thumbnailUri);
					}
				}
				if (!hasImage1) {
					holder.getLocationMap(true).showDefaultImage();
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 9) {
				hideInboxStubs(holder);
				holder.setFriendAcceptStubVisibility(View.VISIBLE);
				String promot = ((YYExpandMessage) message).getText();
				// When isSmartSendEnabled is false (user level below 100), the text gets an extra
				// tip and the accept button is shown and wired. Otherwise a button that already
				// exists is hidden; the getter called with false is null-checked first.
				if (!isSmartSendEnabled()) {
					promot += context.getString(R.string.talriria_msg_friend_accept_complete_tip);

					Button button = holder.getFriendAcceptButton(true);
					button.setVisibility(View.VISIBLE);
					button.setOnClickListener(this);
				} else if (holder.getFriendAcceptButton(false) != null) {
					holder.getFriendAcceptButton(false).setVisibility(View.GONE);
				}

				holder.getFriendAcceptText(true).setText(promot);
				holder.getFriendAcceptTips(true).setTag(message);
				holder.getFriendAcceptTips(true).setOnLongClickListener(this);
				holder.getFriendAcceptText(true).setTag(message);
				holder.getFriendAcceptText(true).setOnLongClickListener(this);
				holder.getFriendAcceptText(true).setOnTouchListener(new MessageTouchListener(this, msgType, message));
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 10) {
				hideInboxStubs(holder);
				holder.setWebsiteStubVisibility(View.VISIBLE);
				holder.getWebsiteStub(true).setTag(message);
				holder.getWebsiteStub(true).setOnClickListener(this);
				holder.getWebsiteStub(true).setOnLongClickListener(this);
				YYExpandMessageEntityWebsite entty = (YYExpandMessageEntityWebsite) ((YYExpandMessage) message).getEntity();
				setTextWithSpans(holder.getBriefText(true), ((YYExpandMessage) message).getText(), null);
				boolean hasImage2 = false;
				String thumbnailUri;
				// The thumbnail URL is tried only when the status is not 5 and the URL is not
				// empty; the default image covers every other case.
				if (message.status != 5 && !TextUtils.isEmpty(thumbnailUri = entty.thumbUrl)) {
					hasImage2 = true;
					holder.getWebsitePicture(true).setImageUrl(thumbnailUri);
				}
				if (!hasImage2) {
					holder.getWebsitePicture(true).showDefaultImage();
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 13) {
				hideInboxStubs(holder);
				holder.setGiftStubVisibility(View.VISIBLE);
				holder.getGiftStub(true).setTag(message);
				// Gift stubs register no click or long-press listener.
				holder.getGiftStub(true).setOnClickListener(null);
				holder.getGiftStub(true).setOnLongClickListener(null);
				YYExpandMessageEntityGift giftEntity = (YYExpandMessageEntityGift) ((YYExpandMessage) message).getEntity();
				if (message.status != 5) {
					String icon = giftEntity.icon;
					if (!TextUtils.isEmpty(icon)) {
						holder.getGiftImage(true).setImageUrl(icon);
					}
					holder.getGiftNameText(true).setText(giftEntity.giftName);
					holder.getGiftNumText(true).setText("数量X" + giftEntity.giftCount);
				}
				break;
			}
			hideInboxStubs(holder);
			holder.setTextStubVisibility(View.VISIBLE);
			// Only tip and @ views that already exist are hidden here. The getters called with
			// true are used below wherever a view must exist.
			if (holder.getUnknownTips(false) != null) {
				holder.getUnknownTips(false).setVisibility(View.GONE); // 隐藏不识别的提示
			}
			if (holder.getAtView(false) != null) {
				holder.getAtView(false).setVisibility(View.GONE);
			}
			holder.getBubbleView(true).setTag(message);
			holder.getBubbleView(true).setOnLongClickListener(this);
			holder.getTextMsg(true).setTag(message);
			holder.getTextMsg(true).setOnLongClickListener(this);

			// A new touch listener is created on each bind, carrying this message and its type.
			holder.getTextMsg(true).setOnTouchListener(new InboxTouchListener(this, msgType, message));

			holder.getEmojiText(true).setVisibility(View.GONE);
			holder.getTextMsg(true).setVisibility(View.VISIBLE);
			holder.getEmojiText(true).setTag(message);
			holder.getEmojiText(true).setOnLongClickListener(this);

			holder.getBubbleView(true).setBackgroundResource(R.drawable.talriria_chatfrom);

			holder.getTextMsg(true).setMovementMethod(LinkMovementMethod.getInstance());
			if (msgType == 8) {
				// Reached only for expand types not handled above. Type 13 already broke out as a
				// gift, so greater than 12 means 14 and up here. Such text gets a clickable
				// unknown-type tip.
				if (((YYExpandMessage) message).getExpandType() > 12) {
					holder.getUnknownTips(true).setVisibility(View.VISIBLE);
					String head = context.getString(R.string.talriria_timeline_msg_expand_unknow_tips_prefix);
					String end = context.getString(R.string.talriria_timeline_msg_expand_unknow_tips_suffix);
					holder.getUnknownTips(true).setText(head + end);
					ClickableSpanUtil.setClickableSpan(holder.getUnknownTips(true), end, new UnknownTipsClickListener(this));
					holder.getUnknownTips(true).setMovementMethod(LinkMovementMethod.getInstance());
					setTextWithSpans(holder.getTextMsg(true), ((YYExpandMessage) message).getText(), null);
				} else if (((YYExpandMessage) message).getExpandType() == 3) {
					// Expand type 3 resolves @-mentions in the text by uid and highlights inbound
					// text that mentions the current user.
					bindTagText(holder.getTextMsg(true), (YYExpandMessage) message, holder.getBubbleView(true),
							R.drawable.talriria_chatfrom_at, message.chatId, true);
				} else if (((YYExpandMessage) message).getExpandType() == 4) {
					// Expand type 4 also binds the at view from the entity's refText, and it can
					// fall back to the type 3 path when atSomeone is set.
					holder.getAtView(true).setTag(message);
					holder.getAtView(true).setOnLongClickListener(this);
					holder.getAtView(true).setOnTouchListener(new InboxAtTouchListener(this));
					bindAtText(holder.getTextMsg(true), (YYExpandMessage) message, holder.getBubbleView(true),
							R.drawable.talriria_chatfrom_at, message.chatId,
							(YYExpandMessageEntityTex) ((YYExpandMessage) message).getEntity(), holder.getAtView(true),
							true);
				} else if (((YYExpandMessage) message).getExpandType() != 7) {
					// Type 7 never reaches this point, because the album branch broke out above.
					// Type 6 swaps the text view for the emoji view and removes the bubble
					// background.
					if (((YYExpandMessage) message).getExpandType() == 6) {
						holder.getEmojiText(true).setVisibility(View.VISIBLE);
						holder.getEmojiText(true).setText(null);
						holder.getTextMsg(true).setVisibility(View.GONE); // 表情模式下，去掉该TextView占位
						YYExpandMessageEntityEmoji entity = (YYExpandMessageEntityEmoji) ((YYExpandMessage) message)
								.getEntity();
						holder.getBubbleView(true).setBackgroundResource(0);
						EmojiHelper.getSpannable(context, entity.packKey, entity.customEmoji, holder.getEmojiText(true));
						if (isNormalMode()) {
							holder.getEmojiText(true).resume();
						} else {
							holder.getEmojiText(true).pause();
						}
					} else if (((YYExpandMessage) message).getExpandType() == 11) {
						// Type 11 adds intent spans taken from its entity; other expand types use
						// the plain span pipeline.
						final String text = ((YYExpandMessage) message).getText();
						setTextWithSpans(holder.getTextMsg(true), text,
								(YYExpandMessageEntityTextSpansIntent) ((YYExpandMessage) message).getEntity());
					} else {
						final String text = ((YYExpandMessage) message).getText();
						setTextWithSpans(holder.getTextMsg(true), text, null);
					}
				}
			} else if (msgType == 11) {
				// Message type 11 reads its text from YYFollowMessage.mText, while type 0 uses the
				// raw content.
				final String text = ((YYFollowMessage) message).mText;
				setTextWithSpans(holder.getTextMsg(true), text, null);
			} else {
				final String text = message.content;
				setTextWithSpans(holder.getTextMsg(true), text, null);
			}
			break;
		}
		case 1: {
			hideInboxStubs(holder);
			holder.setPicStubVisibility(View.VISIBLE);
			holder.getPicStub(true).setTag(message);
			holder.getPicStub(true).setOnClickListener(this);
			holder.getPicStub(true).setOnLongClickListener(this);

			boolean hasImage = false;
			// The thumb URL is read after isValidUrl has run on the content. Status 5 or an empty
			// URL leaves the default image.
			if (message.status != 5) {
				YYPictureMessage pictureMessage = (YYPictureMessage) message;
				pictureMessage.isValidUrl(message.content);
				String url = pictureMessage.mThumbUrl;
				if (!TextUtils.isEmpty(url)) {
					hasImage = true;
					holder.getPictureImage(true).setImageUrl(url);
				}
			}
			if (!hasImage) {
				holder.getPictureImage(true).showDefaultImage();
			}
			break;
		}
		case 2: {
			hideInboxStubs(holder);
			holder.setVoiceStubVisibility(View.VISIBLE);
			final YYVoiceMessage voiceMessage = (YYVoiceMessage) message;

			holder.getVoiceStub(true).setTag(voiceMessage);
			holder.getVoiceStub(true).setOnClickListener(this);
			holder.getVoiceStub(true).setOnLongClickListener(this);

			holder.getVoiceDuration(true).setText(voiceMessage.getDurationText());
			// 没播放过的显示红色圆点
			if (!voiceMessage.isRead()) {
				holder.getVoiceUnread(true).setVisibility(View.VISIBLE);
			} else {
				holder.getVoiceUnread(true).setVisibility(View.GONE);
			}
			// 正在播放的语音显示播放动画
			String voicePath = voiceFilePath(message.path);
			// Only the not-playing branch resizes the bubble by duration; a playing row keeps its
			// previous width.
			if (voicePath.equals(currentVoicePath)) {
				holder.getVoiceIcon(true).setImageResource(R.anim.talriria_voice_playing_left);
				final AnimationDrawable voiceDrawable = (AnimationDrawable) holder.getVoiceIcon(true)
						.getDrawable();
				voiceDrawable.start();
				if (holder.getVoiceLayout(true) != null) {
					holder.getVoiceLayout(true).setBackgroundResource(R.drawable.talriria_chatfrom_pressed);
				}
			} else {
				LogUtil.debug(TAG, "stop animate in getview");
				holder.getVoiceIcon(true).setImageResource(R.drawable.talriria_ic_voice_left);
				final View layout = holder.resizeVoiceLayout(true,
						voiceWidthPx(voiceMessage.duration));
				if (layout != null) {
					layout.setBackgroundResource(R.drawable.talriria_chatfrom_normal);
				}
			}
			// 语音文件不存在则下载
			if (!FileUtils.isFileNonEmpty(voicePath)) {
				// The download starts as soon as the row is bound, with getState false, before any
				// tap.
				playVoice((YYVoiceMessage) message, false, holder.getVoiceStub(true));
			}
			break;
		}
		case 5: {
			hideInboxStubs(holder);
			holder.setCardStubVisibility(View.VISIBLE);
			final YYCardMessage cardMessage = (YYCardMessage) message;
			holder.getCardStub(true).setTag(cardMessage);
			holder.getCardStub(true).setOnClickListener(this);
			holder.getCardStub(true).setOnLongClickListener(this);
			cardMessage.parseContent(cardMessage.content);
			holder.getNicknameText(true).setText(cardMessage.nickName);
			// Gender "0" gets the male ring, "1" the female ring, and any other value except "2"
			// the x ring. A null gender or "2" sets no drawable.
			if (cardMessage.gender != null && !"2".equals(cardMessage.gender)) {
				holder.getNicknameText(true).setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						(cardMessage.gender.equals("0") ? R.drawable.talriria_ic_male_ring : cardMessage.gender
								.equals("1") ? R.drawable.talriria_ic_female_ring : R.drawable.talriria_ic_gender_x_ring),
						0);
				holder.getNicknameText(true).setCompoundDrawablePadding(10);
			}
			holder.getCardGender(true).setVisibility(View.GONE);
			holder.getCardAvatar(true).setAvatarImage(cardMessage.avatarUrl, cardMessage.gender);
			break;
		}
		default:
			break;
		}
		holder.updateLayout();
		return holder.getRootView(true);
	}

	/**
	 * Hides all eleven inbound stubs. Every content branch calls this before making its own stub
	 * visible.
	 */
	private void hideInboxStubs(InboxMessageHolder holder) {
		holder.setPicStubVisibility(View.GONE);
		holder.setVoiceStubVisibility(View.GONE);
		holder.setCallStubVisibility(View.GONE);
		holder.setTextStubVisibility(View.GONE);
		holder.setRoomInviteStubVisibility(View.GONE);
		holder.setAlbumStubVisibility(View.GONE);
		holder.setLocationStubVisibility(View.GONE);
		holder.setCardStubVisibility(View.GONE);
		holder.setFriendAcceptStubVisibility(View.GONE);
		holder.setWebsiteStubVisibility(View.GONE);
		holder.setGiftStubVisibility(View.GONE);
	}

	// 语音气泡宽度随时长按对数增长
	private int voiceWidthPx(long ms) {
		// scope is the screen width minus 190 dp. Clips of up to 1 s after rounding get 70 dp.
		// Longer clips add scope × log10(1 + (s−1)·9/60), which reaches the full scope at 61 s and
		// grows beyond it. For example, 7 s gives log10(1.9) ≈ 0.28 of scope plus 70 dp.
		int s = Math.round(ms / 1000.f);
		int scope = (int) (NetworkUtil.getScreenWidth(context) - NetworkUtil.dpToPx(context, 190));
		if (s > 1) {
			return (int) (scope * Math.log10(1.0 + (s - 1) * 9 / 60.0) + NetworkUtil.dpToPx(context, MIN_BUBBLE_DP));
		}
		return (int) NetworkUtil.dpToPx(context, MIN_BUBBLE_DP);
	}

	/**
	 * Builds a notice row. The position string becomes the text view's request tag, so name
	 * lookups that finish after the row is recycled can be ignored. Content is parsed on every
	 * bind. Outbound notices choose their text by status. Inbound notices first show the cached
	 * resolved text and then run bindNoticeText to replace uid placeholders.
	 */
	private View getNoticeView(int position, View convertView, YYNoticeMessage message) {
		NoticeHolder holder = null;
		if (convertView == null) {
			LogUtil.info(TAG, "Notice Convert View is Null");
			holder = new NoticeHolder();
			convertView = View.inflate(context, R.layout.talriria_item_timeline_notice, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv_message_notice);
			convertView.setTag(holder);
		} else {
			LogUtil.info(TAG, "Notice Convert View is !!! Not !!!!  NUll !!!");
			holder = (NoticeHolder) convertView.getTag();
		}
		final String requestTag = String.valueOf(position);
		holder.text.setTag(RES_APP_NAME, requestTag);
		bindMessageTime(position, message, convertView);
		message.parseFromText(message.content);

		if (message.direction == 0) {
			// 我发出去的通知
			if (message.status == 13) {
				// Status 13 puts the hint after the peer's name, using the cached contact or a
				// query with NoticeNameCallback. The text stays empty until the contact is known.
				String hint = context.getString(R.string.talriria_str_msg_send_friend_request);
				ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getContactInfo(message.uid);
				if (contactInfo == null) {
					contactInfo = ContactInfoHelper.getInstance().queryContactInfo(message.uid,
							new NoticeNameCallback(this, holder, message, hint), requestTag);
				}

				if (contactInfo != null) {
					bindNoticeContact(holder, contactInfo, message, hint);
				} else {
					holder.text.setText("");
				}
			} else if (message.status == 14) {
				// Status 14 names what was rejected: type 0 quotes mText, types 1 to 6 use
				// messageTypeNames, and any other type leaves it empty.
				String lastStr = "";
				int index = YYMessage.getMessageType(message.mText);
				switch (index) {
				case 0:
					lastStr = message.mText;
					break;
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					lastStr = messageTypeNames[index];
					break;
				default:
					break;
				}
				holder.text.setText(context.getString(R.string.talriria_str_msg_reject_blacklist, lastStr));
			} else if (message.status != 2147483548 && message.status != 2147483549) {
				holder.text.setText(R.string.talriria_join_group_chat_notice_out);
			} else {
				holder.text.setText(message.mText);
			}
			// 别人发给我们的通知
		} else {
			if (message != null && !TextUtils.isEmpty(message.content)) {
				// Placeholder text from nameCache, which is null when this content has not been
				// resolved yet.
				final String nickName = nameCache.get(message.content);
				holder.text.setText(nickName);
			} else {
				holder.text.setText("");
			}
			bindNoticeText(message.chatId, message, message.mText, message.mText, holder.text, requestTag);
		}
		return convertView;
	}

	/**
	 * Group chats name the contact in the failed-invite text, and one-to-one chats use the
	 * not-friend text. The hint at the end becomes a clickable span handled by
	 * NoticeLinkClickListener.
	 */
	void bindNoticeContact(NoticeHolder holder, ContactInfoStruct contactInfo, YYNoticeMessage message,
			String hint) {
		if (contactInfo != null) {
			String name = NameAndAvatarUtils.getNameFromParts(context, contactInfo.remark, contactInfo.name, contactInfo.nickname);

			if (ChatIdUtil.isGroupChat(message.chatId)) {
				holder.text.setText(context.getString(R.string.talriria_str_msg_invite_to_group_failed_not_friend, name)
						+ hint);
			} else {
				holder.text.setText(context.getString(R.string.talriria_str_msg_reject_not_friend) + hint);
			}
			ClickableSpanUtil.setClickableSpan(holder.text, hint, new NoticeLinkClickListener(this, message, name));
		}
	}

	/**
	 * Replaces uid placeholders one at a time through recursion. notSpan is the display text being
	 * rewritten, and content is the tail not yet scanned. With separators written [B] and [E],
	 * "[B]12[E] invited [B]34[E]" first resolves 12. It then recurses with notSpan "Ann invited
	 * [B]34[E]" and content " invited [B]34[E]", and resolving 34 ends with "Ann invited Bob". The
	 * current user becomes the "you" string.
	 */
	void bindNoticeText(final long peer, final YYNoticeMessage message, final String notSpan,
			final String content, final TextView text, final String requestTag) {
		if (message == null) {
			return;
		}
		final String indexStart = context.getString(R.string.talriria_group_user_uid_seperator_begin);
		final String indexEnd = context.getString(R.string.talriria_group_user_uid_seperator_end);
		if (!TextUtils.isEmpty(notSpan) && notSpan.indexOf(indexStart) >= 0) {
			if (content.indexOf(indexStart) >= 0) {
				int start = content.indexOf(indexStart);
				int end = content.indexOf(indexEnd);
				String uidStr = content.substring(start + indexStart.length(), end).trim();
				int uid = -1;
				String nameString = content.substring(end + indexEnd.length());
				// An unparsable uid leaves uid at -1, so neither branch below runs and the text
				// stays as it was.
				try {
					uid = Integer.valueOf(uidStr);
				} catch (Exception e) {
				}
				if (uid == myUid) {
					bindNoticeText(peer, message,
							notSpan.replace(indexStart + uid + indexEnd, context.getString(R.string.talriria_group_members_you)), nameString, text, requestTag);
				}
				else if (uid != -1) {
					final String preSpan = indexStart + uid + indexEnd;
					final int sGid = ChatIdUtil.getGroupId(peer);
					final String nickName = ContactInfoHelper.getInstance().getDisplayName(sGid, uid, myUid);

					if (nickName != null && nickName.length() != 0) {
						bindNoticeText(peer, message, notSpan.replace(preSpan, nickName), nameString, text, requestTag);
					} else {
						// A missing name is fetched asynchronously, and NameMatchCallback is given
						// the placeholder, the text view and the request tag it needs to continue.
						ContactInfoHelper.getInstance().fetchDisplayName(sGid, uid, myUid,
								new NameMatchCallback(this, peer, message, notSpan, text, requestTag, preSpan),
								nameString);
					}
				}
			}
		} else {
			// Once no placeholder remains, a null request tag always writes the text; otherwise
			// the text is written only when the view's tag still equals the request tag. The
			// result is then cached by raw content, and message.content is written back to its
			// table.
			if (requestTag == null || requestTag.equals(text.getTag(RES_APP_NAME))) {
				text.setText(notSpan);
			}

			nameCache.put(message.content, notSpan);
			if (message.inServerHistoryTable) {
				ServerHistoryUtils.updateContent(context, message.id, message.content);
			} else {
				MessageUtils.updateMessageContentById(context, message.id, message.content);
			}
		}
	}

	/**
	 * Builds an outbound row with the same holder reuse and stub selection as getInboxView, plus
	 * the send status and local-file previews. The avatar is bound only once myUid is known. Types
	 * that show an image prefer a local file, decoded once and kept in ImageCacheManager under its
	 * path, and fall back to the remote thumbnail URL.
	 */
	private View getOutboxView(int position, final YYMessage message, View convertView) {
		// 发出的消息，显示在右侧
		OutboxMessageHolder holder = null;
		if (convertView == null) {
			LogUtil.info(TAG, "OUTBOX Convert View is  Nul");
			holder = new OutboxMessageHolder(context);
		} else {
			LogUtil.info(TAG, "OUTBOX Convert View is !!! not !!! Null !!!");
			holder = (OutboxMessageHolder) convertView.getTag();
		}
		holder.setMessage(message);

		bindMessageTime(position, message, holder.getRootView(true));
		bindOutboxStatus(holder, message, message.status);

		if (myUid != 0) {
			bindAvatar(holder.getAvatarView(true), myUid);
		}
		int msgType = YYMessage.getMessageType(message.content);
		switch (msgType) {
		case 0:
		case 8:
		case 11: {
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 5) {
				YYExpandMessageEntityRoomInvite eventiy = (YYExpandMessageEntityRoomInvite) ((YYExpandMessage) message)
						.getEntity();
				hideOutboxStubs(holder);
				holder.setRoomInviteStubVisibility(View.VISIBLE);
				holder.getRoomInviteStub(true).setTag(message);
				holder.getRoomInviteStub(true).setOnClickListener(this);
				if (eventiy != null) {
					holder.getRoomInviteName(true).setText(((YYExpandMessage) message).getText());
					holder.getRoomInviteCount(true).setText(
							String.format(context.getString(R.string.talriria_chat_room_room_invite_msg_count),
									eventiy.roomUserCount));
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 7) {
				YYExpandMessageEntityAlbum albumEntity = (YYExpandMessageEntityAlbum) ((YYExpandMessage) message).getEntity();
				hideOutboxStubs(holder);
				holder.setAlbumStubVisibility(View.VISIBLE);
				holder.getAlbumStub(true).setOnClickListener(this);
				holder.getAlbumStub(true).setOnLongClickListener(this);
				holder.getAlbumStub(true).setTag(message);
				if (albumEntity.getItems() != null && !albumEntity.getItems().isEmpty()) {
					// Status 10 shows the upload progress, and a negative progress prints as 0%.
					if (message.status == 10) {
						int progress = AlbumUploadManager.getInstance(context).getProgress(((YYExpandMessage) message).id);
						holder.getAlbumProgressText(true).setText(Math.max(0, progress) + "%");
						holder.getAlbumProgressLayout(true).setVisibility(View.VISIBLE);
					} else {
						holder.getAlbumProgressLayout(true).setVisibility(View.GONE);
					}

					holder.getAlbumTipText(true).setText(
							context.getString(R.string.talriria_chat_send_pic_msg, albumEntity.getItems().size()));
					String filePath = message.path;
					// When the local album file exists, the branch ends here even if no bitmap
					// could be made, so the remote thumbnail is not tried.
					if (!TextUtils.isEmpty(filePath) && FileUtils.isFileNonEmpty(filePath)) {
						Bitmap thumbBitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(filePath);
						if (thumbBitmap == null) {
							// Decoded and stored under the file path, so later binds of the same
							// file skip the decoding.
							thumbBitmap = BitmapBlurUtil.decodeWithThumbnail(filePath, loadThumbnail(filePath));
							ImageCacheManager.getInstance().getImageCache().putBitmap(filePath, thumbBitmap);
						}
						if (thumbBitmap != null) {
							setBitmapSized(holder.getAlbumImage(true), thumbBitmap);
						}
						break;
					}
					String imgUrl = albumEntity.getItems().get(0).getThumbUrl();
					if (!TextUtils.isEmpty(imgUrl)) {
						holder.getAlbumImage(true).setImageUrl(imgUrl);
					}
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 8) {
				YYExpandMessageEntityLocation location_entity = (YYExpandMessageEntityLocation) ((YYExpandMessage) message)
						.getEntity();
				hideOutboxStubs(holder);
				holder.setLocationStubVisibility(View.VISIBLE);
				holder.getLocationStub(true).setTag(message);
				holder.getLocationStub(true).setOnClickListener(this);
				holder.getLocationStub(true).setOnLongClickListener(this);
				holder.getLocationText(true).setText(
						MapUtils.formatCoordinate(location_entity.formattedAddress, location_entity.province));

				if (!TextUtils.isEmpty(location_entity.poi)) {
					holder.getPoiText(true).setText(location_entity.poi);
					holder.getPoiText(true).setVisibility(View.VISIBLE);
				} else {
					holder.getPoiText(true).setVisibility(View.GONE);
				}
				Bitmap thumbBitmap = null;
				// The local thumbnail comes first: from the cache, or else decoded at location
				// size and cached only when decoding worked. The remote URL is the fallback.
				if (!TextUtils.isEmpty(location_entity.thumbnailPath)) {
					thumbBitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(location_entity.thumbnailPath);
					if (thumbBitmap == null) {
						thumbBitmap = loadLocationThumbnail(location_entity.thumbnailPath);
						if (thumbBitmap != null) {
							ImageCacheManager.getInstance().getImageCache().putBitmap(location_entity.thumbnailPath, thumbBitmap);
						}
					}
				}

				if (thumbBitmap != null) {
					holder.getLocationMap(true).setImageBitmap(thumbBitmap);
					break;
				}
				String url = location_entity.thumbnailUri;
				if (!TextUtils.isEmpty(url)) {
					holder.getLocationMap(true).setImageUrl(url);
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 10) {
				hideOutboxStubs(holder);
				holder.setWebsiteStubVisibility(View.VISIBLE);
				holder.getWebsiteStub(true).setTag(message);
				holder.getWebsiteStub(true).setOnClickListener(this);
				holder.getWebsiteStub(true).setOnLongClickListener(this);
				YYExpandMessageEntityWebsite entty = (YYExpandMessageEntityWebsite) ((YYExpandMessage) message).getEntity();
				setTextWithSpans(holder.getBriefText(true), ((YYExpandMessage) message).getText(), null);
				Bitmap thumbBitmap = null;
				// Website previews reuse the location thumbnail size rule for their local picture.
				if (!TextUtils.isEmpty(entty.picPath)) {
					thumbBitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(entty.picPath);
					if (thumbBitmap == null) {
						thumbBitmap = loadLocationThumbnail(entty.picPath);
						if (thumbBitmap != null) {
							ImageCacheManager.getInstance().getImageCache().putBitmap(entty.picPath, thumbBitmap);
						}
					}
				}

				if (thumbBitmap != null) {
					holder.getWebsitePicture(true).setImageBitmap(thumbBitmap);
					break;
				}
				String url = entty.thumbUrl;
				if (!TextUtils.isEmpty(url)) {
					holder.getWebsitePicture(true).setImageUrl(url);
				}
				break;
			}
			if (msgType == 8 && ((YYExpandMessage) message).getExpandType() == 13) {
				hideOutboxStubs(holder);
				holder.setGiftStubVisibility(View.VISIBLE);
				holder.getGiftStub(true).setTag(message);
				holder.getGiftStub(true).setOnClickListener(null);
				holder.getGiftStub(true).setOnLongClickListener(null);
				YYExpandMessageEntityGift giftEntity = (YYExpandMessageEntityGift) ((YYExpandMessage) message).getEntity();
				if (message.status != 5) {
					String icon = giftEntity.icon;
					if (!TextUtils.isEmpty(icon)) {
						holder.getGiftImage(true).setImageUrl(icon);
					}
					holder.getGiftNameText(true).setText(giftEntity.giftName);
					holder.getGiftNumText(true).setText("数量X" + giftEntity.giftCount);
				}
				break;
			}
			hideOutboxStubs(holder);
			holder.setTextStubVisibility(View.VISIBLE);
			if (holder.getAtView(true) != null) {
				holder.getAtView(true).setVisibility(View.GONE);
			}
			if (holder.getUnknownTips(true) != null) {
				holder.getUnknownTips(true).setVisibility(View.GONE); // 隐藏不识别的提示
			}
			holder.getBubbleView(true).setTag(message);
			holder.getBubbleView(true).setOnLongClickListener(this);
			holder.getTextMsg(true).setTag(message);
			holder.getTextMsg(true).setOnLongClickListener(this);

			holder.getTextMsg(true).setOnTouchListener(new OutboxTouchListener(this, msgType, message));
			holder.getEmojiText(true).setVisibility(View.GONE);
			holder.getTextMsg(true).setVisibility(View.VISIBLE);
			holder.getEmojiText(true).setTag(message);
			holder.getEmojiText(true).setOnLongClickListener(this);
			holder.getTextMsg(true).setMovementMethod(LinkMovementMethod.getInstance());
			holder.getBubbleView(true).setBackgroundResource(R.drawable.talriria_chatto);

			if (msgType == 8) {
				if (((YYExpandMessage) message).getExpandType() > 12) {
					holder.getUnknownTips(true).setVisibility(View.VISIBLE);
					String head = context.getString(R.string.talriria_timeline_msg_expand_unknow_tips_prefix);
					String end = context.getString(R.string.talriria_timeline_msg_expand_unknow_tips_suffix);
					holder.getUnknownTips(true).setText(head + end);
					ClickableSpanUtil.setClickableSpan(holder.getUnknownTips(true), end, new OutboxUnknownTipsListener(this));
					holder.getUnknownTips(true).setMovementMethod(LinkMovementMethod.getInstance());
					setTextWithSpans(holder.getTextMsg(true), ((YYExpandMessage) message).getText(), null);
				} else if (((YYExpandMessage) message).getExpandType() == 3) {
					bindTagText(holder.getTextMsg(true), (YYExpandMessage) message, holder.getBubbleView(true),
							R.drawable.talriria_chatto_at, message.chatId, false);
				} else if (((YYExpandMessage) message).getExpandType() == 4) {
					holder.getAtView(true).setTag(message);
					holder.getAtView(true).setOnLongClickListener(this);
					holder.getAtView(true).setOnTouchListener(new OutboxAtTouchListener(this));
					bindAtText(holder.getTextMsg(true), (YYExpandMessage) message, holder.getBubbleView(true),
							R.drawable.talriria_chatto_at, message.chatId,
							(YYExpandMessageEntityTex) ((YYExpandMessage) message).getEntity(), holder.getAtView(true),
							false);
				} else if (((YYExpandMessage) message).getExpandType() != 7) {
					if (((YYExpandMessage) message).getExpandType() == 6) {
						holder.getEmojiText(true).setVisibility(View.VISIBLE);
						holder.getEmojiText(true).setText(null);
						holder.getTextMsg(true).setVisibility(View.GONE);
						// 表情消息不显示右气泡背景
						YYExpandMessageEntityEmoji entity = (YYExpandMessageEntityEmoji) ((YYExpandMessage) message)
								.getEntity();
						holder.getBubbleView(true).setBackgroundResource(0);
						EmojiHelper.getSpannable(context, entity.packKey, entity.customEmoji, holder.getEmojiText(true));
						if (isNormalMode()) {
							holder.getEmojiText(true).resume();
						} else {
							holder.getEmojiText(true).pause();
						}
					} else if (((YYExpandMessage) message).getExpandType() == 11) {
						final String text = ((YYExpandMessage) message).getText();
						setTextWithSpans(holder.getTextMsg(true), text,
								(YYExpandMessageEntityTextSpansIntent) ((YYExpandMessage) message).getEntity());
					} else {
						final String text = ((YYExpandMessage) message).getText();
						setTextWithSpans(holder.getTextMsg(true), text, null);
					}
				}
			} else if (msgType == 11) {
				final String text = ((YYFollowMessage) message).mText;
				setTextWithSpans(holder.getTextMsg(true), text, null);
			} else {
				final String text = message.content;
				setTextWithSpans(holder.getTextMsg(true), text, null);
			}
			break;
		}
		case 1: {
			hideOutboxStubs(holder);
			holder.setPicStubVisibility(View.VISIBLE);
			holder.getPicStub(true).setTag(message);
			holder.getPicStub(true).setOnClickListener(this);
			holder.getPicStub(true).setOnLongClickListener(this);
			LogUtil.info(TAG, "setOutBoxMsgState  msg status = " + message.status + "  msg path = " + message.path);
			LogUtil.info(TAG, "setOutBoxMsgState  msg status = " + message.status + "  msg url = "
					+ ((YYPictureMessage) message).getUrl());

			// With no local path, only the remote thumb is shown. If that URL is empty too, both
			// image views stay as they were.
			if (TextUtils.isEmpty(message.path)) {
				final YYPictureMessage pictureMessage = (YYPictureMessage) message;
				pictureMessage.isValidUrl(pictureMessage.content);
				String url = pictureMessage.mThumbUrl;
				if (!TextUtils.isEmpty(url)) {
					holder.getPictureImage(true).setImageUrl(url);
					holder.getLocalPictureImage(true).setVisibility(View.GONE);
					holder.getPictureImage(true).setVisibility(View.VISIBLE);
				}
				break;
			}

			// The cache key is the local path. On a miss, a small thumbnail is decoded first, then
			// the full decode is stored.
			Bitmap bitmap = ImageCacheManager.getInstance().getImageCache().getBitmap(message.path);
			if (bitmap == null) {
				Bitmap thumbnail = loadThumbnail(message.path);
				bitmap = BitmapBlurUtil.decodeWithThumbnail(message.path, thumbnail);
				ImageCacheManager.getInstance().getImageCache().putBitmap(message.path, bitmap);
			}

			if (bitmap != null) {
				// setBitmapSized fits the bitmap into the mPictureSize box, and the network image
				// view is hidden.
				setBitmapSized(holder.getLocalPictureImage(true), bitmap);
				holder.getPictureImage(true).setVisibility(View.GONE);
				holder.getLocalPictureImage(true).setVisibility(View.VISIBLE);
				break;
			}
			final YYPictureMessage pictureMessage = (YYPictureMessage) message;
			pictureMessage.isValidUrl(pictureMessage.content);
			String url = pictureMessage.mThumbUrl;
			if (!TextUtils.isEmpty(url)) {
				holder.getPictureImage(true).setImageUrl(url);
				holder.getLocalPictureImage(true).setVisibility(View.GONE);
				holder.getPictureImage(true).setVisibility(View.VISIBLE);
			}
			break;
		}
		case 2: {
			hideOutboxStubs(holder);
			holder.setVoiceStubVisibility(View.VISIBLE);
			final YYVoiceMessage voiceMessage = (YYVoiceMessage) message;
			holder.getVoiceStub(true).setTag(voiceMessage);
			holder.getVoiceStub(true).setOnClickListener(this);
			holder.getVoiceStub(true).setOnLongClickListener(this);
			holder.getVoiceDuration(true).setText(voiceMessage.getDurationText());
			// Outbound clips are matched by their raw path, the same path onClick plays them from.
			if (message.path != null && message.path.equals(currentVoicePath)) {
				holder.getVoiceIcon(true).setImageResource(R.anim.talriria_voice_playing_right);
				((AnimationDrawable) holder.getVoiceIcon(true).getDrawable()).start();
				if (holder.getVoiceLayout(true) != null) {
					holder.getVoiceLayout(true).setBackgroundResource(R.drawable.talriria_chatto_pressed);
				}
			} else {
				holder.getVoiceIcon(true).setImageResource(R.drawable.talriria_ic_voice_right);
				View any = holder.resizeVoiceLayout(true,
						voiceWidthPx(voiceMessage.duration));
				if (any != null) {
					holder.getVoiceLayout(true).setBackgroundResource(R.drawable.talriria_chatto_normal);
				}
			}
			break;
		}
		case 5: {
			hideOutboxStubs(holder);

			holder.setCardStubVisibility(View.VISIBLE);
			final YYCardMessage cardMessage = (YYCardMessage) message;
			holder.getCardStub(true).setOnClickListener(this);
			holder.getCardStub(true).setOnLongClickListener(this);
			holder.getCardStub(true).setTag(cardMessage);
			cardMessage.parseContent(cardMessage.content);
			holder.getNicknameText(true).setText(cardMessage.nickName);
			if (cardMessage.gender != null && !"2".equals(cardMessage.gender)) {
				holder.getNicknameText(true).setCompoundDrawablesWithIntrinsicBounds(
						0,
						0,
						(cardMessage.gender.equals("0") ? R.drawable.talriria_ic_male_ring : cardMessage.gender
								.equals("1") ? R.drawable.talriria_ic_female_ring : R.drawable.talriria_ic_gender_x_ring),
						0);
				holder.getNicknameText(true).setCompoundDrawablePadding(10);
			}
			holder.getCardGender(true).setVisibility(View.GONE);
			holder.getCardAvatar(true).setAvatarImage(cardMessage.avatarUrl, cardMessage.gender);
			break;
		}
		default:
			break;
		}
		holder.updateLayout();
		return holder.getRootView(true);
	}

	/**
	 * Hides all ten outbound stubs; friend-accept is not among them.
	 */
	private void hideOutboxStubs(OutboxMessageHolder holder) {
		holder.setPicStubVisibility(View.GONE);
		holder.setVoiceStubVisibility(View.GONE);
		holder.setTextStubVisibility(View.GONE);
		holder.setCallStubVisibility(View.GONE);
		holder.setRoomInviteStubVisibility(View.GONE);
		holder.setAlbumStubVisibility(View.GONE);
		holder.setLocationStubVisibility(View.GONE);
		holder.setCardStubVisibility(View.GONE);
		holder.setWebsiteStubVisibility(View.GONE);
		holder.setGiftStubVisibility(View.GONE);
	}

	/**
	 * True only for gaps above five minutes and up to 90 days. Larger gaps are logged as bad times
	 * and count as no gap. For example, 6 minutes apart gives true and 4 minutes gives false.
	 */
	private boolean isTimeGapExceeded(YYHistoryItem lhs, YYHistoryItem rhs) {
		long diff = Math.abs(lhs.time - rhs.time);
		if (diff > MAX_VALID_TIME_GAP) {
			LogUtil.error(TAG, "invalid time: " + lhs.toString());
		} else if (diff > TIME_GROUP_GAP) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the time header for the first row, for every tenth row counted back from the end, and
	 * after a gap of more than five minutes. The tenth-row rule matches rows where position % 10
	 * equals size % 10, such as 3, 13 and 23 in a list of 23. At position 0 the short-circuit
	 * stops items.get(position - 1) from being evaluated. The row view must contain
	 * tv_message_time.
	 */
	private void bindMessageTime(int position, YYHistoryItem message, View convertView) {
		TextView timeView = (TextView) convertView.findViewById(R.id.tv_message_time);
		if (position == 0 || position % 10 == items.size() % 10
				|| isTimeGapExceeded(items.get(position), items.get(position - 1))) {
			timeView.setText(CalendarUtil.formatTime(message.time));
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
	}

	/**
	 * index is an items position taken from voicePaths, so the two lists must stay aligned for the
	 * right message to be marked read. The player itself gets -1 as its index.
	 */
	private void playVoiceAtIndex(String path, int index) {
		startVoice(path, -1);
		markVoiceRead((YYMessage) items.get(index));
	}

	/**
	 * Creates the player on first use and registers this adapter as its listener; later calls stop
	 * the current clip first. On success it records the path and clears pendingVoicePath. Any
	 * exception resets the path, reports completion and shows a toast.
	 */
	void startVoice(String voicePath, int index) {
		if (voicePlayer == null) {
			voicePlayer = new VoicePlayer();
			voicePlayer.setListener(this);
		} else {
			voicePlayer.stop();
		}
		try {
			voicePlayer.play(voicePath, index);
			currentVoicePath = voicePath;
			pendingVoicePath = null;
			if (voiceListener != null) {
				voiceListener.onPlayStarted();
			}
		} catch (Exception e) {
			e.printStackTrace();
			currentVoicePath = null;
			if (voiceListener != null) {
				voiceListener.onPlayCompleted();
			}
			Toast.makeText(context, R.string.talriria_play_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Restarts the current clip with the given index after stopping and releasing the player. Does
	 * nothing when no clip is current.
	 */
	public void playNextVoice(int index) {

		if (voicePlayer != null && currentVoicePath != null) {
			voicePlayer.stop();
			voicePlayer.release();
			startVoice(currentVoicePath, index);

		}
	}
	
	/**
	 * True for user level 100 and above. An unbound service counts as level 0, which gives false.
	 */
	final boolean isSmartSendEnabled() {
		int userlevel = 0;
		try {
			userlevel = YYServiceHelper.getLevel();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return userlevel >= 100;
	}
	
	public boolean isPlayingVoice() {
		return voicePlayer != null && voicePlayer.isPlaying();
	}

	/**
	 * The read-state icon is hidden first and shown only for status 18 (received drawable) and 19
	 * (read drawable). Statuses 1, 2 and 10 show the progress view. Statuses 5, 11, 13 and 14 show
	 * the failed icon, which carries the message and statusClickListener. Statuses 3, 7, 8, 9, 16
	 * and 17 show neither. Any other status leaves progress and failed-icon visibility as the
	 * reused row had them.
	 */
	private void bindOutboxStatus(OutboxMessageHolder holder, YYHistoryItem message, int status) {
		holder.getFailedIcon(true).setOnClickListener(statusClickListener);
		holder.getFailedIcon(true).setTag(message);
		holder.getReadStateIcon(true).setVisibility(View.GONE);
		switch (status) {
		case 1:
		case 2:
		case 10:
			holder.getProgressView(true).setVisibility(View.VISIBLE);
			holder.getFailedIcon(true).setVisibility(View.GONE);
			break;
		case 5:
		case 11:
		case 13:
		case 14:
			holder.getProgressView(true).setVisibility(View.GONE);
			holder.getFailedIcon(true).setVisibility(View.VISIBLE);
			break;
		case 3:
		case 7:
		case 8:
		case 9:
		case 16:
		case 17:
			holder.getProgressView(true).setVisibility(View.GONE);
			holder.getFailedIcon(true).setVisibility(View.GONE);
			break;
		case 18:
			holder.getProgressView(true).setVisibility(View.GONE);
			holder.getFailedIcon(true).setVisibility(View.GONE);
			holder.getReadStateIcon(true).setImageResource(R.drawable.talriria_chat_remote_receieved);
			holder.getReadStateIcon(true).setVisibility(View.VISIBLE);
			break;
		case 19:
			holder.getProgressView(true).setVisibility(View.GONE);
			holder.getFailedIcon(true).setVisibility(View.GONE);
			holder.getReadStateIcon(true).setImageResource(R.drawable.talriria_chat_remote_read);
			holder.getReadStateIcon(true).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes into the view's existing layout params, so the view must already have them.
	 */
	private void setViewSize(ImageView view, int w, int h) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Fits the bitmap into a mPictureSize square while keeping its aspect ratio; the longer side
	 * gets the full size. With 300 px, a 400x200 bitmap becomes 300x150 and a 200x400 one becomes
	 * 150x300, while a square stays 300x300.
	 */
	private void setBitmapSized(ImageView dst, Bitmap src) {
		if (src != null) {
			int w = src.getWidth();
			int h = src.getHeight();
			int dstw = mPictureSize;
			int dsth = mPictureSize;
			if (w > h) {
				dsth = Math.round(mPictureSize * h * 1.0f / w);
			} else {
				dstw = Math.round(mPictureSize * w * 1.0f / h);
			}
			setViewSize(dst, dstw, dsth);
			dst.setImageBitmap(src);
		}
	}

	/**
	 * Call-log rows get a delete-only dialog that closes on an outside touch.
	 */
	private void showCallLogOpDialog(final CallLogEntry entry) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		// show() comes before setContentView on the window, because AlertDialog installs its own
		// content when it is first shown and would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_call_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_call);
		dialog.setCanceledOnTouchOutside(true);

		del.setOnClickListener(new CallDeleteListener(this, del, entry, dialog));
	}

	/**
	 * Card rows get delete only. The last setCanceledOnTouchOutside(true) call is the one in
	 * effect.
	 */
	private void showCardOpDialog(final YYMessage message) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_card_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_card);

		dialog.setCanceledOnTouchOutside(false);

		del.setOnClickListener(new CardDeleteListener(this, del, message, dialog));
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Takes the message from the view's tag and opens the matching dialog. For pictures and
	 * albums, the outbound stub id decides whether the message is treated as self-sent. Unknown
	 * codes do nothing.
	 */
	private void dispatchMessageAction(int actionId, View view) {
		switch (actionId) {
		case ACTION_TEXT_OP:
			showTextOpDialog((YYMessage) view.getTag());
			break;
		case ACTION_PICTURE_OP:
			boolean selfSend = view.getId() == R.id.stub_outbox_message_pic;
			showPictureOpDialog((YYMessage) view.getTag(), selfSend);
			break;
		case ACTION_VOICE_OP:
			showVoiceOpDialog((YYMessage) view.getTag());
			break;
		case ACTION_VIDEO_OP:
			showVideoOpDialog((YYMessage) view.getTag());
			break;
		case ACTION_CARD_OP:
			showCardOpDialog((YYMessage) view.getTag());
			break;
		case ACTION_SIG_IMGTEXT_OP:
			showPlainTextOpDialog((YYMessage) view.getTag());
			break;
		case ACTION_ALBUM_OP:
			boolean self = view.getId() == R.id.stub_outbox_message_img_album;
			showImageAlbumOpDialog((YYExpandMessage) view.getTag(), self);
			break;
		case ACTION_EMOJI_OP:
			showEmojiOpDialog((YYMessage) view.getTag());
			break;
		case ACTION_LOCATION_OP:
			showLocationOpDialog((YYExpandMessage) view.getTag());
			break;
		case ACTION_WEBSITE_OP:
			showWebsiteOpDialog((YYExpandMessage) view.getTag());
			break;
		default:
			break;
		}
	}

	/**
	 * Sizes the view to the placeholder drawable's intrinsic size before showing it.
	 */
	private void setDefaultPicture(NetworkImageView imageView) {
		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.friends_sends_pictures_no);
		setViewSize(imageView, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
		imageView.setImageDrawable(bd);
	}

	/**
	 * Forward is hidden for self-sent pictures whose status is not 3; both listeners are attached
	 * either way.
	 */
	private void showPictureOpDialog(final YYMessage message, final boolean selfSend) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_picture_msg_op);
		dialog.setCanceledOnTouchOutside(false);
		PictureOpListener listener = new PictureOpListener(this, message, dialog);
		if (selfSend && message.status != 3) {
			window.findViewById(R.id.tv_forward_pic).setVisibility(View.GONE);
			window.findViewById(R.id.layout_forward_pic_splitter).setVisibility(View.GONE);
		}
		window.findViewById(R.id.tv_forward_pic).setOnClickListener(listener);
		window.findViewById(R.id.tv_del_pic).setOnClickListener(listener);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Copy is hidden for expand types 11 and above 12, and reply is hidden outside group chats. A
	 * single TextOpListener receives all three entry views and the dialog.
	 */
	private void showTextOpDialog(final YYMessage msg) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_text_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_msg);
		TextView cp = (TextView) window.findViewById(R.id.tv_copy_msg);
		if (YYMessage.getMessageType(msg.content) == 8
				&& (((YYExpandMessage) msg).getExpandType() > 12 || ((YYExpandMessage) msg).getExpandType() == 11)) {
			// 隐藏复制
			window.findViewById(R.id.tv_copy_msg_line).setVisibility(View.GONE);
			cp.setVisibility(View.GONE);
		}

		TextView re = (TextView) window.findViewById(R.id.tv_re_msg);

		if (!ChatIdUtil.isGroupChat(msg.chatId)) {
			window.findViewById(R.id.tv_re_msg_line).setVisibility(View.GONE);
			re.setVisibility(View.GONE);
		}
		dialog.setCanceledOnTouchOutside(false);
		TextOpListener listener = new TextOpListener(this, del, msg, cp, re, dialog);
		del.setOnClickListener(listener);
		cp.setOnClickListener(listener);
		re.setOnClickListener(listener);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Uses the same text dialog layout with copy and reply both hidden, leaving delete as the only
	 * visible entry.
	 */
	final void showPlainTextOpDialog(final YYMessage msg) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();

		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_text_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_msg);
		TextView cp = (TextView) window.findViewById(R.id.tv_copy_msg);
		window.findViewById(R.id.tv_copy_msg_line).setVisibility(View.GONE);
		cp.setVisibility(View.GONE);
		TextView re = (TextView) window.findViewById(R.id.tv_re_msg);
		window.findViewById(R.id.tv_re_msg_line).setVisibility(View.GONE);
		re.setVisibility(View.GONE);
		dialog.setCanceledOnTouchOutside(false);
		PlainTextOpListener listener = new PlainTextOpListener(this, del, msg, cp, dialog);
		del.setOnClickListener(listener);
		cp.setOnClickListener(listener);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Serves as the fallback dialog for long presses that onLongClick does not recognise, and
	 * offers delete only.
	 */
	private void showVideoOpDialog(final YYMessage message) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_video_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_video);

		del.setOnClickListener(new VideoDeleteListener(this, del, message, dialog));
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Website rows get delete only.
	 */
	private void showWebsiteOpDialog(final YYMessage message) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_website_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_website);

		del.setOnClickListener(new WebsiteDeleteListener(this, del, message, dialog));
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Voice rows get delete only.
	 */
	private void showVoiceOpDialog(final YYMessage msg) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_voice_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_voice);
		del.setOnClickListener(new VoiceDeleteListener(this, del, msg, dialog));
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Emoji rows get delete only.
	 */
	private void showEmojiOpDialog(final YYMessage msg) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_emoji_msg_op);
		TextView del = (TextView) window.findViewById(R.id.tv_del_emoji_msg);
		del.setOnClickListener(new EmojiDeleteListener(this, del, msg, dialog));
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * buildContent refreshes the content before the listener receives the message; the logs print
	 * it before and after. Status 3 adds forward and status 10 adds undo, while delete is always
	 * wired.
	 */
	private void showImageAlbumOpDialog(YYExpandMessage msg, boolean selfSend) {
		LogUtil.info(TAG, "showImageAlbumOpDialog msg status = " + msg.status);
		LogUtil.info(TAG, "showImageAlbumOpDialog msg content = " + msg.content);
		msg.buildContent();
		LogUtil.info(TAG, "showImageAlbumOpDialog msg content = " + msg.content);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_image_album_msg_op);
		AlbumOpListener listener = new AlbumOpListener(this, msg, dialog);
		if (msg.status == 3) {
			window.findViewById(R.id.tv_forward_image_album).setVisibility(View.VISIBLE);
			window.findViewById(R.id.ll_line_below_forward).setVisibility(View.VISIBLE);
			window.findViewById(R.id.tv_forward_image_album).setOnClickListener(listener);
		} else if (msg.status == 10) {
			window.findViewById(R.id.tv_undo_image_album).setVisibility(View.VISIBLE);
			window.findViewById(R.id.ll_line_below_del).setVisibility(View.VISIBLE);
			window.findViewById(R.id.tv_undo_image_album).setOnClickListener(listener);
		}
		window.findViewById(R.id.tv_del_image_album).setOnClickListener(listener);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 标记为已读，删除红色圆点
	 * 
	 * @param message
	 */
	final void markVoiceRead(final YYMessage message) {
		// Callers must pass a YYVoiceMessage, since any other type fails this cast.
		YYVoiceMessage voiceMessage = (YYVoiceMessage) message;
		// Only the first play writes. The content is saved back to the table the message came
		// from, and the redraw removes the red dot. It also drops the clip from later auto-play
		// queues once it is no longer current.
		if (!voiceMessage.isRead()) {
			voiceMessage.setRead(true);
			if (voiceMessage.inServerHistoryTable) {
				ServerHistoryUtils.updateContent(context, voiceMessage.id, voiceMessage.content);
			} else {
				MessageUtils.updateMessageContentById(context, voiceMessage.id, voiceMessage.content);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the type 1 messages in list order, or an empty list when items is null.
	 */
	private List<YYMessage> collectPictureMessages() {
		List<YYMessage> pciList = new ArrayList<YYMessage>();
		if (items != null) {
			for (YYHistoryItem item : items) {
				if (item instanceof YYMessage) {
					YYMessage message = (YYMessage) item;
					if (YYMessage.getMessageType(((YYMessage) item).content) == 1) {
						pciList.add(message);
					}
				}
			}
		}
		return pciList;
	}

	HashMap<String, String> nameMap = new HashMap<String, String>();

	void openUrl(String title, String tutorialUrl, String token, boolean needTopBar, boolean extraWebTitle,
			boolean openInBrowser) {

		if (context != null) {
			String finalUrl = tutorialUrl;
			if (token != null) {
				StringBuilder sBuilder = new StringBuilder();
				if (tutorialUrl.contains("?")) {
					sBuilder.append(finalUrl).append("&").append(token);
				} else {
					sBuilder.append(finalUrl).append("?").append(token);
				}

				finalUrl = sBuilder.toString();
			}
			if (openInBrowser) {
				Uri u;
				if (finalUrl.indexOf("://") == -1) {
					u = Uri.parse("http://" + finalUrl);
				} else {
					u = Uri.parse(finalUrl);
				}
				if (u != null) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(u);
					try {
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Intent intent = new Intent(context, WebPageActivity.class);
				intent.putExtra("tutorial_title", title);
				intent.putExtra("tutorial_url", finalUrl);
				intent.putExtra("need_top_bar", needTopBar);
				intent.putExtra("extra_web_title", extraWebTitle);
				context.startActivity(intent);
			}
		}
	}

	public HashMap<String, String> getNameMap() {
		return nameMap;
	}

	public void setNameMap(HashMap<String, String> nameMap) {
		this.nameMap = nameMap;
	}

	/**
	 * Does nothing without a visible input or a contact. It tags the input with "chatId.uid" so a
	 * late name can be matched, and resolves names only in group chats.
	 */
	void updateInputMention(ContactInfoStruct contactInfo) {
		if (inputView == null || inputView.getVisibility() != View.VISIBLE || contactInfo == null) {
			return;
		}
		final TimelineActivity activity = (TimelineActivity) context;
		final long peerId = activity.getChatId();
		String requestTag = peerId + "." + contactInfo.uid;
		inputView.setTag(RES_APP_NAME, requestTag);

		if (ChatIdUtil.isGroupChat(peerId))
			resolveDisplayName(peerId, contactInfo.uid, new MentionNameCallback(this, contactInfo), requestTag);
	}

	/**
	 * The group id is 0 outside group chats. A cached name is looked up first, and an async fetch
	 * starts when it is empty. The callback is still called right away with the cached value, so
	 * it must accept a null or empty name.
	 */
	private void resolveDisplayName(final long peerId, int fromUid, ContactInfoHelper.ContactCallback<String> callback,
			String requestTag) {
		int sGid = 0;
		if (ChatIdUtil.isGroupChat(peerId))
			sGid = ChatIdUtil.getGroupId(peerId);
		String name = ContactInfoHelper.getInstance().getDisplayName(sGid, fromUid, myUid);
		if (name == null || name.length() == 0) {
			ContactInfoHelper.getInstance().fetchDisplayName(sGid, fromUid, myUid, callback, requestTag);
		}
		if (callback != null) {
			callback.onResult(name, requestTag);
		}
	}

	/**
	 * Uses the cached contact or queries one with PeerInfoCallback and an empty tag. A null result
	 * makes updateInputMention return early.
	 */
	public void bindPeerInfo(final int peerUid) {
		ContactInfoStruct contactInfo = ContactInfoHelper.getInstance().getContactInfo(peerUid);
		if (contactInfo == null) {
			contactInfo = ContactInfoHelper.getInstance().queryContactInfo(peerUid,
					new PeerInfoCallback(this), "");
		}
		updateInputMention(contactInfo);
	}

	HashMap<String, String> remarkMap = new HashMap<String, String>();

	public HashMap<String, String> getRemarkMap() {
		return remarkMap;
	}

	public void setRemarkMap(HashMap<String, String> remarkMap) {
		this.remarkMap = remarkMap;
	}

	/**
	 * Runs only while remarkMap is empty, the input is visible and the chat is a group. It tags
	 * the input with "chatId:uid" before resolving the sender's name for RemarkNameCallback.
	 */
	final void bindRemark(final YYMessage message) {
		if (inputView == null || inputView.getVisibility() != View.VISIBLE || remarkMap.size() > 0) {
			return;
		}

		if (!ChatIdUtil.isGroupChat(message.chatId)) {
			return;
		}

		final String requestTag = message.chatId + ":" + message.uid;
		inputView.setTag(RES_APP_NAME, requestTag);

		resolveDisplayName(message.chatId, message.uid, new RemarkNameCallback(this, message), requestTag);
	}

	
	/**
	 * Empty text clears the view; a null view is tolerated only in that case. Otherwise spans are
	 * layered in order: emoji images, URLs, numbers, topics, and then intent spans when an entity
	 * is given. Each step receives the previous result and its plain string.
	 */
	private void setTextWithSpans(TextView textView, String text, YYExpandMessageEntityTextSpansIntent intent) {
		
		if (TextUtils.isEmpty(text)) {
			if (textView != null) {
				textView.setText("");
			}
			return;
		}
		SpannableString spannableString = EmojiManager.getInstance(context).getExpressionString(text, false);
		spannableString = UrlSpanUtil.addSpans(context, spannableString, spannableString.toString());
		spannableString = NumberSpanUtil.addSpans(context, spannableString, spannableString.toString());
		spannableString = TopicSpanUtil.addSpans(context, spannableString,
				spannableString.toString());
		textView.setText(intent != null ? IntentSpanUtil.addSpans(context, spannableString, spannableString.toString(), intent) : spannableString);
	}

	/**
	 * Inbound text that mentions the current user gets the highlight background. The text view is
	 * tagged with the text so that bindMentionText writes only if the view still shows this
	 * message. Resolution starts at index 0 with an empty name map.
	 */
	private void bindTagText(TextView textView, YYExpandMessage content, View toatlView, final int id, final long chatId, boolean isInbox) {
		final String text = content.getText();
		int bgId = id;
		if (isInbox && MentionParser.hasAtMe(text)) {
			toatlView.setBackgroundResource(bgId);
		}

		textView.setTag(RES_APP_NAME, text);
		List<Integer> uids = MentionParser.parseUids(text);
		bindMentionText(textView, content, new HashMap<Integer, String>(), chatId, uids, 0);
	}
	
	// 逐个解析被@用户的名字，全部取到后再显示
	void bindMentionText(TextView textView, YYExpandMessage message, final HashMap<Integer, String> map,
			final long peerId, final List<Integer> uids, int count) {
		// count is the index into uids. Each cached name goes into map and into the matching
		// MessageUserEntity, and then recursion moves on. The first missing name hands the
		// remaining work to MentionResolveCallback. For uids [7, 9] with only 7 cached, map gets
		// 7, count becomes 1, and 9 is fetched asynchronously. Once count reaches the list size
		// the text is built, unless the view's tag no longer equals the content.
		String content = message.getText();
		List<MessageUserEntity> ents = message.getUserEntityList();
		if (count >= uids.size()) {
			if (content == null || content.equals(textView.getTag(RES_APP_NAME))) {
				SpannableString spannableString = MentionParser.buildSpannable(context, peerId, content, map, new MentionResolveCallbackHost(this));
				spannableString = EmojiManager.getInstance(context).getExpressionString(spannableString, false);
				spannableString = UrlSpanUtil.addSpans(context, spannableString, spannableString.toString());
				textView.setText(NumberSpanUtil.addSpans(context, spannableString, spannableString.toString()));
			}
			return;
		}
		
		int sGid = 0;
		if (ChatIdUtil.isGroupChat(peerId))
			sGid = ChatIdUtil.getGroupId(peerId);
		int key = uids.get(count);
		String name = ContactInfoHelper.getInstance().getDisplayName(sGid, key, myUid);
		if (name == null || name.length() == 0) {
			ContactInfoHelper.getInstance().getDisplayNameAsync(sGid, key, myUid,
					new MentionResolveCallback(this, map, key, ents, count, textView, message,
							peerId, uids));
		} else {
			if (ents != null && ents.size() > count) {
				MessageUserEntity userEnt = ents.get(count);
				if (userEnt != null) {
					userEnt.displayName = name;
					userEnt.correct = true;
				}

			}
			map.put(key, name);
			bindMentionText(textView, message, map, peerId, uids, count + 1);
		}
	}

	/**
	 * When the entity has refText, inbound rows that mention the current user get the highlight.
	 * The text view is then tagged, and the single uid parsed from refText is resolved for
	 * AtTextCallback along with the at view. The body text follows atSomeone: 0 gives plain spans,
	 * and any other value takes the mention path.
	 */
	private void bindAtText(TextView textView, YYExpandMessage content, final View nameView, final int id,
			final long peerId, YYExpandMessageEntityTex entityTex, TextView atView, boolean isInbox) {
		final String text = content.getText();
		if (entityTex != null && !TextUtils.isEmpty(entityTex.refText)) {
			if (isInbox && MentionParser.hasNoticeAtMe(entityTex.refText)) {
				nameView.setBackgroundResource(id);
			}
			textView.setTag(RES_APP_NAME, text);
			final int count = MentionParser.parseNoticeUid(entityTex.refText);

			resolveDisplayName(peerId, count, new AtTextCallback(this, textView, peerId, entityTex, count, atView),
					text);
		}
		if (entityTex != null) {
			if (entityTex.atSomeone == 0) {
				setTextWithSpans(textView, text, null);
			} else {
				bindTagText(textView, content, nameView, id, peerId, isInbox);
			}
		} else {
			setTextWithSpans(textView, text, null);
		}
	}

	/**
	 * Only widens the at view to the text's current width; it never narrows it.
	 */
	void matchWidth(TextView text, TextView at) {
		int width = text.getWidth();
		LogUtil.debug(TAG, "matchWidth:" + width);
		if (width > at.getWidth()) {
			at.setWidth(width);
		}
	}
	
	/**
	 * Shows the wrong-password message with a single confirm button.
	 */
	final void showRoomPasswordError() {
		CommonAlertDialog dialog = new CommonAlertDialog(context);
		dialog.setMessage(R.string.talriria_enter_room_passwd_error);
		dialog.setPositiveButton(context.getString(R.string.talriria_chat_setting_group_capacity_ok), new PasswordErrorConfirmListener(this, dialog));
		dialog.showDialog();
	}
	
	/**
	 * The views are initialised before show, and RoomLockConfirmListener receives the room info
	 * for the password retry.
	 */
	void showRoomLockDialog(final RoomInfo info) {
		String title = context.getResources().getString(R.string.talriria_chat_room_dialog_title);
		String subtitle = context.getResources().getString(R.string.talriria_chat_room_room_name_lock_hit);
		String confirmText = context.getResources().getString(R.string.talriria_ok);
		String canceltxt = context.getResources().getString(R.string.talriria_cancel);
		InputDialog roomLockInputDialog = new InputDialog(context, new RoomLockConfirmListener(this, info), title, null, subtitle, canceltxt, confirmText);
		roomLockInputDialog.initViews();
		roomLockInputDialog.show();
	}
	
	/**
	 * When P2pCallManager reports isCallAvailable, the join is refused with a notice. Otherwise
	 * roomInfo is stored for openChatRoom. If the user is already in this room, it opens directly;
	 * in another room, the user is asked first. In no room, roomCallListener is registered and the
	 * room is entered with an empty password, byte argument 1 and joinTime.
	 */
	void joinRoomInfo(RoomInfo roomInfo, int joinTime) {
		if (P2pCallManager.getInstance(context).isCallAvailable()) {
			if (context != null) {
				((BaseActivity) context).hideProgress();
			}
			showRoomCallingNotice();
		} else {
			this.roomInfo = roomInfo;
			GroupCallManager callManager2 = GroupCallManager.getInstance(context);
			RoomInfo currRoomInfo = callManager2.getRoomInfo();
			if (null != currRoomInfo && currRoomInfo.roomId == roomInfo.roomId) {
				// The owner flag is true only when the room owner is the current user.
				openChatRoom(roomInfo.ownerUid != myUid ? false : true);
				if (context != null) {
					((BaseActivity) context).hideProgress();
				}
			} else if (null != currRoomInfo) {
				if (context != null) {
					((BaseActivity) context).hideProgress();
				}
				showNewRoomWarning(roomInfo, joinTime);
			} else {
				GroupCallManager.getInstance(context).addCallback(roomCallListener);
				boolean isOwner = roomInfo.ownerUid == myUid;
				callManager2.enterRoom(roomInfo.ownerUid, isOwner, roomInfo.roomId, "",
						(byte) 1, joinTime);
			}
		}
	}

	 
	/**
	 * Set by joinRoomInfo and enterRoomWithPassword. openChatRoom sends it, so it must be set
	 * before that call.
	 */
	RoomInfo roomInfo = null;
	/**
	 * Registered with GroupCallManager just before each enterRoom call.
	 */
	private CallEventAdapter roomCallListener = new RoomCallListener(this);
	
	/**
	 * Leaves any current room first, then enters with the password, byte argument 0 and joinTime
	 * 0.
	 */
	void enterRoomWithPassword(RoomInfo roomInfo, String password) {
		this.roomInfo = roomInfo;
		((BaseActivity) context).showProgress(R.string.talriria_chat_room_entering_room);
		GroupCallManager callManager2 = GroupCallManager.getInstance(context);
		RoomInfo currRoomInfo = callManager2.getRoomInfo();
		if (null != currRoomInfo) {
			callManager2.exitRoom(currRoomInfo.roomId, true);
		}
		GroupCallManager.getInstance(context).addCallback(roomCallListener);
		boolean isOwner = roomInfo.ownerUid == myUid;
		callManager2.enterRoom(roomInfo.ownerUid, isOwner, roomInfo.roomId, password,
				(byte) 0, 0);
	}
	 
	/**
	 * Works like enterRoomWithPassword but with no password, byte argument 1 and the invite's
	 * joinTime. It does not store roomInfo.
	 */
	void enterRoomNow(RoomInfo roomInfo, int joinTime) {
		GroupCallManager callManager2 = GroupCallManager.getInstance(context);
		RoomInfo currRoomInfo = callManager2.getRoomInfo();
		if (null != currRoomInfo) {
			callManager2.exitRoom(currRoomInfo.roomId, true);
		}
		GroupCallManager.getInstance(context).addCallback(roomCallListener);
		boolean isOwner = roomInfo.ownerUid == myUid;
		callManager2.enterRoom(roomInfo.ownerUid, isOwner, roomInfo.roomId, "",
				(byte) 1, joinTime);
	}
	 
	private void showRoomCallingNotice() {
		CommonAlertDialog dialog = new CommonAlertDialog(context);
		dialog.setMessage(R.string.talriria_chat_room_calling_notice);
		dialog.setPositiveButton(context.getString(R.string.talriria_chat_setting_group_capacity_ok), new CallingNoticeConfirmListener(this, dialog));
		dialog.showDialog();
	}

	// 已在其他房间时提示，选择进入新房间则退出老房间再进入新房间
	private void showNewRoomWarning(RoomInfo roomInfo, int joinTime) {
		CommonAlertDialog dialog = new CommonAlertDialog(context);
		dialog.setMessage(R.string.talriria_chat_room_warning_content);
		dialog.setPositiveButton(context.getString(R.string.talriria_chat_room_enter_new_room), new EnterNewRoomListener(this, dialog, roomInfo, joinTime));
		dialog.setNegativeButton(context.getString(R.string.talriria_cancel), new CancelDialogListener(this, dialog));
		dialog.showDialog();
	}
	
	/**
	 * Passes the stored roomInfo and the owner flag to ChatRoomActivity in a bundle.
	 */
	void openChatRoom(boolean ownerInRoom) {
		Intent intent = new Intent(context, ChatRoomActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("room_info", roomInfo);
		bundle.putBoolean("is_ow_in_room", ownerInRoom);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	 
	/**
	 * Maps a room login error code to a message. Codes 2 and 3 share the password text, and any
	 * code not listed gets the generic failure text.
	 */
	String roomLoginErrorText(int errorStateCode) {
		String text = null;
		switch (errorStateCode) {
		case -1:
			text = context.getResources().getString(R.string.talriria_room_login_timeout);
			break;
		case 1:
			text = context.getResources().getString(R.string.talriria_room_overdue);
			break;
		case 2:
		case 3:
			text = context.getResources().getString(R.string.talriria_room_pwd_error);
			break;
		case 4:
			text = context.getResources().getString(R.string.talriria_room_kickout_not_relogin);
			break;
		case 13:
			text = context.getResources().getString(R.string.talriria_room_overdue_not_login);
			break;
		case 14:
			text = context.getResources().getString(R.string.talriria_room_not_exist);
			break;
		case 15:
			text = context.getResources().getString(R.string.talriria_room_owner_not_login);
			break;
		case 16:
			text = context.getResources().getString(R.string.talriria_room_overdue_nofee);
			break;
		case 17:
			text = context.getResources().getString(R.string.talriria_room_frozen);
			break;
		case 22:
			text = context.getResources().getString(R.string.talriria_room_too_many_participant);
			break;
		case 29:
			text = context.getResources().getString(R.string.talriria_room_in_room_tmpblacklist);
			break;
		default:
			text = context.getResources().getString(R.string.talriria_room_login_failed);
			break;
		}
		return text;
	}
	
	GestureDetector gestureDetector;
	
	/**
	 * Forward is made visible only for statuses 3, 7, 8, 16 and 17, but its listener is attached
	 * regardless. Delete is always wired.
	 */
	private void showLocationOpDialog(final YYExpandMessage msg) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.talriria_layout_location_msg_op);
		LocationOpListener listener = new LocationOpListener(this, msg, dialog);
		if (msg.status == 3 || msg.status == 7 || msg.status == 8 || msg.status == 16
				|| msg.status == 17) {

			window.findViewById(R.id.tv_forward_location).setVisibility(View.VISIBLE);
			window.findViewById(R.id.ll_line_below_forward).setVisibility(View.VISIBLE);
		}
		window.findViewById(R.id.tv_forward_location).setOnClickListener(listener);
		window.findViewById(R.id.tv_del_location).setOnClickListener(listener);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void setFrozenInfo(FrozenInfo info) {
		frozenInfo = info;
	}

	/**
	 * View holders stored in row tags, so reused rows look up their views without calling
	 * findViewById again.
	 */
	static final class NoticeHolder {
		TextView text;
	}

	static final class ImageTextHolder {
		ImageView image;
		TextView text;
	}

	static final class TextRowHolder {
		TextView title;
		TextView content;
		TextView tips;
	}

	static final class RecruitPostHolder {
		View root;
		TextView title;
		LinearLayout itemContainer;
	}

	static final class MulImgTextHolder {
		YYNormalImageView image;
		TextView title;
		LinearLayout itemContainer;
	}

	static final class SigImgTextHolder {
		YYNormalImageView image;
		TextView title;
		TextView resume;
		TextView tips;
		View clickAll;
	}

	/**
	 * Click data set on image-text click areas and item rows for expandClickListener: the page
	 * URL, title and how to open the page. token is not set anywhere in this class.
	 */
	static final class ExpandClickTag {
		public boolean openInBrowser;
		public boolean needTopBar;
		public boolean showWebTitle;
		public boolean needToken;
		public String title;
		public String url;
		public YYMessage message;
		public String token;
	}

}
