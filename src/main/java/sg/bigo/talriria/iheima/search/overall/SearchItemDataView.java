/*
 * Renders one row of the overall search list and binds it to a contact, group, chat-message or
 * call-record result. The row is a horizontal layout with an avatar, a group avatar, a title, a
 * match line, a content line, a time and an icon. Each bind method stores the item in data, sets
 * the visibility of the children it uses, and colors the part of the text that matched the item's
 * filterText, by direct substring, by a PinyinUtils range or by a piecewise search. Long message
 * snippets are cut so the match stays near the start, with "..." put in front and every span
 * offset shifted, while emoji and @mention spans are kept whole. Lookups that hit the network or
 * decode images run only while listContext reports the list idle, and their callbacks compare tags
 * stored on avatarView so results for an item the row no longer shows are dropped.
 */
package sg.bigo.talriria.iheima.search.overall;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.emoji.EmojiManager;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.image.avatar.AvatarUtil;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.listview.ListContext;
import sg.bigo.xhalolib.AppStrings;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader.ContactPhotoListener;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYCardMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityMulImgTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntitySigImgTex;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityTex;
import sg.bigo.xhalolib.iheima.datatypes.YYLocationMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.TextSpacingUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.module.message.ChatTypeUtil;

/**
 * The list reuses one instance for many items, so each bind method sets the visibilities it
 * depends on rather than trusting earlier state. avatarView carries two tags. The key
 * R.string.talriria_app_name holds a contact id or 0. The key
 * R.layout.talriria_layout_search_item_data holds the identity that the asynchronous avatar and
 * info callbacks compare against before they touch the view.
 */
public class SearchItemDataView extends LinearLayout {

    /**
     * Marker put in front of a snippet whose start was cut off; its length of 3 is added back when
     * highlight offsets are shifted into the shortened text.
     */
    private static final String DOTS = "...";
    /**
     * Package-visible. It shows single avatars and holds both identity tags, including on group
     * rows where the view itself is hidden.
     */
    YYAvatar avatarView;
    private TextView titleView;
    private TextView matchView;
    private TextView contentView;
    private TextView timeView;
    private ImageView iconView;
    private ImageView groupAvatarView;
    /**
     * Labels from the message_type array, indexed by message type in setMsgContent; indexes up to
     * 6 are read, so the array needs at least seven entries.
     */
    private String[] typeNames;
    /**
     * Item last bound by any bind method. The pull callback in setCallItemData rebinds from this
     * field, so it sees whatever the row holds when the callback fires.
     */
    GroupItemData data;
    /**
     * Its isIdle() flag gates network loads, photo decoding and synchronous contact lookups, so
     * they run only while the list is not scrolling.
     */
    private ListContext listContext;
    /**
     * Row index from setPosition; only reset reads it.
     */
    private int position;

    public SearchItemDataView(Context context, ListContext listContext) {
        super(context);

        this.listContext = listContext;

        // Inflates the row layout into this view; the findViewById calls below rely on the ids in
        // that layout.
        inflate(context, R.layout.talriria_layout_search_item_data, this);

        setOrientation(LinearLayout.HORIZONTAL);
        // Minimum height is 60dp converted to pixels for the current display, e.g. 120 px at a
        // density of 2.
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));

        avatarView = (YYAvatar) findViewById(R.id.search_item_avatar);

        groupAvatarView = (ImageView) findViewById(R.id.groud_avatar);

        titleView = (TextView) findViewById(R.id.tv_title);
        matchView = (TextView) findViewById(R.id.tv_match);
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        iconView = (ImageView) findViewById(R.id.iv_icon);

        typeNames = getResources().getStringArray(R.array.message_type);
        setBackgroundResource(R.drawable.talriria_search_selector_item_bg);
    }

    /**
     * Clears the row before it shows a new item: the single avatar is shown with a default image,
     * the group avatar and match line are hidden, and the texts are emptied. Time, content and
     * icon visibility are left for the bind methods to set.
     */
    public final void reset(){

        avatarView.setVisibility(View.VISIBLE);
        // The default avatar color cycles through four slots by row index, so neighbouring rows
        // differ; e.g. position 9 gives slot 1.
        avatarView.colorIndex = position % 4;
        avatarView.setImageUrl(null);
        
        groupAvatarView.setVisibility(View.GONE);

        titleView.setText(null);
        matchView.setText(null);
        matchView.setVisibility(View.GONE);
        contentView.setText(null);
        
    }
    
    /**
     * reset reads this value, so it has to be set first for the new row index to affect the
     * default color.
     */
    public void setPosition(int pos) {
    	position = pos;
    }
    
    /**
     * The listener goes on the single avatar only. Group rows hide that view, so clicks there do
     * not reach it.
     */
    public void setOnAvatarClickListener(OnClickListener listener)
    {
    	avatarView.setOnClickListener(listener);
    }
    
    public GroupItemData getData()
    {
    	return data;
    }

    /**
     * Shows the group avatar in place of the single one. A bitmap cached under the group id is
     * used at once. Otherwise a placeholder is shown and, only while the list is idle, a composed
     * avatar is built from group info, which is taken from the cache or fetched asynchronously by
     * group id.
     */
    private void setGroupAvatar(int groupId) {
        groupAvatarView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);

	    Bitmap avatar;
	    // The cache key is the plain decimal id, e.g. group 42 uses "42".
	    String key = String.valueOf(groupId);
	    avatar = ImageCacheManager.getInstance().avatarCache.getBitmap(key);
	    if(avatar != null)
	    {
	    	groupAvatarView.setImageBitmap(avatar);
	    	return;
	    }
	    
	    // The placeholder has to be set before the size is computed, because the size is read from
	    // this drawable's bitmap.
	    groupAvatarView.setImageResource(R.drawable.talriria_group_avatar_background);
	    if (listContext.isIdle())
	    {
	        // Tile size is the placeholder width minus 6 dp, halved; e.g. a width of 120 px at
	        // density 2 gives (120 - 12) / 2 = 54 px.
	        int size = (int) (( ((BitmapDrawable)groupAvatarView.getDrawable()).getBitmap().getWidth()  -  3 *  2 * ClipboardUtil.getDensity(getContext())) / 2);
	        ContactInfoHelper.getInstance();
	        GroupInfo groupInfo = ContactInfoHelper.getGroupInfo(groupId);
            if(groupInfo != null)
    	        AvatarUtil.setGroupAvatar(groupAvatarView, getContext(), groupInfo, size, size, null);
            else
            {
                // The group id string is also the request id handed back to the callback.
                ContactInfoHelper.getInstance().loadGroupInfoAsync( groupId,
                        new ContactInfoHelper.ResultCallback()
                        {
                            @Override
                            public void onResult(Object result, String requestId)
                            {
                                GroupInfo groupInfo =(GroupInfo)result;
                                // The result is dropped unless the row's identity tag is still a
                                // Number whose low 32 bits, read as a signed int in decimal, equal
                                // the request id. For example, a tag of 4294967301L keeps low bits
                                // 5 and matches "5". A row rebound to another group in the
                                // meantime fails this test.
                                Object tag = avatarView.getTag(R.layout.talriria_layout_search_item_data);
                                if(groupInfo == null || requestId==null || !(tag instanceof Number)
                                        ||!requestId.equals(String.valueOf((int) (((Number) tag).longValue() & 0xFFFFFFFFL))))
                                    return;
                                // Work is also skipped if scrolling has resumed; the placeholder
                                // then stays until the next bind.
                                if(!listContext.isIdle())
                                    return;
                                AvatarUtil.setGroupAvatar(groupAvatarView,getContext(),groupInfo,size,size, null);
                            }
                        },
                        String.valueOf(groupId));
            }
	    }
    }

    /**
     * Same as the prefixed form, with an empty prefix.
     */
    private static void setHighlightedText(TextView tv, String origin, String highlightString) {
        setHighlightedTextWithPrefix(tv, origin, highlightString, "");
    }

    /**
     * Finds the first case-insensitive occurrence of the trimmed highlight in origin and colors
     * it. Positions are shifted by the prefix length because the text shown is prefix + origin.
     * Example: origin "Alice", highlight " LI ", prefix "Name:". "li" sits at index 1 of "alice",
     * so the span covers 6 to 8 of "Name:Alice". A null highlight becomes empty, which every
     * string contains, giving an empty span at the end of the prefix.
     */
    private static void setHighlightedTextWithPrefix(TextView tv, String origin, String highlightString, String prefix) {
        // The view is made visible even when nothing matches, so callers that use the match line
        // need not do it themselves.
        tv.setVisibility(View.VISIBLE);
        if (prefix == null) {
            prefix = "";
        }
        String temp = origin != null ? origin.toLowerCase() : "";
        String highlightTemp = highlightString != null ? highlightString.trim().toLowerCase() : "";
        if (temp.contains(highlightTemp)) {
            int start = temp.indexOf(highlightTemp) + prefix.length();
            int end = start + highlightTemp.length();

            SpannableString spannableString = new SpannableString(prefix + origin);
            spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setText(spannableString);
        } else {
            // Without a match the prefix is dropped and origin is shown unstyled.
            tv.setText(origin);
        }
    }

    /**
     * Colors a precomputed range of origin. A null origin or view changes nothing, not even
     * visibility. A negative start, or an end before start, shows the text uncolored; this is the
     * case for the [-1, n - 1] that findHighlightRange returns on a miss with no prefix.
     */
    private static void setHighlightRange(TextView tv, String origin, int start, int end) {
        if (origin != null && tv != null) {
            tv.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(origin);
            if (end >= start && start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
        }
    }

    /**
     * Returns [start, end] of the first case-insensitive match of the trimmed highlight, both
     * shifted by prefixLen so they index into prefix + origin. E.g. origin "Beijing", highlight
     * "JIN", prefixLen 4: indexOf gives 3, so the result is [7, 10].
     */
    private static int[] findHighlightRange(String origin, String highlightString, int prefixLen) {
        int[] range = new int[2];
        String temp = origin != null ? origin.toLowerCase() : "";
        String highlightTemp = highlightString != null ? highlightString.trim().toLowerCase() : "";
        range[0] = temp.indexOf(highlightTemp) + prefixLen;
        range[1] = range[0] + highlightTemp.length();

        return range;
    }

    /**
     * Binds a contact row. data.type >> 6 picks the row kind; type 65, for example, gives 1. Kinds
     * 1 and 3 are bound from a ContactAndFriendSearchItem, and kind 2 is a prompt row built from the
     * filter text. Other kinds only adjust visibility.
     */
    public void setContactDataItem(GroupItemData data) {
        this.data = data;
        int type = data.type >> 6;
        
        // Contact rows use the single avatar; the group avatar and the content line stay hidden.
        groupAvatarView.setVisibility(GONE);

        avatarView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        // For kinds 1 and 3 the title is the contact name, and memberCount says which field the
        // filter text hit. Each branch below does one of two things: it highlights that field in
        // the title when the title shows it, or it shows the field on the match line after a
        // label.
        if (type == 1 || type == 3) {
            String displayName = null;
            ContactAndFriendSearchItem item = (ContactAndFriendSearchItem) data;
            if (item.type == 65 || TextUtils.isEmpty(item.pinyinInitial) == true) {
                displayName = item.displayName;
            } else {
                displayName = item.pinyinInitial;
            }

            matchView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            
            titleView.setText(displayName);
            
            // The title ends up as AvatarLoader.getContactName for item.email, and the checks
            // below compare the other fields with this name.
            String name = AvatarLoader.getContactName(getContext(), item.email);
            titleView.setText(name);
            
            // This contains test is case-sensitive while setHighlightedText matches
            // case-insensitively, so a hit that differs only in case goes on to the memberCount
            // branches.
            if(name.contains(item.filterText)){
                setHighlightedText(titleView, name, item.filterText);
            }else
            { 
	            // Kind 2: the display name matched. If the title already shows it, the title is
	            // highlighted; otherwise it appears on the match line after the contact-name
	            // label.
	            if (item.memberCount == 2) {
	            	if(name.equals(item.displayName)){
	            		setHighlightedText(titleView, item.displayName, item.filterText);
	            	} else {
	                    String prefix = AppContext.get().getString(R.string.talriria_search_contact_name);
	                    setHighlightedTextWithPrefix(matchView, item.displayName, item.filterText, prefix);
	            	}
	            } else if (item.memberCount == 6) {
	                // Kind 6 is a pinyin match on the display name. On the match line the range is
	                // shifted by the label length, e.g. a 4-character label and range [1, 3] give
	                // [5, 7].
	                int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), item.displayName, item.filterText);
	            	if(name.equals(item.displayName)){
		                setHighlightRange(titleView, item.displayName, pinyinRange[0], pinyinRange[1]);
	            	} else {
	                    String contactName = AppContext.get().getString(R.string.talriria_search_contact_name);
	                    int offset = contactName.length();
	                    setHighlightRange(matchView, contactName + item.displayName, pinyinRange[0] + offset, offset + pinyinRange[1]);
	            	}
	            } else if(item.memberCount == 9){
	            	// Kind 9: positions come from a text search in item.signature, with the same
	            	// label shift when they are shown on the match line.
	            	int[] sigRang = findHighlightRange(item.signature, item.filterText, 0);
	            	if(name.equals(item.displayName)){
		                setHighlightRange(titleView, item.displayName, sigRang[0], sigRang[1]);
	            	} else {
	                    String contactName = AppContext.get().getString(R.string.talriria_search_contact_name);
	                    int offset = contactName.length();
	                    setHighlightRange(matchView, contactName + item.displayName, sigRang[0] + offset, offset + sigRang[1]);
	            	}
	            } else if(item.memberCount == 1){
	            	// Kinds 1, 5 and 8 highlight item.pinyinInitial in the title, by direct match,
	            	// by pinyin range, or by a search in item.region.
	            	setHighlightedText(titleView, item.pinyinInitial, item.filterText);
	            }else if (item.memberCount == 5){
	                int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), item.pinyinInitial, item.filterText);
	                setHighlightRange(titleView, item.pinyinInitial, pinyinRange[0], pinyinRange[1]);
	            }else if(item.memberCount == 8){
	            	int[] regRange = findHighlightRange(item.region, item.filterText, 0);
	            	setHighlightRange(titleView, item.pinyinInitial, regRange[0], regRange[1]);
	            }else if (item.memberCount == 3) {
	            	// Kinds 3, 7 and 10 repeat kinds 2, 6 and 9 for item.email under the nick-name
	            	// label, with kind 10 searching item.location.
	            	if(name.equals(item.email)){
	            		setHighlightedText(titleView, item.email, item.filterText);
	            	} else {
	                    String prefix = AppContext.get().getString(R.string.talriria_search_nick_name);
	                    setHighlightedTextWithPrefix(matchView, item.email, item.filterText, prefix);
	            	}
	            } else if (item.memberCount == 7) {
	                int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), item.email, item.filterText);
	            	if(name.equals(item.email)){
		                setHighlightRange(titleView, item.email, pinyinRange[0], pinyinRange[1]);
	            	} else {
	                    String nickName = AppContext.get().getString(R.string.talriria_search_nick_name);
	                    int offset = nickName.length();
	                    setHighlightRange(matchView, nickName + item.email, pinyinRange[0] + offset, offset + pinyinRange[1]);
	            	}
	            } else if(item.memberCount == 10){
	            	int[] regRange = findHighlightRange(item.location, item.filterText, 0);
	            	if(name.equals(item.email)){
		                setHighlightRange(titleView, item.email, regRange[0], regRange[1]);
	            	} else {
	                    int offset = AppContext.get().getString(R.string.talriria_search_nick_name).length();
	                    setHighlightRange(matchView, AppContext.get().getString(R.string.talriria_search_nick_name) + item.email, regRange[0] + offset, offset + regRange[1]);
	            	}
	            }else if (item.memberCount == 4) {
	            	// Kinds 4, 14 and 15 to 18 show a labelled field on the match line. The
	            	// highlight is searched in label plus value, so text inside the label itself
	            	// can also be colored.
	            	matchView.setVisibility(View.VISIBLE);
	                setHighlightedText(matchView, AppContext.get().getString(R.string.talriria_search_huanju_id) + item.photoUrl, item.filterText);
	            }else if (item.memberCount == 15) {
	            	matchView.setVisibility(View.VISIBLE);
	                setHighlightedText(matchView, AppContext.get().getString(R.string.talriria_search_company) + item.alias, item.filterText);
	            }else if (item.memberCount == 16) {
	            	matchView.setVisibility(View.VISIBLE);
	                setHighlightedText(matchView, AppContext.get().getString(R.string.talriria_search_company) + item.remark, item.filterText);
	            }else if (item.memberCount == 17) {
	            	matchView.setVisibility(View.VISIBLE);
                    setHighlightedText(matchView, AppContext.get().getString(R.string.talriria_search_title) + item.department, item.filterText);
	            }else if (item.memberCount == 18) {
	            	matchView.setVisibility(View.VISIBLE);
	                setHighlightedText(matchView, AppContext.get().getString(R.string.talriria_search_title) + item.title, item.filterText);
	            }else if (item.memberCount == 14) {
	            	matchView.setVisibility(View.VISIBLE);
	                setHighlightedText(matchView, AppContext.get().getString(R.string.talriria_search_phone) + item.pinyinName, item.filterText);
	            }
	          
            }
            
            // Identity tags for this row. The photo callback below compares the contact-id tag
            // with the decoded id, so both tags have to be set before any load starts.
            avatarView.setTag(R.string.talriria_app_name, item.contactId);
            avatarView.setTag(R.layout.talriria_layout_search_item_data, item.contactType);
            
            // A non-zero contactType takes the avatar from pinyinKey and shows the icon. Zero
            // means a phone-book contact whose photo comes from ContactManager.
            if (item.contactType != 0) {
                if (!TextUtils.isEmpty(item.pinyinKey)) {
                    // A valid URL is loaded directly. Otherwise the default avatar for searchKey
                    // is shown first, and the pinyinKey image is applied only while the list is
                    // idle.
                    if (AvatarChecker.isValidUrl(item.pinyinKey)) {
                        avatarView.setImageUrl(item.pinyinKey);
                    } else {
                    	avatarView.setAvatarImage(null, item.searchKey);
                        if(listContext.isIdle())
                            avatarView.setAvatarImage(item.pinyinKey, item.searchKey);
                    }
                } else {
                    avatarView.setAvatarImage(null, item.searchKey);
                }
                
                iconView.setVisibility(View.VISIBLE);
                
            } else {
                iconView.setVisibility(View.GONE);
                long contactId = item.contactId;
                String fullName = item.searchKey;

                // A cached photo is used at once, and a decode starts only on a cache miss while
                // idle. The value loadDrawable returns is used directly; the listener covers a
                // later decode.
                BitmapDrawable bd = ContactManager.getInstance().getCachedDrawable(contactId);
                if (bd == null && listContext.isIdle()) {
                    bd = ContactManager.getInstance().loadDrawable(contactId, new ContactPhotoListener() {
                        @Override
                        public void onContactPhotoDecoded(long contactId, BitmapDrawable bd) {
                            // The decoded photo is applied only if this row still shows the same
                            // contact id, so a recycled row keeps the photo of its new contact.
                            if(avatarView.getTag(R.string.talriria_app_name) != null
                            		&& avatarView.getTag(R.string.talriria_app_name).equals(contactId)){
                            	if(bd != null)avatarView.setImageDrawable(bd);
                            }
                        }
                    });

                }

                // With no drawable yet, the default avatar for the search key fills the slot.
                if (bd != null) {
                	avatarView.setImageDrawable(bd);
                } else {
                    avatarView.setAvatarImage(null, fullName);
                }
            }
            // flags is compared with the current epoch time in seconds, so it acts as an expiry:
            // the VIP mark shows while the item is verified and not yet expired. Otherwise the
            // drawable is cleared, because the view is reused.
            if(item.verified && item.flags > System.currentTimeMillis()/1000){
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        else if (type == 2){
            // Kind 2 is a prompt row: the filter text is formatted into the
            // talriria_search_weihui_user string and the whole message is colored. Both tags are
            // reset to 0, so late callbacks for an earlier item find no match.
            String showMsg = data.filterText;
            avatarView.setImageResource(R.drawable.talriria_search_find_friend_ic);
            avatarView.setTag(R.string.talriria_app_name, 0);
            avatarView.setTag(R.layout.talriria_layout_search_item_data, 0);

            matchView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);

            String msg = StringFormatter.format(R.string.talriria_search_weihui_user, showMsg);
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(spannableString);
        }
    }

    /**
     * Binds a group result; only the group avatar is visible on these rows. Kind 1 is a
     * GroupSearchItem whose maxMembers value names the field that matched. A match in the group
     * name is highlighted in the title, while member and other fields go to the match line behind
     * a label. Kind 2 is a prompt row built from the filter text.
     */
    public void setGroupItemData(GroupItemData data) {
        this.data = data;

        int type = data.type >> 6;

        avatarView.setVisibility(View.GONE);
        groupAvatarView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        if (type == 1) {
            GroupSearchItem groupItem = (GroupSearchItem) data;
            avatarView.setTag(R.string.talriria_app_name, 0);
            // type2 is the group id. It is stored as the identity tag before setGroupAvatar runs,
            // so the asynchronous callback there can check that the row still shows this group.
            avatarView.setTag(R.layout.talriria_layout_search_item_data, groupItem.type2);

            setGroupAvatar(groupItem.type2);
            
            // 20 highlights the name directly, 21 highlights it by pinyin range, and 22 applies a
            // range found in the avatar field to the name.
            if (groupItem.maxMembers == 20) {
                matchView.setVisibility(View.GONE);
                setHighlightedText(titleView, groupItem.name, groupItem.filterText);
            } else if (groupItem.maxMembers == 21) {
                matchView.setVisibility(View.GONE);
                int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), groupItem.name, groupItem.filterText);
                setHighlightRange(titleView, groupItem.name, pinyinRange[0], pinyinRange[1]);
            } else if (groupItem.maxMembers == 22) {
            	matchView.setVisibility(View.GONE);
            	int[] annoucmentRang = findHighlightRange(groupItem.avatar, groupItem.filterText, 0);
            	setHighlightRange(titleView, groupItem.name, annoucmentRang[0], annoucmentRang[1]);
            } else if(groupItem.maxMembers == 23){
            	// 23 to 25 keep a plain title and show the label plus ownerName on the match line,
            	// and findHighlightRange adds the label length itself. E.g. label length 7,
            	// ownerName "Tom", filter "om": the match at 1 becomes [8, 10].
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
               	int[] regRange = findHighlightRange(groupItem.ownerName, groupItem.filterText, prefix.length());
            	setHighlightRange(matchView, prefix + groupItem.ownerName, regRange[0], regRange[1]);
            } else if(groupItem.maxMembers == 24){
            	titleView.setText(groupItem.name);
            	int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), groupItem.ownerName, groupItem.filterText);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	// Pinyin ranges are relative to ownerName, so the label length is added here by
            	// hand.
            	int startIndex = pinyinRange[0]+ prefix.length();
            	int endIndex = pinyinRange[1]+ prefix.length();
            	setHighlightRange(matchView, prefix + groupItem.ownerName, startIndex, endIndex);
            } else if(groupItem.maxMembers == 25){
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
               	int[] regRange = findHighlightRange(groupItem.nickName, groupItem.filterText, prefix.length());
            	setHighlightRange(matchView, prefix + groupItem.ownerName, regRange[0], regRange[1]);
            } else if(groupItem.maxMembers == 1){
            	// 1, 5 and 8 wrap the value as ownerName(value) when ownerName is set, so the
            	// whole prefix, owner name and bracket included, shifts the range. Example: label
            	// "Has" and ownerName "Ann" give the prefix "HasAnn(" of length 7. sortKey "bob"
            	// with filter "ob" then matches at 1 and colors [8, 10] of "HasAnn(bob)".
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
               	int[] regRange = findHighlightRange(groupItem.sortKey, groupItem.filterText, prefix.length());
               	String name = prefix + groupItem.sortKey;
               	if(!TextUtils.isEmpty(groupItem.ownerName))
               		name +=")";
            	setHighlightRange(matchView, name, regRange[0], regRange[1]);
            }  else if(groupItem.maxMembers == 5){
            	titleView.setText(groupItem.name);
            	int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), groupItem.sortKey, groupItem.filterText);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
            	int startIndex = pinyinRange[0]+ prefix.length();
            	int endIndex = pinyinRange[1]+ prefix.length();
            	String name = prefix + groupItem.sortKey;
               	if(!TextUtils.isEmpty(groupItem.ownerName))
               		name +=")";
            	setHighlightRange(matchView, name, startIndex, endIndex);
            } else if(groupItem.maxMembers == 8){
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
               	int[] regRange = findHighlightRange(groupItem.tag, groupItem.filterText, prefix.length());
               	String name = prefix + groupItem.sortKey;
               	if(!TextUtils.isEmpty(groupItem.ownerName))
               		name +=")";
            	setHighlightRange(matchView, name, regRange[0], regRange[1]);
            } else if(groupItem.maxMembers == 3){
            	// 3, 7 and 10 show cover wrapped in the first non-empty of ownerName and sortKey,
            	// and close the bracket under the same condition.
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
            	else if(!TextUtils.isEmpty(groupItem.sortKey))
            		prefix += groupItem.sortKey+"(";
               	int[] regRange = findHighlightRange(groupItem.cover, groupItem.filterText, prefix.length());
               	String name = prefix + groupItem.cover;
               	if(!TextUtils.isEmpty(groupItem.ownerName) || !TextUtils.isEmpty(groupItem.sortKey))
               		name +=")";
            	setHighlightRange(matchView, name, regRange[0], regRange[1]);
            }  else if(groupItem.maxMembers == 7){
            	titleView.setText(groupItem.name);
            	int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), groupItem.cover, groupItem.filterText);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
            	else if(!TextUtils.isEmpty(groupItem.sortKey))
            		prefix += groupItem.sortKey+"(";
            	int startIndex = pinyinRange[0]+ prefix.length();
            	int endIndex = pinyinRange[1]+ prefix.length();
            	String name = prefix + groupItem.cover;
               	if(!TextUtils.isEmpty(groupItem.ownerName) || !TextUtils.isEmpty(groupItem.sortKey))
               		name +=")";
            	setHighlightRange(matchView, name, startIndex, endIndex);
            }  else if(groupItem.maxMembers == 10){
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
            	else if(!TextUtils.isEmpty(groupItem.sortKey))
            		prefix += groupItem.sortKey+"(";
               	int[] regRange = findHighlightRange(groupItem.owner, groupItem.filterText, prefix.length());
               	String name = prefix + groupItem.cover;
               	if(!TextUtils.isEmpty(groupItem.ownerName) || !TextUtils.isEmpty(groupItem.sortKey))
               		name +=")";
            	setHighlightRange(matchView, name, regRange[0], regRange[1]);
            } else if(groupItem.maxMembers == 4){
            	// 4 wraps pinyinKey in the first non-empty of ownerName, sortKey and cover.
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_member_contain);
            	if(!TextUtils.isEmpty(groupItem.ownerName))
            		prefix += groupItem.ownerName+"(";
            	else if(!TextUtils.isEmpty(groupItem.sortKey))
            		prefix += groupItem.sortKey+"(";
            	else if(!TextUtils.isEmpty(groupItem.cover))
            		prefix += groupItem.cover+"(";
               	int[] regRange = findHighlightRange(groupItem.pinyinKey, groupItem.filterText, prefix.length());
               	String name = prefix + groupItem.pinyinKey;
               	if(!TextUtils.isEmpty(groupItem.ownerName) || !TextUtils.isEmpty(groupItem.sortKey)
                        || !TextUtils.isEmpty(groupItem.cover))
               		name +=")";
            	setHighlightRange(matchView, name, regRange[0], regRange[1]);
            } else if(groupItem.maxMembers == 26){
            	titleView.setText(groupItem.name);
            	String prefix = AppContext.get().getString(R.string.talriria_search_group_publicid);
            	// 26 shows the numeric level as text after the public-id label and highlights the
            	// filter within it.
            	String level = String.valueOf(groupItem.level);
               	int[] regRange = findHighlightRange(level, groupItem.filterText, prefix.length());
            	setHighlightRange(matchView, prefix + level, regRange[0], regRange[1]);
            }
            else
            {
                // Any other value shows only the plain name.
                titleView.setText(groupItem.name);
                matchView.setVisibility(View.GONE);
            }
            
            
        }

        else if(type == 2)
        {
            String showMsg = data.filterText;
            // Kind 2 prompt for groups: the default group icon, zeroed tags, and the whole
            // formatted message colored.
            groupAvatarView.setImageResource(R.drawable.talriria_default_group_icon);
            avatarView.setTag(R.string.talriria_app_name, 0);
            avatarView.setTag(R.layout.talriria_layout_search_item_data, 0);

            matchView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);

            String msg = StringFormatter.format(R.string.talriria_search_weihui_group, showMsg);
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            titleView.setText(spannableString);
        }
    }

    /**
     * Binds a chat result without the time column.
     */
    public void setChatItemData(GroupItemData data) {
        bindChatItem(data, false);
    }

    /**
     * Binds a message result. The time is shown only when results are sorted by time, and chatId
     * is stored as the identity tag. Binding then splits into group or one-to-one by chatId. The
     * VIP mark is decided from the sender's cached info only.
     */
    public final void bindChatItem(GroupItemData data, boolean isSortByTime) {
        this.data = data;

        iconView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        matchView.setVisibility(View.VISIBLE);

        MessageSearchItem item = (MessageSearchItem) data;
        if (isSortByTime) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeFormatUtil.formatConversationTime(getContext(), item.timestamp));
        } else {
            timeView.setVisibility(View.GONE);
        }

        avatarView.setTag(R.string.talriria_app_name, 0);
        // Both branches read this tag in callbacks: the contact branch compares its string form
        // with the chat id, and the group branch compares its low 32 bits with the group id.
        avatarView.setTag(R.layout.talriria_layout_search_item_data, item.chatId);

        if (ChatUtils.isGroupId(item.chatId)) {
            bindGroupChat(item);
        } else {
            bindChatContact(item);
        }

        // This lookup reads only the cache and starts no load, so a sender not yet cached shows no
        // mark.
        ContactInfoHelper.getInstance();
        ContactInfoStruct info=ContactInfoHelper.getCachedContactInfo(item.senderUid);
	    if (info!=null && info.isVip()){
	        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
	    } else {
	        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	    }

    }

    /**
     * One-to-one chat row. The title comes from AvatarLoader.getContactName on item.tag, and the
     * avatar from the sender's contact info. While idle, a cache miss shows a default avatar and
     * starts an asynchronous load keyed by the chat id. While scrolling, only the cache is
     * consulted.
     */
    private void bindChatContact(MessageSearchItem item) {
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        String displayName = AvatarLoader.getContactName(getContext(), item.tag);
        titleView.setText(displayName);
        
        if(listContext.isIdle())
        {
            ContactInfoHelper.getInstance();
            ContactInfoStruct info=ContactInfoHelper.getCachedContactInfo(item.senderUid);
        	if(info!=null)
            {
                avatarView.setAvatarImage(info.headIconUrl,info.gender);
            }
            else
            {
            	avatarView.setAvatarImage(null, null);
            	ContactInfoHelper.getInstance().loadContactInfoAsync(item.senderUid,
                        new ContactInfoHelper.ResultCallback()
                        {
                            @Override
                            public void onResult(Object result, String requestId)
                            {
                                ContactInfoStruct info=(ContactInfoStruct)result;
                                // The result is applied only if the identity tag, as text, still
                                // equals the chat id the request was made for.
                                Object tag=avatarView.getTag(R.layout.talriria_layout_search_item_data);
                               	if(info == null|| requestId == null || tag == null
                                        ||requestId.equals(tag.toString()) == false)
                            		return;
                                avatarView.setAvatarImage(info.headIconUrl,info.gender);
                            }
                        },
                        String.valueOf(item.chatId));
            }
        }
        else
        {
            ContactInfoHelper.getInstance();
            ContactInfoStruct info=ContactInfoHelper.getCachedContactInfo(item.senderUid);
            if(info!=null)
            {
            	avatarView.setAvatarImage(info.headIconUrl,info.gender);
            }
            else
            	avatarView.setAvatarImage(null, null);
        }
        bindMessageCount(item);
    }

    /**
     * Group chat row: the group id is the low 32 bits of the message's chat id, e.g. 0x100000005
     * gives 5.
     */
    private void bindGroupChat(MessageSearchItem item) {
        setGroupAvatar((int) (item.message.chatId & 0xFFFFFFFFL));
        setGroupName(item);
        bindMessageCount(item);
    }

    private void bindMessageCount(MessageSearchItem item) {
        // A status of 1 or less shows the message text. Larger values are shown as a count through
        // talriria_search_chat_content_count.
        if (item.status <= 1) {
            setMsgContent(item);
        } else {
            matchView.setText(StringFormatter.format(R.string.talriria_search_chat_content_count, item.status));
        }
    }

    /**
     * Resolves the group title and writes it back into item.extraText, so later binds of the same
     * item reuse it. An empty name becomes the default group-chat name. A name that
     * GroupDBUtils.isGroupChatName recognises is replaced by its display name.
     */
    private void setGroupName(MessageSearchItem item) {
        if (item.extraText == null || item.extraText.isEmpty()) {
            item.extraText = AppContext.get().getString(R.string.talriria_group_chat_default_name);
        } else
        {
            if(GroupDBUtils.isGroupChatName(item.extraText))
                item.extraText=GroupDBUtils.getGroupDisplayName(getContext(), item.extraText);
        }
        titleView.setText(item.extraText);
    }

    /**
     * Chooses where to cut a message so the match at index stays within about ten characters of
     * the visible start, with the prefix counted against that budget: i is 10 minus the prefix
     * length. It returns 0, meaning no cut, for a null message, an index at or past the end, or an
     * index within the budget. Otherwise the cut is index - i, moved to the end of any span in
     * elist that straddles it, so emoji and mentions are not split.
     */
    private static int findMatchIndex(String msg, String prefix, List<int[]> elist, int index) {

        int i = 10;

        if (prefix != null) {
            i = 10 - prefix.length();
        }

        // E.g. with no prefix and index 8, 8 <= 10, so nothing is cut.
        if (msg == null || msg.length() <= index || index <= i) {
            return 0;
        }

        if (elist != null && !elist.isEmpty()) {

            // E.g. no prefix and index 25 give a cut at 15; with a 4-character prefix the budget
            // is 6 and the cut is 19.
            int start = index - i;

            for (int[] range : elist) {
                // A span [14, 17] contains a cut at 15 (it starts before it and ends at or after
                // it), so the cut moves to 17.
                if (range[0] < start && range[1] >= start) {
                    return range[1];
                }
            }
        }

        return index - i;
    }

    /**
     * Shows a message snippet with an optional colored prefix and a highlighted match. A null
     * origin clears the text, and a null highlight only converts emoji. Otherwise a direct
     * case-insensitive match is highlighted, with a piecewise search over TextSpacingUtil pieces
     * as the fallback. Either way a long message is cut by findMatchIndex and shown as "..." plus
     * the tail, with every offset shifted to match.
     */
    private void setHighlightedMessage(TextView tv, String origin, String highlightString, String prefix) {
        tv.setVisibility(View.VISIBLE);

        List<int[]> ranges = new ArrayList<int[]>();

        String temp = "";

        if (origin != null) {
            temp = origin.toLowerCase();
        } else {
            tv.setText("");
            return;
        }

        if (prefix == null) {
            prefix = "";
        }

        if (highlightString == null) {
            //没搜索词时,只处理表情
            //经过表情处理后的字符串
            SpannableString spannableString = EmojiManager.getInstance(getContext()).getExpressionString(prefix + origin, true, true);
            if (prefix != null && prefix.trim().length() > 0) {
                // The prefix, such as a message-type label, gets the second color when it is not
                // blank.
                spannableString.setSpan(new ForegroundColorSpan(0xFFF45B22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
             return;
        } else {
            // Emoji span positions in origin are collected so the cut point does not land inside
            // one.
            List<int[]> elist = new ArrayList<int[]>();
            SpannableString spannableString = EmojiManager.getInstance(getContext()).getExpressionString(origin, true, true);

            DynamicDrawableSpan[] spans = spannableString.getSpans(0, spannableString.length(), DynamicDrawableSpan.class);
            if (spans != null && spans.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    elist.add(new int[]{spannableString.getSpanStart(spans[i]), spannableString.getSpanEnd(spans[i])});
                }
            }
            String highlightTemp = highlightString.trim().toLowerCase();
            int start = temp.indexOf(highlightTemp);
            if (start >= 0) {
                // subIndex is the cut point in origin, or 0 when nothing is cut.
                int subIndex = findMatchIndex(origin, prefix, elist, start);
                String highlightText = origin;
                if (subIndex > 0) {
                    highlightText = origin.substring(subIndex);
                    // After the cut the text is "..." + origin[cut:], so a position p moves to p -
                    // cut + 3. Example: a 40-character message with a match at 25 is cut at 15, so
                    // subIndex becomes 12 and start becomes 13, which is 3 + (25 - 15) in the new
                    // text.
                    subIndex = subIndex - DOTS.length();
                    start = start - subIndex;// 由于最后补偿点点点
                    origin = DOTS + highlightText;
                }
                // Shift by the prefix, because the text shown begins with it.
                start += prefix.length();
                int end = start + highlightTemp.length();
                //原始字符串
                spannableString = EmojiManager.getInstance(getContext()).getExpressionString(prefix + origin, true, true);
                if (prefix != null && prefix.trim().length() > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFFF45B22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableString);
            } else {

                // No direct match. The trimmed, lowercased highlight is split at the spaces that
                // TextSpacingUtil.insertSpaces adds, and each piece is searched after the end of
                // the last recorded range. Ranges are kept in prefix + origin positions, starting
                // from the prefix length, and the cut is decided from the first piece only.
                String[] pinyins = TextSpacingUtil.insertSpaces(highlightString.trim().toLowerCase()).split(" ");
                int index = 0;
                int subIndex = 0;
                if (pinyins != null) {
                    int len = pinyins.length;
                    for (int pos = 0; pos < len; pos++) {

                        int pinyinIndex = prefix.length();
                        int size = ranges.size() - 1;
                        if (size > 0) {
                            pinyinIndex = ranges.get(size)[1];
                        }
                        String pinyin = pinyins[pos];
                        if (!" ".equals(pinyin)) {

                            // temp has no prefix, so the search offset drops the prefix length and
                            // the found index adds it back.
                            index = temp.substring(pinyinIndex - prefix.length()).indexOf(pinyin) + pinyinIndex;
                            if (pos == 0) {
                                subIndex = findMatchIndex(origin, prefix, elist, index - prefix.length());
                            }
                            ranges.add(new int[]{index, index + pinyin.length()});
                        }
                    }
                }
                String highlightText = origin;
                // subIndex becomes the negative shift -(cut - 3) applied to every range; e.g. a
                // cut at 15 moves each range 12 to the left.
                if (subIndex > 0) {
                    highlightText = origin.substring(subIndex);
                    subIndex = subIndex - DOTS.length();
                    origin = DOTS + highlightText;
                    subIndex = 0 - subIndex;
                } else {
                    subIndex = 0;
                }


                spannableString = EmojiManager.getInstance(getContext()).getExpressionString(prefix + origin, true, true);
                if (prefix != null && prefix.trim().length() > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFFF45B22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                for (int[] range : ranges) {

                    // Reversed ranges, and ranges that would fall outside the rebuilt text, are
                    // skipped instead of being passed to setSpan.
                    if (range[0] <= range[1] && (range[0] + subIndex >= 0) && range[1] + subIndex <= spannableString.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), range[0] + subIndex, range[1] + subIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

                tv.setText(spannableString);
            }

        }

    }

    // Resolves @mentions in the content to contact names and highlights both the matches and the mentions
    private SpannableString buildHighlightedText(String content, String highlightString) {

        // clist collects mention spans as [start, end, uid] and ranges collects highlight spans,
        // both as positions in msgBuilder, the text finally shown.
        List<int[]> clist = new ArrayList<int[]>();
        List<int[]> ranges = new ArrayList<int[]>();
        SpannableString spannableString;
        // highlightString has to be non-null; unlike the other helpers, it is lowercased without
        // trimming.
        String highlightTemp = highlightString.toLowerCase();
        StringBuilder msgBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            // Walks the matches of ChatTypeUtil.pattern. The plain text before each match is
            // searched and copied, then the match itself is replaced by an @name mention.
            Matcher matcher = ChatTypeUtil.pattern.matcher(content);
            int start = 0;
            int matchLength = 0;
            int index = -1;
            while (matcher.find()) {
                String match = matcher.group();
                int textStart = start + matchLength;
                // textStart is the end of the previous match, and start becomes the position of
                // this match at or after it, so any gap between the two is plain text.
                start = content.indexOf(match, textStart);
                if (start > textStart) { //说明有普通文字
                    String text = content.substring(textStart, start);
                    String lowerText = text.toLowerCase();

                    if (lowerText.contains(highlightTemp)) {
                        // index records that an exact hit was found in plain text; the tail
                        // handling below depends on it.
                        index = lowerText.indexOf(highlightTemp) + msgBuilder.length();
                        ranges.add(new int[]{index, index + highlightTemp.length()});
                    } else {
                        List<int[]> elist = findMatchRanges(text, highlightTemp);
                        if(elist != null && elist.size() > 0)
                        {
                            for(int[] range:elist)
                            {
                                if(range[0] > range[1]||range[0]< 0)// 下标异常
                                    continue;
                                // Ranges from findMatchRanges are relative to text, so adding the
                                // current builder length converts them.
                                ranges.add(new int[]{range[0] + msgBuilder.length(), range[1] + msgBuilder.length()});
                            }
                        }
                    }
                    msgBuilder.append(text);
                }

                // The fallback name is the part of the match from index 4 up to three characters
                // before its last colon; an empty one becomes the no-name string.
                String name = match.substring(4, match.lastIndexOf(":") - 3);
                if (TextUtils.isEmpty(name)) {
                    name = AppStrings.getString(getContext(), R.string.talriria_no_name);
                }

                int uid = 0;
                try {
                    // The uid is the part between the last colon and the final character. A parse
                    // failure leaves 0, which skips the contact lookup.
                    uid = Integer.parseInt(match.substring(match.lastIndexOf(":") + 1, match.length() - 1));
                } catch (Exception e) {
                }

                String mention;
                // The mention prefers the cached contact's remark, then its name. A synchronous
                // loadContactInfo is tried on a cache miss only while the list is idle.
                if (uid != 0) {
                    ContactInfoHelper.getInstance();
                    ContactInfoStruct info=ContactInfoHelper.getCachedContactInfo(uid);
                    if (info != null) {
                        mention = "@" + (TextUtils.isEmpty(info.remark) ? info.name : info.remark);
                    } else if(listContext.isIdle()) {
                        ContactInfoStruct loadedInfo=ContactInfoHelper.getInstance().loadContactInfo(uid);
                        if(loadedInfo != null)
                            mention = "@" + (TextUtils.isEmpty(loadedInfo.remark) ? loadedInfo.name : loadedInfo.remark);
                        else
                            mention =null;
                    } else {
                        mention =null;
                    }
                } else {
                    mention = null;
                }

                // Any unresolved mention falls back to the name embedded in the match.
                if (TextUtils.isEmpty(mention)) {
                    mention = "@" + name;
                }

                if (mention != null) {
                    // The mention's span is recorded before the mention is appended, so its start
                    // is the current builder length.
                    clist.add(new int[]{msgBuilder.length(), msgBuilder.length() + mention.length(), uid});
                    msgBuilder.append(mention);
                }

                // matchLength, together with start, marks the end of this match for the next gap.
                matchLength = match.length();
            }

            // Handles the text after the last match, or all of the content when nothing matched.
            int textStart = start + matchLength;
            if (textStart < content.length()) {
                String text = content.substring(textStart, content.length());
                if (text.contains(highlightTemp)) {
                    // If no exact hit came from earlier plain text, the piecewise ranges gathered
                    // so far are dropped, so this exact hit stands alone.
                    if (index < 0) {
                        ranges.clear();
                    }
                    int highlightStart =  text.indexOf(highlightTemp)+msgBuilder.length();
                    int highlightEnd = highlightStart+highlightTemp.length();
                    ranges.add(new int[]{highlightStart, highlightEnd});

                }else
                {
                    List<int[]> elist = findMatchRanges(text, highlightTemp);
                    if(elist != null && elist.size() > 0)
                    {
                        for(int[] range:elist)
                        {
                            if(range[0] > range[1]||range[0]< 0)
                                continue;
                            ranges.add(new int[]{range[0] + msgBuilder.length(), range[1] + msgBuilder.length()});
                        }
                    }
                }
                msgBuilder.append(text);
            }

            // Emoji are converted over the whole built text. Their spans plus the mention spans
            // form elist, so a cut never splits an emoji or a mention.
            spannableString = EmojiManager.getInstance(getContext()).getExpressionString(msgBuilder.toString(), true, true);

            List<int[]> elist = new ArrayList<int[]>();
            DynamicDrawableSpan[] spans = spannableString.getSpans(0, spannableString.length(), DynamicDrawableSpan.class);
            if (spans != null && spans.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    elist.add(new int[]{spannableString.getSpanStart(spans[i]), spannableString.getSpanEnd(spans[i])});
                }
            }

            elist.addAll(clist);

            int offset = 0;
            int subIndex = 0;
            for (int i = 0; i < ranges.size(); i++) {

                int[] range = ranges.get(i);

                if (range[0] <= range[1] && range[0] >= 0) {

                    if (i == 0) {
                        // The first valid range decides the cut, and later ranges reuse the same
                        // offset, -cut + 3. E.g. a cut at 20 gives an offset of -17, so a range
                        // [25, 28] is drawn at [8, 11].
                        subIndex = findMatchIndex(msgBuilder.toString(), "", elist, range[0]);
                        if (subIndex > 0) {
                            String highlightText = DOTS + msgBuilder.toString().substring(subIndex);
                            spannableString = EmojiManager.getInstance(getContext()).getExpressionString(highlightText, true, true);
                            offset = 0 - subIndex + DOTS.length();
                        }
                    }

                    // Ranges that fall outside the final text are skipped.
                    if (range[0] + offset >= 0 && range[1] + offset <= spannableString.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), range[0] + offset, range[1] + offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            for (int[] range : clist) {
                // Mentions get the second color. A mention ending at or before the cut point is
                // left out, and the others are shifted by the same offset.
                if (range[1] > subIndex && range[0] + offset >= 0 && range[1] + offset <= spannableString.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(0xFFF45B22), range[0] + offset, range[1] + offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableString;
        }

        // Empty or null content only has its emoji converted.
        spannableString = EmojiManager.getInstance(getContext()).getExpressionString(content, true, true);
        return spannableString;
    }

    /**
     * Returns highlight ranges within origin: one range for a direct case-insensitive match,
     * otherwise one per TextSpacingUtil piece found in order. A null origin or highlight gives an
     * empty list, which callers read as no match. E.g. "hello world" and "WOR" give [[6, 9]].
     */
    private static List<int[]> findMatchRanges(String origin, String highlightString) {
        List<int[]> range = new ArrayList<int[]>();

        String temp = "";

        if (origin != null) {
            temp = origin.toLowerCase();
        } else {
            return range;
        }

        if (highlightString != null) {

            String highlightTemp = highlightString.trim().toLowerCase();
            int start = temp.indexOf(highlightTemp);

            if (start >= 0) {
                range.add(new int[]{start, start + highlightTemp.length()});
            } else {

                int index = 0;
                String[] pinyins = TextSpacingUtil.insertSpaces(highlightString.trim().toLowerCase()).split(" ");
                if (pinyins != null) {
                    int len = pinyins.length;
                    for (int pos = 0; pos < len; pos++) {

                        int pinyinIndex = 0;
                        int size = range.size() - 1;
                        if (size > 0) {
                            pinyinIndex = range.get(size)[1];
                        }
                        String pinyin = pinyins[pos];
                        if (!" ".equals(pinyin)) {
                            // Each piece is searched from the end of the last recorded range, and
                            // the position found is converted back to a position in origin.
                            index = temp.substring(pinyinIndex).indexOf(pinyin) + pinyinIndex;
                            if(index >= 0)
                                range.add(new int[]{index, index + pinyin.length()});
                        }
                    }
                }
            }
        }

        return range;
    }

    /**
     * Shows prefix + origin with emoji converted and colors the given ranges, which are relative
     * to origin. The first valid range decides whether findMatchIndex cuts the text. After a cut
     * the text is rebuilt as prefix + "..." + tail, and every range shifts by the prefix length
     * plus -cut + 3. E.g. no prefix, range [30, 33] and a cut at 20 draw the span at [13, 16].
     */
    private void setHighlightedSpans(TextView tv, String origin, List<int[]> elist, String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        SpannableString spannableString;

        //原始字符串
        spannableString = EmojiManager.getInstance(getContext()).getExpressionString(prefix + origin, true, true);

        List<int[]> clist = new ArrayList<int[]>();

        // Emoji spans found here feed findMatchIndex, so the cut lands outside them.
        DynamicDrawableSpan[] spans = spannableString.getSpans(0, spannableString.length(), DynamicDrawableSpan.class);
        if (spans != null && spans.length > 0) {
            for (int i = 0; i < spans.length; i++) {

                clist.add(new int[]{spannableString.getSpanStart(spans[i]), spannableString.getSpanEnd(spans[i])});
            }
        }

        if (elist != null && !elist.isEmpty()) {
            //原始字符
            String originText = origin;
            int subIndex = 0;
            for (int i = 0; i < elist.size(); i++) {

                int[] range = elist.get(i);

                if (range[0] <= range[1] && range[0] >= 0) {

                    if (i == 0) {
                        int cutIndex = findMatchIndex(originText, prefix, clist, range[0]);
                        if (cutIndex > 0) {
                            originText = originText.substring(cutIndex);
                            subIndex = 0 - cutIndex + DOTS.length();
                            spannableString = EmojiManager.getInstance(getContext()).getExpressionString(prefix + DOTS + originText, true, true);
                        }
                    }
                    if (range[0] + prefix.length() + subIndex >= 0 && range[1] + prefix.length() + subIndex <= spannableString.length()) {
                        spannableString.setSpan(new ForegroundColorSpan(0xFF0A8AF2), range[0] + prefix.length() + subIndex, range[1] + prefix.length() + subIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // The prefix is colored last, over the final spannable, whether or not it was rebuilt.
        if (prefix != null && prefix.trim().length() > 0) {
            spannableString.setSpan(new ForegroundColorSpan(0xFFF45B22), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        tv.setText(spannableString);
    }

    /**
     * Picks what to show for a message by its type. Plain text is highlighted directly, and types
     * 1 to 4 show only their type label. Card and location messages show the label plus the
     * nickname or address, and expand messages are handled by expand type. Any other type leaves
     * the match line as it is.
     */
    private void setMsgContent(MessageSearchItem item) {
        YYMessage msg = item.message;
        int type = YYMessage.getMessageType(msg.content);

        switch (type) {
            case 0:
                setHighlightedMessage(matchView, msg.content, item.filterText, "");
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                matchView.setText(typeNames[type]);
                return;
            case 5:
                YYCardMessage cardMsg = (YYCardMessage) msg;
                // The label plus a space goes in as the prefix, so it gets the second color and
                // counts against the snippet budget.
                setHighlightedMessage(matchView, cardMsg.nickName, item.filterText, typeNames[type] + " ");
                break;
            case 6:
                YYLocationMessage locationMsg = (YYLocationMessage) msg;
                setHighlightedMessage(matchView, locationMsg.address, item.filterText, typeNames[type] + " ");
                break;
            case 8:
                YYExpandMessage emsg = (YYExpandMessage)msg;
                String content = emsg.getText();
                int emsgType = emsg.getExpandType();
                // Expand type 3 always goes through mention resolution; type 4 does so only when
                // its entity reports atSomeone greater than 0.
                if(emsgType == 3)
                {
                    matchView.setText(buildHighlightedText(content,item.filterText));
                }
                else if(emsgType == 4)
                {
                    if(((YYExpandMessageEntityTex)emsg.getEntity()).atSomeone > 0)
                        matchView.setText(buildHighlightedText(content,item.filterText));
                    else
                        setHighlightedMessage(matchView, content, item.filterText, "");
                }
                else if(emsgType == 2)
                {
                    // Type 2 tries the message text first, then each item title, and shows the
                    // first title that matches. With no hit at all, the text goes through the
                    // normal snippet path.
                    List<int[]> elist = findMatchRanges(content,item.filterText);
                    if(elist != null && !elist.isEmpty()){ // 1.匹配content
                        setHighlightedSpans(matchView, content, elist, "");
                    }
                    else
                    {
                        YYExpandMessageEntityMulImgTex mulImgTex = (YYExpandMessageEntityMulImgTex)emsg.getEntity();
                        List<YYExpandMessageEntityMulImgTex.EntityItem> emulist = mulImgTex.items;
                        boolean matched = false;
                        if(emulist != null)
                        {
                            for(YYExpandMessageEntityMulImgTex.EntityItem emulp:emulist) // 2.item
                            {
                                elist = findMatchRanges(emulp.title,item.filterText);
                                if(elist != null && !elist.isEmpty())
                                {
                                    setHighlightedSpans(matchView, emulp.title, elist, "");
                                    matched = true;
                                    break;
                                }
                            }
                        }

                        if(matched == false) // 不匹配的情况
                        {
                            setHighlightedMessage(matchView, content, item.filterText, "");
                        }

                    }

                }
                else if(emsgType == 1)
                {
                    // Type 1 tries the text, then the resume, then the normal snippet path.
                    List<int[]> elist = findMatchRanges(content,item.filterText);
                    if(elist != null && !elist.isEmpty()){ // 1.匹配content
                        setHighlightedSpans(matchView, content, elist, "");
                    }
                    else
                    {
                        YYExpandMessageEntitySigImgTex sigImgTex = (YYExpandMessageEntitySigImgTex)emsg.getEntity();
                        String resume = sigImgTex.resume;
                        elist = findMatchRanges(resume,item.filterText);
                        if(elist != null && !elist.isEmpty()) // 2.匹配简介
                        {
                            setHighlightedSpans(matchView, resume, elist, "");
                        }
                        else
                        {
                            setHighlightedMessage(matchView, content, item.filterText, "");
                        }
                    }
                }
                else if (emsgType == 8)
                {
                    YYExpandMessageEntityLocation location= (YYExpandMessageEntityLocation)emsg.getEntity();
                    // Expand type 8 shows formattedAddress with the same location label as message
                    // type 6.
                    setHighlightedMessage(matchView, location.formattedAddress, item.filterText, typeNames[6] + " ");
                }
                else
                {
                    setHighlightedMessage(matchView, content, item.filterText, "");
                }
                break;
            default:
                break;
        }

    }

    /**
     * Binds a call-history item: title, avatar, a call-status icon with an end message on the
     * content line, and the time of the last call. The search highlight is then chosen by
     * searchType, in the same way memberCount chooses it in setContactDataItem.
     */
    public void setCallItemData(GroupItemData data) {
        this.data = data;
        avatarView.setVisibility(View.VISIBLE);
        groupAvatarView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);

        final ContactSearchItem item = (ContactSearchItem) data;
        avatarView.setTag(R.string.talriria_app_name, 0);
        // The identity tag is createTime, remark and uid joined as a string; e.g. 12, "555" and 7
        // give "125557".
        avatarView.setTag(R.layout.talriria_layout_search_item_data, item.createTime + item.remark + item.uid);

        String namePrefix = AvatarLoader.getDisplayName(getContext(), item.contact);
        String name = AvatarLoader.getNicknameSuffix(item.contact);
        // The contact still has no name: pull its info from the server and rebind when it arrives
        if (listContext.isIdle() && 
                item.chatType != 0 && item.uid != 0 && 
                item.typeFlags == 2 && 
                AppContext.get().getString(R.string.talriria_no_name).equalsIgnoreCase(namePrefix)) {
            // A successful pull that includes this uid rebinds the row from data, which by then
            // may hold another item. Failures are ignored, and an unbound service is only logged.
            final int uid = item.uid;
            try 
            {
                ContactInfoPuller.getInstance(getContext()).pullUsersByUids(new int[]{uid}, new ContactInfoPuller.PullCallback() {
                    
                    @Override
                    public void onPullFailed() {
                    }
                    
                    @Override
                    public void onPullDone(HashMap<Integer, ContactInfoStruct> contactInfos) {
                        if(contactInfos.keySet().contains(uid)) {
                            setCallItemData(SearchItemDataView.this.data);
                        }
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // The full title is the display name followed by the nickname suffix.
        name = namePrefix + name;
        // No uid and no usable contact id (0 or -1) means a stranger, and only the stranger icon
        // is set.
        if (item.uid == 0 && (item.createTime == 0 || item.createTime == -1)) {
            avatarView.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
        } else {
            titleView.setText(name);
            // While scrolling only cheap sources are used: the label URL or a default avatar for
            // users with a uid, otherwise the cached phone-book photo found by createTime. When
            // the list is idle, AvatarLoader does the full load.
            if (!listContext.isIdle()) {
                if (item.uid != 0) {
                    if (AvatarChecker.isValidUrl(item.label)) {
                        avatarView.setImageUrl(item.label);
                    } else {
                        avatarView.setAvatarImage(null, item.tag);
                    }

                    // Same expiry rule as for contacts: extraFlags is compared with the current
                    // time in seconds.
                    if (item.isBlocked && item.extraFlags > System.currentTimeMillis()/1000) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }

                } else {
                    if (item.createTime != 0 && item.createTime != -1) {
                        long contactId = item.createTime;
                        BitmapDrawable bd = ContactManager.getInstance().getCachedDrawable(contactId);
                        if (bd != null) {
                            avatarView.setImageDrawable(bd);
                        } else {
                        	avatarView.setAvatarImage(null, item.tag);
                        }
                    } else {
                        avatarView.setAvatarImage(null, item.tag);
                    }

                }
            } else  {
                // remark is passed as the load tag, and both callbacks apply their result only
                // while that tag still equals this item's remark.
                AvatarLoader.getInstance().loadAvatar(getContext(), item.contact, avatarView.getColorIndex(), new AvatarLoader.AvatarCallback() {
                    
                    @Override
                    public void onAvatarLoaded(Bitmap avatar, Object tag) {
                        String mPhoneNum = (item != null && item.remark != null) ? item.remark : null;
                        String phoneNum = (String)tag;
                        if (avatarView != null && phoneNum != null && phoneNum.equals(mPhoneNum)) {
                            avatarView.setImageBitmap(avatar);
                        }
                    }
                    
                    @Override
                    public void onAvatarUrlLoaded(String avaterUrl, String key, Object tag) {
                        String mPhoneNum = (item != null && item.remark != null) ? item.remark : null;
                        String phoneNum = (String)tag;
                        if (avatarView != null && phoneNum != null && phoneNum.equals(mPhoneNum)) {
                            avatarView.setAvatarImage(avaterUrl, key);
                        }
                    }
                }, item.remark);
            }

        }

        // statusFlags 0 counts as read. Together with typeFlags, unreadCount and duration, this
        // picks the icon and the end message.
        boolean isRead = item.statusFlags == 0;

        int resId = CallStatusUtil.getCallIconRes(item.typeFlags, item.unreadCount, isRead, item.duration);
        Drawable icon = getContext().getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        contentView.setCompoundDrawables(icon, null, null, null);

        String text = CallStatusUtil.getCallEndMessage(getContext(), item.unreadCount, item.duration, item.typeFlags, isRead);
       
        String flowText = null;
        // Names are used as they stand: muteFlag holds item.topFlag and decides whether traffic is
        // shown, while topFlag holds item.muteFlag, the amount divided below.
        int  muteFlag=item.topFlag;
    	long topFlag=item.muteFlag;
        if(muteFlag == 2 || muteFlag == 3){
        	String trafficLabel = "  " + AppContext.get().getString(R.string.talriria_network_traffic);
        	
        	//计算流量
        	BigDecimal b = new BigDecimal(topFlag);
        	BigDecimal divisor = new BigDecimal(1024*1024);
        	// The amount is divided by 1024*1024 to two decimals, rounding up; a result above 1.0
        	// shows as MB, otherwise it is divided by 1024 for KB. E.g. 3145728 gives "3.0MB".
        	// 512000 gives 0.49, which is not above 1, so it shows "500.0KB". Exactly 1048576
        	// gives 1.0 and shows "1024.0KB".
        	float f = b.divide(divisor, 2, BigDecimal.ROUND_UP).floatValue();
        	if(f > 1.0F)
        		flowText = trafficLabel + f + "MB";
        	else{
        		divisor = new BigDecimal(1024);
        		f = b.divide(divisor, 2, BigDecimal.ROUND_UP).floatValue();
        		flowText = trafficLabel + f + "KB";
        	}
        }
        // Traffic is appended only for calls with a positive duration.
        if(item.duration > 0 && flowText != null){
        	text += flowText;
        }
        contentView.setText(text);
        timeView.setText(TimeFormatUtil.formatConversationTime(getContext(), item.lastMessageTime));

        // The title is set again from the display name alone; the branches below may replace it
        // with a highlighted version.
        String displayName = AvatarLoader.getDisplayName(getContext(), item.contact);
        titleView.setText(displayName);
                
        // This test is case-sensitive. A direct hit in the title wins; otherwise searchType says
        // which field matched.
        if(displayName.indexOf(item.filterText)>=0){
        	setHighlightedText(titleView, displayName, item.filterText);
        }else if(item.searchType == 2){
        	if(displayName.equals(item.nickname)){
        		setHighlightedText(titleView, item.nickname, item.filterText);
        	}else{
	            String prefix = AppContext.get().getString(R.string.talriria_search_contact_name);
	            setHighlightedTextWithPrefix(matchView, item.nickname, item.filterText, prefix);
        	}
        }else if(item.searchType == 6){
    		int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), item.nickname, item.filterText);
        	if(displayName.equals(item.nickname)){
	            setHighlightRange(titleView, item.nickname, pinyinRange[0], pinyinRange[1]);
        	}else{
        		matchView.setVisibility(View.VISIBLE);
        		String contactName = AppContext.get().getString(R.string.talriria_search_contact_name);
                int offset = contactName.length();
                setHighlightRange(matchView, contactName + item.nickname, pinyinRange[0]+offset, pinyinRange[1]+offset);
        	}
        }else if(item.searchType == 9){
    		// Kinds 9, 10 and 8 search the uppercased filter text in avatarUrl, displayName or
    		// pinyin, and use that position on the text shown. In the title, a miss (-1) leaves
    		// the text uncolored.
    		int bayyid = item.avatarUrl.indexOf(item.filterText.toUpperCase());
    		int eayyid = item.filterText.length() + bayyid;
    		if(displayName.equals(item.nickname)){
	            setHighlightRange(titleView, item.nickname, bayyid, eayyid);
        	}else{
        		matchView.setVisibility(View.VISIBLE);
        		String contactName = AppContext.get().getString(R.string.talriria_search_contact_name);
                int offset = contactName.length();
                setHighlightRange(matchView, contactName + item.nickname, bayyid +offset, eayyid + offset);
        	}
        }else if(item.searchType == 3){
        	if(displayName.equals(item.alias)){
        		setHighlightedText(titleView, item.alias, item.filterText);
        	}else{
        		matchView.setVisibility(View.VISIBLE);
	            String prefix = AppContext.get().getString(R.string.talriria_search_nick_name);
	            setHighlightedTextWithPrefix(matchView, item.alias, item.filterText, prefix);
        	}
        }else if(item.searchType == 7){
    		int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), item.alias, item.filterText);
        	if(displayName.equals(item.alias)){
	            setHighlightRange(titleView, item.alias, pinyinRange[0], pinyinRange[1]);
        	}else{
        		matchView.setVisibility(View.VISIBLE);
        		String nickName = AppContext.get().getString(R.string.talriria_search_nick_name);
                int offset = nickName.length();
                setHighlightRange(matchView, nickName + item.alias, pinyinRange[0]+offset, pinyinRange[1]+offset);
        	}
        }else if(item.searchType == 10){
    		int bayyid = item.displayName.indexOf(item.filterText.toUpperCase());
    		int eayyid = item.filterText.length() + bayyid;
    		if(displayName.equals(item.alias)){
	            setHighlightRange(titleView, item.alias, bayyid, eayyid);
        	}else{
        		matchView.setVisibility(View.VISIBLE);
        		String nickName = AppContext.get().getString(R.string.talriria_search_nick_name);
                int offset = nickName.length();
                setHighlightRange(matchView, nickName + item.alias, bayyid +offset, eayyid + offset);
        	}
        }else if(item.searchType == 1){
        	// Kinds 1 and 5 highlight firstLetter, directly or by pinyin range.
        	setHighlightedText(titleView, item.firstLetter, item.filterText);
        } else if(item.searchType == 5){
            int[] pinyinRange = PinyinUtils.findPinyinRange(getContext(), item.firstLetter, item.filterText);
            setHighlightRange(titleView, item.firstLetter, pinyinRange[0], pinyinRange[1]);
        }else if(item.searchType == 8){
            int bayyid = item.pinyin.indexOf(item.filterText.toUpperCase());
    		int eayyid = item.filterText.length() + bayyid;
    		setHighlightRange(titleView, item.firstLetter, bayyid, eayyid);
        }else if(item.searchType == 4){
        	// Kinds 4 and 15 to 18 show a labelled field on the match line;
        	// setHighlightedTextWithPrefix offsets the range by the label.
        	matchView.setVisibility(View.VISIBLE);
            String prefix = AppContext.get().getString(R.string.talriria_search_huanju_id);
            setHighlightedTextWithPrefix(matchView, item.phone, item.filterText, prefix);
        }else if(item.searchType == 15){
        	matchView.setVisibility(View.VISIBLE);
            String prefix = AppContext.get().getString(R.string.talriria_search_company);
            setHighlightedTextWithPrefix(matchView, item.email, item.filterText, prefix);
        }else if(item.searchType == 16){
        	matchView.setVisibility(View.VISIBLE);
        	String prefix = AppContext.get().getString(R.string.talriria_search_company);
            setHighlightedTextWithPrefix(matchView, item.sourceTag, item.filterText, prefix);
        }else if(item.searchType == 17){
        	matchView.setVisibility(View.VISIBLE);
        	String prefix = AppContext.get().getString(R.string.talriria_search_title);
            setHighlightedTextWithPrefix(matchView, item.region, item.filterText, prefix);
        }else if(item.searchType == 18){
        	matchView.setVisibility(View.VISIBLE);
        	String prefix = AppContext.get().getString(R.string.talriria_search_title);
            setHighlightedTextWithPrefix(matchView, item.sourceExtra, item.filterText, prefix);
        }else if(item.searchType == 14 || item.searchType == 19){
        	String prefix = AppContext.get().getString(R.string.talriria_search_phone);
            setHighlightedTextWithPrefix(matchView, item.remark, item.filterText, prefix);
        }
    }

}
