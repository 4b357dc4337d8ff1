/*
 * Finishes fetchNameFromContactInfo when the contact info was not cached. Each result produces one
 * onNameResolved call: the nickname when non-empty, else the name, else an empty string when there
 * is no info.
 */
package sg.bigo.talriria.iheima.util;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class ContactNameCallback implements ContactInfoHelper.ResultCallback {
        final AvatarLoader outer;
        final AvatarLoader.NameCallback callback;

        ContactNameCallback(AvatarLoader outer, AvatarLoader.NameCallback callback) {
          this.outer = outer;
          this.callback = callback;
        }

        @Override
        public void onResult(Object result, String tag) {
            ContactInfoStruct info = (ContactInfoStruct) result;
            if (info != null) {
                if (!TextUtils.isEmpty(info.nickname)) {
                    callback.onNameResolved(info.nickname);
                } else {
                    callback.onNameResolved(info.name);
                }
            } else {
                // Missing info is answered with an empty string rather than with no call.
                callback.onNameResolved("");
            }
        }
    }
