package sg.bigo.xhalo.call;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * Checks the ringing float window rests on: it shows the caller as the phone book knows him, so
 * it is pointless while the app may not read the phone book or the phone book is empty.
 */
public final class CallChecker {

    private CallChecker() {
    }

    /** True when reading contacts is denied or blocked, or no contact stands. */
    public static boolean isContactBlockedOrEmpty(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts._ID}, null, null, null);
            return c == null || c.getCount() == 0;
        } catch (Exception e) {
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
