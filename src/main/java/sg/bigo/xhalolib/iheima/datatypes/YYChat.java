package sg.bigo.xhalolib.iheima.datatypes;

import android.content.Context;

import sg.bigo.xhalolib.iheima.util.PinyinUtils;

/**
 * A chat of the chat list (table chats): a one-to-one chat (uid set) or a group chat (group sid,
 * timestamp and member hash), its sequence numbers, last content, unread count and settings.
 * settings: 0 show member names, 1 on top, 2 notify new messages, 3 block group media notices.
 */
public class YYChat extends YYHistoryItem {
    public String chatName;
    public int groupHash;
    public int groupSid;
    public int groupTimestamp;
    public int groupStatus;
    public long lastActiveTime;
    public long lastContentId;
    public int lastContentType;
    public int sendSeq;
    public int ackSeq;
    public int receiveSeq;
    public boolean[] settings = new boolean[4];
    public int uid;
    public String pinyin1;
    public String pinyin2;
    public String searchPinyin;
    public int unread;
    public int showingType;
    public int showingStatus;

    public YYChat() {
    }

    /** A group chat, with the pinyin of its name for sorting and search. */
    public YYChat(Context context, long chatId, String chatName, int groupHash, int groupSid, int groupTimestamp,
            int groupStatus) {
        this.id = chatId;
        this.chatId = chatId;
        this.chatName = chatName;
        this.groupHash = groupHash;
        this.groupSid = groupSid;
        this.groupTimestamp = groupTimestamp;
        this.groupStatus = groupStatus;
        String[] pinyin = PinyinUtils.toPinyinArray(context, chatName);
        this.pinyin1 = PinyinUtils.getPinyin1(pinyin);
        this.pinyin2 = PinyinUtils.getPinyin2(pinyin);
        this.searchPinyin = PinyinUtils.getSearchPinyin(context, chatName);
    }
}
