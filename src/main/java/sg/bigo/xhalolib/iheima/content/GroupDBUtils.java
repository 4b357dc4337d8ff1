/*
 * Reads and writes group records and their member rows through the app's content providers. A
 * group table keyed by sid holds the group fields and pinyin search columns, and a member table
 * keyed by groupid and uid holds remarks, user names and flags. Readers turn cursor rows into
 * GroupInfo objects: buildGroupFromCursor handles the group row and loadGroupMembers fills the
 * uid-to-GroupUserInfo map from a join query. updateGroupStructs merges incoming groups with the
 * stored ones, then batchSaveGroupStructs deletes the member rows that must be replaced before
 * bulk-inserting members and group rows. For names with the [UG] prefix, updateDefaultDisplayName
 * builds a display name from member contact names, and most provider calls turn failures into a
 * default result instead of throwing.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.AppStrings;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.TalririaLog;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public final class GroupDBUtils {

    private static Lock dbLock = new ReentrantLock();

    /**
     * Holds the three values getGroupTimeInfos reads per group row, so callers can compare
     * timestamps and last-text-message times without building full GroupInfo objects.
     */
    public static final class GroupTimeInfo {

        public int    groupSid;
        public int  timestamp;
        public long lastTextMsgTime;


        public GroupTimeInfo(int groupSid, int timestamp, long lastTextMsgTime) {
            this.groupSid = groupSid;
            this.timestamp = timestamp;
            this.lastTextMsgTime = lastTextMsgTime;
        }
    }

    /**
     * Group names starting with this prefix get a display name built from member names;
     * isGroupChatName tests for it.
     */
    public static String groupPrefix           = "[UG]";
    /**
     * Soft length limit for a generated display name: names are appended while the text is shorter
     * than this, so the last name added can push it past 30 characters.
     */
    public static int    maxDefaultNameLength  = 30;
    /**
     * Computed once when the class loads, so it does not follow later changes to the non-final
     * groupPrefix.
     */
    public static int    groupPrefixLength     = groupPrefix.length();

    /**
     * Maps one row of the group table onto a GroupInfo. The cursor must already sit on a row whose
     * projection includes every column named here, since indexes are looked up by name. Several
     * fields come from columns with unrelated names, such as maxMemberCount from favorite_order,
     * memberCount from publicid, level from search, flags from verify, status from invite,
     * createTime from room_invite, announcement from intro, ownerName from logo_rul, iconUrl from
     * big_logo_url, groupType from repute and lastUpdateTime from parent_id. The writers in this
     * class use the same pairs.
     */
    private static GroupInfo buildGroupFromCursor(Cursor cursor) {
        GroupInfo groupStruct = new GroupInfo();
        groupStruct.sid = cursor.getInt(cursor.getColumnIndex("sid"));
        groupStruct.timeStamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
        groupStruct.groupName = cursor.getString(cursor.getColumnIndex("name"));
        // The private column is stored inverted: 0 means isPrivate is true, matching the
        // 1-for-false value batchSaveGroupStructs writes.
        groupStruct.isPrivate = cursor.getInt(cursor.getColumnIndex("private")) == 0;
        groupStruct.lastTextMsgTime = cursor.getLong(cursor.getColumnIndex("lasttextmsgts"));
        groupStruct.role = cursor.getInt(cursor.getColumnIndex("role"));
        groupStruct.maxMemberCount = cursor.getInt(cursor.getColumnIndex("favorite_order"));
        groupStruct.memberCount = cursor.getInt(cursor.getColumnIndex("publicid"));
        groupStruct.level =  cursor.getInt(cursor.getColumnIndex("search"));
        groupStruct.flags =  cursor.getInt(cursor.getColumnIndex("verify"));
        groupStruct.status = cursor.getInt(cursor.getColumnIndex("invite"));
        groupStruct.createTime = cursor.getInt(cursor.getColumnIndex("room_invite"));
        groupStruct.announcement =  cursor.getString(cursor.getColumnIndex("intro"));
        groupStruct.ownerName =  cursor.getString(cursor.getColumnIndex("logo_rul"));
        groupStruct.iconUrl =  cursor.getString(cursor.getColumnIndex("big_logo_url"));
        groupStruct.groupType =  cursor.getInt(cursor.getColumnIndex("repute"));
        groupStruct.groupDisplayName = cursor.getString(cursor.getColumnIndex("default_display_name"));
        // When a generated display name exists it replaces groupName, so the raw stored name is
        // not in the returned object; updateGroupStructs re-reads it with getGroupName before
        // comparing.
        groupStruct.groupName = TextUtils.isEmpty(groupStruct.groupDisplayName) ? groupStruct.groupName : groupStruct.groupDisplayName;
        // Only the value 1 marks the group as pinned to top; any other stored value reads as
        // false.
        groupStruct.markTop = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
        groupStruct.verifyType = cursor.getInt(cursor.getColumnIndex("group_attr"));
        groupStruct.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("parent_id"));

        return groupStruct;
    }

    /**
     * Fills groupStruct.uidGroupUserInfoMap from the member join query, passing the group sid as
     * the only selection argument. Columns are read by fixed position rather than by name, so the
     * join's column order must stay as assumed here. Returns false only for a null group. A failed
     * query is swallowed and still returns true, and any members added before the failure stay in
     * the map.
     */
    private static boolean loadGroupMembers(Context context, GroupInfo groupStruct) {
        if (groupStruct == null) return false;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_JOIN_URI, null, null, new String[] {
                String.valueOf(groupStruct.sid)
            }, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Position 1 holds the uid that keys the map; it is also copied into
                    // groupUser.level below.
                    int uid = cursor.getInt(1);
                    String huanjuId = cursor.getString(7);
                    String remark = cursor.getString(3);
                    int flag = cursor.getInt(8);
                    String avatarUrl = cursor.getString(9);
                    String email = cursor.getString(10);
                    String location = cursor.getString(11);

                    // User names are trimmed before they go into the object, so surrounding
                    // whitespace in huanju_id does not reach the comparisons in
                    // updateGroupStructs.
                    if (huanjuId != null) {
                        huanjuId = huanjuId.trim();
                    }
                    GroupUserInfo groupUser = new GroupUserInfo(huanjuId, remark, flag);
                    groupUser.location = location;
                    groupUser.avatarUrl = avatarUrl;
                    groupUser.email = email;
                    groupUser.level = uid;
                    groupUser.mobile = cursor.getString(12);
                    groupUser.signature = cursor.getString(13);
                    groupUser.birthday = cursor.getString(14);
                    groupUser.company = cursor.getString(15);
                    groupUser.title = cursor.getString(16);
                    groupUser.website = cursor.getString(17);
                    groupUser.muted = cursor.getInt(18) == 1;
                    groupUser.nickName = cursor.getString(19);
                    // verified is true when column 20 holds any non-empty string, whatever its
                    // content.
                    groupUser.verified = !TextUtils.isEmpty(cursor.getString(20));
                    groupUser.joinTime = cursor.getLong(21);
                    // A repeated uid in the join result overwrites the earlier entry, so each uid
                    // appears once in the map.
                    groupStruct.uidGroupUserInfoMap.put(uid, groupUser);
                } while(cursor.moveToNext());
            }
        } catch (Exception e) {
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Loads one group by sid and then its members. Returns null when the context is null, no row
     * matches or the query fails; loadGroupMembers accepts that null and does nothing. Unlike
     * queryGroupBySid, this variant runs a second query for the member join and logs query
     * failures.
     */
    public static GroupInfo getGroupBySid(Context context, int groupSid) {
        if (context == null) return null;

        GroupInfo groupInfo = null;
        String selection = "sid" + " = ?";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, selection, new String[] {
                String.valueOf(groupSid)
            }, null);
            // Only the first matching row is used.
            if (cursor != null && cursor.moveToFirst()) {
                groupInfo = buildGroupFromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.e2("talriria-app", " groupStructBySid Exception ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Member loading happens after the group cursor is closed, and loadGroupMembers skips it
        // when no group row was found.
        loadGroupMembers(context, groupInfo);

        return groupInfo;
    }

    /**
     * Does the same lookup as getGroupBySid but returns the group row without loading members, and
     * swallows query failures silently.
     */
    public static GroupInfo queryGroupBySid(Context context, int groupSid) {
        if (context == null) return null;

        GroupInfo groupInfo = null;
        String selection = "sid" + " = ?";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, selection, new String[] {
                String.valueOf(groupSid)
            }, null);
            if (cursor != null && cursor.moveToFirst()) {
                groupInfo = buildGroupFromCursor(cursor);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return groupInfo;
    }

    /**
     * 检查用户是否存在于群中
     */
    public static boolean isUserInGroup(Context context, int groupId, int uid) {
        // Any row returned by the existence query counts as membership; a null cursor, an empty
        // result or an exception all yield false.
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.GROUP_USER_EXISTS_URI, null, null, new String[] {
                    String.valueOf(groupId),
                    String.valueOf(uid) }, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Renames a group in the group table, refreshes its pinyin search columns and the default
     * display name columns, and on success copies the display name into the matching chat row. The
     * chat update targets whichever chat_id ChatUtils.packIds builds from groupId and timestamp.
     */
    public static boolean updateGroupName(Context context, int groupId, int timestamp, String groupName) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("name", groupName);
        String[] array = PinyinUtils.toPinyinArray(context, groupName);
        String pinyin1 = PinyinUtils.getPinyin1(array);
        String pinyin2 = PinyinUtils.getPinyin2(array);
        String searchPinyin = PinyinUtils.getSearchPinyin(context, groupName);
        cv.put("pinyin1", pinyin1);
        cv.put("pinyin2", pinyin2);
        cv.put("search_pinyin", searchPinyin);

        // Passing null uids makes updateDefaultDisplayName look up the group's stored members. For
        // a name without the [UG] prefix it clears the default_display_* columns and returns
        // groupName unchanged, so chat_name then receives the plain new name.
        String groupDisplayName = updateDefaultDisplayName(context, cv, groupName, groupId, null);

        try {
            int returnValue = context.getContentResolver().update(GroupProvider.CONTENT_URI, cv, "sid" + "=\"" + groupId
                    + "\"", null);
            // Success means at least one group row changed; an exception leaves result false and
            // skips the chat update.
            if (returnValue > 0) {
                result = true;
            }
        } catch (Exception e) {

        }

        // The chat table is touched only after the group row was updated, so renaming an unknown
        // sid leaves chat names alone.
        if (result) {
            long chatId = ChatUtils.packIds(groupId, timestamp);
            ContentValues cv1 = new ContentValues();
            String[] array1 = PinyinUtils.toPinyinArray(context, groupDisplayName);
            String pinyin11 = PinyinUtils.getPinyin1(array1);
            String pinyin22 = PinyinUtils.getPinyin2(array1);
            cv1.put("chat_name", groupDisplayName);
            // Null pinyin results are stored as empty strings in the chat table, while the group
            // table above receives them as they are.
            cv1.put("pinyin1", pinyin11 == null ? "" : pinyin11);
            cv1.put("pinyin2", pinyin22 == null ? "" : pinyin22);

            try {
                context.getContentResolver().update(ChatProvider.CONTENT_URI, cv1, "chat_id" + " = ?", new String[] {String.valueOf(chatId)});
            } catch (Exception e) {

            }
        }

        return result;
    }

    /**
     * Marks a group as favorite by giving it an order one above the largest favorite_order across
     * all groups, or clears the mark by writing 0. Example: stored orders 0, 3 and 1 give 4.
     */
    public static boolean setGroupFavorite(Context context,
            int groupId, boolean favorite) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        // The max query runs before the update, so the group's own current order counts toward the
        // maximum; re-favoriting a group already at 4 moves it to 5.
        cv.put("favorite_order", favorite ? getMaxFavoriteOrder(context) : 0);
        try {
            int returnValue = context.getContentResolver().update(GroupProvider.CONTENT_URI, cv, "sid" + "=\"" + groupId
                    + "\"", null);
            if (returnValue > 0) {
                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Scans favorite_order in every group row and returns the largest value plus one. With no rows
     * or a failed query the result is 1, because max starts at 0.
     */
    private static int getMaxFavoriteOrder(Context context) {
        int max = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, new String[] {
                    "favorite_order" }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int favoriteOrder = cursor.getInt(cursor
                            .getColumnIndex("favorite_order"));
                    max = Math.max(max, favoriteOrder);
                } while (cursor.moveToNext());

            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return max + 1;
    }

    /**
     * Stores the last text message time for one group; returns true only when a row with that sid
     * exists and was updated.
     */
    public static boolean updateLastTextMsgTime(Context context, int groupId, long lastTextMsgTime) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("lasttextmsgts", lastTextMsgTime);
        try {
            int returnValue = context.getContentResolver().update(GroupProvider.CONTENT_URI, cv, "sid" + "=\"" + groupId
                    + "\"", null);
            if (returnValue > 0) {
                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Lists the uid of each member row of the group, in the provider's row order. An unknown group
     * or a failed query gives an empty list, never null.
     */
    public static ArrayList<Integer> getGroupUserIds(Context context, int groupId) {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(GroupProvider.MEMBER_CONTENT_URI, new String[] {
                "uid" },
                    "groupid" + "=\"" + groupId + "\"", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int uid = cursor.getInt(cursor
                            .getColumnIndex("uid"));
                    resultList.add(uid);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return resultList;
    }

    /**
     * Returns the flags column of the member row for this group and uid, or 0 when there is no
     * such row or the query fails, so a missing member reads the same as one with zero flags.
     */
    public static int getGroupUserFlags(Context context, int groupId, int uid) {
        int flags = 0;
        Cursor cursor = null;

        try {

            cursor = context.getContentResolver().query(GroupProvider.MEMBER_CONTENT_URI, new String[] {
                "flags" },
                    "groupid" + "=\"" + groupId + "\"" + " and uid = " + uid, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                flags = cursor.getInt(cursor
                        .getColumnIndex("flags"));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flags;
    }

    /**
     * Deletes the group row and then all its member rows. Returns true only when both deletes
     * removed something. A group with no member rows is still removed from the group table but
     * reports false. An exception thrown by the second delete leaves the first one done.
     */
    public static boolean deleteGroup(Context context, int groupId) {
        boolean result = false;
        int deleteNumUser;
        int deleteNumGroup;
        try {
            deleteNumGroup = context.getContentResolver().delete(GroupProvider.CONTENT_URI,
                    "sid" + "=\"" + groupId + "\"", null);
            deleteNumUser = context.getContentResolver().delete(GroupProvider.MEMBER_CONTENT_URI,
                    "groupid" + "=\"" + groupId + "\"",
                    null);

            if (deleteNumGroup > 0 && deleteNumUser > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the raw name column without the display-name substitution that buildGroupFromCursor
     * applies. Returns "" when no row matches, but a row with a null name yields null.
     */
    public static String getGroupName(Context context, int groupId) {
        String name = "";
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    GroupProvider.CONTENT_URI,
                    new String[] { "name" },
                    "sid" + "=\"" + groupId + "\"", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Builds a uid-to-GroupUserInfo map from the same join and column positions as
     * loadGroupMembers. It fills a new map instead of a GroupInfo and leaves verified and joinTime
     * at their defaults. Any failure returns the entries read so far.
     */
    public static HashMap<Integer, GroupUserInfo> getGroupUserRemarks(Context context, int groupId) {
        HashMap<Integer, GroupUserInfo> nameMap = new HashMap<Integer, GroupUserInfo>();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(GroupProvider.GROUP_MEMBER_JOIN_URI, null, null, new String[] {
                    String.valueOf(groupId)
                    },
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int uid = cursor.getInt(1);
                    String userName = cursor.getString(7);
                    String remark = cursor.getString(3);
                    int flag = cursor.getInt(8);
                    String avatarUrl = cursor.getString(9);
                    String email = cursor.getString(10);
                    String location = cursor.getString(11);

                    if (userName != null) {
                        userName = userName.trim();
                    }
                    GroupUserInfo groupUser = new GroupUserInfo(userName, remark, flag);
                    groupUser.location = location;
                    groupUser.avatarUrl = avatarUrl;
                    groupUser.email = email;
                    groupUser.level = uid;
                    groupUser.mobile = cursor.getString(12);
                    groupUser.signature = cursor.getString(13);
                    groupUser.birthday = cursor.getString(14);
                    groupUser.company = cursor.getString(15);
                    groupUser.title = cursor.getString(16);
                    groupUser.website = cursor.getString(17);
                    groupUser.muted = cursor.getInt(18) == 1;
                    groupUser.nickName = cursor.getString(19);
                    nameMap.put(uid, groupUser);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return nameMap;
    }

    /**
     * Updates remark, user name and flags of one member row and recomputes the remark pinyin
     * columns from usrInfo.remark; usrInfo must not be null. Returns true only when a row for that
     * group and uid existed.
     */
    public static boolean updateGroupUser(Context context, int groupId, int uid, GroupUserInfo usrInfo) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("remark", usrInfo.remark);
        cv.put("huanju_id", usrInfo.userName);
        cv.put("flags", usrInfo.flag);
        String[] array = PinyinUtils.toPinyinArray(context, usrInfo.remark);
        String pinyin1 = PinyinUtils.getPinyin1(array);
        String pinyin2 = PinyinUtils.getPinyin2(array);
        String searchRemarkPinyin = PinyinUtils.getSearchPinyin(context, usrInfo.remark);
        cv.put("remark_pinyin1", pinyin1);
        cv.put("remark_pinyin2", pinyin2);
        cv.put("search_remark_pinyin", searchRemarkPinyin);

        try {

            int returnValue = context.getContentResolver().update(GroupProvider.MEMBER_CONTENT_URI, cv, "groupid" + "=\"" + groupId
                    + "\" AND " + "uid" + "=\"" + uid + "\"", null);
            if (returnValue > 0) {
                result = true;
            }
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Inserts one member row with the columns updateGroupUser writes plus uid and groupid. It
     * returns nothing, so a failed insert is not reported to the caller.
     */
    public static void insertGroupUser(Context context, int groupId, int uid, GroupUserInfo groupUserInfo) {
        ContentValues cvUser = new ContentValues();
        cvUser.put("uid", uid);
        cvUser.put("groupid", groupId);
        cvUser.put("remark", groupUserInfo.remark);
        cvUser.put("huanju_id", groupUserInfo.userName);
        cvUser.put("flags", groupUserInfo.flag);
        String[] array = PinyinUtils.toPinyinArray(context, groupUserInfo.remark);
        String pinyin1 = PinyinUtils.getPinyin1(array);
        String pinyin2 = PinyinUtils.getPinyin2(array);
        String searchRemarkPinyin = PinyinUtils.getSearchPinyin(context, groupUserInfo.remark);
        cvUser.put("remark_pinyin1", pinyin1);
        cvUser.put("remark_pinyin2", pinyin2);
        cvUser.put("search_remark_pinyin", searchRemarkPinyin);

        try {
            context.getContentResolver().insert(GroupProvider.MEMBER_CONTENT_URI, cvUser);
        } catch (Exception e) {

        }
    }

    /**
     * Deletes the single member row for the group and uid; returns true only when at least one row
     * was removed.
     */
    public static boolean deleteGroupUser(Context context, int groupId, int uid) {
        boolean result = false;
        int deleteNum = 0;

        try {
            deleteNum = context.getContentResolver().delete(
                    GroupProvider.MEMBER_CONTENT_URI, "groupid" + "=\"" + groupId
                    + "\" AND " + "uid" + "=\"" + uid + "\"", null);
        } catch (Exception e) {

        }

        if (deleteNum > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Removes every member row of one group, with the sid concatenated into an unquoted groupid
     * comparison; returns true when any row was removed.
     */
    private static boolean deleteAllUsersOfGroup(Context context, int groupSid) {
        boolean result = false;
        int deleteNum = 0;

        try {
            deleteNum = context.getContentResolver().delete(
                    GroupProvider.MEMBER_CONTENT_URI, "groupid = ".concat(String.valueOf(groupSid)), null);
        } catch (Exception e) {

        }
        if (deleteNum > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Clears member rows for the listed groups before batchSaveGroupStructs re-inserts them. A
     * single sid goes through deleteAllUsersOfGroup; several are joined into one IN clause, so
     * [12, 34, 56] becomes "groupid IN ( 12,34,56 )". Null or empty input deletes nothing and
     * returns false.
     */
    private static boolean deleteGroupUsers(Context context, List<Integer> groupSids) {
        if (context == null) return false;

        if (groupSids == null || groupSids.isEmpty()) return false;

        if (groupSids.size() == 1) {
            return deleteAllUsersOfGroup(context, groupSids.get(0));
        } else {
            StringBuilder where = new StringBuilder();
            for (int groupSid : groupSids) {
                if (where.length() > 0) {
                    where.append(",");
                }
                where.append(groupSid);
            }

            // With two or more sids this check always passes, since each sid appends digits; the
            // delete count decides the result.
            if (where.length() > 0) {
                int deleteNum = 0;
                try {
                    deleteNum = context.getContentResolver().delete(GroupProvider.MEMBER_CONTENT_URI, "groupid" + " IN ( "
                            + where.toString() + " )", null);
                } catch (Exception e) {

                }
                if (deleteNum > 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * True only for a non-empty name starting with groupPrefix; null and "" return false.
     */
    public static boolean isGroupChatName(final String chatName) {
        return !TextUtils.isEmpty(chatName) && chatName.startsWith(groupPrefix);
    }

    /**
     * Drops the first groupPrefix.length() characters whenever the name is at least that long,
     * without checking that it starts with the prefix. "[UG]" gives "", and a shorter name such as
     * "ab" comes back unchanged. A null name throws.
     */
    public static String stripGroupPrefix(final String groupName) {
        if (groupName.length() < groupPrefix.length()) {
            return groupName;
        } else {
            return groupName.substring(groupPrefix.length());
        }
    }

    /**
     * Strips the prefix without checking it, so the name must be at least as long as groupPrefix
     * or substring throws. When nothing remains, as for "[UG]" itself, the localized unnamed-group
     * string is returned.
     */
    public static String getGroupDisplayName(Context context, String groupName) {
        String displayName = groupName.substring(groupPrefix.length()); //去掉前缀
        if (null == displayName || displayName.isEmpty()) {
            displayName = AppStrings.getString(context, R.string.talriria_group_chat_unname);
        }
        return displayName;

    }

    /**
     * Returns the stored timestamp of one group, or -1 when the group is absent or the query
     * fails.
     */
    public static int getGroupTimestamp(Context context, int groupSid) {
        int timestamp = -1;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    GroupProvider.CONTENT_URI,
                    new String[] { "timestamp" },
                    "sid" + "=\"" + groupSid + "\"", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timestamp;
    }

    /**
     * Maps every stored group sid to its timestamp. A fresh cursor sits before the first row, so
     * the while loop over moveToNext visits each row once. An empty table or a failure yields an
     * empty map.
     */
    public static HashMap<Integer, Integer> getGroupTimestamps(Context context) {
        HashMap<Integer, Integer> groupStamps = new HashMap<Integer, Integer>();

        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    GroupProvider.CONTENT_URI,
                    new String[] {
                            "sid",
                            "timestamp" }, null,
                    null, null);
            if (cursor != null) {
                // Column indexes are looked up once before the loop instead of for each row.
                int sidIndex = cursor.getColumnIndex("sid");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                while (cursor.moveToNext()) {
                    int groupSid = cursor.getInt(sidIndex);
                    int timestamp = cursor.getInt(timestampIndex);
                    groupStamps.put(groupSid, timestamp);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupStamps;
    }

    /**
     * Does the same full-table scan as getGroupTimestamps but returns a list that also carries
     * lastTextMsgTime, in the provider's row order.
     */
    public static List<GroupTimeInfo> getGroupTimeInfos(Context context) {
        List<GroupTimeInfo> groupInfos = new ArrayList<GroupTimeInfo>();
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(
                    GroupProvider.CONTENT_URI,
                    new String[] {
                            "sid",
                            "timestamp",
                            "lasttextmsgts"
                            }, null, null, null);
            if (cursor != null) {
                int sidIndex = cursor.getColumnIndex("sid");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                int lastTextMsgTimeIndex = cursor.getColumnIndex("lasttextmsgts");
                while (cursor.moveToNext()) {
                    int groupSid = cursor.getInt(sidIndex);
                    int timestamp = cursor.getInt(timestampIndex);
                    long lastTextMsgTime = cursor.getLong(lastTextMsgTimeIndex);
                    groupInfos.add(new GroupTimeInfo(groupSid, timestamp, lastTextMsgTime));
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupInfos;
    }

    /**
     * Returns 0 when the group is absent or the query fails.
     */
    public static long getLastTextMsgTime(Context context, int groupId) {
        long timestamp = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    GroupProvider.CONTENT_URI,
                    new String[] { "lasttextmsgts" },
                    "sid" + "=\"" + groupId + "\"", null, null);
            if (cursor != null && cursor.moveToFirst()) {
                timestamp = cursor.getLong(cursor.getColumnIndex("lasttextmsgts"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timestamp;
    }

    /**
     * Saves one group through the same merge as a batch, so an unchanged stored group causes no
     * write.
     */
    public static void saveGroup(Context context, GroupInfo group) {
        ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
        groupInfos.add(group);
        updateGroupStructs(context, groupInfos);
    }

    /**
     * Merges incoming groups into the stored ones, taking remote values for timestamp, privacy,
     * role, name and member list. Stored groups are loaded once with their members. For an
     * existing group only those fields are compared and copied onto the local object, so its other
     * stored fields are kept; an unknown sid is saved exactly as received. Changed and new groups
     * are written by batchSaveGroupStructs. Null or empty input writes nothing and returns true.
     */
    public static boolean updateGroupStructs(Context context, Collection<GroupInfo> infos) {
        if (null != infos && !infos.isEmpty()) {
            boolean changed = false;
            boolean needNotify = false;
            HashMap<Integer, GroupInfo> mLocalGroupStructs = getAllGroupStructs(context);
            ArrayList<GroupInfo> notifyArrayList = new ArrayList<GroupInfo>();
            ArrayList<Integer> deleteGroupList = new ArrayList<Integer>(); //需要进行delete再insert的群的列表
            for (GroupInfo remoteGroup : infos) { //优先使用remote的数据
                changed = false;
                needNotify = false;
                GroupInfo localGroup = mLocalGroupStructs.get(remoteGroup.sid);
                if (localGroup != null) {
                    // buildGroupFromCursor replaced groupName with the generated display name, so
                    // the raw stored name is re-read before comparing it with the remote name.
                    if (!TextUtils.isEmpty(localGroup.groupDisplayName)) {
                        localGroup.groupName = getGroupName(context, localGroup.sid);
                    }
                    if (localGroup.timeStamp != remoteGroup.timeStamp) {
                        localGroup.timeStamp = remoteGroup.timeStamp;
                        changed = true;
                    }
                    if(localGroup.isPrivate != remoteGroup.isPrivate){
                        localGroup.isPrivate = remoteGroup.isPrivate;
                        changed = true;
                    }
                    if(localGroup.role != remoteGroup.role) {
                        localGroup.role = remoteGroup.role;
                        changed = true;
                    }

                    //判断groupName
                    if(!isGroupChatName(remoteGroup.groupName) && ! TextUtils.equals(localGroup.groupName, remoteGroup.groupName)) {
                        localGroup.groupName = remoteGroup.groupName;
                        changed = true;
                    }

                    // check group user map if need update
                    if (localGroup.uidGroupUserInfoMap.size() != remoteGroup.uidGroupUserInfoMap.size()) {
                        needNotify = true;
                        changed = true;
                        localGroup.uidGroupUserInfoMap.clear();
                        localGroup.uidGroupUserInfoMap.putAll(remoteGroup.uidGroupUserInfoMap);
                        deleteGroupList.add(localGroup.sid);
                    } else {
                        // With equal counts, each remote member is looked up locally. A missing
                        // uid, a different user name or remark, or a different flag stops the scan
                        // and marks the list changed; null and empty names and remarks compare
                        // equal. Example: local {7: remark null, flag 0} against remote {7: remark
                        // "", flag 0} counts as unchanged, while remote flag 1 would trigger
                        // replacement.
                        boolean allUserNotChanged = true;
                        for (Map.Entry<Integer, GroupUserInfo> entry : remoteGroup.uidGroupUserInfoMap.entrySet()) {
                            GroupUserInfo localUserInfo = localGroup.uidGroupUserInfoMap.get(entry.getKey());
                            if (null == localUserInfo) {
                                allUserNotChanged = false;
                                break;
                            }
                            GroupUserInfo remoteUserInfo = entry.getValue();
                            String localUserName = null == localUserInfo.userName || localUserInfo.userName.isEmpty() ? "" : localUserInfo.userName;
                            String remoteUserName = null == remoteUserInfo.userName || remoteUserInfo.userName.isEmpty() ? "" : remoteUserInfo.userName;
                            if (localUserName.equals(remoteUserName)) {
                                String localUserRemark = null == localUserInfo.remark || localUserInfo.remark.isEmpty() ? "" : localUserInfo.remark;
                                String remoteUserRemark = null == remoteUserInfo.remark || remoteUserInfo.remark.isEmpty() ? "" : remoteUserInfo.remark;
                                if (!localUserRemark.equals(remoteUserRemark) || localUserInfo.flag != remoteUserInfo.flag) {
                                    allUserNotChanged = false;
                                    break;
                                }
                            } else {
                                allUserNotChanged = false;
                                break;
                            }
                        }
                        if (!allUserNotChanged) {
                            needNotify = true;
                            changed = true;
                            localGroup.uidGroupUserInfoMap.clear();
                            localGroup.uidGroupUserInfoMap.putAll(remoteGroup.uidGroupUserInfoMap);
                            deleteGroupList.add(localGroup.sid);
                        }
                    }
                    if (DebugFlags.enabled) {
                        Log.i("GroupDBUtils", "[updateGroupStructs]update group " + localGroup.toString());
                    }
                } else {
                    localGroup = remoteGroup;
                    if (DebugFlags.enabled) {
                        Log.i("GroupDBUtils", "[updateGroupStructs]add group " + localGroup.toString());
                    }
                    changed = true;
                }
                if (changed) {
                    notifyArrayList.add(localGroup);
                }
                // The broadcast goes out for each group whose member list changed. It is sent
                // inside the loop, before batchSaveGroupStructs has written anything.
                if (needNotify) {
                    Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT");
                    intent.putExtra("sid", localGroup.sid);
                    context.sendBroadcast(intent);
                }
            }

            // Only groups flagged as changed are passed on, so the return value covers the write
            // of those groups alone.
            return batchSaveGroupStructs(context, notifyArrayList, deleteGroupList);
        }

        return true;
    }

    /**
     * 批量更新群信息
     *
     * @param infos 需要更新的群信息
     * @param deleteGroupList 需要delete再insert的群
     * @return All groups are updated successfully
     */
    private static boolean batchSaveGroupStructs(Context context, Collection<GroupInfo> infos, List<Integer> deleteGroupList) {
        // Nothing to write returns true before any member rows are deleted.
        if (null == infos || infos.isEmpty()) return true;
        // Member rows of groups in deleteGroupList are removed first; the result is ignored, and
        // the inserts below run even when nothing was deleted.
        deleteGroupUsers(context, deleteGroupList); 
        int changeCount = 0;
        int infoSize = infos.size();
        // One group row per info is collected and written in a single bulkInsert after the loop,
        // while member rows are bulk-inserted per group inside it.
        ContentValues[] mValues = new ContentValues[infoSize];
        int infoIterator = 0;
        for (GroupInfo info : infos) {
            // uidList gathers this group's incoming member uids, so updateDefaultDisplayName can
            // build the [UG] display name from them instead of querying.
            List<Integer> uidList = new ArrayList<Integer>();
            if (null != info.uidGroupUserInfoMap) {
                if(!info.uidGroupUserInfoMap.isEmpty()){
                    ContentValues[] values = new ContentValues[info.uidGroupUserInfoMap.size()];
                    int i = 0;
                    for (Map.Entry<Integer, GroupUserInfo> entryInfo : info.uidGroupUserInfoMap.entrySet()) {

                        ContentValues cv = new ContentValues();

                        uidList.add(entryInfo.getKey());
                        cv.put("uid", entryInfo.getKey());
                        cv.put("groupid", info.sid);
                        cv.put("remark", entryInfo.getValue().remark);
                        String[] array = PinyinUtils.toPinyinArray(context, entryInfo.getValue().remark);
                        String pinyin1 = PinyinUtils.getPinyin1(array);
                        String pinyin2 = PinyinUtils.getPinyin2(array);
                        String searchRemarkPinyin = PinyinUtils.getSearchPinyin(context, entryInfo.getValue().remark);
                        cv.put("remark_pinyin1", pinyin1);
                        cv.put("remark_pinyin2", pinyin2);
                        cv.put("search_remark_pinyin", searchRemarkPinyin);
                        cv.put("huanju_id", entryInfo.getValue().userName);
                        cv.put("flags", entryInfo.getValue().flag);
                        // Member rows carry the __sql_insert_or_replace__ marker as true. For
                        // groups in deleteGroupList, whose old rows were just removed, it is set
                        // to false instead.
                        cv.put("__sql_insert_or_replace__", true);
                        if (deleteGroupList != null && deleteGroupList.contains(info.sid)) {
                            cv.put("__sql_insert_or_replace__", false);
                        }
                        values[i++] = cv;
                    }
                    // A failed member insert is only logged; the group row is still written, and
                    // the method's result depends on the group rows alone.
                    try {
                        context.getContentResolver().bulkInsert(GroupProvider.MEMBER_CONTENT_URI,
                                values);
                    } catch (Exception e) {
                        TalririaLog.warn("talriria-database", "group/user bulkInsert fail", e);
                    }
                }
            }

            ContentValues cv = new ContentValues();

            cv.put("sid", info.sid);
            cv.put("timestamp", info.timeStamp);
            cv.put("name", info.groupName);
            String[] array = PinyinUtils.toPinyinArray(context, info.groupName);
            String pinyin1 = PinyinUtils.getPinyin1(array);
            String pinyin2 = PinyinUtils.getPinyin2(array);
            String searchRemarkPinyin = PinyinUtils.getSearchPinyin(context, info.groupName);
            cv.put("pinyin1", pinyin1);
            cv.put("pinyin2", pinyin2);
            cv.put("search_pinyin", searchRemarkPinyin);
            // The computed display name and its pinyin columns go into cv; the returned string is
            // not needed here.
            updateDefaultDisplayName(context, cv, info.groupName, 0, uidList);
            // Stores the private flag inverted, 1 for not private, matching buildGroupFromCursor.
            cv.put("private", !info.isPrivate ? 1 : 0);
            cv.put("lasttextmsgts", info.lastTextMsgTime);
            cv.put("role", info.role);
            cv.put("favorite_order", info.maxMemberCount);
            cv.put("publicid", info.memberCount);
            cv.put("search", info.level);
            cv.put("verify", info.flags);
            cv.put("invite", info.status);
            cv.put("room_invite", info.createTime);
            cv.put("intro", info.announcement);
            cv.put("logo_rul", info.ownerName);
            cv.put("big_logo_url", info.iconUrl);
            cv.put("repute", info.groupType);
            cv.put("group_attr", info.verifyType);
            cv.put("parent_id", info.lastUpdateTime);

            cv.put("__sql_insert_or_replace__", true);

            mValues[infoIterator++] = cv;
        }

        try {
            changeCount = context.getContentResolver().bulkInsert(GroupProvider.CONTENT_URI, mValues);
        } catch (Exception e) {
            Logger.w("GroupDBUtils", "bulkInsert GROUP_CONTENT_URI fail", e);
        }
        // Success requires the provider to report one inserted row per group. An exception leaves
        // changeCount at 0, so the method returns false.
        if (changeCount != infoSize) {
            Log.e("GroupDBUtils", "batchUpdateGroupStructs partial failed, succ:" + changeCount + ", total:" + infoSize);
        }
        return changeCount == infoSize;
    }

    /**
     * Loads every stored group keyed by sid, then runs one member query per group after the group
     * cursor is closed, so N groups cost N+1 provider queries. A failed group query keeps whatever
     * rows were read before it.
     */
    public static HashMap<Integer, GroupInfo> getAllGroupStructs(Context context) {
        HashMap<Integer, GroupInfo> resultList = new HashMap<Integer, GroupInfo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GroupInfo groupStruct = buildGroupFromCursor(cursor);
                    if (groupStruct != null) {
                        resultList.put(groupStruct.sid, groupStruct);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (GroupInfo info : resultList.values()) {
            loadGroupMembers(context, info);
        }

        return resultList;
    }

    /**
     * Loads the listed groups, keyed by sid, with their members. Duplicate ids only repeat in the
     * IN list, and sids with no row are absent from the map. Null or empty input returns an empty
     * map without querying.
     */
    public static HashMap<Integer, GroupInfo> getGroupStructsByIds(Context context, int[] groupIds) {
        HashMap<Integer, GroupInfo> groupStructMap = new HashMap<Integer, GroupInfo>();
        if (null == groupIds || groupIds.length <= 0) return groupStructMap;

        StringBuilder where = new StringBuilder();
        for (int sid : groupIds) {
            if (where.length() > 0) {
                where.append(",");
            }
            where.append(sid);
        }

        if (where.length() > 0) {
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null,
                        "sid" + " IN (" + where.toString() + ")", null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        GroupInfo groupStruct = buildGroupFromCursor(cursor);
                        if (groupStruct != null) {
                            groupStructMap.put(groupStruct.sid, groupStruct);
                        }
                    } while (cursor.moveToNext());
                }

                // Members are loaded inside the same try while the group cursor is still open. An
                // exception from the group query therefore skips member loading for groups already
                // put in the map.
                for (GroupInfo info : groupStructMap.values()) {
                    loadGroupMembers(context, info);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return groupStructMap;
    }

    /**
     * Writes one value for a group, with type choosing the column: 1 search, 2 verify, 3 invite, 4
     * room_invite. Any other type returns without touching the provider. Example: type 2 with
     * value 1 sets verify to 1.
     */
    public static void updateGroupPermission(Context context, final short type, final int value, final int groupSid) {
        String column = null;
        switch (type) {
            case 1:
                column = "search";
                break;
            case 2:
                column = "verify";
                break;
            case 3:
                column = "invite";
                break;
            case 4:
                column = "room_invite";
                break;
        }
        
        if (column == null) {
            return;
        }
        
        final ContentValues values = new ContentValues();
        values.put(column, value);
        try {
            context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "sid" + "=\"" + groupSid + "\"", null);            
        } catch (Exception e) {
            
        }
       
    }

    /**
     * Writes all four option columns in one update regardless of their stored values; failures are
     * logged.
     */
    public static void updateGroupPermissionOptions(Context context, final int groupId, final int search, final int verify,
                                                    final int invite, final int roomInvite) {
        final ContentValues values = new ContentValues();
        values.put("search", search);
        values.put("verify", verify);
        values.put("invite", invite);
        values.put("room_invite", roomInvite);
        try {
            context.getContentResolver().update(GroupProvider.CONTENT_URI, values,
                    "sid" + "=\"" + groupId + "\"", null);
        } catch (Exception e) {
            Logger.e2("talriria-app", "updateGroupPermissionOptions SQLiteDiskIOException ", e);
        }
    }

    /**
     * Overwrites publicid, which buildGroupFromCursor reads into memberCount.
     */
    public static void updatePublicId(Context context, int publicId, int groupSid) {
        ContentValues values = new ContentValues();
        values.put("publicid", publicId);
        try {
            context.getContentResolver().update(
                    GroupProvider.CONTENT_URI, values, "sid" + "=\""
                            + groupSid + "\"", null);
        } catch (Exception e) {

        }
    }

    /**
     * Overwrites intro, which buildGroupFromCursor reads back as announcement.
     */
    public static void updateGroupIntro(Context context, int groupSid, String intro) {
        ContentValues values = new ContentValues();
        values.put("intro", intro);
        try {
            context.getContentResolver().update(GroupProvider.CONTENT_URI, values, "sid" + "=\"" + groupSid + "\"", null);
        } catch (Exception e) {

        }

    }

    /**
     * Compares each argument with the stored group and writes only the columns that differ. The
     * update is skipped entirely when nothing changed or the group is not stored. The stored
     * record is loaded with getGroupBySid, which also runs the member query.
     */
    public static void updateGroupInfo(Context context, int groupId, int publicId,
            final String intro, final int search, final int verify, final int invite,
            final int roomInvite) {
        GroupInfo groupStruct = getGroupBySid(context, groupId);
        if (groupStruct == null) {
            return;
        }
        ContentValues values = new ContentValues();
        boolean shouldInsert = false;
        if (groupStruct.memberCount != publicId) {
            values.put("publicid", publicId);
            shouldInsert = true;
        }
        if (groupStruct.level != search) {
            values.put("search", search);
            shouldInsert = true;
        }
        if (groupStruct.flags != verify) {
            values.put("verify", verify);
            shouldInsert = true;
        }
        if (groupStruct.status != invite) {
            values.put("invite", invite);
            shouldInsert = true;
        }
        if (groupStruct.createTime != roomInvite) {
            values.put("room_invite", roomInvite);
            shouldInsert = true;
        }
        // A null stored intro is replaced only by a non-empty one, while a non-null stored intro
        // is replaced by any different value, including null. Example: stored null with intro ""
        // writes nothing, and stored "hi" with intro null writes null.
        if (groupStruct.announcement == null) {
            if (!TextUtils.isEmpty(intro)) {
                values.put("intro", intro);
                shouldInsert = true;
            }
        } else {
            if (!groupStruct.announcement.equals(intro)) {
                values.put("intro", intro);
                shouldInsert = true;
            }
        }
        if (!shouldInsert) {
            return;
        }
        try {
            context.getContentResolver().update(GroupProvider.CONTENT_URI, values,
                    "sid" + "=\"" + groupId + "\"", null);
        } catch (Exception e) {

        }
    }

    /**
     * 计算群更新名称
     * @param values 要写入Provider的ContentValues
     * @param groupName 群名
     * @param groupSid 群Sid
     * @param uids usids（[UG]群时，计算群显示名）
     * @return 显示群名
     */
    private static String updateDefaultDisplayName(Context context, ContentValues values,
            String groupName, int groupSid, List<Integer> uids) {

        // Names without the [UG] prefix clear all four default_display_* columns, so an earlier
        // generated name does not remain after a rename, and the name is returned unchanged.
        // isGroupChatName already rejects empty names.
        if (TextUtils.isEmpty(groupName) || !isGroupChatName(groupName)) {
            values.put("default_display_name", "");
            values.put("default_display_pinyin1", "");
            values.put("default_display_pinyin2", "");
            values.put("default_display_search_pinyin", "");
            return groupName;
        }


        // Without a member list, the stored members of groupSid are used, sorted by uid. A group
        // that is missing or has no members leaves values untouched and returns groupName. When
        // the caller passes a non-null empty list, the uids are added into that list.
        if (uids == null || uids.isEmpty()) {
            GroupInfo groupInfo = getGroupBySid(context, groupSid);
            if (groupInfo == null) {
                return groupName;
            }
            if (groupInfo.uidGroupUserInfoMap == null || groupInfo.uidGroupUserInfoMap.isEmpty()) {
                return groupName;
            }
            if (uids == null) {
                uids = new ArrayList<Integer>();
            }
            uids.addAll(groupInfo.uidGroupUserInfoMap.keySet());
            Collections.sort(uids);
        }

        if (uids == null || uids.isEmpty()) {
            return groupName;
        }

        // When no contact information comes back for the members, no display columns are written
        // and the raw [UG] name is returned.
        List<ContactInfoStruct> contactInfoStructs = ContactInfoUtils.getContactInfos(context, (Collection<Integer>)uids);
        if (contactInfoStructs.isEmpty()) {
            return groupName;
        }

        // 统计
        StringBuilder builder = new StringBuilder();
        int i;
        // Names are appended while the text is shorter than maxDefaultNameLength, each member
        // using its remark when set and otherwise its nickname. Example: with five contacts, if
        // the first two names plus the separator reach 30 characters, the loop stops with i at 2,
        // and since 2 is below 4 the "more" suffix is appended.
        for (i = 0; builder.length() < maxDefaultNameLength && i < contactInfoStructs.size(); ++i) {
            if (builder.length() > 0) {
                builder.append(AppStrings.getString(context, R.string.talriria_group_default_name_seperator));
            }
            String displayName = TextUtils.isEmpty(contactInfoStructs.get(i).remark) ? contactInfoStructs.get(i).nickname : contactInfoStructs.get(i).remark;
            builder.append(displayName);
        }
        // The suffix test compares i with size minus one, so the suffix is added only when at
        // least two contacts were left out.
        if (i < contactInfoStructs.size() - 1) {
            builder.append(AppStrings.getString(context, R.string.talriria_group_default_name_more));
        }

        // The generated name and its pinyin forms go into values for the caller's own update or
        // insert; nothing is written to the provider here.
        values.put("default_display_name", builder.toString());
        String[] array1 = PinyinUtils.toPinyinArray(context, builder.toString());
        String pinyin11 = PinyinUtils.getPinyin1(array1);
        String pinyin22 = PinyinUtils.getPinyin2(array1);
        String searchRemarkPinyin = PinyinUtils.getSearchPinyin(context, builder.toString());
        values.put("default_display_pinyin1", pinyin11);
        values.put("default_display_pinyin2", pinyin22);
        values.put("default_display_search_pinyin", searchRemarkPinyin);

        return builder.toString();
    }

    /**
     * 判断指定的群id中有哪些群包含该用户
     */
    public static List<Integer> filterGroupIdsByUser(final Context context, final int uid, final List<Integer> usids) {
        // Builds a selection such as "groupid IN ('12','34') AND uid = 7", quoting each group id,
        // and removes the trailing comma only when the list is non-empty. Results are the group
        // ids, read from column 0, of this uid's member rows, so only groups in usids that contain
        // the user come back. A failed query yields an empty list.
        final StringBuilder buider = new StringBuilder();
        buider.append("groupid IN (");
        // Each id is widened to long for appending, which produces the same digits as the int.
        for (final long id : usids) {
            buider.append("'");
            buider.append(id);
            buider.append("',");
        }
        if (usids.size() > 0) {
            buider.deleteCharAt(buider.length() - 1);
        }
        buider.append(")");
        buider.append(" AND uid");
        buider.append(" = ");
        buider.append(uid);

        final List<Integer> groupIds = new ArrayList<Integer>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.MEMBER_CONTENT_URI,
                    new String[] { "groupid", },
                    buider.toString(), null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groupIds.add(cursor.getInt(0));
                }
            }
        } catch (final Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return groupIds;
    }

    /**
     * Returns the group_attr column, which buildGroupFromCursor reads as verifyType, or 0 when the
     * group is absent or the query fails. The sid is concatenated unquoted into the selection.
     */
    public static int getGroupAttr(Context context, int groupSid) {
        int attr = 0;
        String selection = "sid = ".concat(String.valueOf(groupSid));
        Cursor cursor = null;


        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI,
                    new String[] { "group_attr" },
                    selection, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                attr = cursor.getInt(0);
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return attr;
    }

}
