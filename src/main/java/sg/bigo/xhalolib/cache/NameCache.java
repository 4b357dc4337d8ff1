/*
 * Contract for a shared cache of display names for users, phone numbers, groups and group members,
 * with listeners told of changes. init supplies the context, remote user service and config the
 * cache works from, and destroy undoes it. Setters store names, getters look them up, and remove
 * methods drop single entries.
 */
package sg.bigo.xhalolib.cache;

import android.content.Context;

import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;

public interface NameCache {

    /**
     * onChanged reports a general change; onUidsUpdated passes the specific uids concerned.
     */
    interface Listener {
        void onChanged();

        void onUidsUpdated(int[] uids);
    }

    void init(Context context, AppUserMgr service, AppConfig config);

    void destroy();

    void scheduleRefresh();

    void clearCaches();

    boolean isLoading();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void setUserName(int uid, String remark);

    void setUserUsername(int uid, String username);

    void putPhoneName(String phone, String name);

    void setUserInfo(int uid, String phone, String remark, String username);

    String getUserName(int uid);

    void removeUser(int uid);

    void removePhoneName(String phone);

    void setGroupName(int groupId, String name);

    String getGroupName(int groupId);

    void removeGroupName(int groupId);

    void setGroupUserRemark(int groupId, int uid, String remark);

    String getGroupUserName(int groupId, int uid);

    void removeGroupUserRemark(int groupId, int uid);

}
