/*
 * Shows a user's profile page and lets the owner replace their avatar or add photos. The page has
 * an avatar and photo grid, text rows, follower and room details, and a bottom bar for follow or
 * dial, message and gift. A ContactInfoModel bound by the host supplies the data; its success
 * notifications and onResume both lead to loadData, which redraws the views and starts the avatar,
 * video-count and video-list fetches whose callbacks live in helper classes. Photo changes run as
 * a chain of activity results: picker or camera, then ClipImageActivity, then an ImageUploader
 * upload with a ten-second timeout and, for the avatar, retries. ChatRoomEnterHelper is created in
 * onCreate and then receives each lifecycle call, and deliverPendingResult uses the model without
 * a null check, so the host must bind the model before the service becomes ready.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomEnterHelper;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageActivity;
import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalo.iheima.contact.region.PhoneRegionQuery;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;
import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.CalendarUtil;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.util.clipimage.ClipImageActivity;
import sg.bigo.xhalo.iheima.widget.SimpleItemView;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView;
import sg.bigo.xhalo.iheima.widget.gridview.GridViewInScrollView;
import sg.bigo.talriria.depreacated.PreviewImageView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.VideoCommunityOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUploader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.userinfo.ContactJsonUtil;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * Acts as its own click listener for the family, room and video rows and the bottom-bar buttons,
 * and as a ContactInfoModel listener once bindContactModel registers it.
 */
public class ContactFragment extends BaseFragment implements View.OnClickListener, ContactInfoModel.ContactInfoListener {
    public static final String COUNTRY_CHINA = "中国";
    /**
     * Request codes form three chains. Camera results come back as 3344, 1003 or 1004 and gallery
     * results as 3345, 1005 or 1006; startClipImage maps 3344/3345 to REQUEST_CHANGE_AVATAR,
     * 1003/1005 to REQUEST_ADD_PHOTO and 1004/1006 to REQUEST_CLIP_FROM_CAMERA, and
     * onResultReceived uploads the clipped image for the first two.
     */
    public static final int REQUEST_ADD_PHOTO = 1001;
    public static final int REQUEST_CHANGE_AVATAR = 1000;
    public static final int REQUEST_CLIP_FROM_CAMERA = 1002;
    public static final int REQUEST_PICK_PHOTO = 1005;
    public static final int REQUEST_PICK_PHOTO_ALT = 1006;
    /**
     * Same value as the literal 2457 passed to the gift store and handled in onResultReceived,
     * where it re-runs loadContactInfo.
     */
    public static final int REQUEST_SEND_GIFT = 2457;
    public static final int REQUEST_TAKE_PHOTO = 1003;
    public static final int REQUEST_TAKE_PHOTO_ALT = 1004;
    public static final String TAG = ContactFragment.class.getSimpleName();
    /**
     * Ten seconds in milliseconds, equal to the delay both upload methods pass to postDelayed for
     * their timeout runnables.
     */
    private static final int UPLOAD_TIMEOUT = 10000;
    private TextView genderAgeView;
    GridViewInScrollView receiveGiftGrid;
    FrameLayout receiveGiftContainer;
    TextView receiveGiftSection;
    /**
     * Set once the empty-field hints are filled in; onResume clears it so updateHints rebuilds
     * them on every resume.
     */
    private boolean hintsInitialized;
    private LinearLayout bottomBar;
    private LinearLayout followOperateLayout;
    private LinearLayout sendMsgLayout;
    private LinearLayout sendGiftLayout;
    private TextView sendMsgText;
    private TextView followOperateText;
    private TextView sendGiftText;
    private TextView dynamicInfoView;
    private TextView constellationView;
    private RelativeLayout kankanLayout;
    TextView kankanVideoNumView;
    TextView kankanTipsView;
    private View kankanTopDivider;
    private View kankanBottomDivider;
    private TextView forbiddenTipsView;
    private FollowManager followsManager;
    /**
     * Snapshot of the model's contact struct, replaced by loadAvatars each time the photo grid is
     * rebuilt.
     */
    ContactInfoStruct contactInfo;
    ContactInfoModel contactModel;
    DragPhotoGridView photoGrid;
    ScrollView scrollContainer;
    PreviewImageView videoShowPreview;
    private SimpleItemView statusItem;
    private SimpleItemView nameItem;
    private SimpleItemView fansItem;
    private SimpleItemView familyItem;
    private SimpleItemView roomItem;
    private SimpleItemView relationItem;
    private SimpleItemView helloIdItem;
    SimpleItemView addressItem;
    private SimpleItemView hometownItem;
    private SimpleItemView interestItem;
    /**
     * Shared scratch file: the camera writes here, picked gallery images are copied here, and
     * ClipImageActivity receives its path. It sits on external storage when mounted, otherwise in
     * the app's files directory.
     */
    File tempPhotoFile;
    View rootView;
    /**
     * The signed-in user's uid, read from YYServiceHelper in deliverPendingResult or loadData and
     * carried across recreation in the saved-instance bundle; 0 means not known yet.
     */
    int myUid;
    /**
     * Listener objects are created once per fragment so the very same instances can be added and
     * later removed or replaced on GiftManager and the follow manager.
     */
    private GiftManager.GiftManagerListener giftListener = new GiftSentListener(this);
    public ChatRoomEnterHelper chatRoom = null;
    /**
     * A single instance is needed because onChangedState removes any pending post of this runnable
     * before posting it again.
     */
    private Runnable refreshRunnable = new ContactRefreshTask(this);
    private FollowManager.EmptyFollowListener followListener = new RelationChangeListener(this);
    /**
     * Attempts left after the current avatar upload; reset to 2 before each new avatar upload and
     * again after a final failure.
     */
    private int uploadRetryCount = 2;

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // chatRoom already exists here because the Fragment lifecycle runs onCreate before
        // onActivityCreated.
        this.chatRoom.onActivityCreated(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onStart() {
        super.onStart();
        // Forwarded after super so the helper starts once the fragment itself has started.
        this.chatRoom.onStart();
    }

    /**
     * Inflates the layout and caches each view that later updates touch; no model data is bound
     * here, that waits for loadData.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.talriria_fragment_contact, container, false);
        this.rootView = view;
        this.statusItem = (SimpleItemView) view.findViewById(R.id.item_personal_status);
        this.nameItem = (SimpleItemView) view.findViewById(R.id.item_name);
        this.fansItem = (SimpleItemView) view.findViewById(R.id.item_fans_count);
        this.roomItem = (SimpleItemView) view.findViewById(R.id.item_room);
        this.familyItem = (SimpleItemView) view.findViewById(R.id.item_family);
        this.relationItem = (SimpleItemView) view.findViewById(R.id.item_relation);
        this.helloIdItem = (SimpleItemView) view.findViewById(R.id.item_helloid);
        this.addressItem = (SimpleItemView) view.findViewById(R.id.item_address);
        this.hometownItem = (SimpleItemView) view.findViewById(R.id.item_hometown);
        this.interestItem = (SimpleItemView) view.findViewById(R.id.item_interest);
        this.photoGrid = (DragPhotoGridView) view.findViewById(R.id.gv_photos);
        this.genderAgeView = (TextView) view.findViewById(R.id.tv_gender_age);
        this.constellationView = (TextView) view.findViewById(R.id.tv_constellation);
        this.dynamicInfoView = (TextView) view.findViewById(R.id.tv_dynamic_info);
        this.scrollContainer = (ScrollView) view.findViewById(R.id.scroll_container);
        this.bottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_bar);
        this.followOperateLayout = (LinearLayout) view.findViewById(R.id.ll_follow_operate);
        this.sendGiftLayout = (LinearLayout) view.findViewById(R.id.ll_send_gift);
        this.sendMsgLayout = (LinearLayout) view.findViewById(R.id.ll_send_msg);
        this.sendMsgText = (TextView) view.findViewById(R.id.tv_send_msg);
        this.followOperateText = (TextView) view.findViewById(R.id.tv_follow_operate);
        this.sendGiftText = (TextView) view.findViewById(R.id.tv_send_gift);
        this.forbiddenTipsView = (TextView) view.findViewById(R.id.tv_forbidden_tips);
        // The check must agree with startCamera, which also tests for mounted storage and
        // otherwise hands the camera InternalStorageContentProvider's URI instead of this file.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), ".temp_photo");
        } else {
            this.tempPhotoFile = new File(getActivity().getFilesDir(), ".temp_photo");
        }
        this.receiveGiftContainer = (FrameLayout) view.findViewById(R.id.receive_gift_container);
        this.receiveGiftGrid = (GridViewInScrollView) view.findViewById(R.id.gv_receive_gift);
        this.receiveGiftSection = (TextView) view.findViewById(R.id.tv_receive_gift_section);
        this.kankanLayout = (RelativeLayout) view.findViewById(R.id.rl_kankan);
        this.kankanTopDivider = view.findViewById(R.id.rl_kankan_top_divider);
        this.kankanBottomDivider = view.findViewById(R.id.rl_kankan_bottom_divider);
        // The video row and its two dividers are made visible only when the module is enabled; the
        // click listener is attached either way, and onClick acts on it only when a model is
        // bound.
        if (AppPreferences.getModuleEnableKankan(getActivity())) {
            this.kankanLayout.setVisibility(0);
            this.kankanTopDivider.setVisibility(0);
            this.kankanBottomDivider.setVisibility(0);
        }
        this.kankanLayout.setOnClickListener(this);
        this.kankanVideoNumView = (TextView) view.findViewById(R.id.tv_kankan_video_num);
        this.kankanTipsView = (TextView) view.findViewById(R.id.tv_kankan_tips);
        this.videoShowPreview = (PreviewImageView) view.findViewById(R.id.iv_vedio_show_preview);
        return view;
    }

    /**
     * Asks the video community service for two stats of the profile's uid, "video_nums" and
     * "valid_video_nums"; SampleCountCallback receives the result. If the service is not bound the
     * request is skipped and only the stack trace is printed.
     */
    private void fetchVideoNums() {
        int[] uids = {this.contactModel.getTargetUid()};
        ArrayList<String> keys = new ArrayList<>();
        keys.add("video_nums");
        keys.add("valid_video_nums");
        try {
            VideoCommunityOutlet.fetchUserStats(uids, keys, new SampleCountCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the profile owner's posts through VideoCommunityOutlet, with VideoPostCallback
     * receiving them; an unbound service only prints the stack trace.
     */
    private void loadVideoList() {
        try {
            VideoCommunityOutlet.fetchUserPosts(this.contactModel.getTargetUid(), (byte) 0, 1, 0L, new VideoPostCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the manager and points its listener at followListener. Its uid is set in
     * deliverPendingResult, so a manager bound after that call does not receive the uid from here.
     */
    public void bindFollowsManager(FollowManager manager) {
        this.followsManager = manager;
        if (this.followsManager != null) {
            this.followsManager.setListener(this.followListener);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        this.chatRoom.onResume();
        // Every resume redraws from the model and refetches; hintsInitialized is cleared first so
        // updateHints recomputes them. Nothing happens while no model is bound.
        if (this.contactModel != null) {
            this.hintsInitialized = false;
            loadData();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a BaseActivity. The GiftManager listener added
        // next is removed in onDestroy, keeping the pair balanced over the fragment's life.
        this.chatRoom = new ChatRoomEnterHelper((BaseActivity) getActivity(), new EmptyChatRoomCallback(this));
        this.chatRoom.onCreate(savedInstanceState);
        GiftManager.getInstance().addListener(this.giftListener);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy()");
        // Tears down what onCreate set up, then detaches this fragment from the model so model
        // notifications no longer reach a destroyed fragment.
        this.chatRoom.onDestroy();
        GiftManager.getInstance().removeListener(this.giftListener);
        super.onDestroy();
        if (this.contactModel != null) {
            this.contactModel.removeListener(this);
        }
    }

    /**
     * Binds only once: after a non-null model is set, later calls are ignored, so this fragment
     * never listens to two models. Passing null leaves it unbound, and a later call can still
     * bind.
     */
    public void bindContactModel(ContactInfoModel contactModel) {
        if (this.contactModel == null) {
            this.contactModel = contactModel;
            if (this.contactModel != null) {
                this.contactModel.addListener(this);
            }
        }
    }

    @Override // sg.bigo.xhalo.iheima.BaseFragment
    protected void deliverPendingResult() {
        LogUtil.i(TAG, "onYYCreate");
        super.deliverPendingResult();
        this.chatRoom.onYYCreate();
        try {
            this.myUid = YYServiceHelper.getUid();
            if (this.followsManager != null) {
                this.followsManager.setUid(this.myUid);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        loadContactInfo();
    }

    /**
     * Each call adds a new UserGiftListCallback to the model; it runs after service binding and
     * again when the gift store returns, and needs a bound model.
     */
    final void loadContactInfo() {
        this.contactModel.addListener(new UserGiftListCallback(this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onSaveInstanceState(Bundle outState) {
        // myUid is saved so a recreated fragment has the user's uid before the service reports it
        // again.
        this.chatRoom.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("myUid", this.myUid);
        }
        super.onSaveInstanceState(outState);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key yields 0, which makes loadData read the uid from the service.
            this.myUid = savedInstanceState.getInt("myUid", 0);
        }
    }

    @Override // sg.bigo.xhalo.iheima.BaseFragment
    protected void onResultReceived(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "handleActivityResult requestCode= " + requestCode + " resultCode= " + resultCode);
        super.onResultReceived(requestCode, resultCode, data);
        if (resultCode == 2 && requestCode == 3) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ContactActivity.class);
            intent.putExtra("uid", this.myUid);
            intent.putExtra("my_info", true);
            intent.putExtra("from_other", true);
            startActivity(intent);
        }
        // Any result other than -1, Activity.RESULT_OK, ends handling here, so cancelled pickers,
        // cameras and clips start nothing further.
        if (resultCode != -1 || resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // Clipped avatar: restarts the retry budget at 2 and uploads with retries. A missing
            // path is ignored silently, while a missing intent shows the failure toast.
            case REQUEST_CHANGE_AVATAR /* 1000 */:
                LogUtil.i(TAG, "handleActivityResult ACTION_FOR_CHANGE_AVATAR");
                if (data != null) {
                    String path = data.getStringExtra("image_path");
                    if (path != null) {
                        this.uploadRetryCount = 2;
                        uploadAvatarWithRetry(path);
                        return;
                    }
                    return;
                }
                Toast.makeText(getActivity(), R.string.talriria_uploading_avatar_failure, 0).show();
                return;
            // Clipped extra photo: uploaded once through uploadAvatar with no retries; a missing
            // intent shows a failure toast.
            case REQUEST_ADD_PHOTO /* 1001 */:
                LogUtil.i(TAG, "handleActivityResult ACTION_FOR_ADD_PHOTO");
                if (data != null) {
                    String addPath = data.getStringExtra("image_path");
                    if (addPath != null) {
                        LogUtil.i(TAG, "handleActivityResult addPath" + addPath);
                        uploadAvatar(addPath);
                        return;
                    }
                    return;
                }
                Toast.makeText(getActivity(), "图片上传失败，请检查网络后重试", 0).show();
                return;
            // Camera results: the image is already in tempPhotoFile, so only the request code is
            // passed on for startClipImage to turn into the clip code, e.g. 1003 becomes
            // REQUEST_ADD_PHOTO and 3344 becomes REQUEST_CHANGE_AVATAR.
            case REQUEST_TAKE_PHOTO /* 1003 */:
            case REQUEST_TAKE_PHOTO_ALT /* 1004 */:
            case 3344:
                LogUtil.i(TAG, "handleActivityResult ACTION_TAKE_PHOTO");
                startClipImage(this.tempPhotoFile, requestCode);
                return;
            // Gallery results return a content URI rather than a file, so the image is copied into
            // tempPhotoFile first; ClipImageActivity then gets the same path as it does for camera
            // results.
            case REQUEST_PICK_PHOTO /* 1005 */:
            case REQUEST_PICK_PHOTO_ALT /* 1006 */:
            case 3345:
                if (data != null) {
                    // Copy the picked image into the temp file before clipping it
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    boolean copied = false;
                    try {
                        inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        fos = new FileOutputStream(this.tempPhotoFile);
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks until read returns -1 at end of stream, writing
                        // only the bytes actually read.
                        while (true) {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            fos.write(buffer, 0, bytesRead);
                        }
                        // Set only after the whole stream is written; any exception, including a
                        // failed open, leaves it false so no clip step starts.
                        copied = true;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "failed to copy image");
                    } finally {
                        // Each stream is closed on its own so an error closing one still lets the
                        // other close; close errors are ignored.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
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
                    if (copied) {
                        startClipImage(this.tempPhotoFile, requestCode);
                    }
                }
                return;
            // Returning from the gift store re-runs loadContactInfo, registering another gift-list
            // listener on the model.
            case 2457:
                loadContactInfo();
                return;
            default:
                return;
        }
    }

    @Override // sg.bigo.xhalo.iheima.contact.model.ContactInfoModel.ContactInfoListener
    public void onChangedState(boolean isSuccess) {
        LogUtil.i(TAG, "onContactLoaded() : success = " + isSuccess);
        if (isActivityGone()) {
            return;
        }
        if (isSuccess) {
            this.mainHandler.removeCallbacks(this.refreshRunnable);
            this.mainHandler.postDelayed(this.refreshRunnable, 60L);
        }
    }

    @Override // sg.bigo.xhalo.iheima.contact.model.ContactInfoModel.ContactInfoListener
    public void onChanged() {
    }

    public void loadData() {
        // Full refresh: views, avatar and photo list, hints, then the uid if it is still 0, then
        // both video requests. Does nothing once the activity is gone.
        if (!isActivityGone()) {
            updateUi();
            loadAvatars();
            updateHints();
            if (this.myUid == 0) {
                try {
                    this.myUid = YYServiceHelper.getUid();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            loadVideoList();
            fetchVideoNums();
        }
    }

    protected void updateUi() {
        // Redraws the field rows before the bottom bar; both read the model, so it must be bound.
        if (!isActivityGone()) {
            LogUtil.i(TAG, "updateUi()");
            updateContent();
            updateBottomBar();
        }
    }

    /**
     * Sets placeholder hints for the address, hometown, interest and status rows. On another
     * user's profile each empty-field string is prefixed with the other-person string; on the
     * owner's it stands alone. The flag turns later calls into no-ops until onResume clears it.
     */
    final void updateHints() {
        String addressHint;
        String emptyHint;
        String addressEmpty;
        String ownerHint;
        if (!this.hintsInitialized) {
            String hint5 = getResources().getString(R.string.talriria_cotact_address_empty);
            if (!this.contactModel.isSelf()) {
                String hint6 = getResources().getString(R.string.talriria_cotact_other_person);
                addressHint = hint6 + hint5;
            } else {
                addressHint = hint5;
            }
            this.addressItem.getRightTextView().setHint(addressHint);
            String hint7 = getResources().getString(R.string.talriria_cotact_hometown_empty);
            if (!this.contactModel.isSelf()) {
                String hint8 = getResources().getString(R.string.talriria_cotact_other_person);
                emptyHint = hint8 + hint7;
            } else {
                emptyHint = hint7;
            }
            this.hometownItem.getRightTextView().setHint(emptyHint);
            String hint9 = getResources().getString(R.string.talriria_cotact_interest_empty);
            if (!this.contactModel.isSelf()) {
                String hint10 = getResources().getString(R.string.talriria_cotact_other_person);
                ownerHint = hint10 + hint9;
            } else {
                ownerHint = hint9;
            }
            this.interestItem.getRightTextView().setHint(ownerHint);
            String hint11 = getResources().getString(R.string.talriria_cotact_signature_empty);
            if (!this.contactModel.isSelf()) {
                String hint12 = getResources().getString(R.string.talriria_cotact_other_person);
                addressEmpty = hint12 + hint11;
            } else {
                addressEmpty = hint11;
            }
            this.statusItem.getRightTextView().setHint(addressEmpty);
            this.hintsInitialized = true;
        }
    }

    /**
     * Fills each row from the model. The fans, relation, dynamic-info and room rows appear only
     * for other users and the name row only for the owner; a hidden row also hides its divider.
     */
    private void updateContent() {
        LogUtil.i(TAG, "updateContent()");
        if (this.contactModel != null && !isActivityGone()) {
            if (this.contactModel.isSelf()) {
                this.nameItem.setVisibility(0);
                // For the owner the name row shows the model's getSignature value.
                this.nameItem.getRightTextView().setText(this.contactModel.getSignature());
                this.rootView.findViewById(R.id.contact_divider_name).setVisibility(0);
            } else {
                this.nameItem.setVisibility(8);
                this.rootView.findViewById(R.id.contact_divider_name).setVisibility(8);
            }
            String intro = this.contactModel.getIntro();
            if (intro != null) {
                this.statusItem.getRightTextView().setText(intro);
            } else {
                this.statusItem.getRightTextView().setText("");
            }
            // An empty location falls back, for other users only, to a region derived from their
            // phone number; the owner's row is just cleared.
            String address = this.contactModel.getLocationText();
            if (StringUtils.isEmpty(address)) {
                if (!this.contactModel.isSelf()) {
                    updateRegionByPhone();
                } else {
                    this.addressItem.getRightTextView().setText("");
                }
            } else {
                this.addressItem.getRightTextView().setText(address);
            }
            // The hometown comes from the business card only when the model reports a non-empty
            // signature; otherwise the row is cleared.
            if (this.contactModel.isSignatureEmpty()) {
                this.hometownItem.getRightTextView().setText("");
            } else {
                this.hometownItem.getRightTextView().setText(this.contactModel.getBusinessCard().hometown);
            }
            String company = this.contactModel.getCompanyName();
            if (!StringUtils.isEmpty(company)) {
                this.interestItem.getRightTextView().setText(company);
            } else {
                this.interestItem.getRightTextView().setText("");
            }
            String zodiacName = this.contactModel.getZodiacName();
            // A null zodiac name hides the view rather than showing an empty label.
            if (zodiacName == null) {
                this.constellationView.setVisibility(8);
            } else {
                this.constellationView.setVisibility(0);
                this.constellationView.setText(zodiacName);
            }
            ContactInfoStruct contactInfoStruct = this.contactModel.getContactStruct();
            // helloId keeps its previous text while no contact struct is loaded.
            if (contactInfoStruct != null) {
                this.helloIdItem.getRightTextView().setText(String.valueOf(contactInfoStruct.helloId));
            }
            if (this.contactModel.isSelf()) {
                this.fansItem.setVisibility(8);
                this.rootView.findViewById(R.id.contact_divider_fans).setVisibility(8);
            } else {
                this.fansItem.setVisibility(0);
                this.rootView.findViewById(R.id.contact_divider_fans).setVisibility(0);
                FollowsCountStruct followInfo = this.contactModel.getFollowInfo();
                if (followInfo != null) {
                    this.fansItem.getRightTextView().setText(String.valueOf(followInfo.fansCount));
                } else {
                    this.fansItem.getRightTextView().setText("");
                }
            }
            if (this.contactModel.isSelf()) {
                this.relationItem.setVisibility(8);
                this.rootView.findViewById(R.id.contact_divider_personal_status).setVisibility(8);
            } else {
                this.relationItem.setVisibility(0);
                this.rootView.findViewById(R.id.contact_divider_personal_status).setVisibility(0);
                this.relationItem.getRightTextView().setText(this.contactModel.getRelationText());
            }
            if (!this.contactModel.isSelf()) {
                this.dynamicInfoView.setVisibility(0);
                this.dynamicInfoView.setText(this.contactModel.getLocationDetail());
            } else {
                this.dynamicInfoView.setVisibility(8);
            }
            if (this.contactModel.isSelf()) {
                this.roomItem.setVisibility(8);
                this.rootView.findViewById(R.id.contact_divider_room).setVisibility(8);
            } else {
                this.roomItem.setVisibility(0);
                this.rootView.findViewById(R.id.contact_divider_room).setVisibility(0);
                RoomInfo info = this.contactModel.getRoomInfo();
                // With room info the row shows the room name in the highlight color with the
                // in-room icon and becomes clickable; without it clicks are switched off and the
                // text cleared.
                if (info != null) {
                    this.roomItem.getRightTextView().setTextColor(getResources().getColor(R.color.talriria_contact_visiting_room_tv_color));
                    this.roomItem.setClickable(true);
                    this.roomItem.setOnClickListener(this);
                    this.roomItem.getRightTextView().setText(info.roomName);
                    this.roomItem.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_contact_in_room, 0);
                } else {
                    this.roomItem.setClickable(false);
                    this.roomItem.setOnClickListener(null);
                    this.roomItem.getRightTextView().setText("");
                }
            }
            SimpleGroupInfo familyInfo = this.contactModel.getGroupInfo();
            // The family row is clickable only when group info exists; onClick still checks the
            // family id before opening anything.
            if (familyInfo != null) {
                this.familyItem.getRightTextView().setText(familyInfo.groupName);
                this.familyItem.setItemEditable(true);
                this.familyItem.setClickable(true);
                this.familyItem.setOnClickListener(this);
            } else {
                this.familyItem.getRightTextView().setText("");
                this.familyItem.setItemEditable(false);
                this.familyItem.setClickable(false);
                this.familyItem.setOnClickListener(null);
            }
            updateGender();
            this.photoGrid.refresh();
        }
    }

    private void updateRegionByPhone() {
        // Resolves an address for another user from their phone number; it needs a struct with a
        // non-empty phone. The number is first stripped of its prefix, and if that throws the raw
        // number is kept.
        FragmentActivity activity = getActivity();
        if (!isActivityGone()) {
            ContactInfoStruct contactInfoStruct = this.contactModel.getContactStruct();
            if (contactInfoStruct != null && !TextUtils.isEmpty(contactInfoStruct.phone)) {
                String phoneNumberWithoutPrefix = contactInfoStruct.phone;
                try {
                    phoneNumberWithoutPrefix = String.valueOf(PhoneNumUtil.getNumberWithoutPrefix(contactInfoStruct.phone));
                } catch (Exception e) {
                }
                // Only numbers classified as MOBILE take the synchronous PhoneRegionQuery path,
                // which writes the region only when non-empty, logs errors, and returns either
                // way.
                if (PhoneNumUtil.getNumberType(getActivity(), contactInfoStruct.phone) == PhoneNumUtil.YYPhoneNumberType.MOBILE) {
                    try {
                        PhoneRegionQuery.RegionInfo regionInfo = PhoneRegionQuery.query(getActivity(), phoneNumberWithoutPrefix);
                        if (regionInfo != null && !TextUtils.isEmpty(regionInfo.getRegionName())) {
                            String addressStr = regionInfo.getRegionName();
                            this.addressItem.getRightTextView().setText(addressStr);
                        }
                        return;
                    } catch (Exception e2) {
                        LogUtil.e(TAG, "queryRegionByPhone error:" + e2.getMessage());
                        return;
                    }
                }
                // Other numbers go to LocationLookupTask on the shared HandlerHolder handler, with
                // the activity captured at the top of this method.
                HandlerHolder.getHandler().post(new LocationLookupTask(this, activity, contactInfoStruct));
            }
        }
    }

    private void updateGender() {
        // Picks icon and background for gender "1", "0" or anything else, and shows the age, with
        // 0 shown as empty text. Skipped until a contact struct exists.
        ContactInfoStruct simpleContactStruct = this.contactModel.getContactStruct();
        if (simpleContactStruct != null) {
            // Padding is read before the background changes and restored after, because
            // setBackgroundResource can replace a view's padding with the drawable's own.
            int left = this.genderAgeView.getPaddingLeft();
            int top = this.genderAgeView.getPaddingTop();
            int right = this.genderAgeView.getPaddingRight();
            int bottom = this.genderAgeView.getPaddingBottom();
            if ("1".equals(simpleContactStruct.gender)) {
                this.genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_female, 0, 0, 0);
                this.genderAgeView.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_female);
            } else if ("0".equals(simpleContactStruct.gender)) {
                this.genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_male, 0, 0, 0);
                this.genderAgeView.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_male);
            } else {
                this.genderAgeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_ic_gender_x, 0, 0, 0);
                this.genderAgeView.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_gender_x);
            }
            this.genderAgeView.setPadding(left, top, right, bottom);
            int age = this.contactModel.getAge();
            this.genderAgeView.setVisibility(0);
            this.genderAgeView.setText(age == 0 ? "" : String.valueOf(age));
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The family row is matched by object identity, the other targets by view id; the video
        // row also needs a bound model.
        if (v == this.familyItem) {
            SimpleGroupInfo groupInfo = this.contactModel.getGroupInfo();
            ContactInfoStruct contactInfoStruct = this.contactModel.getContactStruct();
            // A missing struct or a family id of 0 leaves nothing to open.
            if (contactInfoStruct == null || contactInfoStruct.getFamilyId() == 0) {
                return;
            }
            ContactActivityLauncher.openFamilyWithGroup(getActivity(), contactInfoStruct.getFamilyId(), groupInfo);
        } else if (v.getId() == R.id.ll_send_msg) {
            DirectChatNavigator.startChat((Context) getActivity(), this.contactModel.getTargetUid());
        } else if (v.getId() == R.id.ll_send_gift) {
            FragmentActivity context = getActivity();
            if (context != null && this.contactModel.getContactStruct() != null) {
                // Opens the gift store for the target with 2457, the same value as
                // REQUEST_SEND_GIFT, and a display name built from the model's region and
                // signature; it needs both an activity and a contact struct.
                GiftManager.getInstance().startStoreActivity(context, this.contactModel.getTargetUid(), NameAndAvatarUtils.getNameFromParts(context, this.contactModel.getRegion(), this.contactModel.getSignature(), null), this.contactModel.getContactStruct().getAvatarUrl(), this.contactModel.getContactStruct().gender, 2457, -1, 103);
            }
            // The click event is reported even when the store was not opened because the activity
            // or struct was missing.
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_profile_ClickGift", (String) null, (Property) null);
        } else if (v.getId() == R.id.item_room) {
            enterRoom();
        } else if (v.getId() == R.id.rl_kankan && this.contactModel != null) {
            Intent intent = new Intent(getActivity(), VideoCommunityPersonalPageActivity.class);
            intent.putExtra("video_community_uid_key", this.contactModel.getTargetUid());
            startActivity(intent);
        }
    }

    PhotoItem buildPhotoItem(String url, String thumbUrl, String gender, boolean luxury) {
        String realUrl;
        String realThumbUrl;
        if (luxury) {
            if ("1".equals(gender)) {
                realUrl = "fake://avatar_female_forbidden";
                realThumbUrl = "fake://avatar_female_forbidden";
            } else if ("0".equals(gender)) {
                realUrl = "fake://avatar_male_forbidden";
                realThumbUrl = "fake://avatar_male_forbidden";
            } else {
                realUrl = "fake://avatar_unknown_forbidden";
                realThumbUrl = "fake://avatar_unknown_forbidden";
            }
        } else if (!TextUtils.isEmpty(url)) {
            realUrl = url;
            realThumbUrl = TextUtils.isEmpty(thumbUrl) ? url : thumbUrl;
        } else if ("1".equals(gender)) {
            realUrl = "fake://avatar_female";
            realThumbUrl = "fake://avatar_female";
        } else if ("0".equals(gender)) {
            realUrl = "fake://avatar_male";
            realThumbUrl = "fake://avatar_male";
        } else {
            realUrl = "fake://avatar_unknown";
            realThumbUrl = "fake://avatar_unknown";
        }
        return new PhotoItem(realUrl, realThumbUrl, true, false);
    }

    /**
     * Rebuilds the grid's first item from the current avatar and then fetches the rest of the
     * photos; needs both the model and the grid view. Nothing is loaded while the struct is null.
     */
    final void loadAvatars() {
        if (this.contactModel != null && this.photoGrid != null) {
            setupPhotoGridListeners();
            List<PhotoItem> infoList = new ArrayList<>();
            this.contactInfo = this.contactModel.getContactStruct();
            if (this.contactInfo != null) {
                infoList.add(buildPhotoItem(this.contactInfo.headIconUrl, this.contactInfo.headIconThumbUrl, this.contactInfo.gender, this.contactInfo.isForbidden()));
                loadPhotoList(infoList);
            }
        }
    }

    private void loadPhotoList(List<PhotoItem> infoList) {
        try {
            // PhotoListCallback receives the list that already holds the avatar item together with
            // this fetch for the target uid; an unbound service only prints the stack trace.
            GroupOutlet.registerRoomUserListener(this.contactModel.getTargetUid(), new PhotoListCallback(this, infoList));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void setupPhotoGridListeners() {
        // Only the owner's grid gets the add button enabled here; the three grid listeners are
        // attached anew on every call.
        if (this.contactModel.isSelf()) {
            this.photoGrid.setAddEnable(true);
        }
        this.photoGrid.setOnAddClickListener(new FilterToggleClickListener(this));
        this.photoGrid.setOnItemClickListener(new PhotoItemClickListener2(this));
        this.photoGrid.setOnSequenceChangeListener(new PhotoSequenceListener2(this));
    }

    /**
     * Shows a three-item dialog whose last item is cancel; PhotoSourceDialogListener gets the
     * choice together with requestType. The camera and gallery starters only act on
     * REQUEST_CHANGE_AVATAR, REQUEST_ADD_PHOTO or REQUEST_CLIP_FROM_CAMERA; any other value starts
     * nothing.
     */
    private void showAvatarPickerDialog(final int requestType) {
        if (getActivity() != null) {
            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.addItem("从手机相册选取").addItem("拍照上传").addItem(R.string.talriria_cancel);
            dialog.setOnItemClickListener(new PhotoSourceDialogListener(this, requestType));
            dialog.show();
        }
    }

    private void startCamera(Activity activity, File file, int requestType) {
        // The output goes to the given file when external storage is mounted, otherwise to
        // InternalStorageContentProvider's URI, matching where onCreateView placed tempPhotoFile.
        // The request code records which chain to continue: 1000 becomes 3344, 1001 becomes 1003,
        // 1002 becomes 1004. A missing camera app is ignored.
        try {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri mOutFileUri = "mounted".equals(Environment.getExternalStorageState()) ? Uri.fromFile(file) : InternalStorageContentProvider.CONTENT_URI;
            cameraIntent.putExtra("output", mOutFileUri);
            cameraIntent.putExtra("return-data", true);
            if (requestType == REQUEST_CHANGE_AVATAR) {
                startActivityForResult(cameraIntent, 3344);
            } else if (requestType == REQUEST_ADD_PHOTO) {
                startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
            } else if (requestType == REQUEST_CLIP_FROM_CAMERA) {
                startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO_ALT);
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Sends the image path to ClipImageActivity and turns the capture code into the code
     * onResultReceived expects for the clipped result. For example 3345 from the gallery becomes
     * 1000, so the clip ends in the retrying avatar upload; unknown codes start nothing.
     */
    private void startClipImage(File file, int requestType) {
        Intent intent = new Intent(getActivity(), ClipImageActivity.class);
        intent.putExtra("image_path", file.getPath());
        try {
            if (requestType == 3344 || requestType == 3345) {
                startActivityForResult(intent, REQUEST_CHANGE_AVATAR);
            } else if (requestType == REQUEST_TAKE_PHOTO || requestType == REQUEST_PICK_PHOTO) {
                startActivityForResult(intent, REQUEST_ADD_PHOTO);
            } else if (requestType == REQUEST_TAKE_PHOTO_ALT || requestType == REQUEST_PICK_PHOTO_ALT) {
                startActivityForResult(intent, REQUEST_CLIP_FROM_CAMERA);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an image picker on external media; 1000 becomes 3345, 1001 becomes 1005, 1002 becomes
     * 1006. Any failure to launch shows a toast.
     */
    private void startGalleryPicker(int requestType) {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setFlags(536870912);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            if (requestType == REQUEST_CHANGE_AVATAR) {
                startActivityForResult(intent, 3345);
            } else if (requestType == REQUEST_ADD_PHOTO) {
                startActivityForResult(intent, REQUEST_PICK_PHOTO);
            } else if (requestType == REQUEST_CLIP_FROM_CAMERA) {
                startActivityForResult(intent, REQUEST_PICK_PHOTO_ALT);
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), R.string.talriria_setting_profile_cannot_open_gallery, 0).show();
        }
    }

    /**
     * Formats the range as begin, a dash, then end. An end of 0 means open-ended and appends the
     * until-now string, or nothing when context is null, leaving a trailing dash.
     */
    private static String formatDateRange(Context context, long beginTs, long endTs) {
        StringBuilder dateRangeBuilder = new StringBuilder();
        dateRangeBuilder.append(CalendarUtil.formatDate(beginTs));
        dateRangeBuilder.append("-");
        if (endTs == 0) {
            if (context != null) {
                dateRangeBuilder.append(context.getString(R.string.talriria_relation_until_now));
            }
        } else {
            dateRangeBuilder.append(CalendarUtil.formatDate(endTs));
        }
        return dateRangeBuilder.toString();
    }

    private void uploadAvatar(String path) {
        // Single-attempt upload used for extra photos. It stops when the path is null or the
        // network check fails; with no BaseActivity the check is skipped. Progress uses the file
        // size, cast to int, as its total.
        if (path != null && (getBaseActivity() == null || getBaseActivity().checkNetworkStatOrToast())) {
            int totalBytes = (int) new File(path).length();
            if (getBaseActivity() != null) {
                getBaseActivity().showProgress(R.string.talriria_uploading_avatar, totalBytes, 0);
            }
            try {
                byte[] avatarConfig = YYServiceHelper.getCookie();
                com.loopj.android.http.RequestParams param = ImageUploader.buildUploadParams(path);
                // A null parameter set ends the attempt after hiding progress, with no message.
                if (param == null) {
                    if (getBaseActivity() != null) {
                        getBaseActivity().hideProgress();
                        return;
                    }
                    return;
                }
                // The timeout runnable and AlbumUploadCallback share this flag; the callback also
                // receives the runnable and the path.
                AtomicBoolean isUploadTimeout = new AtomicBoolean(false);
                FlagSetterRunnable timeoutRunnable = new FlagSetterRunnable(this, isUploadTimeout);
                this.mainHandler.postDelayed(timeoutRunnable, 10000L);
                ImageUploader.uploadImage(avatarConfig, getActivity(), param, new AlbumUploadCallback(this, timeoutRunnable, isUploadTimeout, path));
            } catch (YYServiceUnboundException e) {
                // An unbound service ends the attempt with progress hidden and no toast.
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
            }
        }
    }

    /**
     * Hands newRemark to GroupOutlet; the callback takes largeImageUrl before thumbUrl, the
     * reverse of this method's parameter order.
     */
    private void updateRemark(String newRemark, String thumbUrl, String largeImageUrl) {
        try {
            GroupOutlet.registerRoomStateListener(newRemark, new IntResultCallback(this, largeImageUrl, thumbUrl));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void updateBottomBar() {
        // Owner: no bar and no tip. Special contact: the tip replaces the bar. Otherwise the bar
        // is shown and the left button depends on the relation byte: 0 or 2 gives follow, 3 gives
        // dial, and any other value hides it. The log line reads the model before the activity
        // check, so a model must be bound.
        LogUtil.i(TAG, "updateBottomBar isMySelf:" + this.contactModel.isSelf() + ", relationType:" + ((int) this.contactModel.getRelation()));
        if (!isActivityGone()) {
            if (this.contactModel.isSelf()) {
                this.bottomBar.setVisibility(8);
                this.forbiddenTipsView.setVisibility(8);
            } else if (this.contactModel.isSpecialContact()) {
                this.bottomBar.setVisibility(8);
                this.forbiddenTipsView.setVisibility(0);
            } else {
                this.forbiddenTipsView.setVisibility(8);
                this.bottomBar.setVisibility(0);
                this.sendGiftLayout.setOnClickListener(this);
                this.sendMsgLayout.setOnClickListener(this);
                byte mRelation = this.contactModel.getRelation();
                if (mRelation == 2 || mRelation == 0) {
                    this.followOperateLayout.setVisibility(0);
                    this.followOperateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_personal_info_follow_icon, 0, 0, 0);
                    this.followOperateText.setText(R.string.talriria_contact_follow);
                    this.followOperateLayout.setOnClickListener(new FragmentClickListener(this));
                } else if (mRelation == 3) {
                    this.followOperateLayout.setVisibility(0);
                    this.followOperateText.setText(R.string.talriria_contact_dial);
                    this.followOperateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talriria_personal_info_call_icon, 0, 0, 0);
                    this.followOperateLayout.setOnClickListener(new PhoneCallClickListener(this));
                } else {
                    this.followOperateLayout.setVisibility(8);
                }
            }
        }
    }

    private void followOrUnfollow(boolean isFollow) {
        // Sends a follow only when the model says not followed and an unfollow only when followed,
        // so a tap in the matching state sends nothing; either needs a follow manager.
        if (!isFollow || !this.contactModel.isNotFollowed()) {
            if (!isFollow && this.contactModel.isFollowed() && this.followsManager != null) {
                this.followsManager.followUser(this.contactModel.getTargetUid(), false);
            }
        } else {
            if (this.followsManager != null) {
                this.followsManager.followUser(this.contactModel.getTargetUid(), true);
            }
        }
        // The click event matching isFollow is reported whether or not a request was sent.
        if (isFollow) {
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_profile_ClickFollow", (String) null, (Property) null);
        } else {
            HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_profile_ClickUnFollow", (String) null, (Property) null);
        }
    }

    private void enterRoom() {
        // Enters only when the model has room info; false and 0 are passed through to chatRoom
        // unchanged.
        RoomInfo roomInfo = this.contactModel.getRoomInfo();
        if (roomInfo != null) {
            this.chatRoom.enterRoom(roomInfo, false, 0);
        }
    }

    private void uploadAvatarWithRetry(String path) {
        // The counter drops first, so from the reset value 2 the attempts run with 1, 0 and -1
        // left. handleUploadFailure retries while it is 0 or more, giving three attempts before
        // the alert. A null path or failed network check still uses up one.
        this.uploadRetryCount--;
        if (path != null && (getBaseActivity() == null || getBaseActivity().checkNetworkStatOrToast())) {
            int totalBytes = (int) new File(path).length();
            if (getBaseActivity() != null) {
                getBaseActivity().showProgress(R.string.talriria_uploading_avatar, totalBytes, 0);
            }
            try {
                byte[] avatarConfig = YYServiceHelper.getCookie();
                com.loopj.android.http.RequestParams param = ImageUploader.buildUploadParams(path);
                if (param == null) {
                    // Bad parameters cannot succeed on retry, so the counter is forced to -1 and
                    // handleUploadFailure reports error 9 and shows the alert at once.
                    this.uploadRetryCount = -1;
                    handleUploadFailure(9, path);
                    if (getBaseActivity() != null) {
                        getBaseActivity().hideProgress();
                        return;
                    }
                    return;
                }
                // Each attempt gets its own flag and UploadTimeoutRunnable, which also holds the
                // path; HeadIconUploadCallback gets the runnable, flag and path.
                AtomicBoolean isUploadTimeout = new AtomicBoolean(false);
                UploadTimeoutRunnable timeoutRunnable = new UploadTimeoutRunnable(this, isUploadTimeout, path);
                this.mainHandler.postDelayed(timeoutRunnable, 10000L);
                ImageUploader.uploadImage(avatarConfig, getActivity(), param, new HeadIconUploadCallback(this, timeoutRunnable, isUploadTimeout, path));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (getBaseActivity() != null) {
                    getBaseActivity().hideProgress();
                }
            }
        }
    }

    /**
     * Saves the uploaded URL to the user profile under key "data1"; HeadIconSaveCallback gets the
     * URL for its result handling, and an unbound service is only logged.
     */
    final void updateHeadIcon(String originUrl) {
        HashMap<String, String> car = new HashMap<>();
        car.put("data1", originUrl);
        try {
            UserServiceOutlets.updateUserInfo(car, new HeadIconSaveCallback(this, originUrl));
        } catch (YYServiceUnboundException e) {
            LogUtil.e(TAG, "update head icon error", e);
        }
    }

    /**
     * Called after a failed attempt with an error code. Hides progress, then retries while
     * uploadRetryCount is 0 or more. Once attempts run out it reports the code to StatOutlet,
     * resets the counter to 2 for a later try and shows a retry or cancel alert whose listener
     * holds the path.
     */
    private void handleUploadFailure(int errorCode, String path) {
        if (getBaseActivity() != null) {
            getBaseActivity().hideProgress();
        }
        // Retry silently while attempts remain, then report and ask the user
        if (this.uploadRetryCount >= 0) {
            uploadAvatarWithRetry(path);
            return;
        }
        StatOutlet.reportEventWithValue("uploadHeadIconWithThumb.ProfileSetting", errorCode);
        this.uploadRetryCount = 2;
        DeleteConfirmClickListener listener = new DeleteConfirmClickListener(this, path);
        if (getBaseActivity() != null) {
            getBaseActivity().showCommonAlert(0, R.string.talriria_uploading_avatar_failure, R.string.talriria_retry, R.string.talriria_cancel, listener);
        }
    }

    /**
     * Serializes the struct's basic info to JSON and stores it under key "data2";
     * BasicInfoUpdateCallback receives the struct. If the service is not bound the error is logged
     * and nothing is sent.
     */
    private void updateBasicInfo(ContactInfoStruct contactInfoStruct) {
        String body = ContactJsonUtil.composeCurrentBasicInfoJson(contactInfoStruct);
        HashMap<String, String> carBody = new HashMap<>();
        carBody.put("data2", body);
        LogUtil.d(TAG, "update user basic info:" + body);
        try {
            UserServiceOutlets.updateUserInfo(carBody, new BasicInfoUpdateCallback(this, contactInfoStruct));
        } catch (YYServiceUnboundException e) {
            LogUtil.e(TAG, "updateUserBasicInfo error", e);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        // Pause and stop forward to chatRoom after the fragment's own handling, the reverse of
        // onResume and onStart, which call super first as well.
        super.onPause();
        this.chatRoom.onPause();
    }

    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        this.chatRoom.onStop();
    }

    /**
     * Grid entry for one image. The shorter constructors leave isLocked and isDeletable false;
     * buildPhotoItem uses the four-argument form with locked set and deletable cleared.
     */
    class PhotoItem implements DragPhotoGridView.DragPhotoItem {
        public boolean isDeletable = false;
        public boolean isLocked = false;
        public String thumbUrl;
        public String url;

        PhotoItem(String url, String thumbUrl) {
            this.url = url;
            this.thumbUrl = thumbUrl;
        }

        PhotoItem(String url, String thumbUrl, boolean isLocked) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.isLocked = isLocked;
        }

        PhotoItem(String url, String thumbUrl, boolean isLocked, boolean isDeletable) {
            this.url = url;
            this.thumbUrl = thumbUrl;
            this.isLocked = isLocked;
            this.isDeletable = isDeletable;
        }

        @Override // sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView.DragPhotoItem
        public String getUrl() {
            return this.url;
        }

        @Override // sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView.DragPhotoItem
        public boolean isLocked() {
            return this.isLocked;
        }

        @Override // sg.bigo.xhalo.iheima.widget.gridview.DragPhotoGridView.DragPhotoItem
        public boolean isDeletable() {
            return this.isDeletable;
        }
    }
}
