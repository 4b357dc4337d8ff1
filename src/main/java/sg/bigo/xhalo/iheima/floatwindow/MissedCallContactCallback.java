package sg.bigo.xhalo.iheima.floatwindow;

import android.content.Context;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * A callback to act after we look up a contact. Show a missed call notification
 * after we have a contact (if any). It is an "inner class" of ServiceReceiver.
 */
class MissedCallContactCallback implements
        ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final ServiceReceiver receiver;
    final Context context;
    final String phoneNumber;
    final String tag;
    final String content;

    MissedCallContactCallback(ServiceReceiver receiver, Context context,
            String phoneNumber, String tag, String content) {
        this.receiver = receiver;
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.tag = tag;
        this.content = content;
    }

    /**
     * The lookupPhoneNumber argument is not used. The notification always uses the number captured
     * at construction, and the contact is passed on as the lookup returned it.
     */
    @Override
    public void onResult(ContactInfoStruct contact,
            String lookupPhoneNumber) {
        // call after get contact info.
        receiver.showMissedCallWithContact(context, phoneNumber, tag, content,
                contact);
    }

}
