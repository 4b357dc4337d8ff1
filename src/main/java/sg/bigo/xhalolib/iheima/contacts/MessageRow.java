/*
 * Builds a view row for a message list from a joined database cursor, pairing the message itself
 * with read, visibility and unread state and the peer's profile fields.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.database.Cursor;

import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

public final class MessageRow {

    public boolean          isVisible  = true;
    public boolean          isLocked = false;
    public YYHistoryItem    message;
    public String           extra;
    public boolean          isRead;
    public String           avatar;
    public String           alias;
    public int              unreadCount;
    public String           note;
    public String           email;
    public String           phone;
    public String           tag;
    public String           groupName;
    public String           remark;
    public String           signature;
    public String           extra2;

    /**
     * Columns are read by fixed index, so the query's projection must keep this order; column 16
     * is not read.
     */
    public MessageRow(Cursor cursor) {
        String content = cursor.getString(6);
        // The message is first built from the content text in column 6. Its id, chat, sender,
        // sequence, direction, status, paths and time are then overwritten from the row.
        YYMessage msg = YYMessage.createFromText(content);
        msg.id = cursor.getLong(0);
        msg.chatId = cursor.getLong(1);
        msg.uid = cursor.getInt(2);
        msg.seq = cursor.getInt(3);
        msg.direction = cursor.getInt(4);
        msg.status = cursor.getInt(5);
        msg.content = content;
        msg.path = cursor.getString(7);
        msg.thumbPath = cursor.getString(8);
        msg.time = cursor.getLong(9);
        MessageRow.this.message = msg;
        MessageRow.this.extra = cursor.getString(10);
        // Only a value of exactly 1 counts as read; 0, 2 or any other value leaves isRead false.
        MessageRow.this.isRead = cursor.getInt(11) == 1;
        // a non-zero value in column 12 marks the row as hidden
        MessageRow.this.isVisible = (cursor.getInt(12) == 0);

        unreadCount = cursor.getInt(13);
        alias = cursor.getString(14);
        avatar = cursor.getString(15);
        signature = cursor.getString(17);
        extra2 = cursor.getString(18);
        phone = cursor.getString(19);
        email = cursor.getString(20);
        note = cursor.getString(21);
        tag = cursor.getString(22);
        groupName = cursor.getString(23);
        remark = cursor.getString(24);
    }

    /**
     * Leaves message null and every other field at its default (isVisible true), setting only the
     * lock flag.
     */
    public MessageRow(boolean isLock) {
        isLocked = isLock;
    }
}
