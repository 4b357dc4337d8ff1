package sg.bigo.xhalolib.iheima.content;

import android.content.Context;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/**
 * The stored group records under the names the callers use, keyed by the group sid (the low half
 * of a group chat id); each goes through GroupDBUtils. A default name is a name that still carries
 * GroupDBUtils.groupPrefix, i.e. one built from the members' names.
 */
public final class GroupInfoUtil {

    private GroupInfoUtil() {
    }

    public static GroupInfo getGroupInfo(Context context, long sid) {
        return GroupDBUtils.getGroupBySid(context, (int) sid);
    }

    public static GroupInfo getGroup(Context context, long sid) {
        return GroupDBUtils.getGroupBySid(context, (int) sid);
    }

    public static GroupInfo loadGroupInfo(Context context, long sid) {
        return GroupDBUtils.getGroupBySid(context, (int) sid);
    }

    public static GroupInfo queryGroupInfo(Context context, long sid) {
        return GroupDBUtils.getGroupBySid(context, (int) sid);
    }

    public static List<Integer> getMemberUids(Context context, long sid) {
        return GroupDBUtils.getGroupUserIds(context, (int) sid);
    }

    public static String getGroupName(Context context, long sid) {
        return GroupDBUtils.getGroupName(context, (int) sid);
    }

    /** The stored display name (GroupDBUtils prefers it over the plain name), null without a row. */
    public static String getGroupDisplayName(Context context, long sid) {
        GroupInfo group = GroupDBUtils.getGroupBySid(context, (int) sid);
        return group == null ? null : group.groupName;
    }

    public static int getGroupType(Context context, long sid) {
        return GroupDBUtils.getGroupAttr(context, (int) sid);
    }

    public static int getVersion(Context context, long sid) {
        return GroupDBUtils.getGroupTimestamp(context, (int) sid);
    }

    public static long getLastTextMsgTs(Context context, long sid) {
        return GroupDBUtils.getLastTextMsgTime(context, (int) sid);
    }

    public static long getLastMessageTime(Context context, long sid) {
        return GroupDBUtils.getLastTextMsgTime(context, (int) sid);
    }

    public static void setLastTextMsgTs(Context context, long sid, long time) {
        GroupDBUtils.updateLastTextMsgTime(context, (int) sid, time);
    }

    public static void deleteGroup(Context context, long sid) {
        GroupDBUtils.deleteGroup(context, (int) sid);
    }

    public static boolean isDefaultName(String name) {
        return GroupDBUtils.isGroupChatName(name);
    }

    public static boolean needsFormat(String name) {
        return GroupDBUtils.isGroupChatName(name);
    }

    public static String formatGroupName(String name) {
        return GroupDBUtils.stripGroupPrefix(name);
    }

    /** The name without its prefix, or the unnamed-group text when nothing follows it. */
    public static String formatDefaultName(Context context, String name) {
        return GroupDBUtils.getGroupDisplayName(context, name);
    }
}
