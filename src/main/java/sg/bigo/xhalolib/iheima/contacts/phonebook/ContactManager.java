package sg.bigo.xhalolib.iheima.contacts.phonebook;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookUtil;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

/**
 * The app's contact list manager. It answers from two caches: ContactCache holds the users
 * (uid to info struct and phone), PhoneBookUtil holds the phone-book rows (format phone and
 * contact id). Friends are the cached users marked isFriend; phone-book photos come through
 * ContactPhotoLoader. Listeners hear onFriendLoaded / onContactsChanged when the list is read anew.
 */
public final class ContactManager {

    public interface ContactListener {
        void onFriendLoaded();
    }

    public interface ContactChangeListener {
        void onContactsChanged();
    }

    private static ContactManager sInstance;

    public final Context context;
    public final ContactCache cache = ContactCache.getInstance();
    public volatile boolean ready;
    public volatile boolean isLoading;
    private final ContactPhotoLoader photoLoader;
    private final List<ContactListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ContactChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> blacklist = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
    private final Set<String> dialed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private ContactManager() {
        context = AppContext.getContext();
        photoLoader = new ContactPhotoLoader(context);
    }

    public static synchronized ContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactManager();
        }
        return sInstance;
    }

    /** Drops the cached photos and the dialed numbers; the instance stays. */
    public static synchronized void clear() {
        if (sInstance != null) {
            sInstance.photoLoader.clear();
            sInstance.dialed.clear();
        }
    }

    /** Forgets the instance (sign-out), so the next user starts with a new one. */
    public static synchronized void release() {
        if (sInstance != null) {
            sInstance.listeners.clear();
            sInstance.changeListeners.clear();
            sInstance.photoLoader.clear();
        }
        sInstance = null;
    }

    public static void stop() {
        release();
    }

    public void refreshContact(int uid) {
        try {
            UserInfoPuller.getInstance(AppContext.getContext()).pullUsersByIds(new int[] { uid }, null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public void addListener(ContactListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ContactListener l) {
        listeners.remove(l);
    }

    public void addListener(ContactChangeListener l) {
        if (!changeListeners.contains(l)) {
            changeListeners.add(l);
        }
    }

    public void removeListener(ContactChangeListener l) {
        changeListeners.remove(l);
    }

    /** The friends, sorted by their sort key; every registered listener hears the list was read. */
    public List<SimpleContactStruct> getContacts(Object caller) {
        isLoading = true;
        List<SimpleContactStruct> result = getFriends();
        isLoading = false;
        ready = true;
        for (ContactListener l : listeners) {
            l.onFriendLoaded();
        }
        for (ContactChangeListener l : changeListeners) {
            l.onContactsChanged();
        }
        return result;
    }

    /** The friends, sorted by their sort key, read without telling the listeners (which read them so). */
    public List<SimpleContactStruct> getFriends() {
        List<SimpleContactStruct> result = new ArrayList<>();
        for (ContactInfoStruct info : cache.contacts.values()) {
            if (info.isFriend) {
                result.add(toSimple(info));
            }
        }
        Collections.sort(result);
        return result;
    }

    private static SimpleContactStruct toSimple(ContactInfoStruct info) {
        SimpleContactStruct s = new SimpleContactStruct();
        s.fillFrom(info, null);
        s.uid = info.uid;
        s.sortKey = info.sortName != null ? info.sortName : (s.displayName != null ? s.displayName : "");
        return s;
    }

    public SimpleContactStruct getSimpleContact(int uid) {
        ContactInfoStruct info = cache.contacts.get(uid);
        return info == null ? null : toSimple(info);
    }

    public SimpleContactStruct getContactByUid(int uid) {
        return getSimpleContact(uid);
    }

    /** The uid of the user known by this phone, 0 when none. */
    public int getUidByPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            for (ContactInfoStruct info : cache.contacts.values()) {
                if (phone.equals(info.phone)) {
                    return info.uid;
                }
            }
        }
        return 0;
    }

    public int getUid(String phone) {
        return getUidByPhone(phone);
    }

    public int getFriendUid(String phone) {
        int uid = getUidByPhone(phone);
        return isFriend(uid) ? uid : 0;
    }

    public String lookupAccount(String phone) {
        int uid = getUidByPhone(phone);
        return uid == 0 ? null : String.valueOf(uid & 0xFFFFFFFFL);
    }

    public String getMyAccount() {
        try {
            return ConfigServiceWrapper.getAccountName();
        } catch (YYServiceUnboundException e) {
            return null;
        }
    }

    /** The user's own formatted phone, null when none is known (the searches then put '' in their SQL). */
    public String getMyPhone() {
        try {
            String phone = ConfigServiceWrapper.getFormattedPhone();
            return TextUtils.isEmpty(phone) ? null : phone;
        } catch (YYServiceUnboundException e) {
            return null;
        }
    }

    public String getOwnPhone() {
        return getMyPhone();
    }

    public boolean isFriend(int uid) {
        ContactInfoStruct info = cache.contacts.get(uid);
        return info != null && info.isFriend;
    }

    public boolean isStranger(int uid) {
        return !isFriend(uid);
    }

    public boolean isContact(int uid) {
        return isFriend(uid);
    }

    public boolean isContact(String phone) {
        return isContactPhone(phone);
    }

    public boolean isInContacts(int uid) {
        return cache.contacts.containsKey(uid);
    }

    public boolean isInBlackList(int uid) {
        return blacklist.contains(uid);
    }

    /** The phone is in the phone book. */
    public boolean isContactPhone(String phone) {
        return PhoneBookUtil.getInstance().getCachedByFormat(phone) != null;
    }

    /** The phone belongs to a registered user. */
    public boolean isRegisteredPhone(String phone) {
        return getUidByPhone(phone) != 0;
    }

    public String getNameByPhone(String phone) {
        ContactEntry entry = PhoneBookUtil.getInstance().getCachedByFormat(phone);
        if (entry != null && !TextUtils.isEmpty(entry.name)) {
            return entry.name;
        }
        ContactInfoStruct info = cache.contacts.get(getUidByPhone(phone));
        return info == null ? null : info.name;
    }

    public String getNameByNumber(String phone) {
        return getNameByPhone(phone);
    }

    /** Last time the user with this phone was active, 0 when unknown. */
    public long getLastSeenByNumber(String phone) {
        ContactInfoStruct info = cache.contacts.get(getUidByPhone(phone));
        return info == null ? 0 : info.lastActiveTime;
    }

    /** The phone-book contact id of this phone from the cache, -1 when none. */
    public long getContactIdByPhone(String phone) {
        ContactEntry entry = PhoneBookUtil.getInstance().getCachedByFormat(phone);
        return entry == null ? -1 : entry.gid;
    }

    public long getContactId(String phone) {
        return getContactIdByPhone(phone);
    }

    public long lookupContactId(String phone) {
        return queryContactId(phone);
    }

    /** Like getContactIdByPhone, but reads the phone-book table when the cache has no row. */
    public long queryContactId(String phone) {
        long id = getContactIdByPhone(phone);
        if (id == -1 && !TextUtils.isEmpty(phone)) {
            List<ContactEntry> rows = PhoneBookUtil.getInstance().queryByFormatNumbers(Collections.singletonList(phone));
            if (rows != null && !rows.isEmpty()) {
                id = rows.get(0).gid;
            }
        }
        return id;
    }

    public boolean containsContact(long contactId) {
        return PhoneBookUtil.getInstance().byContactId.containsKey(contactId);
    }

    /** A contact the phone book does not hold cannot be edited there. */
    public boolean isReadOnlyContact(long contactId) {
        return !containsContact(contactId);
    }

    /** The phone-book contact with its numbers, null when the cache has no row for it. */
    public static ContactGroup getContactGroup(long contactId) {
        ContactEntry entry = PhoneBookUtil.getInstance().byContactId.get(contactId);
        if (entry == null) {
            return null;
        }
        ContactGroup group = new ContactGroup();
        group.contactId = contactId;
        group.title = entry.name;
        group.sortKey = entry.sortKey;
        group.items.add(new ContactEntry(entry));
        return group;
    }

    public ContactGroup getCombinedContact(long contactId) {
        return getContactGroup(contactId);
    }

    public SQLiteDatabase getDatabase() {
        CallDatabaseFactory.init(context);
        return CallDatabaseFactory.getDatabase();
    }

    public void markDialed(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            dialed.add(phone);
        }
    }

    /** Whether the phone-book contact's photo has been decoded. */
    public boolean hasContactPhoto(long contactId) {
        return photoLoader.getCached(contactId) != null;
    }

    public BitmapDrawable getCachedPhoto(long contactId) {
        return photoLoader.getCached(contactId);
    }

    public BitmapDrawable getCachedDrawable(long contactId) {
        return photoLoader.getCached(contactId);
    }

    public BitmapDrawable getContactPhoto(long contactId) {
        return photoLoader.getCached(contactId);
    }

    public BitmapDrawable loadPhoto(long contactId, ContactPhotoLoader.ContactPhotoListener l) {
        return photoLoader.load(contactId, l);
    }

    public BitmapDrawable loadDrawable(long contactId, ContactPhotoLoader.ContactPhotoListener l) {
        return photoLoader.load(contactId, l);
    }

    public BitmapDrawable loadContactPhoto(long contactId, ContactPhotoLoader.ContactPhotoListener l) {
        return photoLoader.load(contactId, l);
    }

    public BitmapDrawable getContactPhoto(long contactId, ContactPhotoLoader.ContactPhotoListener l) {
        return photoLoader.load(contactId, l);
    }
}
