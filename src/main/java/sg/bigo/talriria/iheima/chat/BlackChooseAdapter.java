/*
 * Backs a sectioned Android list of contacts. reload takes the contacts stored by setData and
 * flattens them into header rows and contact rows. Contacts with a phone are grouped under
 * first-letter headers, and those without one go under a trailing header. getView binds each row
 * through a recycled ViewHolder, adds call and traffic details when showDetails is set, and
 * highlights group members. The SectionIndexer methods map between list positions and the fixed
 * sectionLetters array using per-section row counts that reload fills, so setData must be followed
 * by reload before the rows or the index reflect new contacts.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.SortableContact;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.outlet.Group;

public final class BlackChooseAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    static final class ViewHolder {
        RelativeLayout layoutAvatar;
        public YYAvatar avatar;
        public TextView txtId;
        public TextView itemCheck;
        public TextView sectionLabel;
        public TextView telInfo;

        private ViewHolder() {
        }

        /**
         * Hides every optional child so a recycled row keeps nothing from its previous binding;
         * the avatar colour cycles through four values by position.
         */
        final void resetView(int position) {
            this.layoutAvatar.setVisibility(View.GONE);
            this.avatar.colorIndex = position % 4;
            this.txtId.setVisibility(View.GONE);
            this.itemCheck.setVisibility(View.GONE);
            this.sectionLabel.setVisibility(View.GONE);
            this.telInfo.setVisibility(View.GONE);
        }
    }

    /**
     * One flattened row: data holds the header text when isHeader is set, otherwise the contact
     * object.
     */
    public static final class ListItem {
        Object data;
        boolean isHeader;
    }

    /**
     * Rebuilt by reload; getView, getCount and the section methods all read positions from this
     * list.
     */
    protected List<ListItem> items = new ArrayList();
    private Context context;
    private List<Group.GroupMember> groupMembers;
    private List<FilterItem> selectedItems = new ArrayList();
    private List<FilterItem> sourceItems = new ArrayList();
    boolean showDetails;
    private boolean firstLoad = true;
    /**
     * Sections in index order: two symbols, A to Z at indexes 2 to 27, "#" at 28 for keys not
     * starting with a letter, and "!" at 29, which reload uses for contacts without a phone.
     */
    String[] sectionLetters = new String[]{"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!"};
    /**
     * Rows counted per section, parallel to sectionLetters; getPositionForSection sums these to
     * find where a section starts.
     */
    private int[] sectionCounts = new int[this.sectionLetters.length];

    static class FilterItem extends SimpleContactStruct {
        public FilterItem() {
        }

        /**
         * The source avatar fills both avatarUrl and avatarKey.
         */
        public FilterItem(SimpleContactStruct phoneBookItem) {
            this.name = phoneBookItem.displayName;
            this.phone2 = phoneBookItem.phone;
            this.uid = phoneBookItem.uid;
            this.avatarUrl = phoneBookItem.avatar;
            this.sortKey2 = phoneBookItem.sortKey;
            this.selected2 = phoneBookItem.selected;
            this.searchText = phoneBookItem.alias;
            this.avatarKey = phoneBookItem.avatar;
            this.updateTime = phoneBookItem.timestamp;
        }

        @Override
        public final String getSortKey() {
            return this.sortKey2;
        }

        @Override
        public final boolean matches(String filter) {
            // Name and sort key are upper-cased before the test but the filter is not, so a
            // lower-case filter can only match through the phone or the search text.
            if (filter == null) {
                return false;
            }
            if (this.name != null && this.name.toUpperCase().contains(filter)) {
                return true;
            }
            if (this.sortKey2 != null && this.sortKey2.toUpperCase().contains(filter)) {
                return true;
            }
            if (this.phone2 != null && this.phone2.contains(filter)) {
                return true;
            }
            if (this.searchText == null || !this.searchText.contains(filter)) {
                return false;
            }
            return true;
        }

        public String sortKey2;
        public String phone2;
        public String avatarUrl;
        public String avatarKey;
        public String name;
        public String searchText;
        public boolean selected2;
        public int uid;
        public long updateTime;
        public int role;
        public int kind;
        public int state;
        public int status;
        public int networkType;
        public long lastActiveTime;
        public long trafficBytes;

    }

    /**
     * The context is used to inflate rows and to load resources and strings while binding.
     */
    public BlackChooseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan by uid; a null member list means nobody is a member.
     */
    private boolean isGroupMember(int id) {
        if (this.groupMembers != null) {
            for (Group.GroupMember groupMember : this.groupMembers) {
                if (groupMember.uid == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Reuses convertView when given, so every visible child and the background are reset on each
     * bind rather than left from an earlier row.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.talriria_item_black, null);
            holder.layoutAvatar = (RelativeLayout) convertView.findViewById(R.id.layout_avatar_ll);
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.txtId = (TextView) convertView.findViewById(R.id.txt_id);
            holder.itemCheck = (TextView) convertView.findViewById(R.id.item_cb);
            holder.sectionLabel = (TextView) convertView.findViewById(R.id.tv_contact_section);
            holder.telInfo = (TextView) convertView.findViewById(R.id.tel_info);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Restored first on every bind so a recycled row that showed a group member loses the
        // enabled background.
        convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
        ListItem item = (ListItem) getItem(position);
        int drawableResId;
        if (item.isHeader) {
            String header2 = (String) item.data;
            holder.resetView(position);
            holder.sectionLabel.setVisibility(View.VISIBLE);
            holder.sectionLabel.setText(header2);
        } else if (item.data instanceof FilterItem) {
            FilterItem userInfo = (FilterItem) item.data;
            holder.resetView(position);
            holder.layoutAvatar.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);
            holder.txtId.setVisibility(View.VISIBLE);
            holder.avatar.setAvatarImage(userInfo.avatarUrl, userInfo.avatarKey);
            if (StringUtils.isEmpty(userInfo.name)) {
                TextViewUtils.setEmptyText(holder.txtId);
            } else {
                holder.txtId.setText(userInfo.name);
            }
            if (this.showDetails) {
                String timeSpanTip;

                holder.itemCheck.setVisibility(View.VISIBLE);
                holder.telInfo.setVisibility(View.VISIBLE);
                // A state of 0 is passed on as the missed flag for both the icon and the message.
                boolean missed = userInfo.state == 0;
                drawableResId = CallStatusUtil.getCallIconRes(userInfo.role, userInfo.kind, missed, userInfo.status);
                Drawable drawable = this.context.getResources().getDrawable(drawableResId);
                if (drawable != null) {
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // from its minimum size first; without them the icon would have empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.telInfo.setCompoundDrawables(drawable, null, null, null);
                }
                String callTxt = CallStatusUtil.getCallEndMessage(this.context, userInfo.kind, userInfo.status, userInfo.role, missed);
                String trafficTunit = null;
                int nettype = userInfo.networkType;
                long trafficbytes = userInfo.trafficBytes;
                // Traffic is shown only for network types 2 and 3. Bytes are divided by 1048576 to
                // two decimals with rounding mode 0 (round away from zero). For example, 1048577
                // bytes gives 1.01, which is above 1, so "1.01MB" is shown. 512000 bytes gives
                // 0.49, so it is redone against 1024 as "500.0KB".
                if (nettype == 2 || nettype == 3) {
                    trafficTunit = "  " + AppContext.getContext().getString(R.string.talriria_network_traffic);
                    BigDecimal b1 = new BigDecimal(trafficbytes);
                    BigDecimal b2 = new BigDecimal(1048576);
                    float mbs = b1.divide(b2, 2, 0).floatValue();
                    if (mbs > 1.0f) {
                        trafficTunit = trafficTunit + mbs + "MB";
                    } else {
                        b2 = new BigDecimal(1024);
                        trafficTunit = trafficTunit + b1.divide(b2, 2, 0).floatValue() + "KB";
                    }
                }
                // The traffic text is appended only for a positive status; otherwise the call
                // message stands alone.
                if (userInfo.status <= 0 || trafficTunit == null) {
                    timeSpanTip = callTxt;
                } else {
                    timeSpanTip = callTxt + trafficTunit;
                }
                holder.telInfo.setText(timeSpanTip);
                holder.itemCheck.setText(TimeFormatUtil.formatConversationTime(this.context, userInfo.lastActiveTime));
            } else {
                holder.telInfo.setVisibility(View.GONE);
                holder.itemCheck.setVisibility(View.GONE);
            }
            // Runs after the details branch, so a member's telInfo line is visible even when
            // showDetails is off.
            if (isGroupMember(userInfo.uid)) {
                holder.telInfo.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn_enable);
            }
        }
        return convertView;
    }

    /**
     * Only stores the lists and notifies; the rows stay as they were until reload rebuilds them
     * from sourceItems.
     */
    public final void setData(List<FilterItem> sourceItems, List<FilterItem> selectedItems) {
        this.sourceItems = sourceItems;
        this.selectedItems = selectedItems;
        notifyDataSetChanged();
    }

    /**
     * Returns -2 for a negative section and the row count past the last one. Otherwise it returns
     * the sum of all earlier sections' counts. For example, section 3 ("B") with a one-header,
     * three-contact "A" group gives 1 + 1 + 4 = 6.
     */
    public final int getPositionForSection(int section) {
        if (section < 0) {
            return -2;
        }
        if (section >= this.sectionLetters.length) {
            return getCount();
        }
        int index = 0;
        for (int j = 0; j < section; j++) {
            index += this.sectionCounts[j];
        }
        return index;
    }

    public final int getSectionForPosition(int position) {
        // Positions at or past the end map to section 0; a negative position would make items.get
        // throw.
        if (position >= getCount()) {
            return 0;
        }
        ListItem listItem = this.items.get(position);
        if (listItem.isHeader) {
            return getSectionIndex((String) listItem.data);
        }
        // Contacts are placed by their sort key only when they are SortableContact instances; any
        // other data falls back to section 0.
        if (listItem.data instanceof SortableContact) {
            return getSectionIndex(((SortableContact) listItem.data).getSortKey());
        }
        return 0;
    }

    public final Object[] getSections() {
        return this.sectionLetters;
    }

    /**
     * Maps a key to its slot in sectionLetters by first character. Empty keys go to 0 and
     * non-letter keys go to "#" (length - 2). Results are clamped into 0 to length - 1, so a
     * lookup at or below 0 lands on the first section.
     */
    private int getSectionIndex(String key) {
        if (StringUtils.isEmpty(key)) {
            return 0;
        }
        int index;
        if (StringUtils.startsWithLetter(key)) {
            index = StringUtils.indexOf(this.sectionLetters, key.substring(0, 1));
        } else {
            index = this.sectionLetters.length - 2;
        }
        if (index <= 0) {
            index = 0;
        } else if (index >= this.sectionLetters.length) {
            index = this.sectionLetters.length - 1;
        }
        return index;
    }

    /**
     * Does nothing while sourceItems is null, leaving both the rows and the counts untouched.
     */
    public final void reload() {
        if (this.sourceItems != null) {
            this.items.clear();
            for (int i = 0; i < this.sectionCounts.length; i++) {
                this.sectionCounts[i] = 0;
            }
            // The first two sections are seeded with one row each, although reload adds no rows
            // for them. Every later section's start position therefore includes these two.
            this.sectionCounts[0] = 1;
            this.sectionCounts[1] = 1;
            List<String> keys = new ArrayList<>();
            List<FilterItem> noPhones = new ArrayList<>();
            // Headers are added the first time a key appears, and contacts are appended in source
            // order. Each header is followed by all of its contacts only when sourceItems is
            // already ordered by sort key.
            for (FilterItem item : this.sourceItems) {
                // A null, empty or "0" phone counts as unbound.
                if (item.phone2 == null || item.phone2.isEmpty() || item.phone2.equals("0")) {
                    noPhones.add(item);
                } else {
                    String sortKey = item.sortKey2;
                    String key = StringUtils.startsWithLetter(sortKey) ? sortKey.substring(0, 1) : "#";
                    if (!keys.contains(key)) {
                        keys.add(key);
                        addHeader(key);
                        // The header's own row is counted in its section alongside each contact.
                        this.sectionCounts[getSectionIndex(key)] = this.sectionCounts[getSectionIndex(key)] + 1;
                    }
                    addItem(item);
                    this.sectionCounts[getSectionIndex(key)] = this.sectionCounts[getSectionIndex(key)] + 1;
                }
            }
            // Contacts without a bound phone are listed last under their own header.
            if (noPhones.size() > 0) {
                addHeader(AppContext.getContext().getString(R.string.talriria_friend_unbound_phone));
                for (FilterItem noPhone : noPhones) {
                    addItem(noPhone);
                }
                // Set directly rather than incremented, and the header row is not included in this
                // count.
                this.sectionCounts[this.sectionLetters.length - 1] = noPhones.size();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Headers are left out entirely in detail mode, so that list is contacts only.
     */
    private void addHeader(String section) {
        if (!this.showDetails) {
            ListItem listItem = new ListItem();
            listItem.isHeader = true;
            listItem.data = section;
            this.items.add(listItem);
        }
    }

    private void addItem(Object object) {
        ListItem listItem = new ListItem();
        listItem.isHeader = false;
        listItem.data = object;
        this.items.add(listItem);
    }
}
