/*
 * Runs the table helpers on a fresh in-memory SQLite database per test. Create methods build
 * tables that are then written and read with plain SQL, and upgrade methods run against hand-made
 * older layouts. The checks cover value round trips, replacement of rows that share a key, columns
 * added by an upgrade, and rows of an old layout moved into a temp table.
 */
package sg.bigo.xhalolib.iheima.content.db.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HuanjuTablesTest {
    private SQLiteDatabase db;

    @Before
    public void open() {
        // A null path gives an in-memory database, so each test starts empty and nothing outlives
        // the close in the after hook.
        db = SQLiteDatabase.create(null);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void messageStoredInTheMessagesTableReadsBackWithItsFields() {
        MessageTable.create(db);
        ContentValues v = new ContentValues();
        // 4294967295 is beyond the int range and -1 is negative, so the read-back checks that
        // chat_id keeps its full long value and uid keeps its sign.
        v.put("chat_id", 4294967295L);
        v.put("uid", -1);
        v.put("seq", 12);
        v.put("direction", 1);
        v.put("status", 3);
        v.put("content", "hello");
        v.put("time", 1700000000000L);
        long id = db.insert("messages", null, v);
        Cursor c = db.query("messages", null, "_id = ?", new String[] {String.valueOf(id)}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(4294967295L, c.getLong(c.getColumnIndex("chat_id")));
        assertEquals(-1, c.getInt(c.getColumnIndex("uid")));
        assertEquals(12, c.getInt(c.getColumnIndex("seq")));
        assertEquals(3, c.getInt(c.getColumnIndex("status")));
        assertEquals("hello", c.getString(c.getColumnIndex("content")));
        assertEquals(1700000000000L, c.getLong(c.getColumnIndex("time")));
        // total_msgs is not among the inserted values, yet the row reads back 1, which the table
        // built by MessageTable.create supplies.
        assertEquals(1, c.getInt(c.getColumnIndex("total_msgs")));
        c.close();
    }

    @Test
    public void contactSavedTwiceUnderOneUidKeepsTheLastNameAndNumber() {
        ContactsInfoTable.create(db);
        ContentValues v = new ContentValues();
        v.put("uid", 1001);
        v.put("name", "Ann");
        v.put("phone", "+8613800000000");
        db.insert("contacts_info", null, v);
        v.put("name", "Ann Lee");
        v.put("phone", "+8613900000000");
        // The second insert under the same uid is expected to replace the first row, leaving one
        // row with the later name and phone.
        db.insert("contacts_info", null, v);
        Cursor c = db.query("contacts_info", new String[] {"name", "phone"}, "uid = ?", new String[] {"1001"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Ann Lee", c.getString(0));
        assertEquals("+8613900000000", c.getString(1));
        c.close();
    }

    @Test
    public void chatTableUpgradeAddsTheColumnsAnOlderTableLacks() {
        // This older chats layout has only three columns. Upgrading from version 5 is expected to
        // add the missing ones while keeping the existing row's unread of 2, and the added
        // showing_type reads 0 for that row.
        db.execSQL("CREATE TABLE chats (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER, unread INTEGER)");
        db.execSQL("INSERT INTO chats (chat_id, unread) VALUES (7, 2)");
        ChatTable.upgrade(db, 5);
        assertTrue(TableUpgrade.columnsOf(db, "chats").contains("unread_at_me"));
        Cursor c = db.rawQuery("SELECT unread, showing_type FROM chats WHERE chat_id = 7", null);
        c.moveToFirst();
        assertEquals(2, c.getInt(0));
        assertEquals(0, c.getInt(1));
        c.close();
    }

    @Test
    public void defGroupsOfTheInlineMemberLayoutMoveToTheTempTable() {
        // This layout keeps members inline in a uids column. The upgrade is expected to move it
        // aside to def_groups_tmp, still with uids, and leave an empty def_groups that has
        // group_attr.
        db.execSQL("CREATE TABLE def_groups (_id INTEGER PRIMARY KEY, name TEXT, sid INTEGER, uids TEXT)");
        db.execSQL("INSERT INTO def_groups (name, sid, uids) VALUES ('g', 9, '1,2')");
        DefGroupsTable.upgrade(db, 5);
        assertTrue(TableUpgrade.columnsOf(db, "def_groups_tmp").contains("uids"));
        assertTrue(TableUpgrade.columnsOf(db, "def_groups").contains("group_attr"));
        Cursor c = db.rawQuery("SELECT count(*) FROM def_groups", null);
        c.moveToFirst();
        assertEquals(0, c.getInt(0));
        c.close();
    }

    @Test
    public void roomSavedAgainReplacesItsRow() {
        // A second insert under room_id 55 replaces the row, so the later name b is the one read
        // back.
        ChatRoomTable.create(db);
        ContentValues v = new ContentValues();
        v.put("room_id", 55L);
        v.put("name", "a");
        db.insert("chat_room", null, v);
        v.put("name", "b");
        db.insert("chat_room", null, v);
        Cursor c = db.rawQuery("SELECT name FROM chat_room WHERE room_id = 55", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("b", c.getString(0));
        c.close();
    }
}
