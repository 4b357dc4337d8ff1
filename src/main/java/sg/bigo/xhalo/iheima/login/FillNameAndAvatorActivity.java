package sg.bigo.xhalo.iheima.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.talriria.iheima.hiido.HiidoReporter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalo.iheima.util.PhotoPickUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ComeFromNavigator;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * Serves as the click listener for the Next button and the avatar area, and as the touch listener
 * for the background layout.
 */
public class FillNameAndAvatorActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "FillNameAndAvatorActivity";
    public static final String EXTRA_PASSWORD = "extra_password";
    public static final String EXTRA_PASSWORD_SALT = "extra_password_salt";
    public static final String EXTRA_CODE = "extra_code";
    public static final String EXTRA_OPERATION = "extra_operation";
    public static final String EXTRA_COUNTRYCODE = "extra_country_code";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_FORCEREGISTER = "extra_forceregister";
    public static final String EXTRA_TEMPCOOKIE = "extra_tempcookie";

    private DefaultRightTopBar mTopbar;
    private RelativeLayout mBackgLayout;
    private YYAvatar mHiHeadIcon;
    private Button mBtnNext;
    private EditText mEtNicknam;
    private View mUnloadAvatar;
    private String mHeadIconUrl;
    private File mTempPhotoFile;

    /**
     * Milliseconds without upload activity before the upload counts as failed with code 13. The
     * window restarts on each partial progress callback, so it bounds stalls, not the total upload
     * time.
     */
    private static final int TIMEOUT = 10000;
    private boolean mSetBitmap = false;
    private boolean mIsSelectPhotoForDialog = false;
    /**
     * Keyed by local clipped-image path, so a path that already uploaded is not sent again when
     * Next is pressed a second time. A missing key and false are treated the same.
     */
    private Map<String, Boolean> mHasUploadAvator = new HashMap<String, Boolean>();
    /**
     * Full-size avatar URL, taken from the first element of the upload response pair, while
     * mHeadIconUrl takes the second. Both stay null until an upload succeeds, so a sign-up without
     * an avatar sends null for them.
     */
    private String bigUrl = null;
    private String mAvatorPath = null;

    private UserRegisterInfo mRegisterInfo = new UserRegisterInfo();

    private String mPhoneWithCountry;
    private String mPassword;
    private String mPasswordSalt;
    private int mForceRegister;
    private String mPinCode;
    private String mCountryCode;
    private String mNickName;
    private boolean mHasInputName = false;
    private String formattedPhone = "";
    private byte[] mTempcookie;
    
    /**
     * Decremented at the start of every uploadHeadIcon call and never reset. Starting at 2, the
     * first call leaves 1, failure retries to 0, failure retries to -1, and the next failure stops
     * retrying and shows the dialog. That gives three automatic attempts.
     */
    private int retryTimes = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_fill_name_avator);
        mTopbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);

        mBackgLayout = (RelativeLayout) findViewById(R.id.background);
        mBackgLayout.setOnTouchListener(this);
        
        mBtnNext = (Button) findViewById(R.id.btn_login);
        mBtnNext.setVisibility(View.VISIBLE);
        mBtnNext.setOnClickListener(this);
        // Stays disabled until the nickname field holds a non-blank value; updateEnableNextBtn
        // toggles it from the text watcher.
        mBtnNext.setEnabled(false);
        
        mPhoneWithCountry = getIntent().getStringExtra(EXTRA_PHONE);
        mPassword = getIntent().getStringExtra(EXTRA_PASSWORD);
        mPasswordSalt = getIntent().getStringExtra(EXTRA_PASSWORD_SALT);
        mPinCode = getIntent().getStringExtra(EXTRA_CODE);
        mCountryCode = getIntent().getStringExtra(EXTRA_COUNTRYCODE);
        // When the extra is absent this defaults to 1, which later becomes a true force flag in
        // the register call.
        mForceRegister = getIntent().getIntExtra(EXTRA_FORCEREGISTER, 1);
        // Copied into mRegisterInfo.tempCookie by setRegisterInfo. uploadHeadIcon does nothing
        // useful until that copy exists.
        mTempcookie = getIntent().getByteArrayExtra(EXTRA_TEMPCOOKIE);

        onCreateForUserInfo();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the empty background moves focus onto the layout and closes the keyboard.
        // Returning false leaves the touch unconsumed, so other handling still runs.
        if (v.getId() == R.id.background) {
            mBackgLayout.setFocusable(true);
            mBackgLayout.setFocusableInTouchMode(true);
            mBackgLayout.requestFocus();
            hideKeyboard(getCurrentFocus());
        }
        return false;
    }

    @Override
    public void finish(){
        super.finish();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
    }

    private void fillName(String s){
        mEtNicknam.setText(s);
    }
    
    @Override
    public void onClick(View v) {
        final int vId = v.getId();
        if (vId == R.id.btn_login) {
            validateInput("");
        } else if (vId == R.id.avatar_layout) {
            // Picking from here does not set mIsSelectPhotoForDialog, so the clipped image is only
            // previewed and is uploaded later when Next is pressed.
            if (checkNetworkStatOrToast()) {
                PhotoPickUtil.showPhotoSourceDialog(this, mTempPhotoFile, null);
            }
        }
    }

    private void onCreateForUserInfo(){
        mUnloadAvatar = findViewById(R.id.avatar_layout);
        mHiHeadIcon = (YYAvatar )findViewById(R.id.hi_profile_headicon);
        mEtNicknam = (EditText) findViewById(R.id.et_nickname);
        mEtNicknam.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(Editable editable) {
                // Latches once the first non-empty text arrives; later clearing the field does not
                // reset it.
                if (editable != null && editable.toString().length() > 0 && !mHasInputName) {
                    mHasInputName = true;
                }
            }
            public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
            }
            public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
                // Re-checks the button on every edit, and clears any error marker as soon as the
                // trimmed text is non-empty.
                updateEnableNextBtn();
                if (!TextUtils.isEmpty(charsequence.toString().trim())) {
                    mEtNicknam.setError(null);
                } 
            }
        });
        mUnloadAvatar.setOnClickListener(this);
        // One shared cache file serves as camera output, as the copy target for album picks and as
        // the clip input. It is deleted after a successful upload.
        mTempPhotoFile = StorageDirs.getCacheFile(AppContext.getContext(), ".temp_photo").file;
    }
    
    private void updateEnableNextBtn() {
        if (mBtnNext != null && mEtNicknam != null) {
            if (mEtNicknam.getText().toString().trim().length() > 0) {
                mBtnNext.setEnabled(true);
            } else {
                mBtnNext.setEnabled(false);
            }

        }
    }

    private void validateInput(String pinCode) {
        // The trimmed value is stored in mNickName, which setRegisterInfo later copies into the
        // registration data.
        mNickName = mEtNicknam.getText().toString().trim();
        if (TextUtils.isEmpty(mNickName)) {
            ToastUtil.show(R.string.talriria_hint_input_nickname_error, Toast.LENGTH_SHORT);
            return;
        }
        if (!checkNetworkStatOrAlert()) {
            return;
        }
        // No avatar chosen yet: the positive button opens the photo picker and flags that the clip
        // result should resume sign-up. The other button continues without an avatar.
        if (mAvatorPath == null) {
            showCommonAlert(0, R.string.talriria_tip_set_avatar, R.string.talriria_gotoset, R.string.talriria_skip,
                new View.OnClickListener() {
                    public final void onClick(View v) {
                        if (v.getId() == R.id.btn_positive) {
                            mIsSelectPhotoForDialog = true;
                            PhotoPickUtil.showPhotoSourceDialog(FillNameAndAvatorActivity.this, mTempPhotoFile, null);
                        } else {
                            toDoFinish(mPinCode);
                        }
                        hideCommonAlert();
                    }
                }
            );
        } else {
            toDoFinish(mPinCode);
        }
    }

    private void uploadHeadIcon() {
        // The progress shown here is hidden on every exit path below: early returns, onUploadFail,
        // or the progress shown again by the sign-up steps.
        showProgress(R.string.talriria_signup_tips_new);
        
        retryTimes--;
        if (mRegisterInfo.tempCookie != null && checkNetworkStatOrToast()) {
            RequestParams params = AsyncHttpUtil.buildFileParams(mAvatorPath);
            // The file could not be turned into request params, so the avatar choice is dropped
            // and the user must pick again.
            if (params == null) {
                mSetBitmap = false;
                mAvatorPath = null;
                hideProgress();
                return;
            }
            
            // Set once the timer fires, so callbacks that arrive late are ignored instead of
            // running a second failure or success path.
            final AtomicBoolean timedOut = new AtomicBoolean(false);
            final Runnable onUploadFailTimer = new Runnable() {

                @Override
                public void run() {
                    timedOut.set(true);
                    onUploadFail(/*Error Code*/13);
                }
            };
            mUIHandler.postDelayed(onUploadFailTimer, TIMEOUT);
            
            AsyncHttpUtil.uploadImage(mRegisterInfo.tempCookie, this, params, new AsyncHttpUtil.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, String responseBody) {
                    Log.e("mark", "upload headicon res:" + statusCode + ", result:" + responseBody);
                    // The path is recorded as uploaded before the timeout check, so it is marked
                    // even when the late result is then ignored.
                    mHasUploadAvator.put(mAvatorPath, true);
                    mUIHandler.removeCallbacks(onUploadFailTimer);
                    if (timedOut.get()) {
                        return;
                    }
                    
                    // The response must yield both URLs; if either is missing, this counts as
                    // failure code 8 and goes through the same retry logic.
                    Pair<String, String> urlPair = AsyncHttpUtil.parseUrlPair(responseBody);
                    if (urlPair == null || urlPair.first == null || urlPair.second == null) {
                        onUploadFail(/*Error Code*/8);
                        return;
                    }
                    if (!mSetBitmap && !TextUtils.isEmpty(mAvatorPath)) {
                        mSetBitmap = true;
                    }
                    
                    mHeadIconUrl = urlPair.second;
                    AvatarSaver.save(FillNameAndAvatorActivity.this, mHeadIconUrl);
                    bigUrl = urlPair.first;
                    //delete tmp pic
                    mTempPhotoFile.delete();

                    doLoginForUserInfo();
                    
                    StatOutlet.reportStat("uploadHeadIconWithThumb.FillNameAndAvator");
                }
                
                @Override
                public void onFailure(int statusCode, final String responseBody, final Throwable error) {
                    Log.e("mark", "upload headicon error:" + statusCode + ", result:" + responseBody + ", t:" + error);
                    mUIHandler.removeCallbacks(onUploadFailTimer);
                    if (timedOut.get()) {
                        return;
                    }
                    
                    onUploadFail(statusCode);
                }

                @Override
                public void onProgress(int bytes, int totalBytes) {
                    // Any progress cancels the pending timeout. It is re-armed only while bytes
                    // remain, so a complete transfer waits for onSuccess or onFailure without a
                    // timer.
                    mUIHandler.removeCallbacks(onUploadFailTimer);
                    if (timedOut.get()) {
                        return;
                    }
                    if (bytes != totalBytes) {
                        /**
                         * bytes != totalBytes时http请求还没结束，需要继续timeout定时器，
                         * 否则以 onSuccess 回调为准
                         */
                        mUIHandler.postDelayed(onUploadFailTimer, TIMEOUT);
                    }
                }
            });
        } else {
            hideProgress();
        }
    }

    private void onUploadFail(int errorCode) {
        // Hidden first because an automatic retry calls uploadHeadIcon, which shows progress
        // again.
        hideProgress();
        if (retryTimes >= 0) {
            uploadHeadIcon();
            return;
        }
        // Reported only once automatic retries are used up, with the last error code seen.
        StatOutlet.reportStatWithValue("uploadHeadIconWithThumb.FillNameAndAvator", errorCode);
        
        // Once the activity is finished, no dialog is shown.
        if (isFinished()) {
            return;
        }
        
        final ConfirmDialog dialog = new ConfirmDialog(this);
        // Dismissing the dialog by any path other than retry drops the chosen avatar, so the next
        // Next press signs up without it or prompts again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mSetBitmap = false;
                mAvatorPath = null;
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_positive) {
                    // 重传
                    dialog.setOnDismissListener(null);
                    uploadHeadIcon();
                }
                hideCommonAlert();
            }
        };
        dialog.setMessage(AppContext.getContext().getString(R.string.talriria_uploading_avatar_failure));
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_retry), listener);
        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), listener);
        dialog.show();
    }

    @Override
    public void onKickOff() {
        // do nothing
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled picks leave all avatar state unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch(requestCode) {
            // photo taken with the camera
            case 3344: {
                PhotoPickUtil.startImageClip(this, mTempPhotoFile);
            }
            break;
            // photo picked from the album
            case 3345: {
                // Copies the picked content into mTempPhotoFile in 1024-byte chunks so the clipper
                // can work on a local file. Any exception marks the copy as failed, and both
                // streams are closed individually.
                InputStream in = null;
                FileOutputStream out = null;
                boolean copied = true;
                try {
                    in = getContentResolver().openInputStream(data.getData());
                    out = new FileOutputStream(mTempPhotoFile);
                    byte[] b = new byte[1024];
                    int readN = 0;
                    while((readN = in.read(b)) != -1) {
                        out.write(b, 0, readN);
                    }
                } catch (Exception e) {
                    // error handled by below code
                    copied = false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // On a failed copy, the clipper is skipped; super is called here and the method
                // returns, so it is not called twice.
                if (!copied) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }
                // start it when select image from picture
                PhotoPickUtil.startImageClip(this, mTempPhotoFile);
            }
            break;
            // clipped photo
            case 4400: {
                mAvatorPath = data.getStringExtra("image_path");
                if (!TextUtils.isEmpty(mAvatorPath)) {
                    try {
                        // Decodes the clip as a rounded bitmap with a 20 dp corner radius
                        // converted to pixels. Decode errors are caught below and leave the
                        // preview and flags unchanged.
                        mHiHeadIcon.setImageBitmap(ImageUtil.decodeRoundedBitmap(mAvatorPath, DisplayUtil.dpToPx(getApplication(), 20.0f)));
                        mHiHeadIcon.setVisibility(View.VISIBLE);
                        mSetBitmap = true;
                        // 如果是因为未设置头像导致的不能下一步, 则代码如下
                        if( mIsSelectPhotoForDialog ) {
                            mIsSelectPhotoForDialog = false;
                            if (!TextUtils.isEmpty(mAvatorPath) && (mHasUploadAvator.get(mAvatorPath) == null || !mHasUploadAvator.get(mAvatorPath))) {
                                // Fills mRegisterInfo, including the temp cookie, which
                                // uploadHeadIcon needs.
                                setRegisterInfo();
                                uploadHeadIcon();
                            } else {
                                validateInput("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toDoFinish(final String verifyCode) {
        showProgress(R.string.talriria_signup_tips_new);
        // Uploads first when a path was chosen but has not been recorded as uploaded; the upload's
        // success handler resumes with doLoginForUserInfo.
        if (!TextUtils.isEmpty(mAvatorPath)) {
            if (mHasUploadAvator.get(mAvatorPath) == null || !mHasUploadAvator.get(mAvatorPath)) {
                setRegisterInfo();
                uploadHeadIcon();
                return;
            }
        }
        // Reached with no avatar, or with one already uploaded, in which case mHeadIconUrl and
        // bigUrl already hold its URLs.
        doLoginForUserInfo();
    }
    
    private void doLoginForUserInfo() {
        // Runs again so URLs that arrived from an upload after an earlier call end up in
        // mRegisterInfo.
        setRegisterInfo();
        doLoginForPassword();
    }

    private void setRegisterInfo() {
        // Gender is always sent as "0", and no business account is set in this flow.
        mRegisterInfo.gender = "0";
        mRegisterInfo.nickName = mNickName;
        mRegisterInfo.countryCode = mCountryCode;
        mRegisterInfo.businessAccount = null;
        mRegisterInfo.headIconUrl = mHeadIconUrl;
        mRegisterInfo.bigHeadIconUrl = bigUrl;
        mRegisterInfo.pinCode = mPinCode;
        mRegisterInfo.phone = PhoneNumUtil.parsePhone(mPhoneWithCountry);
        mRegisterInfo.forceRegister = mForceRegister;
        mRegisterInfo.tempCookie = mTempcookie;
    }

    private void doLoginForPassword() {
        // The password is encrypted here; the salt from the intent is sent unchanged alongside it.
        finishSignup(NetworkUtil.encryptPassword(mPassword),mPasswordSalt);
    }

    private void finishSignup(final String password, String passwordSalt) {
        // 注册@要求字段 nick_name,telphone,data2 组装

        HashMap<String, String> extraInfo = new HashMap<String, String>();

        // 组装
        // 1.新增昵称
        extraInfo.put("nick_name", mRegisterInfo.nickName);
        // 2.手机号
        extraInfo.put("telphone", String.valueOf(mRegisterInfo.phone));
        // 3.性别组装, 新增头像(原图url)
        String userData2 = ContactJsonUtils.composeBasicInfoJson(mRegisterInfo.gender, null, null, null, mRegisterInfo.bigHeadIconUrl);
        extraInfo.put("data2", userData2);

        // The thumbnail URL is added only when an upload supplied one, while the full-size URL
        // goes inside the data2 JSON.
        if (!TextUtils.isEmpty(mRegisterInfo.headIconUrl)) {
            extraInfo.put("data1", mRegisterInfo.headIconUrl);
        }

        // 加一层密码
        extraInfo.put("user_password", password);
        extraInfo.put("salt", passwordSalt);

        if (!TextUtils.isEmpty(mRegisterInfo.businessAccount)) {
            BusinessCard bizCard = new BusinessCard();
            bizCard.foreignName = mRegisterInfo.businessAccount;
            String userData6 = bizCard.toJsonString();
            extraInfo.put("data6", userData6);
        }

        // Falls back to the intent pin code if the stored one is empty; the value is then sent to
        // register as bytes.
        if (TextUtils.isEmpty(mRegisterInfo.pinCode)) {
            if (!TextUtils.isEmpty(mPinCode)) {
                mRegisterInfo.pinCode = mPinCode;
            }
        }

        ContactSyncOutlet.register(mRegisterInfo.phone, mRegisterInfo.pinCode.getBytes(), mRegisterInfo.forceRegister == 1, extraInfo, mRegisterInfo.extraData, new LoginResultListener() {

            @Override
            public void onFailure(String result) {
                // This callback is the path that treats the registration as done: it stores
                // credentials, switches the progress text and syncs contacts before opening the
                // main screen.
                try {
                    saveLoginedInfo(mRegisterInfo, password);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                showProgress(R.string.talriria_login_after_signup);
                hideProgressGoToMainUI();
                // Masking with 0xFFFFFFFFL reads the int as unsigned; for example, -1 becomes
                // 4294967295.
                StatConstants.uid = ConfigServiceWrapper.getStatus() & 0xFFFFFFFFL;
                HiidoController.INSTANCE.reportLogin(StatConstants.uid);
                // The sign-up report is posted to the main handler instead of running inline in
                // this callback.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        HiidoReporter.getInstance(FillNameAndAvatorActivity.this).reportSignup(mRegisterInfo.phone);
                    }
                });
            }

            @Override
            public void onSuccess(int outLinkedAccountType, String name, int registerInfo,
                    int status) {
                hideProgress();
                // This callback shows the error text for the returned code. Code 524 also opens
                // the second SMS verification screen with the country code and phone, and then
                // closes this one.
                ToastUtil.show(CallStatusUtil.getErrorMessage(FillNameAndAvatorActivity.this, outLinkedAccountType), Toast.LENGTH_LONG);

                if (outLinkedAccountType == 524) {
                    Intent intent = new Intent(FillNameAndAvatorActivity.this, SignupSmsVerifyUserInfoSecondActivity.class);
                    intent.putExtra(EXTRA_COUNTRYCODE, mRegisterInfo.countryCode);
                    intent.putExtra(EXTRA_PHONE, mRegisterInfo.phone);
                    startActivity(intent);
                    finish();
                }
                // error report
                if (outLinkedAccountType == 13 && NetworkUtil.isNetworkAvailable(FillNameAndAvatorActivity.this)) {
                    Property p = new Property();
                    p.putString("LoginFail", "FillNameAndAvatorActivity:registerPhoneAndLoginWithPinCode");
                    HiidoController.INSTANCE.reportTimesEventWithProperty(
                            StatConstants.uid,
                            "LoginFailSystem", null, p);

                    Intent statIntent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    statIntent.putExtra("EXTRA", "FillNameAndAvatorActivity:registerPhoneAndLoginWithPinCode");
                    sendBroadcast(statIntent);
                } else {
                    Property p = new Property();
                    p.putString("LoginFail", "FillNameAndAvatorActivity:registerPhoneAndLoginWithPinCode:" + outLinkedAccountType);
                    HiidoController.INSTANCE.reportTimesEventWithProperty(
                            StatConstants.uid,
                            "LoginFailUser", null, p);
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }

    private void saveLoginedInfo(UserRegisterInfo registerInfo, String password) throws YYServiceUnboundException{
        // Reads mRegisterInfo directly; its only caller passes that same object.
        ConfigServiceWrapper.setStringB(mRegisterInfo.nickName);
        ConfigServiceWrapper.setUserId(mRegisterInfo.phone);
        ConfigServiceWrapper.setStringD(password);
        // Sets bit 0x20 in the stored flags only when it is clear, so an unchanged mode is not
        // written again.
        int mode = ConfigServiceWrapper.getFlagBits();
        if ((mode & 0x20) == 0) {
            mode = mode | 0x20;
            ConfigServiceWrapper.setMode(mode);
        }

        if (!TextUtils.isEmpty(mRegisterInfo.headIconUrl)) {
            ConfigServiceWrapper.setStringE(mRegisterInfo.headIconUrl);
        }
        ConfigServiceWrapper.setLoginImsi(getApplicationContext(), mRegisterInfo.phone);
        // The current active phone is updated only when registerType equals 2; this class never
        // sets that field.
        if (mRegisterInfo.registerType == 2) {
            ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), mRegisterInfo.phone);
        }
    }
    
    private void hideProgressGoToMainUI() {
        Logger.i("talriria-app", "hideProgressGoToMainUI.");
        // The main screen opens whether the contact sync succeeds or fails; only success also runs
        // syncOfficialMsg.
        ContactSyncOutlet.syncAll(true, new ResultListener() {

            @Override
            public void onSuccess() {
                Logger.i("talriria-app", "hideProgressGoToMainUI onOpSuccess.");
                syncOfficialMsg();
                doGoToMainUIForward();
            }

            @Override
            public void onFailure(int code) {
                Logger.i("talriria-app", "hideProgressGoToMainUI onOpFailed.");
                doGoToMainUIForward();
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
    
    private void syncOfficialMsg() {
        // The Integer list is unboxed into an int array for markMessagesRead; an empty list skips
        // the call.
        List<Integer> ole = ContactInfoUtils.getUidsOfType1(this);
        //同步官方帐号消息
        if (ole.size() > 0) {
            int[] arrays = new int[ole.size()];
            for (int i=0; i < ole.size(); i++) {
                arrays[i] = ole.get(i);
            }
            try {
                ChatMessageOutlet.markMessagesRead(arrays);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    private void doGoToMainUIForward() {
        hideProgress();
        // The main UI is started unless both navigator checks are true; the activity finishes in
        // either case.
        if (!(ComeFromNavigator.isFromNavigator(this) && ComeFromNavigator.isActivityFromNavigator(this))) {
            FragmentTabs.startMainUiAfterLogin(this);
        }
        finish();
    }
}
