/*
 * Screen where the user enters an inviter's code and submits it through SdkOutlet. A click on OK
 * validates and parses the input, shows progress and disables the button. The answer arrives later
 * on this object as the IFillInviteCodeListener: onInviteResult or onInviteError re-enable the
 * button and clear the progress. The screen then either finishes with RESULT_OK or shows an error
 * text. When opened with the first-login extra, the top bar offers a skip action instead of a back
 * button.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.DialBackPrefs;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.IFillInviteCodeListener;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;

public class MyInviteCodeActivity extends BaseActivity implements View.OnClickListener, IFillInviteCodeListener {
    /**
     * Boolean intent extra; true switches setupTopBar to the skip layout.
     */
    public static final String FROM_FIRST_LOGIN_EXTRA = "from_first_login";
    private final String TAG = MyInviteCodeActivity.class.getSimpleName();
    /**
     * Kept from the last submit so the success report can include the code that was sent.
     */
    private int inviteCode;
    private MutilWidgetRightTextTopbar topBar;
    private EditText inviteCodeEdit;
    private TextView errorMsgView;
    private boolean fromFirstLogin;
    private View confirmButton;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            String inviteString = inviteCodeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(inviteString)) {
                try {
                    showProgress(R.string.talriria_get_reward_wait);
                    confirmButton.setEnabled(false);
                    // The text is parsed as a long and narrowed to int, so codes written as
                    // unsigned 32-bit numbers map back to the signed id; for example, 4294967295
                    // becomes -1. Text that is not a number, or that is outside the long range,
                    // throws NumberFormatException.
                    inviteCode = (int) Long.parseLong(inviteString);
                    SdkOutlet.submitInviteCode(inviteCode, (byte) 1, this);
                } catch (YYServiceUnboundException e) {
                    confirmButton.setEnabled(true);
                    // -1 falls through to the generic network message in showErrorMessage, which
                    // also hides the progress.
                    showErrorMessage(-1);
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    Toast.makeText(this, "输入的邀请码长度超出范围", Toast.LENGTH_LONG).show();
                    // Progress was shown before parsing, so it must be hidden here as well.
                    hideProgress();
                    confirmButton.setEnabled(true);
                    e.printStackTrace();
                }
            } else {
                showErrorMessage(-500);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_myinvitecode);
        topBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.talriria_confirm_inviter);
        inviteCodeEdit = (EditText) findViewById(R.id.et_invite_code);
        errorMsgView = (TextView) findViewById(R.id.tv_err_msg);
        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
        fromFirstLogin = getIntent().getBooleanExtra(FROM_FIRST_LOGIN_EXTRA, false);
        setupTopBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen leaves the foreground, but only if some view
        // still holds focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        topBar.onServiceBound();
    }

    @Override
    public void onInviteResult(int mode, int errorCode) throws RemoteException {
        confirmButton.setEnabled(true);
        hideProgress();
        // Zero is success: the invite-code entrance flag is stored as 1, a ShareRewardToast is
        // created and the result is set. The usage event is reported after finish() is requested;
        // the code after finish() still runs.
        if (errorCode == 0) {
            DialBackPrefs.setShowInviteCodeEntrance(MyApplication.getContext(), 1);
            new ShareRewardToast(MyApplication.getContext(), 100, "您和邀请人的金币已存入星星直播账户中");
            setResult(RESULT_OK);
            finish();

            Property property = new Property();
            property.putString("code", String.valueOf(inviteCode));
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "FillInviteCode", null, property);
        } else {
            showErrorMessage(errorCode);
        }
    }

    @Override
    public void onInviteError(int resCode) throws RemoteException {
        confirmButton.setEnabled(true);
        showErrorMessage(resCode);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Always hides the progress first. -500 marks empty input from onClick, and codes 1 and 2 each
     * get their own text. Every other value, including -1 and any unknown server code, shows the
     * network-unavailable string.
     */
    private void showErrorMessage(int code) {
        hideProgress();
        errorMsgView.setVisibility(View.VISIBLE);
        if (code == -500) {
            errorMsgView.setText("请输入邀请码");
        } else if (code == 1) {
            errorMsgView.setText("无效的邀请码");
        } else if (code == 2) {
            errorMsgView.setText("自己的邀请码");
        } else {
            errorMsgView.setText(R.string.talriria_network_not_available);
        }
    }

    private void setupTopBar() {
        // After first login, the back button is hidden and the right text acts as a skip through
        // CloseClickListener. Otherwise the right item is hidden and its listener cleared.
        if (fromFirstLogin) {
            topBar.setRightVisibility(View.VISIBLE);
            topBar.setBackBtnVisibility(View.GONE);
            topBar.setRightText("跳过");
            topBar.setOnClickRightListener(new CloseClickListener(this));
        } else {
            topBar.setRightVisibility(View.GONE);
            topBar.setOnClickRightListener(null);
            topBar.setBackBtnVisibility(View.VISIBLE);
        }
    }
}
