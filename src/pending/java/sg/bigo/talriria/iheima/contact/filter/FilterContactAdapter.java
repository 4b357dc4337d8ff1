/*
 * Backs a contact search list: a CursorAdapter turns each cursor row into a ContactRow and draws
 * it through a ViewHolder that shows an avatar, a name line, a second text line and an indicator
 * icon. The row's matchMode column decides which string locates the keyword and which displayed
 * text gets the highlight. Contact-cache and profile-fetch callbacks redraw the list at once when
 * filterMode is 0, and otherwise only set needsRefresh. In mode 0 avatars load asynchronously, and
 * each result is applied only if the view still shows the same phone number. The keyword field
 * must be non-null before any row that takes a highlighting branch is bound.
 */
package sg.bigo.talriria.iheima.contact.filter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import androidx.cursoradapter.widget.CursorAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.AvatarUrlUtil;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.util.AvatarLoader$1;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactProfile;
import sg.bigo.xhalolib.iheima.contacts.a.ContactCache;
import sg.bigo.xhalolib.iheima.contacts.a.ContactInfoCache;
import sg.bigo.xhalolib.iheima.contacts.a.ContactChangeNotifier;
import sg.bigo.xhalolib.iheima.content.ContactQuery;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.ContactProfileFetcher;
import sg.bigo.xhalolib.iheima.util.CharacterUtil;

/**
 * Registered as both a contact-cache listener and a profile-fetch listener; cache callbacks either
 * redraw or mark needsRefresh depending on filterMode.
 */
public final class FilterContactAdapter extends CursorAdapter implements ContactChangeNotifier.ContactCacheListener,
        ContactProfileFetcher.Listener {

    /**
     * One shared span with a fixed ARGB color is attached to every highlighted SpannableString in
     * the list.
     */
    private static ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xff0a8af2);

    /**
     * 正在请求联系人详情的uid集合，避免重复请求
     */
    private Set<Integer> pendingRequests = new HashSet<Integer>();

    /**
     * Search text that bindName and bindPhone locate with indexOf; it is read at bind time, so
     * rows bound after it changes use the new value.
     */
    String keyword;
    /**
     * Zero means callbacks redraw immediately and avatars go through AvatarLoader; any other value
     * defers redraws to needsRefresh and binds avatars from row data and ContactCache.
     */
    int filterMode = 0;
    /**
     * Set when a cache or avatar change arrives while filterMode is nonzero, and cleared when a
     * change is applied immediately; within this class it is only written.
     */
    boolean needsRefresh = false;

    /**
     * Kept apart from the inherited mContext; bindAvatar passes this one to AvatarLoader.
     */
    private Context context;

    /**
     * Starts with no cursor and auto-requery off, so the list stays empty until a cursor is handed
     * to the adapter.
     */
    public FilterContactAdapter(Context context) {
        super(context, null, false);

        this.context = context;
    }

    /**
     * The row position is the id, so ids come from no cursor column and shift whenever the result
     * set changes.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Any update triggers a full redraw in mode 0; the map contents are never read.
     */
    @Override
    public final void onContactsUpdated(HashMap<Integer, ContactInfoStruct> infos) {
        if (filterMode == 0) {
            needsRefresh = false;
            notifyDataSetChanged();
        } else {
            needsRefresh = true;
        }
    }

    /**
     * 联系人头像变动回调
     */
    @Override
    public final void onAvatarChanged(long uid, BitmapDrawable bm) {
        // Same rule as onContactsUpdated: the uid and drawable are ignored and every visible row
        // is rebound.
        if (filterMode == 0) {
            needsRefresh = false;
            notifyDataSetChanged();
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public final void onFetchFailed() {}

    /**
     * 创建view
     */
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the root's layout params are left for the list to assign.
        View v = View.inflate(parent.getContext(), R.layout.talriria_item_contact_for_filter, null);

        ViewHolder vh = new ViewHolder();

        vh.avatar = (YYAvatar) v.findViewById(R.id.iv_avatar);
        vh.nameView = (TextView) v.findViewById(R.id.tv_name);
        vh.phoneView = (TextView) v.findViewById(R.id.tv_phone);
        vh.indicator = (ImageView) v.findViewById(R.id.iv_indicator);

        // The holder is stored as the tag so bindView reuses the looked-up child views when the
        // list recycles this row view.
        v.setTag(vh);
        return v;
    }

    /**
     * 填充view内容
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ViewHolder vh = (ViewHolder) view.getTag();

        // Values are copied out here because the cursor moves on to other rows after bindView
        // returns.
        ContactRow cr = new ContactRow(cursor);
        // The position picks one of four avatar background colors, cycling down the list; row 6
        // gets 6 % 4 = 2.
        int pos = cursor.getPosition();

        // 重置图标状态
        vh.indicator.setVisibility(View.GONE);

        // 更换背景色
        vh.avatar.colorIndex = pos % 4;

        // Replacing the holder's row lets async avatar callbacks for the previous contact see that
        // the view has moved on.
        vh.row = cr;
        // Rows with flag 1 show the indicator only when ContactCache maps the phone to a nonzero
        // uid; all other rows always show it.
        if (cr.registeredFlag == 1) {
            int uid = ContactCache.getInstance().getUidByPhone(cr.phoneNumber);

            // Zero means no uid is known for this phone number.
            if (uid == 0) {
                vh.indicator.setVisibility(View.GONE);
            } else {
                vh.indicator.setVisibility(View.VISIBLE);
                // 联系人信息还未入缓存
                if (ContactQuery.getCachedContact(mContext, uid) == null) {
                    // The uid is added before the fetch starts, so rows bound while the request is
                    // in flight do not send it again. If the fetch throws, the uid is removed so a
                    // later bind can request it again.
                    if (!pendingRequests.contains(uid)) {
                        pendingRequests.add(uid);
                        try {
                            ContactProfileFetcher.getInstance(mContext).fetch(new int[] { uid }, FilterContactAdapter.this);
                        } catch (YYServiceUnboundException e) {
                            pendingRequests.remove(uid);
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Avatar, name and phone binding is the same in both branches; only the indicator
            // logic differs.
            vh.bindAvatar(FilterContactAdapter.this);
            vh.bindName(vh.nameView, cr);
            vh.bindPhone(vh.phoneView, cr);
        } else {
            vh.indicator.setVisibility(View.VISIBLE);

            vh.bindAvatar(FilterContactAdapter.this);
            vh.bindName(vh.nameView, cr);
            vh.bindPhone(vh.phoneView, cr);
        }
    }

    /**
     * Inner, non-static holder, so it reads the adapter's keyword, filterMode, context, mContext
     * and highlightSpan directly; one exists per inflated row view and is rebound when the view is
     * recycled.
     */
    final class ViewHolder {

        YYAvatar avatar;

        TextView nameView;

        /**
         * 手机号或昵称（如果是xhalo注册用户）
         */
        TextView phoneView;

        /**
         * 是xhalo注册用户指示图标
         */
        ImageView indicator;

        /**
         * The row last bound to this view; callbacks read it when they fire to check whether the
         * view still shows the same contact.
         */
        ContactRow row;

        /**
         * In mode 0, rows with no stored contact id (0 or -1) and contactType 0 load by phone
         * number via ContactInfoCache; other rows go through loadAvatar with the row's id, type,
         * url and seed. In other modes the avatar comes from the row's URL, then ContactCache,
         * then a phone-number lookup.
         */
        final void bindAvatar(FilterContactAdapter adapter) {
            boolean flag = adapter.filterMode == 0;

            if (flag) {
                if (row != null) {
                    if ((row.contactId == 0 || row.contactId == -1) && row.contactType == 0) {
                        AvatarLoader loader = AvatarLoader.getInstance();
                        final String phone = row.phoneNumber;
                        int colorIndex = avatar.getColorIndex();
                        // Results are applied only when the cookie string equals the phone number
                        // of the row bound now, so a recycled view that shows another contact
                        // ignores a late result.
                        AvatarLoader.AvatarLoadListener listener = new AvatarLoader.AvatarLoadListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bm, Object cookie) {
                                String phoneObj = null;

                                if (row != null && row.phoneNumber != null) phoneObj = row.phoneNumber;

                                String phone = (String) cookie;
                                if (null != avatar && phone != null && phone.equals(phoneObj)) {
                                    avatar.setImageBitmap(bm);
                                }
                            }

                            @Override
                            public void onAvatarUrlLoaded(final String smallUrl, final String avatarDefault, Object cookie) {
                                String phoneObj = null;
                                if (row != null && row.phoneNumber != null)
                                    phoneObj = row.phoneNumber;

                                String phone = (String) cookie;
                                if (null != avatar && phone != null && phone.equals(phoneObj))
                                    avatar.setAvatar(smallUrl, avatarDefault);
                            }
                        };
                        // A cached profile supplies the contact id directly; otherwise the profile
                        // is loaded first and AvatarLoader$1 is handed the loader, context, phone,
                        // color index and listener.
                        ContactProfile profile = ContactInfoCache.getInstance().getProfile(phone);
                        if (profile == null) {
                            ContactInfoCache.getInstance().loadProfile(phone,
                                    new AvatarLoader$1(loader, context, phone, colorIndex, listener));
                        } else {
                            loader.loadContactAvatar(context, profile.contactId, phone, colorIndex, listener);
                        }
                    } else {
                        long contactId = row.contactId;
                        AvatarLoader.getInstance().loadAvatar(context, contactId, row.contactType, row.avatarUrl, row.avatarSeed,
                                avatar.getColorIndex(), new AvatarLoader.AvatarLoadListener() {
                                    // Same stale-result check as in the phone-number branch above.
                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Object cookie) {
                                        String phoneObj = null;

                                        if (row != null && row.phoneNumber != null)
                                            phoneObj = row.phoneNumber;

                                        String phone = (String) cookie;
                                        if (null != avatar && phone != null && phone.equals(phoneObj)) {
                                            avatar.setImageBitmap(bitmap);
                                        }
                                    }

                                    @Override
                                    public void onAvatarUrlLoaded(final String smallUrl, final String avatarDefault, Object cookie) {
                                        String phoneObj = null;
                                        if (row != null && row.phoneNumber != null)
                                            phoneObj = row.phoneNumber;

                                        String phone = (String) cookie;
                                        if (null != avatar && phone != null && phone.equals(phoneObj))
                                            avatar.setAvatar(smallUrl, avatarDefault);
                                    }
                                }, row.phoneNumber);
                    }
                }
            } else {
                // A row with nonzero type and its own avatar value uses it directly: a value that
                // is an image URL is loaded as an image, and any other string goes to setAvatar
                // with the seed.
                if (row.contactType != 0 && !TextUtils.isEmpty(row.avatarUrl)) {
                    if (AvatarUrlUtil.isImageUrl(row.avatarUrl)) {
                        avatar.setImageUrl(row.avatarUrl);
                    } else {
                        avatar.setAvatar(row.avatarUrl, row.avatarSeed);
                    }
                } else if (row.contactId != 0l && row.contactId != -1) {
                    // Rows with a stored contact id use the avatar ContactCache holds for that id.
                    bindAvatarFromCache(row.contactId);
                } else {// 未储存在联系人数据库中的contact
                    // Captured so the callback can tell whether the view still shows the phone
                    // number the lookup was started for.
                    final String lookupPhone = row.phoneNumber;
                    // The lookup runs asynchronously; until it answers, the default avatar set
                    // just below stays visible.
                    AvatarLoader.getInstance().new NameLookup(row.phoneNumber, new AvatarLoader.NameCallback() {

                        @Override
                        public void onResult(long uid, String name) {
                            // A nonzero uid whose returned name equals the current row's phone
                            // swaps in the cached avatar for that uid; otherwise the default is
                            // reapplied, but only while the view still shows the looked-up phone.
                            if (uid != 0 && name != null && row != null && name.equals(row.phoneNumber)) {
                                bindAvatarFromCache(uid);
                            } else if (row != null && TextUtils.equals(lookupPhone, row.phoneNumber)) {
                                setDefaultAvatar();
                            }
                        }

                    }).execute(new String[0]);

                    setDefaultAvatar();
                }

            }
        }

        final void bindAvatarFromCache(final long uid) {
            // Falls back to a seed-generated avatar when the cache has no drawable for this id.
            BitmapDrawable avatar = ContactCache.getInstance().getAvatar(uid);

            if (avatar != null) {
                this.avatar.setImageDrawable(avatar);
            } else {
                this.avatar.setAvatar(null, row.avatarSeed);
            }
        }

        final void setDefaultAvatar() {
            // contactType 0 gets the fixed stranger icon; other types get the seed-based avatar.
            if (row.contactType == 0) {
                avatar.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
            } else {
                avatar.setAvatar(null, row.avatarSeed);
            }
        }

        /**
         * matchMode picks the source string that locates the keyword and the display string that
         * gets highlighted: 0 is fullName into highlightSource, 1 is secondaryKey into
         * secondaryText, 2 is alias into displayName, and 3 to 5 map initial-letter matches
         * through word starts. Any other mode shows the formatted display name without a
         * highlight.
         */
        final void bindName(TextView view, ContactRow row) {
            if (row.matchMode == 0) {
                int start = row.fullName.indexOf(keyword);

                if (row.highlightSource != null) {
                    SpannableString spannable = new SpannableString(row.highlightSource);

                    // The span is set only when it fits inside the display text, because setSpan
                    // throws for a range past the end; keyword "an" found at index 3 needs a text
                    // of at least 5 characters.
                    if (start >= 0 && (start + keyword.length() <= spannable.length())) {
                        spannable.setSpan(highlightSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    view.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else if (row.matchMode == 1) {
                int start = row.secondaryKey.indexOf(keyword);

                if (row.secondaryText != null) {
                    SpannableString spannable = new SpannableString(row.secondaryText);

                    if (start >= 0 && (start + keyword.length() <= spannable.length())) {
                        spannable.setSpan(highlightSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    view.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else if (row.matchMode == 2) {
                int start = row.alias.indexOf(keyword);

                if (row.displayName != null) {
                    SpannableString spannable = new SpannableString(row.displayName);

                    if (start >= 0 && (start + keyword.length() <= spannable.length())) {
                        spannable.setSpan(highlightSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    view.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else if (row.matchMode == 3) {
                // Finds the keyword in the initials and moves initialStart to the index just past
                // the match.
                int initialStart = row.initials.indexOf(keyword);
                initialStart += keyword.length();
                int offset = 0;
                int match = 0;

                // Walks the first initialStart characters of pinyin, counting word-start
                // characters before the match as offset and those inside it as match. With
                // initials "zsf" and keyword "sf", indexOf gives 1 and initialStart becomes 3; if
                // pinyin indices 0, 1 and 2 are all word starts, offset is 1 and match is 2, so
                // the span runs from 1 to 3 in highlightSource.
                for (int i = 0; i < initialStart && row.pinyin != null; i++) {
                    char c = row.pinyin.charAt(i);
                    if (CharacterUtil.isWordStart(c) != false) {
                        if (i < initialStart - keyword.length()) {
                            offset++;
                        } else {
                            match++;
                        }
                    }
                }

                if (row.highlightSource != null) {
                    SpannableString spannable = new SpannableString(row.highlightSource);

                    // The length check keeps the computed span inside highlightSource.
                    if (offset >= 0 && (offset + match <= spannable.length())) {
                        spannable.setSpan(highlightSpan, offset, offset + match, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    view.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else if (row.matchMode == 4) {
                int offset = 0;
                int match = 0;

                // When either source is missing, offset and match stay 0 and setSpan gets an empty
                // 0-to-0 range.
                if (row.secondarySource != null && row.tertiarySource != null) {
                    // Same counting as mode 3, with secondarySource as the initials and
                    // tertiarySource as the characters checked for word starts; the result
                    // highlights secondaryText.
                    int initialStart = row.secondarySource.indexOf(keyword);
                    initialStart += keyword.length();

                    for (int i = 0; i < initialStart; i++) {
                        char c = row.tertiarySource.charAt(i);
                        if (CharacterUtil.isWordStart(c) != false) {
                            if (i < initialStart - keyword.length()) {
                                offset++;
                            } else {
                                match++;
                            }
                        }
                    }
                }

                if (row.secondaryText != null) {
                    SpannableString spannable = new SpannableString(row.secondaryText);

                    if (offset >= 0 && (offset + match <= spannable.length())) {
                        spannable.setSpan(highlightSpan, offset, offset + match, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    view.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else if (row.matchMode == 5) {
                // Same counting again, with sortName as the initials and pinyinName for word
                // starts, highlighting displayName.
                int start = row.sortName.indexOf(keyword);
                start += keyword.length();

                int offset = 0;
                int match = 0;

                for (int i = 0; i < start; i++) {
                    char c = row.pinyinName.charAt(i);
                    if (CharacterUtil.isWordStart(c) != false) {
                        if (i < start - keyword.length()) {
                            offset++;
                        } else {
                            match++;
                        }
                    }
                }

                if (row.displayName != null) {
                    SpannableString spannable = new SpannableString(row.displayName);

                    if (offset >= 0 && (offset + match <= spannable.length())) {
                        spannable.setSpan(highlightSpan, offset, offset + match, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    view.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            } else {
                // Modes 6 and 7 end up here, since their highlight goes on the phone line instead.
                view.setText(AvatarLoader.formatDisplayName(mContext, row.displayName));
            }
        }

        // 显示：昵称，手机号，搜索手机号 三种模式
        final void bindPhone(TextView view, ContactRow row) {
            // Mode 6 highlights the keyword inside name and mode 7 inside phoneNumber; every other
            // mode shows name only under the conditions below, without a highlight.
            if (row.matchMode == 6) {
                String phoneNumber = row.name;
                int start = phoneNumber.indexOf(keyword);

                SpannableString spannable = new SpannableString(phoneNumber);

                if (start >= 0 && (start + keyword.length() <= spannable.length())) {
                    spannable.setSpan(highlightSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                view.setText(spannable, TextView.BufferType.SPANNABLE);
            } else if (row.matchMode == 7) {
                String phoneNumber = row.phoneNumber;
                int start = phoneNumber.indexOf(keyword);

                SpannableString spannable = new SpannableString(phoneNumber);

                if (start >= 0 && (start + keyword.length() <= spannable.length())) {
                    spannable.setSpan(highlightSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                view.setText(spannable, TextView.BufferType.SPANNABLE);
            } else {
                // For rows with flag 0, name is shown when ContactCache returns a non-empty name
                // for it, or when getContactInfo for the row's contactType returns a friend;
                // otherwise the line is blanked.
                if (row.registeredFlag == 0) {
                    String alias = ContactCache.getInstance().getNameByPhone(row.name);

                    if (!TextUtils.isEmpty(alias)) {
                        view.setText(row.name);
                    } else {
                        if (row.contactType != 0) {
                            ContactInfoStruct info = ContactQuery.getContactInfo(mContext, row.contactType);
                            if (info != null && info.isFriend()) {
                                view.setText(row.name);

                                return;
                            }
                        }

                        // Cleared explicitly because the view may still hold text from the row it
                        // showed before being recycled.
                        view.setText("");
                    }
                } else {
                    view.setText(row.name);
                }
            }
        }
    }

    /**
     * Snapshot of one cursor row; the fields are public and filled by the constructor from fixed
     * column indexes.
     */
    public static final class ContactRow {

        public int contactType = -1;

        public long contactId = -1;

        public String phoneNumber;

        public String displayName;

        public String name;

        public String alias;

        public String sortName;

        public String fullName;

        public String initials;

        public String highlightSource;

        public String secondarySource;

        public String secondaryKey;

        public String pinyinName;

        public String pinyin;

        public String tertiarySource;

        public String secondaryText;

        /**
         * Value 1 makes bindView look up a uid by phone and decide the indicator from it.
         */
        public int registeredFlag;

        /**
         * 头像url
         */
        public String avatarUrl;

        /**
         * 头像缺省值
         */
        public String avatarSeed;

        /**
         * 匹配模式
         */
        public int matchMode;

        /**
         * Reads columns 1 to 20 by position, so the query's projection must keep exactly this
         * order; column 0 is not read.
         */
        public ContactRow(Cursor cursor) {
            contactId = cursor.getLong(1);
            contactType = cursor.getInt(2);

            displayName = cursor.getString(3);
            pinyinName = cursor.getString(4);
            sortName = cursor.getString(5);

            alias = cursor.getString(6);
            name = cursor.getString(7);
            phoneNumber = cursor.getString(8);
            highlightSource = cursor.getString(9);

            pinyin = cursor.getString(10);

            initials = cursor.getString(11);

            fullName = cursor.getString(12);
            registeredFlag = cursor.getInt(13);

            avatarUrl = cursor.getString(14);
            avatarSeed = cursor.getString(15);

            secondaryText = cursor.getString(16);
            secondarySource = cursor.getString(17);
            secondaryKey = cursor.getString(18);
            tertiarySource = cursor.getString(19);

            // Selects the highlight branch: values 0 to 5 highlight the name line, and 6 and 7
            // highlight the phone line.
            matchMode = cursor.getInt(20);
        }
    }
}
