/*
 * Turns one cursor row of a message search result (columns 0 to 12) into fields and a YYMessage.
 * The message is built from the content text, and its id, sender uid, chat id and time are then
 * set from the row. For a group chat whose extraText passes GroupDBUtils.isGroupChatName,
 * extraText is replaced by the stripped form.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.database.Cursor;

import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

public final class MessageSearchItem extends GroupItemData {
    public int messageId;
    public int senderUid;
    public int status;
    public int msgType;
    public String sender;
    public long chatId;
    public String content;
    public long timestamp;
    public String extraText;
    public String tag;
    public String remark;
    public String extra;
    public YYMessage message;

    public MessageSearchItem(Cursor cursor) {
        messageId = cursor.getInt(0);
        senderUid = cursor.getInt(5);
        type = cursor.getInt(8);
        status = cursor.getInt(9);
        msgType = cursor.getInt(6);
        sender = cursor.getString(2);
        chatId = cursor.getLong(4);
        content = cursor.getString(1);
        timestamp = cursor.getLong(7);
        extraText = cursor.getString(3);
        tag = cursor.getString(10);
        remark = cursor.getString(11);
        extra = cursor.getString(12);
        // The assignments below set id, uid, chat id, time and content from the row, whatever
        // createFromText put there.
        this.message = YYMessage.createFromText(content);
        YYMessage yyMessage = this.message;
        yyMessage.id = messageId;
        yyMessage.uid = senderUid;
        yyMessage.chatId = chatId;
        yyMessage.time = timestamp;
        yyMessage.content = content;
        // Both checks must pass; otherwise extraText keeps the raw column 3 value.
        if (ChatUtils.isGroupId(chatId) && GroupDBUtils.isGroupChatName(extraText)) {
            extraText = GroupDBUtils.stripGroupPrefix(extraText);
        }
    }
}
