/*
 * Shows the account and security screen: the bound phone number with an entry to rebind it, an
 * entry to reset the password, and a page explaining how to close the account. On each resume,
 * updatePhoneNo asks UserOutlet for the current user's info. Both its success path and its failure
 * path end in getPhone, which reads the formatted number from ConfigServiceWrapper and drops the
 * country code when it equals the device's. mStrPhone holds the shown number, and onClick uses it
 * to choose what the rebind row opens. The rebind screen's result updates the label and, on
 * RESULT_OK, closes this screen with RESULT_OK too.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalo.web.webcomponent.WebPageLauncher;
import sg.bigo.xhalo.iheima.settings.PWSettingActivity;
import sg.bigo.xhalo.iheima.settings.PhoneBoundActivity;

/**
 * 账户与安全页面
 */
public class AccountSaftyActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar mTopbar;

    /**
     * Display form of the bound number, set by getPhone. Null or empty means no number is known
     * yet; onClick and handleActivityResult both branch on that.
     */
    private String mStrPhone;
    /**
     * Passed to startActivityForResult in onClick and matched in handleActivityResult, so both
     * places must keep using this constant.
     */
    private static final int REQUEST_CODE_REBIND_PHONE = 4;

    private TextView mTvRebindPhone;
    private TextView mTvPhoneNo;
    private TextView mTvResetPassword;
    private TextView mTvClosingAccount;
    private View mRebindPhoneView;

    /**
     * Refetches and redisplays the phone number when the user-data-changed action arrives; it only
     * receives anything while registered through registerReceiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The action is null-checked first because an intent may carry no action, and
                // equals would otherwise be called on null.
                if (action != null && action.equals("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED")) {
                    updatePhoneNo();
                }
            }
        }
    };

    /**
     * Registers mReceiver for the single user-data-changed action; each registration must be
     * paired with unRegisterReceiver.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED");
        registerReceiver(mReceiver, filter);
    }

    private void unRegisterReceiver() {
        unregisterReceiver(mReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_account_safty);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_account_safty);

        mTvRebindPhone = (TextView) findViewById(R.id.tv_rebind_phone);
        mTvPhoneNo = (TextView) findViewById(R.id.tv_phone_no);

        mRebindPhoneView = findViewById(R.id.rl_rebind_phone);
        mRebindPhoneView.setOnClickListener(this);

        mTvResetPassword = (TextView) findViewById(R.id.tv_reset_password);
        mTvResetPassword.setOnClickListener(this);

        mTvClosingAccount = (TextView) findViewById(R.id.tv_closing_account);
        mTvClosingAccount.setOnClickListener(this);
        
        // Reports a general statistics event with an action code each time the screen is created.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "150");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
        updateUi();
    }

    private void updateUi() {
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes a number changed on another screen appear when the user
        // comes back.
        updatePhoneNo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Looks up the user whose uid is ConfigServiceWrapper.getStatus(). If the service is unbound,
     * the exception is only logged and the label keeps its current text.
     */
    final private void updatePhoneNo() {
        try {
            UserOutlet.fetchUserInfosByNames(new int[] {ConfigServiceWrapper.getStatus()}, UserInfoKeys.defaultFields, new AppUserInfoListener() {

                @Override
                public void onFetchSucceed(int[] uids,
                        AppUserInfoMap[] userInfoList) {
                    // A success callback with no entries skips getPhone, so the label is left as
                    // it was.
                    if (userInfoList != null && userInfoList.length > 0) {
                        // A missing or non-numeric "telphone" value makes the parse throw; the
                        // catch lets getPhone still run.
                        try {
                            ConfigServiceWrapper.setUserId(Long.parseLong(userInfoList[0].infos.get("telphone")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getPhone();
                    }
                }

                @Override
                public void onFetchFailed(int fetchRet) {
                    // On failure, the number already stored in ConfigServiceWrapper is shown
                    // anyway.
                    getPhone();
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void getPhone() {
        try {
            mStrPhone = ConfigServiceWrapper.getFormattedPhone();
            // For a split pair (A, B), mStrPhone becomes just B when A equals the device's country
            // code, and "A B" otherwise. A null pair keeps the unsplit formatted number.
            final Pair<String, String> p = PhoneNumUtil.splitPhoneNumber(getApplicationContext(), mStrPhone);
            if (p != null) {
                if(TextUtils.equals(PhoneNumUtil.getCountryCode(getApplicationContext()), p.first)) {
                    mStrPhone = p.second;
                } else {
                    mStrPhone = p.first + " " + p.second;
                }
            }
        } catch (YYServiceUnboundException e) {
        }
        // An empty result leaves the label's old text in place instead of blanking it.
        if(!TextUtils.isEmpty(mStrPhone)){
            mTvPhoneNo.setText(mStrPhone);
        }
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Any returning activity result triggers a refetch while no number is known yet.
        if(TextUtils.isEmpty(mStrPhone))
            updatePhoneNo();

        switch (requestCode) {
        case REQUEST_CODE_REBIND_PHONE:
            if (data != null) {
                String phone = data.getStringExtra("phone");
                if (!TextUtils.isEmpty(phone))
                    mTvPhoneNo.setText(phone);
                // Only a RESULT_OK from the rebind screen is passed up to this screen's caller,
                // and this screen then closes. Other result codes just update the label.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
        default:
        }
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        switch (v.getId()) {
        case R.id.rl_rebind_phone:
            // With a known number, the rebind screen is started for a result. Without one, the
            // number-entry screen is started with no result expected, so handleActivityResult does
            // not run for it.
            if (!TextUtils.isEmpty(mStrPhone)) {
                i.setClass(AccountSaftyActivity.this, PhoneBoundActivity.class);
                i.putExtra("extra_phone", mStrPhone);
                this.startActivityForResult(i, REQUEST_CODE_REBIND_PHONE);
            } else {
                i.setClass(AccountSaftyActivity.this, FillPhoneNumberActivity.class);
                i.putExtra("extra_operation", 3);
                startActivity(i);
            }
            break;
            
        case R.id.tv_reset_password:
            i = new Intent(this, PWSettingActivity.class);
            i.putExtra("extra_key_from", 1);
            startActivity(i);
            break;
            
        case R.id.tv_closing_account:
            // Opens the account-closing guide in the in-app web page launcher.
            WebPageLauncher.launch(this, "https://www.app.example/help/logoutGuide.html", "", true);
            break;
        }
    }
}
