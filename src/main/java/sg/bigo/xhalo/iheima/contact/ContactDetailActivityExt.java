package sg.bigo.xhalo.iheima.contact;

import android.content.Intent;
import android.os.Bundle;

import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;

/**
 * Entry for a contact detail screen outside the app (the system contacts): the splash forwards an
 * intent marked from_contact_detail here with its extras, and this opens the app's own page of
 * the contact named by uid, or by phone_number when no uid is given, then closes.
 */
public class ContactDetailActivityExt extends BaseActivity {
    public static final String EXTRA_FROM_CONTACT_DETAIL = "from_contact_detail";

    public static boolean isFromContactDetail(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_FROM_CONTACT_DETAIL, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int uid = getIntent().getIntExtra("uid", 0);
        String phone = getIntent().getStringExtra("phone_number");
        if (uid == 0 && phone != null) {
            uid = ContactManager.getInstance().getUidByPhone(phone);
        }
        if (uid != 0) {
            ContactNavigator.openContact(this, uid);
        }
        finish();
    }
}
