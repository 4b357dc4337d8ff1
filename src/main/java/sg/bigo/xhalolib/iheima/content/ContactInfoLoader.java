/*
 * Most methods are one-line forwards, so several names (getContactInfo, load, loadById,
 * getContactByUid and others) reach the same ContactInfoUtils call and hand back whatever it
 * returns. The phone lookups first turn the phone into a uid and take 0 as no user.
 * getPhoneBookVipLevels is the exception: it opens the database through CallDatabaseFactory and
 * queries contacts_info itself. The class holds no fields, so calls share no state and may come in
 * any order.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;

/**
 * The contact records of contacts_info under the names the service side and the screens call;
 * each reads or writes through ContactInfoUtils.
 */
public final class ContactInfoLoader {

    private ContactInfoLoader() {
    }

    public static ContactInfoStruct getContactInfo(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    public static ContactInfoStruct loadContactInfo(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    public static ContactInfoStruct queryContactInfo(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    public static ContactInfoStruct load(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    public static ContactInfoStruct loadById(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    public static ContactInfoStruct loadContact(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    public static ContactInfoStruct getContactByUid(Context context, int uid) {
        return ContactInfoUtils.getContactInfo(context, uid);
    }

    /** The record of the user with this (formatted) phone, or null. */
    public static ContactInfoStruct loadByPhone(Context context, String phone) {
        int uid = ContactInfoUtils.getUidByPhone(context, phone);
        // A uid of 0 from the phone lookup counts as no match, so no record read is made and null
        // is returned; any other uid goes on to the full record read.
        return uid == 0 ? null : ContactInfoUtils.getContactInfo(context, uid);
    }

    public static int loadIdByPhone(Context context, String phone) {
        // Returns the raw uid, so a caller has to treat 0 as no match, as loadByPhone does.
        return ContactInfoUtils.getUidByPhone(context, phone);
    }

    public static String getNameByPhone(Context context, String phone) {
        return ContactInfoUtils.getNameByPhone(context, phone);
    }

    public static HashMap<Integer, String> loadNames(Context context, Collection<Integer> uids) {
        return ContactInfoUtils.getNamesByUids(context, uids);
    }

    public static HashMap<Integer, Integer> loadUidVersions(Context context) {
        return ContactInfoUtils.getFriendVersions(context);
    }

    public static HashSet<Integer> getCachedUids(Context context) {
        return ContactInfoUtils.getAllUids(context);
    }

    public static List<Integer> getNonExistUids(Context context, Collection<Integer> uids) {
        return ContactInfoUtils.getMissingUids(context, uids);
    }

    public static SimpleContactStruct getSimpleContact(Context context, int uid) {
        return ContactInfoUtils.getSimpleContact(context, uid);
    }

    public static SimpleContactStruct loadSimpleContact(Context context, int uid) {
        return ContactInfoUtils.getSimpleContact(context, uid);
    }

    public static boolean isFriend(Context context, int uid) {
        return ContactInfoUtils.isFriend(context, uid);
    }

    public static boolean isBlocked(Context context, int uid) {
        return ContactInfoUtils.isBlocked(context, uid);
    }

    public static void saveContacts(Context context, ContactInfoStruct[] infos) {
        ContactInfoUtils.saveContactInfos(context, infos);
    }

    public static void updateContacts(Context context, ContactInfoStruct[] infos) {
        // Makes the identical call to saveContacts, so the two names cannot behave differently.
        ContactInfoUtils.saveContactInfos(context, infos);
    }

    /** Stores the user's new hello id (the bound id shown in the profile). */
    public static void updateId(Context context, int uid, String id) {
        ContactInfoUtils.updateHuanjuId(context, uid, id);
    }

    public static void updateVipInfos(Context context, Map<Integer, VIPUserInfo> infos) {
        ContactInfoUtils.updateVipInfos(context, infos);
    }

    public static void putBusinessCard(ContentValues values, BusinessCard card) {
        ContactInfoUtils.putBusinessCard(values, card);
    }

    /** uid to VIP flag (1 or 0) of the users found in the phone's address book. */
    public static HashMap<Integer, Integer> getPhoneBookVipLevels(Context context) {
        HashMap<Integer, Integer> ret = new HashMap<Integer, Integer>();
        // init runs before getDatabase on every call, as in MessageDb's helper, so this read does
        // not depend on a caller having set up the factory first.
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        // Only rows whose in_contact_list flag is 1 are read, with the flag passed as a bound
        // argument; uid and vip come back in that order, which the loop reads as indexes 0 and 1.
        Cursor c = db.query("contacts_info", new String[] {"uid", "vip"}, "in_contact_list = ?", new String[] {"1"},
                null, null, null);
        try {
            while (c.moveToNext()) {
                // A repeated uid would keep the later vip value, but contacts_info declares uid
                // UNIQUE ON CONFLICT REPLACE, so each uid appears once; vip defaults to 0 in that
                // table.
                ret.put(c.getInt(0), c.getInt(1));
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws; an empty result just
            // returns the empty map.
            c.close();
        }
        return ret;
    }
}
