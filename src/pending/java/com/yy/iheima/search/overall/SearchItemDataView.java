/*
 * Renders one reusable row of a search result list, bound to a contact, a group, a chat message or
 * a call log through the matching bind method, each of which toggles only the child views it
 * needs. In the title and in the secondary match line the search keyword is colored, either by a
 * literal case-insensitive lookup or by ranges taken from pinyin forms of the text. Long message
 * text is cut in front of the first hit and shown after "...", with computeStartOffset moving the
 * cut out of emoji and mention ranges. Avatars come from in-memory caches; network or database
 * loads start only while itemProvider reports idle, and each load passes this row to a callback
 * object.
 */
package com.yy.iheima.search.overall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.avatar.ContactAvatarCache;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYCardMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.xhalolib.iheima.datatypes.YYLocationMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import com.yy.iheima.image.AvatarImageCache;
import com.yy.iheima.image.avatar.AvatarMemberSorter;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.CallLogManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.ClipboardHelper;
import com.yy.iheima.util.ContactIconUtils;
import sg.bigo.xhalolib.iheima.util.NameFormatter;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.util.StringUtils2;
import com.yy.iheima.util.TimeFormatUtils;
import com.yy.iheima.widget.listview.ListItemProvider;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import com.yy.sdk.module.msg.MessageUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import sg.bigo.talriria.R;
import sg.bigo.talriria.ResourceUtils;

/**
 * One instance is rebound for different items, so any view a bind path does not touch keeps what
 * the previous bind left; reset restores the avatar and text views.
 */
public class SearchItemDataView extends LinearLayout {
	private TextView titleView;
	private TextView matchView;
	private TextView contentView;
	private TextView timeView;
	YYAvatar avatarView;
	ImageView groupAvatarView;
	ListItemProvider itemProvider;
	/**
	 * Last item handed to a bind method; bindContactItem, bindGroupItem, bindChatItem and
	 * bindCallLogItem overwrite it before touching any view.
	 */
	SearchItem item;
	private ImageView iconView;
	/**
	 * Labels from the message_type array, indexed by the message type code in bindMessageContent;
	 * index 6 is also reused as the label for location expand messages, so the array needs at
	 * least seven entries.
	 */
	private String[] messageTypes;
	/**
	 * Drawable resource applied as the avatar default by reset; it stays 0 until setAvatarSource
	 * is called.
	 */
	private int avatarSource;

	public SearchItemDataView(Context context, ListItemProvider itemProvider) {
		super(context);
		this.itemProvider = itemProvider;
		inflate(context, R.layout.layout_search_item_data, this);
		this.setOrientation(LinearLayout.HORIZONTAL);
		// Minimum height is 60dp converted to pixels for this screen; at a density of 2.0 that is
		// 120 px.
		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources()
				.getDisplayMetrics()));
		// Must follow inflate, because the lookups search the children that the layout has just
		// added to this view.
		initViews();
		messageTypes = getResources().getStringArray(com.yy.iheima.R.array.message_type);
		this.setBackgroundResource(R.drawable.search_selector_item_bg);
	}

	private void initViews() {
		avatarView = (YYAvatar) findViewById(R.id.search_item_avatar);
		groupAvatarView = (ImageView) findViewById(R.id.groud_avatar);
		titleView = (TextView) this.findViewById(R.id.tv_title);
		matchView = (TextView) this.findViewById(R.id.tv_match);
		contentView = (TextView) this.findViewById(R.id.tv_content);
		timeView = (TextView) this.findViewById(R.id.tv_time);
		iconView = (ImageView) this.findViewById(R.id.iv_icon);
	}

	/**
	 * Puts the row back into the single-avatar state with no text; the time, icon and content
	 * views keep their visibility, so the next bind call has to set those.
	 */
	public void reset() {
		avatarView.setVisibility(View.VISIBLE);
		avatarView.setDefaultSource(avatarSource);
		// Runs after setDefaultSource so the new default is in place when the URL is cleared.
		avatarView.setImageUrl((String) null);
		groupAvatarView.setVisibility(GONE);
		titleView.setText(null);
		matchView.setText(null);
		matchView.setVisibility(GONE);
		contentView.setText(null);
	}

	/**
	 * Takes effect on the next reset call; the avatar shown now is not changed.
	 */
	public void setAvatarSource(int source) {
		avatarSource = source;
	}

	/**
	 * Only the single avatar view gets the listener; group rows hide that view and show the group
	 * image instead.
	 */
	public void setAvatarClickListener(OnClickListener clickListener) {
		avatarView.setOnClickListener(clickListener);
	}

	/**
	 * Swaps the row to the composed group image, looked up in the bitmap cache by the chat id as
	 * text. A cache hit is shown at once; on a miss the placeholder stays, and only while the list
	 * is idle is the member tile size worked out and the image composed from cached group info, or
	 * requested through loadGroupInfo with a GridClickListener holding this row and the tile size.
	 */
	private void loadGroupAvatar(int chatId) {
		groupAvatarView.setVisibility(View.VISIBLE);
		avatarView.setVisibility(View.GONE);
		Bitmap bitmap = AvatarImageCache.getInstance().getBitmapCache().get(String.valueOf(chatId));
		if (bitmap != null) {
			groupAvatarView.setImageBitmap(bitmap);
		} else {
			groupAvatarView.setImageResource(R.drawable.group_avatar_background);
			if (itemProvider.isIdle()) {
				// The cast relies on the placeholder set just above being a bitmap resource; its
				// pixel width is the base for the tile size.
				BitmapDrawable drawable = (BitmapDrawable) groupAvatarView.getDrawable();
				// Tile size is (placeholder width − density × 2 × 3) / 2; for a width of 120 px at
				// density 2.0 that is (120 − 12) / 2 = 54 px.
				int memberIconSize = (int) ((drawable.getBitmap().getWidth()
						- ClipboardHelper.getDensity(getContext()) * 2.0f * 3.0f) / 2.0f);
				GroupInfo groupInfo = ContactInfoManager.getInstance().getGroupInfo(chatId);
				if (groupInfo != null) {
					AvatarMemberSorter.showGroupAvatar(groupAvatarView, getContext(), groupInfo, memberIconSize,
							memberIconSize, null);
				} else
					ContactInfoManager.getInstance().loadGroupInfo(chatId, new GridClickListener(this, memberIconSize),
							String.valueOf(chatId));
			}
		}
	}

	/**
	 * Requests profile data for one user id, passing a GridDragListener that holds this row and
	 * the id. When the service is not bound the exception is only printed and the row keeps its
	 * current name.
	 */
	private void fetchUserInfo(int userId) {
		try {
			CallLogManager.getInstance(getContext()).fetchUserInfo(new int[] { userId },
					new GridDragListener(this, userId));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as the four-argument form with an empty prefix.
	 */
	public void highlightText(TextView textView, String content, String match) {
		highlightText(textView, content, match, "");
	}

	/**
	 * Colors the first case-insensitive occurrence of the trimmed match inside prefix + content
	 * and always makes the view visible. The index is found in content, so it is shifted by the
	 * prefix length: prefix "Name: " (6 chars), content "Alice" and match "li" give index 1, so
	 * the span covers 7 to 9, the letters "li". A null match becomes "", which counts as found at
	 * index 0 and gives an empty span; content without the match is set plain and without the
	 * prefix.
	 */
	public void highlightText(TextView textView, String content, String match, String prefix) {
		textView.setVisibility(View.VISIBLE);
		if (prefix == null) {
			prefix = "";
		}
		String contentLower = "";
		String matchLower = "";
		if (content != null) {
			contentLower = content.toLowerCase();
		}
		if (match != null) {
			matchLower = match.trim().toLowerCase();
		}
		if (contentLower.contains(matchLower)) {
			int start = contentLower.indexOf(matchLower);
			start += prefix.length();
			int end = start + matchLower.length();
			SpannableString ss = new SpannableString(prefix + content);
			ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(ss);
		} else {
			textView.setText(content);
		}
	}

	/**
	 * Applies one highlight span to the given bounds; a negative start or an end before start, as
	 * produced when a lookup returned −1, leaves the text shown without color. Null content or a
	 * null view returns before anything, visibility included.
	 */
	private void setHighlightSpan(TextView textView, String content, int start, int end) {
		if (content == null || textView == null) {
			return;
		}
		textView.setVisibility(View.VISIBLE);
		SpannableString ss = new SpannableString(content);
		if (end >= start && start >= 0) {
			ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ss);
	}

	/**
	 * Returns {start, end} of the trimmed key inside content, both lowercased, with startOffset
	 * added so callers can place the range after a prefix they prepend. For content "zhangsan",
	 * key " SAN " and offset 0 the result is {5, 8}; with offset 4 it is {9, 12}. A missing key
	 * gives start = startOffset − 1; null inputs count as "", and an empty key yields
	 * {startOffset, startOffset}.
	 */
	private int[] findRange(String content, String key, int startOffset) {
		int[] ret = new int[2];
		if (content == null) {
			content = "";
		}
		if (key == null) {
			key = "";
		}
		String contentLow = content.toLowerCase();
		String matchLow = key.trim().toLowerCase();
		ret[0] = contentLow.indexOf(matchLow) + startOffset;
		ret[1] = ret[0] + matchLow.length();
		return ret;
	}

	/**
	 * Shows the cached contact avatar for the id and reports whether one was shown. On a cache
	 * miss the loader is asked only while the list is idle; a non-null return is shown at once,
	 * and otherwise the text avatar from defaultIconTxt is set and false is returned.
	 */
	private boolean loadAvatar(long userId, String defaultIconTxt) {
		boolean hasAvatar = true;
		BitmapDrawable avatarBitmap = ContactAvatarCache.getInstance().get(userId);
		if (avatarBitmap == null) {
			if (itemProvider.isIdle()) {
				avatarBitmap = ContactAvatarCache.getInstance().load(userId, new ContactAvatarCallback(this));
			}
		}
		if (avatarBitmap != null) {
			avatarView.setImageDrawable(avatarBitmap);
		} else {
			avatarView.setAvatar(null, defaultIconTxt);
			hasAvatar = false;
		}
		return hasAvatar;
	}

	/**
	 * Bound to contact rows; for example type 65 gives 65 >> 6 = 1. Search types 1 and 3 require a
	 * ContactSearchItem, type 2 shows the find-by-keyword row, and any other value only resets the
	 * visibility set below.
	 */
	public void bindContactItem(SearchItem item) {
		this.item = item;
		// 类型的高位为搜索类别
		int searchType = this.item.type >> 6;
		groupAvatarView.setVisibility(View.GONE);
		avatarView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		if (searchType == 1 || searchType == 3) {
			ContactSearchItem contactItem = (ContactSearchItem) item;
			bindContactDetails(contactItem);
		} else if (searchType == 2) {
			bindStrangerUser(this.item.keyword);
		}
	}

	/**
	 * Fills the row used to look up unknown users by the keyword: a fixed icon, zero tags, the
	 * whole formatted title colored, and the match, time and icon views hidden.
	 */
	private void bindStrangerUser(String searchKey) {
		avatarView.setImageResource(R.drawable.search_find_friend_ic);
		// Tags keyed by these resource ids carry the contact id and the uid on other paths; zero
		// here means this row has neither.
		avatarView.setTag(R.string.app_name, 0);
		avatarView.setTag(R.layout.layout_search_item_data, 0);
		matchView.setVisibility(View.GONE);
		timeView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		String sourceTitle = getContext().getString(R.string.search_weihui_user, searchKey);
		SpannableString ss = new SpannableString(sourceTitle);
		ss.setSpan(new ForegroundColorSpan(0xff0a8af2), 0, sourceTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(ss);
	}

	/**
	 * Title text is the name for item type 65, otherwise the remark when non-empty and the name
	 * when not; bindContactName then sets the title again with highlighting. Users with a uid show
	 * their URL avatar and the extra icon; rows without a uid use the local contact avatar by
	 * contact id and hide the icon.
	 */
	private void bindContactDetails(ContactSearchItem item) {
		String mainTitle = item.type == 65 ? item.name : TextUtils.isEmpty(item.remark) ? item.name : item.remark;

		matchView.setVisibility(View.GONE);
		timeView.setVisibility(View.GONE);
		titleView.setText(mainTitle);
		bindContactName(item);
		avatarView.setTag(R.string.app_name, item.contactId);
		avatarView.setTag(R.layout.layout_search_item_data, item.uid);
		if (item.uid != 0) {
			if (!TextUtils.isEmpty(item.avatarUrl)) {
				Bitmap bitmap = AvatarImageCache.getInstance().getBitmapCache().get(item.avatarUrl);
				if (bitmap != null) {
					avatarView.setImageBitmap(bitmap);
				} else {
					// The text avatar is set first; the URL is handed over only while the list is
					// idle, so rows bound during scrolling keep the text form.
					avatarView.setAvatar(null, item.avatarText);
					if (itemProvider.isIdle()) {
						avatarView.setAvatar(item.avatarUrl, item.avatarText);
					}
				}
			} else {
				avatarView.setAvatar(null, item.avatarText);
			}
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
			loadAvatar(item.contactId, item.avatarText);
		}
		// vipExpireTime is compared in seconds, hence the millisecond clock divided by 1000; the
		// badge shows only when isVip is set and the expiry is still ahead, e.g. expiry 5000
		// against a clock of 4999 seconds shows it, 4999 against 5000 does not.
		if (!item.isVip || item.vipExpireTime <= System.currentTimeMillis() / 1000) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
		}
	}

	/**
	 * Chooses where to color the keyword. A literal, case-sensitive hit in the display name is
	 * colored in the title; otherwise matchType picks the field that matched. When that field is
	 * the value the title shows, the title is colored; when not, matchView gets a label prefix
	 * plus the field. keyword must be non-null, since contains is called with it first.
	 */
	private void bindContactName(ContactSearchItem item) {
		String displayName = NameFormatter.getDisplayName(getContext(), item.remark, item.nickname, item.name);
		titleView.setText(displayName);
		if (displayName.contains(item.keyword)) {
			highlightText(titleView, displayName, item.keyword);
		} else if (item.matchType == 2) {
			if (displayName.equals(item.name)) {
				highlightText(titleView, item.name, item.keyword);
			} else {
				String prefix = getContext().getString(R.string.search_contact_name);
				highlightText(matchView, item.name, item.keyword, prefix);
			}

		} else if (item.matchType == 6) {
			int[] range = StringUtils2.findPinyinRange(getContext(), item.name, item.keyword);
			if (displayName.equals(item.name)) {
				setHighlightSpan(titleView, item.name, range[0], range[1]);
			} else {
				String prefix = getContext().getString(R.string.search_contact_name);
				// The range from findPinyinRange is relative to item.name, so both ends move right
				// by the prefix length before label and name are joined.
				int start = range[0] + prefix.length();
				int end = range[1] + prefix.length();
				setHighlightSpan(matchView, prefix + item.name, start, end);
			}
		} else if (item.matchType == 9) {
			int[] range = findRange(item.namePinyin, item.keyword, 0);
			if (displayName.equals(item.name)) {
				setHighlightSpan(titleView, item.name, range[0], range[1]);
			} else {
				String prefix = getContext().getString(R.string.search_contact_name);
				int start = range[0] + prefix.length();
				int end = range[1] + prefix.length();
				setHighlightSpan(matchView, prefix + item.name, start, end);
			}
		} else if (item.matchType == 1) {
			// Remark hits (1, 5, 8) always replace the title text with the remark itself, with no
			// label prefix.
			highlightText(titleView, item.remark, item.keyword);
		} else if (item.matchType == 5) {
			int[] range = StringUtils2.findPinyinRange(getContext(), item.remark, item.keyword);
			setHighlightSpan(titleView, item.remark, range[0], range[1]);
		} else if (item.matchType == 8) {
			int[] range = findRange(item.remarkPinyin, item.keyword, 0);
			setHighlightSpan(titleView, item.remark, range[0], range[1]);
		} else if (item.matchType == 3) {
			if (displayName.equals(item.nickname)) {
				highlightText(titleView, item.nickname, item.keyword);
			} else {
				String prefix = getContext().getString(R.string.search_nick_name);
				highlightText(matchView, item.nickname, item.keyword, prefix);
			}
		} else if (item.matchType == 7) {
			int[] range = StringUtils2.findPinyinRange(getContext(), item.nickname, item.keyword);
			if (displayName.equals(item.nickname)) {
				setHighlightSpan(titleView, item.nickname, range[0], range[1]);
			} else {
				String prefix = getContext().getString(R.string.search_nick_name);
				int start = range[0] + prefix.length();
				int end = range[1] + prefix.length();
				setHighlightSpan(matchView, prefix + item.nickname, start, end);
			}
		}else if (item.matchType == 10) {
			int[] range = findRange(item.nicknamePinyin, item.keyword, 0);
			if (displayName.equals(item.nickname)) {
				setHighlightSpan(titleView, item.nickname, range[0], range[1]);
			} else {
				String prefix = getContext().getString(R.string.search_nick_name);
				int start = range[0] + prefix.length();
				int end = range[1] + prefix.length();
				setHighlightSpan(matchView, getContext().getString(R.string.search_nick_name) + item.nickname, start, end);
			}
		} else if (item.matchType == 4) {
			// From here the match line shows a label joined to a field value as one string, and
			// highlightText searches the keyword in that whole string.
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_huanju_id) + item.huanjuId;
			highlightText(matchView, prefix, item.keyword);
		} else if (item.matchType == 15) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_company) + item.companyName;
			highlightText(matchView, prefix, item.keyword);
		} else if (item.matchType == 16) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_company) + item.company;
			highlightText(matchView, prefix, item.keyword);
		} else if (item.matchType == 17) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_title) + item.jobTitle;
			highlightText(matchView, prefix, item.keyword);
		} else if (item.matchType == 18) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_title) + item.department;
			highlightText(matchView, prefix, item.keyword);
		} else if (item.matchType == 14) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_phone)+item.phone;
			highlightText(matchView, prefix, item.keyword);
		}
	}

	/**
	 * Bound to group rows: hides the single avatar in favor of the composed group image and clears
	 * time, icon and content. Search type 1 requires a GroupSearchItem; type 2 shows the
	 * find-group-by-keyword row.
	 */
	public void bindGroupItem(SearchItem item) {
		this.item = item;
		int searchType = this.item.type >> 6;
		avatarView.setVisibility(View.GONE);
		groupAvatarView.setVisibility(View.VISIBLE);
		timeView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);

		if (searchType == 1) {
			GroupSearchItem chatItem = (GroupSearchItem) item;
			// The second tag holds the group id, even though the single avatar view carrying it is
			// hidden on this path.
			avatarView.setTag(R.string.app_name, 0);
			avatarView.setTag(R.layout.layout_search_item_data, chatItem.groupId);
			loadGroupAvatar(chatItem.groupId);
			bindGroupMember(chatItem);
		} else if (searchType == 2) {
			bindStrangerGroup(this.item.keyword);
		}
	}

	private void bindStrangerGroup(String searchKey) {
		groupAvatarView.setImageResource(R.drawable.default_group_icon);
		avatarView.setTag(R.string.app_name, 0);
		avatarView.setTag(R.layout.layout_search_item_data, 0);
		matchView.setVisibility(View.GONE);
		timeView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		String sourceTitle = getContext().getString(R.string.search_weihui_group, searchKey);
		SpannableString ss = new SpannableString(sourceTitle);
		ss.setSpan(new ForegroundColorSpan(0xff0a8af2), 0, sourceTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		titleView.setText(ss);
	}

	/**
	 * Colors the keyword either in the group title (types 20 to 22) or in a match line that starts
	 * with the member-contain label. Member remark, nickname and huanjuId hits put an earlier
	 * non-empty member field first and the matched field in parentheses, so the range offset
	 * covers label plus that lead-in. With a 4-char label, memberName "Bob", memberRemark "boss"
	 * and keyword "os", the prefix is 8 chars, findRange gives {9, 11}, and in label + "Bob(boss)"
	 * that covers "os". Any other type shows only the group name.
	 */
	private void bindGroupMember(GroupSearchItem item) {
		if (item.matchType == 20) {
			matchView.setVisibility(View.GONE);
			highlightText(titleView, item.groupName, item.keyword);
		} else if (item.matchType == 21) {
			matchView.setVisibility(View.GONE);
			int[] range = StringUtils2.findPinyinRange(getContext(), item.groupName, item.keyword);
			setHighlightSpan(titleView, item.groupName, range[0], range[1]);
		} else if (item.matchType == 22) {
			matchView.setVisibility(View.GONE);
			int[] range = findRange(item.groupNamePinyin, item.keyword, 0);
			setHighlightSpan(titleView, item.groupName, range[0], range[1]);
		} else if (item.matchType == 23) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			int offset = prefix.length();
			int[] range = findRange(item.memberName, item.keyword, offset);
			// findRange has already added the label length through its offset argument, so the
			// range is used as returned.
			setHighlightSpan(matchView, prefix + item.memberName, range[0], range[1]);
		} else if (item.matchType == 24) {
			titleView.setText(item.groupName);
			int[] range = StringUtils2.findPinyinRange(getContext(), item.memberName, item.keyword);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			int start = range[0] + prefix.length();
			int end = range[1] + prefix.length();
			setHighlightSpan(matchView, prefix + item.memberName, start, end);
		} else if (item.matchType == 25) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			int offset = prefix.length();
			int[] range = findRange(item.memberNamePinyin, item.keyword, offset);
			setHighlightSpan(matchView, prefix + item.memberName, range[0], range[1]);
		} else if (item.matchType == 1) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			}
			int offset = prefix.length();
			int[] range = findRange(item.memberRemark, item.keyword, offset);
			prefix += (item.memberRemark);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, range[0], range[1]);
		} else if (item.matchType == 5) {
			titleView.setText(item.groupName);
			int[] range = StringUtils2.findPinyinRange(getContext(), item.memberRemark, item.keyword);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			}
			int start = range[0] + prefix.length();
			int end = range[1] + prefix.length();
			prefix += (item.memberRemark);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, start, end);
		} else if (item.matchType == 8) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			}
			int offset = prefix.length();
			int[] range = findRange(item.memberRemarkPinyin, item.keyword, offset);
			prefix += (item.memberRemark);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, range[0], range[1]);
		} else if (item.matchType == 3) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			// Nickname hits take the name, or failing that the remark, as the lead-in; the closing
			// parenthesis is added whenever either was non-empty, matching the opening one.
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			} else if (!TextUtils.isEmpty(item.memberRemark)) {
				prefix += (item.memberRemark + "(");
			}
			int offset = prefix.length();
			int[] range = findRange(item.memberNickname, item.keyword, offset);
			prefix += (item.memberNickname);
			if (!TextUtils.isEmpty(item.memberName) || !TextUtils.isEmpty(item.memberRemark)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, range[0], range[1]);
		} else if (item.matchType == 7) {
			titleView.setText(item.groupName);
			int[] range = StringUtils2.findPinyinRange(getContext(), item.memberNickname, item.keyword);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			} else if (!TextUtils.isEmpty(item.memberRemark)) {
				prefix += (item.memberRemark + "(");
			}
			int start = range[0] + prefix.length();
			int end = range[1] + prefix.length();
			prefix += (item.memberNickname);
			if (!TextUtils.isEmpty(item.memberName) || !TextUtils.isEmpty(item.memberRemark)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, start, end);
		} else if (item.matchType == 10) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			} else if (!TextUtils.isEmpty(item.memberRemark)) {
				prefix += (item.memberRemark + "(");
			}
			int offset = prefix.length();
			int[] range = findRange(item.memberNicknamePinyin, item.keyword, offset);
			prefix += (item.memberNickname);
			if (!TextUtils.isEmpty(item.memberName) || !TextUtils.isEmpty(item.memberRemark)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, range[0], range[1]);
		} else if (item.matchType == 4) {
			titleView.setText(item.groupName);
			String prefix = getResources().getString(R.string.search_group_member_contain);
			if (!TextUtils.isEmpty(item.memberName)) {
				prefix += (item.memberName + "(");
			} else if (!TextUtils.isEmpty(item.memberRemark)) {
				prefix += (item.memberRemark + "(");
			} else if (!TextUtils.isEmpty(item.memberNickname)) {
				prefix += (item.memberNickname + "(");
			}
			int offset = prefix.length();
			int[] range = findRange(item.memberHuanjuId, item.keyword, offset);
			prefix += (item.memberHuanjuId);
			if (!TextUtils.isEmpty(item.memberName) || !TextUtils.isEmpty(item.memberRemark)
					|| !TextUtils.isEmpty(item.memberNickname)) {
				prefix += ")";
			}
			setHighlightSpan(matchView, prefix, range[0], range[1]);
		} else if (item.matchType == 26) {
			titleView.setText(item.groupName);
			String prefix = getContext().getString(R.string.search_group_publicid);
			// publicId is turned into text so findRange can search it, with the label length as
			// the offset.
			String publicId = String.valueOf(item.publicId);
			int[] range = findRange(publicId, item.keyword, prefix.length());
			setHighlightSpan(matchView, prefix + publicId, range[0], range[1]);
		} else {
			titleView.setText(item.groupName);
			matchView.setVisibility(View.GONE);
		}
	}

	public void bindChatItem(SearchItem item) {
		bindChatItem(item, false);
	}

	/**
	 * Bound to chat rows: hides icon and content, shows the match line, and shows the formatted
	 * message time only when showTime is true. Ids that ChatHelper.isGroupChat accepts take the
	 * group path, others the contact path. The VIP badge then comes from cached contact info for
	 * chatItem.uid through hasActiveTimeLimit, with no badge when none is cached.
	 */
	public void bindChatItem(SearchItem item, boolean showTime) {
		this.item = item;
		iconView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
		matchView.setVisibility(View.VISIBLE);
		ChatMessageItem chatItem = (ChatMessageItem) item;
		if (showTime) {
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(TimeFormatUtils.format(getContext(), chatItem.time));
		} else {
			timeView.setVisibility(View.GONE);
		}
		avatarView.setTag(R.string.app_name, 0);
		avatarView.setTag(R.layout.layout_search_item_data, chatItem.chatId);
		if (ChatHelper.isGroupChat(chatItem.chatId)) {
			bindChatGroup(chatItem);
		} else {
			bindChatContact(chatItem);
		}
		ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(chatItem.uid);
		boolean isVip = contact != null && contact.hasActiveTimeLimit();
		if (isVip) {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
		} else {
			titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	/**
	 * Title comes from NameFormatter.getDisplayName over name, nickname and contactName. While
	 * idle, cached contact info supplies the signature and address fields passed to setAvatar;
	 * with nothing cached the avatar is blanked and loadContactInfo starts with a
	 * ContactInfoCallback for this row and the chat id as text. While scrolling only the bitmap
	 * cache is consulted, falling back to the text avatar.
	 */
	private void bindChatContact(ChatMessageItem item) {
		avatarView.setVisibility(View.VISIBLE);
		groupAvatarView.setVisibility(View.GONE);
		String chatName = NameFormatter.getDisplayName(getContext(), item.name, item.nickname, item.contactName);
		titleView.setText(chatName);
		if (itemProvider.isIdle()) {
			ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(item.uid);
			if (contact != null) {
				avatarView.setAvatar(contact.signature, contact.address);
			} else {
				avatarView.setAvatar((String) null, (String) null);
				ContactInfoManager.getInstance().loadContactInfo(item.uid, new ContactInfoCallback(this),
						String.valueOf(item.chatId));
			}
		} else {
			ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(item.uid);
			if (contact != null) {
				Bitmap bitmap = AvatarImageCache.getInstance().getBitmapCache().get(contact.signature);
				if (bitmap != null) {
					avatarView.setImageBitmap(bitmap);
				} else {
					avatarView.setAvatar(null, contact.address);
				}
			} else {
				avatarView.setAvatar((String) null, (String) null);
			}
		}
		bindChatCount(item);
	}

	private void bindChatGroup(ChatMessageItem item) {
		// The group id comes from the last message's chat id, so lastMessage must be non-null
		// here.
		loadGroupAvatar(ChatHelper.getGroupId(item.lastMessage.chatId));
		bindChatName(item);
		bindChatCount(item);
	}

	/**
	 * One hit or none shows the message content with highlighting; more than one shows the count
	 * string instead, e.g. unreadCount 3 formats search_chat_content_count with 3.
	 */
	private void bindChatCount(ChatMessageItem item) {
		if (item.unreadCount <= 1) {
			bindMessageContent(item);
		} else {
			String matchCount = getContext().getString(R.string.search_chat_content_count, item.unreadCount);
			matchView.setText(matchCount);
		}
	}

	/**
	 * Writes back into the item: an encoded name is replaced by its decoded form and an empty or
	 * null name by the default group chat name, so later binds of the same item find it already
	 * prepared.
	 */
	private void bindChatName(ChatMessageItem item) {
		if (item.groupName != null && !item.groupName.isEmpty()) {
			if (ChatNameUtils.isEncodedName(item.groupName)) {
				item.groupName = ChatNameUtils.decodeName(getContext(), item.groupName);
			}
		} else {
			item.groupName = getContext().getString(R.string.group_chat_default_name);
		}
		titleView.setText(item.groupName);
	}

	// 匹配位置前最多保留约 10 个字符（含前缀），且不从表情或 @ 内容中间截断
	private int computeStartOffset(String src, String prefix, List<int[]> emojiRanges, int matchIndex) {
		int ret = 0;
		int matchLen = 0;
		if (prefix != null) {
			matchLen = prefix.length();
		}
		// Budget of characters kept before the hit, reduced by the prefix; a 3-char prefix leaves
		// 7.
		int max_len_before = 10 - matchLen;

		// No cut when the text is missing, the index lies at or past its end, or the hit already
		// sits within the budget.
		if (src == null || src.length() <= matchIndex || matchIndex <= max_len_before) {
			ret = 0;
		} else {
			ret = matchIndex - max_len_before;
			if (emojiRanges != null && !emojiRanges.isEmpty()) {
				for (int[] range : emojiRanges) {
					// With budget 7 and matchIndex 20 the cut lands at 13; an emoji range {12, 14}
					// straddles it (12 < 13 and 14 ≥ 13), so the cut moves to 14. Only the first
					// straddling range in list order moves it.
					if (range[0] < ret && range[1] >= ret) {
						ret = range[1];
						break;
					}
				}

			}
		}
		return ret;
	}

	/**
	 * Sets content with emoji replaced and the keyword colored, cutting the head of long text. The
	 * literal path finds the lowercased trimmed match in lowercased content; failing that, the
	 * match is converted to pinyin and each space-separated word is searched after the previous
	 * hit. A prefix with non-blank text gets the label color; a null match only converts emoji and
	 * colors the prefix, and null content empties the view.
	 */
	public void highlightEmojiText(TextView textView, String content, String match, String prefix) {
		textView.setVisibility(View.VISIBLE);
		List<int[]> ranges = new ArrayList<int[]>();
		if (content != null) {
			String contentLower = content.toLowerCase();
			if (prefix == null) {
				prefix = "";
			}
			if (match != null) {
				// This first conversion only serves to collect emoji span ranges in content
				// coordinates, so computeStartOffset can keep the cut out of them.
				SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(content, true, true);
				List<int[]> emojiRanges = new ArrayList<int[]>();
				DynamicDrawableSpan[] emojiSpans = ss.getSpans(0, ss.length(), DynamicDrawableSpan.class);
				if (emojiSpans != null && emojiSpans.length > 0) {
					for (int i = 0; i < emojiSpans.length; i++) {
						emojiRanges.add(new int[] { ss.getSpanStart(emojiSpans[i]), ss.getSpanEnd(emojiSpans[i]) });
					}
				}
				String matchLower = match.trim().toLowerCase();
				int start = contentLower.indexOf(matchLower);
				if (start >= 0) {
					// 只显示匹配字符串和常规需匹配的左右一些字符
					int startOffset = computeStartOffset(content, prefix, emojiRanges, start);
					// 需要截取 content
					if (startOffset > 0) {
						String contentCtx = content.substring(startOffset);
						int offset = ("...").length();
						// Shifts the hit into the cut text: the removed head is subtracted and the
						// three dots added. Content of 30 chars with a hit at 20 and no prefix
						// gives startOffset 10, so start becomes 20 − 10 + 3 = 13, the same
						// character in "..." + content.substring(10).
						start = start - startOffset + offset;
						content = ("..." + contentCtx);
					}
					// The prefix is prepended below, so the span moves right by its length.
					start += prefix.length();
					int end = start + matchLower.length();
					// Rebuilt from the final text, because the spans must index the string
					// actually shown.
					ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + content, true, true);
					if (prefix != null && prefix.trim().length() > 0) {
						ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					ss.setSpan(new ForegroundColorSpan(0xff0a8af2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(ss);
				} else {
					matchLower = PinyinUtil.toPinyin(match.trim().toLowerCase());
					int startOffset = 0;
					String[] words = matchLower.split(" ");
					if (words != null) {
						int wordLen = words.length;
						for (int i = 0; i < wordLen; i++) {
							// Ranges in this path are kept in prefix + content coordinates, which
							// is why the search starts at preStart and subtracts the prefix length
							// when slicing content.
							int preStart = prefix.length();
							int listSize = ranges.size();
							if (listSize - 1 > 0) {
								int[] tmpRang = ranges.get(listSize - 1);
								preStart = tmpRang[1];
							}
							String word = words[i];
							if (!" ".equals(word)) {
								start = contentLower.substring(preStart - prefix.length()).indexOf(word) + preStart;
								// Only the first word decides the cut; its start is turned back
								// into a content index for computeStartOffset.
								if (i == 0) {
									startOffset = computeStartOffset(content, prefix, emojiRanges, start
											- prefix.length());
								}
								ranges.add(new int[] { start, start + word.length() });
							}
						}
					}
					if (startOffset > 0) {
						String contentCtx = content.substring(startOffset);
						// startOffset now becomes the shift for every stored range: the cut length
						// removed and three dots added, so a cut at 10 gives −7.
						startOffset = -startOffset + ("...").length();
						content = ("..." + contentCtx);
					}
					ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + content, true, true);
					if (prefix != null && prefix.trim().length() > 0) {
						ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					if (!ranges.isEmpty()) {
						for (int range[] : ranges) {
							// Ranges that would fall before the start or past the end of the shown
							// text after the shift are skipped instead of colored.
							if (range[0] <= range[1] && range[0] + startOffset >= 0
									&& range[1] + startOffset <= ss.length()) {
								ss.setSpan(new ForegroundColorSpan(0xff0a8af2), range[0] + startOffset, range[1]
										+ startOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
					textView.setText(ss);
				}
			} else {
				SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + content, true, true);
				if (prefix != null && prefix.trim().length() > 0) {
					ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				textView.setText(ss);
			}
		} else {
			textView.setText("");
		}
	}

	/**
	 * Builds the shown text of a message with mentions. Text between mention tags is copied into
	 * sb with keyword hits recorded in sb coordinates; each tag is replaced by "@" plus the
	 * contact's phone, or sortName when the phone is empty, falling back to the name inside the
	 * tag. Emoji and mention ranges bound where the head may be cut; the first hit sets the cut,
	 * hits get the keyword color and mentions the label color. key must be non-null; empty content
	 * only converts emoji.
	 */
	public SpannableString buildMentionText(String content, String key) {
		List<int[]> mentionList = new ArrayList<int[]>();
		List<int[]> matchList = new ArrayList<int[]>();
		String lowKey = key.toLowerCase();
		StringBuilder sb = new StringBuilder();
		SpannableString ss;
		if (!TextUtils.isEmpty(content)) {
			int tagIndex = 0;
			int tagLength = 0;
			int matchStart = -1;
			Matcher matcher = MessageUtils.MENTION_PATTERN.matcher(content);
			while (matcher.find()) {
				String imageTag = matcher.group();
				// Searching from the end of the previous tag finds this occurrence rather than an
				// earlier identical tag.
				int index = content.indexOf(imageTag, tagIndex + tagLength);
				// Only a non-empty gap before the tag is copied; a tag at the very start or right
				// after another adds no text.
				if (index > tagIndex + tagLength) {
					String sub = content.substring(tagLength + tagIndex, index);
					sub = sub.toLowerCase();
					// A literal hit records one range; otherwise findMatchRanges may add pinyin
					// word ranges, each moved by the current sb length.
					if (sub.contains(lowKey)) {
						int keyIndex = sub.indexOf(lowKey);
						matchStart = sb.length() + keyIndex;
						matchList.add(new int[] { matchStart, matchStart + lowKey.length() });
					} else {
						List<int[]> subRanges = findMatchRanges(sub, lowKey);
						if (subRanges != null && subRanges.size() > 0) {
							for (int[] range : subRanges) {
								if (range[0] <= range[1] && range[0] >= 0) {
									matchList.add(new int[] { range[0] + sb.length(), range[1] + sb.length() });
								}
							}
						}
					}
					sb.append(content.substring(tagLength + tagIndex, index));
				}
				int mentionLen = imageTag.length();
				// The shown name is the part after the "@_n:" lead-in up to three characters
				// before the last colon; an empty result falls back to the no_name string.
				String mentionName = imageTag.substring("@_n:".length(), imageTag.lastIndexOf(":") - 3);
				if (TextUtils.isEmpty(mentionName)) {
					mentionName = ResourceUtils.getString(getContext(), com.yy.iheima.R.string.no_name);
				}
				// 去除末尾空格后解析 uid
				int uid = 0;
				try {
					// A tag whose id does not parse leaves uid 0, which skips the contact lookup
					// below.
					uid = Integer.parseInt(imageTag.substring(imageTag.lastIndexOf(":") + 1, imageTag.length() - " ".length()));
				} catch (Exception e) {
				}
				String displayTxt = null;
				// Cached contact info is tried first; the query path runs only while the list is
				// idle.
				if (uid != 0) {
					ContactInfoStruct contact = ContactInfoManager.getInstance().getContactInfo(uid);
					if (contact != null) {
						displayTxt = "@" + (TextUtils.isEmpty(contact.phone) ? contact.sortName : contact.phone);
					} else if (itemProvider.isIdle()) {
						contact = ContactInfoManager.getInstance().queryContactInfo(uid);
						if (contact != null) {
							displayTxt = "@" + (TextUtils.isEmpty(contact.phone) ? contact.sortName : contact.phone);
						}
					}
				}
				if (TextUtils.isEmpty(displayTxt)) {// 没取到联系人信息，则使用原始名字代替
					displayTxt = "@" + mentionName;
				}
				if (displayTxt != null) {
					// The third element keeps the uid; only the first two serve as bounds later.
					mentionList.add(new int[] { sb.length(), sb.length() + displayTxt.length(), uid });
					sb.append(displayTxt);
				}
				// The next tag search starts after this tag.
				tagLength = mentionLen;
				tagIndex = index;
			}
			// The text after the last tag is handled like the gaps, except that a literal hit
			// there discards every earlier range and keeps only this one.
			if (tagIndex + tagLength < content.length()) {
				String sub = content.substring(tagLength + tagIndex, content.length());
				if (sub.contains(lowKey)) {
					if (matchStart < 0) {
						matchList.clear();
					}
					int start = sub.indexOf(lowKey) + sb.length();
					int end = start + lowKey.length();
					matchList.clear();
					matchList.add(new int[] { start, end });
				} else {
					List<int[]> subRanges = findMatchRanges(sub, lowKey);
					if (subRanges != null && subRanges.size() > 0) {
						for (int[] range : subRanges) {
							if (range[0] <= range[1] && range[0] >= 0) {
								matchList.add(new int[] { range[0] + sb.length(), range[1] + sb.length() });
							}
						}
					}
				}
				sb.append(sub);
			}
			ss = EmojiManager.getInstance(getContext()).getExpressionString(sb.toString(), true, true);
			List<int[]> ranges = new ArrayList<int[]>();
			DynamicDrawableSpan[] emojiSpans = ss.getSpans(0, ss.length(), DynamicDrawableSpan.class);
			if (emojiSpans != null && emojiSpans.length > 0) {
				for (int i = 0; i < emojiSpans.length; i++) {
					ranges.add(new int[] { ss.getSpanStart(emojiSpans[i]), ss.getSpanEnd(emojiSpans[i]) });
				}
			}
			// Mention ranges join the emoji ranges, so a cut that lands inside an "@name" moves to
			// its end.
			ranges.addAll(mentionList);
			// subIndex_extend is the shift from sb coordinates to the shown text; it stays 0 when
			// nothing is cut, and a cut at 12 makes it −12 + 3 = −9.
			int subIndex_extend = 0;
			int headOffset = 0;
			for (int i = 0; i < matchList.size(); i++) {
				int[] range = matchList.get(i);
				if (range[0] <= range[1] && range[0] >= 0) {
					// The first valid hit decides the cut, the same way setMatchedText does.
					if (i == 0) {
						headOffset = computeStartOffset(sb.toString(), "", ranges, range[0]);
						// 需要截取 content
						if (headOffset > 0) {
							String contentCtx = sb.toString().substring(headOffset);
							subIndex_extend = -headOffset + ("...").length();
							String tmpStr = "...";
							tmpStr += contentCtx;
							ss = EmojiManager.getInstance(getContext()).getExpressionString(tmpStr, true, true);
						}
					}
					if (range[0] + subIndex_extend >= 0 && range[1] + subIndex_extend <= ss.length()) {
						ss.setSpan(new ForegroundColorSpan(0xff0a8af2), range[0] + subIndex_extend, range[1]
								+ subIndex_extend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			for (int[] range : mentionList) {
				// Mentions are colored only if they end after the cut and their shifted bounds fit
				// the shown text.
				if (range[1] > headOffset && range[0] + subIndex_extend >= 0 && range[1] + subIndex_extend <= ss.length()) {
					ss.setSpan(new ForegroundColorSpan(0xfff45b22), range[0] + subIndex_extend,
							range[1] + subIndex_extend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else {
			ss = EmojiManager.getInstance(getContext()).getExpressionString(content, true, true);
		}
		return ss;
	}

	/**
	 * Returns keyword ranges in content: one range for a literal case-insensitive hit, otherwise a
	 * range for each pinyin word of the keyword found in order. Null content or match gives an
	 * empty list; with no earlier range, a missing word gives −1 and is dropped.
	 */
	private List<int[]> findMatchRanges(String content, String match) {
		List<int[]> ranges = new ArrayList<int[]>();
		if (content != null) {
			String contentLower = content.toLowerCase();
			if (match != null) {
				match = match.trim();
				String matchLower = match.toLowerCase();
				int start = contentLower.indexOf(matchLower);
				if (start >= 0) {
					ranges.add(new int[] { start, start + matchLower.length() });
				} else {
					matchLower = PinyinUtil.toPinyin(match.trim().toLowerCase());
					String[] words = matchLower.split(" ");
					if (words != null) {
						int wordLen = words.length;
						for (int i = 0; i < wordLen; i++) {
							int preStart = 0;
							int listSize = ranges.size();
							if (listSize - 1 > 0) {
								int[] tmpRang = ranges.get(listSize - 1);
								preStart = tmpRang[1];
							}
							String word = words[i];
							if (!" ".equals(word)) {
								start = preStart + contentLower.substring(preStart).indexOf(word);
								if (start >= 0) {
									ranges.add(new int[] { start, start + word.length() });
								}
							}
						}
					}
				}
			}
		}
		return ranges;
	}

	/**
	 * Sets prefix + content with emoji and colors the given ranges, which are content indices, so
	 * each moves right by the prefix length and, after a head cut decided by the first valid
	 * range, by the cut shift. For a single range {25, 28}, no prefix and a cut at 15, the shift
	 * is −12, so the span covers 13 to 16 of "..." + content.substring(15), the same three
	 * characters.
	 */
	public void setMatchedText(TextView textView, String content, List<int[]> ranges, String prefix) {
		if (prefix == null) {
			prefix = "";
		}
		SpannableString ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + content, true, true);
		List<int[]> emojiRanges = new ArrayList<int[]>();
		DynamicDrawableSpan[] emojiSpans = ss.getSpans(0, ss.length(), DynamicDrawableSpan.class);
		if (emojiSpans != null && emojiSpans.length > 0) {
			for (int i = 0; i < emojiSpans.length; i++) {
				emojiRanges.add(new int[] { ss.getSpanStart(emojiSpans[i]), ss.getSpanEnd(emojiSpans[i]) });
			}
		}
		if (ranges != null && !ranges.isEmpty()) {
			int startOffset = 0;
			for (int i = 0; i < ranges.size(); i++) {
				int range[] = ranges.get(i);
				if (range[0] <= range[1] && range[0] >= 0) {
					if (i == 0) {
						startOffset = computeStartOffset(content, prefix, emojiRanges, range[0]);
						// 需要截取 content
						if (startOffset > 0) {
							content = content.substring(startOffset);
							startOffset = -startOffset + ("...").length();
							String tmpStr = "...";
							tmpStr += content;
							ss = EmojiManager.getInstance(getContext()).getExpressionString(prefix + tmpStr, true, true);
						}
					}
					if (range[0] + prefix.length() + startOffset >= 0
							&& range[1] + prefix.length() + startOffset <= ss.length()) {
						ss.setSpan(new ForegroundColorSpan(0xff0a8af2), range[0] + prefix.length() + startOffset, range[1]
								+ prefix.length() + startOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		// The label color goes on last, over the prefix, after the content spans are placed.
		if (prefix != null && prefix.trim().length() > 0) {
			ss.setSpan(new ForegroundColorSpan(0xfff45b22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(ss);
	}

	/**
	 * Chooses the match-line text from the last message by its type code. Code 0 is highlighted
	 * directly; codes 1 to 4 show only their type label; codes 5 and 6 cast to YYCardMessage and
	 * YYLocationMessage and highlight nickName or address after the label; code 8 dispatches on
	 * the expand type. Any other code sets no text here.
	 */
	private void bindMessageContent(ChatMessageItem item) {
		YYMessage m = item.lastMessage;
		int type = YYMessage.getMessageType(m.content);
		switch (type) {
			case 0:
				highlightEmojiText(matchView, m.content, item.keyword, "");
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				matchView.setText(messageTypes[type]);
				break;
			case 5:
				YYCardMessage cm = (YYCardMessage) m;
				highlightEmojiText(matchView, cm.nickName, item.keyword, messageTypes[type] + " ");
				break;
			case 6:
				YYLocationMessage lm = (YYLocationMessage) m;
				highlightEmojiText(matchView, lm.address, item.keyword, messageTypes[type] + " ");
				break;
			case 8:
				YYExpandMessage em = (YYExpandMessage) m;
				String title = em.getText();
				int expandType = em.getType();
				// Expand type 3 always goes through mention building; type 4 does only when its
				// text entity reports getAtSomeone() above 0.
				if (expandType == 3) {
					SpannableString sp = buildMentionText(title, item.keyword);
					matchView.setText(sp);
				} else if (expandType == 4) {
					if (((YYExpandMessageEntityTex) em.getEntity()).getAtSomeone() > 0) {
						SpannableString sp = buildMentionText(title, item.keyword);
						matchView.setText(sp);
					} else {
						highlightEmojiText(matchView, title, item.keyword, "");
					}
				} else if (expandType == 2) {
					// Type 2 tries the title, then each entity item's title in order, showing the
					// first with any range; if none match, the title goes through the plain emoji
					// highlighter.
					List<int[]> ranges = findMatchRanges(title, item.keyword);
					if (ranges != null && !ranges.isEmpty()) {
						setMatchedText(matchView, title, ranges, "");
					} else {
						YYExpandMessageEntityMulImgTex entityMulImgTex = (YYExpandMessageEntityMulImgTex) em.getEntity();
						List<YYExpandMessageEntityMulImgTex.EntityItem> items = entityMulImgTex.getItems();
						boolean find = false;
						if (items != null) {
							for (YYExpandMessageEntityMulImgTex.EntityItem mulItem : items) {
								List<int[]> subRanges = findMatchRanges(mulItem.getTitle(), item.keyword);
								if (subRanges != null && !subRanges.isEmpty()) {
									setMatchedText(matchView, mulItem.getTitle(), subRanges, "");
									find = true;
									break;
								}
							}
						}
						if (!find) {
							highlightEmojiText(matchView, title, item.keyword, "");
						}
					}
				} else if (expandType == 1) {
					// Type 1 tries the title, then the entity's raw content, before the same
					// fallback.
					List<int[]> ranges = findMatchRanges(title, item.keyword);
					if (ranges != null && !ranges.isEmpty()) {
						setMatchedText(matchView, title, ranges, "");
					} else {
						String raw = ((YYExpandMessageEntitySigImgTex) em.getEntity()).getContent();
						ranges = findMatchRanges(raw, item.keyword);
						if (ranges != null && !ranges.isEmpty()) {
							setMatchedText(matchView, raw, ranges, "");
						} else {
							highlightEmojiText(matchView, title, item.keyword, "");
						}
					}
				} else if (expandType == 8) {
					// Type 8 shows the entity address after the label at index 6.
					YYExpandMessageEntityLocation entityLocal = (YYExpandMessageEntityLocation) em.getEntity();
					highlightEmojiText(matchView, entityLocal.address, item.keyword, messageTypes[6] + " ");
				} else {
					highlightEmojiText(matchView, title, item.keyword, "");
				}
				break;
		}
	}

	/**
	 * Bound to call-log rows: shows the avatar, time and content line, hides the group image and
	 * icon, and requires a CallLogItem.
	 */
	public void bindCallLogItem(SearchItem item) {
		this.item = item;
		avatarView.setVisibility(View.VISIBLE);
		groupAvatarView.setVisibility(View.GONE);
		timeView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
		iconView.setVisibility(View.GONE);
		CallLogItem callLogItem = (CallLogItem) item;
		// The second tag joins uid, phone and userId with +, so its value follows the types of
		// those fields.
		avatarView.setTag(R.string.app_name, 0);
		avatarView.setTag(R.layout.layout_search_item_data, callLogItem.uid + callLogItem.phone
				+ callLogItem.userId);
		bindCallLog(callLogItem);
	}

	/**
	 * Fills a call-log row: name with suffix, avatar, type icon, type text with optional traffic,
	 * time, then keyword highlighting through bindCallLogName. Rows with neither a userId nor a
	 * usable uid (0 or −1) only get the stranger icon here; their title is then set by
	 * bindCallLogName.
	 */
	public void bindCallLog(CallLogItem log) {
		String displayName = NameFormatter.getName(getContext(), log.displayNameRaw);
		String nameSuffix = NameFormatter.getNameSuffix(getContext(), log.displayNameRaw);
		if (itemProvider.isIdle()) {
			// While idle, a row with nonzero callFlag, a userId and contactType 2 whose name
			// equals the no_name string, ignoring case, triggers a profile fetch.
			if (log.callFlag != 0) {
				if (log.userId != 0 && log.contactType == 2) {
					if (getContext().getString(com.yy.iheima.R.string.no_name).equalsIgnoreCase(displayName)) {
						fetchUserInfo(log.userId);
					}
				}
			}
		}
		displayName += nameSuffix;
		if (log.userId == 0 && (log.uid == 0 || log.uid == -1)) {
			avatarView.setImageResource(R.drawable.default_contact_icon_stranger_circle);
		} else {
			titleView.setText(displayName);
			// Scrolling rows use caches only: the bitmap by avatarUrl for users, the contact
			// avatar by uid for local contacts, else the text avatar. Idle rows hand the load to
			// NameFormatter with a DetailAvatarCallback holding this row and the log.
			if (!itemProvider.isIdle()) {
				if (log.userId != 0) {
					Bitmap bitmap = AvatarImageCache.getInstance().getBitmapCache().get(log.avatarUrl);
					if (bitmap != null) {
						avatarView.setImageBitmap(bitmap);
					} else {
						avatarView.setAvatar(null, log.avatarText);
					}
					boolean isVip = log.isVip == true && log.vipExpireTime > System.currentTimeMillis() / 1000;
					if (isVip) {
						titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_vip_flag_2, 0);
					} else {
						titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					}
				} else if (log.uid != 0 && log.uid != -1) {
					BitmapDrawable bitmap = ContactAvatarCache.getInstance().get(log.uid);
					if (bitmap != null) {
						avatarView.setImageDrawable(bitmap);
					} else {
						avatarView.setAvatar(null, log.avatarText);
					}
				} else {
					avatarView.setAvatar(null, log.avatarText);
				}
			} else {
				NameFormatter.getInstance().loadAvatar(getContext(), log.displayNameRaw, avatarView.getLoadParams(),
						new DetailAvatarCallback(this, log), log.phone);
			}
		}
		int resId;
		// Passed to ContactIconUtils as isPullBlack; it is true exactly when statusFlag is 0.
		boolean isPullBlack = log.statusFlag == 0;
		resId = ContactIconUtils.getIconRes(log.contactType, log.sourceType, isPullBlack, log.relationType);

		// setCompoundDrawables draws with the drawable's own bounds, so they are set first, here
		// to its minimum size; with empty bounds nothing would be drawn.
		Drawable drawable = getContext().getResources().getDrawable(resId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
		contentView.setCompoundDrawables(drawable, null, null, null);

		String typeStr = ContactIconUtils
				.getTypeText(getContext(), log.sourceType, log.relationType, log.contactType, isPullBlack);
		String netStr = formatTraffic(getContext(), log.trafficType, log.trafficBytes);
		// Traffic text is appended only when relationType is positive and formatTraffic returned
		// text, which it does only for traffic types 2 and 3.
		if (log.relationType > 0 && netStr != null) {
			typeStr += netStr;
		}
		contentView.setText(typeStr);
		timeView.setText(TimeFormatUtils.format(getContext(), log.lastActiveTime));
		bindCallLogName(log);
	}

	/**
	 * Formats traffic as the network_traffic label after two spaces, then a size. Bytes are
	 * divided by 1,048,576 rounding up at two decimals; above 1 the MB value is used, otherwise
	 * bytes / 1024 in KB. 1,572,864 bytes gives "1.5MB"; exactly 1,048,576 gives 1.00, not above
	 * 1, so "1024.0KB"; 500,000 gives 0.48 MB, then 488.29KB.
	 */
	private String formatTraffic(Context context, int trafficType, long trafficBytes) {
		String sbNetType = null;
		if (trafficType == 2 || trafficType == 3) {
			StringBuilder sb = new StringBuilder();
			sb.append("  " + context.getResources().getString(R.string.network_traffic));
			BigDecimal bigDecimal = new BigDecimal(trafficBytes);
			BigDecimal divisor = new BigDecimal(1024 * 1024);
			float traffic = bigDecimal.divide(divisor, 2, BigDecimal.ROUND_UP).floatValue();
			if (traffic > 1) {
				sb.append(traffic);
				sb.append("MB");
			} else {
				divisor = new BigDecimal(1024);
				traffic = bigDecimal.divide(divisor, 2, BigDecimal.ROUND_UP).floatValue();
				sb.append(traffic);
				sb.append("KB");
			}

			sbNetType = sb.toString();
		}
		return sbNetType;
	}

	/**
	 * Same scheme as bindContactName for call logs, starting from NameFormatter.getName of the raw
	 * display name: a literal case-sensitive hit there is colored in the title, otherwise
	 * matchType picks the field, and when the title shows a different value matchView gets a label
	 * and that field.
	 */
	private void bindCallLogName(CallLogItem item) {
		String mainName = NameFormatter.getName(getContext(), item.displayNameRaw);
		titleView.setText(mainName);
		if (mainName.indexOf(item.keyword) >= 0) {
			highlightText(titleView, mainName, item.keyword);
		} else if (item.matchType == 2) {
			if (mainName.equals(item.name)) {
				highlightText(titleView, item.name, item.keyword);
			} else {
				String prefix = getContext().getString(R.string.search_contact_name);
				highlightText(matchView, item.name, item.keyword, prefix);
			}
		} else if (item.matchType == 6) {
			int[] range = StringUtils2.findPinyinRange(getContext(), item.name, item.keyword);
			if (mainName.equals(item.name)) {
				setHighlightSpan(titleView, item.name, range[0], range[1]);
			} else {
				matchView.setVisibility(View.VISIBLE);
				String prefix = getContext().getString(R.string.search_contact_name);
				int prefixLen = prefix.length();
				setHighlightSpan(matchView, prefix + item.name, range[0] + prefixLen, range[1] + prefixLen);
			}
		} else if (item.matchType == 9) {
			// The pinyin field is searched for the upper-cased keyword and the found index is used
			// directly on the shown name, with end = start + keyword length; a miss gives −1,
			// which setHighlightSpan leaves uncolored.
			int start = item.namePinyin.indexOf(item.keyword.toUpperCase());
			int end = start + item.keyword.length();
			if (mainName.equals(item.name)) {
				setHighlightSpan(titleView, item.name, start, end);
			} else {
				matchView.setVisibility(View.VISIBLE);
				String prefix = getContext().getString(R.string.search_contact_name);
				int prefixLen = prefix.length();
				setHighlightSpan(matchView, prefix + item.name, start + prefixLen, end + prefixLen);
			}
		} else if (item.matchType == 3) {
			if (mainName.equals(item.nickname)) {
				highlightText(titleView, item.nickname, item.keyword);
			} else {
				matchView.setVisibility(View.VISIBLE);
				String prefix = getContext().getString(R.string.search_nick_name);
				highlightText(matchView, item.nickname, item.keyword, prefix);
			}
		} else if (item.matchType == 7) {
			int[] range = StringUtils2.findPinyinRange(getContext(), item.nickname, item.keyword);
			if (mainName.equals(item.nickname)) {
				setHighlightSpan(titleView, item.nickname, range[0], range[1]);
			} else {
				matchView.setVisibility(View.VISIBLE);
				String prefix = getContext().getString(R.string.search_nick_name);
				int prefixLen = prefix.length();
				setHighlightSpan(matchView, prefix + item.nickname, range[0] + prefixLen, range[1] + prefixLen);
			}
		} else if (item.matchType == 10) {
			int start = item.nicknamePinyin.indexOf(item.keyword.toUpperCase());
			int end = start + item.keyword.length();

			if (mainName.equals(item.nickname)) {
				setHighlightSpan(titleView, item.nickname, start, end);
			} else {
				matchView.setVisibility(View.VISIBLE);
				String prefix = getContext().getString(R.string.search_nick_name);
				int prefixLen = prefix.length();
				setHighlightSpan(matchView, prefix + item.nickname, start + prefixLen, end + prefixLen);
			}
		} else if (item.matchType == 1) {
			highlightText(titleView, item.remark, item.keyword);
		} else if (item.matchType == 5) {
			int[] range = StringUtils2.findPinyinRange(getContext(), item.remark, item.keyword);
			setHighlightSpan(titleView, item.remark, range[0], range[1]);
		} else if (item.matchType == 8) {
			int start = item.remarkPinyin.indexOf(item.keyword.toUpperCase());
			int end = start + item.keyword.length();
			setHighlightSpan(titleView, item.remark, start, end);
		} else if (item.matchType == 4) {
			// Here highlightText receives the label as a prefix, so only the field itself is
			// searched, while the contact version joins label and value before searching.
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_huanju_id);
			highlightText(matchView, item.huanjuId, item.keyword, prefix);
		} else if (item.matchType == 15) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_company);
			highlightText(matchView, item.companyName, item.keyword, prefix);
		} else if (item.matchType == 16) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_company);
			highlightText(matchView, item.company, item.keyword, prefix);
		} else if (item.matchType == 17) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_title);
			highlightText(matchView, item.jobTitle, item.keyword, prefix);
		} else if (item.matchType == 18) {
			matchView.setVisibility(View.VISIBLE);
			String prefix = getContext().getString(R.string.search_title);
			highlightText(matchView, item.department, item.keyword, prefix);
		} else if (item.matchType == 14 || item.matchType == 19) {
			String prefix = getContext().getString(R.string.search_phone);
			highlightText(matchView, item.phone, item.keyword, prefix);
		}
	}
}
