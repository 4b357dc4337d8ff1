package sg.bigo.xhalolib.iheima.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * An address book contact being created or edited: its name, company and title (each with a
 * flag telling whether it changed) and its phone numbers.
 */
public class ContactCard {
    public long contactId;
    public String name;
    public boolean nameChanged;
    public String company;
    public boolean companyChanged;
    public String title;
    public boolean titleChanged;
    private final List<ContactItem> phones = new ArrayList<ContactItem>();

    public void addPhone(ContactItem item) {
        phones.add(item);
    }

    public List<ContactItem> getPhones() {
        return phones;
    }

    /** The lookup key of the contact, carried by its phone rows; null when none has one. */
    public String getLookupKey() {
        for (ContactItem item : phones) {
            if (item.lookupKey != null) {
                return item.lookupKey;
            }
        }
        return null;
    }
}
