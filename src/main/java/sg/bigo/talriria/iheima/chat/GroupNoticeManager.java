/*
 * Keeps one process-wide store of group notices and of the newest notice time seen per group.
 * queryNotices asks GroupLetOutlet for notices, and GroupNoticeLoader fills noticesByGroup and
 * compares them against the times in prefs. saveLatestTime writes the newest cached time for a
 * group, so it needs a completed query for that group first; without one it stores 0.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

public final class GroupNoticeManager {
    private static GroupNoticeManager instance;
    private static String prefName = "group_notice_time";
    static int maxNotices = 3;
    private static int pageSize = 10;
    private Context appContext;
    /**
     * The latest fetched notices per group id, filled by GroupNoticeLoader.
     */
    HashMap<Long, List<GroupNotice>> noticesByGroup = new HashMap();
    /**
     * Holds one long per group, keyed by the group id as a decimal string.
     */
    SharedPreferences prefs;


    public static final class GroupNotice {
        String content;
        int noticeId;
        long time;
        String title;

        /**
         * Copies only content and time; noticeId and title keep their defaults.
         */
        public GroupNotice(GroupNoticeResInfo info) {
            content = info.content;
            time = info.time;
        }

        public GroupNotice() {
        }


    }

    interface NoticeCallback {
        void onError();

        void onResult(List<GroupNoticeResInfo> notices, boolean seen);
    }


    private GroupNoticeManager(Context context) {
        // Keeps the application context, so the singleton holds no reference to the caller's
        // context.
        this.appContext = context.getApplicationContext();
        this.prefs = this.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call; contexts passed on later calls are ignored.
     */
    public static GroupNoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new GroupNoticeManager(context);
        }
        return instance;
    }

    /**
     * Asks the service for the group's newest page of notices; GroupNoticeLoader caches them and
     * tells the callback whether the newest one was already seen. An unbound service is an error.
     */
    public final void queryNotices(long groupId, NoticeCallback callback) {
        try {
            GroupLetOutlet.queryGroupNotices(groupId, 0, pageSize, new GroupNoticeLoader(this, groupId, callback));
        } catch (YYServiceUnboundException e) {
            callback.onError();
        }
    }

    public final void saveLatestTime(long groupId) {
        List<GroupNotice> notices = (List) this.noticesByGroup.get(Long.valueOf(groupId));
        // commit writes synchronously on the calling thread.
        this.prefs.edit().putLong(String.valueOf(groupId), getLatestTime(notices)).commit();
    }

    /**
     * A null list gives an empty list, never null.
     */
    public static List<GroupNotice> toNotices(List<GroupNoticeResInfo> list) {
        List<GroupNotice> notices = new ArrayList();
        if (list != null) {
            for (GroupNoticeResInfo info : list) {
                notices.add(new GroupNotice(info));
            }
        }
        return notices;
    }

    /**
     * Returns the largest time in the list, or 0 for a null or empty list; for times 5, 9 and 7 it
     * returns 9.
     */
    static long getLatestTime(List<GroupNotice> notices) {
        long latest = 0;
        if (notices != null) {
            for (GroupNotice notice : notices) {
                if (notice.time > latest) {
                    latest = notice.time;
                }
            }
        }
        return latest;
    }
}
