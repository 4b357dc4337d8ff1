/*
 * Account-safety screen with a single row that opens password setting. Its label is always set to
 * the "click to modify" text in onCreate, without checking whether a password exists. onYYCreate
 * forwards service creation to the top bar, and onActivityResult passes only RESULT_OK results to
 * the base class.
 */
package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class SafetySettingActivity extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar mTopbar;
    private RelativeLayout mRlIndependent;
    private TextView mTvHasSetPw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_setting_safety);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_account_safety);

        mRlIndependent = (RelativeLayout) findViewById(R.id.rl_independent_pw);
        mRlIndependent.setOnClickListener(this);

        mTvHasSetPw = (TextView) findViewById(R.id.tv_click_to_modify);
        mTvHasSetPw.setText(R.string.talriria_setting_safety_set_password_click_to_modify);
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_independent_pw) {
            Intent intent = new Intent(this, PWSettingActivity.class);
            // Uses the same "extra_key_from" value of 1 as PhoneBoundActivity, but this screen
            // stays open underneath.
            intent.putExtra("extra_key_from", 1);
            startActivity(intent);
        }
    }
    
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The top bar needs its own onYYCreate call after the service side is created.
        mTopbar.onYYCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, so the base class only sees RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
