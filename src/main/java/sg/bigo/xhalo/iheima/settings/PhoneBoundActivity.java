/*
 * Shows the account's bound phone number with a rebind button and, after a finished rebind, a link
 * to set a password. handleIntent reads the phone and the rebind flag from the launching intent,
 * both on creation and on each new intent. It formats the number against the device's country and
 * shows or hides the rebind notice and the password link. The rebind flag it stores is the state
 * that finish later reads to decide whether to hand the displayed phone back as a result. A rebind
 * click reports a stat event and passes the displayed number on to the SMS rebind screen.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.login.RebindPhoneBySmsActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.talriria.iheima.settings.AccountSaftyActivity;

public class PhoneBoundActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_PHONE = "extra_phone";
    private DefaultRightTopBar mTopbBar;
    private Button mBtnUnbind;
    private TextView mTvPhone;
    private TextView mTvSetPassword;
    public static final String EXTRA_REBIND_FINISHED = "extra_rebound_finished";
    /**
     * Set again by every handleIntent call from EXTRA_REBIND_FINISHED (false when the extra is
     * absent); finish reads it to decide whether to return a result.
     */
    private boolean isRebound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_setting_phone);
        mTopbBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbBar.setTitle(R.string.talriria_setting_phone_title);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mBtnUnbind = (Button) findViewById(R.id.btn_rebind);
        mBtnUnbind.setOnClickListener(this);
        mTvSetPassword = (TextView) findViewById(R.id.tv_set_pwd);
        mTvSetPassword.setOnClickListener(this);
        mTvSetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvSetPassword.getPaint().setAntiAlias(true); // 抗锯齿
        // The link and its tip start hidden; handleIntent decides their final state, so it must
        // run after every view above is found.
        mTvSetPassword.setVisibility(View.GONE);
        findViewById(R.id.tv_set_pwd_tip).setVisibility(View.GONE);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Runs the same display logic again, so a reused instance shows the newly passed phone and
        // rebind state.
        handleIntent(intent);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.btn_rebind) {
            Map<String, String> dataMap = new HashMap<String, String>();
            // The click is reported as a general stat event before the rebind screen opens.
            dataMap.put("action", "156");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", dataMap);
            // The displayed text (the local number, or "code number") goes out in full form, read in
            // the device's country as handleIntent shortened it.
            RebindPhoneBySmsActivity.jump(this, "CN", PhoneNumUtil.formatPhone(getApplicationContext(), mTvPhone.getText().toString()), (byte) 2);
        } else if (id == R.id.tv_set_pwd) {
            intent.setClass(this, PWSettingActivity.class);
            intent.putExtra("extra_key_from", 1);
            startActivity(intent);
            // Closing here goes through the overridden finish, so after a rebind the phone result
            // is still set before leaving.
            finish();
        }
    }

    private void handleIntent(Intent intent) {
        
        String phone = intent.getStringExtra(EXTRA_PHONE);
        // When no pair comes back, the raw extra is shown unchanged; otherwise the shown form
        // depends on the device's own country code.
        Pair<String,String> contryPhonePair = PhoneNumUtil.getCountryCodeAndPhone(getApplicationContext(), phone);
        if (contryPhonePair != null) {
            String myCountryCode = PhoneNumUtil.getCountryCode(getApplicationContext());
            // 国家代号相等，则显示本地电话号码
            if (TextUtils.equals(myCountryCode, contryPhonePair.first)) {
                phone = contryPhonePair.second;
            } else { //显示国家代号 + 电话号码
                // For example, a pair ("code", "number") whose code differs from the device's own
                // is shown as "code number", separated by one space.
                phone = contryPhonePair.first + " " + contryPhonePair.second;
            }
        }
        // A null or empty phone leaves the text view as it was, such as the layout default or the
        // number from an earlier intent.
        if (!TextUtils.isEmpty(phone)) {
            mTvPhone.setText(phone);
        }
        isRebound = intent.getBooleanExtra(EXTRA_REBIND_FINISHED, false);
        if (isRebound) {
            findViewById(R.id.tv_rebind_finished).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_rebind_finished).setVisibility(View.GONE);
        }
        try {
            // The password link shows only after a rebind and when the flag is not set. If the
            // service is unbound, the exception is swallowed and both views keep their earlier
            // visibility (hidden after onCreate).
            if (isRebound && !ConfigServiceWrapper.isFlagBitSet()) {
                mTvSetPassword.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_set_pwd_tip).setVisibility(View.VISIBLE);
            } else {
                mTvSetPassword.setVisibility(View.GONE);
                findViewById(R.id.tv_set_pwd_tip).setVisibility(View.GONE);
            }
        } catch (YYServiceUnboundException e) {
        }
    }

    @Override
    public void finish() {
        if (isRebound) {
            // The returned phone is the displayed text, so it may be the local number alone or
            // "code number".
            Intent data = new Intent(this, AccountSaftyActivity.class);
            data.putExtra("phone", mTvPhone.getText().toString());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
