/*
 * Binds contact info into the timeline screen's views when a lookup returns. The callback id is
 * ignored, so every result is bound whichever request produced it.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

class ContactInfoListener implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {
    final TimelineActivity activity;

    ContactInfoListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ContactInfoStruct result, String callbackId) {
        activity.bindViews(result);
    }
}
