/*
 * Persists two sets in the "sync_record" shared preferences, each as a single comma-joined string:
 * phone numbers not yet pulled and contact ids not yet split. Each getter splits the string back
 * into a fresh set. Each remover reads through the getter, calls removeAll and writes back through
 * the setter. Until setContext supplies a Context, getters return null and setters and removers
 * return without writing.
 */
package sg.bigo.xhalolib.iheima.contacts.phonebook;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class SyncRecordStorage {
    private static final String PREFS_NAME = "sync_record";
    
    private static final String KEY_UNPULLED_PHONES = "unpulled_phones";
    private static SyncRecordStorage instance;
    private Context context;
    /**
     * This string is the stored preference key, so renaming it makes previously saved ids
     * unreadable.
     */
    private static final String KEY_UNSPLIT_CONTACT_IDS = "unsplict_contact_id";
    
    public void setContext(Context c) {
        this.context = c;
    }
    
    /**
     * Ignores its argument and drops the held Context. After that, getters return null and writers
     * do nothing.
     */
    public void clearContext(Context c) {
        this.context = null;
    }
    
    private SyncRecordStorage() {
    }
    
    public static synchronized SyncRecordStorage getInstance() {
        if (instance == null) {
            instance = new SyncRecordStorage();
        }
        
        return instance;
    }
    
    /**
     * Returns null without a Context. Otherwise it returns a new mutable set built on each call.
     * Stored "123,456" yields {"123","456"}. The default "" splits into one empty string, which
     * the length check drops, giving an empty set.
     */
    public Set<String> getUnPulledPhoneNumbers() {
        Set<String> set = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String phones = sharedPreferences.getString(KEY_UNPULLED_PHONES, "");
            if (DebugFlags.debug) {
				LogUtil.i("talriria-contact", "[SyncRecordStorage] getUnPulledPhoneNumbers: " + phones);
			}
            String[] splitContent = phones.split(",");
            set = new HashSet<String>(splitContent.length);
            for (String p : splitContent) {
                if (p.length() > 0) {
                    set.add(p);
                }
            }
        }
        
        return set;
    }
    
    /**
     * Trims each number, drops null or blank entries and joins the rest with commas, so ["123", "
     * 456 ", "", null] is stored as "123,456". An empty collection stores "", which reads back as
     * an empty set.
     */
    public void setUnPulledPhoneNumbers(Collection<String> unpulledPhones) {
        if (context == null || unpulledPhones == null) {
            return;
        }
        
        StringBuilder sb = new StringBuilder();
        for (String p : unpulledPhones) {
            if (p != null) {
                p = p.trim();
                if (p.length() > 0) {
                    sb.append(p).append(",");
                }
            }
        }
        // Removes the trailing comma left by the loop.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String phones = sb.toString();
        editor.putString(KEY_UNPULLED_PHONES, sb.toString());
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
        if (DebugFlags.debug) {
        	LogUtil.i("talriria-contact", "[SyncRecordStorage] setUnPulledPhoneNumbers: " + phones);
        }
    }
    
    /**
     * Loads the stored set, removes the given numbers and writes the remainder back. Null or empty
     * input, or no Context, leaves storage untouched. Numbers that are not stored are ignored.
     */
    public void removePulledPhoneNumbers(Collection<String> pulledPhones) {
        if (context == null || pulledPhones == null || pulledPhones.size() <= 0) {
            return;
        }

        if (DebugFlags.debug) {
        	LogUtil.i("talriria-contact", "[SyncRecordStorage] removePulledPhoneNumbers toRemoveSize: " + pulledPhones.size());
        }
        Set<String> unpulledPhones = getUnPulledPhoneNumbers();
        unpulledPhones.removeAll(pulledPhones);
        setUnPulledPhoneNumbers(unpulledPhones);
    }
    
    /**
     * Uses the same format as the phone set, but parses each piece as a long and skips pieces that
     * fail to parse, so "12,abc,34" yields {12, 34}.
     */
    public Set<Long> getUnSplitContactIds() {
        Set<Long> set = null;
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String phones = sharedPreferences.getString(KEY_UNSPLIT_CONTACT_IDS, "");
            if (DebugFlags.debug) {
				LogUtil.i("talriria-contact", "[SyncRecordStorage] getUnSplitContactID: " + phones);
			}
            String[] splitContent = phones.split(",");
            set = new HashSet<Long>(splitContent.length);
            for (String p : splitContent) {
                if (p.length() > 0) {
                    try {
                        Long val = Long.valueOf(p);
                        if (val != null)
                        {
                            set.add(val);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        
        return set;
    }
    
    /**
     * Skips null ids and joins the rest with commas, so [12, null, 34] is stored as "12,34".
     */
    public void setUnSplitContactIds(Collection<Long> ids) {
        if (context == null || ids == null) {
            return;
        }
        
        StringBuilder sb = new StringBuilder();
        for (Long id : ids) {
            if (id != null) {
                sb.append(id.toString()).append(",");
            }
        }
        
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String phones = sb.toString();
        editor.putString(KEY_UNSPLIT_CONTACT_IDS, sb.toString());
        editor.commit();
        if (DebugFlags.debug) {
        	LogUtil.i("talriria-contact", "[SyncRecordStorage] setUnSplitContactID: " + phones);
        }
    }
    
    /**
     * Performs the same read, remove, write round trip as removePulledPhoneNumbers, applied to the
     * contact-id set.
     */
    public void removeSplitedContactIds(Collection<Long> ids) {
        if (context == null || ids == null || ids.size() <= 0) {
            return;
        }

        if (DebugFlags.debug) {
        	LogUtil.i("talriria-contact", "[SyncRecordStorage] removeSplitedContactID toRemoveSize: " + ids.size());
        }
        Set<Long> set = getUnSplitContactIds();
        set.removeAll(ids);
        setUnSplitContactIds(set);
    }
}
