/*
 * Forwards a contact's alias to the avatar callback through onFallback, together with the name
 * given at construction and the lookup method string. A null result or an empty alias leads to no
 * callback call at all, so the caller hears nothing in that case.
 */
package sg.bigo.xhalo.iheima.util;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.util.CallbackUtils;

class ContactAliasCallback implements ContactInfoHelper.ContactCallback<ContactInfoStruct> {

    final CallbackUtils owner;
    final CallbackUtils.AvatarCallback callback;
    final String name;

    ContactAliasCallback(CallbackUtils owner, CallbackUtils.AvatarCallback callback, String name) {
        this.owner = owner;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void onResult(ContactInfoStruct results, String method) {
        if (results != null && !TextUtils.isEmpty(results.alias)) {
            callback.onFallback(results.alias, name, method);
        }
    }

}
