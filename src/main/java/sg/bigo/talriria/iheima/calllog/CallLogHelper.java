package sg.bigo.talriria.iheima.calllog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.TextUtils;

/**
 * Saves a number from the call screen to the phone's contacts.
 */
public final class CallLogHelper {
    private CallLogHelper() {
    }

    /**
     * Opens the system's new-contact screen filled with the phone; the name is the text the user
     * typed, or the contact's own name when nothing was typed. The icon url is not carried.
     */
    public static void saveNumber(Activity activity, String typedName, String phone, String name, String iconUrl) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, TextUtils.isEmpty(typedName) ? name : typedName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
