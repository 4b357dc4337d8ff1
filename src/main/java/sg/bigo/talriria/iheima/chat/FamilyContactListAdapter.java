/*
 * Supplies contact rows to an Android list view and answers section-index queries for its
 * fast-scroll bar. setData records the contact and selection lists. buildItems turns each contact
 * into a FamilyContactItem row and resets sectionCounts, so it must run after setData before the
 * new contacts are listed. getView draws a header or a contact row with avatar, name and checkbox,
 * and marks rows whose key is found in selectedMembers. The section methods read the same
 * sectionLabels and sectionCounts.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.SortableContact;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.outlet.Group;

public final class FamilyContactListAdapter extends BaseAdapter implements SectionIndexer {


    /**
     * Display-order rows, rebuilt in place by buildItems and read by getCount, getItem and
     * getSectionForPosition.
     */
    protected List<FamilyContactItem> items = new ArrayList();
    /**
     * Checked rows are those found here with List.indexOf, that is, by equals; a null list leaves
     * all boxes unchecked.
     */
    private List<SimpleContactStruct> selectedContacts = new ArrayList();
    private List<SimpleContactStruct> contacts = new ArrayList();
    /**
     * When false, getView hides every checkbox.
     */
    private boolean selectable = true;
    /**
     * Keyed by the contact's type value; while it is null, isMemberSelected answers false for
     * every contact.
     */
    private SparseArray<Group.GroupMember> selectedMembers;
    /**
     * Sections 0 and 1 are symbols, 2 to 27 are the letters A to Z, 28 is "#" and 29 is "!".
     */
    private String[] sectionLabels =
        {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#", "!"};
    /**
     * Rows per section, indexed like sectionLabels.
     */
    private int[] sectionCounts = new int[sectionLabels.length];
    private Context context;

    public FamilyContactListAdapter(Context context) {
        this.context = context;
    }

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
        FamilyContactViewHolder h = null;
        // On first use the row is inflated and its holder stored in the tag; a reused view gets
        // the holder back from the tag instead of searching its views again.
        if (convertView == null) {
            h = new FamilyContactViewHolder();
            LayoutInflater inf = LayoutInflater.from(context);
            convertView = inf.inflate(R.layout.talriria_item_family_group_add_friendlist, null);
            h.avatarContainer = (RelativeLayout) convertView.findViewById(R.id.layout_avatar_ll);
            h.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            h.idText = (TextView) convertView.findViewById(R.id.txt_id);
            h.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
            h.sectionText = (TextView) convertView.findViewById(R.id.tv_contact_section);
            convertView.setTag(h);
        } else {
            h = (FamilyContactViewHolder) convertView.getTag();
        }
        // Restored on each call, since member rows change it and views are reused.
        convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
        FamilyContactItem item = (FamilyContactItem) getItem(position);
        // Section header rows hold their label as value
        if (item.selected) {
            String section = (String) item.value;
            // Clears the reused row so only the header text is visible.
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
            if (!StringUtils.isEmpty(contact.displayName)) {
                h.idText.setText(contact.displayName);
            } else {
                TextViewUtils.applyEmptyStyle(h.idText);
            }

            // The checkbox is visible, and checked only when the contact is in selectedContacts.
            if (selectable) {
                h.checkBox.setVisibility(View.VISIBLE);
                if (this.selectedContacts != null) {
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

            // A member row loses its checkbox whatever selectable says, and gets the enabled
            // background.
            if (isMemberSelected(contact.type)) {
                h.checkBox.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn_enable);
            }
        }

        return convertView;
    }

    /**
     * Sets the lists without rebuilding items, so the rows shown stay the old ones until
     * buildItems runs.
     */
    public void setData(List<SimpleContactStruct> contacts, List<SimpleContactStruct> selectedContacts) {
        this.contacts = contacts;
        this.selectedContacts = selectedContacts;
        notifyDataSetChanged();
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -2 for a negative section and the total row count past the last label.
        if (section < 0) {
            return -2;
        }

        if (section >= sectionLabels.length) {
            return getCount();
        }

        // A section starts at the sum of the earlier counts: after buildItems that is 0 for
        // section 0, 1 for section 1 and 2 for any later section.
        int pos = 0;
        for (int i = 0; i < section; ++i) {
            pos += sectionCounts[i];
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions at or past the end map to section 0.
        if (position >= getCount()) {
            return 0;
        }
        FamilyContactItem item = items.get(position);
        // A header row maps through its label; a contact maps through its sort key only when it is
        // a SortableContact, otherwise it goes to section 0.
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
        // Null or empty keys go to section 0.
        if (StringUtils.isEmpty(key)) {
            return 0;
        }

        int idx;
        // A letter key is placed by its first character, so "M" lands at index 14 if
        // StringUtils.indexOf gives the array position.
        if (StringUtils.startsWithLetter(key)) {
            idx = StringUtils.indexOf(sectionLabels, key.substring(0, 1));
        } else {
            // Keys not starting with a letter go to the "#" section
            idx = sectionLabels.length - 2;
        }

        // An index of 0 or less becomes 0, and an index beyond the array becomes 29.
        if (idx <= 0) {
            return 0;
        }
        if (idx >= sectionLabels.length) {
            return sectionLabels.length - 1;
        }
        return idx;
    }

    public void buildItems() {
        // With no contacts list, the old rows stay and no change is announced.
        if (contacts == null) {
            return;
        }

        items.clear();

        for (int i = 0; i < sectionCounts.length; ++i) {
            sectionCounts[i] = 0;
        }
        // Counts restart at zero, with one row each credited to the two symbol sections.
        sectionCounts[0] = 1;
        sectionCounts[1] = 1;

        // One row per contact, in list order, and none of them headers.
        for (SimpleContactStruct contact : contacts) {
            FamilyContactItem item = new FamilyContactItem();
            item.selected = false;

            item.value = contact;
            items.add(item);
        }

        notifyDataSetChanged();
    }

    /**
     * A row whose value is a String label when selected is true and a contact otherwise.
     */
    public static final class FamilyContactItem {

        boolean selected;
        Object value;
    }

    static final class FamilyContactViewHolder {
        RelativeLayout avatarContainer;
        public YYAvatar avatar;
        public TextView idText;
        public CheckBox checkBox;
        public TextView sectionText;

        /**
         * Hides avatar, name, checkbox and section text before a row is refilled. colorIndex
         * repeats every four rows, so positions 1 and 5 both get 1.
         */
        final void reset(int position) {
            avatarContainer.setVisibility(View.GONE);
            avatar.colorIndex = position % 4;
            idText.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
            sectionText.setVisibility(View.GONE);
        }
    }
}
