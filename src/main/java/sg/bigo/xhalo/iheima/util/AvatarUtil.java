/*
 * Opens the full-size avatar screen for the current account and wraps uid range checks.
 * showBigAvatar reads the account uid and its contact row, picks the best avatar URL and passes it
 * with the thumbnail URL and gender as Intent extras; the uid helpers delegate to UidUtil or test
 * a fixed range.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.contact.ShowBigAvatarActivity;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.util.UidUtil;

public final class AvatarUtil {

    public static boolean bigAvatarFlag = false;

    public static void showBigAvatar(Context ctx) {
        Intent intent = new Intent(ctx, ShowBigAvatarActivity.class);
        // A status of 0 stops here without opening anything.
        int uid = ConfigServiceWrapper.getStatus();
        if (uid == 0) {
            return;
        }

        ContactInfoStruct info = ContactInfoUtils.getContactInfo(ctx, uid);
        if (info == null) {
            Logger.e("talriria-contact", "Can't get personal info from db");
            return;
        }
        // Falls back from the big URL to the normal one; with both empty the URL extra is "" while
        // the thumbnail extra may still be null or empty.
        String bigAvatar = "";
        if (info != null && !TextUtils.isEmpty(info.headIconUrlBig)) {
            bigAvatar = info.headIconUrlBig;
        } else if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
            bigAvatar = info.headIconUrl;
        }

        intent.putExtra("extra_big_avatar_uid", uid);
        intent.putExtra("extra_big_avatar_url", bigAvatar);
        intent.putExtra("extra_big_avatar_thumbnail_url", info.headIconUrl);
        intent.putExtra("extra_big_avatar_gender", info.gender);
        ctx.startActivity(intent);
    }

    public static boolean isSpecialUid(long uid) {
        return UidUtil.isSpecialUid(uid);
    }

    public static boolean isReservedUid(long uid) {
        return UidUtil.isReservedUid(uid);
    }

    /**
     * Whether the uid lies in the range [20001, 30000].
     */
    public static boolean isServiceRangeUid(long uid) {
        return uid >= 20001L && uid <= 30000L;
    }
}
