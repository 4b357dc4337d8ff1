/*
 * Edits the name, notice, logo and join option of a group or, after switchToFamilyLabels, a
 * family. The entered values are exposed through getters that CreateGroupActivity reads. The logo
 * flow runs through activity results. The avatar layout opens a picker. A camera shot (request
 * 3344) or a gallery pick (3345) lands in tempPhoto. cropPhoto then starts ClipImageActivity
 * (4400), and the cropped path goes to uploadAvatar. Uploads go through ImageUploader with a
 * 10-second timeout runnable and a callback that share an AtomicBoolean. retryCount bounds how
 * often onUploadFailed re-runs uploadAvatar before asking the user.
 */
package com.yy.iheima.group;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.v;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.textwatcher.NameTextWatcher;
import sg.bigo.xhalo.iheima.watcher.NoticeTextWatcher;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.AvatarDataProvider;
import com.yy.iheima.outlets.StatsReporter;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;

public class GroupEditingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = GroupEditingFragment.class.getSimpleName();

    protected View avatarLayout;
    private ImageView avatarImage;
    private YYAvatar headIcon;
    protected EditText nameEdit, noticeEdit;
    protected SimpleItemView peopleLimitItem, settingItem;

    private View rootView;
    /**
     * Returned by getExtension. CreateGroupActivity requires its logoUrl to be non-empty and
     * encodes it when creating the group.
     */
    protected GroupExtension extension = new GroupExtension();
    protected short joinType = 2;
    protected short verifyType = 0;

    /**
     * Decremented at the start of every uploadAvatar call and reset to 2 before each newly cropped
     * upload. onUploadFailed retries while it is 0 or more. The first upload leaves 1, and two
     * failed retries take it to 0 and then -1. The third failure therefore shows the alert: three
     * attempts in all.
     */
    private int retryCount = 2;

    /** 1 家族 */
    protected int groupMode;

    /**
     * Scratch file shared by the camera and gallery paths. Its path is what the crop screen
     * receives.
     */
    File tempPhoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_group_editing, null);
        rootView = v;
        initAvatarViews();

        this.settingItem = (SimpleItemView) v.findViewById(R.id.rl_family_setting);
        this.peopleLimitItem = (SimpleItemView) v.findViewById(R.id.rl_family_people_limit);
        this.nameEdit = (EditText) v.findViewById(R.id.et_family_name);
        // The name is limited to 10 characters here; switchToFamilyLabels lowers the limit to 5.
        setMaxLength(nameEdit, 10);
        this.nameEdit.addTextChangedListener(new NameTextWatcher());
        this.noticeEdit = (EditText) v.findViewById(R.id.et_family_notice);
        this.noticeEdit.addTextChangedListener(new NoticeTextWatcher());
        setMaxLength(noticeEdit, 50);

        this.settingItem.setOnClickListener(this);

        return v;
    }

    /**
     * 转为修改家族资料所用的文案
     */
    public void switchToFamilyLabels() {
        // groupMode also selects the family wording in showJoinOptions.
        groupMode = 1;
        this.peopleLimitItem.setVisibility(View.GONE);
        rootView.findViewById(R.id.divider_group_limit).setVisibility(View.GONE);

        ((TextView) rootView.findViewById(R.id.tv_family_name)).setText(R.string.family_name);
        ((TextView) rootView.findViewById(R.id.tv_family_notice)).setText(R.string.family_notice);
        this.nameEdit.setHint(R.string.family_name_hint);
        this.noticeEdit.setHint(R.string.family_notice_hint);

        // setMaxLength replaces the whole filter array, so this limit of 5 overrides the 10 set in
        // onCreateView. Call this only after onCreateView, since it uses nameEdit and rootView.
        setMaxLength(nameEdit, 5);

        this.settingItem.getLeftTextView().setText("家族设置");
    }

    /**
     * ActionSheet选择框用于弹出
     */
    private void showJoinOptions() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        // Both modes add two items in the same order: open joining first, then joining with
        // verification.
        if (groupMode == 1) {
            dialog.addItem(getString(R.string.family_everyone_can_join));
            dialog.addItem(getString(R.string.family_join_need_verify));
        } else {
            dialog.addItem(getString(R.string.group_everyone_can_join));
            dialog.addItem(getString(R.string.group_join_need_verify));
        }
        dialog.setCancelText(getResources().getString(R.string.cancel));
        dialog.setOnItemClickListener(new GroupEditMenuListener(this));
        dialog.show();
    }

    /**
     * 重试次数未用完则重新上传聊天群头像，否则提示用户重试
     */
    private void onUploadFailed(final int keyCode, final String photoPath) {
        hideProgress();
        // Retries with the same path while retryCount is not negative. The stats report with the
        // caller's keyCode and the retry alert happen only once retries are used up.
        if (retryCount >= 0) {
            uploadAvatar(photoPath);
        } else {
            StatsReporter.report("uploadFamilyLogoWithThumb.ProfileSetting", keyCode);
            showCommonAlert(0, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel,
                    new UploadFailedListener(this, photoPath));
        }
    }

    /**
     * 相片选取的选择框，里面包括相册和拍照两种方式
     */
    private void showAvatarPicker() {
        ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        // Two items in order: pick from the phone album, then take a photo.
        dialog.addItem("从手机相册选取").addItem("拍照上传").setCancelTextRes(R.string.cancel);
        dialog.setOnItemClickListener(new PhotoSourceListener(this));
        dialog.show();
    }

    private void takePhoto(File out) {
        try {
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String storageState = Environment.getExternalStorageState();
            // With external storage mounted, the camera writes straight to the given file.
            // Otherwise it is given InternalStorageContentProvider.a as its output.
            final Uri photoUri = Environment.MEDIA_MOUNTED.equals(storageState) ? Uri
                    .fromFile(out) : InternalStorageContentProvider.a;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra("return-data", true);
            // The result comes back to handleActivityResult under 3344, which then crops
            // tempPhoto.
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "没能打开照相机，请从图库中选择图片上传", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The camera (3344) and gallery (3345) sources both start the same crop screen with request
     * 4400. Any other code starts nothing.
     */
    private void cropPhoto(File in, int srcActionCode) {
        Intent intent = new Intent(getActivity().getApplicationContext(), ClipImageActivity.class);
        intent.putExtra("image_path", in.getPath());
        if (srcActionCode == 3344) {
            try {
                startActivityForResult(intent, 4400);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else if (srcActionCode == 3345) {
            try {
                startActivityForResult(intent, 4400);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // Any exception while starting the picker, not only ActivityNotFoundException, ends in
            // the toast.
            startActivityForResult(pickIntent, 3345);
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.setting_profile_cannot_open_gallery,
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void showAvatar(final String photoPath) {
        avatarImage.setVisibility(View.GONE);
        headIcon.setVisibility(View.VISIBLE);
        headIcon.setImageUrl(photoPath);
    }

    private void uploadAvatar(final String photoPath) {
        // The decrement comes before the checks, so a null path or a non-uploadable state still
        // uses up an attempt.
        retryCount--;
        if (null == photoPath || !this.isAvatarUploadable()) {
            return;
        }
        // The file's size in bytes, cast to int, serves as the id of the progress notification.
        final int taskId = (int) new File(photoPath).length();
        BaseActivity swpr = (BaseActivity) getActivity();
        if (swpr != null)
            swpr.showNotifyProgress(R.string.uploading_avatar, taskId, 0);
        byte[] myuid = null;
        try {
            // On cookie failure the alert is shown directly, skipping onUploadFailed and any
            // further automatic retry.
            myuid = AvatarDataProvider.getCookie();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
            hideProgress();
            showCommonAlert(0, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel,
                    new UploadFailedListener(this, photoPath));
            return;
        }
        v reqHandle = ImageUploader.createUploadParams(photoPath);
        if (null == reqHandle) {
            // A null upload request cannot succeed on retry. retryCount is forced to -1, so
            // onUploadFailed goes straight to the stats report with code 9 and the retry alert.
            retryCount = -1;
            onUploadFailed(9, photoPath);
            hideProgress();
        } else {
            AtomicBoolean done = new AtomicBoolean(false);
            AvatarUploadTimeout report10sTimeout = new AvatarUploadTimeout(this, done, photoPath);
            // Posted to run after 10 seconds. The callback below receives both this runnable and
            // the same done flag.
            handler.postDelayed(report10sTimeout, 10000L);

            AvatarUploadCallback listener = new AvatarUploadCallback(this, report10sTimeout,
                    done, photoPath);
            ImageUploader.upload(myuid, getActivity().getApplicationContext(), reqHandle, listener);
        }
    }

    private void initAvatarViews() {
        // 设置家族标志
        avatarLayout = rootView.findViewById(R.id.avatar_layout);
        avatarImage = (ImageView) rootView.findViewById(R.id.image_avatar);

        headIcon = (YYAvatar) rootView.findViewById(R.id.hi_profile_headicon);

        avatarLayout.setOnClickListener(this);
        // tempPhoto goes on external storage when it is mounted, otherwise in the app's private
        // files directory, which needs a non-null activity.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhoto = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            tempPhoto = new File(getActivity().getFilesDir(), ".temp_photo");
        }
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3344:
                    LogUtil.i(TAG, "handleActivityResult SelectPhotoHelper.ACTION_TAKE_PHOTO");
                    cropPhoto(tempPhoto, requestCode);
                    break;
                case 3345:
                    // A null intent means no image was picked, so nothing happens.
                    if (data != null) {
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            inputStream = getActivity().getContentResolver().openInputStream(
                                    data.getData());
                            // The picked image is copied into tempPhoto in 1 KB chunks, because
                            // the crop screen takes a file path rather than a content URI.
                            fileOutputStream = new FileOutputStream(tempPhoto);
                            byte[] buf = new byte[1024];
                            for (int len = 0; (len = inputStream.read(buf)) != -1;) {
                                fileOutputStream.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            // On a copy failure the finally block closes the streams and then the
                            // break leaves the switch, so no crop starts.
                            LogUtil.e(TAG, "failed to copy image");
                            // copy failed: no crop
                            break;
                        } finally {
                            try {
                                if (inputStream != null)
                                    inputStream.close();
                            } catch (Exception e) {
                                ;
                            }
                            try {
                                if (fileOutputStream != null)
                                    fileOutputStream.close();
                            } catch (Exception e) {
                                ;
                            }
                        }
                        cropPhoto(tempPhoto, requestCode);
                    }
                    break;
                case 4400:
                    LogUtil.i(TAG, "handleActivityResult SelectPhotoHelper.ACTION_CROP_PHOTO");
                    if (data != null) {
                        String croppedPhotoPath = data.getStringExtra("image_path");
                        if (croppedPhotoPath != null) {
                            // A new cropped image gets a fresh set of three upload attempts.
                            retryCount = 2;
                            uploadAvatar(croppedPhotoPath);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_family_setting:
                showJoinOptions();
                break;
            case R.id.avatar_layout:
                showAvatarPicker();
                break;
        }
    }

    public void setMaxLength(EditText e, int len) {
        // Null views and negative lengths are ignored. Otherwise any existing filters on the field
        // are replaced by this single length filter.
        if (null != e && len >= 0) {
            e.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(len)
            });
        }
    }

    public GroupExtension getExtension() {
        return this.extension;
    }

    public String getGroupName() {
        return this.nameEdit.getText().toString();
    }

    public String getGroupNotice() {
        return this.noticeEdit.getText().toString();
    }

    public short getJoinType() {
        return this.joinType;
    }

    public short getVerifyType() {
        return this.verifyType;
    }
}
