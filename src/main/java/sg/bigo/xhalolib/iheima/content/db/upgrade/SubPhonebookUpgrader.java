package sg.bigo.xhalolib.iheima.content.db.upgrade;

import android.content.Context;

/**
 * Deferred data upgrade of sub_phonebook: the pinyin of each address book name.
 */
public final class SubPhonebookUpgrader {

    private SubPhonebookUpgrader() {
    }

    public static void upgrade(Context context) {
        PinyinFiller.fill(context, "sub_phonebook", "name", "pinyin1", "pinyin2", "search_pinyin");
    }
}
