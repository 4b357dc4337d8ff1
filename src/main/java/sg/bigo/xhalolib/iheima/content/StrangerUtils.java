/*
 * Converts rows of the stranger content provider into YYStranger objects and back. fromCursor
 * reads one row by column name, and both query methods use it for each matching row: queryByPhone
 * takes a single phone number, and queryByPhones takes many in batches. saveStranger wraps one
 * stranger in a list and hands it to saveStrangers. saveStrangers turns each stranger into
 * ContentValues and writes them all with one bulkInsert call.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.content.StrangerProvider;
import sg.bigo.xhalolib.iheima.datatypes.YYStranger;

public class StrangerUtils {

    // SQLite's default limit on bound arguments in one statement.
    private static final int MAX_BOUND_ARGS = 999;

    /**
     * Reads only the row the cursor is currently on, so the caller must position it first. The _id
     * column becomes strangerId, and high_risk is true only when the stored value is exactly 1.
     */
    public static YYStranger fromCursor(Cursor cursor) {
        YYStranger stranger = new YYStranger();
        int ci = cursor.getColumnIndex("_id");
        stranger.strangerId = cursor.getLong(ci);

        ci = cursor.getColumnIndex("shop_id");
        stranger.shopId = cursor.getString(ci);

        ci = cursor.getColumnIndex("name");
        stranger.name = cursor.getString(ci);

        ci = cursor.getColumnIndex("phone_desc");
        stranger.phoneDesc = cursor.getString(ci);

        ci = cursor.getColumnIndex("phone_type");
        stranger.phoneType = cursor.getInt(ci);

        ci = cursor.getColumnIndex("phone");
        stranger.phone = cursor.getString(ci);

        ci = cursor.getColumnIndex("phone_local");
        stranger.phoneLocal = cursor.getString(ci);

        ci = cursor.getColumnIndex("phone_rank");
        stranger.phoneRank = cursor.getInt(ci);

        ci = cursor.getColumnIndex("high_risk");
        stranger.highRisk = cursor.getInt(ci) == 1;

        ci = cursor.getColumnIndex("flag_num");
        stranger.flagNum = cursor.getInt(ci);

        ci = cursor.getColumnIndex("flag_type");
        stranger.flagType = cursor.getString(ci);

        ci = cursor.getColumnIndex("logo");
        stranger.logoUrl = cursor.getString(ci);

        ci = cursor.getColumnIndex("image");
        stranger.imageUrl = cursor.getString(ci);

        ci = cursor.getColumnIndex("addr");
        stranger.address = cursor.getString(ci);

        ci = cursor.getColumnIndex("intro");
        stranger.intro = cursor.getString(ci);

        ci = cursor.getColumnIndex("web");
        stranger.webUrl = cursor.getString(ci);

        ci = cursor.getColumnIndex("url");
        stranger.url = cursor.getString(ci);

        ci = cursor.getColumnIndex("last_update");
        stranger.lastUpdateTime = cursor.getLong(ci);
        return stranger;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the provider returns no
     * cursor; any further matches are ignored. The cursor is closed on both paths.
     */
    public static YYStranger queryByPhone(Context context, String phone) {
        YYStranger stranger = null;
        Cursor cursor = context.getContentResolver().query(StrangerProvider.CONTENT_URI,
                null, "phone = ? ",
                new String[] { phone }, null);
        if (cursor != null && cursor.moveToFirst()) {
            stranger = fromCursor(cursor);
        }

        if (cursor != null) {
            cursor.close();
        }
        return stranger;
    }

    public static ArrayList<YYStranger> queryByPhones(Context context,
            String[] phones) {
        ArrayList<YYStranger> list = null;
        Cursor cursor = null;
        // A null array yields null, but an empty array yields an empty list because the batch loop
        // never runs.
        if (phones != null) {
            list = new ArrayList<YYStranger>();
            try {
                for (int start = 0; start < phones.length; start += MAX_BOUND_ARGS) {
                    // The last batch takes only the remainder; with 1500 phones, start 0 gives
                    // count 999 and start 999 gives count 501.
                    int count = Math.min(MAX_BOUND_ARGS, phones.length - start);
                    StringBuilder builder = new StringBuilder();
                    String where = "phone in  ";
                    String[] args = new String[count];
                    builder.append("(");
                    for (int i = 0; i < count; i++) {
                        // bind each phone as a query argument
                        builder.append("?");
                        // A null entry is bound as the text "null".
                        args[i] = String.valueOf(phones[start + i]);
                        if (i != count - 1) {
                            builder.append(",");
                        }
                    }

                    builder.append(")");
                    where = where + builder.toString();
                    cursor = context.getContentResolver().query(StrangerProvider.CONTENT_URI,
                            null, where, args, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        list.add(fromCursor(cursor));
                        // After reading the first row, the loop steps forward one row at a time
                        // until the last row has been read.
                        while (cursor != null && !cursor.isLast()) {
                            cursor.moveToNext();
                            list.add(fromCursor(cursor));
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                        // Clearing the reference stops the finally block from closing this cursor
                        // a second time.
                        cursor = null;
                    }
                }
            } catch (Exception e) {
                // When a batch fails, the method still returns the rows collected from earlier
                // batches, so the caller can get a partial list rather than null.
                Log.e("StrangerInfoUtils", "queryByPhones failed", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    public static boolean saveStranger(Context context, YYStranger stranger) {
        // Missing input counts as nothing to save, so the method reports success.
        if (stranger == null || context == null) {
            return true;
        }
        List<YYStranger> strangers = new ArrayList<YYStranger>();
        strangers.add(stranger);
        return saveStrangers(context, strangers);
    }

    /**
     * Returns true for a null or empty list. Otherwise it returns true only when bulkInsert
     * reports exactly one written row per stranger. No _id is put, so row identity is left to the
     * provider.
     */
    public static boolean saveStrangers(Context context,
            List<YYStranger> strangers) {
        if (context == null || strangers == null || strangers.isEmpty()) {
            return true;
        }

        int totalCount = strangers.size();
        ContentValues[] values = new ContentValues[totalCount];
        for (int i = 0; i < totalCount; i++) {
            YYStranger info = strangers.get(i);
            ContentValues value = new ContentValues();
            value.put("shop_id", info.shopId);
            value.put("name", info.name);
            value.put("phone_desc", info.phoneDesc);
            value.put("phone_type", info.phoneType);
            value.put("phone", info.phone);
            value.put("phone_local", info.phoneLocal);
            value.put("phone_rank", info.phoneRank);
            value.put("high_risk", info.highRisk ? 1 : 0);
            value.put("flag_num", info.flagNum);
            value.put("flag_type", info.flagType);
            value.put("logo", info.logoUrl);
            value.put("image", info.imageUrl);
            value.put("addr", info.address);
            value.put("intro", info.intro);
            value.put("web", info.webUrl);
            value.put("url", info.url);
            value.put("last_update", info.lastUpdateTime);

            // set replace flag
            value.put("__sql_insert_or_replace__", true);
            values[i] = value;
        }

        int insertCount = context.getContentResolver().bulkInsert(
                StrangerProvider.CONTENT_URI, values);
        // A count different from the list size is logged along with both numbers, and the method
        // returns false.
        if (insertCount != totalCount) {
            Log.e("StrangerInfoUtils", "batchUpdateStranger partial failed, succ:"+insertCount+", total:"+totalCount);
        }
        return insertCount == totalCount;
    }

}
