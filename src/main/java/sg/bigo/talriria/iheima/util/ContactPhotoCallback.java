/*
 * Used on the URL-only path after record.path has already been reported. When uncached contact
 * info arrives, its head icon URL is sent as an extra onAvatarUrlLoaded paired with the record's
 * md5.
 */
package sg.bigo.talriria.iheima.util;

import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class ContactPhotoCallback implements ContactInfoHelper.ResultCallback {
          final AvatarLoader outer;
          final AvatarLoader.AvatarCallback callback;
          final String md5;

          ContactPhotoCallback(AvatarLoader outer, AvatarLoader.AvatarCallback callback, String md5) {
            this.outer = outer;
            this.callback = callback;
            this.md5 = md5;
          }

          @Override
          public void onResult(Object result, String tag) {
              ContactInfoStruct info = (ContactInfoStruct) result;
              // No info or an empty URL produces no call at all.
              if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                  callback.onAvatarUrlLoaded(info.headIconUrl, md5, tag);
              }
          }
      }
