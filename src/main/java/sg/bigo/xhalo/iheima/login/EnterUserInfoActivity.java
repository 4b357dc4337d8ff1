package sg.bigo.xhalo.iheima.login;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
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

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.talriria.iheima.hiido.HiidoReporter;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalo.iheima.util.PhotoPickUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtils;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import sg.bigo.talriria.iheima.login.RegisterReporter;

/**
 * Implements OnClickListener itself, so one onClick serves the gender images, the avatar area, the
 * birthday field and the finish button; the back key is swallowed, so the screen is left only
 * through registration, login or the redirect in onCreate.
 */
public class EnterUserInfoActivity extends BaseActivity implements OnClickListener {
    private static final String TAG = EnterUserInfoActivity.class.getSimpleName();

    /**
     * Modes are distinct bits so they can be tested with a mask: MODE_THIRD_PARTY_LOGIN is
     * 2|4|8|16 = 30, which covers every login mode and excludes MODE_REGISTER (1) and
     * MODE_NOT_INIT (0).
     */
    public static final int MODE_NOT_INIT = 0;
    public static final int MODE_REGISTER = 1;
    public static final int MODE_LOGIN_QQ = 2;
    public static final int MODE_LOGIN_WEIHUI = 4;
    public static final int MODE_LOGIN_YY = 8;
    public static final int MODE_LOGIN_WECHAT = 16;
    public static final int MODE_THIRD_PARTY_LOGIN = MODE_LOGIN_QQ |  MODE_LOGIN_WEIHUI | MODE_LOGIN_YY | MODE_LOGIN_WECHAT;

    /**
     * Intent extra keys read in onCreate; register mode uses only the password key plus REG_INFO,
     * while third-party modes use the account, password, nickname, head URL, gender and birthday
     * keys.
     */
    public static final String ENTER_USER_INFO_MODE = "enter_user_info_mode";
    public static final String REG_OR_LOGIN_ACCOUNT = "enter_user_info_account";
    public static final String REG_OR_LOGIN_PASSWORD = "enter_user_info_password";
    public static final String REG_OR_LOGIN_NICKNAME = "enter_user_info_nick_name";
    public static final String REG_OR_LOGIN_HEAD_URL = "enter_user_info_head_url";
    public static final String REG_OR_LOGIN_GENDER = "enter_user_info_gender";
    public static final String REG_OR_LOGIN_BIRTHDAY = "enter_user_info_birthday";
    public static final String REG_PINCODE = "enter_user_info_reg_pincode";


    /**
     * Upload timeout in milliseconds, as passed to postDelayed; each progress callback restarts
     * it, so it limits the gap between progress updates rather than the whole upload.
     */
    static final int TIMEOUT = 10000;

    public static final String REG_INFO = "reg_info";

    private MutilWidgetRightTopbar mTopbar;
    private EditText mETNickName;
    private View mUnloadAvatar;
    private TextView mTVBirthDay;
    private ImageView mImgChooseFemale;
    private ImageView mImgChooseMale;
    private YYAvatar mHiHeadIcon;
    private DatePickerDialogFragment mDatePicker;
    private TextView mTVFinish;
    private EditText mEtPw;

    /**
     * Cache file shared by the photo source dialog, the copy in onActivityResult and the clipper;
     * deleted after a successful upload.
     */
    private File mTempPhotoFile;
    /**
     * Null until a gender image is clicked; 0 for male, 1 for female. checkUserInfoBeforeDoFinish
     * refuses to continue before such a click, which keeps the later toString calls from seeing
     * null.
     */
    private Integer mGender;
    /**
     * Avatar URL taken from the second element of the upload response; sent as data1 only when
     * non-empty.
     */
    private String mHeadIconUrl;
    
    private int mUid;
    /**
     * Local contact row for mUid, or an empty struct when none exists; filled from the form only
     * in non-register modes.
     */
    private ContactInfoStruct mContactInfoStruct;

    // mode is one of MODE_NOT_INIT/MODE_REGISTER/MODE_LOGIN_QQ/MODE_LOGIN_WECHAT/MODE_LOGIN_YY/MODE_LOGIN_WEIHUI
    private int mFillInfoMode = MODE_NOT_INIT;

    /**
     * Values passed in through the intent; in register mode the account is the phone number from
     * REG_INFO, and an empty account sends the user back to LoginActivity.
     */
    private String mRegOrLoginAccount;
    private String mRegOrLoginPassword;
    private String mRegOrLoginNickName;
    private String mRegOrLoginHeadUrl;
    private int mRegOrLoginGender;
    private String mRegOrLoginBirthday;
    private String mRegPincode;

    private String bigUrl = null;
    /**
     * Local file of the chosen avatar; set by the clipper result or by saving the third-party
     * bitmap, and cleared when upload params cannot be built or the failure dialog is dismissed.
     */
    private String mAvatorPath = null;

    /**
     * Third-party avatar, kept only when it loaded with positive width and height; written to a
     * cache file at finish time if no clipped avatar exists.
     */
    private Bitmap mRegOrLoginBitmap;
    
    private Map<String, Boolean> mHasUploadAvator = new HashMap<String, Boolean>();

    /**
     * Replaced by the REG_INFO parcel in register mode; in other modes this empty instance only
     * holds the upload token fetched in uploadHeadIcon.
     */
    private UserRegisterInfo mRegisterInfo = new UserRegisterInfo();
    /**
     * True once an avatar image is shown, which keeps the upload success handler from decoding the
     * file a second time.
     */
    private boolean mSetBitmap = false;
    private boolean mIsSelectPhotoForDialog = false;

    private RegisterReporter mHiidoReportInFillInfo; 

    private boolean mHasInputName = false;
    private boolean isChosedGender = false;
    private boolean mHasInputPassword = false;
    
    /**
     * Automatic upload attempts left; decremented at the start of each uploadHeadIcon call, and
     * onUploadFail retries while it is still >= 0. From 2, the first call leaves 1, a failure
     * retries with 0, another retries with -1, and a third failure shows the dialog: three
     * attempts in all.
     */
    private int retryTimes = 2;
    
    /**
     * Failed fetches of official users so far; compared against 2 in
     * fetchOfficialUserToSyncMsgThenLogin.
     */
    private int mFetchOfficialUserFailTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        mFillInfoMode = intent.getIntExtra(ENTER_USER_INFO_MODE, MODE_NOT_INIT);
        // Register mode takes the phone and pin code from REG_INFO; third-party modes read each
        // prefill separately, with gender -1 when absent, which leaves both gender images
        // unselected.
        if (mFillInfoMode == MODE_REGISTER) {
            mRegisterInfo = (UserRegisterInfo) intent.getParcelableExtra(REG_INFO);
            mRegOrLoginAccount = String.valueOf(mRegisterInfo.phone);
            mRegPincode = mRegisterInfo.pinCode;
            mRegOrLoginPassword = intent.getStringExtra(REG_OR_LOGIN_PASSWORD);
        } else if (isThirdPartLogin(mFillInfoMode)) {
            mRegOrLoginAccount = intent.getStringExtra(REG_OR_LOGIN_ACCOUNT);
            mRegOrLoginPassword = intent.getStringExtra(REG_OR_LOGIN_PASSWORD);
            mRegOrLoginNickName = intent.getStringExtra(REG_OR_LOGIN_NICKNAME);
            mRegOrLoginHeadUrl = intent.getStringExtra(REG_OR_LOGIN_HEAD_URL);
            mRegOrLoginGender = intent.getIntExtra(REG_OR_LOGIN_GENDER, -1);
            mRegOrLoginBirthday = intent.getStringExtra(REG_OR_LOGIN_BIRTHDAY);
        }

        // Only the two branches above set the account, so MODE_NOT_INIT or an intent without an
        // account returns to LoginActivity before any view is built.
        if (TextUtils.isEmpty(mRegOrLoginAccount)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.talriria_activity_enter_user_info);
        mTopbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        mTopbar.setTopBarBackground(R.color.color3f3b44);
        mTopbar.setBackBtnVisibility(View.INVISIBLE);
        mTopbar.setTitle("完善资料");
        mETNickName = (EditText)findViewById(R.id.et_nickname);

        mTVBirthDay = (TextView)findViewById(R.id.et_birth);
        mTVBirthDay.setOnClickListener(this);
        // A prefilled yyyyMMdd birthday is shown without zero padding, e.g. 19950607 becomes
        // 1995-6-7.
        int[] date = getDate();
        if(date != null){
            String d = date[0]+"-"+date[1]+"-"+date[2];
            mTVBirthDay.setText(d);
        }

        mImgChooseFemale = (ImageView)findViewById(R.id.chose_female);
        mImgChooseMale = (ImageView)findViewById(R.id.chose_male);

        mImgChooseFemale.setOnClickListener(this);
        mImgChooseMale.setOnClickListener(this);

        mTVFinish = (TextView)findViewById(R.id.btn_finish);
        mTVFinish.setOnClickListener(this);

        // Must exist before onCreateForUserInfo, because prefilling the nickname and clicking a
        // gender image there already reach the reporter through the listeners.
        mHiidoReportInFillInfo = new RegisterReporter(mFillInfoMode);

        onCreateForPassword();
        onCreateForUserInfo();
        initMyProfile();
        // Sends a default nickname to the server right away, separately from what the form submits
        // later.
        initDefualtNickName();
        
        Map<String, String> event = new HashMap<String, String>();
        event.put("action", "31");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", event);
    }

    private int[] getDate(){
        // Accepts exactly eight characters as yyyyMMdd: 19950607 gives {1995, 6, 7}; any other
        // length, or text that fails to parse, gives null. The numbers are not checked as a real
        // calendar date.
        if(!StringUtils.isEmpty(mRegOrLoginBirthday) && mRegOrLoginBirthday.length()==8){
            try{
                int year = Integer.parseInt(mRegOrLoginBirthday.substring(0, 4));
                int month = Integer.parseInt(mRegOrLoginBirthday.substring(4, 6));
                int day = Integer.parseInt(mRegOrLoginBirthday.substring(6, 8));
                return new int[]{year,month,day};
            }catch (Exception e){
                return null;
            }
        }
        return null;
    }

    private void onCreateForPassword () {
        mEtPw = (EditText) findViewById(R.id.et_pw);

        // The given password goes into the field even when the field is hidden, because
        // doLoginForPassword reads the submitted password from this field.
        if (!TextUtils.isEmpty(mRegOrLoginPassword)) {
            mEtPw.setText(mRegOrLoginPassword);
        }
        // The password row is shown only in MODE_NOT_INIT, and checkUserInfoBeforeDoFinish
        // enforces the six-character minimum only while it is visible.
        if (mFillInfoMode != MODE_NOT_INIT) {
            findViewById(R.id.ll_passwowrd).setVisibility(View.GONE);
            mEtPw.setVisibility(View.GONE);
        } else {
            mEtPw.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int befor, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s != null && s.toString().length() > 0) {
                        if(!mHasInputPassword) {
                            mHasInputPassword = true;
                        }
                    }
                    // Only a reporter of type 1 records this event; the general event below is
                    // sent on every edit.
                    if(mHiidoReportInFillInfo.type == 1) {
                        mHiidoReportInFillInfo.report("yy_register_FillPassword");
                    }
                    Map<String, String> event = new HashMap<String, String>();
                    event.put("action", "38");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", event);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the user cannot leave this screen with the back key.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.chose_male){
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("action", "34");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", extra);
            isChosedGender = true;
            mImgChooseMale.setBackgroundResource(R.drawable.talriria_btn_male_chosen);
            mImgChooseFemale.setBackgroundResource(R.drawable.talriria_btn_female_normal);
            // Gender codes are 0 for male and 1 for female; they are later sent as strings.
            mGender = 0;
        }else if(v.getId()==R.id.chose_female){
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("action", "35");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", extra);
            isChosedGender = true;
            mImgChooseMale.setBackgroundResource(R.drawable.talriria_btn_male_normal);
            mImgChooseFemale.setBackgroundResource(R.drawable.talriria_btn_female_chosen);
            mGender = 1;
        }else if(v.getId() == R.id.avatar_layout) {
            Map<String, String> extra = new HashMap<String, String>();
            extra.put("action", "32");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", extra);
            // The photo source dialog opens only when checkNetworkStatOrToast passes.
            if(checkNetworkStatOrToast()) {
                PhotoPickUtil.showPhotoSourceDialog(this, mTempPhotoFile, null);
            }
        }else if(v.getId()==R.id.et_birth){
            showDatePicker();
        }else if(v.getId()==R.id.btn_finish){
            checkUserInfoBeforeDoFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return at once without reaching super.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result 3345 delivers a content URI; its bytes are copied into mTempPhotoFile in
            // 1024-byte chunks so the clipper works on a local file. On any copy error super is
            // called and clipping is skipped.
            case 3345: {
                InputStream source = null;
                FileOutputStream target = null;
                try {
                    final int bufferSize = 1024;

                    source = getContentResolver().openInputStream(data.getData());
                    target = new FileOutputStream(mTempPhotoFile);

                    byte[] buffer = new byte[bufferSize];
                    for (int len = -1; (len = source.read(buffer)) != -1;) {
                        target.write(buffer, 0, len);
                    }

                } catch (Exception e) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (target != null) {
                        try {
                            target.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                PhotoPickUtil.startImageClip(this, mTempPhotoFile);
                break;
            }
            // For 3344 the image is expected to be at mTempPhotoFile already, so clipping starts
            // directly.
            case 3344: {
                PhotoPickUtil.startImageClip(this, mTempPhotoFile);
                break;
            }
            // 4400 returns the clipped file under image_path; showing it marks the avatar as set,
            // and when the picker came from the missing-avatar prompt the finish flow resumes.
            case 4400: {
                mAvatorPath = data.getStringExtra("image_path");
                if(!TextUtils.isEmpty(mAvatorPath)) {
                    Map<String, String> extra = new HashMap<String, String>();
                    extra.put("action", "33");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", extra);
                    try {
                        mHiHeadIcon.setImageBitmap(BitmapFactory.decodeFile(mAvatorPath));
                        mUnloadAvatar.setBackgroundColor(0);
                        mHiHeadIcon.setVisibility(View.VISIBLE);
                        mSetBitmap = true;
                        if(mIsSelectPhotoForDialog) {
                            mIsSelectPhotoForDialog = false;
                            toDoFinish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } break;
        }
        // Reached by every handled case except a failed copy, which calls super on its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initMyProfile() {
        mUid = ConfigServiceWrapper.getStatus();
        // Falls back to an empty struct so updateContactInfoStruct can always write into it.
        mContactInfoStruct = ContactInfoUtils.getContactInfo(this, mUid);
        if (mContactInfoStruct == null) {
            mContactInfoStruct = new ContactInfoStruct();
        }
    }

    private void updateContactInfoStruct() {
        mContactInfoStruct.name = (mETNickName.getText().toString());
        // mGender is non-null here because finishing requires a gender click first; the birthday
        // is stored as the displayed year-month-day text.
        mContactInfoStruct.gender = (mGender.toString());
        mContactInfoStruct.birthday = (mTVBirthDay.getText().toString());
        mContactInfoStruct.headIconUrl = (mHeadIconUrl);
    }

    private void updateUserBasicInfo(final ContactInfoStruct info) {
        String data2 = ContactJsonUtils.composeRegisterBasicInfo(info);
        
        HashMap<String, String> obj = new HashMap<String, String>();
        obj.put("nick_name", mContactInfoStruct.name);
        obj.put("data2", data2);
        // The request carries the nickname, the JSON from composeRegisterBasicInfo as data2, and
        // data1 only when an avatar URL exists.
        if (!TextUtils.isEmpty(mContactInfoStruct.headIconUrl)) {
            obj.put("data1", mContactInfoStruct.headIconUrl);
        }
        
        Logger.i(TAG, "update user basic info:" + data2);
        try {
            UserOutlet.updateUserInfo(obj, new ResultListener() {
                
                @Override
                public void onSuccess() {
                    // On success the local contact row and the config copies are updated and a
                    // change is notified before moving on to the official-user fetch and the main
                    // screen; the progress indicator stays up until loginToMainUI hides it.
                    Logger.i(TAG, "updateUserBasicInfo success!");
                    mHiidoReportInFillInfo.reportFinish();
                    ContentValues values = new ContentValues();
                    values.put("name", info.name);
                    values.put("gender", info.gender);
                    values.put("birthday", info.birthday);
                    values.put("head_icon_url", info.headIconUrl);
                    // The row is selected by uid written as a quoted literal in the selection
                    // string.
                    getContentResolver().update(ContactProvider.ContactTable.CONTENT_URI, 
                            values, "uid=\"" + info.uid + "\"" , null);
                    //upload nick name, gender, headiconurl to config
                    try {
                        ConfigServiceWrapper.setStringB(info.name);
                        ConfigServiceWrapper.setGender(info.gender);
                        ConfigServiceWrapper.setStringE(info.headIconUrl);
                        
                        //send msg after update this user's profile
                        getContentResolver().notifyChange(ContactProvider.ContactTable.CHANGE_URI, null);
                        
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                    
                    fetchOfficialUserToSyncMsgThenLogin();
                }
                
                @Override
                public void onFailure(int resCode) {
                    Logger.e(TAG, "updateUserBasicInfo failed, error:"+resCode);
                    // Failure hides progress and keeps the user on this screen to edit and press
                    // finish again; code 31 shows the name-in-use message, any other code a
                    // generic network message.
                    hideProgress();
                    if(resCode == 31) {
                        ToastUtil.showToast(R.string.talriria_setting_name_has_been_used, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToastText("更新用户信息失败，请检查网络再重试。", Toast.LENGTH_SHORT);
                    }
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            // When the service is unbound the request is not sent and the error is only logged.
            Logger.e2(TAG, "updateUserBasicInfo error", e);
        }
    }

    private void showDatePicker() {
        // A previous picker is dismissed so only one is shown at a time.
        if (mDatePicker != null) {
            mDatePicker.dismissAllowingStateLoss();
        }

        mDatePicker = new DatePickerDialogFragment();
        // Defaults to 1990-1-1, replaced by a valid prefilled birthday from the intent. The seed
        // comes from the intent value, not from the text view, so a date picked earlier is not the
        // starting point when the picker opens again.
        int year = 1990;
        int month = 1;
        int day = 1;

        int[] date = getDate();
        if(date!=null){
            year = date[0];
            month = date[1];
            day = date[2];
            mHiidoReportInFillInfo.reportEditBirthday();
        }

        mDatePicker.setInitDate(year, month, day);
        mDatePicker.setDatePickerListener(new DatePickerDialogFragment.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month, int day) {
                // The picked date is shown as year-month-day without padding, the same format
                // onCreate uses for the prefilled birthday.
                String date = year+"-"+month+"-"+day;
                mTVBirthDay.setText(date);
                mHiidoReportInFillInfo.reportEditBirthday();
                Map<String, String> extra = new HashMap<String, String>();
                extra.put("action", "37");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", extra);
            }

        });
        mDatePicker.show(getSupportFragmentManager(), "choose birthday");
    }

    private void onCreateForUserInfo(){
        mUnloadAvatar = findViewById(R.id.avatar_layout);
        mUnloadAvatar.setOnClickListener(this);
        // The temp photo file is fixed here and reused by every pick, copy and clip.
        mTempPhotoFile = StorageDirs.getCacheFile(AppContext.getContext(), ".temp_photo").file;
        mHiHeadIcon = (YYAvatar)findViewById(R.id.hi_profile_headicon);
        mETNickName = (EditText)findViewById(R.id.et_nickname);
        mETNickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error marker once the nickname holds non-blank text.
                if(!TextUtils.isEmpty(s.toString().trim())){
                    mETNickName.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.toString().length() > 0) {
                    if(!mHasInputName) {
                        mHasInputName = true;
                    }
                }
                mHiidoReportInFillInfo.reportEditNick();
                Map<String, String> actionStat1 = new HashMap<String, String>();
                actionStat1.put("action", "36");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", actionStat1);
            }
        });

        if(isThirdPartLogin(mFillInfoMode)) {
            if(!TextUtils.isEmpty(mRegOrLoginHeadUrl)) {
                // The image loads asynchronously; only a bitmap with positive size is kept and
                // shown. On error only a toast appears, so mRegOrLoginBitmap stays null and
                // finishing will prompt for an avatar.
                ImageCacheManager.getInstance().imageLoader.get(mRegOrLoginHeadUrl, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bm = response.getBitmap();
                        if (bm != null && bm.getWidth() > 0 && bm.getHeight() > 0) {
                            mRegOrLoginBitmap = bm;
                            mHiHeadIcon.setImageBitmap(bm);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.showToastText("加载头像失败，请从相册选择上传您的头像", Toast.LENGTH_LONG);
                    }
                });

                // The avatar area is marked as set right away, before the load completes.
                mUnloadAvatar.setBackgroundColor(0);
                mHiHeadIcon.setVisibility(View.VISIBLE);
                mSetBitmap = true;
            }
            if(!TextUtils.isEmpty(mRegOrLoginNickName)) {
                // setText fires the nickname watcher, so this edit is reported there as well as by
                // the direct call below.
                mETNickName.setText(mRegOrLoginNickName);
                mHiidoReportInFillInfo.reportEditNick();
            }
            // A prefilled gender goes through a simulated click so the same onClick code sets
            // mGender, isChosedGender and the images; callOnClick needs API 11, older releases use
            // performClick.
            if(mRegOrLoginGender == 0 /*male*/) {
                if (Build.VERSION.SDK_INT >= 11) {
                    mImgChooseMale.callOnClick();
                } else {
                    mImgChooseMale.performClick();
                }
            } else if(mRegOrLoginGender == 1 /*female*/) {
                if (Build.VERSION.SDK_INT >= 11) {
                    mImgChooseFemale.callOnClick();
                } else {
                    mImgChooseFemale.performClick();
                }
            }
        }
    }

    private void uploadHeadIcon() {
        showProgress(R.string.talriria_enter_user_info_tips);

        // An attempt is consumed even when one of the early returns below stops it.
        retryTimes--;
        mHiidoReportInFillInfo.reportUploadAvatar();
        // The token is fetched from the config service once and cached in mRegisterInfo.
        if(mRegisterInfo.token == null) {
            try {
                mRegisterInfo.token = ConfigServiceWrapper.getToken();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
                return;
            }
        }
        // Each early return hides the progress shown above; the flow then waits until finish is
        // pressed again.
        if(mRegisterInfo.token==null||!checkNetworkStatOrToast()) {
            hideProgress();
            return;
        }
        RequestParams params = AsyncHttpUtil.buildFileParams(mAvatorPath);
        if(params == null) {
            mSetBitmap = false;
            mAvatorPath = null;
            hideProgress();
            return;
        }
        // Shared between the timeout and the HTTP callbacks: once the timeout has fired, later
        // callbacks return without acting, so a failure is never handled twice for one attempt.
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timedOut.set(true);
                onUploadFail(13);
            }
        };
        mUIHandler.postDelayed(timeoutRunnable, TIMEOUT);
        AsyncHttpUtil.uploadImage(mRegisterInfo.token, this, params, new AsyncHttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(int code, String res) {
                Log.e("mark", "upload headicon res:" + code + ", result:" + res);
                // Recorded before the timeout check, so even a late success prevents another
                // upload of this same path.
                mHasUploadAvator.put(mAvatorPath, true);
                mUIHandler.removeCallbacks(timeoutRunnable);
                if(timedOut.get()) return;
                Pair<String, String> url = AsyncHttpUtil.parseUrlPair(res);
                // A missing pair or element counts as failure code 8, which retries like any other
                // failure; the timeout uses code 13.
                if(null == url || (url.first==null) || (url.second==null)) {
                    onUploadFail(8);
                    return;
                }
                
                if(!mSetBitmap && !TextUtils.isEmpty(mAvatorPath)) {
                    try {
                        mHiHeadIcon.setImageBitmap(ImageUtil.decodeRoundedBitmap(mAvatorPath, (float)DisplayUtil.dpToPx(getApplication(),20.0F)));
                        mSetBitmap = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // The second element becomes the avatar URL used for data1 and saved through
                // AvatarSaver.
                mHeadIconUrl = url.second;
                AvatarSaver.save(EnterUserInfoActivity.this, mHeadIconUrl);
                
                mUnloadAvatar.setBackgroundColor(0);
                bigUrl = url.first;
                mTempPhotoFile.delete();

                toDoFinish();
                StatOutlet.reportStat("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo");     // 上传头像。
            }
            
            @Override
            public void onProgress(int progressed, int total) {
                // Each progress event restarts the timeout except the last, where progressed
                // equals total; after that only the response callbacks end the wait.
                mUIHandler.removeCallbacks(timeoutRunnable);
                if(timedOut.get()) return;
                if(progressed != total) {
                    mUIHandler.postDelayed(timeoutRunnable, TIMEOUT);
                }
            }
            
            @Override
            public void onFailure(int code, String res, Throwable t) {
                Log.e("mark", "upload headicon error:" + code + ", result:" + res + ", t:" + t);
                mUIHandler.removeCallbacks(timeoutRunnable);
                if(timedOut.get()) return;
                onUploadFail(code);
            }
        });
    }
    
    private void onUploadFail(int stat) {
        hideProgress();
        // Retries silently while attempts remain, as traced at retryTimes.
        if(retryTimes >= 0) {
            uploadHeadIcon();
            return;
        }
        // Only the final failure is reported, with the failure code as value.
        StatOutlet.reportStatWithValue("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo", stat);
        // No dialog is shown when isFinished() returns true.
        if(isFinished()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(this);
        // Dismissing the dialog by any route other than retry drops the shown avatar and its path.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                mHiHeadIcon.setImageBitmap(null);
                mSetBitmap = false;
                mAvatorPath = null;
            }
        });
        
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.btn_positive) {
                    // The dismiss listener is removed first, so a dismissal from here on keeps the
                    // avatar being uploaded again.
                    dialog.setOnDismissListener((OnDismissListener)null);
                    // This runs uploadHeadIcon with retryTimes already below zero, so each further
                    // failure shows this dialog again without silent retries.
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

    private void checkUserInfoBeforeDoFinish() {
        // Checks run in this order and stop at the first missing item: gender, nickname, birthday,
        // then password length while the password field is visible; e.g. a five-character password
        // is rejected.
        if(!isChosedGender) {
            showCommonAlert(0, R.string.talriria_hint_enter_user_info_no_gender, null);
        } else if(mETNickName.getText().length() == 0) {
            showCommonAlert(0, R.string.talriria_hint_enter_user_info_no_name, null);
        } else if(mTVBirthDay.getText().length()==0) {
            showCommonAlert(0, R.string.talriria_hint_enter_user_info_no_birthday, null);
        } else if(mEtPw.getVisibility() == View.VISIBLE && mEtPw.getText().length() < 6) {
            showCommonAlert(0, getString(R.string.talriria_tip_password_too_short, 6), null);
        } else {
            if (TextUtils.isEmpty(mAvatorPath) && mRegOrLoginBitmap != null) {
                // an avatar loaded from a third-party login that was not clipped has no file path yet,
                // so save the bitmap to a file here
                String fileName = "head_" + TimeFormatUtil.formatNowForFileName();
                try {
                    if(mRegOrLoginBitmap != null) {
                        mAvatorPath = ImageUtil.saveBitmapToCache(getApplicationContext(), mRegOrLoginBitmap, fileName);
                    }
                } catch (Exception e) {
                    Logger.e2(TAG, "save head icon path error", e);
                }
                Logger.i(TAG, "save head icon path: " + mAvatorPath);
            }
            // With no avatar file the user either picks one, which resumes finishing after the
            // clip through mIsSelectPhotoForDialog, or skips, which finishes without an avatar.
            if (mAvatorPath == null) {
                showCommonAlert(0, R.string.talriria_tip_set_avatar,
                        R.string.talriria_gotoset, R.string.talriria_skip, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_positive) {
                            mIsSelectPhotoForDialog = true;
                            PhotoPickUtil.showPhotoSourceDialog(EnterUserInfoActivity.this, mTempPhotoFile, null);
                        } else {
                            toDoFinish();
                        }
                        hideCommonAlert();
                    }
                });
            } else {
                toDoFinish();
            }
        }
    }

    private void toDoFinish() {
        // Uploads first when a path is set and the map holds no true entry for it; after a
        // successful upload this method runs again and takes the else branch. Register mode then
        // registers, every other mode updates the existing profile.
        if (!TextUtils.isEmpty(mAvatorPath) && (mHasUploadAvator.get(mAvatorPath) == null
                || !mHasUploadAvator.get(mAvatorPath))) {
            uploadHeadIcon();
        } else {
            if (mFillInfoMode == MODE_REGISTER) {
                registerWithUserInfo();
            } else {
                doLoginWithUserInfo();
            }
        }
    }

    private void doLoginWithUserInfo() {
        // Form values are copied into the contact struct before it is sent.
        updateContactInfoStruct();
        updateUserBasicInfo(mContactInfoStruct);
    }
    

    
    private void initDefualtNickName() {
        String deNickName;
        try {
            // The nickname sent is ConfigServiceWrapper.getUserLevel() as text, or an empty string
            // when the service is unbound.
            deNickName = String.valueOf(ConfigServiceWrapper.getUserLevel());
        } catch (YYServiceUnboundException e) { 
            e.printStackTrace();
            deNickName = "";
        }
        HashMap<String, String> obj = new HashMap<String, String>();
        obj.put("nick_name", deNickName);
        
        try {
            // The result is only logged; nothing on screen waits for it.
            UserOutlet.updateUserInfo(obj, new ResultListener() {
                
                @Override
                public void onSuccess() {
                    Logger.i(TAG, "updateUserBasicInfo success!");
                }
                
                @Override
                public void onFailure(int resCode) {
                    Logger.e(TAG, "updateUserBasicInfo failed, error:"+resCode);
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            Logger.e2(TAG, "updateUserBasicInfo error", e);
        }
    }
    
    private void loginToMainUI() {
        hideProgress();
        FragmentTabs.startMainUiAfterFirstLogin(this);
        // The group service reset is posted to the main handler and so runs after this method
        // returns, once the activity has already been asked to finish.
        finish();

        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupOutlet.resetService();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    
    private void fetchOfficialUserToSyncMsgThenLogin() {
        Logger.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin.");
        ContactSyncOutlet.fetchOfficialUsers(true, new ResultListener() {
            
            @Override
            public void onSuccess() {
                Logger.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin onOpSuccess.");
                // Official messages are marked read before opening the main screen, both on
                // success and after the final failure.
                syncOfficialMsg();
                loginToMainUI();
            }
            
            @Override
            public void onFailure(int resCode) {
                Logger.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin onOpFailed.");
                // With the counter at 0 or 1 the fetch is tried again; a failure seen at 2 goes on
                // to sync and log in anyway, so repeated failures still end in login.
                if(mFetchOfficialUserFailTime < 2) {
                    fetchOfficialUserToSyncMsgThenLogin();
                } else {
                    syncOfficialMsg();
                    loginToMainUI();
                }
                mFetchOfficialUserFailTime ++;
            }
            
            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
    
    private void syncOfficialMsg() {
        // UIDs from ContactInfoUtils.getUidsOfType1 are copied into an int array for
        // ChatMessageOutlet; an empty list is only logged.
        List<Integer> list = ContactInfoUtils.getUidsOfType1(this);
        if(list.size() > 0){
            int[] uids = new int[list.size()];
            for(int i = 0; i < list.size();i++){
                uids[i] = list.get(i);
            }
            try {
                ChatMessageOutlet.markMessagesRead(uids);//mark the msg of official id read
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else {
            Logger.w("talriria-app", "RegisterActivity# syncOfficialMsg. loadOfficialUserUids return size 0");
        }
    }
    
    private void registerWithUserInfo() {
        // Copies the form into the registration record; the avatar URL is null when no upload
        // succeeded.
        mRegisterInfo.nickName = mETNickName.getText().toString();
        mRegisterInfo.gender = mGender.toString();
        mRegisterInfo.birthday = mTVBirthDay.getText().toString();
        mRegisterInfo.headIconUrl = (mHeadIconUrl);
        doLoginForPassword();
    }
    
    private void doLoginForPassword () {
        hideKeyboard(mEtPw);
        // The password comes from the field, which holds the intent password in register mode; it
        // is trimmed and passed through NetworkUtil.encodePassword before sending.
        String password = NetworkUtil.encodePassword(mEtPw.getText().toString().trim());
        finishSignup(password);
    }
    

    private void finishSignup(final String pwd) {
        // The request map carries the nickname, the phone as text, data2 JSON with gender and
        // birthday, the encoded password and, when present, the avatar URL as data1.
        HashMap<String, String> obj = new HashMap<String, String>();
        obj.put("nick_name", mRegisterInfo.nickName);
        obj.put("telphone", String.valueOf(mRegisterInfo.phone));
        //save basic info data2
        obj.put("data2", ContactJsonUtils.composeBasicInfoJson(mRegisterInfo.gender, mRegisterInfo.birthday, null, null, null));
        obj.put("user_password", pwd);
        if(!TextUtils.isEmpty(mRegisterInfo.headIconUrl)) {
            obj.put("data1", mRegisterInfo.headIconUrl);
        }

        // The pin code is sent as bytes in the platform default charset, and passwordRequired
        // becomes true only when it equals 1.
        ContactSyncOutlet.registerWithPinCode(mRegisterInfo.phone, mRegisterInfo.pinCode.getBytes(), mRegisterInfo.passwordRequired == 1, obj,
                mRegisterInfo.extras, new LoginResultListener() {
            @Override
            public void onSuccess(int resCode, String imsg, int synctime, int flags) {
                Logger.v("TAG", "");
                hideProgress();
                // Code 524 returns to RegisterActivity with the country code and phone; every
                // other code shows a toast and keeps the user here.
                if (resCode == 524) {
                    Intent intent = new Intent(EnterUserInfoActivity.this, RegisterActivity.class);
                    intent.putExtra("extra_country_code", mRegisterInfo.countryCode);
                    intent.putExtra("extra_phone", mRegisterInfo.phone);
                    startActivity(intent);
                    finish();
                } else {
                    String tips;
                    if (resCode == 409) {  // 409 nickname conflict
                        tips = getString(R.string.talriria_error_user_name_conflict);
                    } else {
                        tips = CallStatusUtil.getErrorMessage(EnterUserInfoActivity.this, resCode);
                    }
                    ToastUtil.showToastText(tips, Toast.LENGTH_LONG);
                }
                // A statistic is recorded in both cases: code 13 with network available goes to
                // LoginFailSystem plus a broadcast, anything else to LoginFailUser with the code
                // appended.
                if (resCode == 13
                        && NetworkUtil.isNetworkAvailable(EnterUserInfoActivity.this)) {
                    Property pro = new Property();
                    pro.putString("LoginFail",
                            "RegisterActivity:registerPhoneAndLoginWithPinCode");
                    HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailSystem", null, pro);
                    Intent it = new Intent(
                            "sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
                    it.putExtra(
                            "EXTRA",
                            "RegisterActivity:registerPhoneAndLoginWithPinCode");
                    sendBroadcast(it);
                } else {
                    Property pro = new Property();
                    pro.putString("LoginFail",
                            "RegisterActivity:registerPhoneAndLoginWithPinCode:"
                                    + resCode);
                    HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.uid, "LoginFailUser", null, pro);
                }

            }

            @Override
            public void onFailure(String msg) {
                Logger.v("TAG", "");

                // Credentials are saved first; if the service is unbound the error is only printed
                // and login still continues.
                try {
                    saveLoginedInfo(mRegisterInfo, pwd);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }

                mHiidoReportInFillInfo.reportFinish();
                showProgress(R.string.talriria_login_after_signup);
                fetchOfficialUserToSyncMsgThenLogin();

                // Masking with 0xffffffffL reads the int as unsigned, e.g. -1 becomes 4294967295.
                StatConstants.uid = ConfigServiceWrapper.getStatus() & 0xffffffffL;
               
                MainHandler.getHandler().post(new Runnable() {

                    @Override
                    public void run() {

                        HiidoReporter.getInstance(EnterUserInfoActivity.this)
                                .reportSignup(mRegisterInfo.phone);
                    }
                });
                Map<String, String> event = new HashMap<String, String>();
                event.put("action", "39");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010001", event);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        });
    }
    
    private void saveLoginedInfo(UserRegisterInfo info, String pwd) throws YYServiceUnboundException {
        ConfigServiceWrapper.setStringB(info.nickName);
        ConfigServiceWrapper.setUserId(info.phone);
        ConfigServiceWrapper.setStringD(pwd);
        // Bit 0x20 is added only when missing and the other bits are kept; e.g. 0x05 is written as
        // 0x25, while 0x25 is left without a write.
        int mode = ConfigServiceWrapper.getFlagBits();
        if ((mode & 0x20) == 0) {
            ConfigServiceWrapper.setMode(mode | 0x20);
        }

        if (!TextUtils.isEmpty(info.headIconUrl)) {
            ConfigServiceWrapper.setStringE(info.headIconUrl);
        }

        //Last login phone
        ConfigServiceWrapper.setLoginImsi(getApplicationContext(), info.phone);

        // The current active phone is stored only when the registration type is 2.
        if (mRegisterInfo.type == 2) {
            ConfigServiceWrapper.setCurActivePhone(getApplicationContext(), info.phone);
        }
    }
    
    private boolean isThirdPartLogin(int mode) {
        // e.g. MODE_LOGIN_WECHAT gives 16 & 30 = 16, true; MODE_REGISTER gives 1 & 30 = 0, false.
        return (mode & MODE_THIRD_PARTY_LOGIN) != 0;
    }
}
