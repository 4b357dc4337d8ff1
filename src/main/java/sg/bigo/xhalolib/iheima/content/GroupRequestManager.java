/*
 * Stores, queries and summarizes group join requests kept in a grouprequest table, reached mostly
 * through GroupRequestProvider and once through a raw join with def_groups. Most inserts go
 * through saveRequest, which deletes any row with the same uid and sid before inserting, so that
 * pair acts as a request's key and a later save replaces an earlier one. Server records enter
 * through saveJoinRecords, which first makes sure requester and admin names are cached, pulling
 * unknown users and resuming in saveJoinRecordsWithNames once they arrive. Other methods count and
 * mark unread rows, build notification text, and keep the summary entry of chat 20003 in step with
 * the table.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.content.GroupRequestProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYGroupRequestMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

public class GroupRequestManager {

	// Only group join requests from the last 30 days are shown
	private static final long RETENTION_MILLIS = 2592000000L;

    /**
     * The %s is filled by getRecentRequests with getRetentionCutoff's millisecond value. Because
     * the WHERE tests a t1 column, a group with no joined request row fails the test and drops
     * out, so each result row is a request whose group exists in def_groups. The groupname column
     * here comes from def_groups, not from the request row's own groupname.
     */
    private static final String REQUEST_QUERY = "SELECT "
            + "t1._id AS _id, "
            + "t1.uid AS uid, "
            + "t1.name AS name, "
            + "t1.seqid AS seqid, "
            + "t1.sid AS sid, "
            + "t1.group_timestamp AS group_timestamp, "
            + "t2.name AS groupname, "
            + "t1.leavemsg AS leavemsg, "
            + "t1.isReaded AS isReaded, "
            + "t1.final_option AS final_option, "
            + "t1.admin_uid AS admin_uid, "
            + "t1.option_timestamp AS option_timestamp, "
            + "t1.admin_name AS admin_name, "
            + "t2.default_display_name as default_display_name, "
            + "t1.group_attr AS group_attr, "
            + "t1.parent_id  AS parent_id "
            + "FROM def_groups AS t2 "
            + "LEFT JOIN grouprequest AS t1 "
            + "ON t1.sid = t2.sid "
            + "WHERE t1.option_timestamp > %s "
            + "ORDER BY t1.option_timestamp DESC";

    /**
     * Maps the current cursor row without moving the cursor; the caller positions it and closes
     * it.
     */
    public static GroupRequestData fromCursor(Cursor c) {
        GroupRequestData r = new GroupRequestData();
        r.uid = c.getInt(c.getColumnIndex("uid"));
        r.name = c.getString(c.getColumnIndex("name"));
        r.leaveMsg = c.getString(c.getColumnIndex("leavemsg"));
        r.finalOption = c.getInt(c.getColumnIndex("final_option"));
        r.sid = c.getInt(c.getColumnIndex("sid"));
        r.groupTimestamp = c.getInt(c.getColumnIndex("group_timestamp"));
        // chatId is rebuilt from sid and group_timestamp, the same two parts that
        // insertRequestIfAbsent and insertOrReplaceRequest split a chat id into before storing it.
        r.chatId = ChatIdUtil.toChatId(r.sid, r.groupTimestamp);
        r.isRead = c.getInt(c.getColumnIndex("isReaded"));
        r.adminUid = c.getInt(c.getColumnIndex("admin_uid"));
        r.seqId = c.getInt(c.getColumnIndex("seqid"));
        r.adminName = c.getString(c.getColumnIndex("admin_name"));
        r.groupName = c.getString(c.getColumnIndex("groupname"));
        
        // The column is read only when the cursor has it; a non-blank value then overrides the
        // group name read from groupname, while a null or whitespace-only value leaves it as is.
        if (c.getColumnIndex("default_display_name") >= 0) {
        	String name = c.getString(c.getColumnIndex("default_display_name"));
        	if (name != null && name.trim().length() > 0) {
        		r.groupName = name;
        	}
        }
        
        r.groupAttr = c.getInt(c.getColumnIndex("group_attr"));
        r.parentId = c.getLong(c.getColumnIndex("parent_id"));
        return r;
    }

    /**
     * Returns null when context is null or the query gives no cursor, and an empty list when no
     * row passes the cutoff.
     */
    public static List<GroupRequestData> getRecentRequests(Context context) {
        List<GroupRequestData> ret = null;
        if (context != null) {
        	String query = String.format(REQUEST_QUERY, getRetentionCutoff());
			// A raw query on the database is used here because the join with def_groups is written
			// as SQL rather than as a provider query.
			Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery(query, null);
            if (cursor != null) {
                ret = new ArrayList<GroupRequestData>();
                List<GroupRequestData> pending = new ArrayList<GroupRequestData>();
                while (cursor.moveToNext()) {
                    GroupRequestData r = fromCursor(cursor);
                    // Requests that are both handled and closed are held back and appended after
                    // all others, so they sink to the end. Each part keeps the query's
                    // newest-first option_timestamp order: rows A (open, time 30), B (handled and
                    // closed, 20), C (open, 10) come back as A, C, B.
                    if (r.isHandled()&&r.isClosed()) {
                        pending.add(r);
                    } else {
                        ret.add(r);
                    }
                }
                cursor.close();
                ret.addAll(pending);
            }
        }
        return ret;
    }

    public static void saveJoinRecord(ApplyJoinGroupRecordV2 record, Context context) {
        GroupRequestData request = new GroupRequestData();
        request.copyFrom(record);
        saveRequest(request, context);
    }

    /**
     * Returns true when it stored a row. A request counts as new when no row exists for this uid
     * and sid, or the newest one has a different seqId: stored seqId 7 with incoming 7 writes
     * nothing and returns false, while incoming 8 replaces the row. A new row starts with
     * finalOption 0 and no admin fields.
     */
    public static boolean insertRequestIfAbsent(int uid, String name, int seqid, long chatId, String leavemsg, String gname, long optionTime, int groupAttr, long parentId, Context context) {
		int sid = ChatIdUtil.getSid(chatId);

		GroupRequestData oldRequest = findRequest(context, uid, sid);
		boolean createNewMessage = oldRequest==null||oldRequest.seqId!=seqid;
		if(createNewMessage){
	    	GroupRequestData request = new GroupRequestData();
		    request.uid = uid;
		    request.name = name;
		    request.seqId = seqid;
		    request.chatId = chatId;
		    request.sid = sid;
		    request.groupTimestamp = ChatIdUtil.getTimestamp(chatId);
		    request.leaveMsg = leavemsg;
		    request.groupName = gname;
		    request.optionTimestamp = optionTime;
		    request.finalOption = 0;
		    request.groupAttr = groupAttr;
		    request.parentId = parentId;
		    saveRequest(request, context);
		}
		
		return createNewMessage;
	}

    
	/**
	 * Writes only in the same new-request case as insertRequestIfAbsent; when the newest stored
	 * row already has this seqid, nothing is written, so an existing row keeps its old finalOption
	 * and admin fields.
	 */
	public static void insertOrReplaceRequest(int uid, String name, int seqid, long chatId, String leavemsg, String gname, int finalOption, 
			int adminUid, String admin_name, long optionTime, int groupAttr, long parentId, Context context) {
		int sid = ChatIdUtil.getSid(chatId);
			GroupRequestData oldRequest = findRequest(context, uid, sid);
			//if oldRequest==null or seqid not same, this is a new request message, else is a update for old message
			boolean isCreate = (oldRequest==null||oldRequest.seqId!=seqid)?true:false;
	        
	    	if(isCreate){
	    	GroupRequestData request = new GroupRequestData();
		    request.uid = uid;
		    request.name = name;
		    request.seqId = seqid;
		    request.chatId = chatId;
		    request.sid = sid;
		    request.groupTimestamp = ChatIdUtil.getTimestamp(chatId);
		    request.leaveMsg = leavemsg;
		    request.groupName = gname;
		    request.optionTimestamp = optionTime;
		    request.finalOption = finalOption;
		    request.adminUid = adminUid;
		    request.adminName = admin_name;
		    request.groupAttr = groupAttr;
		    request.parentId = parentId;
		    saveRequest(request, context);
		}
	}
	
	/**
	 * Changes the admin fields and final option of every row for this uid and sid, leaving
	 * isReaded, option_timestamp and the other columns as stored.
	 */
	public static void updateAdminAndOption(int uid, long chatId, int finalOption, int adminUid, String admin_name, Context context) {
		int sid = ChatIdUtil.getSid(chatId);
		
		ContentValues values = new ContentValues();
		values.put("admin_uid", adminUid);
		values.put("final_option", finalOption);
		values.put("admin_name", admin_name);
		
        String whereStatement = "uid = " + uid + " AND sid=\"" + sid + "\"";
        context.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values, whereStatement, null);
	}

    public static void deleteRequest(Context context, int uid, long sid) {
        String whereStatement = "uid = " + uid + " AND sid=\"" + sid + "\"";
        context.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, whereStatement, null);
    }

    /**
     * The delete and the insert are two separate provider calls, not one batch.
     */
    public static void saveRequest(GroupRequestData request, Context context) {
        deleteRequest(context, request.uid, request.sid);
        insertRequest(context, request);
    }

    /**
     * Counts rows with isReaded 0 through the cursor's row count; no retention cutoff applies, so
     * older rows that getRecentRequests hides are counted too.
     */
    public static int countUnread(Context context) {
        int ret = 0;
        if (context != null) {
			Cursor c = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null,
                    "isReaded = 0 ", null, null);
            if (c != null) {
                ret = c.getCount();
                c.close();
            }
        }
        return ret;
    }

    /**
     * Sets isReaded to 1 only on rows still at 0; rows already read are not rewritten.
     */
    public static void markAllRead(Context context) {
        ContentValues values = new ContentValues();
        values.put("isReaded", 1);
		context.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values,
                "isReaded = ?",
                new String[] { String.valueOf(0) });
    }

    /**
     * The single insert runs as a one-operation batch against the grouprequest authority. Remote,
     * operation and SQL exceptions are printed and not rethrown, so callers cannot tell whether
     * the row was stored.
     */
    public static void insertRequest(Context context, GroupRequestData r) {
        if (context != null) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(GroupRequestProvider.CONTENT_URI)
                    .withValue("uid", r.uid)
                    .withValue("name", r.name)
                    .withValue("leavemsg", r.leaveMsg)
                    .withValue("seqid", r.seqId)
                    .withValue("sid", r.sid)
                    .withValue("group_timestamp", r.groupTimestamp)
                    .withValue("groupname", r.groupName)
                    .withValue("isReaded", r.isRead)
                    .withValue("final_option", r.finalOption)
                    .withValue("admin_uid", r.adminUid)
                    .withValue("admin_name", r.adminName)
                    .withValue("option_timestamp", r.optionTimestamp)
                    .withValue("group_attr", r.groupAttr)	
                    .withValue("parent_id", r.parentId);
			operations.add(builder.build());

            try {
                context.getContentResolver().applyBatch("sg.bigo.talriria.provider.grouprequest", operations);
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The requester name prefers the contact remark, then the contact name, then message.name. The
     * group name prefers displayName, then name, then message.groupName. Blank strings are skipped
     * at each step. Returns "" when type is 0 and count is below 1.
     */
    public static String buildNotificationText(Context context, YYGroupRequestMessage message) {
        String ret = "";
        if (context != null && message != null) {
            ret = "";
            ContactInfoStruct info = ContactInfoLoader.getContactInfo(context, message.uid);
            GroupInfo group = GroupInfoUtil.getGroupInfo(context, message.groupid);
            String name = message.name;
            if (info != null) {
            	if (info.remark != null && info.remark.trim().length() > 0) {
					name = info.remark;
				} else if (info.name != null && info.name.trim().length() > 0) {
					name = info.name;
				}
            }
            
            String groupName = message.groupName;
            if (group != null) {
            	if (group.groupDisplayName != null && group.groupDisplayName.trim().length() > 0) {
            		groupName = group.groupDisplayName;
            	} else if (group.groupName != null && group.groupName.trim().length() > 0) {
                    groupName = group.groupName;
            	}
            }
            
            // Whatever group name was picked, including the one from the message, is passed
            // through formatGroupName when needsFormat accepts it.
            if (GroupInfoUtil.needsFormat(groupName)) {
                groupName = GroupInfoUtil.formatGroupName(groupName);
            }
            
            // For type 0 the count picks the text: count 3 gives the multi-request string with 3,
            // count 1 the single-request string with both names. Any other type uses the passed
            // string whatever the count.
            if (message.type == 0) {
                if (message.count > 1) {
                    ret = context.getString(R.string.talriria_msg_multi_group_request, message.count);
                } else if (message.count == 1) {
                    ret = context.getString(R.string.talriria_msg_add_group_request, name, groupName);
                }
            } else if (message.type != 0) {
                ret = context.getString(R.string.talriria_msg_add_group_multy_passed, name, groupName);
            }
        }
        return ret;
    }

    /**
     * Same branching as buildNotificationText, but uses the message's own name and groupName with
     * no contact or group lookup and no formatting.
     */
    public static String buildNotificationTextSimple(Context context, YYGroupRequestMessage message) {
        String ret = "";
        if (context != null && message != null) {
            ret = "";
            if (message.type == 0) {
                if (message.count > 1) {
                    ret = context.getString(R.string.talriria_msg_multi_group_request, message.count);
                } else if (message.count == 1) {
                    ret = context.getString(R.string.talriria_msg_add_group_request, message.name, message.groupName);
                }
            } else if (message.type != 0) {
                ret = context.getString(R.string.talriria_msg_add_group_multy_passed, message.name, message.groupName);
            }
        }
        return ret;
    }

    public static void clearAll(Context context) {
        if (context != null) {
            context.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, null, null);
        }
    }

    /**
     * Returns the number of rows deleted for the group, even when it returns early.
     */
    public static int removeRequestsForChat(Context context, int groupId) {
        int ret = 0;
        if (context != null) {
			// The chat's last message is read before the delete; its count and groupid decide
			// below whether the chat entry must change.
			YYMessage lastGroupRequestDtoMsg = MessageUtils.getLastMessageInChat(context, 20003L);
			YYGroupRequestMessage lastGroupRequestMsg = new YYGroupRequestMessage();
			lastGroupRequestMsg.copyFromMessage(lastGroupRequestDtoMsg);
			ret = context.getContentResolver().delete(GroupRequestProvider.CONTENT_URI,
                    "sid = ? ", new String[] { String.valueOf(groupId) });

            GroupRequestData request = getLatestRequest(context);

            Intent intent = new Intent();
            if (request != null) {
				// When the last message stood for one request from another group, deleting this
				// group's rows does not affect what it shows, so the method returns without
				// editing the chat or broadcasting.
				if(lastGroupRequestMsg.count == 1 && ChatIdUtil.getSid(lastGroupRequestMsg.groupid) != groupId){
					return ret;
				}
				MessageUtils.updateChatContent(context, 20003L, "");
				UnreadChatOutlet.removeChatUnread(20003L, true);
                intent.setAction("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
            } else {
				MessageUtils.clearChatHistory(context, 20003L);
                intent.setAction("sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
            }
			intent.putExtra("key_chat_id", 20003);
            context.sendBroadcast(intent);
        }
        return ret;
    }

    /**
     * Picks the row with the highest _id from the whole table, handled or not; returns null on an
     * empty table or null cursor.
     */
    public static GroupRequestData getLatestRequest(Context context) {
        GroupRequestData ret = null;
        Cursor cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, null, null, "_id DESC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = fromCursor(cursor);
            }
            cursor.close();
        }
        return ret;
    }
    
    /**
     * When several rows share this uid and sid, the one with the highest _id wins; returns null
     * when none match.
     */
    public static GroupRequestData findRequest(Context context, int uid, int sid) {
        GroupRequestData ret = null;
        Cursor cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, " sid = " + sid + " and uid = " + uid, null, "_id DESC LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ret = fromCursor(cursor);
            }
            cursor.close();
        }
        return ret;
    }

    /**
     * Gives the same unread count as countUnread but has the provider return a single COUNT row
     * instead of every unread row.
     */
    public static int countUnreadAggregate(Context context) {
        int ret = 0;
        if (context != null) {
        	String[] columns = new String[]{"COUNT(_id)"};
			Cursor cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI,
					columns,
					"isReaded = 0", null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ret = cursor.getInt(0);
                }
                cursor.close();
            }
        }
        return ret;
    }

	/**
	 * Builds a summary only when chat 20003 has no first message; otherwise that existing message
	 * is returned unchanged. Returns null when the table is empty, or when the latest request is
	 * not handled and no row is unread.
	 */
	public static YYMessage buildSummaryMessage(Context context) {
		YYMessage saveMsg = MessageUtils.getFirstMessageInChat(context, 20003L);
		if (saveMsg == null) {
			GroupRequestData latestRequest = getLatestRequest(context);
			if (latestRequest != null) {
				String content = "";
				// A handled latest request leaves content empty; the message is still created and
				// stored.
				if (!latestRequest.isHandled()) {
                    int count = 0;
                    if ((count = countUnread(context)) == 0) {
                        return null;
					} else if (count > 1) {
                        content = context.getString(R.string.talriria_msg_multi_group_request, count);
					} else {
                        content = context.getString(R.string.talriria_msg_add_group_request, latestRequest.name, latestRequest.groupName);
					}
				}
				saveMsg = YYMessage.createFromText("");
				if (saveMsg != null) {
					saveMsg.uid = 20003;
					saveMsg.chatId = 20003L;
					// The millisecond clock is cast to int, so seq keeps only its low 32 bits and
					// may be negative.
					saveMsg.seq = (int) System.currentTimeMillis();
					saveMsg.direction = 1;
					saveMsg.content = content;
					saveMsg.time = System.currentTimeMillis();
					saveMsg.totalMsgs = countUnreadAggregate(context);
					saveMsg.status = saveMsg.totalMsgs > 0 ? 8
							: 7;
					// The chat's unread entry is removed before the message is stored and added
					// back with totalMsgs, so the entry ends up matching the unread row count.
					UnreadChatOutlet.removeChatUnread(saveMsg.chatId, false);
					ChatIdUtil.registerChat(context, saveMsg.chatId, saveMsg.uid);
					MessageUtils.insertOrReplaceMessage(context, saveMsg);
					UnreadChatOutlet.addChatUnread(saveMsg.chatId, saveMsg.totalMsgs, content, true);
				}
			}
		}

		return saveMsg;
	}

	/**
	 * Refreshes stored names only for rows that getRecentRequests returns, matching each by uid
	 * and sid. A name whose contact lookup finds nothing is left unchanged; the admin lookup is
	 * skipped when adminUid is 0.
	 */
	public static void refreshContactNames(Context context) {
		List<GroupRequestData> requests = GroupRequestManager.getRecentRequests(context);
		if (requests != null && !requests.isEmpty()) {
			for (GroupRequestData request : requests) {
				ContentValues values = new ContentValues();
				ContactStruct cs = BlockedUidDao.queryContact(context, request.uid);
				if (cs != null) {
					values.put("name", cs.name);
				}
				if (request.adminUid != 0) {
					cs = BlockedUidDao.queryContact(context, request.adminUid);
					if (cs != null) {
						values.put("admin_name", cs.name);
					}
				}
                String whereStatement = "uid = " + request.uid + " AND sid=\"" + request.sid + "\"";
                context.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values, whereStatement, null);
			}
		}
	}

	/**
	 * Example: with now at 3,000,000,000,000 ms the cutoff is 2,997,408,000,000, and only rows
	 * with a later option_timestamp pass.
	 */
	private static long getRetentionCutoff() {
		long now = System.currentTimeMillis();
		return now - RETENTION_MILLIS;
	}

	/**
	 * Returns the largest option_timestamp in the table, or 0 when the table is empty or the query
	 * fails.
	 */
	public static long getLatestOptionTime(Context context) {
		long ret = 0;
		Cursor cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI, null, null, null, "option_timestamp DESC LIMIT 1");
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				ret = cursor.getLong(cursor.getColumnIndex("option_timestamp"));
			}
			cursor.close();
		}
		return ret;
	}

    /**
     * Collects each distinct requester uid and each distinct non-zero admin uid, then drops those
     * already cached. Example: records (uid 5, admin 0) and (uid 5, admin 9) with 9 cached leave
     * [5], so user 5 is pulled first and the records are saved from the callback. If the service
     * is unbound the exception is printed and nothing is saved.
     */
    public static void saveJoinRecords(List<ApplyJoinGroupRecordV2> records, Context context) {
        if (records != null && !records.isEmpty() && context != null) {
			List<Integer> uids = new ArrayList<Integer>();
			for (ApplyJoinGroupRecordV2 record : records) {
                if (!uids.contains(record.uid)) {
                    uids.add(record.uid);
                }
                //if record.adminUid is 0, this one is not needed
				if (record.adminUid != 0 && !uids.contains(record.adminUid)) {
                    uids.add(record.adminUid);
                }
            }

				uids.removeAll(ContactInfoLoader.getCachedUids(context));
				if (uids.isEmpty()) {
                    // no new uid needs to be queried from the server
                    saveJoinRecordsWithNames(records, context);
                } else {
                    int uidArray[] = new int[uids.size()];
                    int index = 0;
                    for (Integer id : uids) {
                        uidArray[index++] = id;
                    }
                    // query the server for user details, then save
					try {
                        UserInfoPuller.getInstance(context).pullUsersByIds(uidArray, new UserInfoRefreshCallback(records, context));
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

	/**
	 * Package-private so UserInfoRefreshCallback can call it after a pull. nameCache holds names
	 * found during this call, so each uid is queried at most once when found; a uid whose lookup
	 * returns null is not cached, and the record keeps the name set by copyFrom.
	 */
	static void saveJoinRecordsWithNames(List<ApplyJoinGroupRecordV2> records, Context context) {
        if (records != null && !records.isEmpty() && context != null) {
			List<Integer> uids = new ArrayList<Integer>();
			for (ApplyJoinGroupRecordV2 record : records) {
                if (!uids.contains(record.uid)) {
                    uids.add(record.uid);
                }
                //if record.adminUid is 0, this one is not needed
				if (record.adminUid != 0 && !uids.contains(record.adminUid)) {
                    uids.add(record.adminUid);
                }
            }

			Map<Integer, String> nameCache = new HashMap<Integer, String>();
			for (ApplyJoinGroupRecordV2 record : records) {
                GroupRequestData request = new GroupRequestData();
                request.copyFrom(record);

				if (nameCache.containsKey(record.uid)) {
                    request.name = nameCache.get(record.uid);
                } else {
                    ContactInfoStruct info = ContactInfoLoader.queryContactInfo(context, record.uid);
                    if (info != null) {
                        nameCache.put(record.uid, info.name);
                        request.name = info.name;
                    }
                }
				if (record.adminUid != 0) {
                    if (nameCache.containsKey(record.adminUid)) {
                        request.adminName = nameCache.get(record.adminUid);
                    } else {
                        ContactInfoStruct info = ContactInfoLoader.queryContactInfo(context, record.adminUid);
                        if (info != null) {
                            nameCache.put(record.adminUid, info.name);
                            request.adminName = info.name;
                        }
                    }
                }

                // Each record goes through saveRequest, replacing any stored row with the same uid
                // and sid; two records for one pair leave only the later.
                GroupRequestManager.saveRequest(request, context);
            }
        }

    }

    /**
     * True when the groups table has at least one row with this sid.
     */
    public static boolean groupExists(Context context, int groupid) {
        boolean result = false;
		Cursor cursor = context.getContentResolver().query(GroupProvider.GROUPS_URI, new String[] { "_id" },
                "sid = ? ", new String[] { String.valueOf(groupid) }, null);
        if (cursor != null) {
            result = cursor.getCount() != 0;
        }
        if(cursor != null){
           cursor.close();
        }
        return result;
    }
}
