/*
 * Shows a chat room's profile page: the owner's name and logo, room number, member count, topic,
 * two level counters, a weekly top-three podium and a daily ranking list. It registers with the
 * shared RoomManager so that room-info and rank-list updates call back into it, and it stops
 * listening on pause and on view teardown. The owner can also replace the room logo. That flow
 * goes gallery or camera, then a temporary file, then the cropper, then an HTTP upload with a
 * timeout and retries, and finally a room-attribute change that sends the new URL.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.common.AppContext;
import sg.bigo.common.DensityUtil;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.chunk.Logger;
import sg.bigo.files.FileUtils;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ChatRoomController;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ChatRoomController.OwnerLevelListener;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.ChatRoomController.RoomGiftAmountListener;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.MemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.MemberListCallback;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.RankListView;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.settings.InternalStorageContentProvider;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.xhalo.iheima.util.ExternalStorageUtil;
import sg.bigo.xhalo.iheima.util.PhotoPickUtil;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.HelloImageView;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.StatOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.AsyncHttpUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalolib.sdk.util.StorageDirs;

/**
 * Room-info fragment that acts as a view listener for room updates and as a rank-list receiver for
 * the daily ranking adapter.
 */
public class ChatRoomRoomInfoFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RankListView {
    private static final String TAG = ChatRoomRoomInfoFragment.class.getSimpleName();
    /**
     * Upload watchdog delay in milliseconds; it is re-armed after each partial progress report.
     */
    private static final int TIMEOUT = 5000;
    private HelloImageView mLogoAvatar;
    private RelativeLayout mRLRanklist;
    private RecyclerView mDailyListView;
    private RankAdapter mDailyListAdapter;
    private SimpleDraweeView mSdvNum1, mSdvNum2, mSdvNum3;
    private TextView mTvNameNum1, mTvNameNum2, mTvNameNum3;
    private TextView mTvStatusNum1, mTvStatusNum2, mTvStatusNum3;
    private View mViewPortraitNum2, mViewPortraitNum3;
    private View mViewPortraitEmptyNum2, mViewPortraitEmptyNum3;
    private View mViewWeekRank;
    private View mViewWeekRankEmpty;
    private View mViewDailyRankEmpty;

    private View mRootView;
    private TextView mTVRoomId;
    private TextView mTVRoomOwner;
    private TextView mTVRoomMembers;
    private TextView mTVIntro;
    private TextView mTVUserPeak;
    private TextView mTVGiftAmount;
    /**
     * Scratch file shared by the camera capture, the gallery copy and the cropper input; it is
     * deleted after a successful upload.
     */
    private File mTempPhotoFile;
    /**
     * Set at the end of initView; the weekly-rank listener checks it before touching podium views.
     */
    private boolean mInitViewDone = false;

    /**
     * Upload token fetched fresh on each upload attempt; when it is null the attempt is abandoned.
     */
    private byte[] mTempCookie;

    /**
     * Uids of the weekly podium slots, filled asynchronously once user info arrives; 0 means the
     * slot is empty and clicks on it are ignored.
     */
    private int mWeekUidNum1;
    private int mWeekUidNum2;
    private int mWeekUidNum3;

    Context mContext;

    /**
     * Listener that redraws the weekly podium and the daily-list visibility from
     * callMediaManager's rank lists. It is registered separately from the fragment itself.
     */
    private ChatRoomViewListener mIChatRoomBaseView;

    /**
     * Returns null when detached from an activity; otherwise inflates the layout, then binds views
     * before initViewData, because the listeners registered there write into those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) {
            return null;
        }
        mContext = getContext();

        mRootView = inflater.inflate(R.layout.talriria_fragment_chat_room_room_info, container, false);
        initView();
        initViewData();

        return mRootView;
    }

    /**
     * Looks up every view once and installs the click listener on the three podium slots. It
     * creates the daily list adapter, whose items come from onGetRankListSuccess.
     */
    private void initView() {
        mTVRoomOwner = (TextView) mRootView.findViewById(R.id.room_owner_name);
        mTVRoomId = (TextView) mRootView.findViewById(R.id.room_id);
        mTVRoomMembers = (TextView) mRootView.findViewById(R.id.room_members);
        mTVIntro = (TextView) mRootView.findViewById(R.id.chat_room_intro);
        mTVUserPeak = (TextView) mRootView.findViewById(R.id.user_peak);
        mTVGiftAmount = (TextView) mRootView.findViewById(R.id.gift_amount);

        mLogoAvatar = (HelloImageView) mRootView.findViewById(R.id.room_owner_head);
        // The rounding radius is given in dp and converted to pixels for the current screen
        // density.
        mLogoAvatar.setRoundRadius(DensityUtil.dpToPx(12.0F));

        mRLRanklist = (RelativeLayout) mRootView.findViewById(R.id.rl_ranklist);
        mSdvNum1 = (SimpleDraweeView) mRootView.findViewById(R.id.sdv_num1);
        mSdvNum2 = (SimpleDraweeView) mRootView.findViewById(R.id.sdv_num2);
        mSdvNum3 = (SimpleDraweeView) mRootView.findViewById(R.id.sdv_num3);
        mTvNameNum1 = (TextView) mRootView.findViewById(R.id.tv_nickname_num1);
        mTvNameNum2 = (TextView) mRootView.findViewById(R.id.tv_nickname_num2);
        mTvNameNum3 = (TextView) mRootView.findViewById(R.id.tv_nickname_num3);
        mTvStatusNum1 = (TextView) mRootView.findViewById(R.id.tv_status_num1);
        mTvStatusNum2 = (TextView) mRootView.findViewById(R.id.tv_status_num2);
        mTvStatusNum3 = (TextView) mRootView.findViewById(R.id.tv_status_num3);

        mRootView.findViewById(R.id.layout_num1).setOnClickListener(this);
        mRootView.findViewById(R.id.layout_num2).setOnClickListener(this);
        mRootView.findViewById(R.id.layout_num3).setOnClickListener(this);
        mViewPortraitNum2 = mRootView.findViewById(R.id.portrait_num2);
        mViewPortraitNum3 = mRootView.findViewById(R.id.portrait_num3);
        mViewPortraitEmptyNum2 = mRootView.findViewById(R.id.portrait_num2_empty);
        mViewPortraitEmptyNum3 = mRootView.findViewById(R.id.portrait_num3_empty);
        mViewWeekRank = mRootView.findViewById(R.id.layout_week_rank);
        mViewWeekRankEmpty = mRootView.findViewById(R.id.view_week_rank_empty);
        mViewDailyRankEmpty = mRootView.findViewById(R.id.view_daily_rank_empty);

        mDailyListView = (RecyclerView) mRootView.findViewById(R.id.rv_daily_list);
        // Nested scrolling is off so that the list scrolls together with its enclosing page
        // instead of on its own.
        mDailyListView.setNestedScrollingEnabled(false);
        mDailyListAdapter = new RankAdapter();
        mDailyListView.setAdapter(mDailyListAdapter);

        // Marks the views as ready for the asynchronous weekly-rank updates.
        mInitViewDone = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resolves the private scratch file used by both photo sources before any pick or capture
        // result can arrive.
        mTempPhotoFile = StorageDirs.getPrivateFile(AppContext.getContext(), ".temp_photo").file;
    }

    /**
     * Loads the owner name and subscribes the fragment to both room managers. It then builds and
     * subscribes the rank-list listener; each subscription here is undone in onDestroyView.
     */
    private void initViewData() {
        initRoomOwnerName();

        RoomManager.getInstance().callMediaManager.addTargetView(this);
        RoomManager.getInstance().roomInfoHolder.addTargetView(this);

        // Podium rendering rule: every slot starts visible, and slots beyond the list size are
        // switched to placeholders. For example, with 2 entries slot 3 shows the placeholder name
        // in half-transparent white and its uid is reset to 0, while slots 1 and 2 are filled by
        // the loop below.
        mIChatRoomBaseView = new ChatRoomViewListener() {
            @Override
            public void updateTargetView() {
                List<RoomUserRankingInfo> weekList = RoomManager.getInstance().callMediaManager.weekRankList;
                if (weekList != null && mInitViewDone) {
                    final int size = weekList.size();
                    mViewWeekRank.setVisibility(View.VISIBLE);
                    mViewWeekRankEmpty.setVisibility(View.GONE);
                    mViewPortraitNum2.setVisibility(View.VISIBLE);
                    mViewPortraitEmptyNum2.setVisibility(View.GONE);
                    mViewPortraitNum3.setVisibility(View.VISIBLE);
                    mViewPortraitEmptyNum3.setVisibility(View.GONE);
                    // Size 0 hides the whole podium behind its empty view. Size 1 empties slots 2
                    // and 3, and size 2 empties slot 3. Three or more entries need no placeholders
                    // because the loop fills all three slots.
                    if (size < 3) {
                        if (size == 0) {
                            mViewWeekRank.setVisibility(View.GONE);
                            mViewWeekRankEmpty.setVisibility(View.VISIBLE);
                        } else if (size == 1) {
                            mViewPortraitNum2.setVisibility(View.GONE);
                            mViewPortraitEmptyNum2.setVisibility(View.VISIBLE);
                            mViewPortraitNum3.setVisibility(View.GONE);
                            mViewPortraitEmptyNum3.setVisibility(View.VISIBLE);
                            mTvNameNum2.setText("暂无人选");
                            mTvNameNum3.setText("暂无人选");
                            mWeekUidNum2 = 0;
                            mWeekUidNum3 = 0;
                            mTvNameNum2.setTextColor(0x80ffffff);
                            mTvNameNum3.setTextColor(0x80ffffff);
                        } else if (size == 2) {
                            mViewPortraitNum3.setVisibility(View.GONE);
                            mViewPortraitEmptyNum3.setVisibility(View.VISIBLE);
                            mTvNameNum3.setText("暂无人选");
                            mTvNameNum3.setTextColor(0x80ffffff);
                            mWeekUidNum3 = 0;
                        }
                    }
                    // At most three entries are read even if the weekly list is longer; each
                    // lookup is asynchronous, so slots may fill in any order.
                    for (int i = 0; i < 3 && i < size; i++) {
                        final int index = i;
                        final RoomUserRankingInfo rankingInfo = weekList.get(i);
                        int uid = rankingInfo.uid;
                        // index and rankingInfo are captured as finals so that each callback
                        // writes to its own slot no matter when it returns. When userInfo is null
                        // the slot keeps its previous contents.
                        UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public void onGetUserInfo(ContactInfoStruct userInfo) {
                                if (userInfo != null) {
                                    if (index == 0) {
                                        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
                                            mSdvNum1.setImageURI(userInfo.avatarUrl);
                                        }
                                        mTvNameNum1.setText(userInfo.nickname);
                                        mTvStatusNum1.setText(userInfo.signature);
                                        // The uid is stored only after the user info arrives, so a
                                        // tap before then opens nothing unless an earlier update
                                        // left a uid there.
                                        mWeekUidNum1 = rankingInfo.uid;
                                    } else if (index == 1) {
                                        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
                                            mSdvNum2.setImageURI(userInfo.avatarUrl);
                                        }
                                        mTvNameNum2.setText(userInfo.nickname);
                                        mTvStatusNum2.setText(userInfo.signature);
                                        mWeekUidNum2 = rankingInfo.uid;
                                    } else if (index == 2) {
                                        if (!TextUtils.isEmpty(userInfo.avatarUrl)) {
                                            mSdvNum3.setImageURI(userInfo.avatarUrl);
                                        }
                                        mTvNameNum3.setText(userInfo.nickname);
                                        mTvStatusNum3.setText(userInfo.signature);
                                        mWeekUidNum3 = rankingInfo.uid;
                                    }
                                }
                            }
                        });
                    }
                }
                // The daily list and its empty view are toggled here by list size, while the
                // list's rows come from onGetRankListSuccess. The null checks let this run before
                // the views exist.
                List<RoomUserRankingInfo> dailyList = RoomManager.getInstance().callMediaManager.dayRankList;
                if (dailyList != null && dailyList.size() != 0) {
                    if (mDailyListView != null) {
                        mDailyListView.setVisibility(View.VISIBLE);
                    }
                    if (mViewDailyRankEmpty != null) {
                        mViewDailyRankEmpty.setVisibility(View.GONE);
                    }
                } else {
                    if (mDailyListView != null) {
                        mDailyListView.setVisibility(View.GONE);
                    }
                    if (mViewDailyRankEmpty != null) {
                        mViewDailyRankEmpty.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The listener is added to callMediaManager only; onResumeManually adds it again and
        // onPauseManually removes it.
        RoomManager.getInstance().callMediaManager.addTargetView(mIChatRoomBaseView);
    }

    /**
     * Removes exactly the three registrations made in initViewData so that the managers stop
     * calling into views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RoomManager.getInstance().callMediaManager.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().roomInfoHolder.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().callMediaManager.removeTargetView(mIChatRoomBaseView);
    }

    /**
     * Fills the owner name asynchronously from the uid in the current room info; a null result
     * leaves the text unchanged.
     */
    private void initRoomOwnerName() {
        UserInfoLoader.getInstance().fetchUserInfo(getRoomOwnerUid(), new UserInfoLoader.UserInfoCallback() {
            @Override public void onGetUserInfo(final ContactInfoStruct userInfo) {
                if (userInfo != null) {
                    mTVRoomOwner.setText(userInfo.nickname);
                }
            }
        });
    }

    /**
     * Registers the apply-record query, the gift-amount callback and the owner-level event
     * callback for the current room. Each call catches its own service-unbound exception, so one
     * failure does not skip the rest. It then re-adds this fragment and the rank listener, and
     * requests two rank lists.
     */
    @Override public void onResumeManually() {
        super.onResumeManually();
        MemberPresenter memberPresenter = RoomManager.getInstance().mMemberManager;
        Logger.v("TAG", "");
        try {
            // The room id here comes from MemberPresenter, while the next two registrations read
            // it from roomInfoHolder.
            GroupLetOutlet.queryGroupApplyRecords(MemberPresenter.getRoomId(), new MemberListCallback(memberPresenter));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ChatRoomController roomInfoHolder = RoomManager.getInstance().roomInfoHolder;
        Logger.v("TAG", "");
        try {
            GroupLetOutlet.registerGroupMemberCallback(roomInfoHolder.roomInfo.roomId, new RoomGiftAmountListener(roomInfoHolder));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ChatRoomController controller = RoomManager.getInstance().roomInfoHolder;
        try {
            GroupLetOutlet.registerGroupEventCallback(controller.roomInfo.roomId, new OwnerLevelListener(controller));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Re-subscribes this fragment because onPauseManually removed it.
        RoomManager.getInstance().roomInfoHolder.addTargetView(this);
        // Rank-list kinds are passed as plain numbers; results reach the listeners registered with
        // callMediaManager.
        RoomManager.getInstance().callMediaManager.requestRankList(3, getRoomId());
        RoomManager.getInstance().callMediaManager.requestRankList(2, getRoomId());
        RoomManager.getInstance().callMediaManager.addTargetView(mIChatRoomBaseView);
    }

    private long getRoomId() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }
    /**
     * Drops only the room-info subscription and the rank listener. The fragment's own
     * callMediaManager subscription stays until onDestroyView.
     */
    @Override
    public void onPauseManually() {
        super.onPauseManually();
        RoomManager.getInstance().roomInfoHolder.removeTargetView((ChatRoomViewListener) this);
        RoomManager.getInstance().callMediaManager.removeTargetView(mIChatRoomBaseView);
    }

    private int getRoomOwnerUid() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid;
    }

    /**
     * Redraws room fields from roomInfoHolder whenever it reports a change. The null check on
     * mTVRoomMembers skips the call until initView has run.
     */
    @Override
    public void updateTargetView() {
        if (mTVRoomMembers != null) {
            mTVRoomMembers.setText(RoomManager.getInstance().roomInfoHolder.roomInfo.userCount + "");
            mTVRoomId.setText(StringFormatter.format(R.string.chatroom_id, RoomManager.getInstance().roomInfoHolder.roomInfo.public_id));

            String intro = RoomManager.getInstance().roomInfoHolder.roomInfo.topic;
            // An empty or missing topic falls back to fixed placeholder text.
            if (intro != null && intro.length() > 0) {
                mTVIntro.setText(intro);
            } else {
                mTVIntro.setText("房间简介");
            }

            // The user-peak view shows ownerLevel and the gift-amount view shows roomLevel, both
            // written as plain numbers.
            mTVUserPeak.setText(RoomManager.getInstance().roomInfoHolder.ownerLevel + "");
            mTVGiftAmount.setText(RoomManager.getInstance().roomInfoHolder.roomLevel + "");
            RoomInfo info = RoomManager.getInstance().roomInfoHolder.roomInfo;
            // The logo comes from the room attribute map. A missing map, a missing key, or the
            // literal strings "NULL" or "null" all count as no logo.
            String logo = info.attrs == null ? null : info.attrs.get("roomLogo");
            if (logo == null || logo.equals("NULL") || logo.equals("null")) {
                logo = null;
            }

            if (logo != null) {
                mLogoAvatar.setImageUrl(logo);
            } else {
                // Without a room logo, the owner's avatar is loaded asynchronously instead; a null
                // user leaves the current image in place.
                UserInfoLoader.getInstance().fetchUserInfo(getRoomOwnerUid(), new UserInfoLoader.UserInfoCallback() {
                    @Override public void onGetUserInfo(final ContactInfoStruct userInfo) {
                        if (userInfo != null) {
                            mLogoAvatar.setImageUrl(userInfo.avatarUrl);
                        }
                    }
                });
            }
        }
    }

    /**
     * Entry point for changing the logo. It does nothing when detached and stops early when the
     * network check fails; that check may show its own toast.
     */
    public void editRoomLogo() {
        if (getActivity() == null || !checkNetworkStatOrToast()) {
            return;
        }
        showSelectPictureOptionDialog();
    }

    /**
     * Starts the camera with the output redirected to the scratch file, and its result arrives as
     * request code 3344. When no camera app exists, the exception is swallowed and nothing is
     * shown.
     */
    private void takePhoto(final Activity activity, File file) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            final String storageState = Environment.getExternalStorageState();
            final Uri outPutUri;
            // With external storage mounted, the camera writes to a file URI for the scratch file;
            // otherwise it writes to the app's internal content provider URI.
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                outPutUri = FileUtils.getUriForFile(AppContext.getContext(), file);
            } else {
                outPutUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 3344);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Opens the gallery only when storage permission is granted. On denial without a rationale to
     * show, BaseActivity hosts get the permission explanation dialog.
     */
    private void selectPhotoFromAlbum() {
        new PermissionRequest(getActivity()).request(PermissionUtil.storagePerms).subscribe(new rx.functions.Action1<Boolean>() {
            @Override public void call(Boolean referencePermissionsAllowed) {
                if (referencePermissionsAllowed) {
                    gotoSelectPictureFromAlbum();
                } else {
                    // When no rationale is to be shown, the dialog explains the permission; other
                    // hosts get no feedback.
                    if (!PermissionUtil.shouldShowRationale(getActivity(), PermissionUtil.storagePerms)) {
                        if (getActivity() instanceof sg.bigo.xhalo.iheima.BaseActivity) {
                            ((BaseActivity) getActivity()).showPermissionExplainDialog(PermissionUtil.storageDesc, R.string.dialog_permission_btn_ok, true, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Launches an image picker over external media, and its result arrives as request code 3345.
     * If no picker can start, a toast is shown.
     */
    private void gotoSelectPictureFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        try {
            startActivityForResult(intent, 3345);
        } catch (Exception e) {
            ToastUtil.show(R.string.talriria_setting_profile_cannot_open_gallery, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Offers two choices whose order matters. Button index 0 is the album and index 1 is the
     * camera, and onButtonClick relies on these positions.
     */
    private void showSelectPictureOptionDialog() {
        if (getActivity() == null) {
            return;
        }
        final CommonPopupDialog dialog = new CommonPopupDialog(getActivity());
        dialog.setCancelText("取消");
        dialog.addButton("从手机相册选取");
        dialog.addButton("拍照上传");
        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int index) {
                dialog.dismiss();
                // The dialog is dismissed before acting so that permission prompts and pickers
                // open on a clear screen.
                switch (index) {
                    case 0:
                        selectPhotoFromAlbum();
                        break;
                    case 1:
                        // The camera path needs mounted external storage and is refused up front
                        // with a toast, even though takePhoto can also fall back to internal
                        // storage.
                        if (!ExternalStorageUtil.isExternalStorageMounted()) {
                            ToastUtil.show(AppContext.getContext().getString(R.string.talriria_no_sdcard_to_take_photo), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (getActivity() != null) {
                            new PermissionRequest(getActivity()).request(PermissionUtil.cameraPerms).subscribe(new rx.functions.Action1<Boolean>() {
                                @Override public void call(Boolean referencePermissionsAllowed) {
                                    if (referencePermissionsAllowed) {
                                        Logger.v("TAG", "");
                                        // The activity is re-read inside the async permission
                                        // callback because the fragment may have detached while
                                        // the prompt was open.
                                        takePhoto(getActivity(), mTempPhotoFile);
                                    } else if (getActivity() != null) {
                                        if (!PermissionUtil.shouldShowRationale(getActivity(), PermissionUtil.cameraPerms)) {
                                            if (getActivity() instanceof sg.bigo.xhalo.iheima.BaseActivity) {
                                                ((BaseActivity) getActivity()).showPermissionExplainDialog(PermissionUtil.cameraDesc,
                                                        R.string.dialog_permission_btn_grant, true, null);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        break;
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    /**
     * Runs one upload attempt and uses up one retry. It fetches a token, builds file params from
     * mLogoPath and posts the file. A 5-second watchdog fails the attempt if progress stalls, and
     * a successful reply changes the room logo attribute.
     */
    private void uploadLogoIcon() {
        Logger.v("TAG", "");

        showProgress(R.string.talriria_change_room_logo_tips);

        // Decremented before anything can fail, so every attempt counts against the budget,
        // including those abandoned for a missing token or params.
        retryTimes--;
        try {
            mTempCookie = ConfigServiceWrapper.getToken();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // A missing token or a failed network check ends this attempt without calling
        // onUploadFail, so no retry or failure dialog follows.
        if (mTempCookie == null || !checkNetworkStatOrToast()) {
            hideProgress();
            return;
        }
        final com.loopj.android.http.RequestParams params = AsyncHttpUtil.buildFileParams(mLogoPath);
        if (params == null) {
            hideProgress();
            return;
        }

        // executed records that the watchdog fired. Every later HTTP callback checks it and
        // returns, so a timed-out attempt cannot also succeed or fail a second time.
        final AtomicBoolean executed = new AtomicBoolean(false);
        final Runnable exeRun = new Runnable() {
            @Override
            public void run() {
                executed.set(true);
                onUploadFail(13);
            }
        };
        // The watchdog fires onUploadFail(13) if no progress or result arrives within TIMEOUT.
        mUIHandler.postDelayed(exeRun, TIMEOUT);
        AsyncHttpUtil.uploadImage(mTempCookie, getActivity(), params, new AsyncHttpUtil.ResponseCallback() {

            @Override
            public void onProgress(int progress, int allSize) {
                Logger.v("TAG", "");
                // Each progress report cancels the watchdog before checking the flag, then re-arms
                // it while bytes remain. When progress equals allSize it is not re-armed, so the
                // wait for the server reply has no timer.
                mUIHandler.removeCallbacks(exeRun);
                if (executed.get()) {
                    return;
                }
                if (progress != allSize) {
                    mUIHandler.postDelayed(exeRun, TIMEOUT);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                Logger.v("TAG", "");
                mUIHandler.removeCallbacks(exeRun);
                if (executed.get()) {
                    return;
                }
                hideProgress();

                // The reply must parse into a pair with both parts present; otherwise the attempt
                // fails with code 8, which counts as a retry. Only the first part, the URL, is
                // sent on.
                Pair<String, String> pair = AsyncHttpUtil.parseUrlPair(content);
                if (pair == null || pair.first == null || pair.second == null) {
                    onUploadFail(8);
                    return;
                }
                ChatRoomController controller = RoomManager.getInstance().roomInfoHolder;
                String url = pair.first;
                try {
                    // Sends the uploaded URL to the server as a room attribute. The page shows the
                    // new logo only after a room-info update delivers it through updateTargetView.
                    sg.bigo.xhalolib.sdk.outlet.GroupOutlet.modifyRoomAttr(controller.roomInfo.roomId, 6, url);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // The scratch file is removed only after a parsed, successful reply, so failed
                // attempts keep it in place for retries.
                mTempPhotoFile.delete();
            }

            @Override
            public void onFailure(int errType, String err, Throwable e) {
                Logger.v("TAG", "");
                mUIHandler.removeCallbacks(exeRun);
                if (executed.get()) {
                    return;
                }
                hideProgress();
                onUploadFail(errType);
            }
        });
    }

    /**
     * Path of the cropped image set by the crop result; every upload attempt reads it.
     */
    private String mLogoPath;
    /**
     * Retry budget shared by every upload attempt in this fragment's lifetime. Starting at 2, the
     * first call leaves 1, and two automatic retries bring it to -1. A third failure then finds it
     * below 0 and shows the dialog, so three attempts are made in all.
     */
    private int retryTimes = 2;
    /**
     * Either retries at once while the budget lasts, or reports the error code and asks the user.
     * Once the budget is spent, each Retry tap makes exactly one more attempt before the dialog
     * appears again.
     */
    private void onUploadFail(int errorCode) {
        hideProgress();
        if (retryTimes >= 0) {
            uploadLogoIcon();
            return;
        }
        StatOutlet.reportStatWithValue("onUploadFail .FillNameAndAvator", errorCode);
        // No dialog is shown once the activity is finishing, though the stat has already been
        // reported.
        if (isActivityFinished()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int viewID = v.getId();
                if (viewID == R.id.btn_positive) {
                    // The dismiss listener is cleared before a retry so that dismissing the alert
                    // does not trigger its own handling; either button then closes the alert.
                    dialog.setOnDismissListener((DialogInterface.OnDismissListener) null);
                    uploadLogoIcon();
                }
                hideCommonAlert();
            }
        };
        dialog.setMessage(AppContext.getContext().getString(R.string.talriria_uploading_chatroom_logo_failure));
        dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_retry), mClickListener);
        dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), mClickListener);
        dialog.show();
    }

    /**
     * Handles the three steps of the logo flow: a gallery pick or camera capture leads to the
     * cropper, and the crop result leads to the upload. Results other than RESULT_OK are ignored,
     * and in that case the superclass is not called either.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (getActivity() == null) {
            return;
        }
        getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The gallery result is a content URI; it is copied in 1 KB chunks into the
                // scratch file so that the cropper gets a plain file. When the copy fails, the
                // cropper is skipped and the streams are still closed.
                case 3345:
                    // get from gallery
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try {
                        inputStream = getActivity().getContentResolver().openInputStream(
                                intent.getData());
                        fos = new FileOutputStream(mTempPhotoFile);
                        byte[] alldata = new byte[1024];
                        int len = 0;
                        while ((len = inputStream.read(alldata)) != -1) {
                            fos.write(alldata, 0, len);
                        }
                    } catch (Exception e) {
                        // NPE / IOException: the copy failed, so no clipping
                        break;
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                // IOException
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                // IOException
                            }
                        }
                    }
                    PhotoPickUtil.startImageClip(this, mTempPhotoFile);
                    break;
                // The camera already wrote into the scratch file through EXTRA_OUTPUT, so it goes
                // straight to the cropper.
                case 3344:
                    // taken by the camera
                    PhotoPickUtil.startImageClip(this, mTempPhotoFile);
                    break;
                // The cropper returns its output path as an extra; an empty path means nothing is
                // uploaded.
                case 4400:
                    // clipped image
                    mLogoPath = intent.getStringExtra("image_path");
                    if (!TextUtils.isEmpty(mLogoPath)) {
                        try {
                            if (!TextUtils.isEmpty(mLogoPath)) {
                                uploadLogoIcon();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            super.handleActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Opens the profile of a tapped podium slot only when its uid is set. A stats event with
     * action "24" is reported on every tap, and the target uid is added as JSON only when a
     * profile is opened.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> bigolive_ss_gob_biu = new HashMap<>();
        Map<String, String> bigolive_info = new HashMap<>();
        switch (v.getId()) {
            case R.id.layout_num1:
                if (mWeekUidNum1 != 0) {
                    bigolive_info.put("to_uid", mWeekUidNum1 + "");
                    bigolive_ss_gob_biu.put("info", new Gson().toJson(bigolive_info));
                    ContactNavigator.openContact(mContext, mWeekUidNum1);
                }
                break;
            case R.id.layout_num2:
                if (mWeekUidNum2 != 0) {
                    bigolive_info.put("to_uid", mWeekUidNum2 + "");
                    bigolive_ss_gob_biu.put("info", new Gson().toJson(bigolive_info));
                    ContactNavigator.openContact(mContext, mWeekUidNum2);
                }
                break;
            case R.id.layout_num3:
                if (mWeekUidNum3 != 0) {
                    bigolive_info.put("to_uid", mWeekUidNum3 + "");
                    bigolive_ss_gob_biu.put("info", new Gson().toJson(bigolive_info));
                    ContactNavigator.openContact(mContext, mWeekUidNum3);
                }
                break;
        }
        bigolive_ss_gob_biu.put("action", "24");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", bigolive_ss_gob_biu);
    }

    /**
     * List item clicks are not handled here; rank rows set their own click listeners in
     * onBindViewHolder.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Fills the daily ranking adapter. A null or empty result is ignored, so the previous rows
     * stay on screen; otherwise the rows are replaced whole and redrawn.
     */
    @Override
    public void onGetRankListSuccess(List<RoomUserRankingInfo> list) {
        if (list != null) {
            if (list.size() <= 0) {
                return;
            }
            mDailyListAdapter.rankList.clear();
            mDailyListAdapter.rankList.addAll(list);
            mDailyListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetRankListFail() {

    }

    /**
     * Adapter for the daily ranking rows. roomType and rankType are set once here and never
     * reassigned, so the day-specific branches in bindRankItem are the ones that run.
     */
    final class RankAdapter extends RecyclerView.Adapter {

        ArrayList<RoomUserRankingInfo> rankList = new ArrayList<>();
        private RoomRankAdapter.RoomType roomType = RoomRankAdapter.RoomType.CHAT;
        private RoomRankAdapter.RankType rankType = RoomRankAdapter.RankType.DAY;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.talriria_item_rank3, parent, false);
            return new RankViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return rankList.size();
        }

        /**
         * Binds one rank row. Rows 0 to 2 get medal icons, and later rows get a two-digit number.
         * It then sets the count, crown, admin mark, user info and noble badge. The last two load
         * asynchronously and are guarded by holder.uid against recycled rows.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            final RankViewHolder holder = (RankViewHolder) holder1;
            holder.avatar.setShapeType(1);
            if (position < 3 && position >= 0) {
                holder.positionIcon.setVisibility(View.VISIBLE);
                holder.positionText.setVisibility(View.GONE);
                holder.positionIcon.setImageResource(position == 0 ?
                        R.drawable.talriria_rank_first_icon : position == 1 ?
                        R.drawable.talriria_rank_second_icon : R.drawable.talriria_rank_third_icon);
            } else {
                holder.positionIcon.setVisibility(View.GONE);
                holder.positionText.setVisibility(View.VISIBLE);
                int num = position + 1;
                // The char '0' joined with a String becomes string concatenation. Position 3 gives
                // num 4 and the text "04", while position 9 gives "10" unchanged.
                String p = num < 10 ? ('0' + String.valueOf(num)) : String.valueOf(num);
                holder.positionText.setText(p);
            }
            final RoomUserRankingInfo info = rankList.get(position);
            if (info != null) {
                holder.countText.setText(CountFormatter.formatCount(info.rankingValue));
                holder.descText.setText("");
                holder.userNameText.setText("");
                // The crown follows the server's ranking field, not the row position.
                if (info.ranking == 1) {
                    holder.crownIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.crownIcon.setVisibility(View.GONE);
                }
                // holder.uid is written before any async request starts, so callbacks can tell
                // whether the holder still shows the same user.
                holder.uid = info.uid;
                Logger.v("TAG", "");
                if (RoomManager.getInstance().memberPresenter.isAdminUid(holder.uid)) {
                    holder.adminMarkIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.adminMarkIcon.setVisibility(View.GONE);
                }
                // A cached contact binds at once; otherwise the avatar is cleared so that a
                // recycled row does not show the previous user while the lookup runs.
                ContactInfoStruct contactInfoStruct = UserInfoLoader.getInstance().getContactInfoFromCache(info.uid);
                if (contactInfoStruct != null) {
                    bindRankItem(holder, contactInfoStruct);
                } else {
                    holder.avatar.setImageURI((Uri) null);
                    // A null reply maps to uid 0, so it binds only if the holder's uid is 0.
                    // bindRankItem then hides the description and returns.
                    UserInfoLoader.getInstance().requestUserInfo(info.uid, new UserInfoLoader.UserInfoCallback() {
                        @Override
                        public void onGetUserInfo(ContactInfoStruct structInfo) {
                            int uid;
                            if (structInfo == null) {
                                uid = 0;
                            } else {
                                uid = structInfo.uid;
                            }
                            // the holder may have been rebound to another user meanwhile
                            if (holder.uid == uid) {
                                bindRankItem(holder, structInfo);
                            }
                        }
                    });
                }
                // The noble badge is hidden first on every bind, and shown again only if the level
                // callback confirms a noble title with a URL.
                if (holder.nobleImage != null) {
                    holder.nobleImage.setVisibility(View.GONE);
                }
                UserLevelUtil.loadUserLevel(info.uid, new UserLevelUtil.UserLevelCallback() {
                    @Override
                    public void onLevelLoaded(UserLevelInfo model) {
                        // Drops the result when the holder has since been bound to another user.
                        if (holder.uid != info.uid) {
                            return;
                        }
                        if (model != null && model.flag == 1) {
                            if (UserLevelUtil.isNobleTitle(model.userType)) {
                                if (!TextUtils.isEmpty(model.url) && holder.nobleImage != null) {
                                    holder.nobleImage.setImageURI(Uri.parse(model.url));
                                    holder.nobleImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> bigolive_ss_gob_biu = new HashMap<>();
                        Map<String, String> bigolive_info = new HashMap<>();
                        bigolive_info.put("to_uid", info.uid + "");
                        bigolive_ss_gob_biu.put("info", new Gson().toJson(bigolive_info));
                        bigolive_ss_gob_biu.put("action", "25");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", bigolive_ss_gob_biu);
                        ContactNavigator.openContact(mContext, info.uid);
                    }
                });
            } else {
                // Rows with a null entry lose any click listener left from a previous binding.
                holder.itemView.setOnClickListener(null);
            }
        }

        /**
         * Picks the description under the name. A mic seat from 1 to 254 on the daily board shows
         * the seat number with a seat suffix, the room owner gets an icon with no text, and anyone
         * else gets the audience label. With this adapter's CHAT type that is the first of the two
         * labels. Both description views are hidden first so that recycled rows start clean.
         */
        void bindRankItem(RankViewHolder holder, ContactInfoStruct structInfo) {
            holder.descText.setVisibility(View.GONE);
            holder.descIcon.setVisibility(View.GONE);
            // A null contact leaves the row with no description, and with the avatar and name as
            // they were before.
            if (structInfo == null) return;

            String desc = "";
            String audienceDesc = "";
            if (rankType == RoomRankAdapter.RankType.DAY) {
                audienceDesc = roomType == RoomRankAdapter.RoomType.CHAT ? "听众" : "观众";
            }

            short mic = RoomManager.getInstance().micSeatPresenter.findSeatByUid(structInfo.uid);
            // Seat numbers 0 and 255 and above count as not seated and fall through to the owner
            // and audience cases.
            if (mic > 0 && mic < 255 && rankType == RoomRankAdapter.RankType.DAY) {
                desc = String.valueOf(mic) + "号麦";
            } else if (RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid ==
                    structInfo.uid) {
                holder.descIcon.setVisibility(View.VISIBLE);
            } else {
                desc = audienceDesc;
            }

            if (!TextUtils.isEmpty(desc)) {
                holder.descText.setText(desc);
                holder.descText.setVisibility(View.VISIBLE);
            }
            AvatarChecker.isValidUrl(structInfo.avatarUrl);
            holder.avatar.setAvatarImage(structInfo.avatarUrl, structInfo.gender);
            holder.userNameText.setText(structInfo.nickname);
        }
    }


    /**
     * View holder for one rank row. uid is the row's current user and is compared by the async
     * callbacks; initialized is set once construction finishes.
     */
    final class RankViewHolder extends RecyclerView.ViewHolder {
        public ImageView positionIcon;
        public TextView positionText;
        public TextView descText;
        public TextView userNameText;
        public ImageView descIcon;
        public TextView countText;
        public YYAvatar avatar;
        public ImageView crownIcon;
        public View itemView;
        public ImageView adminMarkIcon;
        public boolean initialized;
        public int uid;
        public SimpleDraweeView nobleImage;

        public RankViewHolder(View view) {
            super(view);

            itemView = view;
            descText = (TextView) view.findViewById(R.id.tv_description);
            descIcon = (ImageView) view.findViewById(R.id.iv_description);
            avatar = (YYAvatar) view.findViewById(R.id.img_avatar);
            positionText = (TextView) view.findViewById(R.id.tv_position);
            // The condensed bold italic font is loaded from assets for each new holder and used
            // only for the position number.
            Typeface tf = Typeface.createFromAsset(AppContext.getContext().getAssets(),
                    "fonts/RobotoCondensed-BoldItalic.ttf");
            positionText.setTypeface(tf);
            positionIcon = (ImageView) view.findViewById(R.id.img_position);
            userNameText = (TextView) view.findViewById(R.id.tv_user_name);
            countText = (TextView) view.findViewById(R.id.tv_count);
            crownIcon = (ImageView) view.findViewById(R.id.rank_top_crown);
            adminMarkIcon = (ImageView) view.findViewById(R.id.iv_admin_mark);
            nobleImage = (SimpleDraweeView) view.findViewById(R.id.noble_img);
            initialized = true;
        }
    }
}
