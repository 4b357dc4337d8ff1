/*
 * Reads and writes chat-room invites, room visit history and cached room details through the
 * chat-room content provider, turning cursor rows into ChatRoomInvite, RoomHistory and RoomInfo
 * objects and turning those objects back into ContentValues. Saving an invite also creates an
 * invite message through MessageUtils. When the invite table ends up empty after a delete, or when
 * clearInvites runs with notify, the history of chat 20008 is cleared, its notification is
 * cancelled and an update broadcast is sent. Public methods return an empty list, 0 or false on a
 * null context. Provider exceptions are caught and end up as those same empty results.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sg.bigo.xhalolib.content.ChatRoomProvider;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.chatroom.RoomHistory;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

final public class ChatRoomDao {

	/**
	 * For each dest entry, copies fields from the first src entry with the same roomId. Dest
	 * entries with no match stay unchanged, and src entries that match nothing are not added. The
	 * cost is dest.size times src.size comparisons.
	 */
	public static void mergeRoomInfo(List<RoomInfo> dest, List<RoomInfo> src) {
		if (dest == null || src == null) {
			return;
		}
		for (RoomInfo i : dest) {
			for (RoomInfo j : src) {
				if (i.roomId == j.roomId) {
					i.copyFrom(j);
					break;
				}
			}
		}
	}

	/**
	 * Precondition: the cursor already sits on a valid row, because callers checked moveToFirst.
	 * The do-while reads the current row before advancing, so an empty or before-first cursor
	 * would fail here. The caller closes the cursor.
	 */
	private static List<RoomHistory> readRoomHistory(Cursor cur) {
		List<RoomHistory> histories = new ArrayList<RoomHistory>();
		int idIndex = cur.getColumnIndex("_id");
		int roomIdIndex = cur.getColumnIndex("room_id");
		int timeIndex = cur.getColumnIndex("time");
		do {
			RoomHistory history = new RoomHistory();
			history.id = cur.getLong(idIndex);
			history.roomId = cur.getLong(roomIdIndex);
			history.time = cur.getLong(timeIndex);
			histories.add(history);
		} while (cur.moveToNext());
		return histories;
	}

	/**
	 * Same cursor contract as readRoomHistory. Unlike the history reader, time is read as an int
	 * here.
	 */
	private static List<ChatRoomInvite> readInvites(Cursor cur) {
		List<ChatRoomInvite> invites = new ArrayList<ChatRoomInvite>();
		int idIndex = cur.getColumnIndex("_id");
		int uidIndex = cur
				.getColumnIndex("invite_uid");
		int roomIdIndex = cur.getColumnIndex("room_id");
		int timeIndex = cur.getColumnIndex("time");
		int statusIndex = cur.getColumnIndex("status");
		do {
			ChatRoomInvite invite = new ChatRoomInvite();
			invite.id = cur.getLong(idIndex);
			invite.inviterUid = cur.getInt(uidIndex);
			invite.roomId = cur.getLong(roomIdIndex);
			invite.inviteTime = cur.getInt(timeIndex);
			invite.status = cur.getInt(statusIndex);
			invites.add(invite);
		} while (cur.moveToNext());
		return invites;
	}

	/**
	 * Returns invites newest first by time. On any exception the result is the empty list, since
	 * invites is only reassigned after readInvites returns.
	 */
	public static List<ChatRoomInvite> getInvites(Context context) {
		List<ChatRoomInvite> invites = new ArrayList<ChatRoomInvite>();
		if (context == null) {
			return invites;
		}
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(ChatRoomProvider.INVITE_URI, null,
					null, null, "time DESC");
			// moveToFirst also positions the cursor on row one, which readInvites requires for its
			// do-while loop.
			if (cur == null || !cur.moveToFirst()) {
				return invites;
			}

			invites = (readInvites(cur));
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return invites;
	}

	/**
	 * Counts invite rows whose status is 1 with a count(*) projection. ChatSession shows this
	 * number as the unread count of chat 20008. A failed query gives 0.
	 */
	public static int getUnreadInviteCount(Context context) {
		int result = 0;
		if (context == null) {
			return result;
		}
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(ChatRoomProvider.INVITE_URI,
					new String[] { "count(*) as COUNT" },
					"status = ?",
					new String[] { "1" }, null);
			if (cur != null && cur.moveToFirst()) {
				result = cur.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Rejects an invite whose inviter uid or room id is 0. The write is keyed on inviter uid: if a
	 * row for that inviter already exists it is overwritten, room id included; otherwise a new row
	 * is inserted. Both paths call createInviteMessage with the notify flag, and both return false
	 * if the provider throws.
	 */
	public static boolean saveInvite(Context context, ChatRoomInvite invite,
			boolean notify) {
		if (context == null || invite == null || invite.inviterUid == 0
				|| invite.roomId == 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("invite_uid", invite.inviterUid);
		values.put("room_id", invite.roomId);
		values.put("time", invite.inviteTime);
		values.put("status", invite.status);
		if (hasInvite(context, invite)) {
			try {
				// Every row with this inviter uid is overwritten. invite.id is not set on this
				// path.
				context.getContentResolver().update(ChatRoomProvider.INVITE_URI,
						values,
						"invite_uid = ?",
						new String[] { "" + invite.inviterUid });
				MessageUtils.createInviteMessage(context, invite, invite.extra,
						notify);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		try {
			Uri uri = null;
			uri = context.getContentResolver().insert(ChatRoomProvider.INVITE_URI,
					values);
			// A null URI from insert makes parseId throw. The exception is caught and the method
			// returns false after the row may already exist.
			invite.id = ContentUris.parseId(uri);
			MessageUtils.createInviteMessage(context, invite, invite.extra, notify);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Moves every invite with status 1 to the given status in one update. Returns true only if at
	 * least one row changed.
	 */
	public static boolean updateInviteStatus(Context context, int status) {
		if (context == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("status", status);
		int count = 0;
		try {
			count = context.getContentResolver().update(ChatRoomProvider.INVITE_URI,
					values, "status = ?",
					new String[] { "1" });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return count > 0;
	}

	/**
	 * Deletes the cached room info first, ignoring its result, then the invites for this room id.
	 * The return value reflects only the invite delete count.
	 */
	public static boolean deleteRoom(Context context, long id) {
		if (context == null) {
			return false;
		}
		deleteRoomInfo(context, id);
		int count = 0;
		Cursor cur = null;
		try {
			count = context.getContentResolver().delete(
					ChatRoomProvider.INVITE_URI,
					"room_id=?",
					new String[] { String.valueOf(id) });
			cur = context.getContentResolver().query(ChatRoomProvider.INVITE_URI, null,
					null, null, null);
			// A non-null cursor with no first row means no invites remain in the table, so the
			// chat 20008 entry is cleared. A null cursor skips this cleanup.
			if (cur != null && !cur.moveToFirst()) {
				// 没有群聊邀请
				MessageUtils
						.clearChatHistory(context, 20008L);
				NotifyUtil
						.cancelNotification(context, 20008);

				Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
				intent.putExtra("key_chat_id",
						20008);
				if (context != null) {
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return count > 0;
	}

	/**
	 * Deletes all cached room infos and all invites. The chat 20008 cleanup depends only on
	 * notify, not on whether any rows existed. Returns true only if some invite rows were deleted.
	 */
	public static boolean clearInvites(Context context, boolean notify) {
		if (context == null) {
			return false;
		}
		clearRoomInfos(context);
		int count = 0;
		try {
			count = context.getContentResolver().delete(ChatRoomProvider.INVITE_URI,
					null, null);
			if (notify) {
				MessageUtils
						.clearChatHistory(context, 20008L);
				NotifyUtil
						.cancelNotification(context, 20008);

				Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
				intent.putExtra("key_chat_id",
						20008);
				if (context != null) {
					context.sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return count > 0;
	}

	/**
	 * True when any invite row exists for the inviter uid. A failed query yields false, which
	 * makes saveInvite take the insert path.
	 */
	private static boolean hasInvite(Context context, ChatRoomInvite invite) {
		boolean hasInvite = false;
		if (context == null) {
			return hasInvite;
		}
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(
					ChatRoomProvider.INVITE_URI,
					null,
					"invite_uid = ?",
					new String[] { String.valueOf(invite.inviterUid) }, null);
			hasInvite = cur != null && cur.moveToFirst();
		} catch (Exception e) {
			// do nothing
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return hasInvite;
	}

	/**
	 * Orders by _id descending, so the most recently inserted visit comes first.
	 */
	public static List<RoomHistory> getRoomHistory(Context context) {
		List<RoomHistory> history = new ArrayList<RoomHistory>();
		if (context == null) {
			return history;
		}
		Cursor cur = null;
		try {
			cur = context.getContentResolver().query(ChatRoomProvider.ROOM_HISTORY_URI, null,
					null, null, "_id DESC");
			if (cur == null || !cur.moveToFirst()) {
				return history;
			}
			history = readRoomHistory(cur);
		} catch (Exception e) {
			// do nothing
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return history;
	}

	/**
	 * history must be non-null, because it is dereferenced before the context check. On success
	 * history.id receives the new row id.
	 */
	public static boolean saveRoomHistory(Context context, RoomHistory history) {
		ContentValues values = new ContentValues();
		values.put("room_id", history.roomId);
		values.put("time", history.time);
		if (context == null) {
			return false;
		}
		try {
			Uri uri = context.getContentResolver().insert(
					ChatRoomProvider.ROOM_HISTORY_INSERT_URI, values);
			history.id = ContentUris.parseId(uri);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Deletes by the item URI for this id. Returns true only when exactly one row was removed.
	 */
	public static boolean deleteRoomHistory(Context context, long id) {
		if (context == null) {
			return false;
		}
		int result = 0;
		try {
			Uri uri = ContentUris.withAppendedId(ChatRoomProvider.ROOM_HISTORY_ITEM_URI, id);
			result = context.getContentResolver().delete(uri, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return result == 1;
	}

	/**
	 * Inserts one row per room, applied in batches of 10. For example, 23 rooms are applied at i=9
	 * (10 ops), i=19 (10 ops) and i=22 (3 ops). A failed batch is printed and skipped, while
	 * earlier batches stay applied.
	 */
	public static void saveRoomInfos(Context context, List<RoomInfo> roomInfos) {
		if (roomInfos == null || roomInfos.isEmpty() || context == null) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for (int i = 0; i < roomInfos.size(); i++) {
			RoomInfo r = roomInfos.get(i);
			ops.add(ContentProviderOperation
					.newInsert(ChatRoomProvider.ROOM_INFO_URI)
					.withValue("room_id", r.roomId)
					.withValue("owner_uid", r.ownerUid)
					.withValue("sid", r.sid)
					.withValue("name", r.roomName)
					.withValue("user_count", r.userCount)
					.withValue("timestamp", r.timeStamp)
					.withValue("locked", r.isLocked)
					.withYieldAllowed(true).build());
			// 每满10条或到最后一条时提交
			if ((i + 1) % 10 == 0 || i + 1 == roomInfos.size()) {
				try {
					context.getContentResolver().applyBatch(
							"sg.bigo.talriria.provider.chatroom", ops);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing after every apply, including a failed one, keeps operations from being
				// resent in the next batch.
				ops.clear();
			}
		}
	}

	/**
	 * With fewer than 100 ids, one IN query with a placeholder per id is used. With 100 or more,
	 * every row is scanned and filtered by binary search. Results follow cursor order, not the
	 * order of ids.
	 */
	public static List<RoomInfo> getRoomInfos(Context context, long[] ids) {
		if (ids == null || ids.length == 0 || context == null) {
			return new ArrayList<RoomInfo>();
		}
		int count = ids.length;
		List<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
		Cursor cur = null;
		if (count < 100) {
			String[] idsString = new String[count];
			for (int i = 0; i < ids.length; i++) {
				idsString[i] = String.valueOf(ids[i]);
			}
			// The buffer holds "?" plus ",?" for each further id. For example, 3 ids give "?,?,?",
			// which is 3*2-1 = 5 characters.
			StringBuilder sb = new StringBuilder(count * 2 - 1);
			sb.append("?");
			for (int i = 1; i < count; i++) {
				sb.append(",?");
			}
			String idString = sb.toString();
			try {
				cur = context.getContentResolver().query(
						ChatRoomProvider.ROOM_INFO_URI,
						null,
						"room_id in ("
								+ idString + ")", idsString, null);

				if (cur != null) {
					int roomIdIndex = cur
							.getColumnIndex("room_id");
					int ownerUidIndex = cur
							.getColumnIndex("owner_uid");
					int sidIndex = cur
							.getColumnIndex("sid");
					int nameIndex = cur
							.getColumnIndex("name");
					int userCountIndex = cur
							.getColumnIndex("user_count");
					int timeStampIndex = cur
							.getColumnIndex("timestamp");
					int lockedIndex = cur
							.getColumnIndex("locked");
					// A fresh cursor starts before the first row, so moveToNext reads row one as
					// well.
					while (cur.moveToNext()) {
						RoomInfo r = new RoomInfo();
						r.roomId = cur.getLong(roomIdIndex);
						r.ownerUid = cur.getInt(ownerUidIndex);
						r.sid = cur.getInt(sidIndex);
						r.roomName = cur.getString(nameIndex);
						r.userCount = cur.getInt(userCountIndex);
						r.timeStamp = cur.getInt(timeStampIndex);
						r.isLocked = (byte) cur.getInt(lockedIndex);
						roomInfos.add(r);
					}
				}
			} catch (Exception e) {
				// do nothing
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		} else {
			// This sorts the caller's array in place, which binarySearch needs.
			Arrays.sort(ids);
			try {
				cur = context.getContentResolver().query(ChatRoomProvider.ROOM_INFO_URI,
						null, null, null, null);
				if (cur != null) {
					int roomIdIndex = cur
							.getColumnIndex("room_id");
					int ownerUidIndex = cur
							.getColumnIndex("owner_uid");
					int sidIndex = cur
							.getColumnIndex("sid");
					int nameIndex = cur
							.getColumnIndex("name");
					int userCountIndex = cur
							.getColumnIndex("user_count");
					int timeStampIndex = cur
							.getColumnIndex("timestamp");
					int lockedIndex = cur
							.getColumnIndex("locked");
					while (cur.moveToNext()) {
						long roomId = cur.getLong(roomIdIndex);
						// A negative result means this room id was not requested.
						if (Arrays.binarySearch(ids, roomId) < 0) {
							continue;
						}
						RoomInfo r = new RoomInfo();
						r.roomId = roomId;
						r.ownerUid = cur.getInt(ownerUidIndex);
						r.sid = cur.getInt(sidIndex);
						r.roomName = cur.getString(nameIndex);
						r.userCount = cur.getInt(userCountIndex);
						r.timeStamp = cur.getInt(timeStampIndex);
						r.isLocked = (byte) cur.getInt(lockedIndex);
						roomInfos.add(r);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		return roomInfos;
	}

	private static boolean deleteRoomInfo(Context context, long id) {
		if (context == null) {
			return false;
		}
		int count = 0;
		try {
			count = context.getContentResolver().delete(
					ChatRoomProvider.ROOM_INFO_URI,
					"room_id=?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return count > 0;
	}

	private static boolean clearRoomInfos(Context context) {
		if (context == null) {
			return false;
		}
		int count = 0;
		try {
			count = context.getContentResolver().delete(ChatRoomProvider.ROOM_INFO_URI,
					null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return count > 0;
	}

	/** Records a visit of the room now in the room history (the recent rooms list). */
	public static boolean saveRecentRoom(Context context, long roomId) {
		RoomHistory history = new RoomHistory();
		history.roomId = roomId;
		// Visit time is the wall-clock time in milliseconds.
		history.time = System.currentTimeMillis();
		return saveRoomHistory(context, history);
	}
}
