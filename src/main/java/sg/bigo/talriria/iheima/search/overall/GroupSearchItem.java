package sg.bigo.talriria.iheima.search.overall;

import android.database.Cursor;

/**
 * One row of the local group search (BriefSearchActivity's group query), copied from the cursor
 * by column position, so the query must keep its column order. maxMembers holds the query's
 * match_type, which tells the row view which field matched: 20-22 the group name (as typed, its
 * search pinyin, its pinyin2), 23-25 the user's remark in the group, 1/5/8 the member's remark,
 * 3/7/10 the member's name, 4 the member's id, 26 the group's public id (level).
 */
public final class GroupSearchItem extends GroupItemData {
    /** The group id (groupid). */
    public int type2;
    /** The group's timestamp; with type2 it makes the group chat id. */
    public int memberCount;
    public String name;
    /** The group name's pinyin2. */
    public String avatar;
    /** Remark, remark pinyin2 of the member in this group. */
    public String ownerName;
    public String nickName;
    /** Remark, remark pinyin2 of the member as a contact. */
    public String sortKey;
    public String tag;
    /** Name, name pinyin2 of the member. */
    public String cover;
    public String owner;
    /** The member's id. */
    public String pinyinKey;
    /** The group's public id. */
    public int level;
    /** The match type of the query. */
    public int maxMembers;

    public GroupSearchItem(Cursor cursor) {
        type2 = cursor.getInt(1);
        name = cursor.getString(2);
        avatar = cursor.getString(4);
        pinyinKey = cursor.getString(7);
        ownerName = cursor.getString(8);
        nickName = cursor.getString(10);
        sortKey = cursor.getString(12);
        tag = cursor.getString(14);
        cover = cursor.getString(16);
        owner = cursor.getString(18);
        memberCount = cursor.getInt(20);
        type = cursor.getInt(21);
        maxMembers = cursor.getInt(22);
        level = cursor.getInt(27);
    }
}
