package sg.bigo.xhalolib.iheima.contacts.cache;

import android.content.Context;

import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;

/**
 * Builds the contact info of a phone-book contact: its id and name, and the first of its numbers
 * that belongs to a user (uid and that number), else its first number with uid 0.
 */
public final class ContactStructFactory {
    private ContactStructFactory() {
    }

    public static ContactInfoStruct create(Context context, ContactGroup group) {
        ContactInfoStruct info = new ContactInfoStruct();
        info.contactId = group.contactId;
        info.contactName = group.title;
        info.name = group.title;
        if (group.items != null) {
            for (ContactEntry entry : group.items) {
                if (info.phone == null) {
                    info.phone = entry.phone;
                }
                if (entry.uid != 0) {
                    info.uid = (int) entry.uid;
                    info.phone = entry.phone;
                    break;
                }
            }
        }
        return info;
    }

    /**
     * The user behind a search row: uids, head icons and genders are the row's comma-joined columns (one entry
     * a number, '#' for none, uid 0 for a number no user has), phones its numbers; the first user is taken.
     * Null when no number belongs to a user.
     */
    public static SimpleContactStruct createContactStruct(String uids, String headIcons, String genders, String phones,
            String name) {
        if (uids == null) {
            return null;
        }
        String[] uid = uids.split(",");
        String[] icon = headIcons == null ? new String[0] : headIcons.split(",");
        String[] gender = genders == null ? new String[0] : genders.split(",");
        String[] phone = phones == null ? new String[0] : phones.split(",");
        for (int i = 0; i < uid.length; i++) {
            int id;
            try {
                id = Integer.parseInt(uid[i].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (id == 0) {
                continue;
            }
            SimpleContactStruct s = new SimpleContactStruct();
            s.uid = id;
            s.displayName = name;
            s.avatar = i < icon.length && !"#".equals(icon[i]) ? icon[i] : null;
            s.avatarType = i < gender.length && !"#".equals(gender[i]) ? gender[i] : null;
            s.phone = i < phone.length ? phone[i] : null;
            return s;
        }
        return null;
    }

    public static ContactInfoStruct toContactInfo(Context context, ContactGroup group) {
        return create(context, group);
    }
}
