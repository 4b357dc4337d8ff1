package sg.bigo.talriria.iheima.contact;

import android.content.Context;

/**
 * Opens a user's page from a search result or a request: the contact page, or the chat timeline for a
 * special uid (see ContactNavigator.openContact).
 */
public final class ContactInfoHelper {

    private ContactInfoHelper() {
    }

    public static void showContactInfo(Context context, int uid) {
        ContactNavigator.openContact(context, uid);
    }
}
