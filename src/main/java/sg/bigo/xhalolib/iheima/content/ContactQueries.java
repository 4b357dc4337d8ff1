/*
 * Reads and writes contact and blacklist rows through the ContactProvider content URIs.
 * Single-contact and friend lookups use the contact table. Block state is written to and read back
 * from the blacklist table, while isUidBlocked checks the blocked column of the contact table.
 * Each query closes its cursor in a finally block and swallows exceptions, so callers get null, an
 * empty set or false instead of an error.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactStruct;

public final class ContactQueries {
	/**
	 * Appends uid to the uid-scoped contact URI and maps only the first returned row into a
	 * ContactStruct, taking pinyin from the pinyin1 column. Returns null when there is no row, the
	 * cursor is null or the query throws.
	 */
	public static ContactStruct getContactStruct(Context context, int uid) {
		Uri uri = ContentUris.withAppendedId(ContactProvider.ContactTable.CONTENT_URI_WITH_UID, uid);
		ContactStruct contactStruct = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			if (null != cursor && cursor.moveToFirst()) {
				ContactStruct struct = new ContactStruct();
				struct.phone = cursor.getString(cursor.getColumnIndex("phone"));
				struct.pinyin = cursor.getString(cursor.getColumnIndex("pinyin1"));
				struct.name = cursor.getString(cursor.getColumnIndex("name"));
				struct.uid = cursor.getInt(cursor.getColumnIndex("uid"));
				struct.blocked = cursor.getInt(cursor.getColumnIndex("blocked"));
				struct.remark = cursor.getString(cursor.getColumnIndex("remark"));
				contactStruct = struct;
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return contactStruct;
	}
	
	/**
	 * Collects the uid of every row whose friend column is 1. The set is empty, never null, when
	 * nothing matches or the query fails.
	 */
	public static HashSet<Integer> getFriendUids(Context context) {
		HashSet<Integer> uidSet = new HashSet<Integer>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactProvider.ContactTable.CONTENT_URI, new String[]{"uid"}, "friend=1", null, null);
			if (null != cursor && cursor.moveToFirst()) {
				int uidColIdx = cursor.getColumnIndex("uid");
				do {
					uidSet.add(cursor.getInt(uidColIdx));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return uidSet;
	}
	
	/**
	 * A null context or a null or empty array returns without touching the provider. Insert
	 * failures are only printed, and no result count reaches the caller.
	 */
	public static void bulkInsertValues(Context context, ContentValues[] values) {
		if(context == null || values == null || values.length <= 0) {
			return;
		}
		try {
			context.getContentResolver().bulkInsert(ContactProvider.BlacklistTable.CONTENT_URI, values);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one blacklist row per uid, blocked ones first and then unblocked ones. A uid gets
	 * blocked 1 whenever it appears in blockUids, so block [5] with unblock [5, 7] gives rows 5→1,
	 * 5→1, 7→0; duplicates are kept.
	 */
	public static void updateBlockedUids(Context context, Vector<Integer> blockUids, Vector<Integer> unblockUids) {
		if (null == context) {
			return;
		}
		
		List<Integer> allUids = new ArrayList<Integer>();
		if (null != blockUids && blockUids.size() > 0) {
			for(Integer uid : blockUids) {
				allUids.add(uid);
			}
		}
		
		if (null != unblockUids && unblockUids.size() > 0) {
			for (Integer uid : unblockUids) {
				allUids.add(uid);
			}
		}
		
		ContentValues[] cvs = new ContentValues[allUids.size()];
		
		for (int i = 0; i < allUids.size(); i++) {
			int uid = allUids.get(i);
			int isBlock = 0;
			if(blockUids != null) {
				isBlock = blockUids.contains(Integer.valueOf(uid)) ? 1 : 0;
			}			
			final ContentValues values = new ContentValues();
			values.put("__sql_black_transaction_update__", true);
			values.put("uid", uid);
			values.put("blocked", isBlock);
			cvs[i] = values;
		}
		
		// When both lists are null or empty the array has length 0, and bulkInsertValues returns
		// early.
		bulkInsertValues(context, cvs);
	}
	
	/**
	 * Returns null only for a null context. Otherwise it returns a set, possibly empty, of uids
	 * whose blacklist row has blocked = 1.
	 */
	public static HashSet<Integer> getBlockedUids(Context context) {
		if (null == context) {
			return null;
		}
		
		final String[] args = new String[] {"1"};
		HashSet<Integer> hashSet = new HashSet<Integer>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactProvider.BlacklistTable.CONTENT_URI, new String[] {"uid"}, "blocked = ?", args, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					hashSet.add(cursor.getInt(cursor.getColumnIndex("uid")));
				}
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		
		return hashSet;
	}
	
	/**
	 * True when at least one contact-table row has this uid and blocked = 1. False for a null
	 * context, no match or a failed query.
	 */
	public static boolean isUidBlocked(Context context, int uid) {
		if (null == context) {
			return false;
		}
		
		final String[] args = new String[] {String.valueOf(uid), "1"};
		boolean ret = false;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactProvider.ContactTable.CONTENT_URI, null, "uid = ? AND blocked = ?", args, null);
			if (cursor != null) {
				ret = cursor.moveToFirst();
			}
		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		
		return ret;
	}
}
