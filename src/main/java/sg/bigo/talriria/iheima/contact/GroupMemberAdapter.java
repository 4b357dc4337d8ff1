/*
 * Binds group members and alphabet section headers to recycled rows and supports fast-scroll
 * indexing over a fixed set of 28 labels: an up arrow, A to Z and #. Each GroupMemberItem is
 * either a header, shown by its label, or a member row with a name, avatar, role tag, optional
 * check box and in-room marker. Role tags come from the GroupInfo and own uid passed to
 * setGroupManager, which getView compares against contact.type. countMembers rebuilds
 * sectionCounts from the current items, and it must run after setItems for getPositionForSection
 * to match them. Taps on member rows are forwarded to the ContactItemListener.
 */
package sg.bigo.talriria.iheima.contact;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;

public final class GroupMemberAdapter extends ListViewAdapterBase implements SectionIndexer {

    /**
     * Receives taps on member rows whose uid is not in groupMembers; the position passed is the
     * one the row was bound to when its listener was set.
     */
    public static interface ContactItemListener {
        void onContactItemClick(View view, SimpleContactStruct contact, int pos);

        void onContactItemLongClick(View view, SimpleContactStruct contact);
    }

    protected Context context;
    private List<GroupMemberItem> items;
    /**
     * Used only for role tags; while it is null, no role label is shown.
     */
    private GroupInfo groupManager;
    /**
     * Compared against contact.type to put the self prefix in front of the role label on the
     * viewer's own row.
     */
    private int myUid;
    /**
     * Members whose uid appears here get the in-room icon and no tap handling.
     */
    List<Group.GroupMember> groupMembers;
    /**
     * Checked with indexOf, so selection depends on SimpleContactStruct equality.
     */
    private List<SimpleContactStruct> selectedContacts;
    ContactItemListener listener;
    /**
     * When true, member rows show a check box ticked from selectedContacts.
     */
    boolean checkable;
    protected String[] sectionLabels = new String[] { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I",
        "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Filled by countMembers; entry i is the number of items whose label maps to section i.
     */
    protected int[] sectionCounts = new int[sectionLabels.length];
    /**
     * While true, getView skips the phone-based avatar load and passes only the avatar URL.
     */
    AtomicBoolean scrolling = new AtomicBoolean(false);

    /**
     * One list row: headers use isSection and label, member rows carry the contact, and sortKey
     * decides the section reported for the position.
     */
    public static final class GroupMemberItem {
        public String spelling;
        public boolean isSection;
        public String label;
        public String sortKey;
        public int sortIndex;
        public SimpleContactStruct contact;
        public String displayName;
    }

    public GroupMemberAdapter(Context context) {
        this.context = context;
    }

    public final void setGroupManager(GroupInfo groupManager, int myUid) {
        this.groupManager = groupManager;
        this.myUid = myUid;
    }

    public final void setItems(List<GroupMemberItem> items) {
        // Replaces the list and redraws; sectionCounts are not recomputed here, so call
        // countMembers afterwards.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void setSelectedContacts(List<SimpleContactStruct> sel) {
        selectedContacts = sel;
        notifyDataSetChanged();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final int getCount() {
        // Tolerates a null list, unlike getItem.
        return items == null ? 0 : items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final GroupMemberHolder tag;
        if (convertView != null) {
            tag = (GroupMemberHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.talriria_item_group_member_list, null);
            tag = new GroupMemberHolder();
            tag.layout = (RelativeLayout) convertView.findViewById(R.id.layout_contact);
            tag.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            tag.idText = (TextView) convertView.findViewById(R.id.txt_id);
            tag.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            tag.sectionText = (TextView) convertView.findViewById(R.id.tv_contact_section);
            tag.itemView = convertView;
            tag.roleText = (TextView) convertView.findViewById(R.id.txt_role);
            tag.inRoomIcon = (ImageView) convertView.findViewById(R.id.img_inroom);
            convertView.setTag(tag);
        }

        // The background is reset on every bind because rows for members in groupMembers replace
        // it.
        convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
        tag.inRoomIcon.setVisibility(View.GONE);

        final GroupMemberItem item = (GroupMemberItem) getItem(position);
        SimpleContactStruct contact = item.contact;
        if (item.isSection) {
            String secLabel = item.label;
            tag.reset(position);
            tag.sectionText.setVisibility(View.VISIBLE);
            tag.sectionText.setText(secLabel);
        } else {
            tag.reset(position);
            tag.layout.setVisibility(View.VISIBLE);
            tag.idText.setVisibility(View.VISIBLE);
            if (contact != null) {
                final SimpleContactStruct dataObj = contact;
                if (!TextUtils.isEmpty(contact.alias)) {
                    // Example: displayName "Ann" and alias "Bo" give "Ann (Bo)". The grey span
                    // runs from 3 to 8 and covers " (Bo)". A null displayName is treated as empty.
                    String name = contact.displayName != null ? contact.displayName : "";
                    String txt = name + " (" + contact.alias + ")";
                    SpannableString ss = new SpannableString(txt);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF939393);
                    ss.setSpan(fcs, name.length(), txt.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tag.idText.setText(ss, TextView.BufferType.SPANNABLE);
                } else if (!TextUtils.isEmpty(contact.displayName)) {
                    tag.idText.setText(contact.displayName);
                } else {
                    TextViewUtils.setDefaultText(tag.idText);
                }
                final YYAvatar avatar = tag.avatar;

                final String phoneNumber = contact.phone;

                final String avatarUrl = contact.avatar;
                // A phone field that is itself a valid avatar URL is shown directly. Otherwise the
                // full phone-plus-URL load runs only when not scrolling and the inherited
                // shouldLoadImage check passes. In every other case a URL-only load is used.
                if (AvatarChecker.isValidUrl(phoneNumber)) {
                    avatar.setImageUrl(phoneNumber);
                } else if (!scrolling.get() && shouldLoadImage(position)) {
                    avatar.setAvatarImage(phoneNumber, avatarUrl);
                } else {
                    avatar.setAvatarImage(null, avatarUrl);
                }

                // Creator is checked before admin, so a user with both rights is labelled creator.
                // Users with neither right keep the role text that reset hid, and the viewer's own
                // row gets the self string in front of its label.
                if (groupManager != null) {
                    if (groupManager.hasUserRight(contact.type)) {
                        String labelStr = AppContext.getContext().getString(
                                R.string.talriria_chat_setting_group_is_creator);
                        if (myUid == contact.type) { // 本人
                            labelStr = AppContext.getContext().getString(
                                    R.string.talriria_chat_setting_group_myself)
                                    + labelStr;
                        }
                        tag.roleText.setText(labelStr);
                        tag.roleText.setVisibility(View.VISIBLE);
                    } else if (groupManager.hasUserAdminRight(contact.type)) {
                        String labelStr = AppContext.getContext().getString(
                                R.string.talriria_chat_setting_group_is_admin);
                        if (myUid == contact.type) { // 本人
                            labelStr = AppContext.getContext().getString(
                                    R.string.talriria_chat_setting_group_myself)
                                    + labelStr;
                        }
                        tag.roleText.setText(labelStr);
                        tag.roleText.setVisibility(View.VISIBLE);
                    }
                }

                if (checkable) {
                    tag.checkBox.setVisibility(View.VISIBLE);
                    // A null selection list means nothing is ticked.
                    if (selectedContacts != null) {
                        if ((selectedContacts.indexOf(dataObj)) >= 0) {
                            tag.checkBox.setChecked(true);
                        } else {
                            tag.checkBox.setChecked(false);
                        }
                    } else {
                        tag.checkBox.setChecked(false);
                    }
                }

                // 检查群成员是否在房间内
                if (isGroupMember(contact.type)) {
                    // These rows get the enabled background and no listeners, and reset already
                    // left them unclickable.
                    tag.inRoomIcon.setVisibility(View.VISIBLE);
                    tag.itemView.setBackgroundResource(R.drawable.talriria_listview_item_btn_enable);
                } else {
                    // Setting listeners makes the row clickable again. Position and contact are
                    // captured from this bind, and listener is read at tap time, so it may be set
                    // after binding.
                    tag.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onContactItemClick(tag.itemView, dataObj, position);
                            }
                        }
                    });

                    tag.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            if (listener != null) {
                                listener.onContactItemLongClick(tag.itemView, dataObj);
                            }
                            // Returning true consumes the long press, so no normal click follows
                            // it.
                            return true;
                        }
                    });
                }
            } else {
                // A member item with no contact stays visible with a blank name and a cleared
                // avatar.
                tag.idText.setText("");
                tag.avatar.setImageUrl(null);
            }
        }
        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object[] getSections() {
        return sectionLabels;
    }

    /**
     * Sums the counts of earlier sections and adds one. Example: counts 2 for the arrow and 3 for
     * A give 5 for section B, returned as 6. A negative section gives 0, and one at or past the
     * label count gives getCount().
     */
    @Override
    public final int getPositionForSection(int section) {
        if (section < 0) {
            return 0;
        } else if (section >= sectionLabels.length) {
            return getCount();
        }

        int start = 0;
        for (int i = 0; i < section; i++) {
            start += sectionCounts[i];
        }
        return ++start;
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Positions at or past the end report the last section, #.
        if (position >= getCount()) {
            return sectionLabels.length - 1;
        }
        GroupMemberItem item = (GroupMemberItem) getItem(position);
        // Uses sortKey, while countMembers groups items by label.
        return item != null ? getSectionIndex(item.sortKey) : 0;
    }

    /**
     * The whole key is looked up in sectionLabels, so only a key equal to a label, such as "A",
     * matches one. Keys that do not start with a letter go to #, index 27, and results at or below
     * 0 become 0.
     */
    private int getSectionIndex(String firstChar) {
        if (StringUtils.isEmpty(firstChar)) {
            return 0;
        }

        int pos = 0;
        if (StringUtils.startsWithLetter(firstChar)) {
            pos = StringUtils.indexOf(sectionLabels, firstChar);
        } else {
            pos = sectionLabels.length - 1;
        }

        if (pos <= 0) {
            return 0;
        }
        return pos >= sectionLabels.length ? sectionLabels.length : pos;
    }

    /**
     * Zeroes and rebuilds sectionCounts from each item's label, and returns how many non-header
     * items are not labelled "@". Example: items header A, Ann and Bob, all labelled A, give
     * sectionCounts[1] = 3 and a return value of 2.
     */
    public final int countMembers() {
        for (int i = 0; i < sectionCounts.length; i++)
            sectionCounts[i] = 0;

        int friendCount = 0;
        for (int i = 0; i < getCount(); i++) {
            GroupMemberItem item = (GroupMemberItem) getItem(i);
            // items labelled "]" are not counted
            if ("]".equals(item.label)) {
                continue;
            }
            sectionCounts[getSectionIndex(item.label)] += 1;

            if (!item.isSection
                    && !"@".equals(item.label)) {
                friendCount++;
            }
        }
        return friendCount;
    }

    public final String getSectionLabel(int index) {
        // Returns null instead of throwing for an index outside the 28 labels.
        if (index < 0 || index >= sectionLabels.length) {
            return null;
        }
        return sectionLabels[index];
    }

    final class GroupMemberHolder {

        public TextView sectionText;
        public TextView idText;
        public YYAvatar avatar;
        public CheckBox checkBox;
        public TextView roleText;

        public RelativeLayout layout;
        public View itemView;

        public ImageView inRoomIcon;

        /**
         * Clears listeners and clickable flags as well as visibility, so a recycled row does not
         * keep the previous row's tap handlers.
         */
        final void reset(int position) {
            layout.setVisibility(View.GONE);
            avatar.colorIndex = (position) % 4;
            idText.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            sectionText.setVisibility(View.GONE);
            roleText.setVisibility(View.GONE);
            inRoomIcon.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            itemView.setOnLongClickListener(null);
            itemView.setClickable(false);
            itemView.setLongClickable(false);
        }
    }

    // 检查群成员是否在房间内
    private boolean isGroupMember(int uid) {
        // Scans the list linearly by uid; a null list matches no uid.
        if (groupMembers != null) {
            for (Group.GroupMember member : groupMembers) {
                if (member.uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }
}
