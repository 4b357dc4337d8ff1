/*
 * Takes the result of a local contact lookup for one phone number and passes it back to the
 * floating window service. A found contact is stored on the service, its avatar is shown and the
 * view is refreshed. No contact hands the same avatar view and number to the server lookup
 * instead.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

class AvatarLookupCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final FloatingWindowService floatService;
    final YYAvatar avatarView;
    final String phoneNumber;

    /**
     * The avatar view and phone number are held only so that whichever branch of onResult runs can
     * pass them on to the service.
     */
    AvatarLookupCallback(FloatingWindowService service, YYAvatar avatar, String phone) {
        floatService = service;
        avatarView = avatar;
        phoneNumber = phone;
    }

    @Override
    public void onResult(ContactInfoStruct info, String cookie) {
        // With no local contact, the uid is looked up on the server by phone number.
        if(info != null) {
            // Setting contactInfo first means it is already in place when showContactAvatar and
            // updateFloatView run.
            floatService.contactInfo = info;
            floatService.showContactAvatar(avatarView, phoneNumber);
            floatService.updateFloatView();
        } else {
            floatService.pullUidFromServerByPhone(avatarView, phoneNumber);
        }
    }

}
