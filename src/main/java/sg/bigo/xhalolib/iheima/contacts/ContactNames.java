/*
 * Chooses the text shown for a contact, falling back through several candidate names and, when
 * asked, to a localized no-name string.
 */
package sg.bigo.xhalolib.iheima.contacts;

import android.content.Context;

import sg.bigo.common.AppContext;
import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class ContactNames {

    /**
     * resolve display name
     * logic: get the nickname first; if empty, get the phone;
     * if still empty, get the locale name; otherwise fall back to the label
     */
    public static String resolveDisplayName(Context context, String nickname, String label, String phone,
            String localeName, boolean needNoName) {
        if (!StringUtils.isEmpty(nickname)) {
            return nickname;
        }
        
        // Traced order: nickname "", phone "123" and label "Home" give "123". With no phone, a
        // non-empty localeName is returned at once and skips the no-name step; otherwise the label
        // stands.
        String name = label;
        if (!StringUtils.isEmpty(phone)) {
            name = phone;
        } else if (!StringUtils.isEmpty(localeName)) {
            return localeName;
        }
        
        if (needNoName && StringUtils.isEmpty(name)) {
            // The context argument only decides whether a lookup happens; the string itself comes
            // from AppContext, and a null context yields an empty string instead.
            if (context != null) {
                name = AppContext.getContext().getString(R.string.talriria_no_name);
            } else {
                name = "";
            }
        }
        return name;
    }

    public static String resolveNoName(Context context, String name, boolean needNoName) {
        if (needNoName && StringUtils.isEmpty(name)) {
            if (context != null) {
                name = AppContext.getContext().getString(R.string.talriria_no_name);
            } else {
                name = "";
            }
        }
        return name;
    }
}
