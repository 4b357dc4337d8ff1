package sg.bigo.talriria.iheima.contact;

import android.content.Context;

/**
 * Opens the page of a user found by a search: the contact page, or the chat timeline for a
 * special uid (see ContactNavigator.openContact).
 */
public final class ContactUtil {

    private ContactUtil() {
    }

    public static void showContactInfo(Context context, int uid) {
        ContactNavigator.openContact(context, uid);
    }
}
