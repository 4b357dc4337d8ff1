/*
 * Completes a contact-info lookup for the floating window. A found contact is stored on the
 * service and shown. Otherwise the service registers itself as a listener with the helper, and the
 * view falls back to a cached name or the stored caller phone, with a location derived from the
 * number. The view is refreshed in every case.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class ContactLookupCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final FloatingWindowService floatService;
    final String phoneNumber;

    ContactLookupCallback(FloatingWindowService service, String phone) {
        floatService = service;
        phoneNumber = phone;
    }

    @Override
    public void onResult(ContactInfoStruct info, String callId) {
        if(info != null) {
            floatService.contactInfo = info;
            floatService.showContactInfo(info);
        } else {
            ContactInfoHelper.getInstance().addListener(floatService);

            // A cached name takes precedence, and its location comes from the phone this callback
            // was created with.
            if (!TextUtils.isEmpty(floatService.cachedName)) {
                floatService.floatView.setName(floatService.cachedName);
                floatService.floatView.setLocation(floatService.getLocation(phoneNumber));
            } else {
                String name = AppPreferences.getCallerPhone(floatService.getApplicationContext());
                floatService.floatView.setName(name);
                // The location uses the formatted number when formatting succeeds, and the raw
                // stored phone otherwise.
                String parseNumber = PhoneNumUtil.formatPhone(floatService.getApplicationContext(), name);
                if (parseNumber == null) {
                    parseNumber = name;
                }
                floatService.floatView.setLocation(floatService.getLocation(parseNumber));
            }
        }

        floatService.updateFloatView();
    }
}
