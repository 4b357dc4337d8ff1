/*
 * Drives the login screen where a user enters an ID or phone number and a password, and offers
 * shortcuts to several third-party login flows. Sign-up, password reset, password login and three
 * of the shortcuts first require the privacy-agreement checkbox. When it is unchecked, a
 * PrivacyAgreementDialog is shown, and a result of 1 ticks the box and continues the same action.
 * On every resume, while the service is bound, showHeadIcon prefills the last stored account, name
 * and avatar. The ID field's watcher then uses mIsOldAccout and mOldAccount to clear that avatar
 * and name once the user types a different ID. Each button also reports events to both stat
 * reporters, with the "action" parameter telling the buttons apart.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.common.permission.PermissionResult;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.login.DialogShowRunnable;
import sg.bigo.talriria.iheima.login.HideKeyboardOnTouch;
import sg.bigo.xhalo.iheima.login.agreement.AgreementSpanHelper;
import sg.bigo.xhalo.iheima.login.agreement.LoginAgreementCallbacks;
import sg.bigo.xhalo.iheima.login.agreement.PrivacyAgreementDialog;
import sg.bigo.xhalo.iheima.privacy.PrivacyUtils;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugToolsActivity;
import sg.bigo.xhalo.iheima.settings.debugtools.DebugToolsView;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.xhalolib.iheima.image.HelloImageView;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.talriria.iheima.login.FillPhoneNumberSecondActivity;
import sg.bigo.talriria.iheima.login.WeiHuiLoginActivity;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener, DebugToolsView {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Set to this in onCreate; the agreement-link click listeners use it as the context for
     * launching WebPageActivity.
     */
    Activity activity;
    private CheckBox mAgreePrivacyBox;
    private TextView mBtnLogin;
    private CountryInfo mCurrentCountry;
    private EditText mEtId;
    private EditText mEtPw;
    private YYAvatar mHeadIcon;
    RelativeLayout mRLQQLogin;
    RelativeLayout mRLWeihuiLogin;
    private TextView mTvCode;
    private TextView mTvCountry;
    private TextView mTvForget;
    private TextView mTvName;
    private TextView mTvSignup;
    /**
     * Text that showHeadIcon put into the ID field; the watcher compares edits against it. Starts
     * empty, so the watcher does nothing before the first prefill.
     */
    private String mOldAccount = "";
    /**
     * True only while the ID field still shows the prefilled stored account; the watcher clears it
     * on the first differing edit, and only showHeadIcon sets it again.
     */
    private boolean mIsOldAccout = false;
    HelloImageView qqLogin;
    private TextView userAgreementTextView;
    ImageButton weihuiLogin;
    ImageButton yyLogin;

    public void onCreate(Bundle icicle) {
        Log.i(TAG, "onCreate");
        super.onCreate(icicle);
        setContentView(R.layout.talriria_activity_login_by_uid_or_phone);
        // Touching the background hides the keyboard.
        findViewById(R.id.background).setOnTouchListener(new HideKeyboardOnTouch(this));
        mTvCode = (TextView) findViewById(R.id.tv_country_code);
        mTvCountry = (TextView) findViewById(R.id.tv_country_name);
        mEtId = (EditText) findViewById(R.id.et_id);
        mEtId.addTextChangedListener(new TextWatcher() {
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public final void afterTextChanged(Editable s) {
                // The flag is tested first, so after one reset later edits skip the check even if
                // the text returns to the old value. Example: prefilled "13800000000", the user
                // deletes the last digit, the text differs, and the avatar falls back to the alt
                // circle with an empty name.
                if (LoginActivity.this.mIsOldAccout && !TextUtils.isEmpty(LoginActivity.this.mOldAccount) && !LoginActivity.this.mOldAccount.equals(s.toString())) {
                    LoginActivity.this.mIsOldAccout = false;
                    LoginActivity.this.mHeadIcon.setUseAltCircle(true);
                    LoginActivity.this.mHeadIcon.setImageURI((Uri) null);
                    LoginActivity.this.mTvName.setText("");
                }
            }
        });
        mEtPw = (EditText) findViewById(R.id.et_passwd);
        mBtnLogin = (TextView) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mHeadIcon = (YYAvatar) findViewById(R.id.iv_avatar);
        mHeadIcon.setUseAltCircle(true);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvForget.setOnClickListener(this);
        mTvSignup = (TextView) findViewById(R.id.tv_signup);
        mTvSignup.setOnClickListener(this);
        this.qqLogin = (HelloImageView) findViewById(R.id.ib_login_by_qq_account);
        this.qqLogin.setOnClickListener(this);
        this.activity = this;
        this.mRLQQLogin = (RelativeLayout) findViewById(R.id.rl_qq_login);
        this.mRLQQLogin.setOnClickListener(this);
        this.userAgreementTextView = (TextView) findViewById(R.id.tv_user_agreement);
        this.mAgreePrivacyBox = (CheckBox) findViewById(R.id.checkbox_agree_privacy);
        this.weihuiLogin = (ImageButton) findViewById(R.id.ib_login_by_weihui_accout);
        this.weihuiLogin.setOnClickListener(this);
        this.mRLWeihuiLogin = (RelativeLayout) findViewById(R.id.rl_weihui_login);
        this.mRLWeihuiLogin.setOnClickListener(this);
        this.yyLogin = (ImageButton) findViewById(R.id.ib_login_by_yy_acount);
        this.yyLogin.setOnClickListener(this);
        findViewById(R.id.ib_login_by_wechat_account).setOnClickListener(this);
        ((TextView) findViewById(R.id.debug_view)).setVisibility(DebugFlags.IS_RELEASE ? View.INVISIBLE : View.INVISIBLE);
        findViewById(R.id.ll_accompany).setVisibility(View.VISIBLE);
        // The flag is read, an alert is chosen by its code, and then it is cleared so the alert
        // appears only once. Code 18 and any unlisted code share the kickoff message; 28 and 30
        // have their own strings.
        if (SdkClient.hasKickFlag(this)) {
            switch (SdkClient.readKickFlag(this)) {
                case 18:
                    showCommonAlert(0, R.string.talriria_kickoff_msg, null);
                    break;
                case 28:
                    showCommonAlert(0, R.string.talriria_need_relogin, null);
                    break;
                case 30:
                    showCommonAlert(0, R.string.talriria_phone_unbind_msg, null);
                    break;
                default:
                    showCommonAlert(0, R.string.talriria_kickoff_msg, null);
                    break;
            }
            SdkClient.clearKickFlag(this);
        }
        // Closes other UI, passing this class's name, so this screen is left on its own after
        // entry.
        BaseActivity.closeOtherUI(this, LoginActivity.class.getName());
        HiidoController hiidoController = HiidoController.INSTANCE;
        HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "EnterLoginPage");
        initUserAgreeText();
        // A result of 1 means the user accepted: the box is ticked and permissions are requested.
        // Any other result leaves the box unchecked, so later actions show the dialog again.
        PrivacyUtils.checkPrivacy2(this, new LoginAgreementCallbacks.AgreementResultListener() {
            public final void onResult(int result) {
                if (result == 1) {
                    LoginActivity.this.mAgreePrivacyBox.setChecked(true);
                    LoginActivity.this.requestLoginPermission();
                }
            }
        });
        Map<String, String> statParams = new HashMap();
        statParams.put("action", "1");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", statParams);
    }

    private void requestLoginPermission() {
        // requestEach emits one PermissionResult per permission in the set; only a refused
        // READ_PHONE_STATE leads to the explanation dialog, and other refusals are ignored here.
        new PermissionRequest(this).requestEach(PermissionUtil.phoneStoragePerms).subscribe(new Action1() {
            public final void call(Object obj) {
                PermissionResult result = (PermissionResult) obj;
                if (!result.granted && "android.permission.READ_PHONE_STATE".equals(result.name)) {
                    LoginActivity.this.showPermissionPhoneExplainDialog();
                }
            }
        });
    }

    private void initUserAgreeText() {
        // Builds the agreement line as a fixed prefix, the clickable privacy-agreement name, a
        // joining word, and the clickable user-agreement name. Each link opens WebPageActivity
        // with its own page URL and title, and passes false for extra_web_title.
        String agreeName = AppContext.getContext().getString(R.string.word_login_privacy_agreement);
        String userName = AppContext.getContext().getString(R.string.word_login_user_agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已阅读并同意");
        builder.append(AgreementSpanHelper.makeClickable(new SpannableString(agreeName), new AgreementSpanHelper.AgreementClickListener() {
            public final void onClick() {
                Intent intent = new Intent(LoginActivity.this.activity, WebPageActivity.class);
                intent.putExtra("extra_web_title", false);
                intent.putExtra("tutorial_url", "https://www.agreement-host.example/apps/agreement/policy.html");
                intent.putExtra("tutorial_title", AppContext.getContext().getString(R.string.privacy_agreement_webpage_title));
                LoginActivity.this.activity.startActivity(intent);
            }
        }, Color.parseColor("#83DAFF"), false));
        builder.append("与");
        builder.append(AgreementSpanHelper.makeClickable(new SpannableString(userName), new AgreementSpanHelper.AgreementClickListener() {
            public final void onClick() {
                Intent intent = new Intent(LoginActivity.this.activity, WebPageActivity.class);
                intent.putExtra("extra_web_title", false);
                intent.putExtra("tutorial_url", "https://www.agreement-host.example/apps/agreement/protocol.html");
                intent.putExtra("tutorial_title", AppContext.getContext().getString(R.string.user_agreement_webpage_title));
                LoginActivity.this.activity.startActivity(intent);
            }
        }, Color.parseColor("#83DAFF"), false));
        this.userAgreementTextView.setText(builder);
        // A highlight color of 0 is fully transparent, so tapping a link leaves no colored
        // background behind.
        this.userAgreementTextView.setHighlightColor(0);
        // ClickableSpans only receive taps with LinkMovementMethod installed; the instanceof test
        // keeps an existing one in place rather than setting it again.
        if (!(this.userAgreementTextView.getMovementMethod() instanceof LinkMovementMethod)) {
            this.userAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Creates a dialog with DlgOnlyStyle and hands it to DialogShowRunnable, posted on mUIHandler
     * after a 200 ms delay; onResume calls this every time the screen returns.
     */
    private void fixPasswordEditTextCantGetSoftInput() {
        final Dialog dialog = new Dialog(this, R.style.DlgOnlyStyle);
        this.mUIHandler.postDelayed(new DialogShowRunnable(this, dialog), 200);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        fixPasswordEditTextCantGetSoftInput();
        // showHeadIcon reads ConfigServiceWrapper, which can throw YYServiceUnboundException, so
        // it runs only when bound; a thrown exception is just printed and the fields keep their
        // current text.
        if (YYGlobals.isBound()) {
            try {
                showHeadIcon();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
    }

    public void onClick(View v) {
        int id = v.getId();
        final Intent intent;
        Map<String, String> statParams;
        // Password login: hides the keyboard for the focused view, reports action "2", then lets
        // doLogin validate the fields and check the agreement.
        if (id == R.id.btn_login) {
            hideKeyboard(getCurrentFocus());
            statParams = new HashMap();
            statParams.put("action", "2");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", statParams);
            doLogin();
        } else if (id == R.id.tv_signup) {
            // The intent is built before the agreement check so the dialog listener can start the
            // same sign-up screen (extra_operation 1) once the user accepts.
            intent = new Intent(this, FillPhoneNumberSecondActivity.class);
            intent.putExtra("extra_operation", 1);
            if (this.mAgreePrivacyBox.isChecked()) {
                startActivity(intent);
                HiidoController hiidoController = HiidoController.INSTANCE;
                HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "yy_register_Start");
                return;
            }
            // Both paths report the same sign-up event, but the dialog path reports it only after
            // acceptance.
            PrivacyAgreementDialog.create(this, new LoginAgreementCallbacks.AgreementResultListener() {
                public final void onResult(int result) {
                    if (result == 1) {
                        LoginActivity.this.mAgreePrivacyBox.setChecked(true);
                        LoginActivity.this.startActivity(intent);
                        HiidoController hiidoController = HiidoController.INSTANCE;
                        HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "yy_register_Start");
                    }
                }
            }).show();
        } else if (id == R.id.rl_select_country) {
            // the country screen answers the chosen country to onActivityResult (request 1)
            startActivityForResult(new Intent(this, CountrySelectionActivity.class)
                    .putExtra(CountrySelectionActivity.EXTRA_FROM, CountrySelectionActivity.FROM_LOGIN_BY_ALL), 1);
        } else if (id == R.id.tv_forget) {
            // Reset password opens at once when agreed; otherwise it opens only after the dialog
            // returns 1.
            if (this.mAgreePrivacyBox.isChecked()) {
                GoToForgetPasswordActivity();
            } else {
                PrivacyAgreementDialog.create(this, new LoginAgreementCallbacks.AgreementResultListener() {
                    public final void onResult(int result) {
                        if (result == 1) {
                            LoginActivity.this.mAgreePrivacyBox.setChecked(true);
                            LoginActivity.this.GoToForgetPasswordActivity();
                        }
                    }
                }).show();
            }
        } else if (id == R.id.ib_login_by_weihui_accout || id == R.id.rl_weihui_login) {
            // This entry starts its activity and reports at once, without looking at the agreement
            // checkbox.
            startActivity(new Intent(this, WeiHuiLoginActivity.class));
            HiidoController hiidoController2 = HiidoController.INSTANCE;
            HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "yy_register_StartWithWeihui");
        } else if (id == R.id.ib_login_by_qq_account || id == R.id.rl_qq_login) {
            // The stat event is sent before the agreement check, and the hiido event below also
            // runs whether or not the dialog is accepted.
            statParams = new HashMap();
            statParams.put("action", "3");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", statParams);
            if (this.mAgreePrivacyBox.isChecked()) {
                startQQLogin();
            } else {
                PrivacyAgreementDialog.create(this, new LoginAgreementCallbacks.AgreementResultListener() {
                    public final void onResult(int result) {
                        if (result == 1) {
                            LoginActivity.this.mAgreePrivacyBox.setChecked(true);
                            LoginActivity.this.startQQLogin();
                        }
                    }
                }).show();
            }
            HiidoController hiidoController3 = HiidoController.INSTANCE;
            HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "yy_register_StartWithQQ");
        } else if (id == R.id.ib_login_by_yy_acount) {
            // Starts its login flow right away and reports action "5"; the agreement checkbox is
            // not consulted in this branch.
            statParams = new HashMap();
            statParams.put("action", "5");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", statParams);
            startYYLogin();
            HiidoController hiidoController4 = HiidoController.INSTANCE;
            HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "yy_register_StartWithYY");
        } else if (id == R.id.ib_login_by_wechat_account) {
            // Reports action "4" first; the login itself starts only with the box ticked or after
            // the dialog returns 1. The hiido event below runs either way.
            statParams = new HashMap();
            statParams.put("action", "4");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", statParams);
            if (this.mAgreePrivacyBox.isChecked()) {
                startWechatLogin();
            } else {
                PrivacyAgreementDialog.create(this, new LoginAgreementCallbacks.AgreementResultListener() {
                    public final void onResult(int result) {
                        if (result == 1) {
                            LoginActivity.this.mAgreePrivacyBox.setChecked(true);
                            LoginActivity.this.startWechatLogin();
                        }
                    }
                }).show();
            }
            HiidoController hiidoController5 = HiidoController.INSTANCE;
            HiidoController.reportEvent(StatConstants.LOGIN_EVENT, "yy_register_StartWithWechat");
        } else if (id == R.id.debug_view && !DebugFlags.IS_RELEASE) {
            startActivity(new Intent(this, DebugToolsActivity.class));
        }
    }

    private void showHeadIcon() throws YYServiceUnboundException {
        // A stored third-party account, as judged by isThirdPartyAccount, only clears
        // mIsOldAccout. Otherwise, with a null or regular account name, the prefill happens only
        // when getStringB is non-null. Without it, the method returns and leaves the fields and
        // flag untouched.
        if (ConfigServiceWrapper.getAccountName() == null || !isThirdPartyAccount(ConfigServiceWrapper.getAccountName())) {
            if (ConfigServiceWrapper.getStringB() != null) {
                this.mIsOldAccout = true;
                this.mTvName.setText(ConfigServiceWrapper.getStringB());
                this.mHeadIcon.setUseAltCircle(false);
                this.mHeadIcon.setAvatarImage(ConfigServiceWrapper.getStringE(), ConfigServiceWrapper.getHeadIconUrlBig());
                if (ConfigServiceWrapper.getAccountName() != null) {
                    // Strips the first "86" from the stored name, e.g. "8613800000000" becomes
                    // "13800000000"; names without that prefix are shown unchanged.
                    if (ConfigServiceWrapper.getAccountName().startsWith("86")) {
                        this.mEtId.setText(ConfigServiceWrapper.getAccountName().replaceFirst("86", ""));
                    } else {
                        this.mEtId.setText(ConfigServiceWrapper.getAccountName());
                    }
                }
                // Read after setText, so the watcher fires during setText while mOldAccount still
                // holds the previous value. It is empty on the first prefill, and the same account
                // gives equal text, so neither case resets the avatar.
                this.mOldAccount = this.mEtId.getText().toString();
                return;
            }
            return;
        }
        this.mIsOldAccout = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns a country ISO code. An unknown code gives null, and the shown
        // prefix and name are left unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                this.mCurrentCountry = CountryUtils.findCountryByCode(this, data.getStringExtra("extra_country_iso"));
                if (this.mCurrentCountry != null) {
                    this.mTvCode.setText("+" + this.mCurrentCountry.phoneCode);
                    this.mTvCountry.setText(this.mCurrentCountry.name);
                }
            }
        }
    }

    /**
     * Trims the ID, prefixes "+86", and formats it with PhoneNumUtil.formatE164. An empty or
     * invalid result shows a toast with the typed number and returns false. Example: " 13800000000
     * " is trimmed and checked as "+8613800000000".
     */
    private boolean isLoginInByPhone() {
        String mobile = mEtId.getText().toString().trim();
        String e164 = PhoneNumUtil.formatE164(getApplicationContext(), "+86" + mobile);
        if (TextUtils.isEmpty(e164) || !PhoneNumUtil.isValidNumber(e164)) {
            ToastUtil.show(StringFormatter.format(R.string.talriria_invalid_phone_no, mobile), 0);
            return false;
        }
        e164.substring(1);
        return true;
    }

    /**
     * No trim happens here, so an ID made only of spaces counts as non-empty and passes on to the
     * password check.
     */
    private boolean isUserNameEmpty() {
        if (TextUtils.isEmpty(mEtId.getText().toString())) {
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: an empty ID gives a toast, an empty password gives another, and only
     * then is the agreement considered. Account and password are captured as finals, so the dialog
     * path sends the values read at tap time, even if the fields change while the dialog is open.
     */
    private void doLogin() {
        if (isUserNameEmpty()) {
            ToastUtil.show(R.string.talriria_input_nicemeet_id_or_phone, 0);
            return;
        }
        final String account = mEtId.getText().toString();
        final String passwd = mEtPw.getText().toString();
        if (TextUtils.isEmpty(passwd)) {
            ToastUtil.show(R.string.talriria_setting_pw_hint_pw, 0);
        } else if (this.mAgreePrivacyBox.isChecked()) {
            // Passes 0 as the first argument of the inherited three-argument doLogin, along with
            // the raw, untrimmed account text.
            doLogin(0, account, passwd);
        } else {
            PrivacyAgreementDialog.create(this, new LoginAgreementCallbacks.AgreementResultListener() {
                public final void onResult(int result) {
                    if (result == 1) {
                        LoginActivity.this.mAgreePrivacyBox.setChecked(true);
                        LoginActivity.this.doLogin(0, account, passwd);
                    }
                }
            }).show();
        }
    }

    /**
     * Reports action "22", then opens ResetPasswordActivity. It is reached only once the agreement
     * box is ticked.
     */
    private void GoToForgetPasswordActivity() {
        Map<String, String> statParams = new HashMap();
        statParams.put("action", "22");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", statParams);
        startActivity(new Intent(this, ResetPasswordActivity.class));
    }

    /**
     * Fulfils the DebugToolsView interface; this screen takes no action when debug tools mode is
     * requested.
     */
    public void openDebugToolsMode() {
    }
}
