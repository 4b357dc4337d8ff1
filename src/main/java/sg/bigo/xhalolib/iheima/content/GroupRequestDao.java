/*
 * Stores join-group requests in the GroupRequestProvider table and builds the text shown for them
 * in the group-request chat. Rows are read into GroupRequestData by readGroupRequest, which the
 * single-row lookups share. saveGroupRequest replaces a row with the same uid and sid by deleting
 * it and then inserting. Server join records go through saveJoinRecords, which resolves applicant
 * and admin names from contact info before saving each one, and SaveJoinRecordsCallback runs it
 * once a contact pull finishes. deleteRequestsForGroup also keeps the request chat and its unread
 * state in step with the remaining rows and broadcasts the change.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.common.StringFormatter;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.content.GroupRequestProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYGroupRequestMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.ApplyJoinGroupRecordV2;

public final class GroupRequestDao {
	/**
	 * Expects a cursor already positioned on a row, and neither moves nor closes it. chatId is
	 * rebuilt from sid and group_timestamp with ChatUtils.packIds. default_display_name is
	 * optional in the projection: getColumnIndex gives -1 when it is absent, and a non-blank value
	 * replaces groupname.
	 */
	public static GroupRequestData readGroupRequest(Cursor cursor) {
		GroupRequestData requestData = new GroupRequestData();
		requestData.uid = cursor.getInt(cursor.getColumnIndex("uid"));
		requestData.name = cursor.getString(cursor.getColumnIndex("name"));
		requestData.leaveMsg = cursor.getString(cursor.getColumnIndex("leavemsg"));
		requestData.finalOption = cursor.getInt(cursor.getColumnIndex("final_option"));
		requestData.sid = cursor.getInt(cursor.getColumnIndex("sid"));
		requestData.groupTimestamp = cursor.getInt(cursor.getColumnIndex("group_timestamp"));
		requestData.chatId = ChatUtils.packIds(requestData.sid, requestData.groupTimestamp);
		requestData.isRead = cursor.getInt(cursor.getColumnIndex("isReaded"));
		requestData.adminUid = cursor.getInt(cursor.getColumnIndex("admin_uid"));
		requestData.seqId = cursor.getInt(cursor.getColumnIndex("seqid"));
		requestData.adminName = cursor.getString(cursor.getColumnIndex("admin_name"));
		requestData.groupName = cursor.getString(cursor.getColumnIndex("groupname"));
		if (cursor.getColumnIndex("default_display_name") >= 0) {
			String defaultName = cursor.getString(cursor
					.getColumnIndex("default_display_name"));
			if (defaultName != null && defaultName.trim().length() > 0) {
				requestData.groupName = defaultName;
			}
		}
		requestData.groupAttr = cursor.getInt(cursor.getColumnIndex("group_attr"));
		requestData.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
		return requestData;
	}

	/**
	 * Deleting any row with the same uid and sid first leaves one row per applicant and group for
	 * this write. The insert goes through a one-operation batch on the grouprequest authority, and
	 * failures of either step are ignored.
	 */
	public static void saveGroupRequest(GroupRequestData operator, Context context) {
		String where = "uid = " + operator.uid + " AND sid=\"" + operator.sid + "\"";
		try {
			context.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, where, null);
		} catch (Exception e) {
		}

		if (context != null) {
			ArrayList<ContentProviderOperation> cpos = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation cpo = ContentProviderOperation
					.newInsert(GroupRequestProvider.CONTENT_URI)
					.withValue("uid", operator.uid)
					.withValue("name", operator.name)
					.withValue("leavemsg", operator.leaveMsg)
					.withValue("seqid", operator.seqId)
					.withValue("sid", operator.sid)
					.withValue("group_timestamp", operator.groupTimestamp)
					.withValue("groupname", operator.groupName)
					.withValue("isReaded", operator.isRead)
					.withValue("final_option", operator.finalOption)
					.withValue("admin_uid", operator.adminUid)
					.withValue("admin_name", operator.adminName)
					.withValue("option_timestamp", operator.optionTimestamp)
					.withValue("group_attr", operator.groupAttr)
					.withValue("parent_id", operator.parentId)
					.build();
			cpos.add(cpo);
			try {
				context.getContentResolver().applyBatch(
						"sg.bigo.talriria.provider.grouprequest", cpos);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Counts unread rows by loading every matching row and reading the cursor size.
	 * getUnreadRequestCount gets the same number with a COUNT query.
	 */
	public static int getUnreadCount(Context context) {
		if (context == null) {
			return 0;
		}
		int unreadCount = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					GroupRequestProvider.CONTENT_URI, null, "isReaded = 0 ", null, null);
			if (cursor != null) {
				unreadCount = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return unreadCount;
	}

	/**
	 * Applicant name order: contact remark, then contact name, then the name in the message. Group
	 * name order: display name, then group name, then the message's group name. Blank strings are
	 * skipped at each step. Returns "" for null input, or for a request (type 0) whose count is 0 or
	 * less.
	 */
	public static String buildGroupRequestText(Context context, YYGroupRequestMessage grmsg) {
		String text = "";
		if (context == null || grmsg == null) {
			return text;
		}
		ContactInfoStruct applyContact = ContactInfoUtils.getContactInfo(context, grmsg.uid);
		// Only the low 32 bits of the group id form the sid, so a groupid of 0x100000005 looks up
		// sid 5.
		GroupInfo groupInfo = GroupDBUtils.queryGroupBySid(context, (int) (grmsg.groupid & 0xffffffffL));
		String applicantName = grmsg.name;
		if (applyContact != null) {
			if (applyContact.remark != null && applyContact.remark.trim().length() > 0) {
				applicantName = applyContact.remark;
			} else if (applyContact.name != null && applyContact.name.trim().length() > 0) {
				applicantName = applyContact.name;
			}
		}
		String groupName = grmsg.groupName;
		if (groupInfo != null) {
			if (groupInfo.groupDisplayName != null && groupInfo.groupDisplayName.trim().length() > 0) {
				groupName = groupInfo.groupDisplayName;
			} else if (groupInfo.groupName != null && groupInfo.groupName.trim().length() > 0) {
				groupName = groupInfo.groupName;
			}
		}
		// Names that isGroupChatName recognises have their prefix removed by stripGroupPrefix
		// before formatting.
		groupName = GroupDBUtils.isGroupChatName(groupName) ? GroupDBUtils.stripGroupPrefix(groupName) : groupName;
		// Any non-zero type uses the passed string whatever the count is.
		if (grmsg.type == 0) {
			if (grmsg.count > 1) {
				text = StringFormatter.format(R.string.talriria_msg_multi_group_request, grmsg.count);
			} else if (grmsg.count == 1) {
				text = StringFormatter.format(R.string.talriria_msg_add_group_request,
						applicantName, groupName);
			}
		} else {
			text = StringFormatter.format(R.string.talriria_msg_add_group_multy_passed,
					applicantName, groupName);
		}
		return text;
	}

	/**
	 * Uses the same text rules as buildGroupRequestText, but takes the name and group name carried
	 * in the message, with no contact or group lookup and no prefix stripping.
	 */
	public static String buildGroupRequestTextFromMessage(Context context, YYGroupRequestMessage mMsg) {
		String text = "";
		if (context == null || mMsg == null) {
			return text;
		}
		if (mMsg.type == 0) {
			if (mMsg.count > 1) {
				text = StringFormatter.format(R.string.talriria_msg_multi_group_request, mMsg.count);
			} else if (mMsg.count == 1) {
				text = StringFormatter.format(R.string.talriria_msg_add_group_request, mMsg.name, mMsg.groupName);
			}
		} else {
			text = StringFormatter.format(R.string.talriria_msg_add_group_multy_passed, mMsg.name, mMsg.groupName);
		}
		return text;
	}
	
	public static void clearGroupRequests(Context context) {
		if(context != null) {
			try {
				context.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, null, null);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the number of rows deleted for groupSid, or 0 for a null context.
	 */
	public static int deleteRequestsForGroup(Context context, int groupSid) {
		if(context == null) {
			return 0;
		}
		// 20003 is the chat id under which group requests are shown
		YYMessage lastMsg = MessageUtils.getLastMessageInChat(context, 20003L);
		// The last message is copied into a request message before the delete, so its count and
		// group id describe the chat as it was shown.
		YYGroupRequestMessage groupRequestMessage = new YYGroupRequestMessage();
		groupRequestMessage.copyFromMessage(lastMsg);
		int count = 0;
		try {
			count = context.getContentResolver().delete(GroupRequestProvider.CONTENT_URI, "sid = ? ", new String[] {String.valueOf(groupSid)});
		} catch (Exception e) {
		}
		// If requests remain and the last message summarised a single request for a different
		// group, the chat is left unchanged. Otherwise its text is cleared, its unread mark is
		// removed and an update broadcast is sent. If no requests remain, the chat history is
		// cleared and a clear broadcast is sent instead.
		GroupRequestData groupRequestData = getLatestRequest(context);
		Intent intent = new Intent();
		if (groupRequestData != null) {
			int sid = (int) (groupRequestMessage.groupid & 0xffffffffL);
			if (groupRequestMessage.count == 1 && sid != groupSid) {
				return count;
			}
			MessageUtils.updateChatContent(context, 20003L, "");
			UnreadChatOutlet.removeChatUnread(20003L, true);
			intent.setAction("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
		} else {
			MessageUtils.clearChatHistory(context, 20003L);
			intent.setAction("sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID");
		}
		// Both broadcast branches carry key_chat_id 20003, so listeners for that chat refresh.
		intent.putExtra("key_chat_id", 20003);
		context.sendBroadcast(intent);
		return count;
	}

	/**
	 * The sort string also acts as a limit: rows are ordered by _id descending and only the newest
	 * is read. Returns null when the table is empty or the query fails.
	 */
	public static GroupRequestData getLatestRequest(Context context) {
		GroupRequestData groupRequestData = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI,
					null, null, null, "_id DESC LIMIT 1");
			if (null != cursor && cursor.moveToFirst()) {
				groupRequestData = readGroupRequest(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return groupRequestData;
	}

	/**
	 * Returns the newest row matching both sid and uid, or null. Both ids are written straight
	 * into the selection string.
	 */
	public static GroupRequestData getRequest(Context context, int uid, int sid) {
		GroupRequestData groupRequestData = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI,
					null, " sid = " + sid + " and uid = " + uid, null,
					"_id DESC LIMIT 1");
			if (null != cursor && cursor.moveToFirst()) {
				groupRequestData = readGroupRequest(cursor);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return groupRequestData;
	}

	/**
	 * COUNT(_id) returns a single row, so column 0 holds the count. Returns 0 for a null context
	 * or on failure.
	 */
	public static int getUnreadRequestCount(Context context) {
		if (context == null) {
			return 0;
		}
		int unReadCount = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					GroupRequestProvider.CONTENT_URI, new String[] { "COUNT(_id)" },
					"isReaded = 0", null, null);
			if (null != cursor && cursor.moveToFirst()) {
				unReadCount = cursor.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return unReadCount;
	}

	/**
	 * Finds the largest option_timestamp in the table with a descending sort and LIMIT 1. Returns
	 * 0 when the table is empty or the query fails.
	 */
	public static long getLatestOptionTime(Context context) {
		long optionTime = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(GroupRequestProvider.CONTENT_URI,
					null, null, null, "option_timestamp DESC LIMIT 1");
			if (cursor != null && cursor.moveToFirst()) {
				optionTime = cursor.getLong(cursor.getColumnIndex("option_timestamp"));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return optionTime;
	}
	
	/**
	 * Each record becomes one GroupRequestData saved with saveGroupRequest, so records with the
	 * same uid and sid replace each other in list order. Fields are copied across as assigned
	 * below, and sid is the low 32 bits of gid.
	 */
	public static void saveJoinRecords(List<ApplyJoinGroupRecordV2> records, Context c) {
		if(records == null || records.isEmpty() || c == null) {
			return;
		}
		ArrayList<Integer> uids = new ArrayList<Integer>();
		for(ApplyJoinGroupRecordV2 record : records) {
			if(!uids.contains(record.uid)) {
				uids.add(record.uid);
			}
			if(record.memberCount != 0 && !uids.contains(record.memberCount)) {
				uids.add(record.memberCount);
			}
		}
		// names caches contact names by uid, so each distinct applicant or admin is fetched once
		// per call. A uid whose lookup returns null is not cached and is looked up again for later
		// records.
		HashMap<Integer, String> names = new HashMap<Integer, String>();
		for(ApplyJoinGroupRecordV2 record : records) {
			GroupRequestData requestData = new GroupRequestData();
			requestData.uid = record.uid;
			requestData.leaveMsg = record.name;
			requestData.finalOption = record.groupAttr;
			requestData.chatId = record.gid;
			requestData.sid = (int) (record.gid & 0xffffffffL);
			requestData.adminUid = record.memberCount;
			requestData.seqId = record.seqid;
			requestData.optionTimestamp = record.timeStamp;
			requestData.groupName = record.words;
			requestData.groupAttr = record.parentId;
			requestData.parentId = record.expireTime;
			
			if(names.containsKey(record.uid)) {
				requestData.name = names.get(record.uid);
			} else {
				ContactInfoStruct contact = ContactInfoUtils.getContactBasic(c, record.uid);
				if(contact != null) {
					names.put(record.uid, contact.name);
					requestData.name = contact.name;
				}
			}
			
			// A memberCount of 0 skips the admin name lookup, while adminUid is still set to 0
			// above.
			if(record.memberCount != 0) {
				if(names.containsKey(record.memberCount)) {
					requestData.adminName = names.get(record.memberCount);
				} else {
					ContactInfoStruct contact = ContactInfoUtils.getContactBasic(c, record.memberCount);
					if(contact != null) {
						names.put(record.memberCount, contact.name);
						requestData.adminName = contact.name;
					}
				}
			}
			
			saveGroupRequest(requestData, c);
		}
	}

	/**
	 * Contact pull callback that saves the held records once the pull completes. It ignores the
	 * pulled map because saveJoinRecords reads names from contact info itself, and a failed pull
	 * saves nothing.
	 */
	public static final class SaveJoinRecordsCallback implements ContactInfoPuller.PullCallback {
		final List records;
		final Context context;

		public SaveJoinRecordsCallback(List records, Context context) {
			this.records = records;
			this.context = context;
		}

		@Override
		public final void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
			GroupRequestDao.saveJoinRecords(records, context);
		}

		@Override
		public final void onPullFailed() {
		}
	}
}
