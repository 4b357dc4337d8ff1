/*
 * Feeds a contact list with three kinds of row: section headers (type 0), phonebook contacts (type
 * 2) and other contacts looked up by uid. It also supplies the section positions that a
 * fast-scroll index bar needs. setContacts takes the row list and counts rows per section into
 * sectionCounts, which getPositionForSection then sums. getView builds or reuses a ViewHolder,
 * resets it and binds it by row type; phonebook rows resolve a uid through ContactManager, cache
 * it in contactUidMap and pull missing user info once per uid. Photo and pull callbacks redraw the
 * whole list, but only while loadState is 0.
 */
package sg.bigo.talriria.iheima.contact;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactStructFactory;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class ContactAdapter extends BaseAdapter implements SectionIndexer, ContactPhotoLoader.ContactPhotoListener, ContactInfoPuller.PullCallback {
    /** The list's scroll state; the screen sets it and redraws once it is 0 (idle). */
    public int scrollState;

    /**
     * Built from one cursor row read by fixed column positions (1 to 3 and 5 to 10; columns 0 and
     * 4 are not read), so the query's column order must match these indexes.
     */
    public static final class ContactRow {
        public long contactId;
        public int uid;
        public String name;
        public String sectionName;
        public int type;
        public String pinyin;
        public String company;
        public String lookupKey;
        public String extra;

        public ContactRow(Cursor cursor) {
            this.contactId = cursor.getLong(1);
            this.uid = cursor.getInt(2);
            this.name = cursor.getString(3);
            this.sectionName = cursor.getString(5);
            this.type = cursor.getInt(6);
            this.pinyin = cursor.getString(7);
            this.company = cursor.getString(8);
            this.lookupKey = cursor.getString(9);
            this.extra = cursor.getString(10);

            // When a company is present it is appended to the shown name, so name A with company B
            // displays as A-B; pinyin and sectionName are left unchanged.
            if (!TextUtils.isEmpty(this.company)) {
                this.name = this.name + "-" + this.company;
            }
        }

        @Override
        public final String toString() {
            return "contactId:" + this.contactId + " uid:" + this.uid + " name:" + this.name + " sectionName:" + this.sectionName + " type:" + this.type + " pinyin:" + this.pinyin + " company:" + this.company + " lookupKey" + this.lookupKey;
        }
    }

    final class ViewHolder {
        public ViewGroup rootLayout;
        public YYAvatar avatar;
        public TextView nameView;
        public ImageView iconView;
        public TextView sectionView;

        /**
         * Only ever makes a view visible: getView hides both views first, so mode 0 leaves a
         * contact row, mode 1 a section header, and any other value shows nothing.
         */
        public final void setDisplayMode(int mode) {
            if (mode == 0) {
                this.rootLayout.setVisibility(View.VISIBLE);
            } else if (mode == 1) {
                this.sectionView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows a plain phonebook entry: its local photo or an empty avatar, no icon, and the row
         * name.
         */
        final void bindContact(ContactRow row) {
            bindAvatar(row, null);
            this.iconView.setVisibility(View.GONE);
            this.nameView.setText(row.name);
        }

        /**
         * Tries the photo cache first and starts a load only while loadState is 0; that load
         * reports back through onContactPhotoDecoded. If no photo is available right now, the
         * avatar falls back to setAvatarImage with no URL and the given second argument.
         */
        final void bindAvatar(ContactRow row, String uri) {
            BitmapDrawable bd = ContactManager.getInstance().getCachedPhoto(row.contactId);
            if (bd == null && ContactAdapter.this.loadState == 0) {
                bd = ContactManager.getInstance().loadPhoto(row.contactId, ContactAdapter.this);
            }
            if (bd != null) {
                this.avatar.setImageDrawable(bd);
            } else {
                this.avatar.setAvatarImage(null, uri);
            }
        }
    }

    private Context context;
    /**
     * Labels for the 28 index sections, matched by name in getSectionIndex; index 0 also takes
     * empty or unmatched names, and the last index takes names that do not start with a letter.
     */
    protected String[] sections = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Rows per section, parallel to sections and rebuilt by setContacts.
     */
    protected int[] sectionCounts = new int[this.sections.length];
    /**
     * Caches the uid resolved for a phonebook contact id; a null or 0 entry is looked up again on
     * the next bind, so only real uids save work.
     */
    public Map<Long, Integer> contactUidMap = new HashMap<>();
    /**
     * Uids already sent to ContactInfoPuller; a uid stays here even after a failed pull, so each
     * one is requested at most once for the life of the adapter.
     */
    private Set<Integer> requestedUids = new HashSet<>();
    public AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    /**
     * 0 lets rows start photo loads and lets photo and pull callbacks redraw the list; any other
     * value suppresses all three.
     */
    public int loadState = 0;
    private List<ContactRow> contacts;

    public ContactAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final Object[] getSections() {
        return this.sections;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Section header rows (type 0) are not selectable.
        return this.contacts.get(position).type != 0;
    }

    public final void setContacts(List<ContactRow> contacts) {
        // A call with the same list instance does nothing, so a list changed in place needs
        // notifyDataSetChanged instead.
        if (this.contacts != contacts) {
            this.contacts = contacts;
            for (int i = 0; i < this.sectionCounts.length; i++) {
                this.sectionCounts[i] = 0;
            }
            // Section 0 starts at one, so every later section start is shifted by one position.
            this.sectionCounts[0] = 1;
            if (contacts != null) {
                for (ContactRow contact : contacts) {
                    String section = contact.sectionName;
                    // Rows in the "]" section, which getView shows as the blacklist header, are
                    // left out of the counts. Header rows carry a section name and are counted
                    // like contacts.
                    if (!"]".equals(section)) {
                        int[] counts = this.sectionCounts;
                        int index = getSectionIndex(section);
                        counts[index] = counts[index] + 1;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Positions past the end, including any position on an empty list, map to the last
        // section.
        if (position >= getCount()) {
            return this.sections.length - 1;
        }
        ContactRow contact = this.contacts.get(position);
        int index = 0;
        if (contact != null) {
            index = getSectionIndex(contact.sectionName);
        }
        return index;
    }

    /**
     * Empty names and names whose lookup returns 0 or less go to section 0, names not starting
     * with a letter go to the last section, and the result is clamped to a valid index.
     */
    private int getSectionIndex(String sectionName) {
        if (StringUtils.isEmpty(sectionName)) {
            return 0;
        }
        int index;
        if (StringUtils.startsWithLetter(sectionName)) {
            index = StringUtils.indexOf(this.sections, sectionName);
        } else {
            index = this.sections.length - 1;
        }
        if (index <= 0) {
            return 0;
        }
        if (index >= this.sections.length) {
            return this.sections.length - 1;
        }
        return index;
    }

    @Override
    public final int getPositionForSection(int section) {
        if (section < 0) {
            return 0;
        }
        if (section >= this.sections.length) {
            return getCount();
        }
        int rtn = 0;
        for (int i = 0; i < section; i++) {
            rtn += this.sectionCounts[i];
        }
        return rtn;
    }

    public final String getSectionName(int section) {
        if (section >= 0 && section < this.sections.length) {
            return this.sections[section];
        }
        return null;
    }

    @Override
    public final int getCount() {
        return this.contacts != null ? this.contacts.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The position serves as the id, and the click listeners in getView pass it on.
        return (long) position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // Reuses the ViewHolder stored in a recycled view's tag; a new view, or a recycled one
        // without a holder, gets a fresh holder.
        ViewHolder cvh;
        if (convertView != null) {
            cvh = (ViewHolder) convertView.getTag();
        } else {
            cvh = null;
            convertView = View.inflate(this.context, R.layout.talriria_item_common_contact, null);
        }
        if (cvh == null) {
            cvh = new ViewHolder();
            cvh.rootLayout = (ViewGroup) convertView.findViewById(R.id.rl_contact);
            cvh.avatar = (YYAvatar) convertView.findViewById(R.id.iv_avatar);
            cvh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            cvh.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            cvh.sectionView = (TextView) convertView.findViewById(R.id.tv_contact_section);
            convertView.setTag(cvh);
        }
        // Recycled views keep the previous row's state, so the icon, both layouts and the avatar
        // URL are reset before binding.
        cvh.iconView.setVisibility(View.INVISIBLE);
        cvh.rootLayout.setVisibility(View.GONE);
        cvh.sectionView.setVisibility(View.GONE);
        cvh.avatar.setImageUrl(null);
        ContactRow cr = this.contacts.get(position);
        if (cr.type != 0) {
            final View view = convertView;
            // Click handling is set on the row view itself and forwarded to onItemClickListener,
            // with the list as parent and the bound position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (ContactAdapter.this.onItemClickListener != null) {
                        ContactAdapter.this.onItemClickListener.onItemClick((AdapterView) parent, view, position, ContactAdapter.this.getItemId(position));
                    }
                }
            });
            final View view2 = convertView;
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    if (ContactAdapter.this.onItemLongClickListener != null) {
                        return ContactAdapter.this.onItemLongClickListener.onItemLongClick((AdapterView) parent, view2, position, ContactAdapter.this.getItemId(position));
                    }
                    // With no long-click listener the event is still consumed.
                    return true;
                }
            });
        }
        if (cr.type == 0) {
            // Drops any listeners a recycled contact view may carry, so headers stay inert.
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
            cvh.setDisplayMode(1);
            String section = cr.sectionName;
            // "[" is shown as # and "]" as the blacklist label; any other section name is shown as
            // it is.
            if ("[".equals(section)) {
                cvh.sectionView.setText("#");
            } else if ("]".equals(section)) {
                cvh.sectionView.setText(R.string.talriria_setting_privacy_blacklist);
            } else {
                cvh.sectionView.setText(section);
            }
        } else {
            Integer contactUid;
            cvh.setDisplayMode(0);
            // Type 2 is a phonebook contact; if ContactManager knows its id, the row tries to link
            // it to a user uid.
            if (cr.type == 2) {
                if (ContactManager.getInstance().containsContact(cr.contactId)) {
                    contactUid = this.contactUidMap.get(Long.valueOf(cr.contactId));
                    ContactInfoStruct contactInfoStruct = null;
                    // With no cached uid, one is taken from the struct built from the contact
                    // group; the result is stored even when it is null or 0.
                    if (contactUid == null || contactUid.intValue() == 0) {
                        if (ContactManager.getInstance().containsContact(cr.contactId)) {
                            ContactManager contactManager = ContactManager.getInstance();
                            ContactGroup contactGroup = ContactManager.getContactGroup(cr.contactId);
                            contactInfoStruct = contactGroup != null ? ContactStructFactory.create(contactManager.context, contactGroup) : null;
                            if (contactInfoStruct != null) {
                                contactUid = contactInfoStruct.uid;
                            }
                        }
                        this.contactUidMap.put(Long.valueOf(cr.contactId), contactUid);
                    }
                    // No uid means a plain phonebook row; a uid shows the icon and the user's
                    // details.
                    if (contactUid == null || contactUid.intValue() == 0) {
                        cvh.bindContact(cr);
                    } else {
                        cvh.iconView.setVisibility(View.VISIBLE);
                        // Reuses the struct built above, or else reads basic info for the uid.
                        if (contactInfoStruct == null) {
                            contactInfoStruct = ContactInfoUtils.getContactBasic(this.context, contactUid);
                        }
                        if (contactInfoStruct != null) {
                            // A user head icon wins over the local photo; without one, the local
                            // photo is tried.
                            if (contactInfoStruct.headIconUrl != null) {
                                cvh.avatar.setAvatarImage(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
                            } else {
                                cvh.bindAvatar(cr, contactInfoStruct.gender);
                            }
                            cvh.nameView.setText(cr.name);
                        } else {
                            cvh.bindAvatar(cr, null);
                            cvh.nameView.setText(cr.name);
                            // With no info for the uid yet, asks the server once, with this
                            // adapter as the callback, and shows the phonebook data meanwhile. If
                            // the service is not bound, the error is only printed and the uid is
                            // not retried.
                            if (!this.requestedUids.contains(contactUid)) {
                                this.requestedUids.add(contactUid);
                                try {
                                    ContactInfoPuller.getInstance(this.context).pullUsersByUids(new int[]{contactUid.intValue()}, this);
                                } catch (YYServiceUnboundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    cvh.bindContact(cr);
                }
            } else {
                // Any other type is looked up by its own uid; an empty name gets the placeholder
                // from TextViewUtils.
                String avatarUri = ContactInfoUtils.getHeaderUrl(this.context, cr.uid);
                cvh.avatar.setImageUrl(avatarUri);
                cvh.iconView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(cr.name)) {
                    TextViewUtils.setEmptyName(cvh.nameView);
                } else {
                    cvh.nameView.setText(cr.name);
                }
            }
        }
        return convertView;
    }

    @Override
    public final void onContactPhotoDecoded(long contactId, BitmapDrawable avatar) {
        // The contact id is not used: the whole list is redrawn, and visible rows then find their
        // photo in the cache. A null photo or a non-zero loadState causes no redraw.
        if (this.loadState == 0 && avatar != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final void onPullFailed() {
    }

    @Override
    public final void onPullDone(HashMap<Integer, ContactInfoStruct> hashMap) {
        if (this.loadState == 0) {
            notifyDataSetChanged();
        }
    }
}
