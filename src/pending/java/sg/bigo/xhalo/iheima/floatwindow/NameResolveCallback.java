/*
 * Applies a resolved display name to the floating window and refreshes the view. An empty or null
 * name is replaced by a phone-based label instead.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class NameResolveCallback implements NameAndAvatarUtils.NameCallback {

    final FloatingWindowService floatService;
    final ContactInfoStruct contactInfo;
    final String phoneNumber;

    NameResolveCallback(FloatingWindowService service, ContactInfoStruct info, String phone) {
        floatService = service;
        contactInfo = info;
        phoneNumber = phone;
    }

    @Override
    public void onName(String displayName) {
        // Nothing happens once floatView is null.
        if(floatService.floatView != null && !TextUtils.isEmpty(displayName)) {
            floatService.floatView.setDisplayName(displayName);
            floatService.updateFloatView();
        } else if(floatService.floatView != null) {
            String name;
            // The fallback order is the contact's phone, then the parsed number's second element,
            // then the raw number.
            if (contactInfo != null && !TextUtils.isEmpty(contactInfo.phone)) {
                name = contactInfo.phone;
            } else {
                // The service itself is passed as the Context for parsing.
                Pair p = PhoneNumUtil.parsePhone(floatService, phoneNumber);
                // If parsePhone returns null, the raw phoneNumber is used unchanged.
                name = p != null ? (String) p.second : phoneNumber;
            }
            floatService.floatView.setDisplayName(name);
            // Both branches end the same way: set the display name, then call updateFloatView.
            floatService.updateFloatView();
        }
    }

}
