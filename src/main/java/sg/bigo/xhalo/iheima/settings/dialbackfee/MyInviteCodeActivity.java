/*
 * Lets the user enter a numeric invite code and submit it through
 * DialbackHelper.requestDialbackCall, with this activity receiving the confirmation. While a
 * request is pending, the progress dialog is shown and the OK button is disabled; each result
 * callback re-enables the button. Failures and empty input are shown in the error text view
 * through performErrMsg, except unparsable or out-of-range numbers, which get a toast. When the
 * page is opened with EXTRA_FROM_FIRST_LOGIN, the top bar hides the back button and offers a skip
 * action that just closes the page.
 */
package sg.bigo.xhalo.iheima.settings.dialbackfee;

import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.state.AppStateCleaner;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.IConfirmInviteCodeListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.talriria.iheima.settings.dialbackfee.ShareRewardToast;

public class MyInviteCodeActivity extends BaseActivity implements View.OnClickListener,
        IConfirmInviteCodeListener {

    private final String TAG = MyInviteCodeActivity.class.getSimpleName();
    /**
     * Boolean intent extra; true switches the top bar to first-login mode in performView.
     */
    public static final String EXTRA_FROM_FIRST_LOGIN = "from_first_login";
    private EditText mEditText;
    private View mBtnOk;
    private TextView mTvErrMsg;
    private MutilWidgetRightTextTopbar mTopbar;
    private boolean mIsFromFirstLogin;
    /**
     * The last submitted code, kept so the success handler can report it in the stats event.
     */
    private int mInviteCodeCommit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            // Surrounding whitespace is trimmed, so " 123 " submits 123 and input of only spaces
            // counts as empty.
            String invitecode = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(invitecode)) {
                try {
                    showProgress(R.string.talriria_get_reward_wait);
                    mBtnOk.setEnabled(false);
                    // Parsed as long then cast, so non-digit text or values that do not fit in
                    // 32 bits throw.
                    long code = Long.parseLong(invitecode);
                    // Accepts the signed int range plus unsigned values up to 0xFFFFFFFF; the cast
                    // below wraps the latter, so 4294967295 is sent as -1 and 2147483648 as
                    // Integer.MIN_VALUE.
                    if (code > 0xFFFFFFFFL || code < Integer.MIN_VALUE) {
                        throw new NumberFormatException(invitecode);
                    }
                    mInviteCodeCommit = (int) code;
                    // The byte argument is passed as 1; this activity receives the success or
                    // failure callback.
                    DialbackHelper.requestDialbackCall(mInviteCodeCommit, (byte) 1, MyInviteCodeActivity.this);
                } catch (YYServiceUnboundException e) {
                    // When the service is unavailable, this undoes the pending state and shows the
                    // network message inline.
                    hideProgress();
                    mBtnOk.setEnabled(true);
                    mTvErrMsg.setVisibility(View.VISIBLE);
                    mTvErrMsg.setText(R.string.talriria_network_not_available);
                    e.printStackTrace();
                } catch(NumberFormatException e) {
                    // Non-numeric or out-of-range input is reported by toast, and the inline error
                    // text is left as it was.
                    ToastUtil.show("输入的邀请码长度超出范围", Toast.LENGTH_LONG);
                    hideProgress();
                    mBtnOk.setEnabled(true);
                    e.printStackTrace();
                }
            } else {
                // -500 marks an empty invite code
                performErrMsg(-500);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_myinvitecode);
        mTopbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_confirm_inviter);
        mEditText = (EditText) findViewById(R.id.et_invite_code);
        mTvErrMsg = (TextView) findViewById(R.id.tv_err_msg);
        mBtnOk = findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);

        // Defaults to false, the ordinary mode with a back button.
        mIsFromFirstLogin = getIntent().getBooleanExtra(EXTRA_FROM_FIRST_LOGIN, false);
        performView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving the page; skipped when there is no focused view or
        // no input service.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.refreshConnection();
    }

    @Override
    public void onConfirmInviteCodeSuccess(int inviteCode, int remarks) {
        mBtnOk.setEnabled(true);
        hideProgress();
        // Only remarks 0 is a success. Other values go through performErrMsg, where 1 and 2 have
        // their own texts and the rest show the network message.
        if (remarks == 0) {
            AppStateCleaner.setInviteCodeState(MyApplication.getAppContext(), 1);
            // Uses the application context because the activity finishes right after; the amount
            // 100 is fixed here, not taken from the reply.
            new ShareRewardToast(MyApplication.getAppContext(), 100, "您和邀请人的金币已存入园园Live账户中");
            setResult(RESULT_OK);
            finish();
            Property eventProperty = new Property();
            // Reports the code saved at submit time, not the inviteCode argument.
            eventProperty.putString("code", String.valueOf(mInviteCodeCommit));
            HiidoController.reportTimesEventWithProperty(StatConstants.UID, "FillInviteCode", null, eventProperty);
        } else {
            performErrMsg(remarks);
        }
    }

    @Override
    public void onConfirmInviteCodeFail(int resCode) {
        mBtnOk.setEnabled(true);
        performErrMsg(resCode);
    }

    private void performErrMsg(int resCode) {
        // Hides the progress on every error path; once made visible, the error view is not hidden
        // again in this class, only its text changes.
        hideProgress();
        mTvErrMsg.setVisibility(View.VISIBLE);
        if (resCode == -500) {
            mTvErrMsg.setText("请输入邀请码");
        } else if (resCode == 1) {
            mTvErrMsg.setText("无效的邀请码");
        } else if (resCode == 2) {
            mTvErrMsg.setText("自己的邀请码");
        } else {
            mTvErrMsg.setText(R.string.talriria_network_not_available);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    private void performView() {
        // First-login mode hides the back button and shows a right-hand "跳过" action that only
        // closes the page, without setting a result.
        if (mIsFromFirstLogin) {
            mTopbar.setRightVisibility(View.VISIBLE);
            mTopbar.setBackBtnVisibility(View.GONE);
            mTopbar.setRightText("跳过");
            mTopbar.setOnClickRightListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            // Normal mode removes the skip action and its listener and shows the back button.
            mTopbar.setRightVisibility(View.GONE);
            mTopbar.setOnClickRightListener(null);
            mTopbar.setBackBtnVisibility(View.VISIBLE);
        }
    }
}
