package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * Names and avatars of the chat rows: the avatar url of a contact (the given one, else the cached
 * contact's) handed to a callback with the caller's key, and a name from its parts.
 */
public final class NameAndAvatarUtils {
    public interface AvatarCallback {
        /** url may be empty: the view then shows the default picture for gender. */
        void onAvatar(String url, String gender, Object key);
    }

    private static final NameAndAvatarUtils INSTANCE = new NameAndAvatarUtils();

    public static NameAndAvatarUtils getInstance() {
        return INSTANCE;
    }

    public void loadAvatarFor(Context context, String avatarUrl, int uid, String phone, String displayName,
            String gender, int type, AvatarCallback callback, Object key) {
        String url = avatarUrl;
        if (TextUtils.isEmpty(url)) {
            ContactInfoStruct cached = ContactInfoHelper.getInstance().getCachedContactInfo(uid);
            if (cached != null) {
                url = cached.headIconUrl;
            }
        }
        callback.onAvatar(url, gender, key);
    }

    /** The first non-empty part, in the order given (remark, name, nickname). */
    public static String getNameFromParts(Context context, String first, String second, String third) {
        return AvatarLoader.getDisplayName(context, first, second, third);
    }
}
