/*
 * Lets the user type an inviter's numeric code and claim a reward for it. Tapping OK parses the
 * code and passes it to BalanceOutlet.fillInviteCode with this activity as the listener. The reply
 * arrives in onInviteCodeResult or onInviteCodeError, which re-enable the button and then either
 * finish with RESULT_OK or show a message through showError. From the tap until a reply or a local
 * failure, the button stays disabled and progress is shown, so every exit path must restore both.
 * When the activity is opened with the from_first_login extra, the top bar offers a skip action in
 * place of its usual right widget.
 */
package com.yy.iheima.settings.dialbackfee;

import android.app.Activity;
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
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.stat.HiidoConstants;
import com.yy.iheima.prefs.PrefsStore;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import com.yy.sdk.dialback.ItemClickListener;
import com.yy.sdk.outlet.BalanceOutlet;

import sg.bigo.talriria.R;

/**
 * 填写邀请码领取奖励
 */
public class MyInviteCodeActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    private final String tag = MyInviteCodeActivity.class.getSimpleName();
    private MutilWidgetRightTextTopbar topbar;
    private EditText inviteCodeView;
    private View okButton;
    private TextView errorMsgView;
    // 输入的 邀请码
    private int inviteCode;
    /**
     * Set in onCreate from the from_first_login intent extra (false when the extra is absent) and
     * read only by applyTopbarMode.
     */
    private boolean fromFirstLogin;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // The text is trimmed first, so a code of only spaces counts as empty and goes to
                // showError(-500).
                String code = inviteCodeView.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    try {
                        // Progress and the disabled button are set before parsing, so both catch
                        // branches below must undo them. On the normal path the result callbacks
                        // undo them instead.
                        showProgress(R.string.get_reward_wait);
                        okButton.setEnabled(false);
                        // Non-digit text or a number past the long range throws
                        // NumberFormatException. A value that fits a long but not an int is
                        // narrowed to its low 32 bits, so 4294967297 becomes 1, and that narrowed
                        // value is what gets reported on success.
                        inviteCode = (int) Long.parseLong(code);
                        BalanceOutlet.fillInviteCode(inviteCode, (byte) 1, this);
                    } catch (YYServiceUnboundException e) {
                        hideProgress();
                        okButton.setEnabled(true);
                        errorMsgView.setVisibility(View.VISIBLE);
                        errorMsgView.setText(com.yy.iheima.R.string.network_not_available);
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        // This failure uses a toast rather than errorMsgView; a duration of 1
                        // equals Toast.LENGTH_LONG.
                        Toast.makeText(this, "输入的邀请码长度超出范围", 1).show();
                        hideProgress();
                        okButton.setEnabled(true);
                        e.printStackTrace();
                    }
                } else {
                    // -500 is a local sentinel that showError maps to the "enter a code" text; it
                    // does not come from the server.
                    showError(-500);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myinvitecode);
        topbar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.confirm_inviter);

        inviteCodeView = (EditText) findViewById(R.id.et_invite_code);
        errorMsgView = (TextView) findViewById(R.id.tv_err_msg);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // This must run after topbar is found and before applyTopbarMode, which reads it.
        fromFirstLogin = getIntent().getBooleanExtra("from_first_login", false);
        applyTopbarMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        // The window token comes from the focused view, so the keyboard is hidden only when both
        // the manager and a focused view exist.
        if (im != null && view != null) {
            im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void refreshView() {
        super.refreshView();
        topbar.refresh();
    }

    @Override
    public void onInviteCodeResult(int reqId, final int res) throws RemoteException {
        okButton.setEnabled(true);
        hideProgress();
        // Zero means success; any other code goes to showError.
        if (res == 0) {
            // 存入本地
            PrefsStore.setInviteCodeState(MyApplication.getAppContext(), 1);
            // 提示
            new StatusNotice(MyApplication.getAppContext(), 100, "您和邀请人的金币已存入小帆账户中");
            // finish only schedules the close, so the statistics report below still runs with the
            // submitted code.
            setResult(Activity.RESULT_OK);
            finish();
            Property pro = new Property();
            pro.putString("code", String.valueOf(inviteCode));

            HiidoSDK.instance().reportTimesEvent(HiidoConstants.HIIDO_APP_KEY, "FillInviteCode", null, pro);
        } else {
            showError(res);
        }
    }

    @Override
    public void onInviteCodeError(final int res) throws RemoteException {
        // Progress is not hidden here directly; showError does that.
        okButton.setEnabled(true);
        showError(res);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Hides progress and shows one error line: -500 for empty input from onClick, 1 and 2 for
     * server replies, and any other code, such as -1, for the network message.
     */
    private void showError(final int res) {
        hideProgress();
        errorMsgView.setVisibility(View.VISIBLE);
        if (res == -500) {
            // invite code empty
            errorMsgView.setText("请输入邀请码");
        } else if (res == 1) {
            // invalid invitation code
            errorMsgView.setText("无效的邀请码");
        } else if (res == 2) {
            // can't use myown code
            errorMsgView.setText("自己的邀请码");
        } else {
            // networkerror
            errorMsgView.setText(com.yy.iheima.R.string.network_not_available);
        }
    }

    /**
     * When fromFirstLogin is set, the right text becomes a skip action handled by
     * SkipClickListener and the right widget is hidden. Otherwise the text is hidden, its listener
     * is cleared and the widget is shown.
     */
    private void applyTopbarMode() {
        if (fromFirstLogin) {
            topbar.setRightTextVisibility(View.VISIBLE);
            topbar.setRightWidgetVisibility(View.GONE);
            topbar.setRightText("跳过");
            topbar.setRightTextClickListener(new SkipClickListener(this));
        } else {
            topbar.setRightTextVisibility(View.GONE);
            topbar.setRightTextClickListener((View.OnClickListener) null);
            topbar.setRightWidgetVisibility(View.VISIBLE);
        }
    }

}
