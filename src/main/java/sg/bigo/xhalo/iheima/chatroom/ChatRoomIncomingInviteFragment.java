/*
 * Shows an incoming chat-room invitation full screen, over the lock screen, and lets the user
 * accept, reject or shield the inviter. The invite comes as an Intent in the fragment arguments;
 * onYYCreate reads it, asks ChatRoomOutlet for the room, then resolves the inviter's contact,
 * either from the local store or by pulling it, to fill the avatar, name, gender/age badge and
 * room title. While the fragment is stopped, the invitation is kept alive as a system notification
 * plus a broadcast receiver whose reject action routes back to onUserReject; onStart removes both.
 * Accept hands the loaded RoomInfo to RoomEnterManager. Reject, shield and several failure paths
 * all end in onUserReject, which saves the invitation and finishes the host activity.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.image.avatar.ChatRoomCallInCircleNotificationYYAvatar;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.content.HarassShieldProvider;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;

/**
 * Acts as the InviteRejectListener for two things: the notification broadcast receiver registered
 * in onStop, and GroupCallManager's delayed reject task scheduled in handleIntent.
 */
public class ChatRoomIncomingInviteFragment extends BaseFragment implements NotifiCationBr.InviteRejectListener {
    private static final String TAG = "ChatRoomIncomingInviteActivity";

    LinearLayout mAcceptBtn;
    GroupCallManager mGroupCallManager;
    /**
     * Holds the latest room-info request; its callbacks compare themselves against this field so
     * that answers from a replaced request are ignored.
     */
    private IGetRoomListListener mIGetRoomListListener;
    /**
     * Starts as the unknown-people string in onCreateView and is replaced once the inviter's
     * contact is resolved; onStop puts whatever value it has into the notification.
     */
    String mInviterDisplayName;
    /**
     * True between onStop and the next onStart; contact lookups that finish late use it to decide
     * whether the notification must be reposted with the resolved name.
     */
    boolean mIsStopped = false;
    /**
     * Cleared by accept and by onUserReject so that the stop which follows finishing the activity
     * does not show the invitation notification again.
     */
    boolean mCanShowNotification = true;
    ChatRoomCallInCircleNotificationYYAvatar mOwnerYYAvatar;
    LinearLayout mRejectBtn;
    /**
     * Zero means no invite has been adopted yet; handleIntent treats a zero id as invalid and
     * rejects.
     */
    long mRoomId;
    /**
     * Stays null until the room-list callback delivers the first room; both accept and shield do
     * nothing with the room while it is null.
     */
    RoomInfo mRoomInfo;
    int mRoomInviteTime;
    int mRoomInviter;
    TextView mTvInviteName;
    private GenderAndAgeTextView mTvInviterGender;
    TextView mTvRoomName;
    private Button mShieldInvite = null;

    /**
     * Receives status checks from GroupCallManager while registered between onStart and onDestroy;
     * it forwards them to mModel and closes the screen for every checkResult other than 2, 3, 25
     * and 21.
     */
    CallEventListenerAdapter mCallback = new CallEventListenerAdapter() {
        @Override
        public final boolean onStatusChecked(byte checkResult, boolean needRefresh, byte netType, boolean needUpdateAccount, byte version, byte region, int processId) {
            boolean loggedin = mModel.onLoginChatRoom(checkResult, needRefresh, netType, needUpdateAccount, version, region, processId);
            if (checkResult != 2 && checkResult != 3 && checkResult != 25 && checkResult != 21) {
                finish();
            }
            return loggedin;
        }
    };
    /**
     * Created in onCreate with callbacks that do nothing; it performs the actual room entry and
     * the frozen-account check used by accept.
     */
    public RoomEnterManager mModel = null;
    private TextView mTopBarTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager needs the host to be a BaseActivity, so this cast fails if the fragment is
        // hosted by any other activity.
        mModel = new RoomEnterManager((BaseActivity) getActivity(), new RoomEnterManager.RoomEnterCallback() {
            @Override
            public final void onEnterCompleted() {
            }

            @Override
            public final void onEnterCancelled() {
            }
        });
        // Restores the static entering-room state saved by onSaveInstanceState; it runs again from
        // the saved Bundle in onActivityCreated.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored before super so the entering-room state is in the Bundle that gets persisted.
        RoomEnterManager.saveEnteringRoom(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RoomEnterManager.restoreEnteringRoomFromState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_activity_chat_room_incominginvitation, container, false);
        try {
            View bgView = root.findViewById(R.id.rv_incoming_invite_bg);
            Resources res = getResources();
            // Decode the background downsampled to fit within 480x800
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, R.drawable.talriria_callingfloat_bg, options);
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            // Each dimension is divided by its limit and rounded, and the smaller ratio is used. A
            // 1080x1920 image gives round(2.4)=2 and round(2.25)=2, so the sample size is 2; a
            // 720x2400 image gives 3 and round(1.5)=2, so 2 is used. Images within 480x800 keep a
            // sample size of 1.
            if (height > 800 || width > 480) {
                height = Math.round(((float) height) / ((float) 800));
                width = Math.round(((float) width) / 480.0f);
                if (height < width) {
                    inSampleSize = height;
                } else {
                    inSampleSize = width;
                }
            }
            options.inSampleSize = inSampleSize;
            // The bounds pass has already filled inDensity and inTargetDensity. Density scaling
            // stays on only when no subsampling happens and the resource's density is above the
            // target's.
            if (options.inSampleSize != 1 || options.inDensity <= options.inTargetDensity) {
                options.inScaled = false;
            } else {
                options.inScaled = true;
            }
            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel instead of four, which halves the bitmap's memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.talriria_callingfloat_bg, options);
            bitmap.getHeight();
            bitmap.getWidth();
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            // View.setBackground exists only from API 16; older devices use the deprecated setter.
            if (Build.VERSION.SDK_INT >= 16) {
                bgView.setBackground(bd);
            } else {
                bgView.setBackgroundDrawable(bd);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        this.mAcceptBtn = (LinearLayout) root.findViewById(R.id.lv_accept);
        this.mRejectBtn = (LinearLayout) root.findViewById(R.id.lv_reject);
        this.mTvRoomName = (TextView) root.findViewById(R.id.tv_incoming_room_name);
        this.mTopBarTitle = (TextView) root.findViewById(R.id.txt_title);
        this.mTvInviteName = (TextView) root.findViewById(R.id.tv_inviter_name);
        this.mTvInviterGender = (GenderAndAgeTextView) root.findViewById(R.id.tv_inviter_gender_age);
        this.mOwnerYYAvatar = (ChatRoomCallInCircleNotificationYYAvatar) root.findViewById(R.id.iv_incoming_invite_avatar);
        this.mShieldInvite = (Button) root.findViewById(R.id.shield_invite);
        this.mShieldInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleShieldRoom();
                HiidoController controller = HiidoController.INSTANCE;
                HiidoController.reportEvent(StatConstants.CATEGORY, "ChatRoomInviteShield");
            }
        });
        this.mAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoController controller = HiidoController.INSTANCE;
                HiidoController.reportEvent(StatConstants.CATEGORY, "ChatRoomInviteAccept");
                // Taps made before the background service is bound are dropped after the event is
                // reported.
                if (!YYGlobals.isBound()) {
                    return;
                }
                // The listener passed here rejects the invite; the manager gets it to use when the
                // account turns out to be frozen. Entry goes ahead only when the call returns
                // true.
                if (mModel.isNotFrozenWithListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        onUserReject();
                    }
                })) {
                    Logger.v("TAG", "");
                    mCanShowNotification = false;
                    mGroupCallManager.clearInviteNotification(true);
                    mGroupCallManager.resetRoomNotification();
                    // A tap before pullRoomInfo has delivered a room clears the notifications but
                    // does not enter any room.
                    if (!(mRoomId == 0 || mRoomInfo == null)) {
                        mModel.enterGameLiveRoomNotFromList(mRoomInfo, true, mRoomInviteTime);
                    }
                }
            }
        });
        this.mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserReject();
                HiidoController controller = HiidoController.INSTANCE;
                HiidoController.reportEvent(StatConstants.CATEGORY, "ChatRoomInviteRefuse");
            }
        });
        // Placeholder name until the contact lookup resolves; onStop may show it in the
        // notification.
        this.mInviterDisplayName = getString(R.string.talriria_chat_room_room_unknown_people);
        // Application context, so the singleton keeps no reference to this activity.
        this.mGroupCallManager = GroupCallManager.getInstance(getActivity().getApplicationContext());
        // Keep screen on and show over the lock screen
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return root;
    }

    @Override
    @Deprecated
    public void onStart() {
        super.onStart();
        // While the screen is visible, the notification and its reject receiver from an earlier
        // stop are removed, and status checks are routed to mCallback.
        this.mModel.initOwnerUid();
        this.mIsStopped = false;
        this.mGroupCallManager.addCallback(this.mCallback);
        this.mGroupCallManager.unregisterNotifReceiver();
        this.mGroupCallManager.clearInviteNotification(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels any room entry left pending when the screen comes back to the front.
        this.mModel.cancelEntering();
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations from onYYCreate and onStart; the receiver is removed as well in
        // case the activity is destroyed while stopped.
        this.mModel.unregisterCallListener();
        this.mGroupCallManager.removeCallback(this.mCallback);
        this.mGroupCallManager.unregisterNotifReceiver();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        RoomEnterManager.onStop();
        this.mIsStopped = true;
        // When the user has not acted yet, leaving the screen turns the invite into a
        // notification, so it survives going to the background.
        if (this.mCanShowNotification) {
            this.mOwnerYYAvatar.setNotificationRoom(this.mRoomId, this.mRoomInviter, this.mInviterDisplayName, this.mRoomInviteTime, this.mRoomInfo);
            this.mGroupCallManager.showRoomInvitationNotification(this.mRoomId, this.mRoomInviter, this.mInviterDisplayName, this.mRoomInviteTime, this.mRoomInfo);
            GroupCallManager groupCallManager = this.mGroupCallManager;
            sg.bigo.xhalolib.sdk.util.Logger.v("TAG", "");
            // The receiver is registered only once, and only when the manager has an application
            // context. It listens for the chat-room invite reject action and calls back this
            // fragment's onUserReject. Registration failures are swallowed.
            if (groupCallManager.notifReceiver == null && groupCallManager.appContext != null) {
                try {
                    groupCallManager.notifReceiver = new NotifiCationBr(null);
                    groupCallManager.notifReceiver.listener = this;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("sg.bigo.xhalolib.iheima.ipcoutlets.notificationbr.chatroom_invite_reject");
                    groupCallManager.appContext.registerReceiver(groupCallManager.notifReceiver, filter);
                } catch (Exception e) {
                }
            }
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        RoomEnterManager.onStart();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Runs once the service layer is ready, because handleIntent and pullRoomInfo call service
        // outlets.
        this.mModel.registerCallListener();
        handleIntent();
    }

    private void handleIntent() {
        // The host activity passes its launching Intent under the "intent" argument key; missing
        // arguments or extras throw here.
        Intent intentFromActivity = (Intent) getArguments().getParcelable("intent");
        int uid = intentFromActivity.getIntExtra("extra_room_inviter", 0);
        long roomId = intentFromActivity.getLongExtra("extra_room_roomid", 0);
        int invite_time = intentFromActivity.getIntExtra("extra_room_invite_time", 0);
        boolean fromNotificationBar = intentFromActivity.getBooleanExtra("extra_room_invite_from_notification_bar", false);
        // A new invite is adopted when none is held yet, or when the user reopens it from the
        // notification bar. Any other intent arriving while an invite is shown is stored as a
        // pending invite instead.
        if (this.mRoomId == 0 || fromNotificationBar) {
            this.mRoomInviter = intentFromActivity.getIntExtra("extra_room_inviter", 0);
            this.mRoomId = intentFromActivity.getLongExtra("extra_room_roomid", 0);
            this.mRoomInviteTime = intentFromActivity.getIntExtra("extra_room_invite_time", 0);
            Logger.v(TAG, "handleIntent mRoomInviter(" + this.mRoomInviter + ") mRoomId(" + this.mRoomId + ") mRoomInviteTime(" + this.mRoomInviteTime + ") formnBar(" + fromNotificationBar + ")");
            // All three values must be nonzero; a zero in any of them means the invite is
            // unusable, so it is rejected and the screen closes.
            if (this.mRoomInviter == 0 || this.mRoomId == 0 || this.mRoomInviteTime == 0) {
                onUserReject();
                return;
            }
            if (!fromNotificationBar) {
                this.mGroupCallManager.resetRoomNotification();
                GroupCallManager groupCallManager = this.mGroupCallManager;
                groupCallManager.rejectListener = this;
                // For a fresh invite, the manager is set to call this fragment's onUserReject
                // through userRejectTask once 90000 ms (90 seconds) have passed. Reopening from
                // the notification bar does not restart this timer.
                groupCallManager.mainHandler.postDelayed(groupCallManager.userRejectTask, 90000L);
                groupCallManager.callStatusManager.resetStatus();
            }
            pullRoomInfo();
            return;
        }
        // Saved with status 1 using the values read at the top of the method, and the chat-history
        // tab click flags are reset.
        ChatRoomInvite invite = new ChatRoomInvite();
        invite.inviterUid = uid;
        invite.roomId = roomId;
        invite.inviteTime = invite_time;
        invite.status = 1;
        ChatRoomDao.saveInvite(getActivity(), invite, false);
        AppPreferences.setChatHistoryTabClickStatus(MyApplication.getAppContext(), false);
        AppPreferences.setChatHistoryNoticeTabClickStatus(MyApplication.getAppContext(), false);
    }

    private void pullRoomInfo() {
        try {
            this.mIGetRoomListListener = new IGetRoomListListener.Stub() {
                @Override
                public final void onRoomList(List<RoomInfo> roomlist, byte result, int roomCateMask) {
                    // Compares by identity, so only the request still stored in the field may
                    // update the screen or reject.
                    if (mIGetRoomListListener == this) {
                        Logger.i(TAG, "get room list return size=" + roomlist.size());
                        // Only the first room in the list is used; an empty list leaves mRoomInfo
                        // null and the screen unchanged.
                        if (roomlist.size() > 0) {
                            mRoomInfo = roomlist.get(0);
                            showRoomOwnerAvatarAndName(mOwnerYYAvatar, mRoomInviter);
                        }
                    }
                }

                @Override
                public final void onResult(int result) {
                    Logger.i(TAG, "get room list error=" + result);
                    if (mIGetRoomListListener == this) {
                        // Any error result from the room query rejects the invite and closes the
                        // screen.
                        onUserReject();
                    }
                }
            };
            ChatRoomOutlet.sendIds(new long[]{this.mRoomId}, this.mIGetRoomListListener);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // Without a bound service the room cannot be loaded, so the invite is rejected.
            onUserReject();
        }
    }

    private void showRoomInviterSuggest(final TextView tvRoomName, final String title) {
        // Callbacks can arrive after the activity begins finishing; views are updated only while
        // it is still alive.
        if (!(getActivity() == null || getActivity().isFinishing())) {
            // mRoomInfo is not null here, because this method runs only after onRoomList has
            // stored a room.
            this.mTopBarTitle.setText(this.mRoomInfo.roomName);
            tvRoomName.setText(genRoomNameString(this.mRoomInfo.roomName));
            SimpleContactStruct simpleContactStruct = ContactInfoUtils.getFriendSimpleContact(getActivity(), this.mRoomInviter);
            ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfo(getActivity(), this.mRoomInviter);
            if (contactInfoStruct == null) {
                try {
                    // Runs only when no contact is cached locally; the result arrives
                    // asynchronously and may come after onStop.
                    ContactInfoPuller.getInstance(getActivity()).pullUsersByUids(new int[]{this.mRoomInviter}, new ContactInfoPuller.PullCallback() {
                        @Override
                        public void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
                            if (getActivity() != null) {
                                mInviterDisplayName = getString(R.string.talriria_chat_room_room_unknown_people);
                                ContactInfoStruct contact = contacts.get(mRoomInviter);
                                if (contact != null && !StringUtils.isEmpty(contact.name)) {
                                    mInviterDisplayName = contact.name;
                                    mTvInviterGender.setGenderAndAge(contact.gender, contact.birthday);
                                }
                                mTvInviteName.setText(mInviterDisplayName);
                                // When onStop has already posted the notification with the
                                // placeholder name, it is posted again with the resolved one.
                                if (mIsStopped && mCanShowNotification) {
                                    mOwnerYYAvatar.setNotificationRoom(mRoomId, mRoomInviter, mInviterDisplayName, mRoomInviteTime, mRoomInfo);
                                    mGroupCallManager.showRoomInvitationNotification(mRoomId, mRoomInviter, mInviterDisplayName, mRoomInviteTime, mRoomInfo);
                                }
                            }
                        }

                        @Override
                        public void onPullFailed() {
                            if (getActivity() != null) {
                                // After a failed pull the inviter line shows the invite template
                                // filled with the current display name, which is still the
                                // placeholder unless it was set earlier.
                                mTvInviteName.setText(StringFormatter.format(R.string.talriria_invite_into_chat_room, mInviterDisplayName));
                                // The gender/age badge takes no space when nothing is known.
                                mTvInviterGender.setVisibility(View.GONE);
                            }
                        }
                    });
                    return;
                } catch (YYServiceUnboundException e) {
                    Logger.e(TAG, "pullUser error:" + e);
                    this.mTvInviteName.setText(StringFormatter.format(R.string.talriria_invite_into_chat_room, this.mInviterDisplayName));
                    this.mTvInviterGender.setVisibility(View.GONE);
                    return;
                }
            }
            // Name precedence: a friend entry's display name is used first, and the contact's own
            // name only when no friend entry exists. A friend entry with an empty display name
            // leaves the placeholder.
            this.mInviterDisplayName = getString(R.string.talriria_chat_room_room_unknown_people);
            if (simpleContactStruct != null) {
                if (!StringUtils.isEmpty(simpleContactStruct.displayName)) {
                    this.mInviterDisplayName = simpleContactStruct.displayName;
                }
            } else if (!StringUtils.isEmpty(contactInfoStruct.name)) {
                this.mInviterDisplayName = contactInfoStruct.name;
            }
            this.mTvInviteName.setText(this.mInviterDisplayName);
            // Gender and age always come from the full contact record, even when the name comes
            // from the friend entry.
            this.mTvInviterGender.setGenderAndAge(contactInfoStruct.gender, contactInfoStruct.birthday);
            if (this.mIsStopped && this.mCanShowNotification) {
                this.mOwnerYYAvatar.setNotificationRoom(this.mRoomId, this.mRoomInviter, this.mInviterDisplayName, this.mRoomInviteTime, this.mRoomInfo);
                this.mGroupCallManager.showRoomInvitationNotification(this.mRoomId, this.mRoomInviter, this.mInviterDisplayName, this.mRoomInviteTime, this.mRoomInfo);
            }
        }
    }

    private void showRoomOwnerAvatarAndName(final YYAvatar yyAvatar, final int uid) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            SimpleContactStruct simpleContactStruct = ContactInfoUtils.getFriendSimpleContact(activity, uid);
            ContactInfoStruct contactInfoStruct = ContactInfoUtils.getContactInfo(activity, uid);
            // A cached contact is used at once; otherwise the contact is pulled, and the room
            // title is shown either way.
            if (contactInfoStruct != null) {
                String title = getString(R.string.talriria_chat_room_room_unknown_people);
                if (simpleContactStruct != null) {
                    if (!StringUtils.isEmpty(simpleContactStruct.displayName)) {
                        title = simpleContactStruct.displayName;
                    }
                } else if (!StringUtils.isEmpty(contactInfoStruct.name)) {
                    title = contactInfoStruct.name;
                }
                // Without an avatar URL the head icon URL and gender are passed to setAvatarImage.
                // With one, the cached head-icon bitmap, if any, becomes the placeholder and error
                // image while the URL loads.
                if (TextUtils.isEmpty(contactInfoStruct.avatarUrl)) {
                    yyAvatar.setAvatarImage(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
                } else {
                    Bitmap bitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(contactInfoStruct.headIconUrl);
                    if (bitmap != null) {
                        yyAvatar.setDefaultImage(bitmap);
                        yyAvatar.setErrorImage(bitmap);
                    }
                    // The notification avatar gets the same cached bitmap, which may be null when
                    // the head icon is not in the cache.
                    this.mGroupCallManager.setNotificationAvatar(bitmap);
                    yyAvatar.setImageUrl(contactInfoStruct.avatarUrl);
                }
                showRoomInviterSuggest(this.mTvRoomName, title);
            } else {
                try {
                    ContactInfoPuller.getInstance(activity).pullUsersByUids(new int[]{uid}, new ContactInfoPuller.PullCallback() {
                        @Override
                        public void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
                            if (getActivity() != null) {
                                String title = getString(R.string.talriria_chat_room_room_unknown_people);
                                // The pull result is keyed by uid; a missing entry keeps the
                                // placeholder title and leaves the avatar untouched.
                                ContactInfoStruct contact = contacts.get(uid);
                                if (contact != null && !StringUtils.isEmpty(contact.name)) {
                                    title = contact.name;
                                }
                                if (contact != null) {
                                    if (TextUtils.isEmpty(contact.avatarUrl)) {
                                        yyAvatar.setAvatarImage(contact.headIconUrl, contact.gender);
                                    } else {
                                        Bitmap bitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(contact.headIconUrl);
                                        if (bitmap != null) {
                                            yyAvatar.setDefaultImage(bitmap);
                                            yyAvatar.setErrorImage(bitmap);
                                        }
                                        mGroupCallManager.setNotificationAvatar(bitmap);
                                        yyAvatar.setImageUrl(contact.avatarUrl);
                                    }
                                }
                                showRoomInviterSuggest(mTvRoomName, title);
                            }
                        }

                        @Override
                        public void onPullFailed() {
                            if (getActivity() != null) {
                                String title = getString(R.string.talriria_chat_room_room_unknown_people);
                                // A failed pull still fills in the room name and starts the
                                // inviter-name lookup in showRoomInviterSuggest.
                                showRoomInviterSuggest(mTvRoomName, title);
                            }
                        }
                    });
                } catch (YYServiceUnboundException e) {
                    Logger.e(TAG, "pullUser error:" + e);
                    String title = getString(R.string.talriria_chat_room_room_unknown_people);
                    showRoomInviterSuggest(this.mTvRoomName, title);
                }
            }
        }
    }

    @Override
    public void onUserReject() {
        Logger.v("TAG", "");
        this.mCanShowNotification = false;
        this.mGroupCallManager.clearInviteNotification(true);
        this.mGroupCallManager.saveRoomInvitation(this.mRoomId, this.mRoomInviter, this.mRoomInviteTime, true);
        this.mGroupCallManager.resetRoomNotification();
        finish();
    }

    private void handleShieldRoom() {
        // Shielding records the room id, so it is offered only after the room has loaded.
        if (this.mRoomInfo == null) {
            return;
        }
        showCommonAlert(0, "屏蔽后将不再收到Ta的邀请通知，确认屏蔽?", R.string.talriria_exit_diolog_positive_btn_content, R.string.talriria_exit_diolog_negative_btn_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button writes the shield row if the inviter is not shielded yet,
                // then rejects the invite the same way as the reject button; the negative button
                // only closes the alert.
                if (v.getId() == R.id.btn_positive) {
                    Context context = getActivity();
                    RoomInfo roomInfo = mRoomInfo;
                    int roomInviter = mRoomInviter;
                    // Record a permanent invite shield for this inviter unless one exists
                    if (!HarassShieldHelper.isInviteShielded(context, roomInviter)) {
                        ContentValues values = new ContentValues();
                        // Row columns: current time, inviter uid, room id, expiry -1 and shield
                        // type 2, inserted through the HarassShieldProvider content URI.
                        values.put("date", Long.valueOf(System.currentTimeMillis()));
                        values.put("invite_uid", Integer.valueOf(roomInviter));
                        values.put("room_id", Long.valueOf(roomInfo.roomId));
                        values.put("expiry", Long.valueOf(-1L));
                        values.put("shield_type", Integer.valueOf(2));
                        context.getContentResolver().insert(HarassShieldProvider.CONTENT_URI, values);
                    }
                    onUserReject();
                    // The activity may already be gone after onUserReject, so the toast is shown
                    // only while it is still attached.
                    if (getActivity() != null) {
                        ToastUtil.show(R.string.talriria_shield_success, 0);
                    }
                } else if (v.getId() == R.id.btn_negative) {
                    hideCommonAlert();
                }
            }
        });
    }

    private SpannableString genRoomNameString(String roomName) {
        // The room name is substituted into the invite template, and everything from index 5 to
        // the end is colored. The formatted text must be at least 5 characters long or setSpan
        // throws; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String formatName = getString(R.string.talriria_invite_to_room, new Object[]{roomName});
        SpannableString spanString = new SpannableString(formatName);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff436f")), 5, formatName.length(), 33);
        return spanString;
    }

    private void finish() {
        // Asynchronous callbacks may call this after the fragment has detached, so a null activity
        // is ignored.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
