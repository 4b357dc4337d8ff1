/*
 * Feeds contact rows to an Android list view and maps rows to a section index for a fast-scroll
 * bar. setData stores the contacts and the chosen ones. The rows themselves come from buildItems,
 * which wraps each contact in a ContactItem, so it must run after setData before new contacts
 * appear. getView draws each row either as a section header or as a contact with avatar, name,
 * checkbox and an in-room mark for entries found in selectedMembers. getPositionForSection and
 * getSectionForPosition share sectionLabels and sectionCounts, which buildItems resets.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.SortableContact;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.outlet.Group;

public final class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rows in display order. getCount, getItem and the section lookups all read this list, and
     * buildItems refills it in place.
     */
    protected List<ContactItem> items = new ArrayList();
    /**
     * Contacts whose checkbox is drawn checked. They are matched with List.indexOf, so equals
     * decides a match, and a null list leaves every box unchecked.
     */
    private List<SimpleContactStruct> selectedContacts = new ArrayList();
    private List<SimpleContactStruct> contacts = new ArrayList();
    private Context context;
    public boolean selectable = true;
    /**
     * Keyed by the contact's type value; null means no contact gets the member look.
     */
    public SparseArray<Group.GroupMember> selectedMembers;

    /**
     * Thirty section labels: two symbol sections, A to Z at indexes 2 to 27, then "#" at 28 and
     * "!" at 29.
     */
    private String[] sectionLabels =
        {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#", "!"};
    /**
     * Row count per section, the same length as sectionLabels; getPositionForSection adds these up
     * to find where a section starts.
     */
    private int[] sectionCounts = new int[sectionLabels.length];

    public boolean isMemberSelected(int phone) {
        if (selectedMembers == null) {
            return false;
        }
        return selectedMembers.get(phone) != null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder h = null;
        // A recycled row already carries its holder in its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            h = new ContactViewHolder();
            LayoutInflater inf = LayoutInflater.from(context);
            convertView = inf.inflate(R.layout.talriria_item_friendlist, null);
            h.avatarContainer = (RelativeLayout) convertView.findViewById(R.id.layout_avatar_ll);
            h.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            h.idText = (TextView) convertView.findViewById(R.id.txt_id);
            h.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            h.sectionText = (TextView) convertView.findViewById(R.id.tv_contact_section);
            h.inRoomIcon = (ImageView) convertView.findViewById(R.id.img_inroom);
            h.signText = (TextView) convertView.findViewById(R.id.tv_signup);
            h.genderAgeText = (GenderAndAgeTextView) convertView.findViewById(R.id.tv_gender_age);

            convertView.setTag(h);
        } else {
            h = (ContactViewHolder) convertView.getTag();
        }
        // Reset on every call because member rows switch to another background, and a recycled
        // view would otherwise keep it.
        convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
        // reset does not touch this icon, so it is hidden here and shown again only for member
        // rows.
        h.inRoomIcon.setVisibility(View.GONE);
        ContactItem item = (ContactItem) getItem(position);
        // Section header rows hold their label as value
        if (item.selected) {
            String section = (String) item.value;
            // Hides every part of the recycled row, so this row shows only what it sets visible
            // below.
            h.reset(position);
            h.sectionText.setVisibility(View.VISIBLE);
            h.sectionText.setText(section);
        } else if (item.value instanceof SimpleContactStruct) {
            SimpleContactStruct contact = (SimpleContactStruct) item.value;
            h.reset(position);
            h.avatarContainer.setVisibility(View.VISIBLE);
            h.avatar.setVisibility(View.VISIBLE);
            h.idText.setVisibility(View.VISIBLE);
            h.avatar.setAvatarImage(contact.phone, contact.avatar);
            h.genderAgeText.setGenderAndAge(contact.avatar, contact.smallAvatar);
            h.signText.setText(contact.bigAvatar);
            if (!StringUtils.isEmpty(contact.displayName)) {
                h.idText.setText(contact.displayName);
            } else {
                TextViewUtils.applyEmptyStyle(h.idText);
            }

            if (selectable) {
                h.checkBox.setVisibility(View.VISIBLE);
                if (this.selectedContacts != null) {
                    // The box is checked exactly when the contact is in selectedContacts.
                    int idx = selectedContacts.indexOf(contact);
                    if (idx >= 0) {
                        h.checkBox.setChecked(true);
                    } else {
                        h.checkBox.setChecked(false);
                    }
                } else {
                    h.checkBox.setChecked(false);
                }
            } else {
                h.checkBox.setVisibility(View.GONE);
            }

            // A member row overrides the selectable state: its checkbox is hidden even when
            // selectable is true, and it gets the in-room icon and the enabled background.
            if (isMemberSelected(contact.type)) {
                h.checkBox.setVisibility(View.GONE);
                h.inRoomIcon.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn_enable);
            }
        }

        return convertView;
    }

    /**
     * Only swaps the lists; items stays as it was until buildItems runs, so this notify redraws
     * the old rows with the new selection. Both lists may be null: buildItems then keeps the old
     * rows, and getView treats the selection as empty.
     */
    public void setData(List<SimpleContactStruct> contacts, List<SimpleContactStruct> selectedContacts) {
        this.contacts = contacts;
        this.selectedContacts = selectedContacts;
        notifyDataSetChanged();
    }

    /**
     * A list row: when selected is true, value is a String section label; otherwise value is the
     * contact to draw.
     */
    public static final class ContactItem {

        public boolean selected;
        public Object value;
    }

    static final class ContactViewHolder {
        RelativeLayout avatarContainer;
        public YYAvatar avatar;
        public TextView idText;
        public TextView signText;
        public CheckBox checkBox;
        public TextView sectionText;
        public ImageView inRoomIcon;

        GenderAndAgeTextView genderAgeText;

        /**
         * Hides avatar, name, checkbox and section text and clears gender and age, so a reused
         * view shows nothing of the previous row. colorIndex cycles with position; for example,
         * position 6 gives 2.
         */
        final void reset(int position) {
            avatarContainer.setVisibility(View.GONE);
            avatar.colorIndex = position % 4;
            idText.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            sectionText.setVisibility(View.GONE);
            genderAgeText.setGenderAndAge("", "");
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // A negative section gets -2 and one past the last label gets the row count, so
        // sectionCounts is never indexed out of range.
        if (section < 0) {
            return -2;
        }

        if (section >= sectionLabels.length) {
            return getCount();
        }

        // Sums the counts of all earlier sections. With the counts buildItems sets (1 for sections
        // 0 and 1, 0 elsewhere), section 0 starts at 0, section 1 at 1 and every later one at 2.
        int pos = 0;
        for (int i = 0; i < section; ++i) {
            pos += sectionCounts[i];
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end fall into section 0.
        if (position >= getCount()) {
            return 0;
        }
        ContactItem item = items.get(position);
        // Header rows are placed by their label, and contacts by their sort key when they
        // implement SortableContact; any other value goes to section 0.
        if (item.selected) {
            return getSectionIndex((String) item.value);
        }
        if (item.value instanceof SortableContact) {
            SortableContact contact = (SortableContact) item.value;
            return getSectionIndex(contact.getSortKey());
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    private int getSectionIndex(String key) {
        if (StringUtils.isEmpty(key)) {
            return 0;
        }

        int idx;
        if (StringUtils.startsWithLetter(key)) {
            // The first character is looked up among the labels, so a key starting with "B" maps
            // to index 3 when StringUtils.indexOf returns the array position.
            idx = StringUtils.indexOf(sectionLabels, key.substring(0, 1));
        } else {
            // Keys not starting with a letter go to the "#" section
            idx = sectionLabels.length - 2;
        }

        // Results of 0 or below fall to section 0, and anything past the array is clamped to the
        // last index, 29.
        if (idx <= 0) {
            return 0;
        }
        if (idx >= sectionLabels.length) {
            return sectionLabels.length - 1;
        }
        return idx;
    }

    public void buildItems() {
        // A null contacts list leaves the previous rows and counts untouched and skips the notify.
        if (contacts == null) {
            return;
        }

        items.clear();

        for (int i = 0; i < sectionCounts.length; ++i) {
            sectionCounts[i] = 0;
        }
        // After clearing, the two symbol sections count one row each and every letter section
        // counts zero.
        sectionCounts[0] = 1;
        sectionCounts[1] = 1;

        // Each contact becomes one non-header row in list order; no header rows are added here.
        for (SimpleContactStruct contact : contacts) {
            ContactItem item = new ContactItem();
            item.selected = false;

            item.value = contact;
            items.add(item);
        }

        notifyDataSetChanged();
    }
}
