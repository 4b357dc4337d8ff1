/*
 * Reads and writes per-user contact records kept by the app's ContactProvider, and for a few
 * lookups queries the SQLite database from CallDatabaseFactory directly. Most readers build a
 * selection against a ContactProvider URI, walk the cursor and close it in a finally block. Rows
 * become ContactInfoStruct through cursorToContactInfo or SimpleContactStruct through
 * cursorToSimpleContact, and a caught failure yields an empty or default result. Writers turn
 * structs into ContentValues and bulk-insert them; putBusinessCard and cursorToContactInfo share
 * the business-card column mapping. The only shared mutable state is the statement getHeaderUrl
 * compiles lazily under the class lock, and updateVipInfos follows its write with a local
 * broadcast.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStatus;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.module.vip.VIPUserInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * Every member is static; the one field that changes after class load is headerUrlStatement.
 */
public final class ContactInfoUtils {

	/**
	 * Compiled on the first getHeaderUrl call that finds a database, then reused for every later
	 * call. Binding and querying happen under the ContactInfoUtils.class lock so two threads
	 * cannot overwrite each other's bound uid.
	 */
	private static SQLiteStatement headerUrlStatement;

	/**
	 * Joins each call row to the contact row with the same uid, skips uid 0, keeps one row per uid
	 * and orders by call date, newest first. The LEFT JOIN keeps calls whose uid has no contact
	 * row, with null contact columns.
	 */
	private static String recentCallsQuery = "select t1.uid,t1.phone,t1.head_icon_url,t1.blocked,t1.name,t1.pinyin1,t2.date from calls as t2 LEFT JOIN contacts_info as t1   on t1.uid = t2.uid where t2.uid != 0 group by t2.uid order by t2.date desc";

    /**
     * Nine-column projection over contacts_info; every column except gender is qualified with the
     * table name.
     */
    private final static String[] contactColumns = {
            "contacts_info.uid",
            "contacts_info.name",
            "contacts_info.phone",
            "contacts_info.pinyin1",
            "contacts_info.blocked",
            "contacts_info.remark",
            "contacts_info.remark_pinyin1",
            "contacts_info.head_icon_url",
            "gender"
    };

    /**
     * Projection used by getFriendVersions. Its columns are qualified with contacts_info so only
     * that table's uid and version are selected.
     */
    private final static String[] versionColumns = {
            "contacts_info.uid",
            "contacts_info.version"
    };

	/**
	 * Copies the row the cursor is positioned on into a new ContactInfoStruct, looking each column
	 * up by name. Only contact_name, contact_pinyin and contact_id are checked for presence. Every
	 * other column is read unchecked, so the cursor's projection must contain the full set read
	 * here, as the null projections of UID_URI, JOINED_URI and FULL_URI callers supply. The caller
	 * positions and closes the cursor.
	 */
	private static ContactInfoStruct cursorToContactInfo(Cursor curRecord) {
		ContactInfoStruct info = new ContactInfoStruct();
		info.huanjuId = curRecord.getString(curRecord
				.getColumnIndex("huanju_id"));
		info.phone = curRecord.getString(curRecord
				.getColumnIndex("phone"));
		info.name = curRecord.getString(curRecord
				.getColumnIndex("name"));
		info.email = curRecord.getString(curRecord
				.getColumnIndex("email"));
		info.remark = curRecord.getString(curRecord
				.getColumnIndex("remark"));
		info.pinyin1 = curRecord.getString(curRecord
				.getColumnIndex("pinyin1"));
		info.remarkPinyin1 = curRecord.getString(curRecord
				.getColumnIndex("remark_pinyin1"));
		info.personalStatus = curRecord.getString(curRecord
				.getColumnIndex("personal_status"));
		info.helloId = curRecord.getLong(curRecord
				.getColumnIndex("hello_id"));
		info.gender = curRecord.getString(curRecord
				.getColumnIndex("gender"));
		info.birthday = curRecord.getString(curRecord
				.getColumnIndex("birthday"));
		info.uid = curRecord.getInt(curRecord
				.getColumnIndex("uid"));
		info.version = curRecord.getInt(curRecord
				.getColumnIndex("version"));
		info.headIconUrl = curRecord.getString(curRecord
				.getColumnIndex("head_icon_url"));
		info.headIconUrlBig = curRecord
				.getString(curRecord
						.getColumnIndex("head_icon_url_big"));
		info.report = curRecord.getInt(curRecord
				.getColumnIndex("report"));
		info.type = curRecord.getInt(curRecord.getColumnIndex("type"));

        BusinessCard bcard = new BusinessCard();
        bcard.foreignName = curRecord.getString(curRecord.getColumnIndex("foreign_name"));
        bcard.company = curRecord.getString(curRecord.getColumnIndex("company"));
        bcard.department = curRecord.getString(curRecord.getColumnIndex("department"));
        bcard.post = curRecord.getString(curRecord.getColumnIndex("post"));
        bcard.displayEmail = curRecord.getString(curRecord.getColumnIndex("display_email"));
        bcard.city = curRecord.getString(curRecord.getColumnIndex("city"));
        bcard.industry = curRecord.getString(curRecord.getColumnIndex("industry"));
        bcard.domain = curRecord.getString(curRecord.getColumnIndex("industry_domain"));
        bcard.hometown = curRecord.getString(curRecord.getColumnIndex("hometown"));
        bcard.location = curRecord.getString(curRecord.getColumnIndex("site"));
        bcard.interest = curRecord.getString(curRecord.getColumnIndex("interest"));

        // extra_json packs industryId and domainId into one column. putBusinessCard writes it
        // with buildIndustryDomainJson, so both sides must agree on its format.
        Pair extra = BusinessCard.parseIndustryAndDomain(
                curRecord.getString(curRecord
                        .getColumnIndex("extra_json")));
        bcard.industryId = (String) extra.first;
        bcard.domainId = (String) extra.second;

		// Stored as an integer flag: only the value 1 maps to true, and 0 or any other value maps
		// to false. The same rule holds for the other == 1 reads below.
		info.showPhone = curRecord
				.getInt(curRecord.getColumnIndex("show_phone")) == 1;
		info.addMeFromPubRoom = curRecord.getInt(curRecord
				.getColumnIndex("add_me_from_pub_room")) == 1;

		info.contactDistance = curRecord.getInt(curRecord
				.getColumnIndex("contact_distance"));
		info.inContactList = curRecord.getInt(curRecord
				.getColumnIndex("in_contact_list")) == 1;

		info.friendSrc = curRecord.getInt(curRecord.getColumnIndex("friend_src"));
		
		info.hidePhoneToRoomFriend = curRecord.getInt(curRecord
				.getColumnIndex("hide_phone_to_roomfriend")) == 1;
		
		info.vip = curRecord.getInt(curRecord.getColumnIndex("vip")) == 1;
		info.vipExpireDate = curRecord.getInt(curRecord.getColumnIndex("vip_expire_date"));

		info.businessCard = bcard;

		// getColumnIndex returns -1 for a column absent from the projection, so these three fields
		// keep their defaults when the cursor does not carry the phone-contact columns.
		int nameCol = curRecord.getColumnIndex("contact_name");
		int pinyinCol = curRecord.getColumnIndex("contact_pinyin");
		int contactIdCol = curRecord.getColumnIndex("contact_id");
		if (nameCol >= 0) {
			info.contactName = curRecord.getString(nameCol);
		}
		if (pinyinCol >= 0) {
			info.contactPinyin = curRecord.getString(pinyinCol);
		}
		if (contactIdCol >= 0){
			info.contactId = curRecord.getLong(contactIdCol);
		}
		info.starred = curRecord.getInt(curRecord.getColumnIndex("starred"));

        // When the column is null, contactStatus is left unset rather than built from an empty
        // string. addOrUpdateUserInfos writes the column only when contactStatus is non-null, so
        // the two sides stay symmetric.
        int statusCol = curRecord.getColumnIndex("contact_status_json");
        String statusJson = curRecord.getString(statusCol);
        if (statusJson != null) {
            info.contactStatus = new ContactStatus(statusJson);
        }

        info.pulledTimestamp = curRecord.getLong(curRecord.getColumnIndex("pulled_timestamp"));

		return info;
	}

	/**
	 * Fetches one contact by appending the uid as the path id of UID_URI. In debug builds a call
	 * from the main thread is reported but still runs.
	 */
	public static ContactInfoStruct getContactInfo(Context ctx, int pUid) {
		if (DebugFlags.DEBUG && Looper.myLooper() == Looper.getMainLooper()) {
            DebugFlags.reportMainThreadAccess();
		}
		Uri uri = ContentUris.withAppendedId(ContactProvider.ContactInfos.UID_URI, pUid);

        Cursor cursor = null;
        try {
		    cursor = ctx.getContentResolver().query(uri, null, null, null, null);

		    if (cursor != null) {
			    // An empty cursor makes moveToFirst return false, so an unknown uid gives null
			    // rather than a struct of defaults.
			    ContactInfoStruct ret = (cursor.moveToFirst()) ? cursorToContactInfo(cursor)	: null;
			    cursor.close();
			    return ret;
		    } else {
			    return null;
		    }
        } catch (Exception e) {
            // Any failure in the query or the row mapping is reported to the caller only as a null
            // result.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
	}

	/**
	 * Returns 0 when the context is null, the phone is empty, no row matches or the query fails.
	 * The phone is bound as an argument and matched exactly against the phone column. If several
	 * rows share it, the first row the provider returns wins.
	 */
	public static int getUidByPhone(Context ctx, String phone) {
		int uid = 0;
        if (ctx == null || TextUtils.isEmpty(phone)) {
            return uid;
        }
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.ContactInfos.CONTENT_URI,
                    new String[] { "uid" },
                    "phone = ? ",
                    new String[]{phone}, null);
            if (cursor != null && cursor.moveToFirst()) {
                uid = cursor.getInt(0);
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return uid;
	}

    /**
     * Looks the number up in the phone-contacts table by format_phone, keeping only rows whose
     * raw_contact_id equals linked_raw_contact_id. The sort string "_id DESC LIMIT 1" makes the
     * row with the highest _id the answer. Returns null for empty input, no match or a failed
     * query.
     */
    public static String getNameByPhone(Context ctx, String format_phone) {
        if (TextUtils.isEmpty(format_phone)) {
            return null;
        }
        Cursor cursor = null;
        String name = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.PhoneContacts.CONTENT_URI,
                    new String[] { "name" },
                    "format_phone = ? AND raw_contact_id = linked_raw_contact_id",
                    new String[]{format_phone},
                    "_id DESC LIMIT 1");
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Collects every uid in the contact info table into a set. Duplicates collapse, and a failed
     * query leaves the set empty.
     */
    public static HashSet<Integer> getAllUids(Context ctx) {
        final HashSet<Integer> resultSet = new HashSet<Integer>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.ContactInfos.CONTENT_URI,
                    new String[] { "uid" },
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                while (!cursor.isAfterLast()) {
                    resultSet.add(cursor.getInt(uidIdx));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultSet;
    }

    /**
     * Builds the IN list inline from the uids rather than binding them; uids [5, 9] give "t1.uid
     * IN (5,9)". The t1 prefix refers to the alias the joined query behind JOINED_URI gives the
     * contact info table. Uids without a row are simply absent from the result, and rows come back
     * in provider order, not input order.
     */
    public static ArrayList<ContactInfoStruct> getContactInfos(Context ctx, Collection<Integer> uids) {
        Logger.v("TAG", "");
        final ArrayList<ContactInfoStruct> ret = new ArrayList<ContactInfoStruct>();
        if (uids == null || uids.isEmpty()) {
            return ret;
        }

        final StringBuilder selection = new StringBuilder("t1.uid")
                .append(" IN (");
        final int size = uids.size();
        int count = 0;
        for (Integer uid : uids) {
            selection.append(uid);

            count++;

            // The comma goes in only while count < size, so the last uid gets none. With a size of
            // 2, count reaches 1, adds a comma, then reaches 2 and stops.
            if (count < size) {
                selection.append(",");
            }
        }
        selection.append(")");

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.ContactInfos.JOINED_URI,
                    null,
                    selection.toString(),
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ret.add(cursorToContactInfo(cursor));
                }
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Maps each stored uid to its version, using the same inline IN list without the table prefix.
     * Uids with no row are missing from the map, and a failed query yields an empty map.
     */
    public static HashMap<Integer, Integer> getVersionsByUids(Context ctx, Collection<Integer> uids) {
        final HashMap<Integer, Integer> ret = new HashMap<Integer, Integer>();
        if (uids == null || uids.isEmpty()) {
            return ret;
        }

        final StringBuilder selection = new StringBuilder("uid")
                .append(" IN (");
        final int size = uids.size();
        int count = 0;
        for (Integer uid : uids) {
            selection.append(uid);

            count++;

            if (count < size) {
                selection.append(",");
            }
        }
        selection.append(")");

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.ContactInfos.CONTENT_URI,
                    null,
                    selection.toString(),
                    null, null);
            if (cursor != null) {
                final int uidIdx = cursor.getColumnIndex("uid");
                final int versionIdx = cursor.getColumnIndex("version");
                while (cursor.moveToNext()) {
                    ret.put(cursor.getInt(uidIdx), cursor.getInt(versionIdx));
                }
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
	
	/**
	 * A null array is ignored; otherwise the array is wrapped as a list and written through
	 * addOrUpdateUserInfos.
	 */
	public static void saveContactInfos(Context p, final ContactInfoStruct[] pNewInfos) {
		if (pNewInfos == null)
			return;
		addOrUpdateUserInfos(p, Arrays.asList(pNewInfos));
	}

    /**
     * Turns each struct into one ContentValues row and writes them all in one bulkInsert on
     * CONTENT_URI. Only the columns put below are sent, so fields such as phone, remark, blocked
     * and vip are not part of the written values.
     */
    public static void addOrUpdateUserInfos(Context ctx, Collection<ContactInfoStruct> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        int succ = 0;
        int i = 0;
        int size = infos.size();
        ContentValues[] vals_arr = new ContentValues[size];
        for (ContactInfoStruct info : infos) {
            ContentValues cv = new ContentValues();
            cv.put("huanju_id", info.huanjuId);
            cv.put("name", info.name);
            cv.put("personal_status", info.personalStatus);
            cv.put("hello_id", Long.valueOf(info.helloId));

            // Both pinyin columns are recomputed from the name through PinyinUtils, so any pinyin1
            // already on the struct is not used.
            String[] pinyins = PinyinUtils.toPinyinArray(ctx, info.name);
            String pinyin = PinyinUtils.toPinyin1(pinyins);
            String pinyin2 = PinyinUtils.toPinyin2(pinyins);
            cv.put("pinyin1", pinyin);
            cv.put("pinyin2", pinyin2);

            cv.put("email", info.email);
            cv.put("gender", info.gender);
            cv.put("birthday", info.birthday);
            cv.put("uid", info.uid);
            cv.put("version", info.version);
            cv.put("head_icon_url", info.headIconUrl);
            cv.put("head_icon_url_big", info.headIconUrlBig);
            cv.put("type", info.type);
            cv.put("show_phone", info.showPhone ? 1 : 0);
            cv.put("add_me_from_pub_room", info.addMeFromPubRoom ? 1 : 0);
            cv.put("hide_phone_to_roomfriend", info.hidePhoneToRoomFriend ? 1 : 0);
            cv.put("contact_distance", info.contactDistance);
            cv.put("in_contact_list", info.inContactList ? 1 : 0);

            // Business-card and contact-status columns are added only when those objects are
            // present; otherwise their keys are left out of the row.
            BusinessCard card = info.businessCard;
            if (card != null) {
                putBusinessCard(cv, card);
            }

            if (info.contactStatus != null) {
                cv.put("contact_status_json", info.contactStatus.toJsonString());
            }

            cv.put("pulled_timestamp", info.pulledTimestamp);

            // Marker entry sent with each row's values alongside the real columns; how it is
            // applied is decided by ContactProvider.
            cv.put("__sql_insert_or_replace__", Boolean.TRUE);
            // The index i follows the collection's iteration order, so vals_arr has exactly size
            // entries with none left null.
            vals_arr[i++] = cv;
        }
        try {
            // bulkInsert returns how many rows the provider reports as written. If it throws, succ
            // stays 0.
            succ = ctx.getContentResolver().bulkInsert(
                    ContactProvider.ContactInfos.CONTENT_URI, vals_arr);
        } catch (Exception e) {
            Logger.e2("talriria-database", "addOrUpdateUserInfos failed", e);
        }
        // A partial write or a thrown exception both show up here. For example, three infos with
        // an exception give "succ:0,total:3" after the exception log.
        if (succ != size) {
            Log.e("talriria-database", "addOrUpdateUserInfos succ:" + succ
                    + ",total:" + size);
        }
    }

    /**
     * Writes the business-card fields under their column names. domain goes to industry_domain and
     * location goes to site, matching the reads in cursorToContactInfo. industryId and domainId
     * are packed into extra_json.
     */
    public static void putBusinessCard(ContentValues cv, BusinessCard bcard) {
        cv.put("company", bcard.company);
        cv.put("department", bcard.department);
        cv.put("post", bcard.post);
        cv.put("display_email", bcard.displayEmail);
        cv.put("foreign_name", bcard.foreignName);
        cv.put("city", bcard.city);
        cv.put("industry", bcard.industry);
        cv.put("industry_domain", bcard.domain);
        cv.put("extra_json",
                BusinessCard.buildIndustryDomainJson(bcard.industryId, bcard.domainId));
        cv.put("site", bcard.location);
        cv.put("hometown", bcard.hometown);
        cv.put("interest", bcard.interest);
    }

    /**
     * Reads columns by position, not by name, so the projection behind SIMPLE_CONTACT_URI must
     * keep this order: 0 uid, 1 name, 2 phone, 3 pinyin1, 4 format phone, 5 blocked, 6 remark, 7
     * remark pinyin, 8 avatar, 9 to 11 contact name, pinyin and id, 12 vip, 13 vip expiry. A null
     * cursor gives null.
     */
    private static SimpleContactStruct cursorToSimpleContact(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String phone = cursor.getString(2);
        SimpleContactStruct simpleContact = new SimpleContactStruct();
        simpleContact.phone = phone;
        simpleContact.uid = cursor.getInt(0);
        String name = cursor.getString(1);
        String remark_name = cursor.getString(6);
        String contactName;
        String contactPinyin;

        // the contact name, pinyin and id columns are only present in wider projections
        if (cursor.getColumnCount() > 9) {
            contactName = cursor.getString(9);
            contactPinyin = cursor.getString(10);
            simpleContact.contactId = cursor.getString(11);
        } else {
            // Empty strings rather than null make the TextUtils.isEmpty checks below treat a
            // missing contact name like an empty one.
            contactName = "";
            contactPinyin = "";
        }

        if (cursor.getColumnCount() > 12) {
            simpleContact.vip = cursor.getInt(12) == 1 ? true : false;
            simpleContact.vipExpireDate = cursor.getInt(13);
        }

        String pinyin = cursor.getString(3);
        String remark_pinyin = cursor.getString(7);

        // display name priority: remark, then contact name, then user name
        if (!TextUtils.isEmpty(remark_name)) {
            simpleContact.displayName = remark_name;
            simpleContact.pinyin = remark_pinyin;
            // With a remark, the secondary name is the next non-empty source. For example, remark
            // "Boss", contact name "Ann" and name "ann99" give display "Boss" with remark pinyin
            // and secondary "Ann". With an empty contact name, the secondary becomes "ann99".
            if (!TextUtils.isEmpty(contactName)) {
                simpleContact.secondaryName = contactName;
            } else if (!TextUtils.isEmpty(name)) {
                simpleContact.secondaryName = name;
            }
        } else {
            // Without a remark, contact name "Ann" and name "ann99" give display "Ann" and
            // secondary "ann99". With only a name, the display is the name and there is no
            // secondary name. If all three are empty, displayName stays unset.
            if (!TextUtils.isEmpty(contactName)) {
                simpleContact.displayName = contactName;
                simpleContact.pinyin = contactPinyin;
                if (!TextUtils.isEmpty(name)) {
                    simpleContact.secondaryName = name;
                }
            } else if (!TextUtils.isEmpty(name)) {
                simpleContact.displayName = name;
                simpleContact.pinyin = pinyin;
            }
        }

        // The chosen pinyin column can be null, or no branch may have set one, so it is normalised
        // to an empty string for callers.
        if (simpleContact.pinyin == null) {
            simpleContact.pinyin = "";
        }

        simpleContact.formatPhone = cursor.getString(4);
        simpleContact.blocked = cursor.getInt(5) == 1;
        simpleContact.avatar = cursor.getString(8);
        simpleContact.vip = cursor.getInt(12) == 1 ? true : false;
        simpleContact.vipExpireDate = cursor.getInt(13);

        return simpleContact;
    }

    /**
     * Returns a contact only if the uid's row is marked friend=1. A non-friend, a missing uid or a
     * failed query all give null.
     */
    public static SimpleContactStruct getFriendSimpleContact(Context ctx, int uid) {
        Logger.v("TAG", "");
        SimpleContactStruct contact = null;

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.Contacts.SIMPLE_CONTACT_URI,
                    null,
                    "t1.uid = ? AND t1.friend = 1 ",
                    new String[]{ String.valueOf(uid) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                contact = cursorToSimpleContact(cursor);
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contact;
    }

    // use multi-uids to get SimpleContactStructs
    public static ArrayList<SimpleContactStruct> getFriendSimpleContacts(
            Context ctx, List<Integer> uids) {
        Logger.v("TAG", "");
        final ArrayList<SimpleContactStruct> ret = new ArrayList<SimpleContactStruct>();
        if (uids == null || uids.isEmpty()) {
            return ret;
        }

        // Same inline IN list as getContactInfos, followed by a friend filter. Uids [3, 4] give
        // "t1.uid IN (3,4) AND t1.friend=1 ", and results are sorted by t1.pinyin1 rather than by
        // input order.
        final StringBuilder selection = new StringBuilder("t1.uid")
                .append(" IN (");
        final int size = uids.size();
        int count = 0;
        for (Integer uid : uids) {
            selection.append(uid);

            count++;

            if (count < size) {
                selection.append(",");
            }
        }
        selection.append(") AND t1.friend=1 ");

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.Contacts.SIMPLE_CONTACT_URI,
                    null,
                    selection.toString(),
                    null, "t1.pinyin1");
            // The do-while runs only after moveToFirst succeeds, so an empty cursor adds nothing.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    SimpleContactStruct contact = cursorToSimpleContact(cursor);
                    if (contact != null) {
                        ret.add(contact);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * True when at least one Contacts row has this uid and friend=1. A null cursor or a failed
     * query gives false.
     */
    public static boolean isFriend(Context ctx, int uid){
        Cursor cursor = null;
        boolean isFriend = false;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.Contacts.CONTENT_URI,
                    null,
                    "uid=? AND friend=1",
                    new String[]{String.valueOf(uid)}, null);

            if (cursor != null && cursor.getCount() != 0) {
                isFriend = true;
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return isFriend;
    }

	/**
	 * Checks the blocked flag in the contact info table rather than the Contacts view. A failure
	 * is logged and reported as not blocked.
	 */
	public static boolean isBlocked(Context ctx, int uid) {
		Cursor cursor = null;
		boolean isBlock = false;
		try {
			cursor = ctx.getContentResolver().query(ContactProvider.ContactInfos.CONTENT_URI, null,
					"uid = ? AND blocked=1",
					new String[] { String.valueOf(uid) }, null);

            if (cursor != null && cursor.getCount() != 0) {
                isBlock = true;
            }
		} catch (Exception e) {
			Logger.e2("ContactInfoUtils", e.toString(), e);
		} finally {
            if(cursor != null){
                cursor.close();
            }
		}

		return isBlock;
	}

	/**
	 * Maps every friend's uid to its stored version. An empty friend list or a failed query gives
	 * an empty map.
	 */
	public static HashMap<Integer, Integer> getFriendVersions(Context ctx) {
		final HashMap<Integer, Integer> ret = new HashMap<Integer, Integer>();
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(ContactProvider.Contacts.CONTENT_URI,
					versionColumns,
					"friend=1", null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int uidIdx = cursor.getColumnIndex("uid");
				final int versionIdx = cursor
						.getColumnIndex("version");
				do {
					int uid = cursor.getInt(uidIdx);
					int version = cursor.getInt(versionIdx);
					ret.put(uid, version);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
            //ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

    /**
     * Updates only an existing row for the uid: no row is created when the uid is absent, and
     * errors are ignored.
     */
    public static void updateHuanjuId(Context ctx, int uid, String huanjuId) {
        final ContentValues cv = new ContentValues();
        cv.put("huanju_id", huanjuId);

        try {
            ctx.getContentResolver().update(ContactProvider.ContactInfos.CONTENT_URI,
                    cv, "uid=?",
                    new String[]{Integer.toString(uid)});
        } catch (Exception e) {
        }
    }

    /**
     * Like updateHuanjuId, this changes an existing row's phone only and creates nothing for an
     * unknown uid.
     */
    public static void updatePhone(Context ctx, int uid, String phone) {
        final ContentValues cv = new ContentValues();
        cv.put("phone", phone);

        try {
            ctx.getContentResolver().update(ContactProvider.ContactInfos.CONTENT_URI,
                    cv, "uid=?",
                    new String[]{Integer.toString(uid)});
        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 when there is no row for the uid or the query fails, so -1 is the caller's signal
     * for unknown. The uid is written into the selection wrapped in double quotes, for example
     * uid="42".
     */
    public static int getReport(Context ctx, int uid) {
        Cursor cursor = null;
        int report = -1;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.ContactInfos.CONTENT_URI,
                    new String[]{"report"},
                    "uid=\"" + uid + "\"",
                    null, null);

            if (cursor != null && cursor.moveToFirst()) {
                report = cursor.getInt(cursor.getColumnIndex("report"));
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return report;
    }

	/**
	 * Lists uids whose type column is exactly 1; an empty table or a failure gives an empty list.
	 */
	public static List<Integer> getUidsOfType1(Context ctx) {
		final List<Integer> uids = new ArrayList<Integer>();
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(ContactProvider.ContactInfos.CONTENT_URI,
					new String[] { "uid" },
                    "type=1",
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final int uidIdx = cursor.getColumnIndex("uid");
				do {
					final int uid = cursor.getInt(uidIdx);
					uids.add(uid);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
            //ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uids;
	}

    /**
     * Same as getUidsOfType1 but for type 2.
     */
    public static List<Integer> getUidsOfType2(Context ctx) {
        final List<Integer> uids = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(ContactProvider.ContactInfos.CONTENT_URI,
                    new String[] { "uid" },
                    "type=2",
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                do {
                    final int uid = cursor.getInt(uidIdx);
                    uids.add(uid);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uids;
    }
    
    /**
     * Lists uids with any non-zero type, which covers the results of getUidsOfType1 and
     * getUidsOfType2 and any other non-zero type value.
     */
    public static List<Integer> getUidsWithType(Context ctx) {
        final List<Integer> uids = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(ContactProvider.ContactInfos.CONTENT_URI,
                    new String[] { "uid" },
                    "type<>0",
                    null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int uidIdx = cursor.getColumnIndex("uid");
                do {
                    final int uid = cursor.getInt(uidIdx);
                    uids.add(uid);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uids;
    }

    /**
     * Reads the avatar URL straight from the database, bypassing the provider. init must run
     * before getDatabase, and a null database gives null.
     */
    public static String getHeaderUrl(Context ctx,int uid) {
        CallDatabaseFactory.init(ctx);
        final SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db != null) {
            synchronized (ContactInfoUtils.class) {
                if (headerUrlStatement == null) {
                    headerUrlStatement = db.compileStatement(
                            "SELECT head_icon_url FROM contacts_info WHERE uid = ? LIMIT 1");
                }
                headerUrlStatement.bindLong(1, uid);
                try {
                    // simpleQueryForString throws SQLiteDoneException when no row matches, so an
                    // unknown uid is logged and returns null. Other exceptions are not caught
                    // here.
                    return headerUrlStatement.simpleQueryForString();
                } catch (SQLiteDoneException e) {
                    Logger.e2("ContactInfoUtils", "getContactHeaderUrl", e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Fills only name, headIconUrl and gender of a new struct, reading from the database directly.
     * It gives null when there is no database, no cursor or no matching row. Exceptions from
     * rawQuery are not caught here and reach the caller.
     */
    public static ContactInfoStruct getContactBasic(Context ctx, int uid) {
        CallDatabaseFactory.init(ctx);
        final SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        if (db != null) {
            final Cursor cursor = db.rawQuery(
                    "SELECT name, head_icon_url, gender FROM contacts_info WHERE uid = ? LIMIT 1",
                    new String[] { String.valueOf(uid) });
            if (cursor != null) {
                ContactInfoStruct ctInfo = null;
                if (cursor.moveToFirst()) {
                    ctInfo = new ContactInfoStruct();
                    ctInfo.name = cursor.getString(0);
                    ctInfo.headIconUrl = cursor.getString(1);
                    ctInfo.gender = cursor.getString(2);
                }
                cursor.close();
                return ctInfo;
            }
        }
        return null;
    }

	/**
	 * Returns the subset of candidates that have a contact info row, queried directly on the
	 * database. Null or empty candidates return an empty set without opening it.
	 */
	public static Set<Integer> getExistingUids(Context ctx,
			List<Integer> candidates) {
		final Set<Integer> ret = new HashSet<Integer>();
		if (candidates != null && candidates.size() != 0) {
			final StringBuilder sb = new StringBuilder();
			for (Integer uid : candidates) {
				// Each uid is wrapped in double quotes and followed by a comma. Candidates [7, 8]
				// build "7","8", before the trailing comma is removed below.
				sb.append("\"").append(uid).append("\",");
			}
			// At least one candidate was appended, so there is always a trailing comma to drop.
			sb.deleteCharAt(sb.length() - 1);
			
			CallDatabaseFactory.init(ctx);
			final SQLiteDatabase db = CallDatabaseFactory.getDatabase();
			if (db != null) {
				final Cursor cursor = db.rawQuery(String.format(
						"select uid from contacts_info where uid in (%s)",
						sb.toString()), null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						ret.add(cursor.getInt(0));
					}
					cursor.close();
				}
			}
		}

		return ret;
	}

	/**
	 * Maps each stored uid to its name, which may itself be null. Uids with no row are absent from
	 * the map. In debug builds a main-thread call is reported but still runs, and failures are
	 * logged with an empty or partial map returned.
	 */
	public static HashMap<Integer, String> getNamesByUids(Context ctx,
			Collection<Integer> uids) {
		if (DebugFlags.DEBUG && Looper.myLooper() == Looper.getMainLooper()) {
            DebugFlags.reportMainThreadAccess();
		}
		final HashMap<Integer, String> ret = new HashMap<Integer, String>();
		if (uids == null || uids.isEmpty()) {
			return ret;
		}
		final StringBuilder selection = new StringBuilder("uid")
				.append(" IN (");
		final int size = uids.size();
		int count = 0;
		for (Integer uid : uids) {
			selection.append(uid);
			++count;
			if (count < size) {
				selection.append(",");
			}
		}
		selection.append(")");

		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(ContactProvider.ContactInfos.CONTENT_URI,
					new String[] { "uid", "name" }, selection.toString(), null, null);
			if (cursor != null) {
				final int uidIdx = cursor.getColumnIndex("uid");
				final int nameIdx = cursor
						.getColumnIndex("name");
				while (cursor.moveToNext()) {
					ret.put(cursor.getInt(uidIdx), cursor.getString(nameIdx));
				}
			}
		} catch (Exception e) {
			Logger.e2("ContactInfoUtils", e.toString(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

    /**
     * Unlike getFriendSimpleContact, no friend filter applies, so any uid with a row in the
     * simple-contact query is returned.
     */
    public static SimpleContactStruct getSimpleContact(Context ctx, int uid) {
        SimpleContactStruct simpleContact = null;

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.Contacts.SIMPLE_CONTACT_URI,
                    null,
                    "t1.uid = ? ",
                    new String[] { String.valueOf(uid) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                simpleContact = cursorToSimpleContact(cursor);
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return simpleContact;
    }
    
    // 获取在本地数据库中不存在的uids
    public static List<Integer> getMissingUids(Context context,
            Collection<Integer> uids) {
        // uids must be non-null, since it is iterated here without a check. Each uid is quoted
        // with single quotes, so [1, 2] gives "uid IN ('1','2')".
        final StringBuilder selection = new StringBuilder();
        selection.append("uid IN (");
        int count = 0;
        for (Integer uid : uids) {
            selection.append("'").append(uid).append("'");
            ++count;
            if (count < uids.size()) {
                selection.append(",");
            }
        }
        selection.append(")");

        final HashSet<Integer> existingSet = new HashSet<Integer>();
        {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(
                        ContactProvider.ContactInfos.CONTENT_URI,
                        new String[] { "uid" },
                        selection.toString(), null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int uidIdx = cursor
                            .getColumnIndex("uid");
                    do {
                        existingSet.add(cursor.getInt(uidIdx));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A failed query leaves existingSet empty, so every input uid is then reported as
                // missing.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Keeps input order and any duplicates. For example, uids [1, 2, 3] with rows only for 2
        // give [1, 3].
        final List<Integer> remainUids = new ArrayList<Integer>(uids.size());
        for (Integer uid : uids) {
            if (!existingSet.contains(uid)) {
                remainUids.add(uid);
            }
        }
        return remainUids;
    }

    /**
     * Writes each uid's vip flag and expiry through VIP_URI, then broadcasts the same data. Null
     * or empty input does nothing and sends no broadcast.
     */
    public static void updateVipInfos(Context ctx, Map<Integer, VIPUserInfo> infos) {
        if (ctx == null || infos == null || infos.isEmpty()) {
            return;
        }

        final int size = infos.size();
        final int[] uids = new int[size];
        final boolean[] states = new boolean[size];
        final int[] expires = new int[size];
        final ContentValues[] vals = new ContentValues[size];
        int i = 0;
        for (Map.Entry<Integer, VIPUserInfo> entry : infos.entrySet()) {
            final ContentValues cv = new ContentValues();
            cv.put("uid", entry.getKey());
            cv.put("vip", entry.getValue().vipFlag);
            cv.put("vip_expire_date", entry.getValue().expireDate);
            
            // The three arrays share index i with vals, so position k in each describes the same
            // user. For example, an entry for uid 10 with flag 1 and expiry 500 gives uids[k]=10,
            // states[k]=true, expires[k]=500. Only flag 1 counts as VIP.
            uids[i] = entry.getKey();
            states[i] = entry.getValue().vipFlag == 1;
            expires[i] = entry.getValue().expireDate;
            
            vals[i++] = cv;
        }
        
        try {
            ctx.getContentResolver().bulkInsert(
                    ContactProvider.Contacts.VIP_URI, vals);
        } catch (Exception e) {
        }
        
        // The broadcast goes out even when bulkInsert threw, because that exception is caught and
        // ignored. LocalBroadcastManager delivers it only within the app's own process.
        final Intent vip_state_changed = new Intent("sg.bigo.talriria.action.NOTIFY_VIP_INFO_CHANGED");
        vip_state_changed.putExtra("key_vip_uid", uids);
        vip_state_changed.putExtra("key_vip_state", states);
        vip_state_changed.putExtra("key_vip_expire", expires);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(vip_state_changed);
    }

	/**
	 * A null context returns null rather than an empty list. Otherwise it returns a list of every
	 * simple contact with blocked = 1, in provider order.
	 */
	public static List<SimpleContactStruct> getBlockedContacts(Context ctx) {
		if (ctx == null)
			return null;

		final List<SimpleContactStruct> ret = new ArrayList<SimpleContactStruct>();
		Cursor cursor = null;
		try {
			cursor = ctx.getContentResolver().query(ContactProvider.Contacts.SIMPLE_CONTACT_URI,
					null, "blocked = ?",
					new String[] { "1" }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final SimpleContactStruct ibbContact = cursorToSimpleContact(cursor);
					ret.add(ibbContact);
				}
			}
		} catch (Exception e) {
			//ignore
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ret;
	}

    /**
     * Same inline IN list as getContactInfos but without the t1 prefix, against FULL_URI, whose
     * null projection must supply every column cursorToContactInfo reads. Failures are logged, and
     * whatever rows were read before the failure are returned.
     */
    public static ArrayList<ContactInfoStruct> getFullContactInfos(Context ctx, Collection<Integer> uids) {
        Logger.v("TAG", "");
        final ArrayList<ContactInfoStruct> ret = new ArrayList<ContactInfoStruct>();
        if (uids == null || uids.isEmpty()) {
            return ret;
        }

        final StringBuilder selection = new StringBuilder("uid")
                .append(" IN (");
        final int size = uids.size();
        int count = 0;
        for (Integer uid : uids) {
            selection.append(uid);

            count++;

            if (count < size) {
                selection.append(",");
            }
        }
        selection.append(")");

        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(
                    ContactProvider.ContactInfos.FULL_URI,
                    null,
                    selection.toString(),
                    null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ret.add(cursorToContactInfo(cursor));
                }
            }
        } catch (Exception e) {
            Logger.e2("ContactInfoUtils", e.toString(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;

    }
}
