/*
 * Binds a flat list of contact rows to one recycled row layout and lets a fast-scroll index map
 * between alphabet sections and list positions. Each item carries a type, a flag marking section
 * headers and a data object whose class depends on the type. getView reuses the ContactViewHolder
 * stored in the view's tag, resets it, then shows only the parts that the row type needs. Section
 * lookups read sectionLabels and sectionCounts, which must be set before the list asks for
 * sections, with sectionCounts holding how many rows each label covers, in label order.
 */
package sg.bigo.talriria.iheima.contact;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.AvatarUtil;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactNotice;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.SortableContact;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;

/**
 * 通讯录列表，包括分组信息
 * 
 */
public final class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    protected Context context;
    /**
     * Must be non-null: getCount, getItem and getView read it without a check, and only isEnabled
     * tolerates null.
     */
    protected List<YYContactListView.ContactItem> items;

    /**
     * Labels shown by the fast-scroll index; getSectionIndex uses the second-to-last entry for
     * keys that do not start with a letter.
     */
    private String[] sectionLabels;
    /**
     * Row counts per label, indexed like sectionLabels; getPositionForSection sums them to find
     * where a section begins.
     */
    private int[] sectionCounts;
    ContactRow rowMarker;

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Rows with flag set, the section headers, cannot be selected; a null list or a position past
     * the end reports enabled instead of throwing.
     */
    @Override
    public final boolean isEnabled(int position) {
        if (items != null && position < items.size()) {
            YYContactListView.ContactItem item = items.get(position);
            return !item.flag;
        }
        return true;
    }

    @Override
    public final Object[] getSections() {
        return sectionLabels;
    }

    /**
     * Sums the counts of all earlier sections and steps back one row when the sum is positive.
     * Example: counts 3 and 5 for sections 0 and 1 give 8 for section 2, returned as 7, while
     * section 0 returns 0. A negative section yields -2, and one at or past the label count yields
     * getCount().
     */
    @Override
    public final int getPositionForSection(int section) {
        if (section < 0) {
            return -2;
        } else if (section >= sectionLabels.length) {
            return getCount();
        }

        int start = 0;
        for (int i = 0; i < section; i++) {
            start += sectionCounts[i];
        }
        if (start > 0) {
            return --start;
        }
        return start;
    }

    /**
     * Maps a title or sort key to a section index. Only the first character of a key that starts
     * with a letter is looked up in sectionLabels, and any other key goes to the second-to-last
     * label. Results are kept within 0 to length-1, with anything at or below 0 becoming 0.
     * Example: with 28 labels, a key starting with a digit gives 26.
     */
    private int getSectionIndex(String title) {
        if (StringUtils.isEmpty(title)) {
            return 0;
        }

        int pos = 0;
        String str = title;
        if (StringUtils.startsWithLetter(str)) {
            str = str.substring(0, 1);
            pos = StringUtils.indexOf(sectionLabels, str);
        } else {
            pos = sectionLabels.length - 2;
        }

        if (pos <= 0) {
            return 0;
        }
        return pos >= sectionLabels.length ? sectionLabels.length - 1 : pos;
    }

    /**
     * Header rows keep their label string in data and are mapped by it. Other rows use the
     * SortableContact sort key. Rows holding any other data, and positions at or past the end,
     * fall back to section 0.
     */
    @Override
    public final int getSectionForPosition(int position) {
        if (position >= getCount()) {
            return 0;
        }
        YYContactListView.ContactItem item = items.get(position);
        if (item.flag) {
            // Flagged rows must hold a String in data or this cast throws.
            String str = (String) item.data;
            return getSectionIndex(str);
        } else {
            if (item.data instanceof SortableContact) {
                return getSectionIndex(((SortableContact) item.data).getSortKey());
            }
            return 0;
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public static final class ContactViewHolder {

        public TextView sectionText;
        public TextView nameText;
        public LinearLayout layout;
        public YYAvatar avatar;
        public ImageView iconView;

        /**
         * Returns a recycled holder to a blank state: the contact block, section header and side
         * icon are hidden, name drawables are removed and the default colour is restored.
         * colorIndex becomes position mod 4, so it cycles 0 to 3 down the list. Every branch of
         * getView calls this first, so nothing from the previous row shows through.
         */
        final void reset(int position) {
            layout.setVisibility(View.GONE);
            sectionText.setVisibility(View.GONE);
            avatar.colorIndex = (position) % 4;
            iconView.setVisibility(View.GONE);
            nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nameText.setTextColor(nameText.getResources().getColor(R.color.talriria_dark_gray_33));
        }
    }

    public interface ContactRow {
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ContactViewHolder tag;
        // A recycled view carries the holder set below, so the findViewById lookups run once per
        // inflated view.
        if (convertView != null) {
            tag = (ContactViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.talriria_item_huanju_friend_list, null);
            tag = new ContactViewHolder();
            tag.layout = (LinearLayout) convertView.findViewById(R.id.layout_contact);
            tag.avatar = (YYAvatar) convertView.findViewById(R.id.hi_contact_headicon);
            tag.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            tag.nameText.getPaint().setFakeBoldText(false);
            tag.sectionText = (TextView) convertView.findViewById(R.id.tv_contact_section);
            tag.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(tag);
        }

        YYContactListView.ContactItem item = (YYContactListView.ContactItem) getItem(position);
        switch (item.type) {
            // Contact rows show a name with a grey alias suffix, an avatar, an official colour and
            // a time-limited badge.
            case TYPE_FRIEND:
                SimpleContactStruct contact = (SimpleContactStruct) item.data;
                tag.reset(position);
                tag.layout.setVisibility(View.VISIBLE);
                tag.layout.setBackgroundResource(R.drawable.talriria_listview_item_btn);
                if (contact != null) {
                    if (!TextUtils.isEmpty(contact.alias)) {
                        String name = contact.displayName != null ? contact.displayName : "";
                        // For name "Ann" and alias "Bo" the text is "Ann (Bo)", and the grey span
                        // runs from 3 to the end, covering " (Bo)". A null display name counts as
                        // empty, so the span then starts at 0.
                        String txt = name + " (" + contact.alias + ")";
                        SpannableString ss = new SpannableString(txt);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF939393);
                        ss.setSpan(fcs, name.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tag.nameText.setText(ss, TextView.BufferType.SPANNABLE);
                    } else if (!TextUtils.isEmpty(contact.displayName)) {
                        tag.nameText.setText(contact.displayName);
                    } else {
                        TextViewUtils.setDefaultText(tag.nameText);
                    }
                    tag.avatar.setAvatarImage(contact.phone, contact.avatar);

                    // 官方id使用单独的文字颜色
                    if (AvatarUtil.isSpecialUid(contact.type)) {
                        tag.nameText.setTextColor(tag.nameText.getResources().getColor(
                                R.color.talriria_official_txt_color));
                    } else {
                        tag.nameText.setTextColor(tag.nameText.getResources().getColor(
                                R.color.talriria_dark_gray_33));
                    }
                    
                    // The badge shows only for friends whose extraFlags, compared as seconds since
                    // the epoch, is still later than now. Example: with extraFlags 1000 it shows
                    // at 999 seconds and is removed from 1000 seconds on.
                    if(contact.isFriend&&contact.extraFlags>System.currentTimeMillis()/1000){
                        tag.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ico_vip_flag_2, 0);
                    }else{
                        tag.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                } else {
                    // A null contact leaves the row visible but blank.
                    tag.nameText.setText("");
                    tag.avatar.setImageUrl(null);
                }
                break;

            case TYPE_SECTION:
                String secLabel = (String) item.data;
                tag.reset(position);
                tag.sectionText.setVisibility(View.VISIBLE);
                tag.sectionText.setText(secLabel);
                break;
            case TYPE_FRIEND_REQUEST:
                ContactNotice cn = (ContactNotice) item.data;
                tag.reset(position);
                tag.layout.setVisibility(View.VISIBLE);
                tag.layout.setBackgroundResource(R.drawable.talriria_listview_item_highlight);
                if (cn != null) {
                    // The request holds only a uid, so the name and avatar come from the friend
                    // record looked up here.
                    SimpleContactStruct chatContact = ContactInfoUtils.getFriendSimpleContact(
                                    tag.nameText.getContext(), cn.uid);
                    if (chatContact != null) {
                        if (!TextUtils.isEmpty(chatContact.alias)) {
                            String name = chatContact.displayName != null ? chatContact.displayName : "";
                            String txt = name + " (" + chatContact.alias + ")";
                            SpannableString ss = new SpannableString(txt);
                            ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF939393);
                            ss.setSpan(fcs, name.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tag.nameText.setText(ss, TextView.BufferType.SPANNABLE);
                        } else if (!TextUtils.isEmpty(chatContact.displayName)) {
                            tag.nameText.setText(chatContact.displayName);
                        } else {
                            TextViewUtils.setDefaultText(tag.nameText);
                        }
                        tag.avatar.setAvatarImage(chatContact.phone, chatContact.avatar);
                        // This break leaves the switch, so the blanking lines below run only when
                        // the notice or the looked-up contact is null.
                        break;
                    }
                }
                tag.nameText.setText("");
                tag.avatar.setImageUrl(null);
                break;
            case TYPE_INVITE_FRIEND:
                // After reset every part of the row stays hidden, so invite rows show nothing.
                tag.reset(position);
                break;
            case TYPE_UNBIND_PHONE:
                // Fixed entry built from a string resource and an icon, with the side icon made
                // visible.
                tag.reset(position);
                tag.layout.setVisibility(View.VISIBLE);
                tag.layout.setBackgroundResource(R.drawable.talriria_listview_item_btn);
                tag.nameText.setText(R.string.talriria_friend_unbound_phone);
                tag.avatar.setImageResource(R.drawable.talriria_icon_unbind_phone);
                tag.iconView.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so a given id points at a different item once the list changes.
        return position;
    }
}
