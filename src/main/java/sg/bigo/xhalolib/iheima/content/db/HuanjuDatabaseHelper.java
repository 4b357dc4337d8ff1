/*
 * Opens the local database file huanju.db at schema version 7 through SQLiteOpenHelper, which
 * calls onCreate for a new file and onUpgrade when the stored version is lower. onCreate builds
 * every table in createTables plus the two retained tables. onUpgrade runs each table's upgrade
 * hook synchronously, then passes the remaining data migration to SqliteUpgradeHelper to run
 * later. rebuildTables drops a fixed list of tables by name and recreates the createTables set
 * inside one transaction; RetainedTable and RetainedExtraTable are not recreated there.
 */
package sg.bigo.xhalolib.iheima.content.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Log;

import sg.bigo.xhalolib.iheima.content.db.table.AppUserTable;
import sg.bigo.xhalolib.iheima.content.db.table.CallTable;
import sg.bigo.xhalolib.iheima.content.db.table.ChatRoomHistoryTable;
import sg.bigo.xhalolib.iheima.content.db.table.ChatRoomInvitationTable;
import sg.bigo.xhalolib.iheima.content.db.table.ChatRoomTable;
import sg.bigo.xhalolib.iheima.content.db.table.ChatTable;
import sg.bigo.xhalolib.iheima.content.db.table.ContactsInfoTable;
import sg.bigo.xhalolib.iheima.content.db.table.DataTable;
import sg.bigo.xhalolib.iheima.content.db.table.DefGroupsTable;
import sg.bigo.xhalolib.iheima.content.db.table.FollowTable;
import sg.bigo.xhalolib.iheima.content.db.table.FriendIntroduceTable;
import sg.bigo.xhalolib.iheima.content.db.table.FriendRequestChatTable;
import sg.bigo.xhalolib.iheima.content.db.table.FriendRequestTable;
import sg.bigo.xhalolib.iheima.content.db.table.GroupMemberTable;
import sg.bigo.xhalolib.iheima.content.db.schema.GroupRequestTable;
import sg.bigo.xhalolib.iheima.content.db.schema.HarassShieldTable;
import sg.bigo.xhalolib.iheima.content.db.schema.SmsInviteTable;
import sg.bigo.xhalolib.iheima.content.db.table.MessageTable;
import sg.bigo.xhalolib.iheima.content.db.table.MessagesPostUpgrade;
import sg.bigo.xhalolib.iheima.content.db.table.RetainedExtraTable;
import sg.bigo.xhalolib.iheima.content.db.table.RetainedPostUpgrade;
import sg.bigo.xhalolib.iheima.content.db.table.RetainedTable;
import sg.bigo.xhalolib.iheima.content.db.table.SearchMessageTable;
import sg.bigo.xhalolib.iheima.content.db.table.ServerHistoryTable;
import sg.bigo.xhalolib.iheima.content.db.table.TaskTable;
import sg.bigo.xhalolib.sdk.util.Logger;

/**
 * HuanjuDatabaseHelper be used to manage local database creation and version management
 */
public final class HuanjuDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Holds the application context, so onUpgrade can initialize SqliteUpgradeHelper without
     * keeping a shorter-lived context alive.
     */
    private Context context;

    public HuanjuDatabaseHelper(Context context) {
        // Version 7 is the target schema. Raising it makes SQLiteOpenHelper call onUpgrade with
        // the old and new numbers on the next open.
        super(context, "huanju.db", null, 7);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
        RetainedTable.create(db);
        RetainedExtraTable.create(db);
    }

    /**
     * Shared by onCreate and rebuildTables; the retained tables are left out here, so a rebuild
     * does not recreate them.
     */
    private static void createTables(SQLiteDatabase db) {
        CallTable.create(db);
        MessageTable.create(db);
        ChatTable.create(db);
        FriendRequestTable.create(db);
        ContactsInfoTable.create(db);
        DefGroupsTable.create(db);
        GroupMemberTable.create(db);
        ServerHistoryTable.create(db);
        ChatRoomInvitationTable.create(db);
        ChatRoomHistoryTable.create(db);
        ChatRoomTable.create(db);
        TaskTable.create(db);
        GroupRequestTable.createTable(db);
        SearchMessageTable.create(db);
        DataTable.create(db);
        FriendIntroduceTable.create(db);
        FriendRequestChatTable.create(db);
        AppUserTable.create(db);
        HarassShieldTable.createTable(db);
        FollowTable.create(db);
        SmsInviteTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("mark", "SQLiteDB onUpgrade:" + oldVersion + " -> " + newVersion);
        long begin = SystemClock.uptimeMillis();
        // Most hooks take no arguments. ChatTable, ContactsInfoTable, DefGroupsTable,
        // GroupRequestTable and HarassShieldTable receive db and the old version, so their work
        // depends on which version the upgrade starts from.
        CallTable.upgrade();
        MessageTable.upgrade();
        MessagesPostUpgrade.upgrade();
        ChatTable.upgrade(db, oldVersion);
        FriendRequestTable.upgrade();
        ContactsInfoTable.upgrade(db, oldVersion);
        GroupMemberTable.upgrade();
        DefGroupsTable.upgrade(db, oldVersion);
        RetainedTable.upgrade();
        RetainedPostUpgrade.upgrade();
        ServerHistoryTable.upgrade();
        ChatRoomInvitationTable.upgrade();
        ChatRoomHistoryTable.upgrade();
        ChatRoomTable.upgrade();
        RetainedExtraTable.upgrade();
        TaskTable.upgrade();
        GroupRequestTable.upgradeTable(db, oldVersion, newVersion);
        SearchMessageTable.upgrade();
        DataTable.upgrade();
        FriendIntroduceTable.upgrade();
        FriendRequestChatTable.upgrade();
        AppUserTable.upgrade();
        HarassShieldTable.upgradeTable(db, oldVersion, newVersion);
        FollowTable.upgrade();
        // The data migration is deferred. The singleton gets the application context only if it
        // has none yet, then startUpgrade records the versions and schedules the work, so
        // onUpgrade returns without waiting for it.
        SqliteUpgradeHelper helper = SqliteUpgradeHelper.getInstance();
        if (helper.context == null) {
            helper.init(context);
        }
        helper.startUpgrade(oldVersion, newVersion);
        long end = SystemClock.uptimeMillis();
        Log.e("mark", "SQLiteDB onUpgrade done, time:" + (end - begin));
    }

    public static void rebuildTables(Context context) {
        long begin = SystemClock.uptimeMillis();
        // Initializes the factory so the database can be obtained even if nothing has opened it
        // yet; opening it may itself trigger onCreate or onUpgrade.
        CallDatabaseFactory.init(context);
        SQLiteDatabase db = CallDatabaseFactory.getDatabase();
        db.beginTransaction();
        try {
            db.execSQL("DROP TABLE IF EXISTS calls");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP TABLE IF EXISTS chats");
            db.execSQL("DROP TABLE IF EXISTS friendrequest");
            db.execSQL("DROP TABLE IF EXISTS contacts_info");
            db.execSQL("DROP TABLE IF EXISTS def_groups");
            db.execSQL("DROP TABLE IF EXISTS group_member");
            db.execSQL("DROP TABLE IF EXISTS serverhistorymessages");
            db.execSQL("DROP TABLE IF EXISTS chat_room_invitation");
            db.execSQL("DROP TABLE IF EXISTS chat_room_history");
            db.execSQL("DROP TABLE IF EXISTS chat_room");
            db.execSQL("DROP TABLE IF EXISTS task");
            db.execSQL("DROP TABLE IF EXISTS grouprequest");
            db.execSQL("DROP TABLE IF EXISTS search_messages");
            db.execSQL("DROP TABLE IF EXISTS data");
            db.execSQL("DROP TABLE IF EXISTS friendintroduce");
            db.execSQL("DROP TABLE IF EXISTS friendrequestchat");
            db.execSQL("DROP TABLE IF EXISTS app_user");
            db.execSQL("DROP TABLE IF EXISTS harass_shield");
            db.execSQL("DROP TABLE IF EXISTS sms_invite");
            db.execSQL("DROP TABLE IF EXISTS follows");
            long end = SystemClock.uptimeMillis();
            Logger.info("mark", "## drop all tables:" + (end - begin));
            // Resetting begin makes the last log report only the recreate time, separate from the
            // drop time logged above.
            begin = end;
            createTables(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // An exception skips setTransactionSuccessful, so endTransaction rolls back and the
            // drops are undone; the failure is only logged.
            Logger.error("mark", "## re-creating table fail", e);
        } finally {
            db.endTransaction();
        }
        long end = SystemClock.uptimeMillis();
        Logger.info("mark", "## re-create all tables:" + (end - begin));
    }
}
