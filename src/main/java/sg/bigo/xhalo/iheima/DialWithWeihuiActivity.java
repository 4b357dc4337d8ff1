/*
 * Handles dial and view intents that carry a phone number. When the running status does not mark
 * the user as logged in, the action and number go to the splash screen so login can finish first.
 * Otherwise a VIEW opens the contact page if the number belongs to a known contact with a uid and
 * falls back to the dialer on the rooms tab of FragmentTabs, while a DIAL goes straight to the
 * dialer. The activity finishes in onCreate in every case.
 */
package sg.bigo.xhalo.iheima;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

/**
 * Start Activity with Action: 1. android.intent.action.VIEW with data be phone number to
 * view contact detail page 2. android.intent.action.DIAL with data be phone number to open
 * dialer
 */
public class DialWithWeihuiActivity extends BaseActivity {

    private final static String TAG = DialWithWeihuiActivity.class.getSimpleName();
    private boolean mIsAlreadyLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String dialAction = intent.getAction();
        int runningStatus = AppPreferences.getRunningStatus(this);

        // Same status rule as DeepLinkWeihuiActivity: 4 is logged in, 3 and 0 are not, and other
        // values are logged and keep the default false.
        if (runningStatus == 4) {
            // 当前已登录
            mIsAlreadyLogin = true;
        } else if (runningStatus == 3) {
            // 未登录
            mIsAlreadyLogin = false;
        } else if (runningStatus == 0) {
            // 未登录
            mIsAlreadyLogin = false;
        } else {
            Log.e(TAG, "DialWithWeihuiActivity.onCreate() unknown running status:" + runningStatus);
        }

        // Read before the login check because both paths need the number.
        String phone = PhoneNumUtil.getPhoneFromIntent(intent);
        if (!mIsAlreadyLogin) {
            // 未登录，通过SplashActivity做页面交互登录
            Intent splashActivityIntent = new Intent(this, SplashActivity.class);
            splashActivityIntent.putExtra("ExtraDialFlag", true);
            // 将外部拨号条件传递给SplashActivity
            splashActivityIntent.putExtra("ExtraDialAction", dialAction);
            splashActivityIntent.putExtra("phone_number", phone);
            startActivity(splashActivityIntent);
        } else {
            // Actions other than VIEW and DIAL start nothing, and the activity just finishes.
            if ("android.intent.action.VIEW".equals(dialAction)) {
                if (!handleViewDetailAction(phone)) {
                    // 不是联系人则直接进入拨号
                    handleDialAction(phone);
                }
            } else if ("android.intent.action.DIAL".equals(dialAction)) {
                handleDialAction(phone);
            }
        }

        finish();
    }

    private void handleDialAction(String phone) {
        Intent profileIntent = new Intent(DialWithWeihuiActivity.this, FragmentTabs.class);
        profileIntent.putExtra("phone_number", phone);
        profileIntent.putExtra("tab", "rooms");
        profileIntent.putExtra("from_login", true);
        startActivity(profileIntent);
    }

    /**
     * Returns false when the normalised number is not a contact or no uid is found, which tells
     * onCreate to open the dialer instead.
     */
    private boolean handleViewDetailAction(String phone) {
        String phonenum = PhoneNumUtil.normalizePhone(this, phone);
        if (ContactManager.getInstance().isContact(phonenum)) {
            return showContactDetailPage(phonenum);
        } else {
            return false;
        }
    }

    private boolean showContactDetailPage(String phonenum) {
        if (TextUtils.isEmpty(phonenum)) {
            return false;
        }

        // Tries ContactManager first and ContactInfoUtils second; 0 from both means no uid is
        // known, so false is returned.
        int uid = ContactManager.getInstance().getUidByPhone(phonenum);
        if (uid == 0) {
            uid = ContactInfoUtils.getUidByPhone(this, phonenum);
        }
        if (uid != 0) {
            ContactNavigator.openContact(this, uid);
            return true;
        } else {
            return false;
        }
    }

}
