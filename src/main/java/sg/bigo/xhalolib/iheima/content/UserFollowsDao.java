/*
 * Keeps the FollowsProvider follows table in step with a map of uid to follow state.
 * addOrUpdateFollows splits the map, upserting non-zero entries with one bulk insert and removing
 * zero entries with one batch of per-uid deletes. getFollow reads a single uid back. Write
 * failures are logged, not thrown.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.FollowsProvider;
import sg.bigo.xhalolib.iheima.follow.UserStatus;

public class UserFollowsDao {
	private static final String TAG = UserFollowsDao.class.getSimpleName();
	
	/**
	 * Each row carries the __sql_insert_or_replace__ flag along with uid, follow and fan. When the
	 * bulk insert throws, successCount stays 0, so the mismatch log fires as well. Three rows with
	 * two inserted logs succ:2,total:3.
	 */
	private static void saveFollows(Context context, Collection<UserStatus> follows) {
		if (null != follows && !follows.isEmpty()) {
			int totalCount = follows.size();
			ContentValues[] values = new ContentValues[totalCount];
			int i = 0;
			for (UserStatus us : follows) {
				ContentValues cv = new ContentValues();
				cv.put("uid", us.uid);
				cv.put("follow", us.follow);
				cv.put("fan", us.fan);
				cv.put("__sql_insert_or_replace__", Boolean.valueOf(true));
				values[i] = cv;
				i ++;
			}
			int successCount = 0;
			try {
				successCount = context.getContentResolver().bulkInsert(FollowsProvider.CONTENT_URI, values);
			} catch (Exception error) {
				Logger.e2("talriria-database", "addOrUpdateUserFollows failed", error);
			}
			if (successCount != totalCount) {
				Log.e("talriria-database", "addOrUpdateUserFollows succ:" + successCount + ",total:" + totalCount);
			}
		}
	}
	
	/**
	 * A value of 0 marks a uid for removal: {7:1, 9:0} upserts uid 7 and deletes uid 9. Saves run
	 * before deletes, and a null or empty map does nothing.
	 */
	public static void addOrUpdateFollows(Context context, Map<Integer, Byte> userFollows) {
		if (null != userFollows && userFollows.size() > 0) {
			List<UserStatus> addAndUpdates = new ArrayList<UserStatus>();
			List<Integer> deletes = new ArrayList<Integer>();
			for (Map.Entry<Integer, Byte> item : userFollows.entrySet()) {
				if (item.getValue().byteValue() == 0) {
					deletes.add(item.getKey());
				} else {
					addAndUpdates.add(new UserStatus(item.getKey().intValue(), item.getValue().byteValue()));
				}
			}
			saveFollows(context, addAndUpdates);
			deleteFollows(context, deletes);
		}
	}
	
	/**
	 * Each delete addresses its row through the uid-suffixed URI, and all deletes go in one
	 * applyBatch call on the follows authority.
	 */
	private static void deleteFollows(Context context, List<Integer> userFollows) {
		if (null != userFollows && !userFollows.isEmpty()) {
			ArrayList<ContentProviderOperation> dels = new ArrayList<ContentProviderOperation>(userFollows.size());
			for (Integer uid : userFollows) {
				dels.add(ContentProviderOperation.newDelete(ContentUris.withAppendedId(FollowsProvider.CONTENT_URI_WITH_UID, uid)).build());
			}
			try {
				context.getContentResolver().applyBatch("sg.bigo.talriria.provider.follows", dels);
			} catch (Exception error) {
				Logger.e2("talriria-database", "deleteFollows failed", error);
			}
		}
	}
	
    /**
     * Returns null when no row exists for uid or the query fails. Errors are logged under TAG.
     */
    public static UserStatus getFollow(Context context, int uid) {
        UserStatus status = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContentUris.withAppendedId(FollowsProvider.CONTENT_URI_WITH_UID, uid), null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                UserStatus item = new UserStatus();
                item.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                item.follow = cursor.getInt(cursor.getColumnIndex("follow"));
                item.fan = cursor.getInt(cursor.getColumnIndex("fan"));
                status = item;
            }
        } catch (Exception error) {
            Logger.e2(TAG, error.toString(), error);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return status;
    }
}
