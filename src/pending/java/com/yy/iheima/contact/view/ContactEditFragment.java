/*
 * Edits the profile held by a ContactInfoModel: a draggable photo grid with the avatar at position
 * 0 and album photos after it, plus rows for status, name, interest, address, hometown, birthday
 * and gender. Each photo edit runs through a chain of request codes: a menu picks camera or
 * gallery, the image lands in one shared temp file, goes to the clipping screen, and the clipped
 * path is uploaded as the avatar or as an added or replaced album photo. Text rows open editor
 * screens whose results are written to the row and the model.
 */
package com.yy.iheima.contact.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chat.message.picture.PictureViewerActivityV2;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberCache;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ErrorReporter;
import com.yy.iheima.outlets.ProfileOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import com.yy.iheima.settings.common.AddressPickerDialog;
import sg.bigo.xhalo.iheima.settings.common.DatePickerDialogFragment;
import sg.bigo.xhalo.iheima.settings.contact.ModifyInterestActivity;
import sg.bigo.xhalo.iheima.settings.contact.NameSettingActivity;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.HttpUploader;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.wheelview.DistrictPickerDialog;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import com.yy.sdk.util.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.R;

public class ContactEditFragment extends BaseFragment implements View.OnClickListener, ContactInfoModel.ContactInfoListener {
    public static final String TAG = ContactEditFragment.class.getSimpleName();
    ContactInfoModel contactInfoModel;
    ContactInfoStruct contactInfo;
    int myUid;
    private SimpleItemView statusItem;
    private SimpleItemView addressItem;
    private SimpleItemView hometownItem;
    private SimpleItemView birthdayItem;
    SimpleItemView genderItem;
    private SimpleItemView nameItem;
    private SimpleItemView interestItem;
    DragPhotoGridView photoGridView;
    /**
     * One scratch file shared by every camera capture and gallery copy; each new pick overwrites
     * the previous image before it is clipped.
     */
    File tempPhotoFile;
    /**
     * Grid position of the photo being acted on; updatePhoto reads createTimes at clickPos - 1, so
     * it must be at least 1 when a replacement finishes.
     */
    int clickPos;
    /**
     * Identifiers for album photos used by the delete and update calls, indexed by grid position
     * minus one because position 0 holds the avatar; grid position 3 maps to createTimes.get(2).
     */
    ArrayList<Integer> createTimes = new ArrayList<>();
    /**
     * The hometown and address dialogs are built lazily on first use and then reused, so their
     * confirm listeners keep the info copy taken when they were built.
     */
    DistrictPickerDialog hometownDialog;
    AddressPickerDialog addressDialog;
    private DatePickerDialogFragment birthdayDialog;
    private Runnable updateUiTask = new v(this);
    // Remaining automatic retries for the head icon upload.
    private int uploadRetryCount = 2;

    // Grid entry; the avatar is flagged as default, removed album photos as deleted.
    class PhotoItem implements DragPhotoGridView.PhotoGridItem {
        public boolean isDefaultFlag = false;
        public boolean isDeletedFlag = false;
        public String path;
        public String thumbnailPath;

        /**
         * Both flags stay false, so this is an ordinary, non-deleted album photo.
         */
        PhotoItem(String filePath, String thumbnailPath) {
            this.path = filePath;
            this.thumbnailPath = thumbnailPath;
        }

        PhotoItem(String filePath, String thumbnailPath, boolean isDefault) {
            this.path = filePath;
            this.thumbnailPath = thumbnailPath;
            this.isDefaultFlag = isDefault;
        }

        PhotoItem(String filePath, String thumbnailPath, boolean isDefault, boolean isDeleted) {
            this.path = filePath;
            this.thumbnailPath = thumbnailPath;
            this.isDefaultFlag = isDefault;
            this.isDeletedFlag = isDeleted;
        }

        @Override
        public String getPath() {
            return this.path;
        }

        @Override
        public boolean isDefault() {
            return this.isDefaultFlag;
        }

        @Override
        public boolean isDeleted() {
            return this.isDeletedFlag;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_contact_edit, container, false);
        this.statusItem = (SimpleItemView) view.findViewById(R.id.item_personal_status);
        this.statusItem.setOnClickListener(this);
        this.addressItem = (SimpleItemView) view.findViewById(R.id.item_address);
        this.addressItem.setOnClickListener(this);
        this.hometownItem = (SimpleItemView) view.findViewById(R.id.item_hometown);
        this.hometownItem.setOnClickListener(this);
        this.birthdayItem = (SimpleItemView) view.findViewById(R.id.item_birthday);
        this.birthdayItem.setOnClickListener(this);
        this.genderItem = (SimpleItemView) view.findViewById(R.id.item_gender);
        this.nameItem = (SimpleItemView) view.findViewById(R.id.item_name);
        this.nameItem.setOnClickListener(this);
        this.interestItem = (SimpleItemView) view.findViewById(R.id.item_interest);
        this.interestItem.setOnClickListener(this);
        this.photoGridView = (DragPhotoGridView) view.findViewById(R.id.gv_photos);
        // The temp file goes to external storage only when its state is "mounted"; otherwise it
        // lives in the app files dir, and takePhoto then gives the camera a content provider URI
        // instead of a file URI.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            this.tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
        return view;
    }

    @Override
    public void onResume() {
        AppLog.i(TAG, "onResume()");
        super.onResume();
        // Both run on every resume; each does nothing while the model is unset or the activity is
        // finishing.
        loadContactInfo();
        updateUi();
    }

    @Override
    public void onPause() {
        AppLog.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "onDestroy()");
        super.onDestroy();
        // Counterpart of setContactInfoModel, which registered this fragment as a listener.
        if (this.contactInfoModel != null) {
            this.contactInfoModel.removeListener(this);
        }
    }

    public void setContactInfoModel(ContactInfoModel cModel) {
        // Only the first model is accepted and registered; later calls are ignored, so the
        // fragment stays bound to that model.
        if (this.contactInfoModel == null) {
            this.contactInfoModel = cModel;
            this.contactInfoModel.addListener(this);
        }
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // If the service is not bound, myUid keeps its current value, which may be the one
            // restored from saved state.
            this.myUid = AccountOutlet.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ThreadUtils.getBackgroundHandler().post(new j(this));
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        AppLog.i(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
        super.handleActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) goes on; a cancelled camera, gallery or clip screen ends the chain
        // here.
        if (!(resultCode == -1 && resultCode == -1)) {
            return;
        }
        String path;
        String imageUrl;
        // The codes form a chain: takePhoto maps action 1000/1001/1002 to 3344/1003/1004,
        // pickFromGallery maps them to 3345/1005/1006, and clipImage maps both back to
        // 1000/1001/1002, which upload the clipped image. Adding a photo from the gallery goes
        // 1001, then 1005, then 1001, then uploadPhoto(path, 1001).
        switch (requestCode) {
            case 1000:
                AppLog.i(TAG, "handleActivityResult ACTION_FOR_CHANGE_AVATAR");
                if (data != null) {
                    path = data.getStringExtra("image_path");
                    if (path != null) {
                        uploadHeadIcon(path);
                        return;
                    }
                    return;
                }
                // Without result data the avatar flow shows a failure toast; with data but no
                // image_path it ends silently.
                Toast.makeText(getActivity(), R.string.uploading_avatar_failure, 0).show();
                return;
            case 1001:
                AppLog.i(TAG, "handleActivityResult ACTION_FOR_ADD_PHOTO");
                if (data != null) {
                    imageUrl = data.getStringExtra("image_path");
                    if (imageUrl != null) {
                        AppLog.i(TAG, "handleActivityResult addPath" + imageUrl);
                        uploadPhoto(imageUrl, 1001);
                        return;
                    }
                    return;
                }
                // Same pattern as the avatar case: no data gives a failure toast, data without a
                // path ends silently.
                Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", 0).show();
                return;
            case 1002:
                AppLog.i(TAG, "handleActivityResult ACTION_FOR_UPDATE_PHOTO");
                if (data != null) {
                    imageUrl = data.getStringExtra("image_path");
                    if (imageUrl != null) {
                        AppLog.i(TAG, "handleActivityResult updatePath" + imageUrl);
                        // The code 1002 is passed on to uploadPhoto, which hands it to the upload
                        // callback, keeping a replacement apart from an addition.
                        uploadPhoto(imageUrl, 1002);
                        return;
                    }
                    return;
                }
                Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", 0).show();
                return;
            case 1003:
            case 1004:
            case 3344:
                AppLog.i(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                // The camera already wrote into tempPhotoFile through the output extra set in
                // takePhoto, so only the clip step remains; the camera code tells clipImage which
                // final code to use.
                clipImage(this.tempPhotoFile, requestCode);
                return;
            case 1005:
            case 1006:
            case 3345:
                if (data == null) {
                    return;
                }
                // Copy the picked image into the temp file before clipping it.
                try {
                    inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    outputStream = new FileOutputStream(this.tempPhotoFile);
                    // Copies in 1 KB chunks until read returns -1; any failure logs and returns,
                    // so clipping only starts from a fully copied file.
                    byte[] buf = new byte[1024];
                    while (true) {
                        int len = inputStream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        outputStream.write(buf, 0, len);
                    }
                } catch (Exception e) {
                    AppLog.e(TAG, "failed to copy image");
                    return;
                } finally {
                    // Each stream is closed in its own try, so a failed close of one never skips
                    // the other; close errors are ignored.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (Exception e) {
                        }
                    }
                }
                clipImage(this.tempPhotoFile, requestCode);
                return;
            default:
                return;
        }
    }

    // True when the hosting activity is gone or finishing and the UI must not be touched.
    private boolean isUiUnavailable() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Besides the platform finishing flag, a BaseActivity host is also asked through
        // isFinishedOrFinishing; other activity types count as available.
        if (activity == null || !(activity instanceof BaseActivity) || !((BaseActivity) activity).isFinishedOrFinishing()) {
            return false;
        }
        return true;
    }

    @Override
    public void onContactLoaded(boolean success) {
        AppLog.i(TAG, "onContactLoaded() : success = " + success);
        if (!isUiUnavailable() && success) {
            // Refreshes only on a successful load; removing any pending task first means several
            // loads arriving within the 60 ms delay collapse into one refresh.
            uiHandler.removeCallbacks(this.updateUiTask);
            uiHandler.postDelayed(this.updateUiTask, 60);
        }
    }

    protected void updateUi() {
        if (!isUiUnavailable()) {
            AppLog.i(TAG, "updateUi()");
            updateContent();
        }
    }

    private void updateContent() {
        AppLog.i(TAG, "updateContent()");
        // Needs both a model and an attached activity; each text row is overwritten from the
        // model, with a null or empty address or interest shown as blank.
        if (this.contactInfoModel != null && getActivity() != null) {
            this.statusItem.getValueView().setText(this.contactInfoModel.getRemark());
            String address = this.contactInfoModel.getCardNote();
            AppLog.i(TAG, "address:" + this.contactInfoModel.getCardNote() + ", cur:" + this.addressItem.getValueView().getText());
            if (address == null || address.length() == 0) {
                this.addressItem.getValueView().setText("");
            } else {
                this.addressItem.getValueView().setText(address);
            }
            // Hometown comes from the business card only when the model reports card info as
            // present; otherwise the row is blanked.
            if (this.contactInfoModel.isCardInfoEmpty()) {
                this.hometownItem.getValueView().setText("");
            } else {
                this.hometownItem.getValueView().setText(this.contactInfoModel.getBusinessCard().hometown);
            }
            updateBasicInfo();
            String intr = this.contactInfoModel.getCardMemo();
            if (StringUtils.isEmpty(intr)) {
                this.interestItem.getValueView().setText("");
            } else {
                this.interestItem.getValueView().setText(intr);
            }
            this.nameItem.getValueView().setText(this.contactInfoModel.getNickname());
        }
    }

    // Birthday and gender; the gender can only be edited while it is still unset.
    private void updateBasicInfo() {
        // Birthday text is taken from the thumbUrl field and gender from the address field of the
        // follow contact info; with no info both rows keep their current text.
        ContactInfoStruct info = this.contactInfoModel.getFollowContactInfo();
        if (info != null) {
            this.birthdayItem.getValueView().setText(info.thumbUrl);
            if (StringUtils.isEmpty(info.address)) {
                // An empty gender keeps the row clickable so onClick can open showGenderDialog;
                // its value text is left untouched.
                this.genderItem.setEditable(true);
                this.genderItem.setOnClickListener(this);
                return;
            }
            // Once set, gender is locked: the click listener is removed, and only "1" (female) and
            // "0" (male) change the text, while other values leave it as it was.
            this.genderItem.setEditable(false);
            this.genderItem.setOnClickListener(null);
            if ("1".equals(info.address)) {
                this.genderItem.getValueView().setText(R.string.female);
            } else if ("0".equals(info.address)) {
                this.genderItem.getValueView().setText(R.string.male);
            }
        }
    }

    // Falls back to a gender-specific placeholder when no avatar is set.
    PhotoItem createAvatarItem(String alPhotoPath, String thumbPhotoPath, String gender) {
        // A photo path with an empty thumb path gives both thumb and file set to the photo path;
        // an empty photo path with gender "0" gives the male placeholder for both. The result is
        // always flagged as default.
        String filePath = "";
        String thumbPath = "";
        if (!TextUtils.isEmpty(alPhotoPath)) {
            thumbPath = thumbPhotoPath;
            filePath = alPhotoPath;
        } else if ("1".equals(gender)) {
            thumbPath = "fake://avatar_female";
            filePath = "fake://avatar_female";
        } else {
            if ("0".equals(gender)) {
                thumbPath = "fake://avatar_male";
                filePath = "fake://avatar_male";
            } else {
                thumbPath = "fake://avatar_unknown";
                filePath = "fake://avatar_unknown";
            }
        }
        // Reached with a non-empty thumb only from the placeholder branches, so this fallback
        // applies when a real photo has an empty thumb.
        if (TextUtils.isEmpty(thumbPath)) {
            thumbPath = alPhotoPath;
        }
        return new PhotoItem(filePath, thumbPath, true);
    }

    private void loadContactInfo() {
        // Needs an available UI, a model and the grid view from onCreateView; otherwise nothing is
        // loaded.
        if (!isUiUnavailable() && this.contactInfoModel != null && this.photoGridView != null) {
            List<PhotoItem> photos = new ArrayList<>();
            // A cached chat room member supplies the avatar at once and the album is fetched right
            // away; otherwise the still-empty list is handed to a background task.
            SimpleChatRoomMemberInfoStruct chatRoomMember = ChatRoomMemberCache.getInstance().get(this.contactInfoModel.getTargetUid());
            if (chatRoomMember == null) {
                ThreadUtils.getBackgroundHandler().post(new aa(this, photos));
            } else {
                photos.add(createAvatarItem(chatRoomMember.headIconUrl, chatRoomMember.thumbHeadIconUrl, chatRoomMember.gender));
                loadPhotos(photos);
            }
            // The grid flags and listeners are set right after starting the load, without waiting
            // for the album reply.
            initPhotoGrid();
        }
    }

    private void loadPhotos(List<PhotoItem> photos) {
        try {
            // The list already holding the avatar item is passed to the album callback; an unbound
            // service only prints the stack trace.
            ChatRoomOutlet2.getAlbum(this.contactInfoModel.getTargetUid(), new ac(this, photos));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void initPhotoGrid() {
        this.photoGridView.setDragEnabled(true);
        this.photoGridView.setAddEnabled(true);
        this.photoGridView.setListener(new ad(this));
        this.photoGridView.setListener(new ae(this));
        this.photoGridView.setListener(new af(this));
    }

    private void showPhotoMenu(int photoPosition) {
        if (getActivity() != null) {
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            // Position 0 is the avatar, so it gets a view and replace-avatar menu; every other
            // position gets replace and delete. The position goes to the item click listener.
            if (photoPosition == 0) {
                dialog.addItem("查看").addItem("替换头像").setCancelButton(R.string.cancel);
            } else {
                dialog.addItem("替换照片").addItem("删除").setCancelButton(R.string.cancel);
            }
            dialog.setOnItemClickListener(new ag(this, photoPosition));
            dialog.show();
        }
    }

    private void deletePhoto(int photoPosition) {
        try {
            // Album photos start at grid position 1, so position p uses createTimes.get(p - 1);
            // with three stored values, positions 1 to 3 pass the size check.
            if (photoPosition <= this.createTimes.size()) {
                ChatRoomOutlet2.deleteAlbumPhoto(this.createTimes.get(photoPosition - 1).intValue(), new ah(this, photoPosition));
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void showPhotoViewer(int position) {
        ArrayList<PictureViewerActivityV2.GeneralItem> items = new ArrayList<>();
        // A tapped photo already marked deleted only shows a toast.
        if (((DragPhotoGridView.PhotoGridItem) this.photoGridView.getItems().get(position)).isDeleted()) {
            Toast.makeText(getActivity(), R.string.album_deleted_message, 0).show();
            return;
        }
        int defaultIndex = 0;
        int gridIndex = 0;
        // Deleted items are skipped and defaultIndex is the tapped item's index in the filtered
        // list: for grid [avatar, deleted, photoA] and position 2 the viewer gets [avatar, photoA]
        // with defaultIndex 1. A null item or empty path aborts without opening the viewer.
        for (DragPhotoGridView.PhotoGridItem item : this.photoGridView.getItems()) {
            if (item == null || TextUtils.isEmpty(item.getPath())) {
                return;
            }
            PhotoItem photo = (PhotoItem) item;
            if (!photo.isDeleted()) {
                PictureViewerActivityV2.GeneralItem generalItem = new PictureViewerActivityV2.GeneralItem();
                generalItem.setPath(photo.path);
                generalItem.setThumbPath(photo.thumbnailPath);
                if (gridIndex == position) {
                    defaultIndex = items.size();
                }
                items.add(generalItem);
            }
            gridIndex++;
        }
        // The viewer receives the filtered list and start index only as intent extras.
        if (items.size() > 0) {
            Intent intent = new Intent(getActivity(), PictureViewerActivityV2.class);
            intent.putExtra("key_is_start_feedlist", true);
            intent.putExtra("key_general_default_index", defaultIndex);
            intent.putParcelableArrayListExtra("key_general_items", items);
            getActivity().startActivity(intent);
        }
    }

    final void showPhotoSourceDialog(int requestCode) {
        if (getActivity() != null) {
            ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            // The first entry is the gallery and the second the camera; requestCode is the action
            // (1000 avatar, 1001 add, 1002 replace) handed to the click listener.
            dialog.addItem("从手机相册选取").addItem("拍照上传").setCancelButton(R.string.cancel);
            dialog.setOnItemClickListener(new k(this, requestCode));
            dialog.show();
        }
    }

    private void takePhoto(Activity activity, File file, int action) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output target matches where onCreateView placed tempPhotoFile. An action other
            // than 1000, 1001 or 1002 starts nothing, and a missing camera app is ignored
            // silently.
            intent.putExtra("output", "mounted".equals(Environment.getExternalStorageState()) ? Uri.fromFile(file) : InternalStorageContentProvider.CONTENT_URI);
            intent.putExtra("return-data", true);
            if (action == 1000) {
                startActivityForResult(intent, 3344);
            } else if (action == 1001) {
                startActivityForResult(intent, 1003);
            } else if (action == 1002) {
                startActivityForResult(intent, 1004);
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    private void clipImage(File file, int actionType) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());
        try {
            // Camera and gallery codes for one action lead to the same final code, so
            // handleActivityResult treats the clipped image the same whatever its source.
            if (actionType == 3344 || actionType == 3345) {
                startActivityForResult(intent, 1000);
            } else if (actionType == 1003 || actionType == 1005) {
                startActivityForResult(intent, 1001);
            } else if (actionType == 1004 || actionType == 1006) {
                startActivityForResult(intent, 1002);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void pickFromGallery(int actions) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setFlags(536870912);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // Same mapping as takePhoto but to the gallery codes; if no gallery can be opened, a
            // toast is shown instead.
            if (actions == 1000) {
                startActivityForResult(intent, 3345);
                return;
            }
            if (actions == 1001) {
                startActivityForResult(intent, 1005);
            } else if (actions == 1002) {
                startActivityForResult(intent, 1006);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.setting_profile_cannot_open_gallery, 0).show();
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        Intent intent;
        // The name, interest and status editors return through onActivityResult with codes 2, 3
        // and 1; the other rows open dialogs handled here.
        switch (v.getId()) {
            case R.id.item_birthday:
                showBirthdayDialog();
                return;
            case R.id.item_gender:
                showGenderDialog();
                return;
            case R.id.item_name:
                if (activity != null) {
                    intent = new Intent();
                    intent.setClass(activity, NameSettingActivity.class);
                    startActivityForResult(intent, 2);
                    return;
                }
                return;
            case R.id.item_interest:
                if (activity != null) {
                    intent = new Intent();
                    intent.setClass(activity, ModifyInterestActivity.class);
                    intent.putExtra("business_card", this.contactInfoModel.getBusinessCard());
                    intent.putExtra("uid", this.contactInfoModel.getTargetUid());
                    intent.putExtra("input_text", this.contactInfoModel.getCardMemo());
                    startActivityForResult(intent, 3);
                    return;
                }
                return;
            case R.id.item_address:
                showAddressDialog();
                return;
            case R.id.item_hometown:
                showHometownDialog();
                return;
            case R.id.item_personal_status:
                if (activity != null) {
                    intent = new Intent();
                    intent.setClass(activity, ModifySignActivity.class);
                    intent.putExtra("sign", this.contactInfoModel.getRemark());
                    intent.putExtra("random_room_user_info_edit", true);
                    // The status editor only opens once follow contact info is loaded, because the
                    // screen is given that info.
                    FollowContactInfoStruct contactInfo = this.contactInfoModel.getFollowContactInfo();
                    if (contactInfo != null) {
                        intent.putExtra("contact_info", contactInfo);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each accepted result writes the returned text to its row and to the model, keeping both
        // in step without a reload.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    String statusStr = data.getStringExtra("sign");
                    this.statusItem.getValueView().setText(statusStr);
                    this.contactInfoModel.setRemark(statusStr);
                    return;
                case 2:
                    String nameStr = data.getStringExtra("name");
                    this.nameItem.getValueView().setText(nameStr);
                    this.contactInfoModel.setNickname(nameStr);
                    return;
                case 3:
                    String interestStr = data.getStringExtra("input_text");
                    this.interestItem.getValueView().setText(interestStr);
                    this.contactInfoModel.setCardMemo(interestStr);
                    return;
                default:
                    return;
            }
        }
    }

    private void showHometownDialog() {
        ContactInfoStruct info = this.contactInfoModel.getFollowContactInfo();
        // Built once from a copy of the follow info and a flag for whether a hometown was already
        // set; later taps reuse that dialog and copy. If info is still null on the first tap,
        // nothing is shown.
        if (this.hometownDialog == null && info != null) {
            ContactInfoStruct clone = new ContactInfoStruct();
            clone.copyFrom(info);
            boolean bIsEmpty = info.businessCard == null || TextUtils.isEmpty(info.businessCard.hometown);
            this.hometownDialog = new DistrictPickerDialog(getActivity(), R.style.AlertDialog, info.businessCard == null ? null : info.businessCard.hometown);
            this.hometownDialog.setOnConfirmListener(new l(this, clone, bIsEmpty));
        }
        if (this.hometownDialog != null) {
            this.hometownDialog.show();
        }
    }

    private void showAddressDialog() {
        ContactInfoStruct info = this.contactInfoModel.getFollowContactInfo();
        if (this.addressDialog == null && info != null) {
            ContactInfoStruct clone = new ContactInfoStruct();
            clone.copyFrom(info);
            // Same lazy build and copy as the hometown dialog, preset from the business card
            // address when a card exists.
            this.addressDialog = new AddressPickerDialog(getActivity(), R.style.AlertDialog, info.businessCard == null ? null : info.businessCard.address);
            this.addressDialog.setOnConfirmListener(new m(this, clone));
        }
        if (this.addressDialog != null) {
            this.addressDialog.show();
        }
    }

    private void showBirthdayDialog() {
        if (this.birthdayDialog != null) {
            // Any previous date dialog is dismissed first so only one is shown; a new one is
            // created on every tap.
            this.birthdayDialog.dismissAllowingStateLoss();
        }
        this.birthdayDialog = new DatePickerDialogFragment(2005, 12, 30);
        this.birthdayDialog.show(getFragmentManager(), "choose birthday");
        ContactInfoStruct info = this.contactInfoModel.getFollowContactInfo();
        if (info != null) {
            // Calendar months are zero-based, so 1 is added: a parsed March (2) is passed as 3.
            // Missing or unparsable values fall back to the fixed default in the code.
            Calendar birthday = ContactInfoStruct.parseBirthday(info.thumbUrl);
            if (birthday != null) {
                this.birthdayDialog.setDate(birthday.get(1), birthday.get(2) + 1, birthday.get(5));
            } else {
                this.birthdayDialog.setDate(1990, 1, 1);
            }
        } else {
            this.birthdayDialog.setDate(1990, 1, 1);
        }
        this.birthdayDialog.setOnDateSetListener(new n(this));
    }

    private void uploadHeadIcon(String path) {
        // The counter drops on every attempt, even one that returns early. Starting from 2, the
        // first call leaves 1, and onUploadHeadIconFailed retries at 1 and at 0, giving three
        // attempts before the alert appears at -1.
        this.uploadRetryCount--;
        // Runs only with a path and when there is no BaseActivity host or it can show progress;
        // the file length, cast to int, sets the progress total.
        if (path != null && (getBaseActivity() == null || getBaseActivity().canShowProgress())) {
            int filelength = (int) new File(path).length();
            if (getBaseActivity() != null) {
                getBaseActivity().showProgress(R.string.uploading_avatar, filelength, 0);
            }
            byte[] myGuid;
            try {
                myGuid = AccountOutlet.getGuid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                    return;
                }
                return;
            }
            com.loopj.android.http.v client = HttpUploader.createUploadParams(path);
            // When no upload parameters can be built, the counter is forced to -1, so the failure
            // skips retries and goes straight to the report and alert.
            if (client == null) {
                this.uploadRetryCount = -1;
                onUploadHeadIconFailed(9, path);
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
                return;
            }
            // The same flag instance is passed to both the timeout task and the upload callback,
            // so they share it; the task itself is also given to the callback.
            AtomicBoolean rspReturned = new AtomicBoolean(false);
            // Timeout guard in case the upload never answers.
            o task = new o(this, rspReturned, path);
            uiHandler.postDelayed(task, 10000);
            HttpUploader.upload(myGuid, getActivity(), client, new p(this, task, rspReturned, path));
        }
    }

    private void updateHeadIcon(String url) {
        HashMap<String, String> params = new HashMap<>();
        // The uploaded avatar URL is sent as the data1 profile field; an unbound service is only
        // logged.
        params.put("data1", url);
        try {
            ProfileOutlet.updateUserInfo(params, new q(this, url));
        } catch (YYServiceUnboundException e) {
            AppLog.i(TAG, "update head icon error", e);
        }
    }

    private void onUploadHeadIconFailed(int errorCode, String path) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgress();
        }
        // While retries remain the upload restarts with the same path; once exhausted, the error
        // code is reported and a retry and cancel alert is shown when a BaseActivity host exists.
        if (this.uploadRetryCount >= 0) {
            uploadHeadIcon(path);
            return;
        }
        ErrorReporter.report("uploadHeadIconWithThumb.ProfileSetting", errorCode);
        s listener = new s(this, path);
        if (getBaseActivity() != null) {
            getBaseActivity().showCommonAlert(0, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel, listener);
        }
    }

    private void updateUserBasicInfo(ContactInfoStruct info) {
        // The whole info struct is serialized to JSON and sent as the data2 profile field, next to
        // the data1 field used for the avatar.
        String content = com.yy.sdk.module.userinfo.UserInfoJsonHelper.toJson(info);
        HashMap<String, String> params = new HashMap<>();
        params.put("data2", content);
        AppLog.d(TAG, "update user basic info:" + content);
        try {
            ProfileOutlet.updateUserInfo(params, new t(this, info));
        } catch (YYServiceUnboundException e) {
            AppLog.i(TAG, "updateUserBasicInfo error", e);
        }
    }

    private void uploadPhoto(String path, int requestCode) {
        // Works like uploadHeadIcon but without retries: missing upload parameters only hide
        // progress, and requestCode travels to the upload callback.
        if (path != null && (getBaseActivity() == null || getBaseActivity().canShowProgress())) {
            int filelength = (int) new File(path).length();
            if (getBaseActivity() != null) {
                getBaseActivity().showProgress(R.string.uploading_avatar, filelength, 0);
            }
            byte[] myGuid;
            try {
                myGuid = AccountOutlet.getGuid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                    return;
                }
                return;
            }
            com.loopj.android.http.v client = HttpUploader.createUploadParams(path);
            if (client == null) {
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
            } else {
                AtomicBoolean rspReturned = new AtomicBoolean(false);
                u task = new u(this, rspReturned);
                uiHandler.postDelayed(task, 10000);
                HttpUploader.upload(myGuid, getActivity(), client, new w(this, task, rspReturned, requestCode));
            }
        }
    }

    final void addPhoto(String filePaths, String thumbPath, String key) {
        try {
            // Sends the uploaded file path to the album; key and thumbPath go to the reply
            // listener.
            ChatRoomOutlet2.addAlbumPhoto(filePaths, new x(this, key, thumbPath));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only clickPos, createTimes and myUid survive recreation; the model and dialogs must be
        // set up again.
        if (outState != null) {
            outState.putInt("clickPos", this.clickPos);
            outState.putIntegerArrayList("createTime", this.createTimes);
            outState.putInt("myUid", this.myUid);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Missing keys fall back to 0 or null; a null list keeps the current createTimes, and
            // a saved myUid of 0 does not overwrite the current value.
            this.clickPos = savedInstanceState.getInt("clickPos", 0);
            ArrayList<Integer> createTimes = savedInstanceState.getIntegerArrayList("createTime");
            if (createTimes != null) {
                this.createTimes = createTimes;
            }
            int mUid = savedInstanceState.getInt("myUid", 0);
            if (mUid != 0) {
                this.myUid = mUid;
            }
        }
    }

    final void updatePhoto(String filePath, String thumbPath, String key) {
        // Replaces the album photo at grid position clickPos, whose identifier is
        // createTimes.get(clickPos - 1); for clickPos 2 that is the second stored value.
        AppLog.i(TAG, "mImageItem.mCreatetime " + String.valueOf(this.createTimes.get(this.clickPos - 1)));
        try {
            ChatRoomOutlet2.updateAlbumPhoto(this.createTimes.get(this.clickPos - 1).intValue(), filePath, new y(this, key, thumbPath));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void showGenderDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            String[] stringArray = getResources().getStringArray(R.array.gender);
            ActionSheetDialog dialog = new ActionSheetDialog(activity);
            // Only the first two entries of the gender array are offered; the chosen index goes to
            // the item listener.
            dialog.addItem(stringArray[0]).addItem(stringArray[1]).setCancelButton(R.string.cancel);
            dialog.setOnItemClickListener(new z(this));
            dialog.show();
        }
    }
}
