/*
 * Stores, reads and updates chat rows through the app's chat, group and history content providers.
 * Each row is keyed by a long chat id, and for a group that id packs the group sid into the low 32
 * bits and the group timestamp into the high 32 bits. readChat turns a cursor row into a YYChat,
 * and batchUpdateChats writes full YYChat rows back. updateGroups reconciles a set of GroupInfo
 * objects against the stored rows and writes only new or changed chats. Most methods swallow
 * provider exceptions and return a fixed default instead.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.content.ChatProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.datatypes.YYChat;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;

public final class ChatUtils
{
    /**
     * Reads the current cursor row into a new YYChat, so the caller must have moved the cursor
     * onto a row first. Both id and chatId are taken from the chat_id column. settings[0] and
     * settings[2] are true when their column is 0, and settings[1] and settings[3] are true when
     * theirs is 1; batchUpdateChats writes the same mapping back.
     */
    private static YYChat readChat(Cursor cursor)
    {
        YYChat chat = new YYChat();
        chat.id = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
        chat.chatName = cursor.getString(cursor.getColumnIndex("chat_name"));
        chat.groupHash = cursor.getInt(cursor.getColumnIndex("group_hash"));
        chat.groupTimestamp = cursor.getInt(cursor.getColumnIndex("group_timestamp"));
        chat.groupSid = cursor.getInt(cursor.getColumnIndex("group_sid"));
        chat.groupStatus = cursor.getInt(cursor.getColumnIndex("group_status"));
        chat.lastActiveTime = cursor.getLong(cursor.getColumnIndex("last_active_time"));
        chat.lastContentId = cursor.getLong(cursor.getColumnIndex("last_content_id"));
        chat.lastContentType = cursor.getInt(cursor.getColumnIndex("last_content_type"));
        chat.sendSeq = cursor.getInt(cursor.getColumnIndex("send_seq"));
        chat.ackSeq = cursor.getInt(cursor.getColumnIndex("ack_seq"));
        chat.receiveSeq = cursor.getInt(cursor.getColumnIndex("receive_seq"));
        chat.settings[0] = cursor.getInt(cursor.getColumnIndex("group_show_name")) == 0; 
        chat.settings[1] = cursor.getInt(cursor.getColumnIndex("msg_top")) == 1;
        chat.settings[2] = cursor.getInt(cursor.getColumnIndex("new_msg_notify")) == 0;
        chat.settings[3] = cursor.getInt(cursor.getColumnIndex("group_block_media_notify")) == 1;
        chat.uid = cursor.getInt(cursor.getColumnIndex("uid"));
        chat.pinyin1 = cursor.getString(cursor.getColumnIndex("pinyin1"));
        chat.pinyin2 = cursor.getString(cursor.getColumnIndex("pinyin2"));
        chat.searchPinyin = cursor.getString(cursor.getColumnIndex("search_pinyin"));
        chat.unread = cursor.getInt(cursor.getColumnIndex("unread"));
        chat.showingType = cursor.getInt(cursor.getColumnIndex("showing_type"));
        // getColumnIndex returns -1 when the cursor has no such column, so showing_status is read
        // only when present and otherwise keeps the YYChat default.
        int colIdx = cursor.getColumnIndex("showing_status");
        if (colIdx >= 0) {
            chat.showingStatus = cursor.getInt(colIdx);
        }
        return chat;
    }

    /**
     * Query a chat by chat id
     */
    private static YYChat queryChat(Context callerContext, long rowId)
    {
        YYChat foundChat = null;
        Cursor chatCursor = null;
        try {
            if (callerContext != null) {
                Uri uri = ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, rowId);
                chatCursor = callerContext.getContentResolver().query(uri, null, null, null, null);
            }
            // Only the first matching row is read.
            if (chatCursor != null && chatCursor.moveToFirst()) {
                foundChat = readChat(chatCursor);
            }
        } catch(Exception e) {
        } finally {
            if (chatCursor != null)
                chatCursor.close();
        }
        return foundChat;
    }

    /**
     * Get chat name by id
     */
    public static String getChatName(Context context, long chatId)
    {
        Cursor cursor = null;
        YYChat yyChat = null;
        try {
            Uri uri = ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, chatId);
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                yyChat = readChat(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return yyChat != null ? yyChat.chatName : null;
    }

    /**
     * Get the name of a group by id
     * @param sid the chat id whose low 32 bits are the group sid
     */
    public static String getGroupName(Context context, long sid)
    {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(GroupProvider.CONTENT_URI, null, "sid = ? ",
                    new String[] { String.valueOf((int)(sid & 0xFFFFFFFF)) } , null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return name;
    }

    /**
     * Get send seq by the given chat id
     */
    public static int getSendSeq(Context context, long chatId)
    {
        int seq = 1;
        Cursor cursor = null;
        try {
            if ((cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI, null, "chat_id = ?",
                new String[] {String.valueOf(chatId)}, null)) != null && cursor.moveToFirst()) {
                seq = cursor.getInt(cursor.getColumnIndex("send_seq"));
            }
        }
        catch(Exception ignored) { }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return seq;
    }

    /**
     * Set send seq of the chat
     */
    public static void setSendSeq(Context context, long chatId, int seq) {
        ContentValues values = new ContentValues();
        values.put("send_seq", seq);
        try {
            context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?"
                    , new String[] { String.valueOf(chatId) });
        } catch(Exception e) {
            Logger.e("talriria-app", e.toString(), e);
        }
    }

    /**
     * Get ack seq of a chat
     */
    public static int getAckSeq(Context context, long chatId)
    {
        int ackSeq = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI, null,
                "chat_id = ? ", new String[] {String.valueOf(chatId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                ackSeq = cursor.getInt(cursor.getColumnIndex("ack_seq"));
            }
        } catch(Exception e) { }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return ackSeq;
    }

    /**
     * Get receive seq of a chat
     */
    public static int getReceiveSeq(Context context, long chatId)
    {
        int receiveSeq = -1;
        if (context == null)
            return receiveSeq;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI, null,
                "chat_id = ? ", new String[] {String.valueOf(chatId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                receiveSeq = cursor.getInt(cursor.getColumnIndex("receive_seq"));
            }
        } catch(Exception e) { }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return receiveSeq;
    }

    /**
     * set receive seq of the chat
     */
    public static void setReceiveSeq(Context context, long chatId, int receiveSeq) {
        ContentValues values = new ContentValues();
        values.put("receive_seq", receiveSeq);
        try {
            context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                    new String[] { String.valueOf(chatId) });
        } catch(Exception e) {

        }
    }


    /**
     * Create chat by the given chat id and uid
     * @param needSave true stores the chat with new message notification enabled
     */
    private static boolean insertChat(Context context, long chatId, int uid, boolean needSave)
    {
        if (context == null)
            return false;

        Logger.v("TAG", "");
        boolean isCreated = false;
        List<Integer> members = new ArrayList<Integer>();
        members.add(uid);
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // Columns that are not set here are left to the provider's defaults.
        operations.add( ContentProviderOperation.newInsert(ChatProvider.CONTENT_URI)
            .withValue("chat_id", chatId)
            .withValue("group_hash", hashMembers(members))
            .withValue("group_timestamp", 0)
            .withValue("group_sid", 0)
            .withValue("chat_name", "")
            .withValue("uid", uid)
            .withValue("new_msg_notify", needSave ? 0:1)
            .build() );
        try {
            context.getContentResolver().applyBatch("sg.bigo.talriria.provider.chat", operations);
            isCreated = true;
        } catch(Exception ignored) { }
        return isCreated;
    }

    /**
     * Get or create a chat by chat id and uid
     * @param chatId the id of the chat record
     * @param uid The id of the contact of the chat.
     */
    public static YYChat getOrCreateChat(Context context, long chatId, int uid)
    {
        Logger.v("TAG", "");
        YYChat yyChat = queryChat(context, chatId);
        if (yyChat == null) {
            insertChat(context, chatId, uid, true);
            yyChat = ChatUtils.queryChat(context, chatId);
        }
        return yyChat;
    }

    /**
     * Update chat info in database
     * @param chat The Chat to update
     */
    public static void updateChat(Context context, YYChat chat)
    {
        ContentValues values = new ContentValues();
        values.put("chat_name", chat.chatName);
        values.put("group_hash", chat.groupHash);
        values.put("last_active_time", chat.lastActiveTime);
        values.put("last_content_id", chat.lastContentId);
        values.put("last_content_type", chat.lastContentType);
        values.put("uid", chat.uid);
        values.put("pinyin1", chat.pinyin1);
        values.put("pinyin2", chat.pinyin2);
        values.put("unread", chat.unread);
        values.put("showing_type", chat.showingType);
        values.put("showing_status", chat.showingStatus);
        try {
            context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                    new String[] {String.valueOf(chat.chatId)});
        } catch(Exception e) { }
    }

    /**
     * Get hash value for the members of a group
     */
    private static int hashMembers(List<Integer> members)
    {
        if (members == null) {
            throw new IllegalArgumentException("Member list must be not null!");
        }
        Collections.sort(members);
        return members.hashCode();
    }

    /**
     * True when the id lookup returns at least one row. A missing row or a failed query gives
     * false.
     */
    public static boolean hasChat(Context context, long chatId)
    {
        boolean hasChat = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContentUris.withAppendedId(ChatProvider.CHAT_ID_URI, chatId), null, null, null, null);
            if (cursor != null && cursor.getCount() != 0)
                hasChat = true;
        } catch(Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return hasChat;
    }

    /**
     * Remove a member from the group
     * @param uid the uid in int
     * @param groupHash the group chat id
     * @return true if successfully removed, false if not
     */
    public static boolean removeMember(Context context, int uid, long groupHash) {
        if (context == null)
            return false;

        if (isGroupId(groupHash)) {//true if it is a group id
            int sid = ChatUtils.getLowInt(groupHash);
            GroupInfo groupInfo = GroupDBUtils.getGroupBySid(context, sid);
            if (groupInfo != null && groupInfo.uidGroupUserInfoMap != null
                && !groupInfo.uidGroupUserInfoMap.isEmpty())
            {
                if (groupInfo.uidGroupUserInfoMap.remove(uid) != null) {
                    //update the database
                    GroupDBUtils.deleteGroupUser(context, sid, uid);
                    //update the chat record
                    ChatUtils.updateGroup(context, groupInfo);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get the number of members in a group
     */
    public static int getMemberCount(Context context, long groupHash)
    {
        int sid = ChatUtils.getLowInt(groupHash);
        return GroupDBUtils.getGroupUserIds(context, sid).size();
    }

    /**
     * delete a chat
     * @param chatId the id of the chat record to be deleted
     */
    public static void deleteChat(Context context, long chatId) {
        UnreadChatOutlet.removeChatUnread(chatId, false);
        ContentResolver contentResolver = context.getContentResolver();
        try {
            //delete local record
            contentResolver.delete(ChatProvider.CONTENT_URI,
                    "chat_id=?", new String[]{String.valueOf(chatId)});
        } catch (Exception e) {
        }
    }


    /**
     * Query a collection of chats from database
     * @param chatIds The Collection of chat ids
     * @return A map whose key is chat id and value is the YYChat object
     */
    private static HashMap<Long, YYChat> queryChatsByIds(Context context, Collection<Long> chatIds)
    {
        if (chatIds == null || chatIds.isEmpty())
            return null;

        HashMap<Long, YYChat> chatMap = new HashMap<Long, YYChat>();
        // The ids are written as literals into an IN clause, so ids {5, 9} give "chat_id IN
        // (5,9)". No selection arguments are passed.
        StringBuilder where = new StringBuilder();
        where.append("chat_id").append(" IN (");
        int count = chatIds.size();
        int i = 0;
        for (Long chatId : chatIds) {
            where.append(chatId.longValue());
            if (++i < count)
                where.append(",");
        }
        where.append(")");
        //query the database
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ChatProvider.CONTENT_URI, null, where.toString(), null, null);
            if (cursor != null) {
                // An exception part way through the rows gives null, never a partial map.
                while (cursor.moveToNext()) {
                    YYChat chat = readChat(cursor);
                    chatMap.put(chat.chatId, chat);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return chatMap;
    }

    /**
     * Get the hash value for the member uids of a group
     */
    private static int hashGroupMembers(GroupInfo groupInfo)
    {
        if (groupInfo.uidGroupUserInfoMap == null || groupInfo.uidGroupUserInfoMap.isEmpty()) {
            throw new IllegalArgumentException("Members must not be empty!");
        }
        ArrayList<Integer> members = new ArrayList<Integer>();
        for (int uid : groupInfo.uidGroupUserInfoMap.keySet()) {
            members.add(uid);
        }
        return hashMembers(members);
    }


    /**
     * Update a group in database
     */
    public static boolean updateGroup(Context context, GroupInfo groupInfo) {
        List<GroupInfo> groupList = new ArrayList<GroupInfo>();
        groupList.add(groupInfo);
        return ChatUtils.updateGroups(context, groupList);
    }


    /**
     * Update a collection of groups to database
     */
    public static boolean updateGroups(Context context, Collection<GroupInfo> groups)
    {
        if (groups == null || groups.isEmpty())
            return true;

        //1 get group hash map
        HashMap<Long, GroupInfo> groupInfoMap = new HashMap<Long, GroupInfo>();
        Iterator<GroupInfo> iterator = groups.iterator();
        while (iterator.hasNext()) {
            GroupInfo groupInfo = iterator.next();
            // The key is the packed chat id, with sid low and timestamp high. Two GroupInfo
            // objects with the same sid and timestamp share one key, and the one iterated later
            // replaces the earlier one.
            long id = packIds(groupInfo.sid, groupInfo.timeStamp);
            groupInfoMap.put(id, groupInfo);
        }
        //2 query chats from database
        HashMap<Long, YYChat> localChatsMap = queryChatsByIds(context, groupInfoMap.keySet());
        if (localChatsMap == null)
            return false;
        //3 compute diff
        List<YYChat> differChats = new ArrayList<YYChat>();
        Iterator<Map.Entry<Long, GroupInfo>> groupInfoItr = groupInfoMap.entrySet().iterator();
        while (groupInfoItr.hasNext()) {
            Map.Entry<Long, GroupInfo> groupInfoEntry = groupInfoItr.next();
            Long hash = groupInfoEntry.getKey();
            GroupInfo groupInfo = groupInfoEntry.getValue();
            // Removing from localChatsMap marks the stored chat as matched. The map is non-null
            // here, because a failed query returns early above.
            YYChat localChat = localChatsMap.remove(hash);
            // A group whose member map is null or empty makes hashGroupMembers throw. Such a group
            // is skipped, with no row written, after its stored chat has already been taken out of
            // the map.
            int membersHashed = 0;
            try {
                membersHashed = hashGroupMembers(groupInfo);
            } catch(Exception e) {
                e.printStackTrace();
                continue;
            }
            String chatName;
            // A non-empty display name wins over the group name.
            if (!TextUtils.isEmpty(groupInfo.groupDisplayName))
                chatName = groupInfo.groupDisplayName;
            else
                chatName = groupInfo.groupName;
            if (localChat == null) {
                // A group with no stored chat gets a new row with no last content: lastActiveTime
                // and lastContentId 0 and lastContentType -1.
                YYChat yyChat = new YYChat(context, hash, chatName, membersHashed, groupInfo.sid, groupInfo.timeStamp, 0);
                yyChat.lastActiveTime = yyChat.lastContentId = 0;
                yyChat.lastContentType = -1;
                differChats.add(yyChat);
            } else {
                // The bits record which of timestamp (4), name (1) and member hash (2) changed.
                // Only whether any bit is set is used, and it decides whether the stored chat is
                // rewritten.
                int diff = 0;
                if (localChat.groupTimestamp != groupInfo.timeStamp) {
                    localChat.groupTimestamp = groupInfo.timeStamp;
                    diff |= 4;
                }
                // The name is updated whenever it differs from the stored one, including a null
                // stored name.
                if (!TextUtils.equals(localChat.chatName, chatName)) {
                    localChat.chatName = chatName;
                    diff |= 1;
                }
                if (localChat.groupHash != membersHashed) {
                    localChat.groupHash = membersHashed;
                    diff |= 2;
                }
                if (diff != 0){
                    differChats.add(localChat);
                }
            }
        }
        return ChatUtils.batchUpdateChats(context, differChats);
    }


    /**
     * bulk update of chat records in database
     * @return true if all successfully update, false if partially successful
     */
    private static boolean batchUpdateChats(Context context, Collection<YYChat> chats)
    {
        if (chats == null || chats.isEmpty()) {
            return true;
        }

        int total = chats.size();
        ContentValues[] valuesArray = new ContentValues[total];
        int idx = 0;
        for (YYChat inChat : chats) {
            ContentValues values = new ContentValues();
            values.put("chat_id", inChat.chatId);
            values.put("chat_name", inChat.chatName);
            values.put("group_sid", inChat.groupSid);
            values.put("group_timestamp", inChat.groupTimestamp);
            values.put("group_hash", inChat.groupHash);
            values.put("group_status", inChat.groupStatus);
            values.put("last_active_time", inChat.lastActiveTime);
            values.put("last_content_id", inChat.lastContentId);
            values.put("last_content_type", inChat.lastContentType);
            // The settings use the inverse mapping of readChat, so a chat read and then written
            // keeps its flags.
            values.put("group_show_name", inChat.settings[0] ? 0 : 1);
            values.put("msg_top", inChat.settings[1] ? 1 : 0);
            values.put("new_msg_notify", inChat.settings[2] ? 0 : 1);
            values.put("group_block_media_notify", inChat.settings[3] ? 1 : 0);
            values.put("send_seq", inChat.sendSeq);
            values.put("receive_seq", inChat.receiveSeq);
            values.put("ack_seq", inChat.ackSeq);
            values.put("uid", inChat.uid);
            values.put("pinyin1", inChat.pinyin1);
            values.put("pinyin2", inChat.pinyin2);
            values.put("search_pinyin", inChat.searchPinyin);
            values.put("unread", inChat.unread);
            values.put("showing_type", inChat.showingType);
            values.put("showing_status", inChat.showingStatus);
            // tell_seq is not a YYChat field, so the stored value is read back per chat and
            // written with the row to keep it. A chat with no stored row gets no tell_seq value.
            // This costs one query per chat before the bulk insert.
            int[] storedSeqs = getReceiveAndTellSeq(context, inChat.chatId);
            if (storedSeqs != null) {
                values.put("tell_seq", storedSeqs[1]);
            }
            values.put("__sql_insert_or_replace__", Boolean.valueOf(true));
            valuesArray[idx++] = values;
        }

        int count = 0;
        try {
            count = context.getContentResolver().bulkInsert(ChatProvider.CONTENT_URI, valuesArray);
        } catch (Exception e) {
            Logger.e("talriria-app", e.toString(), e);
        }
        if (count != total) {
            Log.e("ChatUtils", "batchUpdateChats partial failed, succ:"+count+", total:"+total);
        }
        return count == total;
    }


    /**
     * Get both receive seq and tell seq of a chat.<br>
     * Note you can get remote read seq by calling getRemoteReadSeq to get the remote read seq.
     * @return Both receive and tell seq. Index 0 is receive seq and index 1 is tell seq.
     */
    public static  int[] getReceiveAndTellSeq(Context context, long chatId) {
        int[] seqs = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI,
                    new String[] {"receive_seq", "tell_seq"},
                    "chat_id = ? ", new String[] {String.valueOf(chatId)}, null);
        } catch (Exception e) {
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int receiveSeq = cursor.getInt(0);
                int tellSeq = cursor.getInt(1);
                seqs = new int[] {receiveSeq, tellSeq};
            }
            cursor.close();
        }
        return seqs;
    }

    /**
     * Set the tell seq of the chat
     */
    public static void setTellSeq(Context context, long chatId, int tellSeq) {
        ContentValues values = new ContentValues();
        values.put("tell_seq", tellSeq);
        try {
            context.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                    new String[] { String.valueOf(chatId) });
        } catch (Exception e) { }
    }


    /**
     * Get the remote read seq of a chat
     */
    public static int getRemoteReadSeq(Context context, long chatId) {
        int remoteReadSeq = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ChatProvider.CONTENT_URI,
                    new String[] {"remote_read_seq"},
                    "chat_id = ? ", new String[] { String.valueOf(chatId) }, null);
            if (cursor == null) {
            } else {
                if (cursor.moveToFirst())
                    remoteReadSeq = cursor.getInt(0);
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return remoteReadSeq;
    }

    /**
     * Collects column 1 of each showing_type 3 history row as a chat id. queryType3Chats does not
     * catch exceptions, so a provider failure reaches the caller here. A null cursor gives an
     * empty list.
     */
    public static List<Long> listType3ChatIds(Context context)
    {
        //1 get chat ids
        List<Long> chatIds = new ArrayList<Long>();
        Cursor cursor = queryType3Chats(context);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                chatIds.add(cursor.getLong(1));
            }
            cursor.close();
        }
        return chatIds;
    }


    /**
     * list the ids of the chats whose showing type is 4
     */
    public static List<Long> listType4ChatIds(Context context)
    {
        List<Long> chatIds = new ArrayList<Long>();
        Cursor cursor = queryType4Chats(context);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                chatIds.add(cursor.getLong(1));
            }
            cursor.close();
        }
        return chatIds;
    }

    /**
     * Lists chat ids, from column 1, for the history rows that queryOtherChats selects. The list
     * is empty when that cursor is null.
     */
    public static List<Long> listOtherChatIds(Context context) {
        List<Long> chatIds = new ArrayList<>();
        Cursor cursor = queryOtherChats(context);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long chatId = cursor.getLong(1);
                chatIds.add(chatId);
            }
            cursor.close();
        }
        return chatIds;
    }

    /**
     * Selects history rows whose showing_type is null or is neither 2 nor 3, so type 4 rows are
     * included. The null check is needed because a SQL comparison with null is not true. Returns
     * null for a null context or a failure; otherwise the caller owns the cursor and must close
     * it.
     */
    public static Cursor queryOtherChats(Context context) {
        Cursor cursor = null;
        try {
            if (context != null) {
                String select = "showing_type is null or ( showing_type <> ? and showing_type <> ? )";
                String[] selectArgs = new String[]{"2", "3"};
                cursor = context.getContentResolver().query(HistoryProvider.CHAT_HISTORY_URI, null, select, selectArgs, null);
            }
        } catch (Exception e) {

        }
        return cursor;
    }


    /**
     * Returns an open cursor that the caller must close, or null when the query fails. A null
     * context also ends in null, because the exception is caught.
     */
    public static Cursor queryType2Chats(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.CHAT_HISTORY_URI, null, "showing_type = ? ", new String[] {"2"}, null);
        } catch (Exception e) {

        }
        return cursor;
    }

    /**
     * Unlike its type 2 and type 4 siblings, this does not catch exceptions, and the caller must
     * close the returned cursor.
     */
    public static Cursor queryType3Chats(Context context) {
        return context.getContentResolver().query(HistoryProvider.CHAT_HISTORY_URI, null, "showing_type = ? ", new String[] {"3"}, null);
    }

    /**
     * Returns null on failure; otherwise the caller closes the cursor.
     */
    private static Cursor queryType4Chats(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.CHAT_HISTORY_URI, null, "showing_type = ? ", new String[] {"4"}, null);
        } catch (Exception e) {

        }
        return cursor;
    }

    /**
     * Updates showing_status on matching chat rows. Failures are ignored.
     */
    public static void setShowingStatus(Context ctx, long chatId, int status) {
        ContentValues values = new ContentValues();
        values.put("showing_status", status);
        try {
            ctx.getContentResolver().update(ChatProvider.CONTENT_URI, values, "chat_id = ?",
                    new String[] { String.valueOf(chatId) });
        } catch (Exception e) {
        }
    }

    /**
     * Counts history rows with showing_type 3 and showing_status 1. Returns 0 on failure.
     */
    public static int countNewType3Chats(Context context) {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(HistoryProvider.CHAT_HISTORY_URI, null, "showing_type = ? and showing_status = ? ", new String[]{"3", "1"}, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * Pack the low and high into a long integer
     */
    public static long packIds(int low, int high)
    {
        return low & 0xFFFFFFFFL | (high & 0xFFFFFFFFL) << 32;
    }


    /**
     * Is it a long id that represents an int group id. Note than the id 0:0 is
     * not treated as a gid
     */
    public static boolean isGroupId(long lid) {
        return (0xffffffff00000000L & lid) != 0 && (0xffffffffL & lid) != 0;
    }

    /**
     * Extract the lower 32-bits int from a long integer(64-bits)
     */
    public static int getLowInt(long lid) {
        return (int) (0xffffffff & lid);
    }
}
