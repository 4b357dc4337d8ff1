package sg.bigo.xhalolib.iheima.contacts.phonebook;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/**
 * Process-wide cache of the users' info structs, keyed by uid, with the phone each user is known
 * by (uidToPhone). The user-data broadcast evicts one user; a pull of user infos refreshes them.
 */
public final class ContactCache {

    private static final ContactCache INSTANCE = new ContactCache();

    final Map<Integer, ContactInfoStruct> contacts = new ConcurrentHashMap<>();
    public final Map<Integer, String> uidToPhone = new ConcurrentHashMap<>();
    /** Group infos by group id (sid), kept beside the users' infos. */
    public final Map<Integer, GroupInfo> groupMap = new ConcurrentHashMap<>();

    private ContactCache() {
    }

    public static ContactCache getInstance() {
        return INSTANCE;
    }

    public ContactInfoStruct getContactInfo(int uid) {
        return contacts.get(uid);
    }

    public void putContactInfo(int uid, ContactInfoStruct info) {
        contacts.put(uid, info);
    }

    public void removeContact(int uid) {
        contacts.remove(uid);
        uidToPhone.remove(uid);
    }

    public void updateContacts(Map<Integer, ContactInfoStruct> infos) {
        for (Map.Entry<Integer, ContactInfoStruct> e : infos.entrySet()) {
            ContactInfoStruct info = e.getValue();
            if (info == null) {
                continue;
            }
            contacts.put(e.getKey(), info);
            if (info.phone != null) {
                uidToPhone.put(e.getKey(), info.phone);
            }
        }
    }
}
