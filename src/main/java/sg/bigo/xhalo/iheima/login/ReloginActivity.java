/*
 * Shows a re-login screen for the account already stored in the config service, where the user
 * only enters a password. onCreate wires the views and, when the SDK left a kick flag, shows a
 * matching alert once and clears the flag; onYYCreate and onResume fill in the stored name and
 * avatar. Tapping login hashes the password and passes it to ContactSyncOutlet.loginWithPassword.
 * One listener callback turns the result code into an alert, a device-check screen or a call to
 * handleUserBlack; the other forwards to the dial, share or main screen and finishes. A
 * global-layout listener, added in onResume and removed in onPause, pads and scrolls the
 * ScrollView so the login button stays above the soft keyboard.
 */
package sg.bigo.xhalo.iheima.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalolib.iheima.contacts.ContactGroup;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;

/**
 * re-login when service kick off
 */
public class ReloginActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = ReloginActivity.class.getSimpleName();

    /**
     * Found lazily in onResume from android.R.id.content; the keyboard listener does nothing while
     * it is null.
     */
    private ViewGroup mActivityRootView;
    private ScrollView mScrollView;
    /**
     * Spacer under the form that the keyboard listener resizes and shows so the ScrollView has
     * room to scroll the button into view.
     */
    private FrameLayout mPlaceHolder;
    private LinearLayout mBackgLayout;

    private boolean mIsShareContent = false; // is started by share contacts
    private boolean mIsDial = false; // is started by caller

    private TextView mTvChange, mTvName, mTvSignup, mTvForget;
    private Button mBtnLogin;
    private YYAvatar mHeadIcon;
    private EditText mEtPass;
    /**
     * Checked first by the keyboard listener; while true, layout changes are ignored.
     */
    private boolean mHidden;

    /**
     * Bound to the main looper so scroll calls run after the layout pass that the keyboard
     * listener has just requested.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_relogin);
        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mPlaceHolder = (FrameLayout) findViewById(R.id.container_place_holder);
        mBackgLayout = (LinearLayout) findViewById(R.id.background);
        // Touches on the background go to onTouch, which takes focus off the password field and
        // hides the keyboard.
        mBackgLayout.setOnTouchListener(this);

        mTvChange = (TextView) findViewById(R.id.tv_change);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTvChange.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mHeadIcon = (YYAvatar) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtPass = (EditText) findViewById(R.id.et_pw);
        
        mTvSignup = (TextView) findViewById(R.id.tv_signup);
        mTvForget = (TextView) findViewById(R.id.tv_forget);
        mTvSignup.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReloginActivity.this, FillPhoneNumberActivity.class);
                // Operation 1 here, against 2 in the SMS reset path of showChoice, tells
                // FillPhoneNumberActivity which flow to run.
                intent.putExtra("extra_operation", 1);
                startActivity(intent);
            }
        });
        mTvForget.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showChoice();
            }
        });
        
        // The kick flag is read only when present. Values other than 18, 28 and 30 keep the
        // default kickoff message, because resId is preset before the switch.
        if (SdkClient.hasKickFlag(this)) {
            int flag = SdkClient.readKickFlag(this);
            int resId = R.string.talriria_kickoff_msg;
            switch (flag) {
            case 18:
                resId = R.string.talriria_kickoff_msg;
                break;
            case 28:
                resId = R.string.talriria_need_relogin;
                break;
            case 30:
                resId = R.string.talriria_phone_unbind_msg;
                break;
            }
            showCommonAlert(0, resId, null);
            // Cleared right after the alert is shown, so a later onCreate does not show the same
            // message again.
            SdkClient.clearKickFlag(this);
        }
        closeOtherUI(this, ReloginActivity.class.getName());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // These two flags are read only later, by doLoginForward, to pick the screen opened after
        // a successful login.
        mIsShareContent = getIntent().getBooleanExtra("ExtraShareContent", false);
        mIsDial = getIntent().getBooleanExtra("ExtraDialFlag", false);
        try {
            showHeadIcon();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // showHeadIcon reads from the config service, which would throw if the service were not
        // bound. The check skips the refresh until onYYCreate can do it.
        if (YYGlobals.isBound()) {
            try {
                showHeadIcon();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        if (mActivityRootView == null) {
            mActivityRootView = (ViewGroup) this.findViewById(android.R.id.content);
        }
        if (mActivityRootView != null) {
            // Added on every resume and removed in onPause, so exactly one registration is active
            // while the screen is in the foreground.
            mActivityRootView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(mKeyBoardListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActivityRootView != null) {
            // removeOnGlobalLayoutListener only exists from API 16, so older devices use the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < 16) {
                mActivityRootView.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(mKeyBoardListener);
            } else {
                mActivityRootView.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(mKeyBoardListener);
            }
        }
    }

    private void showHeadIcon() throws YYServiceUnboundException {
        mTvName.setText(ConfigServiceWrapper.getStringB());
        mHeadIcon.setImageWithGender(ConfigServiceWrapper.getStringE(), ConfigServiceWrapper.getGender());
    }

    /**
     * An empty password only shows a toast. Otherwise the progress dialog is shown before the
     * config service is queried, so the caller in onClick hides it again if this throws.
     */
    private void doLogin() throws YYServiceUnboundException {
        String pass = mEtPass.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            ToastUtil.showToast(R.string.talriria_setting_pw_hint_pw, 1);
            return;
        }
        
        showProgress(R.string.talriria_logining);
        
        // Only the hash leaves this method. It is sent to the server and, for a device check,
        // handed to UnreliableDeviceActivity, so the plain text is never passed on.
        final String encPass = NetworkUtil.hashPassword(pass);
        ContactSyncOutlet.loginWithPassword(ConfigServiceWrapper.getAccountName(), encPass, new LoginResultListener() {
            @Override
            public void onSuccess(int res, final String phone, int imServerIpAddr, int loginsrvExpire) {
                hideProgress();
                Log.i(TAG, "login with error " + res);
                if (res == 421) {// 需要验证设备
                    if (!TextUtils.isEmpty(phone)) {
                        String finalPhone = phone;
                        // The phone is normalised to international form, e.g. "123" becomes
                        // "+123"; a value that already starts with "+" is kept as is.
                        if (!phone.startsWith("+")) {
                            finalPhone = "+" + phone;
                        }
                        Intent intent = new Intent(ReloginActivity.this, UnreliableDeviceActivity.class);
                        intent.putExtra("extra_phone", finalPhone);
                        intent.putExtra("extra_password", encPass);
                        startActivity(intent);
                        return;
                    } else {
                        Log.e(TAG, "login with need device verify, but phone is null ");
                        int msgId = R.string.talriria_friend_unbound_phone;
                        showCommonAlert(0, msgId, null);
                    }
                } else if (res == 23) {// 密码错误
                    int msgId = R.string.talriria_user_or_pwd_err;
                    showCommonAlert(0, msgId, null);
                } else if(res == 25){// 账号被冻结
                    handleUserBlack(res, imServerIpAddr, loginsrvExpire);
                }else {
                    showCommonAlert(0, CallStatusUtil.getErrorMessage(ReloginActivity.this, res), null);
                }
                HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginFail", null);
                // For code 13 with a working network, the failure is counted as a system failure
                // and a network-statistics broadcast is sent. The return then skips the
                // user-failure event. Without a network, code 13 falls through like any other
                // code.
                if (res == 13) {
                	if (NetworkUtil.isNetworkAvailable(ReloginActivity.this)) {
                		Property prop = new Property();
                		prop.putString("LoginFail", "ReloginActivity:loginWithPassword");
                		HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, prop);
                		Intent toNeti = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
        				toNeti.putExtra("EXTRA", "ReloginActivity:loginWithPassword");
        				ReloginActivity.this.sendBroadcast(toNeti);
						return;
					}
				}
                Property prop = new Property();
        		// The code is appended to the property, e.g. code 23 gives
        		// "ReloginActivity:loginWithPassword:23".
        		prop.putString("LoginFail", "ReloginActivity:loginWithPassword:" + res);
        		HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, prop);
            }

            @Override
            public void onFailure(String userName) {
            	Log.i(TAG, "relogin success");
            	
            	try {
					ConfigServiceWrapper.setLoginImsi(getApplicationContext(), 0L);
            	} catch (YYServiceUnboundException e) {
					e.printStackTrace();
				}
            	// Hiding the dialog, starting activities and finishing must happen on the UI
            	// thread, so that work is posted instead of done on the callback's thread.
            	runOnUiThread(new Runnable() {
        			@Override
        			public void run() {
        				hideProgress();
                    	// Masking with 0xFFFFFFFF reads the int status as unsigned, e.g. -1
                    	// becomes 4294967295 rather than a negative uid.
                    	StatConstants.uid = ConfigServiceWrapper.getStatus() & 0x00000000FFFFFFFFL;
        				doLoginForward();
        			}
        		});
        		
        		HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginSucess", null);
        		HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginSucessByDefault", null);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
        // Counted as soon as the request is issued, before either callback runs, so every attempt
        // that passes the empty check is counted.
        HiidoController.INSTANCE.reportTimesEvent(StatConstants.uid, "LoginTotal", null);
    }

    /**
     * Uses the mIsDial and mIsShareContent extras read in onYYCreate, with dial taking priority.
     * Each branch ends in finish, so this screen leaves the back stack even when a dial action is
     * neither VIEW nor DIAL and nothing new is started.
     */
    private void doLoginForward() {
        if (mIsDial) {
            // forward to dial action, then fire dial activity at last
            AppPreferences.setRunningStatus(ReloginActivity.this, 4);
            Intent i = getIntent();
            String action = i.getStringExtra("ExtraDialAction");
            String phone = i.getStringExtra("phone_number");

            if (Intent.ACTION_VIEW.equals(action)) {
                // For a VIEW action, the contact page is tried first; if the number has no known
                // contact, it falls back to the dial tab.
                if (!handleViewDetailAction(phone)) {
                    handleDialAction(phone);
                }
            } else if (Intent.ACTION_DIAL.equals(action)) {
                handleDialAction(phone);
            }
        } else {
            if (mIsShareContent) {
                AppPreferences.setRunningStatus(ReloginActivity.this, 4);
                Intent i = getIntent();
                // The incoming intent is reused with a new target, so all extras that came with
                // the share request reach ShareContactActivity unchanged.
                i.setClass(ReloginActivity.this, ShareContactActivity.class);
                startActivity(i);
            } else {
                FragmentTabs.startMainUiAfterLogin(ReloginActivity.this);
            }
        }

        finish();
    }

    private void handleDialAction(String phone) {
        // Opens the main tabs on the rooms tab with the phone number and a flag marking that it
        // came from login.
        Intent intent = new Intent(this, FragmentTabs.class);
        intent.putExtra("phone_number", phone);
        intent.putExtra("tab", "rooms");
        intent.putExtra("from_login", true);
        startActivity(intent);
    }

    private boolean handleViewDetailAction(String phone) {
        // The number is formatted before lookup so it matches how ContactManager stores contacts;
        // unknown numbers return false, which triggers the dial fallback.
        String formatPhone = PhoneNumUtil.formatPhoneNumber(this, phone);
        if (ContactManager.getInstance().isContact(formatPhone)) {
            // if is contact
            return showContactDetailPage(formatPhone);
        }
        return false;
    }
    private boolean showContactDetailPage(String phone) {

        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        // The friend uid is tried first and the general uid only when that gives 0; any non-zero
        // uid opens ContactActivity.
        int uid = ContactManager.getInstance().getFriendUid(phone);
        if (uid == 0) {
            uid = ContactManager.getInstance().getUid(phone);
        }
        if (uid != 0) {
            ContactNavigator.getContactRelation(uid);
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("extra_uid", uid);
            if(AppContext.getCurrentActivity() != null){
                intent.putExtra("EXTRA_PRE_PAGE", AppContext.getCurrentActivity().getClass().getSimpleName());
            }
            startActivity(intent);
            return true;
        } else {
            // Without a uid, a cached contact id is tried and then a direct query. Only a found id
            // opens the contact, with an empty display name when no group exists.
            long cid = ContactManager.getInstance().getContactId(phone);
            if (cid == -1 || cid == 0) {
                // -1 or 0 means not found
                cid = ContactManager.getInstance().queryContactId(phone);
            }
            if (cid != -1 && cid != 0) {
                String dispName = "";
                ContactGroup group = ContactManager.getInstance().getContactGroup(cid);
                if (group != null) {
                    dispName = group.getFirstDisplayName();
                }

                ContactNavigator.openContactByPhone(this, cid, phone, dispName);
                return true;
            }
        }
        return false;
    }

    private void showChoice(){
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own content when shown and would overwrite a layout set earlier.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();

        Window window = dlg.getWindow();
        // The photo-source layout is reused; its two rows are relabelled as the email and SMS
        // recovery options.
        window.setContentView(R.layout.talriria_layout_select_photo_source);
        final TextView a = (TextView) window.findViewById(R.id.tv_take_photo);
        a.setText(AppContext.getContext().getString(R.string.talriria_found_by_email));
        final TextView b = (TextView) window.findViewById(R.id.tv_select_from_album);
        b.setText(AppContext.getContext().getString(R.string.talriria_found_by_sms));
        
        dlg.setCanceledOnTouchOutside(true);
        
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( v == a){
                    Intent intent = new Intent(ReloginActivity.this, ResetPwByEmailActivity.class);
                    startActivity(intent);
                }else if( v == b){                    
                    // The SMS path stores the phone number and a country ISO code in the
                    // app_status preferences before opening FillPhoneNumberActivity with operation
                    // 2.
                    SharedPreferences.Editor editor = getSharedPreferences("app_status", MODE_PRIVATE).edit();
                    try {
                        // 1. set phone number
                        editor.putString("phoneno", ConfigServiceWrapper.getFormattedPhone());
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    
                    // 2. set country code
                    Pair<String, String> result = null;
                    try {
                        result = PhoneNumUtil.splitPhoneNumber(getApplicationContext(), ConfigServiceWrapper.getFormattedPhone());
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    String isoCode = null; 
                    // The part before the number is parsed as an integer calling code and turned
                    // into a region code. A non-numeric part, a parse error or an empty lookup
                    // falls back to the device locale's country.
                    if(null != result && !TextUtils.isEmpty(result.first)){
                        try{
                            isoCode = PhoneNumUtil.getRegionCode(Integer.valueOf(result.first));
                        }catch(NumberFormatException ne){
                            // do nothing 
                        }
                    }
                    if(TextUtils.isEmpty(isoCode)){
                        editor.putString("country_iso_code", LocaleUtil.getCountryCode(ReloginActivity.this));
                    }else{
                        editor.putString("country_iso_code", isoCode);
                    }
                    // commit writes synchronously, so the values are stored before the next
                    // activity starts and reads them.
                    editor.commit();
                    
                    Intent intent = new Intent(ReloginActivity.this, FillPhoneNumberActivity.class);
                    intent.putExtra("extra_operation", 2);
                    startActivity(intent);
                }
                // Reached for both rows, so the dialog closes after either choice.
                dlg.dismiss();
            }
        };

        a.setOnClickListener(listener);
        b.setOnClickListener(listener);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.tv_change:
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_login:
            try {
                doLogin();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // doLogin may already have shown the progress dialog before the service call
                // threw, so it is hidden here to keep the screen usable.
                hideProgress();
            }
            break;
        }

    }
    
    private ViewTreeObserver.OnGlobalLayoutListener mKeyBoardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Reused on every layout pass to receive the visible window area, so no new Rect is
        // allocated each time.
        private final Rect visibleFrame = new Rect();
        // Last known keyboard state. Only changes act, so repeated layout passes with the keyboard
        // state unchanged return early.
        private boolean keyboardShown = false;
        private int keyboardOffset;
        @Override
        public final void onGlobalLayout() {
            if (mActivityRootView == null) {
                return;
            }
            if (mHidden) {
                return;
            }
            // Calculate screen size
            mActivityRootView.getChildAt(0).getWindowVisibleDisplayFrame(visibleFrame);
            // Keyboard is assumed shown when the full root height exceeds the visible height by
            // more than 100 px, e.g. root 1920, visible 50 to 1000 gives 970, so shown.
            final int screenHeight = mActivityRootView.getRootView().getHeight();
            final int SOFT_KEYPAD_HEIGHT_LIMIT = 100;

            final boolean isKeyboardShown = screenHeight - (visibleFrame.bottom - visibleFrame.top) > SOFT_KEYPAD_HEIGHT_LIMIT;
            if (isKeyboardShown == keyboardShown) {
                return;
            }
            keyboardShown = isKeyboardShown;
            // On hide, the spacer is removed and the scroll goes back to the top once the new
            // layout has settled.
            if (!keyboardShown) {
                if (mPlaceHolder != null) {
                    mPlaceHolder.setVisibility(View.GONE);
                    mHandler.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            mScrollView.fullScroll(View.FOCUS_UP);                            
                        }
                    });
                }
                return;
            }
            Rect et = new Rect();
            mEtPass.getGlobalVisibleRect(et);
            
            Rect btn = new Rect();
            mBtnLogin.getGlobalVisibleRect(btn);
            int padding = 60;
            // 60 px of margin is kept below the button, so it is not flush with the keyboard edge.
            btn.bottom = btn.bottom + padding;
            
            Rect action = new Rect();
            mScrollView.getGlobalVisibleRect(action);
            
            keyboardOffset = 0;
            // The offset is how far the padded button bottom sits below the visible area, e.g.
            // button bottom 1100+60 against visible bottom 1000 gives 160. It drops to 0 when that
            // scroll would push the password field above the visible top plus 60, so the field
            // never leaves the screen.
            if (btn.bottom > visibleFrame.bottom) {
                keyboardOffset = btn.bottom  - visibleFrame.bottom;
                if (et.top - keyboardOffset < visibleFrame.top + padding) {
                    keyboardOffset = 0;
                }
            }
            if (mPlaceHolder != null && keyboardOffset > 0) {
                // The spacer height is how far the ScrollView reaches below the visible area plus
                // 60; a negative result means no overlap, and 100 px is used instead.
                int height = action.bottom - visibleFrame.bottom + padding;
                // ScrollView可能没有滚动的的必要
                if (height < 0) {
                    height = 100;
                }
                mPlaceHolder.getLayoutParams().height = height;
                // INVISIBLE rather than VISIBLE keeps the spacer blank but still taking space in
                // the layout.
                mPlaceHolder.setVisibility(View.INVISIBLE);
                mPlaceHolder.requestLayout();
                mHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Posted so the scroll runs after requestLayout has grown the content; an
                        // earlier scroll could be clamped by the old height.
                        mScrollView.scrollBy(0, keyboardOffset);
                    }
                });
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.background) {
            // The background must be focusable in touch mode to take focus away from the password
            // field before the keyboard is hidden.
            mBackgLayout.setFocusable(true);
            mBackgLayout.setFocusableInTouchMode(true);
            mBackgLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
        }
        // Returning false leaves the touch unconsumed, so other handlers of the background still
        // receive it.
        return false;
    }

}
