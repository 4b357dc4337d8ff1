/*
 * Turns each def_groups_tmp row into group_member rows. buildMembers reads the sid at column 2 and
 * the comma lists at columns 10, 12 and 13 of the caller's cursor, pairing list entries by
 * position. insertGroups and insertMembers then write the prepared rows, each list in its own
 * transaction.
 */
package sg.bigo.xhalolib.iheima.content.db.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.util.PinyinUtils;

/**
 * Moves the groups of the older def_groups layout (def_groups_tmp) into def_groups and their
 * inline members (comma-separated uids, phones, nicknames, flags at columns 10 to 13 of
 * SqliteUpgradeHelper's query) into group_member.
 */
public final class DefGroupsMigration {

    private DefGroupsMigration() {
    }

    /**
     * Null or "" gives an empty array, so a group without members yields no rows. "1,2,3" gives
     * three parts, and "1,2," gives two, because String.split drops trailing empty strings.
     */
    private static String[] split(String s) {
        return s == null || s.isEmpty() ? new String[0] : s.split(",");
    }

    /**
     * The cursor must already be on a row, with the column layout of the caller's query.
     */
    public static List<ContentValues> buildMembers(Context context, Cursor old) {
        List<ContentValues> members = new ArrayList<ContentValues>();
        long sid = old.getLong(2);
        String[] uids = split(old.getString(10));
        String[] nicknames = split(old.getString(12));
        String[] flags = split(old.getString(13));
        for (int i = 0; i < uids.length; i++) {
            ContentValues v = new ContentValues();
            v.put("groupid", sid);
            // trim lets "1, 2" parse. A part that is not a number throws NumberFormatException out
            // of buildMembers.
            v.put("uid", Long.parseLong(uids[i].trim()));
            // Lists are matched by index. With uids "5,6,7" and nicknames "a,b", the third member
            // gets a null remark.
            String remark = i < nicknames.length ? nicknames[i] : null;
            v.put("remark", remark);
            // Pinyin is computed only for a non-empty remark; otherwise those columns are left out
            // of the row.
            if (remark != null && !remark.isEmpty()) {
                String[] pinyin = PinyinUtils.toPinyinArray(context, remark);
                v.put("remark_pinyin1", PinyinUtils.getPinyin1(pinyin));
                v.put("remark_pinyin2", PinyinUtils.getPinyin2(pinyin));
                v.put("search_remark_pinyin", PinyinUtils.getSearchPinyin(context, remark));
            }
            // A member with no flag entry gets 0.
            v.put("flags", i < flags.length ? Integer.parseInt(flags[i].trim()) : 0);
            members.add(v);
        }
        return members;
    }

    public static void insertGroups(SQLiteDatabase db, List<ContentValues> groups) {
        insertAll(db, "def_groups", groups);
    }

    public static void insertMembers(SQLiteDatabase db, List<ContentValues> members, Context context) {
        insertAll(db, "group_member", members);
    }

    /**
     * Commits only when the whole loop finishes without throwing. Otherwise endTransaction in the
     * finally block rolls the inserts back.
     */
    private static void insertAll(SQLiteDatabase db, String table, List<ContentValues> rows) {
        db.beginTransaction();
        try {
            for (ContentValues v : rows) {
                db.insert(table, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
