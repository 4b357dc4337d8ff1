/*
 * Turns a cursor of contact search rows into list item views, where the type code in column 12
 * tells section header rows from contact rows. bindView reads each row into a ContactItem, resets
 * the recycled view, then fills in the name, avatar and VIP flag according to the type. Header
 * rows look one row ahead and show only when a contact row follows. Avatars come from
 * ContactManager's photo cache or from a ContactInfoPuller request. The photo, pull and
 * data-change callbacks only call notifyDataSetChanged while isIdle(), and pendingUids is shared
 * across binds so each uid is pulled at most once.
 */
package sg.bigo.talriria.iheima.contact.search;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.AvatarUtil;
import sg.bigo.talriria.iheima.widget.listview.BaseCursorListAdapter;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactStructFactory;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

public final class
        SearchContactAdapter
        extends BaseCursorListAdapter
        implements SectionIndexer,
                   ContactPhotoLoader.ContactPhotoListener,
                   ContactInfoPuller.PullCallback {

    /**
     * Holds the child views of one item view; it is stored as the view's tag so later binds skip
     * the findViewById lookups.
     */
    class ViewHolder {

        public YYAvatar avatar;
        public ImageView iconView;
        public TextView nameView;
        public TextView sectionView;
        public ViewGroup layout;

        public void bindViews(View convertView) {
            layout = (ViewGroup) convertView.findViewById(R.id.rl_contact);
            avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            sectionView = (TextView) convertView.findViewById(R.id.tv_contact_section);
        }

        public void hideViews() {
            sectionView.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        }

        /**
         * Tries the in-memory cached photo first and starts a photo load, with this adapter as
         * listener, only while the list is idle, so scrolling starts no loads. Returns true when a
         * bitmap was set. Otherwise it passes its second argument unchanged as the second argument
         * of setAvatarImage and returns false, which lets the caller try other sources.
         */
        final boolean loadAvatar(final ContactItem item, String headIconUrl) {
            BitmapDrawable bmp = ContactManager.getInstance().getCachedPhoto(item.contactId);
            if (bmp == null && isIdle()) {
                bmp = ContactManager.getInstance().loadPhoto(item.contactId,
                        SearchContactAdapter.this);
            }
            if (bmp != null) {
                avatar.setImageDrawable(bmp);
                return true;
            }

            avatar.setAvatarImage(null, headIconUrl);
            return false;
        }
    }

    public static interface SearchItemClickListener {
        public void OnSearchItemClick(final ContactItem item);
    }

    /**
     * A snapshot of one cursor row, built afresh on every bind and captured by that row's click
     * listener.
     */
    public static final class ContactItem {
        public String name;

        public String phone;
        public String remark;
        public int flags;
        public String email;
        public String company;
        public String note;
        public String displayName;

        public String displaySubtitle;
        public String displayAlias;

        public int contactType;
        public long contactId = -1L;
        public int uid = 0;
        public SimpleContactStruct contactStruct;
        public String headIconUrl;
        public String gender;
        public int status;

        public String pinyinName;
        public String pinyinAlias;
        public String sortKey;
        public boolean isVip;

        public int vipExpireDate;

        /**
         * Reads columns by fixed index, so it depends on the query's column order. Columns 0, 17
         * and 18 are not read here.
         */
        public ContactItem(Cursor cursor) {
            this.contactId = cursor.getLong(1);
            String lookupKey = cursor.getString(2);
            this.name = cursor.getString(3);
            this.remark = cursor.getString(4);
            this.phone = cursor.getString(5);
            this.flags = cursor.getInt(6);
            this.pinyinName = cursor.getString(7);
            this.pinyinAlias = cursor.getString(8);
            String pinyinNameSegment = cursor.getString(9);
            String pinyinAliasSegment = cursor.getString(10);
            this.sortKey = cursor.getString(11);
            this.contactType = cursor.getInt(12);
            this.email = cursor.getString(13);
            this.company = cursor.getString(14);
            this.note = cursor.getString(15);
            this.status = cursor.getInt(16);
            this.isVip = cursor.getInt(19) == 1;
            this.vipExpireDate = cursor.getInt(20);
            Logger.i("FilterContact", "vip:" + isVip + " vip expireDate:" + vipExpireDate);

            // The struct may be null; uid then stays 0 and headIconUrl and gender stay null.
            this.contactStruct = ContactStructFactory.createContactStruct(lookupKey,
                    pinyinNameSegment, pinyinAliasSegment, this.note, "");

            if (this.contactStruct != null) {
                this.uid = this.contactStruct.uid;
                this.headIconUrl = this.contactStruct.avatar;
                this.gender = this.contactStruct.avatarType;
            }

        }

        public String toString() {
            return "name:" + name + " contact id:" + contactId + " uid:" + uid + " gender:"
                    + gender + " head_icon_url:" + headIconUrl;
        }
    }

    /**
     * Redraws only while idle; a change that arrives during a scroll shows up at the next refresh.
     */
    public void onDataChanged(int reason) {
        if (isIdle()) notifyDataSetChanged();
    }

    /**
     * Any other count, including 0, falls back to the base class check.
     */
    @Override
    public boolean isEmpty() {
        // a count of 2 is treated as no result
        if (getCount() == 2) return true;
        return super.isEmpty();
    }

    /**
     * Moves the shared dataCursor to this position before reading the type, so header rows are
     * disabled and only contact rows can be selected.
     */
    @Override
    public boolean isEnabled(int position) {
        dataCursor.moveToPosition(position);
        return ContactTypes.isContactItemType(dataCursor.getInt(12)); // type
    }

    /**
     * Set by the owner of the adapter; while it is null, clicks on rows do nothing.
     */
    public SearchItemClickListener itemClickListener;

    private Context context;

    public SearchContactAdapter(Context context) {
        super(context, null, false);
        this.context = context;
    }

    /**
     * Ids are positions, so an id points to whatever row sits at that position after the cursor
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores which contact was decoded and redraws the whole list when idle; the rebind then
     * finds the photo through getCachedPhoto in loadAvatar.
     */
    @Override
    public void onContactPhotoDecoded(long contactId, BitmapDrawable bmp) {
        if (isIdle()) notifyDataSetChanged();
    }

    /**
     * These fixed values give the list no sections for fast scrolling.
     */
    @Override
    public int getPositionForSection(int index) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Uids already requested from ContactInfoPuller. Entries are added and never removed here, so
     * a uid is not requested again, even after a failed request.
     */
    private Set<Integer> pendingUids = new HashSet<Integer>();

    /**
     * Inflates without a parent and attaches a ViewHolder as the tag. bindView rebuilds the holder
     * if the tag is missing.
     */
    @Override
    public View createItemView(Context context, Cursor cursor, ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.talriria_item_common_search_contact,
                null);
        ViewHolder holder = new ViewHolder();
        holder.bindViews(view);
        view.setTag(holder);

        return view;
    }

    /**
     * Every bind first hides the icon, layout and section view and clears the avatar URL, so a
     * recycled view keeps nothing from its previous row.
     */
    @Override
    public void bindView(View view, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        }
        int currentPos = dataCursor.getPosition();

        holder.iconView.setVisibility(View.INVISIBLE);
        holder.layout.setVisibility(View.GONE);
        holder.sectionView.setVisibility(View.GONE);
        // The placeholder colour cycles with the position. For example, row 6 gets 6 % 4 = 2.
        holder.avatar.colorIndex = (currentPos % 4);
        holder.avatar.setImageUrl(null);

        final ContactItem item = new ContactItem(cursor);
        if (view != null) {
            // Setting a click listener makes the view clickable, so header rows must be set back
            // with setClickable(false) after this call.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.OnSearchItemClick(item);
                    }
                }
            });
        }
        if (ContactTypes.isContactItemType(item.contactType)) {
            view.setClickable(true);
            // Phone contact rows: without a stored photo the icon is hidden and only the fallback
            // avatar is shown. With a photo the icon is visible and the cache is tried before
            // other sources.
            if (item.contactType == ContactTypes.CONTACT_ITEM_PHONE_XCONTACT) {
                holder.sectionView.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);

                if (!ContactManager.getInstance().hasContactPhoto(item.contactId)) { // no
                    // photo
                    holder.loadAvatar(item, null);
                    holder.iconView.setVisibility(View.GONE);

                    holder.nameView.setText(item.name);
                } else {
                    final int uid = item.uid;
                    holder.iconView.setVisibility(View.VISIBLE); // set
                    // visible

                    holder.nameView.setText(item.name);
                    // If no cached bitmap was set, the avatar comes from the struct when it has an
                    // avatar type. Otherwise the uid's info is pulled so that a later rebind can
                    // fill it in.
                    if (!holder.loadAvatar(item, item.contactStruct == null ? null
                            : item.contactStruct.avatarType)) {
                        // not found avatar image

                        if (item.contactStruct != null && item.contactStruct.avatarType != null) {

                            // A valid URL is loaded only when the struct has a phone. When the URL
                            // is not used, it is passed to setAvatarImage only while idle; during
                            // a scroll only the avatar type is given.
                            if (item.contactStruct.phone != null
                                    && AvatarChecker.isValidUrl(item.contactStruct.avatar)) {
                                holder.avatar.setImageUrl(item.contactStruct.avatar);
                            } else if (isIdle()) {
                                holder.avatar.setAvatarImage(item.contactStruct.avatar,
                                        item.contactStruct.avatarType);
                            } else {
                                holder.avatar.setAvatarImage(null, item.contactStruct.avatarType);
                            }
                        } else {
                            holder.loadAvatar(item, null);

                            // pull the contact info once per uid; onPullDone refreshes the list
                            if (uid != 0 && uid != -1 && !pendingUids.contains(uid)) {
                                pendingUids.add(uid);
                                try {
                                    // The uid was added to pendingUids before this call, so if the
                                    // service is unbound the request is not retried.
                                    ContactInfoPuller.getInstance(context).pullUsersByUids(new int[] {
                                        uid
                                    }, this);
                                } catch (YYServiceUnboundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            else if (item.contactType == ContactTypes.CONTACT_ITEM_TALRIRIA) {
                // App user rows: the title, subtitle and alias are derived from the name and
                // pinyin fields.
                holder.sectionView.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);

                // name/phone
                if (TextUtils.isEmpty(item.pinyinName)
                        || TextUtils.equals(item.name, item.pinyinName)) {
                    // If pinyinName is empty or equals the name, the name is shown with the phone
                    // as subtitle. Otherwise pinyinName becomes the title and the name becomes the
                    // alias; for example, name "Bob" with pinyinName "Robert" is shown as "Robert
                    // (Bob)".
                    item.displayName = item.name;
                    item.displaySubtitle = item.phone;
                } else {
                    item.displayName = item.pinyinName;
                    item.displaySubtitle = item.pinyinAlias;
                    item.displayAlias = item.name;
                }
                if (item.displaySubtitle == null) {
                    // With no subtitle at all, the uid is used as text, for example 12345 becomes
                    // "12345".
                    item.displaySubtitle = String.valueOf(item.uid);
                }

                if (!TextUtils.isEmpty(item.displayAlias)) {
                    String txt = item.displayName + " (" + item.displayAlias + ")";
                    SpannableString str = new SpannableString(txt);
                    // Greys the alias part from the end of the title onward. For "Robert (Bob)",
                    // the span runs from 6 to 12 and covers " (Bob)".
                    str.setSpan(new ForegroundColorSpan(0xFF939293), item.displayName.length(),
                            txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.nameView.setText(str, TextView.BufferType.SPANNABLE);
                } else if (!TextUtils.isEmpty(item.displayName)) {
                    holder.nameView.setText(item.displayName);
                } else {
                    TextViewUtils.clear(holder.nameView);
                }

                // feed vip tag
                if (item.isVip
                        && (item.vipExpireDate > System.currentTimeMillis() / 1000L)) {
                    // vipExpireDate is compared in seconds, so the milliseconds are divided by
                    // 1000. The else branch clears the flag that a recycled view may still carry.
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.talriria_ico_vip_flag_2, 0);
                } else {
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                            0);
                }

                // avatar
                holder.avatar.setAvatarImage(item.headIconUrl, item.gender);
            }

            // This applies to every contact item type. Blacklist and plain contact rows match
            // neither branch above, so their layout stays hidden from the reset.
            if (AvatarUtil.isSpecialUid(item.uid)) {
                holder.nameView.setTextColor(context.getResources().getColor(
                        R.color.talriria_official_txt_color));
            } else {
                holder.nameView
                        .setTextColor(context.getResources().getColor(
                                R.drawable.talriria_selector_list_item_text_color));
            }
        } else if (item.contactType == ContactTypes.CONTACT_FILTER_BLACK_LIST
                || item.contactType == ContactTypes.CONTACT_FILTER_PHONE
                || item.contactType == ContactTypes.CONTACT_FILTER_TALRIRIA
                || item.contactType == ContactTypes.CONTACT_FILTER_PHONE_XCONTACT) {
            // Must come after setOnClickListener, which turns clickability back on.
            view.setClickable(false);
            // Looks one row ahead to decide whether this header leads a non-empty section; the
            // isLast guard keeps the move inside the cursor. The move is not undone in this
            // method.
            if (!dataCursor.isLast()) {
                dataCursor.moveToNext(); // look ahead
                if (ContactTypes.isContactItemType(dataCursor.getInt(12))) {
                    // show section before the contact items
                    holder.sectionView.setVisibility(View.VISIBLE);
                    holder.layout.setVisibility(View.GONE);

                    if (item.contactType == ContactTypes.CONTACT_FILTER_PHONE_XCONTACT) {
                        // Only the phone-contact and app-user headers set their text here.
                        holder.sectionView.setText(R.string.talriria_contact);
                    } else if (item.contactType == ContactTypes.CONTACT_FILTER_TALRIRIA) {
                        holder.sectionView.setText(R.string.talriria_search_friend);
                    }
                } else { // next item is not a contact item
                    // A header followed by another header or non-contact row takes no space, so
                    // empty sections vanish.
                    holder.hideViews();
                }
            } else { // last item
                holder.hideViews();
            }
        }
    }

    /**
     * The pulled map is not read here; the call only triggers a redraw while idle.
     */
    @Override
    public void onPullDone(HashMap<Integer, ContactInfoStruct> infosMap) {
        if (isIdle()) notifyDataSetChanged();
    }

    /**
     * Nothing is done on failure. The uid stays in pendingUids, so it is not pulled again.
     */
    @Override
    public void onPullFailed() {
    }
}
