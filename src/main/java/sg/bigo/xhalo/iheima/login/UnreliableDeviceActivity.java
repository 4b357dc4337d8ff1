/*
 * Tells the user the device is not trusted and offers a verify button that opens
 * VerifyDeviceActivity. The phone number and password hash arrive as intent extras under
 * VerifyDeviceActivity's keys and are forwarded unchanged. A phone number that fails
 * PhoneNumUtil's check closes the screen at once with a toast.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

/**
 * 不安全设备.
 */
public class UnreliableDeviceActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar mTopbar;

    private Button mBtnVerify;

    private String mPhone;
    private String mPasswordMD5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_unreliable_device);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_unreliable_device_title);

        mBtnVerify = (Button) findViewById(R.id.btn_verify);
        mBtnVerify.setOnClickListener(this);

        mPhone = getIntent().getStringExtra(VerifyDeviceActivity.EXTRA_PHONE);
        mPasswordMD5 = getIntent().getStringExtra(VerifyDeviceActivity.EXTRA_PASSWORD);
        // finish() does not end onCreate early, but no step after this check uses the number.
        if (!PhoneNumUtil.isValidPhoneNum(mPhone)) {
            ToastUtil.show(R.string.talriria_error_invalid_data, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_verify) {
            Intent intent = new Intent(this, VerifyDeviceActivity.class);
            intent.putExtra(VerifyDeviceActivity.EXTRA_PHONE, mPhone);
            intent.putExtra(VerifyDeviceActivity.EXTRA_PASSWORD, mPasswordMD5);
            // This screen is not finished, so backing out of the verification screen returns here.
            startActivity(intent);
        }
    }
}
