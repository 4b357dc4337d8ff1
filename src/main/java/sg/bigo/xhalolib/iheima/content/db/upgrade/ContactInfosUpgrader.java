package sg.bigo.xhalolib.iheima.content.db.upgrade;

import android.content.Context;

/**
 * Deferred data upgrade of contacts_info: the pinyin of each user's name and remark.
 */
public final class ContactInfosUpgrader {

    private ContactInfosUpgrader() {
    }

    public static void upgrade(Context context) {
        PinyinFiller.fill(context, "contacts_info", "name", "pinyin1", "pinyin2", "search_pinyin");
        PinyinFiller.fill(context, "contacts_info", "remark", "remark_pinyin1", "remark_pinyin2", "search_remark_pinyin");
    }
}
