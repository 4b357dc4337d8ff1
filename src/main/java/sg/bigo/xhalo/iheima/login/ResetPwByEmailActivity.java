/*
 * Lets a user ask for a password reset by email address. The email field drives the OK button's
 * enabled state. A click validates the address and calls EmailApi.resetPasswordByEmail while a
 * progress indicator shows. The asynchronous status code then chooses between a confirmation
 * dialog that closes the screen and one of two failure toasts. Touching the background moves focus
 * off the field and hides the keyboard, and a link in the text opens FillPhoneNumberActivity and
 * closes this screen.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.EmailApi;
import sg.bigo.xhalo.iheima.util.EmailValidator;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.talriria.iheima.widget.ClickableLinkSpan;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;

public class ResetPwByEmailActivity extends BaseActivity {

    private DefaultRightTopBar mTopbar;

    private LinearLayout mBackgLayout;
    private InputMethodManager imm;

    private ClearableEditText mEtEmail;
    private Button mBtnOk;

    private TextView mTvLoginByPinCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_reset_password_by_email);

        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_reset_pw_by_email_title);
        mBackgLayout = (LinearLayout) findViewById(R.id.background);
        mBackgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int id = v.getId();
                if (id == R.id.background) {
                    // The layout has to become focusable in touch mode before requestFocus can
                    // pull focus away from the email field; the view that then holds focus is
                    // passed to hideKeyboard.
                    mBackgLayout.setFocusable(true);
                    mBackgLayout.setFocusableInTouchMode(true);
                    mBackgLayout.requestFocus();
                    final View view = getCurrentFocus();
                    hideKeyboard(view);
                }
                // Returning false leaves the touch unconsumed, so other handling of the event
                // still runs.
                return false;
            }

        });

        mEtEmail = (ClearableEditText) findViewById(R.id.et_email);
        mEtEmail.requestFocus();
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input made only of spaces keeps the OK button disabled;
                // the click handler below checks the untrimmed text instead.
                String strPhone = s.toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    mBtnOk.setEnabled(false);
                } else {
                    mBtnOk.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnOk = (Button) findViewById(R.id.btn_ok);
        // The watcher reacts only to later edits, so the starting state is set here from whatever
        // the field already holds.
        mBtnOk.setEnabled(!TextUtils.isEmpty(mEtEmail.getText().toString()));
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String email = mEtEmail.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    return;
                }

                // A non-empty but malformed address gets a short toast, and no request is sent.
                if (!EmailValidator.isEmailAddress(email)) {
                    ToastUtil.show(R.string.talriria_invalid_email_address, Toast.LENGTH_SHORT);
                    return;
                }

                showProgress(R.string.talriria_reset_pw_by_email_progress);
                boolean result = EmailApi.resetPasswordByEmail(email, new EmailApi.ResponseCallback() {
                    @Override
                    public void onResult(int statusCode, String response) {
                        hideProgress();
                        // Status 200 shows a dialog with the address filled into the message, and
                        // its button closes the screen. Status 204 gets its own toast with the
                        // address. Any other code gets the generic failure toast and is logged
                        // with the response body.
                        if (statusCode == 200) {
                            showCommonAlert(0, StringFormatter.format(R.string.talriria_reset_pw_by_email_message_sent, email), R.string.talriria_ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        } else if (statusCode == 204) {
                            ToastUtil.show(StringFormatter.format(R.string.talriria_reset_pw_by_email_message_failed_unbound, email), Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(R.string.talriria_reset_pw_by_email_message_failed, Toast.LENGTH_LONG);
                            Log.e("BindEmailActivity", getString(R.string.talriria_reset_pw_by_email_failed) + response + ", statusCode:" + statusCode);
                        }
                    }
                });

                // A false return is handled as a failed request: the progress shown above is
                // hidden here and the generic failure toast appears.
                if (!result) {
                    hideProgress();
                    ToastUtil.show(R.string.talriria_reset_pw_by_email_message_failed, Toast.LENGTH_LONG);
                }
            }
        });

        mTvLoginByPinCode = (TextView) findViewById(R.id.tv_found_by_sms);
        final String str = getString(R.string.talriria_found_by_sms);
        ClickableLinkSpan.linkify(mTvLoginByPinCode, str, new ClickableLinkSpan.LinkClickListener() {
            @Override
            public void onLinkClick() {
                Intent intent = new Intent(ResetPwByEmailActivity.this, FillPhoneNumberActivity.class);
                // The operation value 2 is passed as is to FillPhoneNumberActivity; this screen
                // finishes, so going back does not return to it.
                intent.putExtra("extra_operation", 2);
                startActivity(intent);
                finish();
            }
        });

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
