/*
 * Lets the signed-in user edit a video-community profile (avatar, nickname, gender, birthday,
 * location, hometown and self-introduction) and save it to the server. onYYCreate reads the uid
 * and cached info, then fetches fresh fields; clicks open pickers whose listener classes write
 * back into userInfo and the row texts. The avatar goes through camera or gallery into
 * tempPhotoFile, then ClipImageActivity, then an upload with a timeout task. saveUserInfo sends a
 * field map through FollowOutlet, updates MyUserInfoStore, returns the edited values to the caller
 * and finishes.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.community.mediashare.publish.MyUserInfoStore;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleSettingItemView;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.wheelview.DistrictPickerDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.xhalolib.iheima.content.KKUserInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.module.videocommunity.follows.KkUserInfoParser;

/**
 * Request codes used with startActivityForResult: 1 (nickname screen), 3344 (camera), 3345
 * (gallery) and 4400 (crop); handleActivityResult dispatches on the same numbers.
 */
public class VideoCommunityPersonalPageEditActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = VideoCommunityPersonalPageEditActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    private TextView saveTextView;
    private View rightActionView;
    YYAvatar avatarView;
    TextView nicknameValue;
    TextView genderValue;
    TextView birthdayValue;
    TextView addressValue;
    TextView hometownValue;
    EditText introEditText;
    Context context;
    KKUserBasicInfoStruct userInfo;

    private SimpleSettingItemView nicknameItem;
    private SimpleSettingItemView genderItem;
    private SimpleSettingItemView birthdayItem;
    private SimpleSettingItemView addressItem;
    private SimpleSettingItemView hometownItem;
    private int uid;
    /**
     * Set to true only when a returned nickname differs from the one in userInfo.
     */
    boolean dataChanged = false;
    private static final int UPLOAD_TIMEOUT_MS = 10 * 1000;

    public static final String AVATAR_URL_EXTRA = "kankan_avatar_url";

    public static final String GENDER_EXTRA = "kankan_gender";

    public static final String SELF_INTRO_EXTRA = "kankan_selfintro";

    /**
     * Holds a nickname returned while userInfo was still null, instead of showing or applying it.
     */
    String pendingNickName;
    boolean userInfoLoaded = false;

    public static final int REQUEST_NICKNAME = 1;

    private DatePickerDialogFragment datePickerDialog;

    /**
     * Shared scratch file: the camera writes here, a gallery pick is copied here, and the crop
     * screen reads it by path.
     */
    File tempPhotoFile;

    DistrictPickerDialog addressPicker;
    DistrictPickerDialog hometownPicker;

    /**
     * Back does not call super, so it never closes the screen directly; it only opens the
     * save/discard dialog.
     */
    @Override
    public void onBackPressed() {
        showExitConfirm();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_video_community_personalpage_edit);
        context = this;
        // 初始化Topbar
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        topbar.setTitle("编辑资料");
        initTopbar();
        // 初始化View
        initViews();
        // Uses external storage when it is mounted and the app files directory otherwise;
        // takePhoto checks the same state to pick its output Uri.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhotoFile = new File(getFilesDir(), ".temp_photo");
        }
    }

    @Override
    protected void onYYCreate() {
        // uid stays at its previous value (0 on the first call) if the service is not bound, and
        // the cached lookup and fetch then use that value.
        super.onYYCreate();
        try {
            uid = YYServiceHelper.getUid();
        } catch (YYServiceUnboundException e) {
        }
        // 获取个人信息
        userInfo = KKUserInfoUtils.getUserInfo(this, uid);
        // 拉取个人资料
        loadUserInfo();
    };

    private void initViews() {
        TextView videoInfo = (TextView) findViewById(R.id.tv_video_info_extra);
        SpannableString ss = new SpannableString(videoInfo.getText());
        // Styles characters 0–3 and 6–14 of the layout text; that text must be at least 15
        // characters long or setSpan throws.
        ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.talriria_black)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color999999)), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        videoInfo.setText(ss);
        nicknameItem = (SimpleSettingItemView) findViewById(R.id.video_nickname);
        nicknameItem.setOnClickListener(this);
        genderItem = (SimpleSettingItemView) findViewById(R.id.video_sexy);
        genderItem.setOnClickListener(this);
        birthdayItem = (SimpleSettingItemView) findViewById(R.id.vedio_birthday);
        birthdayItem.setOnClickListener(this);
        addressItem = (SimpleSettingItemView) findViewById(R.id.video_address);
        addressItem.setOnClickListener(this);
        hometownItem = (SimpleSettingItemView) findViewById(R.id.video_hometown);
        hometownItem.setOnClickListener(this);

        nicknameValue = nicknameItem.getRightTextView();
        genderValue = genderItem.getRightTextView();
        birthdayValue = birthdayItem.getRightTextView();
        addressValue = addressItem.getRightTextView();
        hometownValue = hometownItem.getRightTextView();

        avatarView = (YYAvatar) findViewById(R.id.video_avatar);
        avatarView.setOnClickListener(this);

        introEditText = (EditText) findViewById(R.id.et_video_info_extra);

    }

    private void initTopbar() {
        rightActionView = View.inflate(this, R.layout.talriria_topbar_right_textview, null);
        saveTextView = (TextView) rightActionView.findViewById(R.id.right_single_txt);
        topbar.addRightView(rightActionView, true);
        saveTextView.setText("保存");
        // Tapping the right-hand text view saves, and the left topbar button goes through
        // ActionClickListener.
        rightActionView.setOnClickListener(new EditClickListener(this));
        topbar.setLeftClickListener(new ActionClickListener(this));
    }

    /**
     * The dialog's buttons are handled by ButtonClickListener, which decides whether to save or
     * leave.
     */
    final void showExitConfirm() {
        showCommonAlert(R.string.talriria_community_dialog_title,
                "是否保存修改的资料？",
                R.string.talriria_community_save_draft_yes,
                R.string.talriria_community_save_draft_no, new ButtonClickListener(this));
    }

    final void saveUserInfo() {
        // Saving before userInfoLoaded is true only shows a toast, so no partial profile is sent;
        // with no userInfo the screen just closes without sending.
        if (!userInfoLoaded) {
            Toast.makeText(this, "用户信息加载中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        if (userInfo == null) {
            finish();
            return;
        }
        HashMap<String, String> scheme = new HashMap<String, String>();
        // The introduction is trimmed both here and again for the result intent.
        String selfIntro = introEditText.getText().toString().trim();
        scheme.put("self_introduction", selfIntro);

        // The local names gender and birthday hold the JSON strings that KkUserInfoParser builds
        // from userInfo; they are sent as data2 and data6, and data1 is added only when avatarUrl
        // is non-null.
        String gender = KkUserInfoParser.toProfileJson(userInfo);
        String birthday = KkUserInfoParser.toHometownCityJson(userInfo);

        if (userInfo != null) {
            scheme.put("nick_name", userInfo.nickName);
            if (userInfo.avatarUrl != null) {
                scheme.put("data1", userInfo.avatarUrl);
            }
            scheme.put("data2", gender);
            scheme.put("data6", birthday);
        }

        try {
            FollowOutlet.updateUserInfo(scheme, new PersonalPageEditCallback(this));
            // The cached profile is updated once the server call is sent, and the screen finishes
            // without waiting for the callback.
            MyUserInfoStore.setName(userInfo.nickName);
            MyUserInfoStore.setHeadIcon(userInfo.avatarUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.talriria_community_op_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller receives the avatar URL, gender and trimmed intro with RESULT_OK; the
        // nickname is not in this intent.
        Intent data = new Intent();
        data.putExtra(AVATAR_URL_EXTRA, userInfo.avatarUrl);
        data.putExtra(GENDER_EXTRA, userInfo.gender);
        data.putExtra(SELF_INTRO_EXTRA, introEditText.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_avatar) {
            showAvatarChooser();
        } else if (id == R.id.video_nickname) {
            // The current row text is passed so the nickname screen can start from it; the reply
            // comes back as request REQUEST_NICKNAME.
            Intent intent = new Intent(VideoCommunityPersonalPageEditActivity.this, NickNameSettingActivity.class);
            intent.putExtra("nickname_come_from",
                    nicknameValue.getText().toString());
            startActivityForResult(intent, REQUEST_NICKNAME);
        } else if (id == R.id.video_sexy) {
            showGenderDialog();
        } else if (id == R.id.vedio_birthday) {
            showBirthdayPicker();
        } else if (id == R.id.video_hometown) {
            showHometownPicker();
        } else if (id == R.id.video_address) {
            showAddressPicker();
        }

    }

    private void showGenderDialog() {
        // Only the first two entries of the gender array are offered, so it must hold at least
        // two; a cancel entry is added as the third item.
        final String[] genderItems = getResources().getStringArray(R.array.talriria_gender);
        CommonDialog genderDialog = new CommonDialog(this);
        genderDialog.addItem(genderItems[0])
                .addItem(genderItems[1])
                .addItem(R.string.talriria_cancel);
        genderDialog.setOnItemClickListener(new GenderPickListener(this));
        genderDialog.show();
    }

    private void showBirthdayPicker() {
        // Any earlier date picker is dismissed first so only one is shown.
        if (datePickerDialog != null) {
            datePickerDialog.dismissAllowingStateLoss();
        }
        datePickerDialog = new DatePickerDialogFragment();
        datePickerDialog.show(getSupportFragmentManager(), "choose birthday");
        if (userInfo != null) {
            // The start date comes from the stored birthday; when there is no userInfo or the
            // birthday cannot be parsed, 1990, 1, 1 is passed instead.
            Calendar calendar = ContactInfoStruct.parseBirthday(userInfo.birthday);
            if (calendar != null) {
                datePickerDialog.setInitDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                datePickerDialog.setInitDate(1990, 1, 1);
            }
        } else {
            datePickerDialog.setInitDate(1990, 1, 1);
        }
        datePickerDialog.setDatePickerListener(new BirthdayPickListener(this));

    }

    private void showAddressPicker() {
        // The picker is built once, with the location known at that moment; later opens reuse it
        // and keep its own state.
        if (addressPicker == null) {
            addressPicker = new DistrictPickerDialog(this, R.style.AlertDialog, userInfo == null ? null : userInfo.location);
            addressPicker.onConfirmListener = (new LocationClickListener(this));
        }

        if (addressPicker != null)
            addressPicker.show();

    }

    private void showHometownPicker() {
        // Built lazily once, seeded with the hometown at first open, like the address picker.
        if (hometownPicker == null) {
            hometownPicker = new DistrictPickerDialog(this, R.style.AlertDialog, userInfo == null ? null : userInfo.hometown);
            hometownPicker.onConfirmListener = (new HometownSelectListener(this));
        }
        hometownPicker.show();

    }

    private void loadUserInfo() {
        // Requests one uid with seven fields; EditPageUserInfoListener handles the reply, and an
        // unbound service only prints the stack trace.
        int[] uids = new int[1];
        uids[0] = uid;
        ArrayList<String> fields = new ArrayList<String>();
        fields.add("nick_name");
        fields.add("version");
        fields.add("data1");
        fields.add("data2");
        fields.add("hometown");
        fields.add("self_introduction");
        fields.add("data6");

        try {
            FollowOutlet.fetchUserInfo(uids, fields, new EditPageUserInfoListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            String nickName = null;
            switch (requestCode) {
            case REQUEST_NICKNAME:
                if (data != null) {
                    nickName = data.getStringExtra("nick_name_to_return");
                    // An empty nickname is ignored; an unchanged one updates the row text but does
                    // not set dataChanged.
                    if (!TextUtils.isEmpty(nickName)) {
                        if (userInfo != null) {
                            nicknameValue.setText(nickName);
                            if (!TextUtils.equals(nickName, userInfo.nickName)) {
                                dataChanged = true;
                                userInfo.nickName = nickName;
                            }
                        } else {
                            pendingNickName = nickName;
                        }
                    }
                }
                break;
            // Result of cropImage: the cropped file path arrives as "image_path", and a null
            // intent is reported as an upload failure.
            case 4400:
                Logger.info(TAG, "handleActivityResult ACTION_CROP_PHOTO");
                if (data == null) {
                    Toast.makeText(context, "图片上传失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                }
                String addPath = data.getStringExtra("image_path");
                if (addPath != null) {
                    Logger.info(TAG, "handleActivityResult addPath" + addPath);
                    uploadAvatar(addPath);
                }
                break;
            // The camera wrote to tempPhotoFile (or the content provider when storage is
            // unmounted), so the crop step is started on that file without reading data.
            case 3344:
                Logger.info(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                cropImage(tempPhotoFile);
                break;
            // A gallery pick gives a content Uri; the bytes are copied into tempPhotoFile in
            // 1024-byte chunks so the crop screen can open a plain file path.
            case 3345:
                if (data == null) {
                    return;
                }
                // 将选取的图片复制到临时文件后再裁剪
                FileOutputStream fos = null;

                InputStream is = null;
                try {
                    is = getContentResolver().openInputStream(data.getData());
                    fos = new FileOutputStream(tempPhotoFile);
                    byte[] buffer = new byte[1024];

                    int len = 0;
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "failed to copy image");
                    // On a copy failure this break leaves the switch after the finally block
                    // closes both streams, so cropping is skipped.
                    break;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                }

                // Reached only after a complete copy; the crop result then arrives as request
                // 4400.
                cropImage(tempPhotoFile);
                break;
            }
        }
    }

    private void uploadAvatar(String filePath) {
        // Nothing happens for a null path, and checkNetworkStatOrToast stops the upload when it
        // returns false.
        if (filePath != null && checkNetworkStatOrToast()) {
            File f = new File(filePath);
            // The progress maximum is the file size in bytes cast to int.
            showProgress(R.string.talriria_uploading_avatar, (int) f.length(), 0);

            byte[] cipherKey = null;
            try {
                // The service cookie is passed to the uploader as the cipher key; without a bound
                // service the progress is hidden and the upload is not started.
                cipherKey = YYServiceHelper.getCookie();
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
                hideProgress();
                return;
            }
            RequestParams params = ImageUploader.buildUploadParams(filePath);
            // A null result from buildUploadParams only hides the progress; no request is sent.
            if (params == null) {
                hideProgress();
            } else {
                // The timeout task is posted 10 seconds ahead on mUIHandler, and the same task and
                // AtomicBoolean go to AvatarUploadCallback, so the callback and the timeout see
                // one shared completion flag.
                final AtomicBoolean uploadFinished = new AtomicBoolean(false);
                CancelFlagTask timeoutTask = new CancelFlagTask(this, uploadFinished);
                mUIHandler.postDelayed(timeoutTask, UPLOAD_TIMEOUT_MS);
                ImageUploader.uploadImage(cipherKey, context, params, new AvatarUploadCallback(this, timeoutTask, uploadFinished, filePath));
            }
        }
    }

    private void showAvatarChooser() {
        if (context != null) {
            CommonDialog sheetDialog = new CommonDialog(context);
            // Item order matters to PhotoPickerListener: gallery first, camera second, cancel
            // third.
            sheetDialog.addItem("从手机相册选取")
                    .addItem("拍照上传")
                    .addItem(R.string.talriria_cancel);
            sheetDialog.setOnItemClickListener(new PhotoPickerListener(this));
            sheetDialog.show();
        }
    }

    final void takePhoto(File tempPhotoFile) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The output target matches where onCreate placed tempPhotoFile: its file Uri when
            // external storage is mounted, the internal content provider otherwise.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? Uri.fromFile(tempPhotoFile) : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            // If no camera app exists, the ActivityNotFoundException is caught and nothing
            // happens.
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {}
    }

    private void cropImage(File tempPhotoFile) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        // ClipImageActivity gets the source path under "image_path" and replies under request code
        // 4400.
        intent.putExtra("image_path", tempPhotoFile.getPath());
        try {
            startActivityForResult(intent, 4400);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void pickFromGallery() {
        // Opens the image picker on external media with FLAG_ACTIVITY_SINGLE_TOP; the chosen Uri
        // returns as request 3345.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        try {
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            Toast.makeText(context, R.string.talriria_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT).show();
        }
    }
}
