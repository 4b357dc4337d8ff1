/*
 * Fragment that collects a group or family's name, notice, join setting and logo, and holds them
 * for the hosting activity to read through its getters. The logo is gathered through a chain of
 * activity results: the picture dialog opens the camera or the gallery, both results feed
 * mTempPhotoFile into ClipImageActivity, and the cropped path is uploaded. A successful upload
 * stores the returned small and large URLs in mGroupExtension and shows the image. Failures go
 * through onUploadFail, which retries a limited number of times and then offers a manual retry.
 * setAsFamilyType must run after onCreateView, because it changes views created there.
 */
package sg.bigo.xhalo.iheima.group;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;
import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.files.FileUtils;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.input.CharFilterWatcher;
import sg.bigo.talriria.iheima.input.SpaceNormalizeWatcher;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

public class GroupEditingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = GroupEditingFragment.class.getSimpleName();
    /**
     * Milliseconds without upload progress before an attempt counts as failed: 10 * 1000 = 10000
     * ms.
     */
    private static final int TIMEOUT = 10 * 1000;
    private GroupListener mGroupListener;
    /**
     * Receives the uploaded logo URLs; CreateGroupActivity checks its logo field and sends the
     * whole object as JSON.
     */
    protected GroupExtension mGroupExtension = new GroupExtension();
    /**
     * Join settings sent with a new group. Both join-dialog choices set the verify type to 2, and
     * before any choice the permission value is 0.
     */
    protected short mDefaultVerifyType = 2;
    protected short mPermissionValue = 0;

    private View mRootView;
    protected SimpleItemView mRLFamilySetting;
    protected SimpleItemView mRLGroupMemberLimit;

    protected EditText mEtFamilyName;
    protected EditText mEtFamilyNotice;
    /**
     * Set to 1 by setAsFamilyType and otherwise 0; it selects family or group wording in the join
     * dialog.
     */
    protected int mType;
    private ImageView mFamilyDefaultLogo;
    private YYAvatar mHiHeadIcon;
    protected View mUnloadAvatar;
    /**
     * One scratch file shared by the camera and gallery paths; each new picture overwrites it
     * before cropping.
     */
    private File mTempPhotoFile;
    /**
     * When false, taps on the avatar area do not open the picture dialog.
     */
    protected boolean mChangeAvatarEnabled = true;
    /**
     * Automatic upload retries. Each uploadFamilyLogo call decrements it first, and onUploadFail
     * retries while it is still >= 0: 2 -> 1 (first try), 0 (retry), -1 (retry), then the alert,
     * so three tries in all. Each newly cropped logo starts again at 2.
     */
    private int retryTimes =2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.talriria_fragment_group_editing, null);

        mRootView = rootView;

        // Needs mRootView, so it runs after the assignment above.
        onCreateForFamilyLogo();

        mRLFamilySetting = (SimpleItemView) rootView.findViewById(R.id.rl_family_setting);
        mRLGroupMemberLimit = (SimpleItemView) rootView.findViewById(R.id.rl_family_people_limit);
        mEtFamilyName = (EditText) rootView.findViewById(R.id.et_family_name);
        // Group names are capped at 10 characters; setAsFamilyType later lowers this to 5.
        setTextmaxLength(mEtFamilyName, 10);
        mEtFamilyName.addTextChangedListener(new CharFilterWatcher());
        mEtFamilyNotice = (EditText) rootView.findViewById(R.id.et_family_notice);
        mEtFamilyNotice.addTextChangedListener(new SpaceNormalizeWatcher());
        setTextmaxLength(mEtFamilyNotice, 50);

        // Only the join-setting row and the avatar area send clicks to onClick; the member-limit
        // row gets no listener here.
        mRLFamilySetting.setOnClickListener(this);

        return rootView;
    }

    /**
     * Switches the wording to the family variant and hides the member-limit row and its divider.
     * The views come from onCreateView, so a call before it would hit null fields.
     */
    public void setAsFamilyType() {
        mType = 1;
        mRLGroupMemberLimit.setVisibility(View.GONE);
        mRootView.findViewById(R.id.divider_group_limit).setVisibility(View.GONE);
        ((TextView) mRootView.findViewById(R.id.tv_family_name)).setText(R.string.talriria_family_name);
        ((TextView) mRootView.findViewById(R.id.tv_family_notice)).setText(R.string.talriria_family_notice);

        mEtFamilyName.setHint(R.string.talriria_family_name_hint);
        mEtFamilyNotice.setHint(R.string.talriria_family_notice_hint);
        // Replaces the 10-character filter set in onCreateView, because setTextmaxLength
        // overwrites the whole filter array.
        setTextmaxLength(mEtFamilyName, 5);

        mRLFamilySetting.getLeftTextView().setText("家族设置");
    }

    private void showJoinFamilySetting() {
        CommonPopupDialog dialog = new CommonPopupDialog(getActivity());
        if (mType == 1) {
            dialog.addButton(AppContext.getContext().getString(R.string.talriria_family_everyone_can_join))
                .addButton(AppContext.getContext().getString(R.string.talriria_family_join_need_verify));
        } else {
            dialog.addButton(AppContext.getContext().getString(R.string.talriria_group_everyone_can_join))
                .addButton(AppContext.getContext().getString(R.string.talriria_group_join_need_verify));
        }
        dialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));

        // Index 0 is the first button added above and index 1 the second; the row's right text
        // shows the chosen option.
        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int index) {
                switch (index) {
                    case 0:
                        // First button: permission value 1.
                        mPermissionValue = 1;
                        mDefaultVerifyType = 2;
                        if (mType == 1) {
							mRLFamilySetting.getRightTextView().setText(R.string.talriria_family_everyone_can_join);
                        } else {
                            mRLFamilySetting.getRightTextView().setText(R.string.talriria_group_everyone_can_join);
                        }
                        break;
                    case 1:
                        // Second button: permission value 0, the same as the starting value.
                        mPermissionValue = 0;
                        mDefaultVerifyType = 2;
                        if (mType == 1) {
							mRLFamilySetting.getRightTextView().setText(R.string.talriria_family_join_need_verify);
                        } else {
                            mRLFamilySetting.getRightTextView().setText(R.string.talriria_group_join_need_verify);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Cancelling keeps the previous choice and the row text unchanged.
            @Override
            public void onCancel() {

            }
        };
        dialog.show();
    }

    /**
     * Hides progress first, then retries automatically while retryTimes is non-negative; only when
     * the retries are used up is the failure reported and the alert shown.
     */
    private void onUploadFail(int result, final String fileHashLocal) {
        hideProgress();
        if (retryTimes >= 0) {
            uploadFamilyLogo(fileHashLocal);
            return;
        }
        // Reports the last failure code: 13 when the timeout fired, 9 for a token, params or
        // response problem, or the status passed to onFailure.
        StatOutlet.reportStatWithValue("uploadFamilyLogoWithThumb.ProfileSetting", result);

        showCommonAlert(0, R.string.talriria_uploading_avatar_failure,
            R.string.talriria_retry, R.string.talriria_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int btnId = v.getId();
                    // A manual retry runs with retryTimes already negative, so it decrements
                    // further and any new failure returns straight to this alert with no automatic
                    // retry.
                    if (btnId == R.id.btn_positive) {
                        uploadFamilyLogo(fileHashLocal);
                    }
                    hideCommonAlert();
                }
            });
    }

    private void showSelectPictureOptionDialog() {
        CommonPopupDialog mActionSheet = new CommonPopupDialog(getActivity());
        mActionSheet
                .addButton("从手机相册选取")
                .addButton("拍照上传")

                .setCancelTextRes(R.string.talriria_cancel);

        mActionSheet.callback = new CommonPopupDialog.Callback() {

            @Override
            public void onButtonClick(int index) {

                // Index 0 is the album button and index 1 the camera button, in the order they
                // were added.
                if (index == 0) {
                    selectPhotoFromAlbum();
                } else if (index == 1) {
                    // The camera path needs external storage for its output file, so it stops here
                    // before asking for permission.
                    if (!ExternalStorageUtil.isExternalStorageMounted()) {
                        ToastUtil.show(AppContext.getContext().getString(
                            R.string.talriria_no_sdcard_to_take_photo), 0);
                        return;
                    }
                    new PermissionRequest(getActivity())
                        .request(PermissionUtil.cameraPerms)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                // The subscription emits a Boolean grant result. On refusal, the
                                // explanation dialog appears only when the system will no longer
                                // show its own rationale, and only if the host is a BaseActivity.
                                if ((Boolean) o) {
                                    Logger.v("TAG", "");
                                    takePhoto(mTempPhotoFile);
                                } else {
                                    // getActivity can be null here if the fragment was detached
                                    // while the permission request was pending.
                                    if (getActivity() != null) {
                                        if (!PermissionUtil.shouldShowRationale(getActivity(), PermissionUtil.cameraPerms)) {
                                            if (getActivity() instanceof BaseActivity) {
                                                ((BaseActivity)getActivity()).showPermissionExplainDialog(PermissionUtil.cameraDesc, R.string.dialog_permission_btn_grant, true, null);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                }
            }

            @Override
            public void onCancel() {
            }
        };
        mActionSheet.show();
    }

    // request codes: 3344 camera, 3345 gallery, 4400 crop
    private void takePhoto(File file) {
        try {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With external storage mounted, the photo is written to the given file through a
            // content Uri from FileUtils; otherwise the internal provider's Uri is used.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? FileUtils.getUriForFile(AppContext.getContext(), file)
                    : InternalStorageContentProvider.CONTENT_URI);

            intent.putExtra("return-data", true);

            // The result comes back to handleActivityResult, which crops mTempPhotoFile.
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("没能打开照相机，请从图库中选择图片上传", 1);
        }
    }

    private void cropPhoto(File file, final int requestCode) {

        Intent cropIntent = new Intent(getActivity().getApplicationContext(), ClipImageActivity.class);
        String path = file.getPath();
        cropIntent.putExtra("image_path", path);
        // Only camera and gallery results are cropped; any other request code does nothing.
        if (requestCode == 3344 || requestCode == 3345) {
            try {
                // The crop screen returns the cropped file's path in the image_path extra.
                startActivityForResult(cropIntent, 4400);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void selectPhotoFromAlbum() {
        new PermissionRequest(getActivity())
            .request(PermissionUtil.storagePerms)
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    if ((Boolean) o) {
                        gotoSelectPhotoFromAlbum();
                    } else {
                        if (!PermissionUtil.shouldShowRationale(getActivity(), PermissionUtil.storagePerms)) {
                            if (getActivity() instanceof BaseActivity) {
                                ((BaseActivity)getActivity()).showPermissionExplainDialog(PermissionUtil.storageDesc, R.string.dialog_permission_btn_ok, true, null);
                            }
                        }
                    }
                }
            });
    }

    private void gotoSelectPhotoFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            // Catches any exception, not only a missing gallery app, and shows a toast instead.
            ToastUtil.show(R.string.talriria_setting_profile_cannot_open_gallery, 0);
        }
    }

    /**
     * Hides the default placeholder and shows the image at the given URL in its place.
     */
    protected void setFamilyLogo(String path) {
        mFamilyDefaultLogo.setVisibility(View.GONE);
        mHiHeadIcon.setVisibility(View.VISIBLE);
        mHiHeadIcon.setImageUrl(path);
    }

    // 上传头像
    private void uploadFamilyLogo(final String fileHashLocal) {
        // Decrements before any check, so the early returns below (null path, no network) still
        // use up an attempt.
        retryTimes--;
        if (fileHashLocal == null) {
            return;
        }

        // With no network the method returns without going through onUploadFail, so no automatic
        // retry follows.
        if (!checkNetworkStatOrToast()) {
            return;
        }
        File imageFile = new File(fileHashLocal);
        // File size in bytes, narrowed to int, used as the first progress maximum.
        final int total = (int) imageFile.length();
        // A null activity, such as after detachment, skips the progress dialog.
        BaseActivity baseActivity = (BaseActivity)getActivity();
        if (baseActivity != null) {
            baseActivity.showProgress(R.string.talriria_uploading_avatar, total, 0);
        }
        byte[] token;
        try {
            // A token failure counts as a failed attempt with code 9 and can be retried
            // automatically.
            token = ConfigServiceWrapper.getToken();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            onUploadFail(9, fileHashLocal);
            return;
        }
        RequestParams params = AsyncHttpUtil.buildFileParams(fileHashLocal);
        if (params == null) {
            // Missing params cannot be fixed by retrying, so retryTimes is forced to -1 and
            // onUploadFail goes straight to the alert.
            retryTimes = -1;
            onUploadFail(9, fileHashLocal);
            hideProgress();
            return;
        }
        // fails the upload when no progress is reported within TIMEOUT
        final AtomicBoolean timedOut = new AtomicBoolean(false);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set before onUploadFail so that later callbacks from this request are ignored;
                // onUploadFail may already have started a new attempt with its own flag and timer.
                timedOut.set(true);
                onUploadFail(13, fileHashLocal);
            }
        };
        // This first timer covers the wait for the first progress report.
        mUIHandler.postDelayed(runnable, TIMEOUT);

        // CHECKSTYLE:OFF
        AsyncHttpUtil.uploadImage(token, AppContext.getContext(), params, new AsyncHttpUtil.ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String uri) {
                Log.e("mark", "upload headicon res:" + statusCode + ", result:" + uri);
                hideProgress();
                // Stops the timer; if it had already fired, this request was treated as failed and
                // its result is dropped.
                mUIHandler.removeCallbacks(runnable);
                if (timedOut.get()) {
                    return;
                }

                // The response is split into a pair: second goes to logo and the avatar view,
                // first to bigLogo. A missing half counts as a failure with code 9.
                Pair<String, String> pair = AsyncHttpUtil.parseUrlPair(uri);
                if (pair != null && pair.first != null && pair.second != null) {
                    setFamilyLogo(pair.second);
                    mGroupExtension.logo = pair.second;
					mGroupExtension.bigLogo = pair.first;
                } else {
                    onUploadFail(9, fileHashLocal);
                }
            }

            @Override
            public void onFailure(int statusCode, String uri, Throwable t) {
                Log.e("mark", "upload headicon error:" + statusCode + ", result:" + uri + ", t:" + t);
                hideProgress();
                mUIHandler.removeCallbacks(runnable);
                if (timedOut.get()) {
                    return;
                }
                onUploadFail(statusCode, fileHashLocal);

                try {
                    // A message-state update is attempted after each failure that was not a
                    // timeout; an unbound service is only logged.
                    ChatMessageOutlet.updateMessageState(11, 5, 0, 0);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // Each progress report restarts the timer. With totalSize 1000, a report at 400
                // reposts it for another 10000 ms; a report at 1000 does not, so the wait for
                // onSuccess or onFailure has no timeout.
                mUIHandler.removeCallbacks(runnable);
                if (timedOut.get()) {
                    return;
                }
                showProgress(R.string.talriria_uploading_avatar, totalSize, bytesWritten);
                if (bytesWritten != totalSize) {
                    mUIHandler.postDelayed(runnable, TIMEOUT);
                }
            }
        });
    }

    private void onCreateForFamilyLogo() {
        mUnloadAvatar = mRootView.findViewById(R.id.avatar_layout);
        mFamilyDefaultLogo = (ImageView) mRootView.findViewById(R.id.image_avatar);
        mHiHeadIcon = (YYAvatar) mRootView.findViewById(R.id.hi_profile_headicon);
        mUnloadAvatar.setOnClickListener(this);
        mTempPhotoFile = StorageDirs.getFile(AppContext.getContext(), ".temp_photo").file;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results of all three requests are ignored, and the current logo
        // stays unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 3344) {
            Logger.v("TAG", "");
            // When storage was mounted, the camera was pointed at mTempPhotoFile's Uri, so that
            // file is passed to the crop step.
            cropPhoto(mTempPhotoFile, requestCode);
        } else if (requestCode == 3345) {
            if (data == null) {
                return;
            }
            InputStream input = null;
            FileOutputStream output = null;
            try {
                // The picked content Uri is copied into mTempPhotoFile in 1024-byte chunks so the
                // crop screen gets a plain file path.
                input = getActivity().getContentResolver().openInputStream(data.getData());
                output = new FileOutputStream(mTempPhotoFile);
                byte[] buf = new byte[1024];
                int bytesRead;
                while ((bytesRead = input.read(buf)) != -1) {
                    output.write(buf, 0, bytesRead);
                }
            } catch (Exception e) {
                Logger.e(TAG, "failed to copy image");
                return;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                    }
                }
            }
            cropPhoto(mTempPhotoFile, requestCode);
        } else if (requestCode == 4400) {
            Logger.v("TAG", "");
            if (data == null) {
                return;
            }
            String imageFile = data.getStringExtra("image_path");
            if (imageFile != null) {
                retryTimes = 2;
                uploadFamilyLogo(imageFile);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_family_setting) {
            showJoinFamilySetting();
        } else if (id == R.id.avatar_layout) {   // 群头像
            if (mChangeAvatarEnabled) {
                showSelectPictureOptionDialog();
            }
        }
    }

    public void setTextmaxLength(EditText editText, int maxLength) {
        // A null view or a negative length leaves the filters as they are; 0 is accepted and then
        // blocks all input.
        if (editText == null || maxLength < 0) {
            return;
        }
        // Replaces every existing filter with this single length limit.
        editText.setFilters(new InputFilter[]{new android.text.InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Returns the live object, so logo URLs set by later uploads are visible to callers.
     */
    public GroupExtension getFamilyExtension() {
        return mGroupExtension;
    }

    /**
     * Returns the raw, untrimmed text; callers trim where they need to.
     */
    public String getGroupName() {
        return mEtFamilyName.getText().toString();
    }

    public String getNotice() {
        return mEtFamilyNotice.getText().toString();
    }

    public short getDefaultVerifyType() {
        return mDefaultVerifyType;
    }

    public short getPermissionValue() {
        return mPermissionValue;
    }


    /** Who may join the family (the permission value chosen on this screen). */
    public short getJoinType() {
        return mPermissionValue;
    }
}
