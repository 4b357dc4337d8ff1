/*
 * Lazily created singleton that keeps two user caches, ContactCache and UserInfoCache, in step.
 * updateUserInfos adds the given contacts to both, and removeUser drops a uid from both. register
 * stores the application context and listens for the user-data-changed broadcast, whose receiver
 * calls removeUser for the uid it carries.
 */
package sg.bigo.xhalolib.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.util.UserInfoCache;

public class UserCacheManager {
    static final String tag = UserCacheManager.class.getSimpleName();

    /**
     * Created on the first getInstance call.
     */
    private static UserCacheManager instance = null;

    private Context context;

    /**
     * One receiver for the life of this manager, registered by register.
     */
    BroadcastReceiver receiver = new UserDataReceiver(this);

    public void removeUser(int uid) {
        LogUtil.i(tag,"removeUserCache:" + uid);

        ContactCache.getInstance().removeContact(uid);

        UserInfoCache.remove(uid);

    }

    public void register(Context context){
        // Keeps the application context rather than the one passed in, so a short-lived context
        // such as an Activity is not retained.
        this.context = context.getApplicationContext();

        // UserDataReceiver matches this same action string before acting.
        IntentFilter filter = new IntentFilter("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public static UserCacheManager getInstance(){
        if (null == instance){
            instance = new UserCacheManager();
        }
        return instance;
    }

    /**
     * Both caches receive the same map.
     */
    public void updateUserInfos(Map<Integer, ContactInfoStruct> contactInfos){
        UserInfoCache.getInstance().addUsers(contactInfos);

        ContactCache.getInstance().updateContacts(contactInfos);
    }
}
