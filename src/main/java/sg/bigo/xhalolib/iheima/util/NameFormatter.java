package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The name a member list shows for a user: the name the viewer gave the user first, then the
 * names the user goes by.
 */
public final class NameFormatter {

    private NameFormatter() {
    }

    /** A group member: my remark, the member's group nickname, the user name, the profile name. */
    public static String formatGroupMemberName(Context context, String nickname, String name, String remark,
            String sortName) {
        return firstNonEmpty(remark, nickname, name, sortName);
    }

    /** A user found in my phone book: the phone-book name, then the alias, then the user name. */
    public static String formatContactName(Context context, String alias, String name, String contactName) {
        return firstNonEmpty(contactName, alias, name);
    }

    private static String firstNonEmpty(String... names) {
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return "";
    }
}
