/*
 * Shows a missed-call notification once a name lookup finishes. It picks the name to display,
 * falling back from the resolved name to the name of a contact found earlier.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

/**
 * A callback for name search in telephone number contacts. It is an "inner
 * class" of ServiceReceiver.
 */
class MissedCallNameCallback implements AvatarLoader.NameCallback {

    final ServiceReceiver receiver;
    final Context context;
    final String phoneNumber;
    final String tag;
    /**
     * May be null; onNameResolved checks it before reading the contact's name.
     */
    final ContactInfoStruct contact;

    MissedCallNameCallback(ServiceReceiver receiver, Context context,
            String phoneNumber, String tag, ContactInfoStruct contact) {
        this.receiver = receiver;
        this.context = context;
        this.phoneNumber = phoneNumber;
        this.tag = tag;
        this.contact = contact;
    }

    @Override
    public void onNameResolved(String name) {
        // Order of preference: a non-empty resolved name first, then a non-empty contact name. An
        // empty name is passed when there is no contact or the contact has no name. The fourth
        // argument is always an empty string.
        if (!TextUtils.isEmpty(name)) {
            NotifyUtil.notifyMissedCall(context, phoneNumber, name, "", tag,
                    ServiceReceiver.isFreeSupport);
        } else if (contact == null || TextUtils.isEmpty(contact.name)) {
            NotifyUtil.notifyMissedCall(context, phoneNumber, "", "", tag,
                    ServiceReceiver.isFreeSupport);
        } else {
            NotifyUtil.notifyMissedCall(context, phoneNumber, contact.name, "", tag,
                    ServiceReceiver.isFreeSupport);
        }
    }
}
