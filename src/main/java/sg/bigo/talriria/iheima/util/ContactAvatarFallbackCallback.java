/*
 * Finishes loadAvatarInternal's URL-only path when the record has no path and the contact info was
 * not cached. A non-empty head icon URL goes straight to onAvatarUrlLoaded with the md5 saved from
 * record.md5, skipping the avatar cache. Otherwise the contact photo is tried when record.time is
 * an id, else the default avatar.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.MessageRecord;

final class ContactAvatarFallbackCallback implements ContactInfoHelper.ResultCallback {
        final AvatarLoader outer;
        final AvatarLoader.AvatarCallback callback;
        final String md5;
        final MessageRecord record;
        final Context context;
        /**
         * Holds the extraType passed in by loadAvatarInternal; it is only forwarded to
         * loadAvatarFallback.
         */
        final int uid;

        ContactAvatarFallbackCallback(AvatarLoader outer, AvatarLoader.AvatarCallback callback, String md5, MessageRecord record, Context context, int uid) {
          this.outer = outer;
          this.callback = callback;
          this.md5 = md5;
          this.record = record;
          this.context = context;
          this.uid = uid;
        }

        @Override
        public void onResult(Object result, String tag) {
            ContactInfoStruct info = (ContactInfoStruct) result;
            if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                callback.onAvatarUrlLoaded(info.headIconUrl, md5, tag);
            } else if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                AvatarLoader.loadAvatarByUrl(info.headIconUrl, info.gender, callback, tag);
            } else if (record.time != 0 && record.time != -1) {
                outer.loadAvatarFallback(context, record, uid, callback, tag);
            } else {
                AvatarLoader.applyDefaultAvatar(context, record, callback, tag);
            }
        }
    }
