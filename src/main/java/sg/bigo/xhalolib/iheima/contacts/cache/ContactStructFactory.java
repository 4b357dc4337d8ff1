package sg.bigo.xhalolib.iheima.contacts.cache;

import android.content.Context;

import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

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

    public static ContactInfoStruct toContactInfo(Context context, ContactGroup group) {
        return create(context, group);
    }
}
