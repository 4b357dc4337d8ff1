/*
 * Finishes loadAvatarInternal's default path once uncached contact info arrives. A non-empty head
 * icon URL goes through loadAvatarByUrl with the info's gender as the md5 argument. Otherwise a
 * record.time other than 0 or -1 leads to the phone-book photo, and anything else ends at
 * applyDefaultAvatar.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.MessageRecord;

final class ContactAvatarCallback implements ContactInfoHelper.ResultCallback {
        final AvatarLoader outer;
        final AvatarLoader.AvatarCallback callback;
        final MessageRecord record;
        final Context context;
        /**
         * Holds the extraType that loadAvatarInternal was given, not an account id.
         */
        final int uid;

        ContactAvatarCallback(AvatarLoader outer, AvatarLoader.AvatarCallback callback, MessageRecord record, Context context, int uid) {
          this.outer = outer;
          this.callback = callback;
          this.record = record;
          this.context = context;
          this.uid = uid;
        }

        @Override
        public void onResult(Object result, String tag) {
            ContactInfoStruct info = (ContactInfoStruct) result;
            if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                AvatarLoader.loadAvatarByUrl(info.headIconUrl, info.gender, callback, tag);
            } else if (record.time != 0 && record.time != -1) {
                outer.loadAvatarFallback(context, record, uid, callback, tag);
            } else {
                AvatarLoader.applyDefaultAvatar(context, record, callback, tag);
            }
        }
    }
