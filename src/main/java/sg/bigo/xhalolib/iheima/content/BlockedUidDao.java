package sg.bigo.xhalolib.iheima.content;

import android.content.Context;

import java.util.HashSet;

import sg.bigo.xhalolib.iheima.contacts.ContactStruct;

/**
 * The contact and blacklist reads under the names the service side calls; each goes through
 * ContactQueries.
 */
public final class BlockedUidDao {

    private BlockedUidDao() {
    }

    public static ContactStruct queryContact(Context context, int uid) {
        return ContactQueries.getContactStruct(context, uid);
    }

    public static ContactStruct getContact(Context context, int uid) {
        return ContactQueries.getContactStruct(context, uid);
    }

    public static HashSet<Integer> getBlockedUids(Context context) {
        return ContactQueries.getBlockedUids(context);
    }
}
