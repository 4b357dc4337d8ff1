/*
 * Decides which avatar and which display name to show for message records, call-log entries, chats
 * and contacts. Avatars reach the caller through AvatarCallback, either as a ready Bitmap or as a
 * URL with an md5 name for the caller to fetch. Each avatar lookup walks a fallback chain: a URL
 * already on the record, then the account's cached or asynchronously loaded ContactInfoStruct head
 * icon, then the phone-book photo by contact id, then a default icon or a null URL. Throughout, an
 * id of 0 or -1 counts as absent. Call-log entries are copied into a MessageRecord by asRecord and
 * then take the same paths, and the package-level callback classes bring asynchronous results back
 * into these static helpers.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.RingProgressDrawable;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactNames;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalo.iheima.util.ContactTypes;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookUtil;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.datatypes.MessageRecord;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;

/**
 * Loads avatars and resolves display names for messages, chats and contacts.
 */
public class AvatarLoader {

    // region Singleton

    private static volatile AvatarLoader instance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static AvatarLoader getInstance() {
        if (instance == null) {
            synchronized (AvatarLoader.class) {
                if (instance == null) {
                    instance = new AvatarLoader();
                }
            }
        }
        return instance;
    }

    private Context appContext;

    /**
     * Keeps the application context rather than the Context passed in, so a short-lived Context is
     * not retained, and hands the same context to PhoneBookUtil's shared instance.
     */
    public final void init(Context context) {
        this.appContext = context.getApplicationContext();
        PhoneBookUtil.getInstance().context = this.appContext;
    }

    // endregion

    // region Callbacks

    /**
     * Callback for avatar results: either a local Bitmap, or an avatar URL
     * (which may be null) together with its md5 name.
     */
    public interface AvatarCallback {
        void onAvatarLoaded(Bitmap avatar, Object tag);
        /**
         * url is null when there is no remote avatar. md5Name is whatever second value reached
         * loadAvatarByUrl, which is record.md5 or a contact info's gender.
         */
        void onAvatarUrlLoaded(String url, String md5Name, Object tag);
    }

    /**
     * Callback for display name results.
     */
    public interface NameCallback {
        void onNameResolved(String name);
    }

    // endregion

    // region Avatar Loading

    /**
     * Load avatar with fallback priority:
     * record.path -> contact info path -> contact photo -> default avatar
     */
    public final void loadAvatar(Context context, MessageRecord record, int extraType,
                                  AvatarCallback callback, Object tag) {
        // With urlOnly false, contact-info icons go through the avatar cache check in
        // loadAvatarByUrl instead of being reported as bare URLs.
        loadAvatarInternal(context, record, extraType, callback, tag, false);
    }

    /** With urlOnly set, the contact info's avatar URL is reported as well. */
    private void loadAvatarInternal(Context context, MessageRecord record, int extraType,
                                     AvatarCallback callback, Object tag, boolean urlOnly) {
        // A null record ends here without any callback.
        if (record == null) {
            return;
        }

        int status = record.status;
        // status 0 means no account id, so only the phone-book photo remains, keyed by record.time
        // where 0 or -1 means none; failing that, the unknown-person default bitmap is used.
        if (status == 0) {
            if (record.time != 0 && record.time != -1) {
                loadAvatarFallback(context, record, extraType, callback, tag);
            } else {
                applyDefaultAvatar(context, record, callback, tag);
            }
            return;
        }

        if (urlOnly) {
            // With a path, the path result is sent first. The contact info's head icon URL, if it
            // has one, is then sent as a second result on the same callback, both paired with
            // record.md5.
            if (!TextUtils.isEmpty(record.path)) {
                loadAvatarByUrl(record.path, record.md5, callback, tag);
                String md5Name = record.md5;
                ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContactInfo(record.status);
                if (info != null) {
                    if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                        callback.onAvatarUrlLoaded(info.headIconUrl, md5Name, tag);
                    }
                } else {
                    // Uncached info is requested asynchronously, and ContactPhotoCallback calls
                    // back only for a non-empty icon URL. Because of the cast, tag must be a
                    // String or null here.
                    ContactInfoHelper.getInstance().loadContactInfoAsync(record.status,
                            new ContactPhotoCallback(this, callback, md5Name), (String) tag);
                }
                return;
            }
            String md5Name = record.md5;
            ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContactInfo(record.status);
            if (info != null) {
                // A cached icon URL is reported as is, without the avatar cache lookup that
                // loadAvatarByUrl would do.
                if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                    callback.onAvatarUrlLoaded(info.headIconUrl, md5Name, tag);
                    return;
                }
                if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                    loadAvatarByUrl(info.headIconUrl, info.gender, callback, tag);
                    return;
                }
                if (record.time != 0 && record.time != -1) {
                    loadAvatarFallback(context, record, extraType, callback, tag);
                    return;
                }
            } else if (ContactInfoHelper.getInstance().loadContactInfoAsync(record.status,
                    new ContactAvatarFallbackCallback(this, callback, md5Name,
                            record, context, extraType), (String) tag) != null) {
                // A non-null return from loadContactInfoAsync leaves the answer to
                // ContactAvatarFallbackCallback; a null return falls through to the default.
                return;
            }
            // status is non-zero here, so applyDefaultAvatar reports a null URL with record.md5
            // rather than a bitmap.
            applyDefaultAvatar(context, record, callback, tag);
            return;
        }

        // On the default path a record path wins outright and goes through the avatar cache check.
        if (!TextUtils.isEmpty(record.path)) {
            loadAvatarByUrl(record.path, record.md5, callback, tag);
            return;
        }

        // For cached contact info, the head icon goes through loadAvatarByUrl with info.gender as
        // the md5 argument. Otherwise the contact photo is tried when record.time holds an id, and
        // an empty icon with no id drops to the default below.
        ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContactInfo(record.status);
        if (info != null) {
            if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                loadAvatarByUrl(info.headIconUrl, info.gender, callback, tag);
                return;
            }
            if (record.time != 0 && record.time != -1) {
                loadAvatarFallback(context, record, extraType, callback, tag);
                return;
            }
        } else if (ContactInfoHelper.getInstance().loadContactInfoAsync(record.status,
                new ContactAvatarCallback(this, callback, record, context, extraType), (String) tag) != null) {
            // A non-null return means ContactAvatarCallback finishes the chain later with the same
            // tag, which must be a String or null.
            return;
        }
        // status is non-zero on this line too, so the result is a null URL with record.md5.
        applyDefaultAvatar(context, record, callback, tag);
    }

    /**
     * A Bitmap is delivered only when the record has neither an account id (status 0) nor a
     * contact id (time 0 or -1). Any id present reports a null URL with record.md5 instead.
     * Example: status 0 and time -1 give the unknown-person icon, while status 5 gives
     * onAvatarUrlLoaded(null, md5).
     */
    static void applyDefaultAvatar(Context context, MessageRecord record, AvatarCallback callback, Object tag) {
        if (record.status != 0 || (record.time != 0 && record.time != -1)) {
            callback.onAvatarUrlLoaded(null, record.md5, tag);
        } else {
            int defaultRes = YYAvatar.getDefaultIconFor(YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW);
            Bitmap defaultIcon = RingProgressDrawable.toBitmap(context.getResources().getDrawable(defaultRes));
            callback.onAvatarLoaded(defaultIcon, tag);
        }
    }

    /**
     * extraType 0 or -1 gives the male default bitmap; any other value reports a null URL with
     * md5Name. Every call in this class passes a uid as extraType.
     */
    static void applyGenderDefaultAvatar(Context context, int extraType, String md5Name,
                                          AvatarCallback callback, Object tag) {
        if (extraType == 0 || extraType == -1) {
            int defaultRes = YYAvatar.getDefaultIconFor(YYAvatar.DefaultContactAvatar.AVATAR_MALE);
            Bitmap defaultIcon = RingProgressDrawable.toBitmap(context.getResources().getDrawable(defaultRes));
            callback.onAvatarLoaded(defaultIcon, tag);
        } else {
            callback.onAvatarUrlLoaded(null, md5Name, tag);
        }
    }

    /**
     * Load avatar for a contact: given URL, then contact info path,
     * then contact photo, then default avatar.
     */
    public final void loadAvatarForContact(Context context, long contactId, int uid, String url,
                                           String md5Name, int extraType, AvatarCallback callback, Object tag) {
        // A valid uid takes the account path even when contactId is also set; contactId is tried
        // only inside loadAvatarByUid, when the info has no icon.
        if (uid != 0 && uid != -1) {
            if (!TextUtils.isEmpty(url)) {
                loadAvatarByUrl(url, md5Name, callback, tag);
                return;
            }
            loadAvatarByUid(context, uid, contactId, md5Name, extraType, callback, tag);
            return;
        }
        if (contactId != 0 && contactId != -1) {
            loadAvatarByContactId(contactId, md5Name, callback, tag);
            return;
        }
        // uid is 0 or -1 here, so this always yields the male default bitmap.
        applyGenderDefaultAvatar(context, uid, md5Name, callback, tag);
    }

    // endregion

    // region Name Resolution

    public static String getDisplayName(Context context, MessageRecord record) {
        // A null record gives an empty string. A null context with no summary, title or url also
        // leaves the result empty.
        if (record == null) {
            return "";
        }
        String name = "";
        // Field priority is summary, then title, then url. For example, an empty summary and a
        // title of Bob give Bob.
        if (!TextUtils.isEmpty(record.summary)) {
            name = record.summary;
        } else if (!TextUtils.isEmpty(record.title)) {
            name = record.title;
        } else if (!TextUtils.isEmpty(record.url)) {
            name = record.url;
        }
        if (TextUtils.isEmpty(name) && context != null) {
            // A non-zero status with no stored name shows the no-name text instead of doing a
            // phone-book lookup by sender.
            if (record.status != 0) {
                name = AppContext.getContext().getString(R.string.talriria_no_name);
            } else {
                String contactName = ContactManager.getInstance().getNameByPhone(record.sender);
                // An unknown sender is shown as the raw sender string.
                name = contactName != null ? contactName : record.sender;
            }
        }
        return name;
    }

    /** The first non-empty of the given names, in order; none gives the no-name text. */
    public static String getDisplayName(Context context, String... names) {
        // An empty varargs array skips the loop and goes straight to resolveNoName, which is
        // passed null as the number.
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return ContactNames.resolveNoName(context, null, true);
    }

    /**
     * Build a suffix label to append after the display name.
     * Returns empty string when no suffix is needed.
     */
    public static String getNicknameSuffix(MessageRecord record) {
        // No suffix when there is no sender, serverTime is non-zero, or duration is 0 or 1.
        // Example: a sender, serverTime 0, duration 2 and a label L give (L). record must not be
        // null.
        if (TextUtils.isEmpty(record.sender)
                || record.serverTime != 0
                || record.duration <= 1) {
            return "";
        }
        String label = ContactTypes.getLabel(record.extraType);
        return TextUtils.isEmpty(label) ? "" : "(" + label + ")";
    }

    /**
     * A null record returns without any callback; otherwise the phone-book photo for record.time
     * is tried.
     */
    void loadAvatarFallback(Context context, MessageRecord record, int extraType,
                                    AvatarCallback callback, Object tag) {
        if (record == null) return;
        loadContactPhoto(context, record, extraType, callback, tag);
    }

    /**
     * A cache hit yields the bitmap; a miss hands the URL back for the caller to fetch, with
     * md5Name passed through unchanged. An empty URL reports null.
     */
    static void loadAvatarByUrl(String url, String md5Name, AvatarCallback callback, Object tag) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap cached = ImageCacheManager.getInstance().avatarCache.getBitmap(url);
            if (cached != null) {
                callback.onAvatarLoaded(cached, tag);
            } else {
                callback.onAvatarUrlLoaded(url, md5Name, tag);
            }
        } else {
            callback.onAvatarUrlLoaded(null, md5Name, tag);
        }
    }

    static void loadAvatarByContactId(long contactId, final String md5Name,
                                       final AvatarCallback callback, final Object tag) {
        BitmapDrawable photo = ContactManager.getInstance().getCachedPhoto(contactId);
        if (photo == null) {
            photo = ContactManager.getInstance().loadPhoto(contactId, new ContactPhotoLoader.ContactPhotoListener() {
                @Override
                public void onContactPhotoDecoded(long id, BitmapDrawable drawable) {
                    if (drawable != null) {
                        callback.onAvatarLoaded(drawable.getBitmap(), tag);
                    } else {
                        callback.onAvatarUrlLoaded(null, md5Name, tag);
                    }
                }
            });
        }
        // On a cache miss the listener above reports a photo once it is decoded, while the value
        // loadPhoto returns is reported at once here. A null return gives a null URL with md5Name.
        if (photo != null) {
            callback.onAvatarLoaded(photo.getBitmap(), tag);
        } else {
            callback.onAvatarUrlLoaded(null, md5Name, tag);
        }
    }

    private void loadContactPhoto(final Context context, final MessageRecord record, final int extraType,
                                   final AvatarCallback callback, final Object tag) {
        // record.time is used as the contact id.
        BitmapDrawable drawable = ContactManager.getInstance().getCachedPhoto(record.time);
        if (drawable == null) {
            drawable = ContactManager.getInstance().loadPhoto(record.time, new ContactPhotoLoader.ContactPhotoListener() {
                @Override
                public void onContactPhotoDecoded(long uid, BitmapDrawable photo) {
                    if (photo != null) {
                        callback.onAvatarLoaded(photo.getBitmap(), tag);
                    } else {
                        applyDefaultAvatar(context, record, callback, tag);
                    }
                }
            });
        }
        // A null drawable sends the default avatar now. The listener above reports separately once
        // decoding finishes, falling back to the same default when it gets no photo.
        if (drawable != null) {
            callback.onAvatarLoaded(drawable.getBitmap(), tag);
        } else {
            applyDefaultAvatar(context, record, callback, tag);
        }
    }

    /**
     * uid is already known to be neither 0 nor -1, since loadAvatarForContact checks it before
     * calling.
     */
    private void loadAvatarByUid(final Context context, final int uid, final long contactId,
                                 final String md5Name, int extraType, final AvatarCallback callback, Object tag) {
        ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContactInfo(uid);
        if (info == null) {
            // The listener repeats the cached-path order of icon URL, contact photo, then gender
            // default, but uses the tag the helper passes back.
            if (ContactInfoHelper.getInstance().loadContactInfoAsync(uid, new ContactInfoHelper.ResultCallback() {
                @Override
                public void onResult(Object result, String resultTag) {
                    ContactInfoStruct loaded = (ContactInfoStruct) result;
                    if (loaded != null && !TextUtils.isEmpty(loaded.headIconUrl)) {
                        loadAvatarByUrl(loaded.headIconUrl, loaded.gender, callback, resultTag);
                        return;
                    }
                    if (contactId != 0 && contactId != -1) {
                        loadAvatarByContactId(contactId, md5Name, callback, resultTag);
                        return;
                    }
                    applyGenderDefaultAvatar(context, uid, md5Name, callback, resultTag);
                }
            }, (String) tag) != null) {
                // A null return from loadContactInfoAsync falls through to the default below.
                return;
            }
        } else {
            if (info != null && !TextUtils.isEmpty(info.headIconUrl)) {
                loadAvatarByUrl(info.headIconUrl, info.gender, callback, tag);
                return;
            }
            if (contactId != 0 && contactId != -1) {
                loadAvatarByContactId(contactId, md5Name, callback, tag);
                return;
            }
        }
        // With a valid uid, applyGenderDefaultAvatar takes its else branch and reports a null URL
        // with md5Name.
        applyGenderDefaultAvatar(context, uid, md5Name, callback, tag);
    }

    /**
     * Resolve display name for a string key (e.g. call-log peer string).
     * Delivers the cached name immediately if available; otherwise loads it
     * asynchronously, falling back to the contact info. Always returns null.
     */
    public final String resolveDisplayName(final String rawNumber, final NameCallback callback) {
        // The phone-book cache keyed by rawNumber is checked first, and a hit is delivered at once
        // even if its name is empty.
        ContactEntry cached = PhoneBookUtil.getInstance().getCachedByFormat(rawNumber);
        if (cached != null) {
            callback.onNameResolved(cached.name);
        } else {
            // On a miss the query runs with a listener. An entry without a name falls back to the
            // account's contact info.
            PhoneBookUtil.getInstance().getCachedByFormatAndQuery(rawNumber, new PhoneBookUtil.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ContactEntry entry = (ContactEntry) result;
                    if (entry != null && !TextUtils.isEmpty(entry.name)) {
                        callback.onNameResolved(entry.name);
                    } else {
                        fetchNameFromContactInfo(AvatarLoader.this, rawNumber, callback);
                    }
                }
            }, null);
        }
        return null;
    }

    static void fetchNameFromContactInfo(AvatarLoader loader, String rawNumber, final NameCallback callback) {
        // rawNumber is mapped to a uid by ContactManager, and that uid keys the contact-info
        // cache. A non-empty nickname beats the name; otherwise the name is delivered even when
        // empty.
        int hash = ContactManager.getInstance().getUid(rawNumber);
        ContactInfoStruct info = ContactInfoHelper.getInstance().getCachedContactInfo(hash);
        if (info != null) {
            if (!TextUtils.isEmpty(info.nickname)) {
                callback.onNameResolved(info.nickname);
            } else {
                callback.onNameResolved(info.name);
            }
        } else {
            // Uncached info goes to ContactNameCallback, which applies the same nickname-then-name
            // rule.
            ContactInfoHelper.getInstance().loadContactInfoAsync(hash, new ContactNameCallback(loader, callback), null);
        }
    }

    public static String getChatDisplayName(ChatSession chat) {
        // A null chat gives an empty string; otherwise the first non-empty of draft, coverUrl and
        // extra wins.
        if (chat == null) {
            return "";
        }
        String displayName;
        if (!TextUtils.isEmpty(chat.draft)) {
            displayName = chat.draft;
        } else if (!TextUtils.isEmpty(chat.coverUrl)) {
            displayName = chat.coverUrl;
        } else if (!TextUtils.isEmpty(chat.extra)) {
            displayName = chat.extra;
        } else if (chat.getFirstMessage() != null && ChatUtils.isGroupId(chat.getFirstMessage().chatId)) {
            // Group chats use the payload text when it is not blank
            if (chat.payload != null && chat.payload.trim().length() > 0) {
                displayName = chat.payload;
            } else {
                // A blank payload, such as one of only spaces, falls back to iconUrl just like a
                // non-group chat.
                displayName = chat.iconUrl;
            }
        } else {
            displayName = chat.iconUrl;
        }
        if (TextUtils.isEmpty(displayName)) {
        }
        // The result can be iconUrl even when it is null or empty.
        return displayName;
    }

    // endregion

    // region Display Name Utilities

    /**
     * Get display name for a contact.
     */
    public static String getContactName(Context context, String rawNumber) {
        return ContactNames.resolveNoName(context, rawNumber, true);
    }

    public static String getContactNameWithAlias(Context context, String phoneBookName,
                                                  String accountName, String aliasName, String callLogName) {
        return ContactNames.resolveDisplayName(context, phoneBookName, accountName, aliasName, callLogName, true);
    }

    // endregion

    // region Contact Display Names

    /**
     * Build display name and optional second line for contact display.
     *
     * @param nickName      Group nickname (may be null)
     * @return Pair of (first line display name, second line)
     */
    public static Pair<String, String> buildDisplayNamePair(Context context,
            String alias, String accountName, String phoneBookName, String nickName) {
        // secondordary holds the bare nickname or account name, used in the parentheses and as the
        // fallback primary; secondLine is that value with its label prefix.
        String secondordary = "";
        String secondLine = null;

        // Build second line from nickName
        if (!StringUtils.isEmpty(nickName)) {
            // A group nickname takes precedence over the account name for both values.
            String nickTag = AppContext.getContext().getString(sg.bigo.xhalolib.R.string.talriria_group_nick_name);
            secondLine = nickTag + nickName;
            secondordary = nickName;
        } else if (!StringUtils.isEmpty(accountName)) {
            String userTag = AppContext.getContext().getString(sg.bigo.xhalolib.R.string.talriria_user_name);
            secondLine = userTag + accountName;
            secondordary = accountName;
        } else {
            secondLine = "";
        }

        // Build primary display name
        String primary = null;
        // Example: alias A, phone-book name P and nickname N give (A(N), phone-book label + P).
        // Alias A alone with account X gives (A, user label + X).
        if (!StringUtils.isEmpty(alias)) {
            if (!StringUtils.isEmpty(phoneBookName)) {
                // Has phone book name: show alias + nickname or account in parentheses
                primary = StringUtils.isEmpty(secondordary) ? alias : alias + "(" + secondordary + ")";
                // Make phone book name the second line
                String phoneTag = AppContext.getContext().getString(sg.bigo.xhalolib.R.string.talriria_phonebook_name);
                secondLine = phoneTag + phoneBookName;
            } else {
                // Only alias, no phone book: use alias as primary, keep second line as is
                primary = alias;
            }
        } else if (!StringUtils.isEmpty(phoneBookName)) {
            primary = phoneBookName;
        } else if (!StringUtils.isEmpty(secondordary)) {
            // With no alias and no phone-book name, the nickname or account becomes the primary
            // and the second line is null.
            primary = secondordary;
            secondLine = null;
        } else {
            // When every name is empty, the second line is null and primary stays null until the
            // step below.
            secondLine = null;
        }

        // primary is empty only when alias, phone-book name, nickname and account are all empty.
        // context only decides between the no-name text, read through AppContext, and an empty
        // string.
        if (StringUtils.isEmpty(primary)) {
            if (context != null) {
                primary = AppContext.getContext().getString(sg.bigo.xhalolib.R.string.talriria_no_name);
            } else {
                primary = "";
            }
        }

        return new Pair<>(primary, secondLine);
    }

    // endregion

    // region Call-log entries: read under the record fields the call-log screens were written
    // against (uid as status, phone as sender, chat id as serverTime, name as title, avatar url as
    // path, gender as md5, contact id as time, phone count as duration, phone type as extraType).

    static MessageRecord asRecord(CallLogEntry entry) {
        // Each call builds a fresh MessageRecord, so changing it does not touch the entry. A null
        // entry maps to null, which loadAvatar ignores and getDisplayName turns into an empty
        // string.
        if (entry == null) {
            return null;
        }
        MessageRecord record = new MessageRecord();
        record.status = entry.uid;
        record.sender = entry.phone;
        record.serverTime = entry.chatId;
        record.title = entry.name;
        record.path = entry.avatarUrl;
        record.md5 = entry.gender;
        record.time = entry.contactId;
        record.duration = entry.phoneCount;
        record.extraType = entry.phoneType;
        return record;
    }

    public final void loadAvatar(Context context, CallLogEntry entry, int extraType,
                                 AvatarCallback callback, Object tag) {
        // An entry uid of 0 or -1 leads to the contact-photo or unknown default path; otherwise
        // avatarUrl is tried, then contact info, then the photo.
        loadAvatar(context, asRecord(entry), extraType, callback, tag);
    }

    public static String getDisplayName(Context context, CallLogEntry entry) {
        return getDisplayName(context, asRecord(entry));
    }

    public static String getNicknameSuffix(CallLogEntry entry) {
        // Through the field mapping, a suffix appears only for entries with a phone, a chat id of
        // 0 and a phone count above 1.
        return getNicknameSuffix(asRecord(entry));
    }

    // endregion
}
