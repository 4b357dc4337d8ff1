/*
 * Builds a bundle of flags from the launching intent. When the button is clicked or back is
 * pressed, it passes the origin code and that bundle to ComeFromNavigator and then finishes. A
 * missing intent or a missing "comefrom" extra closes the screen at once.
 */
package sg.bigo.talriria.iheima.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.util.ComeFromNavigator;

/**
 * 升级后展示的界面，点击按钮或返回时按来源跳转
 */
public class ShowUpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ShowUpdateActivity.class.getSimpleName();

    private int mComeFrom = -1;
    private boolean mNeed;

    private Bundle mbd;

    private View mGoToNew;
    private View mMainBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        mComeFrom = intent.getIntExtra("comefrom", -1);
        if (-1 == mComeFrom) {
            finish();
            return;
        }

        mNeed = intent.getBooleanExtra("need_triggerdeltaupdate", false);
        mbd = new Bundle();
        mbd.putBoolean("need_triggerdeltaupdate", mNeed);
        mbd.putBoolean("extra_come_from_show_update", true);
        // Origin 1 also marks the bundle as coming from registration.
        if (1 == mComeFrom) {
            mbd.putBoolean("extra_come_from_regist", true);
        }

        setContentView(R.layout.talriria_layout_show_update);
        mMainBtn = findViewById(R.id.btn_enter_main);
        mMainBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_enter_main:
                // The button is disabled before navigating so a quick second tap cannot navigate
                // twice.
                mMainBtn.setEnabled(false);
                ComeFromNavigator.navigate(mComeFrom, this, mbd);
                this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mMainBtn.setEnabled(false);
        // Back navigates the same way as the button, so the user reaches the target screen either
        // way.
        ComeFromNavigator.navigate(mComeFrom, this, mbd);
        this.finish();
    }

}
