/*
 * Takes the result of a contact info lookup for a call's phone number and puts a name on the
 * floating window. A non-empty display name is shown at once and the view refreshed. A null result
 * or an empty name goes, with the stored phone number, to the service's resolveDisplayName.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class ContactNameCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final FloatingWindowService floatService;
    final String phoneNumber;

    ContactNameCallback(FloatingWindowService service, String phone) {
        floatService = service;
        phoneNumber = phone;
    }

    @Override
    public void onResult(ContactInfoStruct info, String callId) {
        // Only a non-empty display name is used directly. Otherwise resolution continues with
        // info, which may be null.
        if(!(info == null || TextUtils.isEmpty(info.displayName))) {
            floatService.floatView.setDisplayName(info.displayName);
            floatService.updateFloatView();
        } else {
            floatService.resolveDisplayName(phoneNumber, info);
        }
    }

}
