/*
 * Handles the result of updating the user's basic profile. On success the name, gender, birthday
 * and head icon URL go into the local contact row, the service gets the name, gender and icon,
 * observers are notified, and the official-user sync starts with counter reset to 0. While
 * pendingUpdateCount is not negative, failures retry through retryUpdateUserInfo, with a changed
 * name for codes 31 and 32 and the same info for code 13; other failures end in
 * handleProfileFailure.
 */
package sg.bigo.talriria.iheima.login;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Random;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.GeneralOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class UpdateUserInfoCallback implements ResultListener {

    final ContactInfoStruct info;
    final LoginBaseActivity activity;


    UpdateUserInfoCallback(LoginBaseActivity activity, ContactInfoStruct info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailure(int result) throws RemoteException {
        LogUtil.error(LoginBaseActivity.TAG, "updateUserBasicInfo failed, error:" + result);
        if (result == 31) {
            // When no retry is allowed, code 31 shows a short toast before handing over to
            // handleProfileFailure.
            if (activity.pendingUpdateCount < 0) {
                Toast.makeText(activity, R.string.talriria_setting_name_has_been_used, Toast.LENGTH_SHORT).show();
                activity.handleProfileFailure();
            } else {
                activity.fetchHelloId();
                String defaultNickName = "用户" + activity.myHelloId;
                // Retries start from a copy of activity.contactInfo rather than from info, so only
                // the name differs from the activity's current profile.
                ContactInfoStruct modifiedInfo = new ContactInfoStruct();
                modifiedInfo.copyFrom(activity.contactInfo);
                // As with the default nickname, the name becomes the fixed prefix plus myHelloId,
                // and a random digit 0-9 is appended if that exact name was the one rejected.
                if (TextUtils.equals(info.name, defaultNickName)) {
                    modifiedInfo.name = defaultNickName + new Random().nextInt(10);
                } else {
                    modifiedInfo.name = defaultNickName;
                }
                activity.retryUpdateUserInfo(modifiedInfo);
            }
            return;
        }
        // If the code-32 conditions below are not met, control falls through to the code-13 check
        // and otherwise to handleProfileFailure.
        if (result == 32 && activity.pendingUpdateCount >= 0) {
            // Only a non-empty name that starts with the fixed prefix and differs from the
            // activity's current name is retried, with a random 0-59 appended to the current name,
            // e.g. a current name ending in 12 may become one ending in 1245.
            if (!TextUtils.isEmpty(info.name) && info.name.startsWith("用户") && !TextUtils.equals(activity.contactInfo.name, info.name)) {
                ContactInfoStruct modifiedInfo = new ContactInfoStruct();
                modifiedInfo.copyFrom(activity.contactInfo);
                modifiedInfo.name += new Random().nextInt(60);
                activity.retryUpdateUserInfo(modifiedInfo);
                return;
            }
        }
        if (result == 13 && activity.pendingUpdateCount >= 0) {
            activity.retryUpdateUserInfo(info);
            return;
        }
        activity.handleProfileFailure();
    }

    @Override
    public void onSuccess() throws RemoteException {
        LogUtil.debug(LoginBaseActivity.TAG, "updateUserBasicInfo success!");
        activity.userInfoUpdater.reportFinish();
        final ContentValues values = new ContentValues();
        values.put("name", info.name);
        values.put("gender", info.gender);
        values.put("birthday", info.birthday);
        values.put("head_icon_url", info.headIconUrl);
        activity.getContentResolver().update(ContactProvider.ContactUris.CONTACT_URI, values, "uid=\"" + info.uid + "\"", null);
        try {
            GeneralOutlet.setNickName(info.name);
            GeneralOutlet.setGender(info.gender);
            GeneralOutlet.setHeadIconUrl(info.headIconUrl);
            activity.getContentResolver().notifyChange(ContactProvider.ContactUris.USER_INFO_URI, null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // counter is zeroed so that OfficialUserFetchCallback gets its full retry allowance for
        // this sync.
        activity.counter = 0;
        activity.syncOfficialUsers();
    }
}
