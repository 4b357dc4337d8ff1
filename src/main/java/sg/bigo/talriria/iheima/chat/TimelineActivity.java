/*
 * Shows one conversation around an embedded TimelineFragment that holds the messages. The
 * conversation is either a one-to-one chat, keyed by a user id, or a group chat, keyed by a long
 * group id. The chat id comes from the launching intent; handleIntent runs from onYYCreate and
 * again from onNewIntent, and turns that id into a title, top-bar buttons and either group
 * listeners or contact info. Receivers registered in onCreate and released in onDestroy react to
 * kicks, contact refreshes, group notice changes and returned gift money. A proximity sensor
 * blanks the screen while audio plays near the ear. Group chats also get a notice pager and
 * room-status updates from group callbacks, while one-to-one chats get follow and call controls
 * driven by the fetched relation type.
 */
package sg.bigo.talriria.iheima.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.sdk.config.FrozenInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.common.permission.PermissionRequest;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chat.call.GroupStateManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.talriria.iheima.chat.message.TimelineFragment;
import sg.bigo.talriria.iheima.chat.settings.ContactSettingActivity;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.login.ReloginActivity;
import sg.bigo.talriria.iheima.search.overall.SearchOverlayHelper;
import sg.bigo.xhalo.iheima.settings.AboutActivity;
import sg.bigo.talriria.iheima.util.DisplayUtil;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.talriria.iheima.util.PermissionUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.EatTouchLayout;
import sg.bigo.talriria.iheima.widget.RippleView;
import sg.bigo.talriria.iheima.widget.dialog.LuckyMoneyReturnDialog;
import sg.bigo.talriria.iheima.widget.textview.TimeCounterView;
import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactNames;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.iheima.stats.UserStatus;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.module.chatroom.IGetRoomListListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;
import sg.bigo.xhalolib.sdk.sensor.ProximitySensor;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Serves as the click handler for the top-bar and call views, and as the group-state,
 * contact-pull, top-bar-state and proximity listener. Every callback works on the same mChatId and
 * view fields set up in onCreate.
 */
public class TimelineActivity extends BaseActivity implements OnClickListener,
        GroupStateManager.GroupStateListener,
        ContactInfoHelper.PullDoneListener, AbsTopBar.StateChangeListener,
        ProximitySensor.ProximityCallback {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Group
     * settings use 1, contact settings use 2, delete-friend results use 3, and 1000 is handled as
     * a plain RESULT_OK that closes the chat.
     */
    private static final int CONTACT_SETTING_REQUEST_CODE = 2;
    public static final int DELETE_FRIEND_REQUEST_CODE = 3;
    private static final int GROUP_SETTING_REQUEST_CODE = 1;
    /**
     * Cap for the room user count in the floating indicator. With 150 users the badge reads "99",
     * and with 42 it reads "42".
     */
    private static final int MAX_NUMBER_DISPLAY_IN_GROUP_ROOM = 99;
    /**
     * Starting value of mTryNumber. It allows one follow-up member-count request after an
     * unsuccessful subscribe result.
     */
    private static final int MAX_TIMES_CANCEL_SUBSCRIBE_NUMBER = 1;
    /**
     * Also used negated as the default for the message id and message table extras, so both read
     * -1 when the intent does not carry them.
     */
    public static final int MESSAGE_TABLE = 1;
    private static final int PUBLIC_REQUEST_CODE = 1000;
    public static final int SERVER_HISTORY_MESSAGE_TABLE = 2;

    static final String TAG = TimelineActivity.class.getSimpleName();

    private EatTouchLayout mBlackWindow;
    TimelineFragment mChatFragment;
    private CirclePageIndicator mCircleIndicator;
    /**
     * For a group chat this is the full long group id: the low 32 bits are used as the group sid
     * when the group is looked up. For a one-to-one chat, (int) mChatId is the peer uid. Set by
     * handleIntent; getChatId() reads the intent instead, and the two can differ after onNewIntent
     * when the service is not bound.
     */
    long mChatId;
    private String mChatName;
    private TextView mDivider;
    private RelativeLayout mFloatLayout;
    private TextView mFloatMsgTv;
    private View mFollowView;
    /**
     * Group object obtained in getGroupTask. mGroupCallBack is attached to it, and the listener
     * must be removed before it is replaced or the activity is destroyed.
     */
    private Group mGroup;
    /**
     * Shared group-state manager. Its listeners map is keyed by chat id, and entries put there in
     * getGroupTask are taken out again in handleIntent and onDestroy.
     */
    private GroupStateManager mGroupInfoFetcher;
    ImageView mIVGroupNotice;
    private boolean mIsFromGroupChooser;
    private boolean mIsOfficialUser;
    private boolean mIsPublicUser;
    private TextView mNumberTv;
    private LinearLayout mP2pLayout;
    private LinearLayout mP2pVideoCall;
    private LinearLayout mP2pVoiceCall;
    /**
     * Relation value from the user-status fetch or the follow result. Value 3 enables the call
     * bar, and values 3 and 1 hide the follow view.
     */
    private int mRelationType;
    private RippleView mRippleView;
    private RelativeLayout mRlGroupNotice;
    private RelativeLayout mRlMedia;
    private ProximitySensor mSensor;
    private String mShareMessageBody;
    private MutilWidgetRightTopbar mTopbar;
    private RelativeLayout mTopbarRight;
    ImageView mTopbarRightView;
    private TextView mTvFollow;
    private TimeCounterView mTvFrozenTips;
    private TextView mTvGroupNoticeEmpty;
    private TextView mTvGroupPlayVoiceTips;
    private TextView mTvP2pPlayVoiceTips;
    /**
     * Own uid as returned by ConfigServiceWrapper.getStatus(), filled in onYYCreate. Until then it
     * is 0, which the notice callback's admin check would use.
     */
    private int mUid;
    private ScrollablePage mVpGroupNotice;
    private GroupNoticeViewPageAdapter mVpGroupNoticeAdpater;
    private WindowManager mWindowManager;

    public static final String EXTRA_CHAT_ID = "extra_chat_id";
    public static final String EXTRA_PRE_PAGE = "EXTRA_PRE_PAGE";
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";
    public static final String EXTRA_MESSAGE_TABLE = "extra_message_table";
    public static final String EXTRA_MESSAGE_SHARE_BODY = "extra_message_share_body";

    public static final String EXTRA_CHAT_CALLTYPE = "extra_calltype";
    public static final String EXTRA_CHAT_CALL_SERVER_OPTION = "extra_callsvroption";
    public static final String EXTRA_CHAT_CALL_VOIPPHONE = "extra_callvoipphone";
    public static final String EXTRA_CHAT_CALL_WRITELOG_VOIPPHONE = "extra_writelogvoipphone";
    public static final String EXTRA_CHAT_CALLID = "extra_callid";
    public static final String EXTRA_CHAT_DIRECTION = "extra_direction";
    public static final String EXTRA_CHAT_CALL_PARAMS = "extra_call_params";
    public static final String EXTRA_CHAT_CALL_PHONE_BACKUP = "extra_callphonebackup";
    public static final String EXTRA_CALLOUT_START_TS = "extra_callout_start_ts";
    public static final String EXTRA_UID_PLATFORM_UUID = "extra_uid_platform_uuid";
    public static final String EXTRA_CHAT_RESUME_CALL = "extra_resume_call";

    /**
     * Set by GroupNoticeLoadCallback. When true, opening the notice panel starts a fresh notice
     * query.
     */
    private boolean mIsLoadNoticeFail = false;

    /**
     * Receives group notice query results. It holds the activity only through a WeakReference, so
     * a query still pending does not keep a finished activity reachable, and it does nothing once
     * the activity has been collected.
     */
    static final class GroupNoticeLoadCallback implements GroupNoticeManager.NoticeCallback {
        WeakReference<TimelineActivity> activityRef;

        public GroupNoticeLoadCallback(TimelineActivity activity) {
            activityRef = new WeakReference<TimelineActivity>(activity);
        }

        @Override
        public void onResult(List<GroupNoticeResInfo> lst, boolean isEnd) {
            TimelineActivity activity = activityRef.get(); 
            if (activity != null) {
                
                // A result of any size counts as a successful load, so a later panel open won't
                // re-query.
                activity.mIsLoadNoticeFail = false;
                if(lst.size() == 0){
                    activity.mTvGroupNoticeEmpty.setVisibility(View.VISIBLE);
                } else {
                    activity.mTvGroupNoticeEmpty.setVisibility(View.GONE);
                }
                // Pages are rebuilt from scratch on every result, so the pager never shows notices
                // from an earlier query twice.
                activity.mVpGroupNoticeAdpater.mViewList.clear();
                for(GroupNoticeResInfo notice : lst ){
                    // mGroupStruct comes from the database lookup in handleIntent and can be null.
                    // In that case the notices are skipped and no pages are added, even though the
                    // empty text may already be hidden.
                    if (activity.mGroupStruct != null) {
                        // The last argument lets the page offer editing when the current user owns
                        // the group or has admin rights for mUid.
                        activity.mVpGroupNoticeAdpater.addNewPage(notice , activity.getChatId(), activity.mGroupStruct.isOwner() || activity.mGroupStruct.hasUserAdminRight(activity.mUid));    
                    }
                }
                // When isEnd is false, an open panel records the latest-seen time for this chat
                // immediately. A closed panel switches the icon to the red-dot variant instead,
                // which the icon's click handler resets.
                if (!isEnd) {
                    if(activity.mRlGroupNotice.getVisibility() == View.VISIBLE){
                        GroupNoticeManager notice = GroupNoticeManager.getInstance(activity.getApplicationContext());
                        notice.saveLatestTime(activity.getChatId());
                    }else{
                        activity.mIVGroupNotice.setImageResource(R.drawable.talriria_group_notice_icon_with_red);
                    }
                }
            }
        }

        @Override
        public void onError() {
            TimelineActivity activity = activityRef.get(); 
            if (activity != null) {
                activity.mIsLoadNoticeFail = true;
            }
        }
    };

    /**
     * Handles a returned lucky-gift amount, read with a default of 0. The dialog is built on every
     * matching broadcast but shown only when the stored gift-panel source preference equals 101
     * and the amount is non-zero.
     */
    private BroadcastReceiver mLuckyGiftMoneyReturnReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "sg.bigo.talriria.action.NOTIFY_RETURN_LUCKYGIFT_MONEY")) {
                int mLuckyMoneyReturnAmount = intent.getIntExtra(
                        "return_luckygift_money", 0);
                LuckyMoneyReturnDialog mLuckyReturnDialog = new LuckyMoneyReturnDialog(
                        context, mLuckyMoneyReturnAmount);
                if (AppPreferences.getJumpToGiftPanelSource(context) == 101
                        && mLuckyMoneyReturnAmount != 0) {
                    mLuckyReturnDialog.show();
                }
            }
        }
    };
    /**
     * Receivers created at field initialisation with this activity. They are registered in
     * onCreate and must stay paired with the unregisterReceiver calls in onDestroy.
     */
    private BroadcastReceiver mKickUser4GroupCallReceiver = new GroupRoomStateReceiver(this);
    private BroadcastReceiver mGroupUpdateReceiver = new GroupUpdateReceiver(this);
    /**
     * Starts as an empty GroupInfo and is replaced by the database result in handleIntent for
     * group chats. That result may be null.
     */
    private GroupInfo mGroupStruct = new GroupInfo();
    private BroadcastReceiver mContactsRefreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A missing "gid" extra reads as 0, so only a broadcast naming the open group clears
            // the fragment's cached group structures.
            long gid = intent.getLongExtra("gid", 0);
            if (gid == mChatId) {
                mChatFragment.cleanGroupSructs();
            }
        }
    };
    private BroadcastReceiver mGroupNoticeRefreshReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            int sid = intent.getIntExtra("group_notice_sid", 0);
            int timestamp = intent.getIntExtra("group_notice_time", 0);
            // Rebuilds a group id from the broadcast's sid and time values with ChatUtils.packIds
            // and compares it with mChatId. Only a notice change for the open group reloads the
            // pager.
            long gid = ChatUtils.packIds(sid, timestamp);
            if (gid == mChatId) {
                initViewPage();
            }
        }
    };
    
    /**
     * Last known user count for the group room. A value above 0 makes onPause stop the ripple
     * animation.
     */
    private int mUserCountInRoom = 0;
    /**
     * Remaining retries for the member-count request in onSubscribeResult. The shown code only
     * ever decrements it.
     */
    private int mTryNumber = MAX_TIMES_CANCEL_SUBSCRIBE_NUMBER;
    private final EmptyCallListener mGroupCallBack = new EmptyCallListener() {
        // On success the reported integer is stored as the room user count and shown. On failure
        // the count is reset to 0, which switches the indicator to its idle look.
        @Override
        public void onRoomStatus(boolean createSuccess, int roomId) {
            Logger.v("TAG", "");
            if (createSuccess) {
                mUserCountInRoom = roomId;
                updateGroupRoomStatus(mUserCountInRoom);
            } else {
                mUserCountInRoom = 0 ;
                updateGroupRoomStatus(0);
            }
        }

        @Override
        public void onSubscribeResult(boolean commonDelete) {
            Logger.v("TAG", "");
            // With mTryNumber starting at 1, the first unsuccessful result decrements it to 0 and
            // asks for the member count once. Every later one returns immediately.
            if (!commonDelete) {
                if (mTryNumber <= 0) {
                    return;
                }
                mTryNumber--;
                try {
                    GroupLetOutlet.getGroupMemberCount(mChatId);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        
    
        @Override
         public void onRoomUserCountChanged(long gid, int memberCount) {
             Logger.v("TAG", "");
             // Callbacks for other groups are ignored. Only the open chat's count drives the
             // indicator.
             if (gid == mChatId) {
                mUserCountInRoom = memberCount ;
                updateGroupRoomStatus(mUserCountInRoom);
             }
        }
    };
    
    /**
     * Bridges group call status checks into the room-enter model. A statusCode of 0 marks the
     * model as entered from group chat before the model decides the return value.
     */
    private final CallEventListenerAdapter mGroupCallCallback = new CallEventListenerAdapter() {
        @Override
        public boolean onStatusChecked(byte statusCode, boolean bannedMessages, byte badNetworkLevel, boolean uploadLogImmediately, byte groupMode, byte maxPlayUsers, int activityId) {
            if (statusCode == 0) {
                mModel.fromGroupChat = true;
            }
            return mModel.onLoginChatRoom(statusCode, bannedMessages, badNetworkLevel, uploadLogImmediately, groupMode, maxPlayUsers, activityId);
        }
    };

    /**
     * Created in onCreate, so it is null before then. onStart, onResume and onDestroy call into it
     * without a null check.
     */
    public RoomEnterManager mModel = null;

    /**
     * 这个tip在一定的时间后就可以消失
     */
    private Runnable mHidePlayVoiceTipsRunnable = new Runnable() {
        @Override
        public final void run() {
            // Runs 3 seconds after showPlayVoiceTips. It hides both tip views if either one is
            // still visible.
            if (mTvP2pPlayVoiceTips.getVisibility() == View.VISIBLE || mTvGroupPlayVoiceTips.getVisibility() == View.VISIBLE) {
                hidePlayVoiceTips();
            }
        }
    };

    /**
     * Read from the current intent on every call. This differs from mChatId, which is copied only
     * when handleIntent runs.
     */
    public long getChatId() {
        return getIntent().getLongExtra(EXTRA_CHAT_ID, 0L);
    }

    public int messageId() {
        return getIntent().getIntExtra(EXTRA_MESSAGE_ID, -MESSAGE_TABLE);
    }

    public int messageTable() {
        return getIntent().getIntExtra(EXTRA_MESSAGE_TABLE, -MESSAGE_TABLE);
    }

    public String getShareMessageBody() {
        return mShareMessageBody;
    }

    public void finish() {
        super.finish();
    }

    /**
     * Routes results from the settings screens by request code. The superclass is always called
     * last, whatever the branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GROUP_SETTING_REQUEST_CODE:
                // Result 2 from group settings carries the possibly changed group name and a flag
                // for cleared history. An empty or generic group name is shown as the
                // contact-group label plus the member count.
                if (resultCode == 2) {
                    mChatName = data.getStringExtra("group_name");
                    if (mChatName == null || mChatName.isEmpty() || GroupDBUtils.isGroupChatName(mChatName)) {
                        mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_contact_group)
                                + getString(R.string.talriria_group_chat_member_number,
                                        ChatUtils.getMemberCount(this, mChatId)));
                    } else {
                        mTopbar.setTitle(mChatName);
                    }
                    if (data.getBooleanExtra("clear_chat_history", false)) {
                        mChatFragment.handleNewIntent();
                    }
                } else if (resultCode == 1) {
                    // Result 1 from group settings closes the chat. When opened from the group
                    // chooser, it first returns the group's sid and timestamp with a deleted flag.
                    if (mIsFromGroupChooser) {
                        Intent intent = new Intent();
                        // The sid is the low 32 bits and the timestamp the high 32 bits of
                        // mChatId. For mChatId 0x0000000500000007 this sends sid 7 and ts 5.
                        intent.putExtra("extra_group_sid", (int) (mChatId & 4294967295L));
                        intent.putExtra("extra_group_ts", (int) (mChatId >> 32));
                        intent.putExtra("extra_group_deleted", true);
                        setResult(Activity.RESULT_OK, intent);
                    }
                    finish();
                }
                break;
            case CONTACT_SETTING_REQUEST_CODE:
                // Result 2 from contact settings may carry a new mark name, shown only when
                // non-empty. A history-clear flag reloads the fragment, and a delete-friend flag
                // closes the chat.
                if (resultCode == 2) {
                    boolean clearChatHistory = data.getBooleanExtra("clear_chat_history", false);
                    boolean deleteFriend = data.getBooleanExtra("delete_friend", false);
                    String markName = data.getStringExtra("mark_name");
                    if (!TextUtils.isEmpty(markName)) {
                        mTopbar.setTitle(markName);
                    }
                    if (clearChatHistory) {
                        mChatFragment.handleNewIntent();
                    }
                    if (deleteFriend) {
                        finish();
                    }
                }
                break;
            case DELETE_FRIEND_REQUEST_CODE:
                // A delete-friend result closes the screen only for one-to-one chats. Group ids
                // are left open.
                if (resultCode == 1 && !ChatUtils.isGroupId(getChatId())) {
                    finish();
                }
                break;
            case PUBLIC_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The right top-bar button opens group settings for groups. For contacts of type 1, or
        // with uid 10001 or 10000, it opens AboutActivity. Every other contact goes to contact
        // settings.
        if (R.id.img_right == id) {
            if (ChatUtils.isGroupId(mChatId)) {
                Intent intent = new Intent(this, GroupSettingActivity.class);
                intent.putExtra("chat_id", mChatId);
                startActivityForResult(intent, GROUP_SETTING_REQUEST_CODE);
                return;
            }
            // For one-to-one chats the chat id narrowed to int is the peer uid.
            int uid = (int) mChatId;
            ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(this, uid);
            if (contactInfo != null
                    && (contactInfo.type == 1
                    || contactInfo.uid == 10001
                    || contactInfo.uid == 10000)) {
                startActivity(new Intent(this, AboutActivity.class));
                return;
            }
            Intent intent = new Intent(this, ContactSettingActivity.class);
            intent.putExtra("uid", uid);
            startActivityForResult(intent, CONTACT_SETTING_REQUEST_CODE);
            return;
        }
        if (R.id.layout_video_call == id) {// video call
            // Asks for camera permission through the rx-based PermissionRequest. The call starts
            // only when the emitted value is true.
            new PermissionRequest(this).request(PermissionUtil.cameraPerms).subscribe(new Action1() {
                @Override
                public void call(Object obj) {
                    if (((Boolean) obj).booleanValue()) {
                        doVideoCall();
                        return;
                    }
                    // If the permission is denied and PermissionUtil reports that no rationale
                    // should be shown, an explanation dialog appears instead.
                    if (!PermissionUtil.shouldShowRationale(TimelineActivity.this, PermissionUtil.cameraPerms)) {
                        showPermissionExplainDialog(PermissionUtil.cameraDesc,
                                R.string.dialog_permission_btn_ok, true, null);
                    }
                }
            });
        } else if (R.id.layout_voice_call == id) {// voice call
            new PermissionRequest(this).request(PermissionUtil.micPerms).subscribe(new Action1() {
                @Override
                public void call(Object obj) {
                    if (((Boolean) obj).booleanValue()) {
                        doVoiceCall();
                        return;
                    }
                    if (!PermissionUtil.shouldShowRationale(TimelineActivity.this, PermissionUtil.micPerms)) {
                        showPermissionExplainDialog(PermissionUtil.micDesc,
                                R.string.dialog_permission_btn_ok, true, null);
                    }
                }
            });
            return;
        }

        // 主动关注
        if (R.id.btn_follow == id) {
            // Reports a stats event with action "7" before starting the follow request.
            Map<String, String> mValues = new HashMap<String, String>();
            mValues.put("action", "7");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010005", mValues);
            handleFollowUser();
        }
    }

    private void doVoiceCall() {
        // A call is not started while the fragment is recording voice, and the tap is silently
        // ignored.
        if (mChatFragment.isFragmentInVoiceRecord()) {
            return;
        }
        P2pCallHelper.startP2pCall(this, (int) mChatId, null);
    }

    /**
     * Same recording guard as doVoiceCall. It starts a video call through
     * P2pCallHelper.startFreeCall with the peer uid.
     */
    private void doVideoCall() {
        if (mChatFragment.isFragmentInVoiceRecord()) {
            return;
        }
        P2pCallHelper.startFreeCall(this, (int) mChatId);
    }

    /**
     * Order matters here: setContentView must precede performTopbar and every findViewById. The
     * share body is read first so the fragment can ask for it through getShareMessageBody.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_MESSAGE_SHARE_BODY)) {
            mShareMessageBody = getIntent().getStringExtra(EXTRA_MESSAGE_SHARE_BODY);
        }
        setContentView(R.layout.talriria_activity_timeline);
        performTopbar();
        this.mTvP2pPlayVoiceTips = (TextView) findViewById(R.id.tv_p2p_play_voice_mode);
        this.mTvGroupPlayVoiceTips = (TextView) findViewById(R.id.tv_group_chat_play_voice_mode);
        this.mDivider = (TextView) findViewById(R.id.layout_divider);
        this.mRlMedia = (RelativeLayout) findViewById(R.id.relativelayout_media);
        this.mRlGroupNotice = (RelativeLayout) findViewById(R.id.rl_group_notice);
        this.mVpGroupNotice = (ScrollablePage) findViewById(R.id.vp_group_notice);
        this.mCircleIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        this.mTvGroupNoticeEmpty = (TextView) findViewById(R.id.tv_group_notice_empty);
        this.mP2pLayout = (LinearLayout) findViewById(R.id.linelayout_p2p_media);
        this.mP2pVideoCall = (LinearLayout) findViewById(R.id.layout_video_call);
        this.mP2pVideoCall.setOnClickListener((OnClickListener) this);
        this.mP2pVoiceCall = (LinearLayout) findViewById(R.id.layout_voice_call);
        this.mP2pVoiceCall.setOnClickListener((OnClickListener) this);
        this.mChatFragment = (TimelineFragment) getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment);
        this.mBlackWindow = (EatTouchLayout) findViewById(R.id.black_window);
        this.mSensor = new ProximitySensor(this);
        this.mFollowView = findViewById(R.id.rl_follow_ta);
        this.mTvFollow = (TextView) findViewById(R.id.btn_follow);
        this.mTvFollow.setOnClickListener(this);
        this.mTvFrozenTips = (TimeCounterView) findViewById(R.id.tv_frozen_tips);
        this.mTvFrozenTips.setOnClickListener(this);

        // The kick broadcast is registered in the way the running API level allows, as the
        // existing note explains. The other receivers below are registered without restriction.
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; below it, only senders holding the app's signature permission reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mKickUser4GroupCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mKickUser4GroupCallReceiver, filter, "sg.bigo.xhalo.permission.CHAT_BROADCAST", null);
        }

        IntentFilter contactRefresh = new IntentFilter();
        contactRefresh.addAction("sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH");
        registerReceiver(mContactsRefreshReceiver, contactRefresh);

        contactRefresh = new IntentFilter();
        contactRefresh.addAction("sg.bigo.talriria.action.NOTIFY_GROUP_NOTICE_CHANGE");
        registerReceiver(mGroupNoticeRefreshReceiver, contactRefresh);

        IntentFilter filterluckymoneyReturn = new IntentFilter();
        filterluckymoneyReturn.addAction("sg.bigo.talriria.action.NOTIFY_RETURN_LUCKYGIFT_MONEY");
        registerReceiver(mLuckyGiftMoneyReturnReceiver, filterluckymoneyReturn);
        registerReceiver(mGroupUpdateReceiver, new IntentFilter("sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT"));

        // With the kick flag set, the relogin screen is opened and this activity finishes. The
        // rest of onCreate still runs, so the receivers and listeners are registered and onDestroy
        // can release them as usual.
        if (SdkClient.hasKickFlag(this)) {
            Intent intent = new Intent();
            intent.setClass(this, ReloginActivity.class);
            startActivity(intent);
            finish();
        }
        // Listeners added here are removed in onDestroy. Adding one without the matching removal
        // would leave the manager holding this activity.
        GroupCallManager.getInstance(getApplicationContext()).addCallback(mGroupCallCallback);
        ContactInfoHelper.getInstance().addPullListener(this);
        SearchOverlayHelper.resetSearchShowing();

        // The enter callbacks are empty, so the result of entering a room is handled inside
        // RoomEnterManager itself.
        mModel = new RoomEnterManager(this, new RoomEnterManager.RoomEnterCallback() {

            @Override
            public void onEnterCancelled() {

            }

            @Override
            public void onEnterCompleted() {

            }
        });
        // Restores a pending room entry saved by onSaveInstanceState. savedInstanceState is null
        // on a fresh start.
        RoomEnterManager.restoreEnteringRoom(savedInstanceState);

        // Reports the page view with action "5". pre_page is whatever the launcher passed and may
        // be null.
        Map<String, String> mValues = new HashMap<String, String>();
        mValues.put("pre_page", getIntent().getStringExtra(EXTRA_PRE_PAGE));
        mValues.put("action", "5");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010005", mValues);
    }

    public void onStart() {
        super.onStart();
        mModel.initOwnerUid();
    }

    /**
     * Tears down everything onCreate and getGroupTask attached: the model's call listener, the
     * five receivers, the group call callback, the pull listener, the group listener and the
     * floating window.
     */
    public void onDestroy() {
        mModel.unregisterCallListener();
        unregisterReceiver(mKickUser4GroupCallReceiver);
        unregisterReceiver(mContactsRefreshReceiver);
        unregisterReceiver(mGroupNoticeRefreshReceiver);
        unregisterReceiver(mLuckyGiftMoneyReturnReceiver);
        unregisterReceiver(mGroupUpdateReceiver);
        GroupCallManager.getInstance(this).removeCallback(mGroupCallCallback);
        ContactInfoHelper.getInstance().removePullListener(this);
        if (ChatUtils.isGroupId(mChatId)) {
            if (mGroup != null) {
                mGroup.removeListener(mGroupCallBack);
            }
            // A view added directly to the WindowManager is not removed with the activity's own
            // window, so it is taken out here and both references are cleared.
            if (mWindowManager != null && mFloatLayout != null) {
                mWindowManager.removeView(mFloatLayout);
                mFloatLayout = null;
                mWindowManager = null;
            }
        }
        if (mGroupInfoFetcher != null) {
            long gid = mChatId;
            Logger.v("TAG", "");
            // listeners.remove returns the object stored for this gid in getGroupTask, which is
            // then removed from groupCallbacks as well.
            mGroupInfoFetcher.groupCallbacks.remove(mGroupInfoFetcher.listeners.remove(Long.valueOf(gid)));
        }
        if (mTopbar != null) {
            mTopbar.removeStateListener(this);
        }
        super.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getChatId(), messageId() and handleIntent see the new
        // extras.
        setIntent(intent);
        // The chat is re-resolved only while the service is bound. The fragment reloads either
        // way, so it may show the new chat while the title and buttons still belong to the old
        // one.
        if (YYGlobals.isBound()) {
            try {
                handleIntent();
                performCallBtnView();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        mChatFragment.handleNewIntent();
    }

    public void onPause() {
        super.onPause();
        RoomEnterManager.onStart();
        this.mSensor.stop();
        Logger.v("TAG", "");
        // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, which hands the volume keys
        // back to the default stream that onResume had changed.
        setVolumeControlStream(Integer.MIN_VALUE);
        // Tells MsgManager to clear the current chat for this id. A RemoteException and an unbound
        // service are only logged.
        if (YYGlobals.isBound()) {
            try {
                long mChatId = this.mChatId;
                MsgManager msgManager = YYGlobals.getMsgManager();
                if (msgManager != null) {
                    try {
                        msgManager.clearCurrentChat(mChatId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
        }
        // Cancels a pending tip hide so the runnable cannot run against a paused screen.
        mUIHandler.removeCallbacks(mHidePlayVoiceTipsRunnable);
        if (ChatUtils.isGroupId(getChatId())) {
            // Stops the ripple only when the room had users. A member-count request then goes out
            // for the group.
            if (mUserCountInRoom > 0) {
                stopRipple();
            }
            try {
                GroupLetOutlet.getGroupMemberCount(mChatId);
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void onStop() {
        super.onStop();
        RoomEnterManager.onStop();
    }

    /**
     * Builds the group title from the pulled member list, whose uids go into a set so duplicates
     * count once. With 5 distinct members and no name, the title is the default group name
     * followed by the member-number string for 5.
     */
    public void onPulledMembersRes(Group group, boolean success, int resCode) {
        // The low 32 bits of the group's start time are used as the group id for logging and the
        // database lookup below.
        int gid = (int) (group.getStartTime() & 4294967295L);
        Logger.i("lorlator-group",
                "## TimelineActivity onPulledMembersRes for group:" + (((long) gid) & 4294967295L)
                        + " isSuc:"
                        + success);
        if (success) {
            int uid = ConfigServiceWrapper.getStatus();
            Set<Integer> inGroupUids = new HashSet<Integer>();
            boolean isInGroup = false;
            for (Group.GroupMember member : group.getMembers()) {
                inGroupUids.add(member.uid);
                if (member.uid == uid) {
                    isInGroup = true;
                }
            }
            if (mChatName == null || mChatName.isEmpty()) {
                mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_group_chat_default_name)
                        + getString(R.string.talriria_group_chat_member_number, inGroupUids.size()));
            } else if (GroupDBUtils.isGroupChatName(mChatName)) {
                mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_contact_group)
                        + getString(R.string.talriria_group_chat_member_number, inGroupUids.size()));
            } else {
                mTopbar.setTitle(mChatName);
            }
            // If the current user is not among the members, the settings button is hidden.
            if (!isInGroup) {
                mTopbarRight.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // When the pull fails, the membership check falls back to the uids stored in the database.
        List<Integer> uids = GroupDBUtils.getGroupUserIds(this, gid);
        Logger.e("lorlator-group", "## fetching members for group:" + gid
                + " failed, error:" + resCode);
        handleShowTopBarRightViewForGroupChat(uids);
    }

    public void onResume() {
        super.onResume();
        // Any room entry still in progress is cancelled when the chat comes back to the front.
        mModel.cancelEntering();
        // Lets the volume keys control the music stream while the chat is visible. onPause resets
        // this.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Passes this activity as the ProximityCallback, so readings arrive in onSensorChange
        // until onPause stops the sensor.
        this.mSensor.start(this);
        if (ChatUtils.isGroupId(mChatId)) {
            setGroupTitle();
        }
        // Cancels the notifications with ids 1001 and 1012 when the chat is opened.
        NotifyUtil.cancelNotification(this, 1001);
        NotifyUtil.cancelNotification(this, 1012);
        Logger.v("TAG", "");
        // Calls ChatMessageOutlet.deleteMessage for the chat, as handleIntent and onYYCreate also
        // do, but only while the service is bound.
        if (YYGlobals.isBound()) {
            try {
                ChatMessageOutlet.deleteMessage(mChatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        if (ChatUtils.isGroupId(getChatId())) {
            try {
                GroupLetOutlet.isGroupAdmin(getChatId());
            } catch (YYServiceUnboundException e1) {
                e1.printStackTrace();
            }
        }
        // Refreshes the follow/relation state and reloads the group notices each time the screen
        // resumes.
        updateRelation();
        initViewPage();
    }

    /**
     * Does nothing for one-to-one chats. For groups it installs a fresh adapter on every call, so
     * any earlier pages are dropped, and then queries notices asynchronously into
     * GroupNoticeLoadCallback.
     */
    private void initViewPage() {
        if (!ChatUtils.isGroupId(getChatId())) {
            return;
        }
        mVpGroupNoticeAdpater = new GroupNoticeViewPageAdapter(this);
        mVpGroupNotice.setAdapter(mVpGroupNoticeAdpater);
        mCircleIndicator.setViewPager(mVpGroupNotice);
        // The indicator is given an empty panel list.
        mCircleIndicator.setmPackagesPanelCount(new ArrayList<LinearLayout>());
        mVpGroupNotice.setCurrentItem(0);
        GroupNoticeManager.NoticeCallback callback = new GroupNoticeLoadCallback(this);
        GroupNoticeManager manager = GroupNoticeManager.getInstance(getApplicationContext());
        manager.queryNotices(getChatId(), callback);
    }

    /**
     * close is true when something is near the sensor. Near readings change anything only while
     * the fragment plays audio; far readings always lift the black screen.
     */
    public void onSensorChange(boolean close) {
        if (this.mChatFragment.isPlaying()) {
            switchStreamType(close);
        }
        if (!close) {
            ifSetBlackWindow(close);
        }
    }

    private void switchStreamType(boolean isClose) {
        // With the "enable_earphone" setting on, the play type is left alone and only the screen
        // blanking applies.
        boolean enableEarphone = getSharedPreferences("setting_pref", MODE_PRIVATE).getBoolean("enable_earphone", false);
        // Near the ear the fragment is switched to play type 0, logged as earphone. Moved away, it
        // is switched to play type 3, logged as music.
        if (isClose && !enableEarphone) {
            Logger.i(TAG, "switch to earphone");
            this.mChatFragment.switchPlayType(0);
        } else if (!isClose && !enableEarphone) {
            Logger.i(TAG, "switch to music");
            this.mChatFragment.switchPlayType(3);
        }
        if (isClose) {
            // Together with the touch-eating black layer, this blanks the screen while it is held
            // to the ear.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.mBlackWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or clears the fullscreen flag and the touch-eating black layer together, so the two
     * never get out of step.
     */
    private void ifSetBlackWindow(boolean isClose) {
        if (isClose) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.mBlackWindow.setVisibility(View.VISIBLE);
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.mBlackWindow.setVisibility(View.GONE);
    }

    /**
     * The call bar is shown only for a one-to-one, non-official chat with relation 3. While a p2p
     * or group call is active and the service is bound, the divider and media row stay hidden even
     * then.
     */
    private void performCallBtnView() {
        Logger.v("TAG", "");
        if (mRelationType != 3 || ChatUtils.isGroupId(mChatId) || mIsOfficialUser) {
            mP2pLayout.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mRlMedia.setVisibility(View.GONE);
        } else {
            mP2pLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mRlMedia.setVisibility(View.VISIBLE);
        }
        if (YYGlobals.isBound()) {
            if(P2pCallManager.getInstance(getApplicationContext()).isCallAvailable()
            || GroupCallManager.getInstance(getApplicationContext()).isGroupCallActive()){
                Logger.v("TAG", "");
                mDivider.setVisibility(View.GONE);
                mRlMedia.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Group and official chats use the group tip view; other chats use the p2p one.
     */
    public void showPlayVoiceTips(int tipResId) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.talriria_play_voice_tips_show);
        if (ChatUtils.isGroupId(mChatId) || mIsOfficialUser) {
            mTvGroupPlayVoiceTips.setText(tipResId);
            mTvGroupPlayVoiceTips.setVisibility(View.VISIBLE);
            mTvGroupPlayVoiceTips.startAnimation(animation);
        } else {
            mTvP2pPlayVoiceTips.setText(tipResId);
            mTvP2pPlayVoiceTips.setVisibility(View.VISIBLE);
            mTvP2pPlayVoiceTips.startAnimation(animation);
        }
        // Removing before posting restarts the 3-second hide timer on every new tip instead of
        // stacking several hides.
        mUIHandler.removeCallbacks(mHidePlayVoiceTipsRunnable);
        mUIHandler.postDelayed(mHidePlayVoiceTipsRunnable, 3000);
    }

    /**
     * Hides both tip views, whichever one is showing.
     */
    public void hidePlayVoiceTips() {
        mTvP2pPlayVoiceTips.setVisibility(View.GONE);
        mTvGroupPlayVoiceTips.setVisibility(View.GONE);
    }

    /**
     * Runs handleIntent first so mChatId is set before the message call and the relation fetch
     * below use it.
     */
    public void onYYCreate() {
        super.onYYCreate();
        mModel.registerCallListener();
        try {
            handleIntent();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Enables the connection indicator on the top bar and refreshes its call states.
        this.mTopbar.setShowConnectionEnabled(true);
        this.mTopbar.refreshCallStates();
        try {
            ChatMessageOutlet.deleteMessage(mChatId);
            // mUid is filled here and used by the notice callback's owner/admin check.
            mUid = ConfigServiceWrapper.getStatus();
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        updateRelation();
        updateFrozenUI();
    }

    /**
     * Saves a pending room entry so onCreate can restore it via restoreEnteringRoom.
     */
    public void onSaveInstanceState(Bundle outState) {
        RoomEnterManager.saveEnteringRoom(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * An empty or null title falls back to the current chat name.
     */
    public void setTopTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            mTopbar.setTitle(mChatName);
            return;
        }
        mTopbar.setTitle(title);
    }

    /**
     * Handles a batch of pulled contacts. Only the entry for this chat's uid is used, and a null
     * map is ignored.
     */
    public void onPullDone(HashMap<Integer, ContactInfoStruct> contactInfoMap) {
        if (contactInfoMap == null) {
            return;
        }
        ContactInfoStruct contact = contactInfoMap.get((int) mChatId);
        if (contact != null && !StringUtils.isEmpty(contact.name)) {
            // A non-empty remark is used as the title before the contact's name.
            if (contact.remark != null && contact.remark.length() > 0) {
                this.mChatName = contact.remark;
            } else if (contact.name == null || contact.name.length() <= 0) {
                this.mChatName = getString(R.string.talriria_no_name);
            } else {
                this.mChatName = contact.name;
            }
            mTopbar.setTitle(mChatName);
        }
        // Runs even when the contact is missing or nameless; setContactInfoTopbar returns early
        // for null.
        setContactInfoTopbar(contact);
    }

    /**
     * Does the group setup in a runnable posted to MainHandler: it may switch the group mode,
     * looks up the Group and attaches listeners. The view updates are wrapped in runOnUiThread.
     */
    private void getGroupTask() {
        MainHandler.get().post(new Runnable() {
            public void run() {
                // Reads the group attributes by sid, the low 32 bits of mChatId. When GroupFlags
                // reports bit 32 set, the group mode is set to 1.
                if (GroupFlags.Bits.isBit32(GroupDBUtils.getGroupAttr(TimelineActivity.this, (int) (mChatId & 4294967295L)))) {
                    Logger.v("TAG", "");
                    try {
                        GroupLetOutlet.setGroupMode(mChatId, 1);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
                mGroup = mGroupInfoFetcher.getGroup(mChatId);
                if (mGroup == null) {
                    Logger.e(TAG, "mGroupClientImpl getGroup return null, chatId:" + mChatId);
                } else {
                    Logger.v("TAG", "");
                    // Registers this activity under the chat id. handleIntent and onDestroy remove
                    // it again using the same key.
                    mGroupInfoFetcher.listeners.put(mChatId, TimelineActivity.this);
                    mGroup.addListener(mGroupCallBack);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTopbarRightView.setImageResource(R.drawable.talriria_group_more_info_icon);
                        mTopbarRightView.setVisibility(View.VISIBLE);
                        mIVGroupNotice.setImageResource(R.drawable.talriria_group_notice_icon);
                        mIVGroupNotice.setVisibility(View.VISIBLE);
                        // fetchGroupInfo receives mGroup even when the lookup above returned null.
                        mGroupInfoFetcher.fetchGroupInfo(mGroup);
                        mChatFragment.setIsGroupChat(true);

                        initViewPage();
                    }
                });
            }
        }
        );
    }

    /**
     * A null contact is ignored. Otherwise the name is run through ContactNames.resolveNoName and
     * applied with setTopTitleInfo.
     */
    private void setContactInfoTopbar(ContactInfoStruct detailInfo) {
        if (detailInfo == null) {
            return;
        }
        this.mChatName = ContactNames.resolveNoName(this, detailInfo.name, true);
        setTopTitleInfo(detailInfo);
    }

    /**
     * Switches the top bar and fragment to one-to-one mode for this contact and passes the peer
     * uid to the fragment.
     */
    private void setTopTitleInfo(ContactInfoStruct detailInfo) {
        mTopbar.setTitle(mChatName);
        mP2pLayout.setVisibility(View.VISIBLE);
        mChatFragment.setIsGroupChat(false);
        mTopbarRightView.setImageResource(R.drawable.talriria_btn_more_white);
        // For uid 10002 the whole right-hand widget is hidden.
        if (detailInfo.uid == 10002) {
            mTopbarRight.setVisibility(View.GONE);
        } else {
            mTopbarRight.setVisibility(View.VISIBLE);
            mTopbarRightView.setVisibility(View.VISIBLE);
        }
        mChatFragment.setPeerUidForSingleChat(detailInfo.uid);
        // Type 1 and uids 10001 and 10000 count as official, so the call bar is hidden. Type 2 is
        // treated as both official and public, which also hides the input area.
        if (detailInfo.type == 1 || detailInfo.uid == 10001 || detailInfo.uid == 10000) {
            mIsOfficialUser = true;
            performCallBtnView();
        } else if (detailInfo.type == 2) {
            mIsOfficialUser = true;
            mIsPublicUser = true;
            performCallBtnView();
            hideView4PublicAccount();
        }
    }

    /**
     * Resolves the intent's chat id into group or contact state. It throws when the service is
     * unbound, and callers only log that.
     */
    private void handleIntent() throws YYServiceUnboundException {
        this.mGroupInfoFetcher = GroupStateManager.getInstance(getApplicationContext());
        // When a new intent names a different chat, the old group's listeners are detached while
        // mChatId still holds the old id, because the removal is keyed by that id.
        if (mGroup != null && getIntent().getLongExtra(EXTRA_CHAT_ID, 0L) != mChatId) {
            mGroup.removeListener(mGroupCallBack);
            mGroupInfoFetcher.groupCallbacks.remove(mGroupInfoFetcher.listeners.remove(Long.valueOf(mChatId)));
            mGroup = null;
        }
        // From here on, mChatId and getChatId() agree until the next new intent.
        mChatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0L);
        mIsFromGroupChooser = getIntent().getBooleanExtra(EXTRA_FROM_GROUP_CHOOSER, false);
        // Starts from UidUtil's official-uid check. setTopTitleInfo may set the flag again after
        // the contact info arrives.
        mIsOfficialUser = UidUtil.isOfficialUid((int) mChatId);
        ChatMessageOutlet.deleteMessage(mChatId);
        Logger.v("TAG", "");
        // For groups the title, icons and fragment mode are set from the database at once, then
        // getGroupTask does the rest.
        if (ChatUtils.isGroupId(mChatId)) {
            GroupInfo gInfo = GroupDBUtils.getGroupBySid(this, (int) (mChatId & 4294967295L));
            mGroupStruct = gInfo;
            setGroupTitle();
            mTopbarRightView.setImageResource(R.drawable.talriria_group_more_info_icon);
            mTopbarRightView.setVisibility(View.VISIBLE);
            mIVGroupNotice.setImageResource(R.drawable.talriria_group_notice_icon);
            mIVGroupNotice.setVisibility(View.VISIBLE);
            mChatFragment.setIsGroupChat(true);
            getGroupTask();
            return;
        }
        int uid = (int) mChatId;
        UserInfoLoader.getInstance();
        // A cache hit applies the contact at once. A miss fetches it and applies the result in the
        // callback.
        ContactInfoStruct detailInfo = UserInfoLoader.getContactInfoFromCache(uid);
        if (detailInfo == null) {
            UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public void onGetUserInfo(ContactInfoStruct contactInfo) {
                    setContactInfoTopbar(contactInfo);
                }
            });
            return;
        }
        setContactInfoTopbar(detailInfo);
    }

    /**
     * Hides the settings button when the current uid is not in the list. It is posted to the view
     * so it runs on the UI thread.
     */
    private void handleShowTopBarRightViewForGroupChat(List<Integer> uids) {
        boolean isInGroup = false;
        int uid = ConfigServiceWrapper.getStatus();
        for (Integer intValue : uids) {
            if (intValue.intValue() == uid) {
                isInGroup = true;
                break;
            }
        }
        if (!isInGroup) {
            this.mTopbarRight.post(new Runnable() {
                @Override
                public void run() {
                    mTopbarRight.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Inflates the right-side widget and attaches it to the top bar. The settings button and the
     * notice icon come from that inflated view, not from the activity layout.
     */
    private void performTopbar() {
        View view = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_mutil_widget, null);
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.addStateListener(this);
        mTopbar.setLeftClickListener(new OnClickListener() {
            public final void onClick(View v) {
                performBack();
            }
        });
        mTopbar.addRightView(view, false);
        mTopbarRight = (RelativeLayout) view.findViewById(R.id.right_mutil_layout);
        mTopbarRight.setVisibility(View.VISIBLE);
        mTopbarRightView = (ImageView) view.findViewById(R.id.img_right);
        mTopbarRightView.setOnClickListener(this);
        mIVGroupNotice = (ImageView) view.findViewById(R.id.img_second_right);
        // The notice icon toggles the notice panel. Opening it records the latest-seen time,
        // restores the plain icon without the red dot, and re-queries if the last load failed.
        mIVGroupNotice.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mRlGroupNotice != null) {
                    if (mRlGroupNotice.getVisibility() == View.VISIBLE) {
                        mRlGroupNotice.setVisibility(View.GONE);
                    } else {
                        mRlGroupNotice.setVisibility(View.VISIBLE);
                        final long currentChatId = getChatId();
                        GroupNoticeManager.getInstance(getApplicationContext()).saveLatestTime(currentChatId);
                        mIVGroupNotice.setImageResource(R.drawable.talriria_group_notice_icon);
                        if (mIsLoadNoticeFail) {
                            initViewPage();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the group title in a runnable posted to MainHandler and sets it on the UI thread.
     */
    private void setGroupTitle() {
        MainHandler.get().post(new Runnable() {
            public void run() {
                // The name comes from the group name, then the chat name. If both are empty the
                // default group name plus the member count is used. For 8 members this is the
                // default name followed by the member-number string for 8.
                mChatName = ChatUtils.getGroupName(TimelineActivity.this, mChatId);
                if (mChatName == null || mChatName.isEmpty()) {
                    mChatName = ChatUtils.getChatName(TimelineActivity.this, mChatId);
                }
                String title = null;
                if (mChatName == null || mChatName.isEmpty()) {
                    title = getString(R.string.talriria_group_chat_default_name)
                            + getString(R.string.talriria_group_chat_member_number,
                                    ChatUtils.getMemberCount(TimelineActivity.this, mChatId));
                } else if (GroupDBUtils.isGroupChatName(mChatName)) {
                    // A generic group name, as judged by GroupDBUtils, is replaced by the
                    // contact-group label plus the member count.
                    title = getString(R.string.talriria_contact_group)
                            + getString(R.string.talriria_group_chat_member_number,
                                    ChatUtils.getMemberCount(TimelineActivity.this, mChatId));
                } else {
                    title = mChatName;
                }
                final String str = title;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTopbar.setTitle(str);
                    }
                });
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and sent through performBack.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        performBack();
        return true;
    }

    /**
     * When isFirstUI() is true, the main tabs are opened on "rooms" before this activity finishes.
     */
    private void performBack() {
        if (isFirstUI()) {
            FragmentTabs.backToMain(this, "rooms");
        }
        finish();
    }

    /**
     * Reacts only to state index 1 with isVoiceOrSilent true and create false.
     */
    public void onAbsTopBarStateChange(int index, boolean isVoiceOrSilent, boolean create) {
        if (index == 1 && !create && isVoiceOrSilent) {
            // Official chats and active p2p or group calls hide the media row. Plain one-to-one
            // chats show it. Group chats are left unchanged.
            if (mIsOfficialUser
                    || (P2pCallManager.getInstance(getApplicationContext()).isCallAvailable())
                    || (GroupCallManager.getInstance(getApplicationContext()).isGroupCallActive())) {
                mDivider.setVisibility(View.GONE);
                mRlMedia.setVisibility(View.GONE);
            } else if (!ChatUtils.isGroupId(mChatId)) {// 普通p2p聊天
                mDivider.setVisibility(View.VISIBLE);
                mRlMedia.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only when the reported sid equals the current user's uid. The fragment is marked as
     * kicked, and an alert is shown whose text depends on whether reason is 1.
     */
    public void onNotifyKickedUser(int sid, int reason) {
        if (sid == ConfigServiceWrapper.getStatus()) {
            if (mChatFragment != null) {
                mChatFragment.setIsKickedByGroupChat();
            }
            showCommonAlert(0,
                    reason == 1 ? R.string.talriria_chat_timeline_kickoff_form_group_by_robbed
                            : R.string.talriria_chat_timeline_kickoff_form_group, R.string.talriria_ok, false, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The positive button also closes the chat. Any button dismisses the
                            // alert.
                            if (v.getId() == R.id.btn_positive) {
                                finish();
                            }
                            hideCommonAlert();
                        }
                    });
        }
    }

    /**
     * Tells the user the group was dissolved. The positive button closes the chat, and any button
     * dismisses the alert.
     */
    public void onDissolveGroupNotification() {
        showCommonAlert(0,
                R.string.talriria_chat_timeline_group_dissolve, R.string.talriria_ok, false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.btn_positive) {
                            finish();
                        }
                        hideCommonAlert();
                    }
                });
    }

    /**
     * Adds the room indicator as a separate window only for a group chat that is not finishing. It
     * is created once and kept until onDestroy removes it.
     */
    private void createFloatView() {
        Logger.v("TAG", "");
        if (ChatUtils.isGroupId(getChatId()) && !isFinishing()) {
            if (mFloatLayout == null) {
                mFloatLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.talriria_layout_display_chatroom_in_group_chat, null);
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                mWindowManager = (WindowManager) getSystemService("window");
                // FLAG_NOT_FOCUSABLE, so key input still reaches the activity.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = PixelFormat.RGBA_8888;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                // Pinned at the top end of the screen: 68 by 28 dp, offset 10 dp horizontally and
                // 60 dp vertically, each converted to pixels for the device.
                params.gravity = Gravity.TOP | Gravity.END;
                params.alpha = 1.0f;
                params.width = DisplayUtil.dpToPx(TimelineActivity.this, 68);
                params.height = DisplayUtil.dpToPx(TimelineActivity.this, 28);
                params.x = DisplayUtil.dpToPx(TimelineActivity.this, 10);
                params.y = DisplayUtil.dpToPx(TimelineActivity.this, 60);
                mWindowManager.addView(mFloatLayout, params);
                mFloatMsgTv = (TextView) mFloatLayout.findViewById(R.id.tv_float_msg);
                mNumberTv = (TextView) mFloatLayout.findViewById(R.id.tv_float_number);
                mRippleView = (RippleView) mFloatLayout.findViewById(R.id.rv_group_room_float_view_anim);
                // Tapping the indicator looks up the room for the current group id and tries to
                // enter it.
                mFloatLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ChatUtils.isGroupId(getChatId())) {
                            fetchRoomInfo(getChatId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Centres the ripple on the number badge. A badge at left 10 px and 40 px wide gives x = 30.
     * The y value is made relative to the ripple view by subtracting its top.
     */
    private void startRipple() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int centerX = mNumberTv.getLeft() + (mNumberTv.getWidth() / 2);
                int centerY = mNumberTv.getTop() + (mNumberTv.getHeight() / 2);
                if(mRippleView != null){
                    mRippleView.start(centerX, centerY - mRippleView.getTop());    
                }
            }
        });
    }
    
    /**
     * Stops the ripple on the UI thread if the indicator exists.
     */
    private void stopRipple() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mRippleView != null){
                    mRippleView.stop();    
                }
            }
        });
    }

    /**
     * Updates the indicator only for a group chat that is not finishing and only after the
     * floating layout exists; otherwise the call does nothing.
     */
    private void updateGroupRoomStatus(final int number) {
        Logger.v("TAG", "");
        if (ChatUtils.isGroupId(getChatId()) && !isFinishing() && mFloatLayout != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A positive count shows the capped number in a circle badge, switches the
                    // label to chatting and starts the ripple. Zero or below shows the room icon
                    // with no number and stops the ripple.
                    if (number > 0) {
                        mNumberTv.setBackgroundResource(R.drawable.talriria_shape_group_room_float_view_circle_bg);
                        if (number > MAX_NUMBER_DISPLAY_IN_GROUP_ROOM) {
                            mNumberTv.setText(MAX_NUMBER_DISPLAY_IN_GROUP_ROOM+"");
                        } else {
                            mNumberTv.setText(number+"");
                        }
                        mFloatMsgTv.setText(R.string.talriria_group_room_chatting);
                        int x = mNumberTv.getLeft() + mNumberTv.getWidth() / 2;
                        int y = mNumberTv.getTop() + mNumberTv.getHeight() / 2;
                        if (mRippleView != null) {
                            mRippleView.start(x, y - mRippleView.getTop());
                        }
                    } else {
                        if (mRippleView != null) {
                            mRippleView.stop();
                        }
                        mNumberTv.setBackgroundResource(R.drawable.talriria_group_room_float_view_room_icon);
                        mNumberTv.setText("");
                        mFloatMsgTv.setText(R.string.talriria_group_room_chat);
                    }
                }
            });
        }
    }

    private void fetchRoomInfo(long roomId) {
        Logger.v("TAG", "");
        try {
            // Without a network or link connection, the user sees a failure toast. A reconnect is
            // attempted only while the service is bound and the network is up.
            if (!NetworkUtil.isNetworkAvailable(this) || !LinkdOutlet.isLinkdConnected()) {
                ToastUtil.showToast(R.string.talriria_chat_room_fetch_roominfo_fail,
                        0);
                if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(this)) {
                    LinkdOutlet.connect((LoginResultListener) null);
                }
            } else {
                showProgress(R.string.talriria_chat_room_entering_room);
                IGetRoomListListener mGetRoomListListener = new IGetRoomListListener() {
                    @Override
                    public IBinder asBinder() {
                        return null;
                    }

                    // Only the first room in the list is entered. A null or empty list, or a null
                    // first entry, just hides the progress.
                    public void onRoomList(List<RoomInfo> roomList, byte clientType, int roomVerifyFail) {
                        Logger.v("TAG", "");
                        if (roomList == null || roomList.isEmpty()) {
                            hideProgress();
                            return;
                        }
                        RoomInfo roomInfo = roomList.get(0);
                        if (roomInfo != null) {
                            mModel.enterGameLiveRoomNotFromList(roomInfo, false, 0);
                        } else {
                            hideProgress();
                        }
                    }

                    // Reports a timeout toast for any error code and hides the progress.
                    public void onResult(int errorCode) {
                        Logger.v("TAG", "");
                        ToastUtil.showToast(R.string.talriria_chat_room_pull_info_timeout,
                                0);
                        hideProgress();
                    }
                };
                // Requests room info for exactly one id, the group chat id passed in.
                ChatRoomOutlet.sendIds(new long[] { roomId }, mGetRoomListListener);
            }
        } catch (YYServiceUnboundException e) {
            // An unbound service still hides the progress shown above, so the spinner does not
            // stay up.
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Hides the message input area, which is done for public accounts.
     */
    private void hideView4PublicAccount() {
        findViewById(R.id.bottom_input_eara).setVisibility(View.GONE);
    }

    /**
     * Sends a follow request with value 1 for the peer uid. The progress shown here is hidden on
     * result, on error or when the service is unbound.
     */
    private void handleFollowUser() {
        try {
            showProgress(R.string.talriria_follows_please_wait);
            HiidoController hiido = HiidoController.INSTANCE;
            HiidoController.reportReg(String.valueOf(StatConstants.EVENT_SOURCE), "yy_im_Follow",null,null);
            FollowsHelper.subscribeFollowStatus((int) mChatId, (byte) 1, new NewRelationListener() {
                @Override
                public void onNewRelation(int subscribeUid, byte newRelation) {
                    // The returned relation replaces mRelationType, which then decides the follow
                    // view and call bar.
                    hideProgress();
                    mRelationType = newRelation;
                    updateRelationUI();
                }
                
                @Override
                public void onError(int resCode) {
                    ToastUtil.showToastText("Follow failed.", 0);
                    hideProgress();
                }
                
                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Skipped for public and official chats. Otherwise the peer's status is fetched and applied on
     * the UI handler, and failures leave the old relation in place.
     */
    private void updateRelation() {
        if (!mIsPublicUser && !mIsOfficialUser) {
            StatsCollector.getInstance().fetchUserStatus((Context) this, (int) getChatId(), new StatsCollector.UserStatusCallback() {
                @Override
                public void onUserStatus(final UserStatus status, int retryCount) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Results arriving after the activity has finished, or carrying a null
                            // status, are dropped.
                            if (!isFinished() && !isFinishing() && status != null) {
                                mRelationType = status.getStatus();
                                updateRelationUI();
                            }
                        }
                    });
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }

    private void updateRelationUI() {
        Logger.v("TAG", "");
        // The follow view stays hidden for public, official and group chats, and for relations 3
        // and 1. The call bar is re-evaluated each time.
        if (mIsPublicUser || mIsOfficialUser || ChatUtils.isGroupId(getChatId())) {
            mFollowView.setVisibility(View.GONE);
        } else if (mRelationType == 3 || mRelationType == 1) {
            mFollowView.setVisibility(View.GONE);
        } else {
            mFollowView.setVisibility(View.VISIBLE);
        }
        performCallBtnView();
    }

    public void onFrozenStatusChanged(int newStatus, int oldStatus, int svrTime, int ts) {
        updateFrozenUI();
    }

    /**
     * Shows a countdown while the account is frozen. Official chats never show it, and a missing
     * or unfrozen info hides it.
     */
    private void updateFrozenUI() {
        try {
            if (mIsOfficialUser) {
                mTvFrozenTips.setVisibility(View.GONE);
                return;
            }
            final FrozenInfo frozenInfo = ConfigServiceWrapper.getFrozenInfo();
            if (frozenInfo == null || !frozenInfo.isFrozen()) {
                 mTvFrozenTips.setVisibility(View.GONE);
            } else {
                mTvFrozenTips.setVisibility(View.VISIBLE);
                // Counts down from the remaining seconds and rebuilds the text on each tick.
                mTvFrozenTips.start(frozenInfo.getRemainSeconds(), new TimeCounterView.TimeTextGetter() {
                    public String getTimeText(int time) {
                        // Both durations are given in seconds and multiplied by 1000 for
                        // formatting. A frozenLength of 3600 becomes 3,600,000 ms.
                        return String.format(getString(R.string.talriria_account_fonzen_im_tips),
                                TimeFormatUtil.formatDuration(frozenInfo.frozenLength * 1000),
                                TimeFormatUtil.formatDuration(time * 1000));
                    }
                });
            }
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPulledGroupState(Group.GroupState state) {
    }

    public static final String EXTRA_FORM_BGCALLRECEIVER = "extra_from_bgreceiver";

    /**
     * Read in handleIntent. When true, leaving a deleted group returns its sid and timestamp to
     * the caller.
     */
    public static final String EXTRA_FROM_GROUP_CHOOSER = "extra_from_group_chooser";

    public static final String EXTRA_REMOTE_UVERSION = "extra_remote_uversion";

    public static final String EXTRA_REMOTE_PLATFROM = "extra_remote_platform";

}
