package sg.bigo.xhalolib.iheima.content.db.upgrade;

import android.content.Context;

/**
 * Deferred data upgrade of group_member: the pinyin of each member's remark.
 */
public final class GroupMemberUpgrader {

    private GroupMemberUpgrader() {
    }

    public static void upgrade(Context context) {
        PinyinFiller.fill(context, "group_member", "remark", "remark_pinyin1", "remark_pinyin2", "search_remark_pinyin");
    }
}
