/*
 * Matches the keypad's digits against each contact's number as a substring found anywhere in it,
 * after separators are stripped from the stored number.
 */
package sg.bigo.xhalo.iheima.contact.filter;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;

/** The keypad's contact filter: the contacts whose number holds the digits typed so far. */
public class ContactFilterModel {

    public List<SimpleContactStruct> filter(String digits) {
        List<SimpleContactStruct> result = new ArrayList<SimpleContactStruct>();
        // With no digits, the result is an empty list and the contacts are not read.
        if (TextUtils.isEmpty(digits)) {
            return result;
        }
        for (SimpleContactStruct contact : ContactManager.getInstance().getContacts(this)) {
            // For example, "12-345" strips to "12345", which holds "234"; contacts with no number
            // are skipped.
            if (contact.phone != null && PhoneNumberUtils.stripSeparators(contact.phone).contains(digits)) {
                result.add(contact);
            }
        }
        return result;
    }
}
