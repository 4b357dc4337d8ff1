/*
 * Runs the data migration that follows a schema upgrade as deferred work, recording progress in
 * the sql_update_pref preferences as "from:to:flag". startUpgrade stores the versions, writes the
 * flag as 0 and posts upgradeTask one second later. When the versions qualify, upgradeTask moves
 * rows out of def_groups_tmp if that table exists and runs the group member, subphonebook, contact
 * and chat upgraders; it then posts checkTask, which writes the flag as 1. resumeUpgrade rereads
 * the record and starts the work again while the flag is not 1. init must supply a context before
 * startUpgrade or resumeUpgrade, because both read or write the record through it.
 */
package sg.bigo.xhalolib.iheima.content.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.iheima.content.db.upgrade.ChatUpgrader;
import sg.bigo.xhalolib.iheima.content.db.upgrade.ContactInfosUpgrader;
import sg.bigo.xhalolib.iheima.content.db.upgrade.DefGroupsMigration;
import sg.bigo.xhalolib.iheima.content.db.upgrade.GroupMemberUpgrader;
import sg.bigo.xhalolib.iheima.content.db.upgrade.SubPhonebookUpgrader;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.SearchTimer;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * 数据库结构升级后延迟执行的数据升级，升级进度保存在 sql_update_pref 中
 */
public final class SqliteUpgradeHelper {

    /**
     * Monitor used by getInstance when it creates the single instance.
     */
    private static final byte[] LOCK = {}; // 锁

    /**
     * Application context set by init. It is package-private so HuanjuDatabaseHelper can check
     * whether init has run.
     */
    Context context;
    private int fromVersion;
    private int toVersion;
    private List<Object> pendingItems = new ArrayList<Object>();

    /**
     * Main-thread handler that posts checkTask.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Times the whole migration; each mark call labels one step.
     */
    private SearchTimer logger = new SearchTimer("SQLiteUpgradeHelper", "db update");

    private Runnable upgradeTask = new Runnable() {
        @Override
        public void run() {
            // Migrates when upgrading from a version below 34 or to version 35. Otherwise only
            // checkTask is scheduled, and it still writes the flag as done.
            if ((fromVersion < 34 || toVersion == 35)) {
                logger.start();
                Context context = SqliteUpgradeHelper.this.context;
                SearchTimer loggera = new SearchTimer("GroupMemberUpgradeUtil", "db update");
                loggera.start();
                CallDatabaseFactory.init(context);
                SQLiteDatabase mDB = CallDatabaseFactory.getDatabase();
                // count(*) yields one row, so exist comes from that row's count of tables named
                // def_groups_tmp.
                boolean exist = false;
                if (mDB != null) {
                    Cursor tmp = mDB
                            .rawQuery(
                                    "select count(*) from sqlite_master where type=? and name=?",
                                    new String[] {
                                            "table", "def_groups_tmp"
                                    });
                    if (tmp != null) {
                        while (tmp.moveToNext()) {
                            exist = tmp.getInt(0) > 0;
                            if (exist) break;
                        }
                        tmp.close();
                    }
                }
                // Copies each def_groups_tmp row into def_groups with pinyin columns added, and
                // builds member rows from the same cursor through DefGroupsMigration.
                if (exist && mDB != null) {
                    List<ContentValues> contactInfoList = new ArrayList<ContentValues>();
                    List<ContentValues> defGroupList = new ArrayList<ContentValues>();
                    Cursor oldCursor = mDB.query(
                            "def_groups_tmp",
                            new String[] {
                                    "_id",
                                    "name",
                                    "sid",
                                    "timestamp",
                                    "admins",
                                    "private",
                                    "lasttextmsgts",
                                    "role",
                                    "my_nickname",
                                    "favorite_order",
                                    "uids",
                                    "phones",
                                    "nicknames",
                                    "flags"
                            },
                            null, null, null, null, null);
                    if (oldCursor != null) {
                        while (oldCursor.moveToNext()) {
                            String groupName = oldCursor.getString(1);
                            String pinyin1 = null;
                            String pinyin2 = null;
                            String searchPinyin = null;
                            ContentValues values = new ContentValues();
                            // Derives the pinyin columns from the group name: pinyin1 and pinyin2
                            // from its split syllables, and search_pinyin from the whole name.
                            String[] sp = PinyinUtils.splitPinyin(context,
                                    groupName);
                            pinyin1 = PinyinUtils.getPinyin1(sp);
                            pinyin2 = PinyinUtils.getPinyin2(sp);
                            searchPinyin = PinyinUtils.getSearchPinyin(
                                    context,
                                    groupName);

                            values.put("pinyin1", pinyin1);
                            values.put("pinyin2", pinyin2);
                            values.put("search_pinyin", searchPinyin);
                            values.put("_id", oldCursor.getInt(0));
                            values.put("name", groupName);
                            values.put("sid", oldCursor.getLong(2));
                            values.put("timestamp", oldCursor.getLong(3));
                            values.put("admins", oldCursor.getString(4));
                            values.put("private", oldCursor.getInt(5));
                            values.put("lasttextmsgts", oldCursor.getLong(6));
                            values.put("role", oldCursor.getInt(7));
                            values.put("my_nickname", oldCursor.getString(8));
                            values.put("favorite_order", oldCursor.getInt(9));
                            defGroupList.add(values);
                            // buildMembers is given the cursor at the current row. A null or empty
                            // result adds nothing.
                            List<ContentValues> groupMemberList = DefGroupsMigration
                                    .buildMembers(context,
                                            oldCursor);
                            if (groupMemberList != null && !groupMemberList.isEmpty()) {
                                contactInfoList.addAll(groupMemberList);
                            }
                            // Flushes both lists as soon as either holds 2000 entries, which
                            // bounds how many rows are held in memory. For example, if one group's
                            // members bring contactInfoList to 2000, all pending groups and
                            // members are written, even if only 10 groups are pending.
                            if (defGroupList.size() >= 2000
                                    || contactInfoList.size() >= 2000) {
                                loggera.mark("query");
                                DefGroupsMigration.insertGroups(mDB, defGroupList);
                                loggera.mark("insert groups count " + defGroupList.size());
                                defGroupList.clear();
                                DefGroupsMigration.insertMembers(mDB, contactInfoList,
                                        context);
                                loggera.mark("insert members count "
                                        + contactInfoList.size());
                                contactInfoList.clear();
                            }

                        }
                        oldCursor.close();
                    }
                    loggera.mark("query");
                    // Writes whatever the last partial batch left behind.
                    if (!defGroupList.isEmpty()) {
                        DefGroupsMigration.insertGroups(mDB, defGroupList);
                    }
                    loggera.mark("insert groups count " + defGroupList.size());
                    if (!contactInfoList.isEmpty()) {
                        DefGroupsMigration.insertMembers(mDB, contactInfoList,
                                context);
                    }
                    // Dropping the temporary table makes the existence check false next time, so a
                    // rerun does not copy the groups again.
                    mDB.execSQL("DROP TABLE IF EXISTS def_groups_tmp");
                    loggera.mark("insert members count "
                            + contactInfoList.size());
                    loggera.stop();
                    loggera.start();
                }
                logger.mark("group members update");
                GroupMemberUpgrader.upgrade(context);
                logger.mark("subphonebook update");
                SubPhonebookUpgrader.upgrade(context);
                logger.mark("contact_infos update");
                ContactInfosUpgrader.upgrade(context);
                logger.mark("chats update");
                ChatUpgrader.upgrade(context);
                logger.mark("search_messages update");
                logger.stop();
                logger.start();
            }
            // Removing any pending checkTask first leaves only one scheduled if upgradeTask runs
            // twice within a second.
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 1000);
        }

        @Override
        public String toString() {
            return "SQLiteUpgradeHelper#mUpgradeTask";
        }
    };

    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Sets the flag to 1. checkTask is posted only at the end of upgradeTask, so the flag
            // changes only after that code has returned normally.
            saveStatus(true);
            for (Object object : pendingItems) {

            }
        }
    };

    /**
     * Parses the saved record: "5:7:0" calls startUpgrade(5, 7), while "5:7:1" does nothing. A
     * missing record reads as "", which splits into one part and is ignored. A non-numeric part
     * throws NumberFormatException, which is caught.
     */
    public void resumeUpgrade() {
        try {
            String status = context.getSharedPreferences(
                    "sql_update_pref", Context.MODE_PRIVATE).getString("status", "");
            if (status != null) {
                String[] strs = status.split(":");
                if (strs != null && strs.length == 3) {
                    int from = Integer.valueOf(strs[0]);
                    int to = Integer.valueOf(strs[1]);
                    int isUpgrade = Integer.valueOf(strs[2]);
                    if (isUpgrade != 1) {
                        startUpgrade(from, to);
                    }
                }
            }
        } catch (Exception e) {
            Logger.v("TAG", "");
        }
    }

    /**
     * Writes the current fromVersion and toVersion with the flag as 1 or 0, for example "5:7:0";
     * apply saves it asynchronously.
     */
    private void saveStatus(boolean isUpgrade) {
        StringBuilder sb = new StringBuilder();
        sb.append(fromVersion);
        sb.append(":");
        sb.append(toVersion);
        sb.append(":");
        sb.append(isUpgrade ? 1 : 0);
        SharedPreferences sp = context.getSharedPreferences(
                "sql_update_pref", Context.MODE_PRIVATE);
        if (sp != null && sp.edit() != null) {
            sp.edit().putString("status", sb.toString()).apply();
        }
    }

    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile SqliteUpgradeHelper instance;

    // 私有的构造函数
    private SqliteUpgradeHelper() {
    }

    public static SqliteUpgradeHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SqliteUpgradeHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * Overwrites any earlier versions and resets the flag to 0. Removing a pending upgradeTask
     * before posting means several calls within a second lead to one run, with the latest
     * versions.
     */
    public void startUpgrade(int oldVersion, int newVersion) {
        fromVersion = oldVersion;
        toVersion = newVersion;
        saveStatus(false);
        MainHandler.get().removeCallbacks(upgradeTask);
        MainHandler.get().postDelayed(upgradeTask, 1000);
    }
}
