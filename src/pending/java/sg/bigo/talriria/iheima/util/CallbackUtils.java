/*
 * Resolves display names and avatar bitmaps for call-log entries, contacts and phone numbers by
 * walking fallback chains across the contact-info cache, the phonebook contact cache, the avatar
 * loader and the image disk cache. Each lookup first tries a synchronous cache read and, on a
 * miss, starts an asynchronous query whose listener resumes the same chain. Results therefore
 * arrive through AvatarCallback or NameCallback rather than as return values. onBitmap carries a
 * ready bitmap, while onFallback hands the caller a URL or key to load or draw itself. The shared
 * instance needs init before getRoomName, which reads the stored application context.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.DrawableUtils;
import sg.bigo.xhalolib.content.ChatRoomProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactCard;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.contacts.ContactNameFormatter;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactAvatarLoader;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactItemCache;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class CallbackUtils {
    private static String TAG = "NameAndAvatarUtils";
	public static int FLAG_NONE = 0;
	public static int FLAG_SET = 1;
	/**
	 * Empty array used only as the monitor guarding lazy creation of the shared instance.
	 */
	private static byte[] LOCK = new byte[0];
	private static CallbackUtils instance = null;
	/**
	 * Set only by init and null until then, so getRoomName must not run before init.
	 */
	private Context appContext = null;
	/**
	 * onBitmap gives a decoded bitmap ready to show; onFallback gives a URL, which may be null,
	 * plus a number or key the caller can use to load or draw its own avatar. extra is handed back
	 * unchanged so callers can tell requests apart.
	 */
	public interface AvatarCallback {
		public void onBitmap(Bitmap bmp, Object extra);
		public void onFallback(String url, String phoneNum, Object extra);
	}
	
	public interface NameCallback {
		public void onName(String name);
	}
	/**
	 * Creates the instance on first use; the second null check inside the lock stops two threads
	 * that both saw null from each creating one.
	 */
	public static CallbackUtils getInstance()
	{
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new CallbackUtils();
				}
			}
		}
		return instance;
	}
	/**
	 * Keeps the application context rather than the given one and passes it to the contact item
	 * cache, so later cache loads have a context.
	 */
	public void init(Context context)
	{
		appContext = context.getApplicationContext();
		ContactItemCache.getInstance().setContext(appContext);
	}
	/**
	 * Consults only the image disk cache. A hit yields onBitmap; a miss passes the URL on through
	 * onFallback for the caller to fetch; an empty URL gives onFallback with a null URL. Several
	 * callers pass an avatar key in the number slot.
	 */
	static void loadAvatarByUrl(final String url, final String number, final AvatarCallback callback, final Object extra)
	{
		if (!TextUtils.isEmpty(url)) {
			Bitmap bm = ImageManager.getInstance().getDiskCache().get(url);
			if (bm != null) {
				callback.onBitmap(bm, extra);
			} else {
				callback.onFallback(url, number, extra);
			}
		} else  {
			callback.onFallback(null, number, extra);
		}
	}
	/**
	 * Uses the contact manager's in-memory avatar for ce.contactId when present. Otherwise it
	 * starts a loader whose listener delivers the photo or the default avatar. If loadAvatar
	 * returns no drawable at once, the default avatar is delivered immediately and the listener
	 * handles whatever the loader reports later.
	 */
	private void loadAvatarFromCache(final Context context, final CallLogEntry ce, final String phoneNum, final int gender, final AvatarCallback callback, final Object extra)
	{
		BitmapDrawable bd = ContactManager.getInstance().getCachedAvatar(ce.contactId);
		if (bd == null) {
			bd = ContactManager.getInstance().loadAvatar(ce.contactId,
					new ContactAvatarLoader.AvatarCallback() {
						@Override
						public void onAvatarLoaded(long contactId,
								BitmapDrawable bitmapDrawable) {
							if (bitmapDrawable != null) {
								callback.onBitmap(bitmapDrawable.getBitmap(), extra);
							} else {
								loadDefaultAvatar(context, ce, gender, callback, extra);
							}
						}
			});
		}
		if (bd != null) {
			callback.onBitmap(bd.getBitmap(), extra);
		} else {
			loadDefaultAvatar(context, ce, gender, callback, extra);
		}
	}
	
	/**
	 * A gender other than 0 or -1 yields onFallback with the number. A gender of 0 or -1 yields
	 * the male default resource for the given type, decoded to a bitmap.
	 */
	private void loadAvatarByGender(Context context, int gender, String number, int type, AvatarCallback callback, Object extra)
	{
		if (gender != 0 && gender != -1) {
			callback.onFallback(null, number, extra);
		} else {
			int defaultResId = YYAvatar.getDefaultAvatarRes(YYAvatar.DefaultContactAvatar.AVATAR_MALE, type);
			Bitmap bm = DrawableUtils.toBitmap(context.getResources().getDrawable(defaultResId));
			callback.onBitmap(bm, extra);
		}
	}

	/**
	 * Entries with no uid and no phonebook contact (contactId 0 or -1) get the unknown-contact
	 * default image chosen by gender; every other entry gets onFallback carrying ce.avatarKey.
	 */
	private void loadDefaultAvatar(Context context, CallLogEntry ce, int gender, AvatarCallback callback, Object extra)
	{
		if (ce.uid == 0 && (ce.contactId == 0 || ce.contactId == -1)) {
			int defaultResId = YYAvatar.getDefaultAvatarRes(YYAvatar.DefaultContactAvatar.AVATAR_UNKNOW, gender);
			Bitmap bm = DrawableUtils.toBitmap(context.getResources().getDrawable(defaultResId));
			callback.onBitmap(bm, extra);
		} else {
			callback.onFallback(null, ce.avatarKey, extra);
		}
	}
	
	/**
	 * Chooses a source by type first. A type other than 0 or -1 means the avatar URL when one is
	 * given, otherwise a contact-info lookup keyed by type. Failing that, a usable contactId means
	 * the phonebook photo; otherwise a bundled default is used.
	 */
	public void loadAvatarFor(Context context, long contactId, int type, String number, String avatarUrl, String displayName, int gender, final AvatarCallback callback, final Object extra)
	{
		if (type != 0 && type != -1) {
			if (!TextUtils.isEmpty(avatarUrl)) {
				loadAvatarByUrl(avatarUrl, displayName, callback, extra);
			} else  {
				// type fills loadAvatarByPhoneOrId's gender slot, which that method uses as the
				// contact-info key, and gender fills its type slot.
				loadAvatarByPhoneOrId(context, type, contactId, number, displayName, gender, callback, extra);
			}
		} else if (contactId != 0 && contactId != -1) {
			loadAvatarFromContactId(context, contactId, displayName, callback, extra);
		} else {
			// Here type is 0 or -1 and lands in loadAvatarByGender's gender slot, so that check
			// fails and this branch always delivers the male default resource, selected by this
			// method's gender.
			loadAvatarByGender(context, type, displayName, gender, callback, extra);
		}
	}

	/**
	 * Delivers the cached phonebook photo if present; otherwise it starts a load with
	 * AvatarLoadCallback. A drawable returned directly by loadAvatar is delivered now; with none,
	 * onFallback with displayName goes out at once and AvatarLoadCallback receives the loader's
	 * result.
	 */
	private static void loadAvatarFromContactId(Context context, long contactId,
			String displayName, final AvatarCallback callback, final Object extra) {
		BitmapDrawable bd = ContactManager.getInstance().getCachedAvatar(contactId);
		if (bd == null) {
			bd = ContactManager.getInstance().loadAvatar(contactId,
					new AvatarLoadCallback(callback, extra, displayName));
		}
		if (bd != null) {
			callback.onBitmap(bd.getBitmap(), extra);
		} else {
			callback.onFallback(null, displayName, extra);
		}
	}
	/**
	 * The gender parameter acts as the contact-info key here. A cached struct is used directly. On
	 * a miss, an async query is started whose listener follows the same order: the struct's avatar
	 * URL, then the phonebook photo for a usable contactId, then the gender-based default.
	 */
	private void loadAvatarByPhoneOrId(final Context context, final int gender, final long contactId, final String number, final String displayName, final int type, final AvatarCallback callback, final Object extra) {
		ContactInfoStruct cis = null;
		cis = ContactInfoHelper.getInstance().getContactInfo(gender);
		if (cis == null) {
			// extra is cast to String for the query, so extra must be a String or null on this
			// path. A null return from queryContactInfo sends the gender-based default
			// immediately.
			if (ContactInfoHelper.getInstance().queryContactInfo(gender, 
					new ContactInfoHelper.ContactCallback<ContactInfoStruct>() {
						@Override
						public void onResult(ContactInfoStruct result, String orgKey) {
							if (result != null && !TextUtils.isEmpty(result.avatarUrl)) {
								loadAvatarByUrl(result.avatarUrl, result.avatarKey, callback, extra);
							} else if (contactId != 0 && contactId != -1) {
								loadAvatarFromContactId(context, contactId, displayName, callback, extra);
							} else {
								loadAvatarByGender(context, gender, displayName, type, callback, extra);
							}
						}
					}, (String) extra) == null) {
				loadAvatarByGender(context, gender, displayName, type, callback, extra);
			}
		} else if (cis != null && !TextUtils.isEmpty(cis.avatarUrl)) {
			loadAvatarByUrl(cis.avatarUrl, cis.avatarKey, callback, extra);
		} else if (contactId != 0 && contactId != -1) {
			loadAvatarFromContactId(context, contactId, displayName, callback, extra);
		} else {
			loadAvatarByGender(context, gender, displayName, type, callback, extra);
		}
	}

	/**
	 * Resolves the phone number to a phonebook contact through the contact item cache, loading it
	 * asynchronously via ContactLoadCallback on a miss, then continues in loadAvatarById. extra is
	 * not forwarded; the phone number serves as extra further on.
	 */
	public void loadAvatarByPhone(final Context context, final String phone, final int gender, final AvatarCallback callback, final Object extra)
	{
		ContactItem contact = ContactItemCache.getInstance().getContactItem(phone);
		if (contact == null) {
			ContactItemCache.getInstance().loadContactItem(phone, new ContactLoadCallback(this, context, phone, gender, callback));
		} else {
			loadAvatarById(context, contact.contactId, phone, gender, callback);
		}
	}
	
	/**
	 * Treats number as a name to get an int id and fetches contact info for it. It then calls
	 * loadAvatarFor with id as contactId, that int as type, the struct's avatarKey as displayName
	 * and number as extra. On a miss, ContactInfoLoadCallback makes the same call with the query
	 * result.
	 */
	void loadAvatarById(Context context, long id, String number, int gender, AvatarCallback callback)
	{
	    int contactId = ContactManager.getInstance().getContactIdByName(number);
	    ContactInfoStruct cis = ContactInfoHelper.getInstance().getContactInfo(contactId);
		if (cis == null) {
			ContactInfoHelper.getInstance().queryContactInfo(contactId, new ContactInfoLoadCallback(this, context, id, contactId, number, gender, callback), number);
		} else {
			loadAvatarFor(context, id, contactId, number, cis.avatarUrl, cis.avatarKey, gender, callback, number);
		}
	}

	/**
	 * Reached when the entry has a uid but no avatarUrl of its own. It takes the struct's avatar
	 * URL for ce.uid, else the default avatar when contactId is 0 or -1, else the phonebook photo
	 * via loadAvatarFallback.
	 */
	private void loadAvatarByStruct(final Context context, final CallLogEntry ce, final String number, final int g, final AvatarCallback callback, final Object extra)
	{
		ContactInfoStruct cis =ContactInfoHelper.getInstance().getContactInfo(ce.uid);
		if(cis ==null) {
			// extra is cast to String for the query. A null return from queryContactInfo delivers
			// the default avatar immediately instead of waiting.
			if (ContactInfoHelper.getInstance().queryContactInfo(ce.uid, new ContactInfoHelper.ContactCallback<ContactInfoStruct>() {
				@Override
				public void onResult(ContactInfoStruct result, String orgKey) {
					if (result != null && !TextUtils.isEmpty(result.avatarUrl)) {
						loadAvatarByUrl(result.avatarUrl, result.avatarKey, callback, extra);
					} else if (ce.contactId == 0 || ce.contactId == -1) {
						loadDefaultAvatar(context, ce, g, callback, extra);
					} else {
						loadAvatarFallback(context, ce, g, callback, extra);
					}
				}
			},(String) extra) == null) {
				loadDefaultAvatar(context, ce, g, callback, extra);
			}
		} else if (cis != null && !TextUtils.isEmpty(cis.avatarUrl)) {
			loadAvatarByUrl(cis.avatarUrl, cis.avatarKey, callback, extra);
		} else if (ce.contactId == 0 || ce.contactId == -1) {
			loadDefaultAvatar(context, ce, g, callback, extra);
		} else {
			loadAvatarFallback(context, ce, g, callback, extra);
		}
	}
	
	/**
	 * Same chain as loadAvatarByStruct, except that a non-empty secondaryAvatarUrl wins over
	 * avatarUrl and goes straight to onFallback with number, skipping the disk cache.
	 */
	private void loadAvatarByStructFallback(final Context context, final CallLogEntry ce, final String number, final int gender, final AvatarCallback callback, final Object extra)
	{
		ContactInfoStruct cis = null;
		cis = ContactInfoHelper.getInstance().getContactInfo(ce.uid);
		if (cis == null) {
			if (ContactInfoHelper.getInstance().queryContactInfo(ce.uid, new ContactInfoHelper.ContactCallback<ContactInfoStruct>() {
				@Override
				public void onResult(ContactInfoStruct result, String orgKey) {
					if (result != null  && !TextUtils.isEmpty(result.secondaryAvatarUrl)) {
						callback.onFallback(result.secondaryAvatarUrl, number, extra);
					} else if (result != null && !TextUtils.isEmpty(result.avatarUrl)) {
						loadAvatarByUrl(result.avatarUrl, result.avatarKey, callback, extra);
					} else if (ce.contactId == 0 || ce.contactId == -1) {
						loadDefaultAvatar(context, ce, gender, callback, extra);
					} else {
						loadAvatarFallback(context, ce, gender, callback, extra);
					}
				}

			}, (String) extra) == null) {
				loadDefaultAvatar(context, ce, gender, callback, extra);
			}
		} else if (cis != null && !TextUtils.isEmpty(cis.secondaryAvatarUrl)) {
			callback.onFallback(cis.secondaryAvatarUrl, number, extra);
		} else if (cis != null && !TextUtils.isEmpty(cis.avatarUrl)) {
			loadAvatarByUrl(cis.avatarUrl, cis.avatarKey, callback, extra);
		} else if (ce.contactId == 0 || ce.contactId == -1) {
			loadDefaultAvatar(context, ce, gender, callback, extra);
		} else {
			loadAvatarFallback(context, ce, gender, callback, extra);
		}
	}
	
	/**
	 * Only ever reports a secondaryAvatarUrl, through onFallback; when the struct has none, or the
	 * query yields none, the callback is not invoked at all.
	 */
	private void loadNameAvatar(final CallLogEntry ce, final String number, final AvatarCallback callback, final Object extra)
	{
		ContactInfoStruct cis = null;
		cis = ContactInfoHelper.getInstance().getContactInfo(ce.uid);
		if (cis == null) {
			ContactInfoHelper.getInstance().queryContactInfo(ce.uid, new ContactInfoHelper.ContactCallback<ContactInfoStruct>() {

				@Override
				public void onResult(ContactInfoStruct result, String orgKey) {
					if (result != null && !TextUtils.isEmpty(result.secondaryAvatarUrl)) {
						callback.onFallback(result.secondaryAvatarUrl, number, extra);
					}
				}

			}, (String) extra);
		} else if (cis != null && !TextUtils.isEmpty(cis.secondaryAvatarUrl)) {
			callback.onFallback(cis.secondaryAvatarUrl, number, extra);
		}
	}

	/**
	 * A null entry returns without invoking the callback. A nonzero uid takes the profile path; a
	 * uid of 0 gives the default avatar for contactId 0 or -1 and the phonebook photo otherwise.
	 * want12Phone selects the secondary-avatar variant.
	 */
	public void loadAvatarWithFlag(final Context context, final CallLogEntry ce, final int gender, final AvatarCallback callback, final Object extra, boolean want12Phone)
	{
		if (ce == null) {
			return;
		}
		if (ce.uid != 0) {
			loadAvatarByFlag(context, ce, gender, callback, extra, want12Phone);
		} else if (ce.contactId == 0 || ce.contactId == -1) {
			loadDefaultAvatar(context, ce, gender, callback, extra);
		} else {
			loadAvatarFallback(context, ce, gender, callback, extra);
		}
	}
	
	public void loadAvatar(final Context context, final CallLogEntry ce, final int gender, final AvatarCallback callback, final Object extra)
	{
		loadAvatarWithFlag(context, ce, gender, callback, extra, false);
	}
	private void loadAvatarByFlag(final Context context, final CallLogEntry ce, final int gender, final AvatarCallback callback, final Object extra, final boolean useFallback)
	{
		if (ce == null) {
			return;
		}
		if (useFallback) {				
			if (!TextUtils.isEmpty(ce.avatarUrl)) {
				loadAvatarByUrl(ce.avatarUrl, ce.avatarKey, callback, extra);
				// loadAvatarByUrl has already answered by now, so when a secondary URL exists the
				// same request receives a second callback.
				loadNameAvatar(ce, ce.avatarKey, callback, extra);
			} else {
				loadAvatarByStructFallback(context, ce, ce.avatarKey, gender,  callback, extra);
			}
		} else {
			if (!TextUtils.isEmpty(ce.avatarUrl)) {
				loadAvatarByUrl(ce.avatarUrl, ce.avatarKey, callback, extra);
			} else {
				// avatarKey is passed as the number but is not read on this path.
				loadAvatarByStruct(context, ce, ce.avatarKey, gender, callback, extra);
			}
		}
	}

	/**
	 * A null entry is ignored; otherwise the phonebook photo for ce.contactId is read, with the
	 * default avatar as the last resort.
	 */
	final void loadAvatarFallback(final Context context, final CallLogEntry ce, final int gender, final AvatarCallback callback, final Object extra)
	{
		if (ce == null) {
			return;
		}
		loadAvatarFromCache(context, ce, ce.avatarKey, gender, callback, extra);
	}

	/**
	 * Builds a name in order: the cached phonebook name for a usable contactId, then ce.name, then
	 * the split phone, then the no-name string. Example: contactId -1, empty ce.name, a phone and
	 * chatId 0 returns the second part of the split phone, or the raw phone if splitting gives
	 * null.
	 */
	public String getDisplayName(Context context, CallLogEntry ce, final NameCallback callback) {
		if (ce == null) {
			return null;
		}
		long id = ce.contactId;
		String displayName = "";
		if (id != 0 && id != -1) {
		    ContactItem contact = ContactItemCache.getInstance().getContactItem(id);
		    if (contact == null) {
		    	// On a cache miss the value returned below comes from the later steps, while the
		    	// load continues with ContactNameCallback.
		    	ContactItemCache.getInstance().loadContactItem(id, new ContactNameCallback(this, callback));
		    } else {
		    	displayName = contact.name;
		    }
		}
		if (StringUtils.isEmpty(displayName) 
				&& !StringUtils.isEmpty(ce.name)) {
			displayName = ce.name;
		}
		if (StringUtils.isEmpty(displayName)) {
			// A nonzero chatId skips the phone and goes straight to the no-name string.
			if (!TextUtils.isEmpty(ce.phone) && ce.chatId == 0) {
				Pair<String, String> phoneNum = PhoneNumUtil.splitPhoneNumber(context, ce.phone);
				if (phoneNum != null) {
					displayName = phoneNum.second;
				} else {
					displayName = ce.phone;
				}
			} else if (StringUtils.isEmpty(displayName)) {
				displayName = context.getString(R.string.talriria_no_name);
			}
		}
		return displayName;
	}

	/**
	 * Always returns null; the name arrives only through callback. A cached contact reports
	 * synchronously; otherwise DisplayNameCallback reports, falling back to loadNameByKey when the
	 * loaded contact has no name.
	 */
	public String getDisplayNameByKey(String key, final NameCallback callback) {
	    ContactItem contact = ContactItemCache.getInstance().getContactItem(key);
		if (contact == null) {
		    ContactItemCache.getInstance().loadContactItem(key, new DisplayNameCallback(this, callback, key), null);
		} else {
			callback.onName(contact.name);
		}
		return null;
	}
	
	/**
	 * Turns key into an int id with getContactIdByName and reports the struct's displayName, or
	 * its name when displayName is empty. A cache miss queries asynchronously through
	 * ContactStructNameCallback.
	 */
	void loadNameByKey(String key, final NameCallback callback) {
		int id = ContactManager.getInstance().getContactIdByName(key);
		ContactInfoStruct cis = null;
		cis = ContactInfoHelper.getInstance().getContactInfo(id);
		if (cis == null) {
			ContactInfoHelper.getInstance().queryContactInfo(id, new ContactStructNameCallback(this, callback), null);
		} else if (!TextUtils.isEmpty(cis.displayName)) {
			callback.onName(cis.displayName);
		} else {
			callback.onName(cis.name);
		}
	}
	
	public interface StringResultCallback {
		public void onString(String result);
	}
	public interface ContactInfoCallback {
		public void onContactInfo(ContactInfoStruct cis);
	}
	
	/**
	 * Runs fetchContactId off the main thread via GetContactIdTask; the id and the original phone
	 * number come back together in onContactId.
	 */
	public void loadContactId(String phoneNumber, ContactIdCallback callback) {
		new GetContactIdTask(phoneNumber, callback).execute();
	}

	public interface ContactIdCallback{
		void onContactId(long value, String phoneNumber);
	}

	public static String getContactName(Context context, ChatSession cs) {
	    return ContactNameFormatter.format(context, cs, false);
	}

	public static String getNameFromParts(Context context, String firstName,
	        String middleName, String lastName) {
	    return ContactNameFormatter.format(context, firstName, middleName, lastName);
	}

	public static String getNameFromPartsWithSuffix(Context context, String firstName,
	        String middleName, String lastName, String firstNameSpell) {
	    return ContactNameFormatter.format(context, firstName, middleName, lastName, firstNameSpell);
	}

	public static Pair<String, String> getNamePair(Context context, String firstName,
			String middleName, String lastName, String firstNameSpell) {
	    return ContactNameFormatter.formatPair(context, firstName, middleName, lastName, firstNameSpell);
	}

	/**
	 * Only non-chat entries with a phone and more than one number get a suffix. A non-empty suffix
	 * s from SuffixUtils becomes "(s)"; every other case yields "".
	 */
	public static String getNameSuffix(Context context, CallLogEntry ce)
	{
	    String suffix = "";
	    if (!TextUtils.isEmpty(ce.phone)  && ce.chatId == 0 && ce.phoneCount > 1) {
	        suffix = SuffixUtils.getSuffix(context, ce.phoneType);
	        if (!TextUtils.isEmpty(suffix)) {
	            suffix = "(" + suffix + ")";
	        }else{
	            suffix = "";
	        }
	    }
	    return suffix;
	}

	/**
	 * Prefers preferredName, then nickName, then name. With none of these and a non-null context,
	 * a nonzero uid gives the no-name string and a uid of 0 gives the split phone or the raw
	 * phone. A null msg, or no names and a null context, returns "".
	 */
	public static String getDisplayNameOrDefault(Context context, CallLogEntry msg) {
	    String callerDisplayName = "";
	    if (msg == null) {
	        return callerDisplayName;
	    }
	    if (!TextUtils.isEmpty(msg.preferredName)) {
	        callerDisplayName = msg.preferredName;
	    } else if (!TextUtils.isEmpty(msg.nickName)){
	        callerDisplayName = msg.nickName;
	    }else if(!TextUtils.isEmpty(msg.name)){
	        callerDisplayName = msg.name;
	    }
	    if (TextUtils.isEmpty(callerDisplayName) && context != null) {
	        if (msg.uid != 0) {
	            callerDisplayName = context.getString(R.string.talriria_no_name);
	        } else {
	            Pair<String, String> phoneNum = PhoneNumUtil.splitPhoneNumber(context, msg.phone);
	            if (phoneNum != null) {
	                callerDisplayName = phoneNum.second;
	            } else {
	                callerDisplayName = msg.phone;
	            }
	        }
	    }
	    return callerDisplayName;
	}
	/**
	 * Puts the card's phone first when a card is given, even if that phone is null, then the
	 * struct's displayName or name. The no-name placeholder is added only when no phone was taken.
	 * Example: card phone "123" with empty struct names gives ["123"]; a null card and a null
	 * struct give an empty list.
	 */
	public static  ArrayList<String> getNameList(Context context,ContactInfoStruct cis, ContactCard contactCard) {
		ArrayList<String> array = new ArrayList<String>();
		String phone = null;
		if (contactCard != null) {
			phone = contactCard.phone;
			array.add(phone);
		}
		if (cis == null ) {
			
		} else {
			if (cis != null) {
				String name = cis.displayName;
				if (TextUtils.isEmpty(name)) {
					name = cis.name;
				}
				if (TextUtils.isEmpty(name)) {
					name = context.getString(R.string.talriria_no_name);
					if (TextUtils.isEmpty(phone)) {
						array.add(name);
					}
				} else {
					array.add(name);
				}
				
			}
		}
		return array;
	}
	/**
	 * Keeps the number from construction: doInBackground ignores its varargs and fetches the id
	 * for the stored number, and onPostExecute hands it back with that number.
	 */
	private class GetContactIdTask  extends AsyncTask<String, Integer, Long>{

		private String contactName = "";
		private ContactIdCallback callback = null;
		public GetContactIdTask(String contactName, ContactIdCallback callback){
			this.contactName =contactName;
			this.callback = callback;
		}
		@Override
		protected Long doInBackground(String... arg0) {
			return ContactManager.getInstance().fetchContactId(contactName);
		}
		@Override
		protected String getTaskName() {
			return "NameAndAvatarUtils#GetContactIdTask";
		}
		@Override
		protected void onPostExecute(Long value) {
			callback.onContactId(value, contactName);
		}
	}
	
	/**
	 * 根据群ID 获取群的名称
	 */
	public String getRoomName(long roomId) {
		// Reads the name column of the first chat-room row matching roomId, using the context
		// stored by init. An empty name, no matching row or any exception leaves the result null.
		String roomName = null;
		Cursor cursor = null;
		try {
			final String selection = "room_id=" + roomId;
			String[] projection = new String[] { "name" };
			cursor = appContext.getContentResolver()
					.query(ChatRoomProvider.CONTENT_URI, projection, selection, null, null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(0);
				if (!TextUtils.isEmpty(name)) {
					roomName = name;
				}
				LogUtil.info(
						getClass().getSimpleName(),
						"getRoomNameByRoomId from ChatRoomTable, name="
								+ roomName);
			} else {
				LogUtil.info(getClass().getSimpleName(),
						"getRoomNameByRoomId not found." + roomName);
			}
		} catch (Exception e) {
			LogUtil.error(getClass().getSimpleName(), "updateDisplayName", e);
		} finally {
			// Closing in finally releases the cursor even when the query or read throws.
			if (cursor != null) {
				cursor.close();
			}
		}

		return roomName;
	}
}
