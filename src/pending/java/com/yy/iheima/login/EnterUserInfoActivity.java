/*
 * Collects a nickname, gender, birthday and optional avatar, then either registers a new phone
 * account or updates an existing profile, as chosen by the mode extra. onCreate reads the intent,
 * prefills fields for external accounts and wires the clicks. The finish button validates the form
 * and calls submitProfile. When an avatar path has not yet been uploaded, submitProfile starts an
 * upload first, with a timeout and retries. Registration goes to IpcAccountOutlet.register and
 * profile updates go to ProfileOutlet.updateProfile, each handing its result to a separate
 * callback object.
 */
package com.yy.iheima.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactStore;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.ipcoutlets.IpcAccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ChatOutlet;
import com.yy.iheima.outlets.ErrorReporter;
import com.yy.iheima.outlets.ProfileOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import com.yy.iheima.util.HttpUploader;
import com.yy.iheima.util.ImageUtils;
import com.yy.iheima.util.PhotoUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import com.yy.iheima.util.TimeFormatUtils;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.userinfo.ProfileCodec;
import com.yy.sdk.util.Checks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;

/**
 * Activity where a user can enter basic info like name, avatar etc.
 * It is used when a new user registers, or when a user logs in with an
 * account that still needs its info.
 */
public class EnterUserInfoActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = EnterUserInfoActivity.class.getSimpleName();

    /**
     * Mode 1 is a new phone registration; modes accepted by isExternalAccountMode prefill from
     * intent extras; any other value only sets up the form.
     */
    private int mode = 0;
    private String account;
    private String password;
    private String nickNameFromIntent;
    private String headUrl;
    /**
     * Read with a default of -1, so when the extra is absent neither gender button is clicked in
     * initAvatar.
     */
    private int gender;
    private String birthday;
    
    String avatarPath = null;
    /**
     * Local file of the chosen or saved avatar; submitProfile uploads it unless uploadStates
     * already marks it as uploaded.
     */
    String headIconPath = null;
    /**
     * secret key taken from the registration info
     */
    private String regKey;
    /**
     * Replaced by the parcelable extra in mode 1; the default instance still gives
     * uploadAvatarThenSave a cookie slot in other modes.
     */
    UserRegisterInfo regInfo = new UserRegisterInfo();

    /**
     * Keyed by avatar file path; submitProfile counts a path as uploaded only when it maps to
     * true.
     */
    Map<String, Boolean> uploadStates = new HashMap<String, Boolean>();

    // set to true when an avatar is shown
    boolean avatarReady = false;
    /**
     * When set, picking an avatar in onActivityResult clears this flag and continues with
     * submitProfile.
     */
    boolean pendingSave = false;

    EditText nickNameEdit;
    private EditText passwordEdit;
    View avatarLayout;
    YYAvatar avatarView;
    boolean avatarUploading = false;

    TextView birthText;

    /**
     * Stays null until a gender button is clicked; fillContactInfo and registerNewUser call
     * toString on it, which onFinishClicked guards through genderChosen.
     */
    private Integer genderValue;
    private boolean genderChosen = false;
    boolean submitting = false;

    private ImageView femaleButton;
    private ImageView maleButton;

    /**
     * avatar upload retry count
     */
    private int retryCount = 2;

    int pendingStep = 0;
    private ContactInfoStruct contactInfo;
    /**
     * Stays 0 if the service is unbound when loadContactInfo runs.
     */
    private int uid;

    private TextView finishButton;

    private DatePickerDialogFragment datePicker;

    private MutilWidgetRightTopbar topbar;

    /**
     * Shared target for the camera, gallery copy and crop steps; initAvatar picks external storage
     * when it is mounted, otherwise the app files directory.
     */
    File tempPhotoFile;
    /**
     * Copied into the profile and registration data as the head icon URL; no line in this class
     * assigns it.
     */
    String avatarUrl;
	
    RegisterStepHelper helper;

	/**
	 * With no account, which happens when the intent has no matching extras or mode selects
	 * neither branch, it sends the user to LoginActivity and never inflates the layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getIntExtra("enter_user_info_mode", 0);
        if (mode == 1) {
            // In mode 1 the account is the registration phone number and the secret key comes from
            // the parcelled registration info.
            regInfo = intent.getParcelableExtra("reg_info");
            account = String.valueOf(regInfo.phoneNo);
            regKey = regInfo.secretKey;
        } else if (isExternalAccountMode(mode)) {
			account = intent.getStringExtra("enter_user_info_account");
			password = intent.getStringExtra("enter_user_info_password");
			nickNameFromIntent = intent.getStringExtra("enter_user_info_nick_name");
			headUrl = intent.getStringExtra("enter_user_info_head_url");
			gender = intent.getIntExtra("enter_user_info_gender", -1);
			birthday = intent.getStringExtra("enter_user_info_birthday");
        }
		if(TextUtils.isEmpty(account)){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
		setContentView(R.layout.activity_enter_user_info);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTopbarBackground(R.color.color3f3b44);
        // 4 is View.INVISIBLE, so the left area keeps its space but cannot be seen or tapped.
        topbar.setLeftLayoutVisibility(4);
        topbar.setTitle("\u5b8c\u5584\u8d44\u6599");

        nickNameEdit = (EditText) findViewById(R.id.et_nickname);
        birthText = (TextView) findViewById(R.id.et_birth);
        birthText.setOnClickListener(this);

        // The birthday text gets no zero padding: "19900105" is shown as "1990-1-5".
        int[] ids = parseBirthday();
        if (ids != null) {
            String birthText_temp = ids[0] + "-" + ids[1] + "-" + ids[2];
            birthText.setText(birthText_temp);
        }

        femaleButton = (ImageView) findViewById(R.id.chose_female);
        maleButton = (ImageView) findViewById(R.id.chose_male);
        femaleButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);

        finishButton = (TextView) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(this);

        // The helper and both gender buttons must exist before initAvatar, which may click a
        // gender button and report a prefilled nickname.
        helper = new RegisterStepHelper(mode);
        initPasswordField();
        initAvatar();
        loadContactInfo();

        // Runs on each successful creation, sending the phone number as the nickname before the
        // user has typed anything.
        syncNickNameToServer();
        }
    }

    /**
     * Parses the intent birthday in yyyyMMdd form, e.g. "19900115" gives {1990, 1, 15}; null, a
     * length other than 8 or a non-numeric part gives null.
     */
    private int[] parseBirthday() {
        int[] res = null;
        if (!StringUtils.isEmpty(birthday) && birthday.length()==8) {
            // "yyyyMMdd"
            try{
                res = new int[]{Integer.parseInt(birthday.substring(0,4)), Integer.parseInt(birthday.substring(4,6)), Integer.parseInt(birthday.substring(6,8))};
            }catch(Exception e){
            }
        }
        return res;
    }

    /**
     * The password row shows only in mode 1, so the password check in onFinishClicked applies only
     * to new registrations.
     */
    private void initPasswordField() {
        passwordEdit = (EditText) findViewById(R.id.et_pw);
        if (mode != 1) {
            findViewById(R.id.ll_passwowrd).setVisibility(View.GONE);
            passwordEdit.setVisibility(View.GONE);
        } else {
            passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        }
    }

    /**
     * The back key is consumed and does nothing, so the screen can only be left by finishing the
     * flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gender buttons set both backgrounds so only one looks chosen; male stores 0 and female 1.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chose_male) {
            genderChosen = true;
            maleButton.setBackgroundResource(R.drawable.btn_male_chosen);
            femaleButton.setBackgroundResource(R.drawable.btn_female_normal);
            genderValue = 0;
        } else if (v.getId() == R.id.chose_female) {
            genderChosen = true;
            maleButton.setBackgroundResource(R.drawable.btn_male_normal);
            femaleButton.setBackgroundResource(R.drawable.btn_female_chosen);
            genderValue = 1;
        } else if (v.getId() == R.id.avatar_layout) {
            // The photo picker opens only when checkNetworkAvailable returns true.
            if (checkNetworkAvailable()) {
                PhotoUtils.choosePhoto(this, tempPhotoFile);
            }
        } else if (v.getId() == R.id.et_birth){
            showBirthdayPicker();
        } else if (v.getId() == R.id.btn_finish) {
            onFinishClicked();
        }
    }

    /**
     * Only RESULT_OK results are handled, and super.onActivityResult is called only for them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 3344: the photo is already in tempPhotoFile, so it goes straight to cropping.
                case 3344:
                    PhotoUtils.photoZoom(EnterUserInfoActivity.this, tempPhotoFile);
                    break;
                // 3345: the picked content is copied into tempPhotoFile in 1024-byte chunks before
                // cropping; a failed copy leaves the switch and skips cropping, after the finally
                // block closes both streams.
                case 3345:
                    InputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = (InputStream) getContentResolver().openInputStream(data.getData());
                        out = new FileOutputStream(tempPhotoFile);
                        byte [] buffer = new byte[1024];
                        int len = -1;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } catch (Exception e) {
                        break;
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception e) {}
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (Exception e) {}
                        }
                    }
                    PhotoUtils.photoZoom(EnterUserInfoActivity.this, tempPhotoFile);
                    break;
                // 4400 returns the cropped image path in the image_path extra; an empty path
                // changes nothing.
                case 4400:
                    headIconPath = data.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(headIconPath)) {
                        try {
                            // Shows the image with rounded corners of 20 dp converted to pixels,
                            // and clears the layout background so only the avatar shows.
                            avatarView.setImageBitmap(ImageUtils.loadRoundedBitmap(headIconPath, (float) DisplayUtils.dpToPx(getApplication(), 20.0f)));
                            avatarLayout.setBackgroundColor(0);
                            avatarView.setVisibility(View.VISIBLE);
                            avatarReady = true;
                            // if pendingSave, submit the profile information
                            if (pendingSave) {
                                pendingSave = false;
                                submitProfile();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loadContactInfo() {
        try {
            uid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Falls back to an empty struct so fillContactInfo can always assign its fields.
        contactInfo = ContactStore.getContactInfo(this, uid);
        if (contactInfo == null) {
            contactInfo = new ContactInfoStruct();
        }
    }

    /**
     * Mode 1 is excluded, and any other mode qualifies if one of its three low bits is set: 2
     * gives 2 & 7 = 2, true; 8 gives 8 & 7 = 0, false; 0 gives false.
     */
    private boolean isExternalAccountMode(int modeValue) {
        return modeValue != 1 && (modeValue & 7) != 0;
    }

    private void fillContactInfo() {
        contactInfo.name = nickNameEdit.getText().toString();
        // Gender is stored as the string "0" or "1".
        contactInfo.gender = genderValue.toString();
        contactInfo.birthday = birthText.getText().toString();
        contactInfo.headIconUrl = avatarUrl;
    }

    /**
     * data2 carries the encoded contact fields, data1 is sent only when a head icon URL is
     * present, and the outcome goes to UpdateInfoCallback.
     */
    private void updateUserBasicInfo(ContactInfoStruct contactInfo) {
        String data2 = ProfileCodec.encodeFromContact(contactInfo);
        HashMap<String, String> profiles = new HashMap<String, String>();
        profiles.put("nick_name", this.contactInfo.name);
        profiles.put("data2", data2);
        if (!TextUtils.isEmpty(this.contactInfo.headIconUrl)) {
            profiles.put("data1", this.contactInfo.headIconUrl);
        }
        AppLog.i(TAG, "update user basic info:" + data2);
        try {
            ProfileOutlet.updateProfile(profiles, new UpdateInfoCallback(this, contactInfo));
        } catch (YYServiceUnboundException e) {
            AppLog.e(TAG, "updateUserBasicInfo error", e);
        }
    }

    /**
     * Any picker already shown is dismissed first so only one is on screen at a time.
     */
    private void showBirthdayPicker() {
        if (datePicker != null) {
            datePicker.dismissAllowingStateLoss();
        }
        datePicker = new DatePickerDialogFragment();
        datePicker.show(getSupportFragmentManager(), "choose birthday");

        // Defaults to 1 January 1990; a parseable intent birthday replaces it and is reported to
        // the helper as filled.
        int year = 1990;
        int month = 1;
        int day = 1;
        int[] i = parseBirthday();
        if (i != null){
            year = i[0];
            month = i[1];
            day = i[2];
            helper.onBirthdayFilled();
        }
        datePicker.setDate(year, month, day);

        // The chosen date comes back through BirthdaySetCallback, which receives this activity.
        datePicker.setOnDateSetListener(new BirthdaySetCallback(this));
    }

    @SuppressLint("NewApi")
    private void initAvatar() {
        avatarLayout = findViewById(R.id.avatar_layout);
        avatarLayout.setOnClickListener(this);

        String status = Environment.getExternalStorageState();
 		// Chooses the storage for the temporary photo file that all photo steps share.
 		if (Environment.MEDIA_MOUNTED.equals(status)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }

        avatarView = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        // Looks up the same view onCreate already stored.
        nickNameEdit = (EditText) findViewById(R.id.et_nickname);

        nickNameEdit.addTextChangedListener(new NickNameWatcher(this));

		if (isExternalAccountMode(mode)) {
            if (!TextUtils.isEmpty(headUrl)) {
				avatarView.setImageUrl(headUrl);
                avatarLayout.setBackgroundColor(0);
				avatarView.setVisibility(View.VISIBLE);
				avatarReady = true;
			}
			if (!TextUtils.isEmpty(nickNameFromIntent)) {
				nickNameEdit.setText(nickNameFromIntent);
                helper.onNickNameFilled();
			}
			// Simulates a tap on the matching gender button so it goes through the same onClick
			// path as a user tap; callOnClick is used from API 11, performClick below that.
			if (gender == 0) {
				if (Build.VERSION.SDK_INT >= 11) {
					maleButton.callOnClick();
				} else {
					maleButton.performClick();
				}
			} else if (gender == 1) {
				if (Build.VERSION.SDK_INT >= 11) {
					femaleButton.callOnClick();
				} else {
					femaleButton.performClick();
				}
			}
		}
	}

    /**
     * Each call uses up one retry; the cookie comes from the registration info or, failing that,
     * from AccountOutlet, and without a cookie or network it stops and hides the progress.
     */
    final void uploadAvatarThenSave() {
        showProgress(R.string.enter_user_info_tips);
        retryCount--;

        helper.onAvatarUpload();

        if (regInfo.cookie == null) {
            try {
                regInfo.cookie = AccountOutlet.getCookie();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                dismissProgress();
                return;
            }
        }
        if (regInfo.cookie == null || !checkNetworkAvailable()) {
            dismissProgress();
            return;
        }

        RequestParams params = HttpUploader.buildUploadParams(headIconPath);
        // When upload parameters cannot be built from the file, the avatar is dropped, so the next
        // finish click asks for an avatar again.
        if (params == null) {
            avatarReady = false;
            headIconPath = null;
            dismissProgress();
            return;
        }
        // The same AtomicBoolean goes to both the timeout runnable and the upload callback, so
        // they share one flag.
        final AtomicBoolean isUserCanceled = new AtomicBoolean(false);
        UploadTimeoutRunnable uploadTimeoutRunnable = new UploadTimeoutRunnable(this, isUserCanceled);
        // The timeout runnable runs 10000 ms later unless it is removed first.
        mainHandler.postDelayed(uploadTimeoutRunnable, 10000);
        HttpUploader.uploadHeadIcon(regInfo.cookie, this, params,
                        new AvatarUploadCallback(this, uploadTimeoutRunnable, isUserCanceled));
    }

	/**
	 * While retryCount is 0 or more it starts another upload: starting from 2, the counter drops
	 * to 1, 0 and -1 over three calls to uploadAvatarThenSave, so the third failure reaching here
	 * shows the dialog.
	 */
	private void handleSignupError(int error) {
        dismissProgress();
        if (retryCount >= 0) {
            uploadAvatarThenSave();
            return;
        }

        // The error is reported before the dialog; the dialog is skipped if the activity is
        // finishing, and its retry and cancel buttons share one listener.
        ErrorReporter.report("uploadHeadIconWithThumb.SignupSmsVerifyUserInfo", error);
        if (!isFinishedOrFinishing()) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setCancelCallback(new UploadFailCancelCallback(this));
            UploadFailButtonListener listener = new UploadFailButtonListener(this, dialog);
            dialog.setMessage(getText(R.string.uploading_avatar_failure));
            dialog.setPositiveButton(getText(R.string.retry), listener);
            dialog.setNegativeButton(getText(R.string.cancel), listener);
            dialog.show();
        }
	}

    /**
     * Finish button is clicked
     */
    private void onFinishClicked() {
        // Checks run in order gender, nickname, birthday, then password, and only the first
        // missing field is hinted.
        if (!genderChosen) {
            showHint(0, R.string.hint_enter_user_info_no_gender, (View.OnClickListener) null);
        } else if (nickNameEdit.getText().length() == 0) {
            showHint(0, R.string.hint_enter_user_info_no_name, (View.OnClickListener) null);
        } else if (birthText.getText().length() == 0) {
            showHint(0, R.string.hint_enter_user_info_no_birthday, (View.OnClickListener) null);
        } else if (passwordEdit.getVisibility() == View.VISIBLE && passwordEdit.getText().length() == 0) {
            showHint(0, R.string.hint_input_password_reset, (View.OnClickListener) null);
        } else {

            // when the head icon came as a url and the user did not pick a new one,
            // save the shown icon to a local path
            if (TextUtils.isEmpty(headIconPath) && !TextUtils.isEmpty(headUrl)) {
                // When only a remote avatar is shown, the displayed bitmap is saved under a
                // timestamped name so it can be uploaded like a picked photo; if saving fails,
                // headIconPath stays null and the skip-or-set dialog follows.
                String fileName = "head_" + TimeFormatUtils.getTimeStamp();
                Bitmap bitmap = avatarView.getImageBitmap();
                try {
                    headIconPath = ImageUtils.saveBitmap(EnterUserInfoActivity.this.getApplicationContext(), bitmap, fileName);
                } catch (Exception ex) {
                    AppLog.e(TAG, "save head icon path error", ex);
                }
                AppLog.i(TAG, "save head icon path: " + headIconPath);
            }

            // With no avatar the user chooses in a dialog handled by SkipAvatarCallback.
            if (headIconPath == null) {
                showHintWithButtons(0, R.string.tip_set_avatar, R.string.gotoset, R.string.skip, new SkipAvatarCallback(this));
            } else {
                submitProfile();
            }
        }
    }

    /**
     * Saves directly when there is no avatar path or that path is marked uploaded in uploadStates;
     * a missing entry or false goes to upload first.
     */
    final void submitProfile() {
        if (TextUtils.isEmpty(headIconPath) || (uploadStates.get(headIconPath) != null && uploadStates.get(headIconPath))) {
            if (mode == 1) {
                registerNewUser();
            } else {
                updateExistingUser();
            }
            return;
        }
        // avatar not uploaded yet
        uploadAvatarThenSave();
    }

    /**
     * Copies the form into contactInfo and sends it as a profile update.
     */
    private void updateExistingUser() {
        fillContactInfo();
        updateUserBasicInfo(contactInfo);
    }

    /**
     * If the service is unbound, the phone number read fails and an empty nickname is sent.
     */
    private void syncNickNameToServer(){
        String account = "";
        try {
            account = String.valueOf(AccountOutlet.getPhoneNo());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        HashMap<String, String> profiles = new HashMap<String, String>();
        profiles.put("nick_name", account);
        try {
            ProfileOutlet.updateProfile(profiles, new SyncNickNameCallback(this));
        } catch (YYServiceUnboundException e) {
            AppLog.e(TAG, "updateUserBasicInfo error", e);
        }
    }

    /**
     * Hides the progress, opens the main tabs for a first login and closes this screen.
     */
    final void goToMain() {
        dismissProgress();
        FragmentTabs.startMainUiAfterFirstLogin(this);
        this.finish();
    }

    final void fetchOfficialUserThenLogin() {
        AppLog.i("talriria-app", "fetchOfficialUserToSyncMsgThenLogin.");
        IpcAccountOutlet.fetchOfficialUsers(true, new OfficialSyncCallback(this));
	}

	/**
	 * Copies the stored official user ids into an int array for ChatOutlet; an empty list only
	 * logs.
	 */
	final void syncOfficialMsg() {
	    final List<Integer> loadOfficialUserUids = ContactStore.loadOfficialUserUids(this);
	    if (loadOfficialUserUids.size() > 0) {
            int[] uids = new int[loadOfficialUserUids.size()];
            for (int i = 0; i < loadOfficialUserUids.size(); i++) {
                uids[i] = loadOfficialUserUids.get(i);
            }
            try {
                ChatOutlet.syncOfficialMessages(uids);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
	    } else {
	        AppLog.d("talriria-app", "RegisterActivity# syncOfficialMsg. loadOfficialUserUids return size 0");
	    }
	}

    /**
     * Copies the form into regInfo, the same way fillContactInfo does for updates, then starts
     * registration.
     */
    private void registerNewUser() {
        regInfo.nickName = nickNameEdit.getText().toString();
        regInfo.gender = genderValue.toString();
        regInfo.birthday = birthText.getText().toString();
        regInfo.headIconUrl = avatarUrl;

        submitRegistration();
    }

    /**
     * The trimmed password is hashed before it leaves the screen; only the hash reaches doRegister
     * and the callback.
     */
    private void submitRegistration() {
        hideKeyboard(passwordEdit);
        doRegister(Checks.hashPassword(passwordEdit.getText().toString().trim()));
    }

    private void doRegister(final String pwdMd5) {
        HashMap<String, String> profiles = new HashMap<String, String>();
        profiles.put("nick_name", regInfo.nickName);
        profiles.put("telphone", String.valueOf(regInfo.phoneNo));
        profiles.put("data2", ProfileCodec.encode(regInfo.gender, regInfo.birthday, null, null, null));
        profiles.put("user_password", pwdMd5);
        if (!TextUtils.isEmpty(regInfo.headIconUrl)) {
            profiles.put("data1", regInfo.headIconUrl);
        }
        // verifyType 1 is passed as true, and the secret key is turned into bytes with the
        // platform default charset; RegisterCallback keeps the password hash.
        IpcAccountOutlet.register(regInfo.phoneNo, regInfo.secretKey.getBytes(), regInfo.verifyType == 1, profiles,
                regInfo.extraInfo, new RegisterCallback(this, pwdMd5));
    }

    /**
     * Stores name, phone, password hash and head icon in AccountOutlet; bit 0x20 of the login flag
     * is written only when it is not already set.
     */
    private void saveLoginInfo(UserRegisterInfo regInfo, String pwdMd5) throws YYServiceUnboundException {
        AccountOutlet.setName(regInfo.nickName);
        AccountOutlet.setPhoneNo(regInfo.phoneNo);
        AccountOutlet.setPassword(pwdMd5);
        int flag = AccountOutlet.getLoginFlag();
        if ((flag & 0x20) == 0) {
            flag |= 0x20;
            AccountOutlet.setLoginFlag(flag);
        }

        if (!TextUtils.isEmpty(regInfo.headIconUrl)) {
            AccountOutlet.setHeadIconUrl(regInfo.headIconUrl);
        }

        AccountOutlet.saveLoginPhone(getApplicationContext(), regInfo.phoneNo);

        // loginOption is read from the field regInfo while the phone number comes from the
        // parameter.
        if (this.regInfo.loginOption == 2) {
            AccountOutlet.saveBindPhone(getApplicationContext(), regInfo.phoneNo);
        }

    }
}
