/*
 * Shows a single chat timeline, either a one-to-one chat or a group chat, depending on the chat id
 * carried in the launching intent. Once the service is bound, handleIntent copies the intent
 * extras into fields and enters the chat. It then fills the top bar from group data fetched on a
 * background handler, or from contact info that is either cached or fetched with a callback. The
 * lifecycle methods work in pairs: onResume enters the chat and subscribes the group room, and
 * onPause leaves and unsubscribes; onCreate registers two broadcast receivers and two listeners,
 * and onDestroy removes them. Shared fields such as chatId, relationType, isOfficialUser and
 * isPublicUser decide whether the call views and the follow bar show. For group chats, a small
 * overlay window is added over the activity.
 */
package com.yy.iheima.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallHelper;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.talriria.iheima.chat.message.TimelineFragment;
import sg.bigo.talriria.iheima.chat.settings.ContactSettingActivity;
import sg.bigo.xhalo.iheima.chat.settings.GroupSettingActivity;
import com.yy.iheima.chatroom.ChatRoomBaseActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import com.yy.iheima.contactinfo.ContactInfoManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.ContactNameHelper;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.follows.FollowManager;
import sg.bigo.xhalo.iheima.login.ReloginActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ChatOutlet;
import com.yy.iheima.outlets.FeedbackOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.search.overall.OverallSearchPreloader;
import sg.bigo.xhalo.iheima.settings.AboutActivity;
import com.yy.iheima.stat.HiidoConstants;
import com.yy.iheima.util.CallLauncher;
import com.yy.iheima.util.ClipboardHelper;
import com.yy.iheima.util.OfficialUserUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.talriria.iheima.widget.EatTouchLayout;
import sg.bigo.talriria.iheima.widget.RippleView;
import sg.bigo.talriria.iheima.widget.textview.TimeCounterView;
import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.account.ReloginChecker;
import com.yy.sdk.audio.AudioRouteMonitor;
import com.yy.sdk.config.FrozenInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;
import com.yy.sdk.outlet.ChatRoomOutlet2;
import com.yy.sdk.outlet.FollowOutlet;
import sg.bigo.xhalolib.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupStateListener;
import com.yy.sdk.service.PushRegistry;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.Checks;
import sg.bigo.xhalolib.sdk.util.Logger;
import com.yy.sdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import sg.bigo.talriria.R;

public class TimelineActivity extends ChatRoomBaseActivity implements View.OnClickListener, CallHelper.Listener, ContactInfoManager.ContactInfoListener, AbsTopBar.TopBarListener, AudioRouteMonitor.AudioRouteListener {
    static final String TAG2 = TimelineActivity.class.getSimpleName();

    /**
     * Set in handleIntent from the "extra_chat_id" extra, defaulting to 0. ChatHelper uses it to
     * tell group from one-to-one chats and to derive the peer uid or group sid. Until handleIntent
     * runs it stays 0, so earlier calls, such as onResume before the service binds, pass 0.
     */
    long chatId;

    /**
     * Set to true only in applyContactUI for contacts with userType 2. While it is true,
     * checkFollowState skips the relation query and updateRelationUI hides the follow bar.
     */
    private boolean isPublicUser;

    /**
     * Looked up from the layout in onCreate. Every method except onMemberKicked dereferences it
     * without a null check, so it must be resolved before any callback runs.
     */
    TimelineFragment messageFragment;
    private LinearLayout p2pMediaLayout;
    private RelativeLayout mediaLayout;
    private LinearLayout videoCallLayout;
    private LinearLayout voiceCallLayout;
    private TextView dividerView;
    /**
     * Filled in onCreate only when the intent has "extra_message_share_body"; otherwise it stays
     * null. It is returned by showHasPasswordDialog.
     */
    private String shareBody;
    private EatTouchLayout blackWindow;
    /**
     * Registered in onResume and unregistered in onPause, so route changes reach
     * onAudioRouteChanged only while the activity is in the foreground.
     */
    private AudioRouteMonitor audioRouteMonitor;
    /**
     * floatView and windowManager are set together in createFloatView2 and cleared together in
     * onDestroy. A non-null floatView also stops a second overlay from being added.
     */
    private RelativeLayout floatView;
    private WindowManager windowManager;
    // ..provide float room anim
    RippleView groupRoomFloatAnim;
    /**
     * Read in onPause: when it is above zero, the group room overlay is refreshed before the room
     * is unsubscribed.
     */
    int pendingRoomCount = 0;
    int roomFloatFlag = 1;
    TextView floatMsgView;
    TextView floatNumberView;
    private View followTaView;
    private TextView followButton;
    /**
     * Starts at 0. The value 3 lets refreshCallButtons show the one-to-one call views and makes
     * updateRelationUI hide the follow bar. The value 1 also hides the follow bar, and any other
     * value shows it.
     */
    int relationType;
    /**
     * Title text for the top bar. It comes from contact remark or name, from a group settings
     * result, or from the display name helper. onPulledMembersRes and updateTopBarTitle read it
     * back.
     */
    String chatName;
    ImageView rightImage;
    RelativeLayout rightMutilLayout;
    /**
     * Only read in onDestroy, to detach groupListener when this is a group chat.
     */
    Group group;
    TextView p2pPlayVoiceModeView;
    TextView groupPlayVoiceModeView;
    /**
     * When true, leaving after group settings returns the group sid, the timestamp and a deleted
     * flag to the caller.
     */
    private boolean fromGroupChooser;
    /**
     * When true, the back key sets RESULT_OK before finishing.
     */
    boolean fromRoomInvite = false;
    private boolean isOfficialUser = false;
    private TimeCounterView frozenTipsView;
    MutilWidgetRightTopbar topBar;
    /**
     * Assigned in handleIntent, so onDestroy releases the chat only if the service was bound at
     * least once.
     */
    CallHelper callManager;
    /**
     * The two receivers and the call listener are built eagerly with this activity. They are
     * registered in onCreate and removed in onDestroy, so registering and removing stay paired.
     */
    private BroadcastReceiver kickReceiver = new KickUserReceiver(this);
    private BroadcastReceiver contactListReceiver = new ContactListReceiver(this);
    private final CallEventListener callStateListener = new CancelOrderCallback(this);

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reads the chat id straight from the current intent rather than from chatId. After
     * onNewIntent calls setIntent, it reflects the new extras even before handleIntent copies
     * them. It returns 0 when the extra is absent.
     */
    public long jumpToSpecialRoom() {
        return getIntent().getLongExtra("extra_chat_id", 0L);
    }


    /**
     * Returns the "extra_message_id" extra of the current intent, or -1 when it is absent.
     */
    public int showPasswordError() {
        return getIntent().getIntExtra("extra_message_id", -1);
    }

    /**
     * Returns the "extra_message_table" extra of the current intent, or -1 when it is absent.
     */
    public int showCallingNotice() {
        return getIntent().getIntExtra("extra_message_table", -1);
    }

    /**
     * Returns the share body captured in onCreate, or null when the launching intent had none.
     */
    public String showHasPasswordDialog() {
        return shareBody;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                if (resultCode == 2) {
                    String markName = data.getStringExtra("mark_name");
                    boolean isHasClearedHistory = data.getBooleanExtra("clear_chat_history", false);
                    boolean isHasDeleteFriend = data.getBooleanExtra("delete_friend", false);
                    // An empty or missing mark name leaves the current title unchanged.
                    if (!TextUtils.isEmpty(markName)) {
                        topBar.setTitle(markName);
                    }
                    if (isHasClearedHistory) {
                        messageFragment.reloadMessages();
                    }
                    // Deleting the friend closes the chat, after the title and history handling
                    // above have run.
                    if (isHasDeleteFriend == true) {
                        finish();
                    }
                    break;
                } else {
                    break;
                }
            case 1:
                // Result 1 from group settings closes the chat. When the chat was opened from the
                // group chooser, the result is set before finish so the chooser learns the group
                // was deleted.
                if (resultCode == 1) {
                    if (fromGroupChooser) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_group_sid", ChatHelper.getGroupSid(chatId));
                        intent.putExtra("extra_group_ts", ChatHelper.getGroupTimestamp(chatId));
                        intent.putExtra("extra_group_deleted", true);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                } else if (resultCode == 2) {
                    chatName = data.getStringExtra("group_name");
                    // A null, empty or default group name falls back to the group label plus a
                    // member count. For example, with 4 members in ChatHelper's count, the title
                    // becomes the contact_group string followed by group_chat_member_number
                    // formatted with 4.
                    if (chatName != null && !chatName.isEmpty() && !ChatNameUtils.isDefaultGroupName(chatName)) {
                        topBar.setTitle(chatName);
                    } else {
                        topBar.setTitle(
                                this.getString(R.string.contact_group) + (getString(R.string.group_chat_member_number, ChatHelper.getGroupMemberCount(this, chatId))));
                    }
                    boolean isHasClearedHistory = data.getBooleanExtra("clear_chat_history", false);
                    if (isHasClearedHistory) {
                        messageFragment.reloadMessages();
                    }
                    break;
                } else {
                    break;
                }
            case 3:
                if (resultCode == 1) {
                    // Finishes only when the chat id in the current intent is not a group chat.
                    if (!ChatHelper.isGroupChat(jumpToSpecialRoom())) {
                        finish();
                    }
                    break;
                } else {
                    break;
                }
            case 1000:
                if (resultCode == RESULT_OK) {
                    finish();
                    break;
                }
                break;
        }
        // Runs for every request code, including those handled above, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The top-bar settings entry routes by chat kind. Group chats go to group settings,
            // and one-to-one chats go to the profile, the about screen or contact settings,
            // depending on the stored contact.
            case R.id.right_mutil_layout:
                if (ChatHelper.isGroupChat(chatId)) {
                    Intent intent = new Intent(this, GroupSettingActivity.class);
                    intent.putExtra("chat_id", chatId);
                    startActivityForResult(intent, 1);
                } else {
                    int uid = ChatHelper.getUid(chatId);
                    ContactInfoStruct contactInfoStruct = ContactDao.getContact(this, uid);
                    // The checks run in order: userType 2 opens the profile for result 1000;
                    // userType 1 or uid 10001 or 10000 opens AboutActivity without a result.
                    // Anything else, including a contact missing from ContactDao, opens contact
                    // settings with request code 2.
                    if (contactInfoStruct != null && contactInfoStruct.userType == 2) {
                        ContactNavigator.startProfileForResult(this, contactInfoStruct.uid, 1000);
                    } else if (contactInfoStruct != null && (contactInfoStruct.userType == 1 || contactInfoStruct.uid == 10001 || contactInfoStruct.uid == 10000)) {
                        startActivity(new Intent(this, AboutActivity.class));
                    } else {
                        Intent intent = new Intent(this, ContactSettingActivity.class);
                        intent.putExtra("uid", uid);
                        startActivityForResult(intent, 2);
                    }
                }
                break;
            case R.id.layout_voice_call:
                // Call launches are skipped while the fragment reports it is busy.
                if (!messageFragment.isBusy()) {
                    CallLauncher.startVoiceCall(this, ChatHelper.getUid(chatId), null, null, null);
                }
                break;
            case R.id.layout_video_call:
                if (!messageFragment.isBusy()) {
                    CallLauncher.startVideoCall(this, ChatHelper.getUid(chatId));
                }
                break;
            case R.id.btn_follow:
                followUser();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share body is captured before the layout is set, so showHasPasswordDialog works as
        // soon as the activity exists.
        if (getIntent() != null) {
            if (getIntent().hasExtra("extra_message_share_body")) {
                shareBody = getIntent().getStringExtra("extra_message_share_body");
            }
        }
        setContentView(R.layout.activity_timeline);
        // initTopBar must run before createFloatView2 and before anything touches rightMutilLayout
        // or rightImage.
        initTopBar();
        // Adds the overlay only when the launching intent's chat id is a group chat.
        createFloatView2();
        // ..provide play voices tips.
        p2pPlayVoiceModeView = (TextView) findViewById(R.id.tv_p2p_play_voice_mode);
        groupPlayVoiceModeView = (TextView) findViewById(R.id.tv_group_chat_play_voice_mode);

        dividerView = (TextView) findViewById(R.id.layout_divider);
        mediaLayout = (RelativeLayout) findViewById(R.id.relativelayout_media);
        p2pMediaLayout = (LinearLayout) findViewById(R.id.linelayout_p2p_media);
        videoCallLayout = (LinearLayout) findViewById(R.id.layout_video_call);
        videoCallLayout.setOnClickListener(this);
        voiceCallLayout = (LinearLayout) findViewById(R.id.layout_voice_call);
        voiceCallLayout.setOnClickListener(this);

        // The fragment is declared in activity_timeline, so it can only be found after
        // setContentView.
        messageFragment = (TimelineFragment) getSupportFragmentManager().findFragmentById(R.id.text_chat_fragment);
        blackWindow = (EatTouchLayout) findViewById(R.id.black_window);
        audioRouteMonitor = new AudioRouteMonitor(this);

        followTaView = findViewById(R.id.rl_follow_ta);
        followButton = (TextView) findViewById(R.id.btn_follow);
        followButton.setOnClickListener(this);
        frozenTipsView = (TimeCounterView) findViewById(R.id.tv_frozen_tips);
        frozenTipsView.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT");
        registerReceiver(kickReceiver, intentFilter);
        IntentFilter contactChangedFillter = new IntentFilter();
        contactChangedFillter.addAction("sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH");
        registerReceiver(contactListReceiver, contactChangedFillter);
        // finish does not stop onCreate, so the listeners below are still registered. That keeps
        // them balanced with the removals in onDestroy.
        if (ReloginChecker.shouldRelogin(this)) {
            Intent it = new Intent();
            it.setClass(this, ReloginActivity.class);
            startActivity(it);
            finish();
        }

        CallManager2.getInstance(getApplicationContext()).addCallListener(callStateListener);
        ContactInfoManager.getInstance().addListener((ContactInfoManager.ContactInfoListener) this);

        // Warms the overall search data while the chat screen is opening.
        OverallSearchPreloader.preload();
    }

    @Override
    public void onDestroy() {
        // Receivers and listeners registered in onCreate are removed here, before super.onDestroy.
        unregisterReceiver(kickReceiver);
        unregisterReceiver(contactListReceiver);
        CallManager2.getInstance(this).removeCallListener(callStateListener);
        ContactInfoManager.getInstance().removeListener(this);
        if (ChatHelper.isGroupChat(chatId)) {
            // The group listener is detached only for group chats that have a group object set.
            if (this.group != null) {
                this.group.removeListener(groupListener);
            }
        }
        {
            // removeView pairs with addView in createFloatView2. Nulling both fields makes later
            // guards in createFloatView2 and updateGroupRoomStatus2 see that no overlay exists.
            if (windowManager != null && floatView != null) {
                windowManager.removeView(floatView);
                floatView = null;
                windowManager = null;
            }
        }
        if (callManager != null) {
            // Skipped when handleIntent never ran, because callManager stays null then.
            callManager.releaseChat(chatId);
        }
        if (topBar != null) {
            topBar.removeTopBarListener(this);
        }

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntent and jumpToSpecialRoom read the new
        // extras. When the service is unbound, only the message reload below runs, and
        // onServiceBound handles the intent later.
        setIntent(intent);
        if (ServiceStatus.isBound()) {
            try {
                handleIntent();
                refreshCallButtons();
                if (ChatHelper.isGroupChat(jumpToSpecialRoom())) {
                    // Adds the overlay only if none exists yet, because createFloatView2 checks
                    // floatView.
                    createFloatView2();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        messageFragment.reloadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioRouteMonitor.unregister();
        Logger.v(TAG2, "[TimelineActivity] onPause");
        setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

        if (ServiceStatus.isBound()) {
            try {
                ChatOutlet.leaveChat(chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // Cancelling the pending hide means a play-voice tip on screen at pause time is not hidden
        // by the timer.
        uiHandler.removeCallbacks(hideTipsTask);
        if (ChatHelper.isGroupChat(jumpToSpecialRoom())) {
            if (pendingRoomCount > 0) {
                refreshRoomFloat();
            }

            try {
                // Unsubscribes with chatId, while onResume subscribes with the intent's chat id.
                // The two match once handleIntent has copied the extra.
                ChatRoomOutlet2.unsubscribeGroupRoom(chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGroupStateChanged(Group.GroupState newState) {

    }

    @Override
    public void onPulledMembersRes(Group group, boolean isSuc, int status) {
        int groupSid = ChatHelper.getGroupSid(group.getChatId());
        Logger.d("lorlator-group",
                "## TimelineActivity onPulledMembersRes for group:" + (groupSid & 0xffffffffL) + " isSuc:" + isSuc);
        if (isSuc) {
            int myuid;
            try {
                myuid = AccountOutlet.getMyUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // A uid of 0 marks an unknown current user, and the settings entry is then left
                // visible.
                myuid = 0;
            }
            boolean inGroup = false;
            // The set removes duplicates, so members with uids 5, 5 and 7 give a count of 2 in the
            // title.
            HashSet<Integer> memberSet = new HashSet<Integer>();
            for (Group.GroupMember member : group.getMembers()) {
                memberSet.add(member.uid);
                inGroup = (member.uid == myuid) ? true : inGroup;
            }

            // An empty name uses the default group label, and a default name uses the
            // contact_group label. Both are followed by the member count; any other name is shown
            // as is.
            if (TextUtils.isEmpty(chatName)) {
                topBar.setTitle(getString(R.string.group_chat_default_name) + (getString(R.string.group_chat_member_number, memberSet.size())));
            } else {
                if (ChatNameUtils.isDefaultGroupName(chatName)) {
                    topBar.setTitle(this.getString(R.string.contact_group) + (getString(R.string.group_chat_member_number, memberSet.size())));
                } else {
                    topBar.setTitle(chatName);
                }
            }
            // The settings entry is hidden when the current user's uid is known and not among the
            // pulled members.
            if (!inGroup && myuid != 0) {
                rightMutilLayout.setVisibility(View.GONE);
            }
        } else {
            ArrayList<Integer> ids = ChatNameUtils.getGroupMemberUids(this, groupSid);
            Logger.e("lorlator-group", "## fetching members for group:" + groupSid + " failed, error:" + status);
            checkGroupMembership(ids);
        }
    }

    /**
     * Built with this activity. onDestroy removes it from the group.
     */
    final GroupStateListener groupListener = new GroupMembersCallback(this);

    @Override
    public void onResume() {
        super.onResume();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        audioRouteMonitor.register(this);

        if (ChatHelper.isGroupChat(chatId)) {
            fetchGroupInfo();
        }

        PushRegistry.cancelNotification(this, 1001);
        PushRegistry.cancelNotification(this, 1012);
        Logger.v(TAG2, "[TimelineActivity] onResume");
        if (ServiceStatus.isBound()) {
            try {
                ChatOutlet.enterChat(chatId);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        // The room subscription uses the intent's chat id, so it works even before handleIntent
        // has set chatId.
        if (ChatHelper.isGroupChat(jumpToSpecialRoom())) {
            try {
                ChatRoomOutlet2.subscribeGroupRoom(jumpToSpecialRoom());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        checkFollowState();
    }

    @Override
    public void onAudioRouteChanged(boolean useEarphone) {
        // The audio route is switched only while a voice message is playing. Moving off the
        // earphone always hides the black window, even when nothing is playing.
        if (messageFragment.isPlayingVoice()) {
            switchAudioRoute(useEarphone);
        }
        if (!useEarphone) {
            setBlackWindowVisible(useEarphone);
        }
    }

    private void switchAudioRoute(boolean useEarphone) {
        // With "enable_earphone" set, the stream type is left unchanged in both directions.
        // Otherwise the earphone maps to STREAM_VOICE_CALL and the speaker maps to STREAM_MUSIC.
        // The black window is shown for the earphone regardless of the preference.
        boolean earphoneMode = getSharedPreferences("setting_pref", MODE_PRIVATE)
                .getBoolean("enable_earphone", false);
        if (useEarphone && !earphoneMode) {
            Logger.d(TAG2, "switch to earphone");
            messageFragment.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else if (!useEarphone && !earphoneMode) {
            Logger.d(TAG2, "switch to music");
            messageFragment.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        if (useEarphone) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            blackWindow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the full-screen flag together with the black window, so the two are always shown or
     * hidden as a pair.
     */
    private void setBlackWindowVisible(boolean useEarphone) {
        if (useEarphone) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            blackWindow.setVisibility(View.VISIBLE);
        } else {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            blackWindow.setVisibility(View.GONE);
        }
    }

    /**
     * The divider, media layout and one-to-one call layout show only when relationType is 3, the
     * chat is one-to-one and the user is not official. After that, an active call in either call
     * manager hides the divider and media layout, but leaves p2pMediaLayout as it was set.
     */
    private void refreshCallButtons() {
        Logger.i(TAG2, "performCallBtnView mRelationType:" + relationType + ", isGroupChat:" + ChatHelper.isGroupChat(chatId) + ", mIsOfficialUser:" + isOfficialUser);

        if (relationType == 3 && !ChatHelper.isGroupChat(chatId) && !isOfficialUser) {
            p2pMediaLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            mediaLayout.setVisibility(View.VISIBLE);
        } else {
            p2pMediaLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
        }

        boolean existCall = false;
        // The call check runs only when the service is bound; otherwise the relation-based
        // visibility stands.
        if (ServiceStatus.isBound()) {
            CallManager cm = CallManager.getInstance(this.getApplicationContext());
            if (cm.isInCall() || CallManager2.getInstance(this.getApplicationContext()).isInCall()) {
                existCall = true;
            }
            if (existCall) {
                Logger.i(TAG2, "performCallBtnView existCall");
                dividerView.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the given string as a play-voice tip with the show animation, then hides it after 3000
     * ms.
     */
    public void getLoginErrorText(int stringId) {
        // Show play voices tips.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.play_voice_tips_show);
        // The double negative reduces to group chat or official user, which selects the group tip
        // view; ordinary one-to-one chats use the one-to-one view.
        if (!(!ChatHelper.isGroupChat(chatId) && !isOfficialUser)) {
            groupPlayVoiceModeView.setText(stringId);
            groupPlayVoiceModeView.setVisibility(View.VISIBLE);
            groupPlayVoiceModeView.startAnimation(anim);
        } else {
            p2pPlayVoiceModeView.setText(stringId);
            p2pPlayVoiceModeView.setVisibility(View.VISIBLE);
            p2pPlayVoiceModeView.startAnimation(anim);
        }

        // Removing before posting restarts the 3 second window, so a fresh tip is not hidden early
        // by an older timer.
        uiHandler.removeCallbacks(hideTipsTask);
        uiHandler.postDelayed(hideTipsTask, 3000L);
    }

    /**
     * Hides both tip views; it is posted with a delay from getLoginErrorText and cancelled in
     * onPause.
     */
    private Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            p2pPlayVoiceModeView.setVisibility(View.GONE);
            groupPlayVoiceModeView.setVisibility(View.GONE);
        }
    };

    /**
     * Hides both tip views at once without cancelling hideTipsTask, which hides them again if it
     * runs later.
     */
    public void checkNotFrozen() {
        // Hide play voices tips.
        p2pPlayVoiceModeView.setVisibility(View.GONE);
        groupPlayVoiceModeView.setVisibility(View.GONE);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        try {
            handleIntent();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        topBar.setConnectionStateVisible(true);
        topBar.refreshConnectionState();

        try {
            ChatOutlet.enterChat(chatId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        checkFollowState();
        refreshFrozenTips();
    }

    /**
     * Updates the top bar title: chatName
     *
     * @param muID Name to display.
     */
    public void updateTopBarTitle(String muID) {
        // A null or empty argument falls back to chatName.
        if (TextUtils.isEmpty(muID)) {
            topBar.setTitle(chatName);
        } else {
            topBar.setTitle(muID);
        }
    }

    @Override
    public void onContactInfoLoaded(HashMap<Integer, ContactInfoStruct> infoMap) {
        if (infoMap != null) {
            int uid = ChatHelper.getUid(chatId);
            ContactInfoStruct contact = infoMap.get(uid);
            if (contact != null && !StringUtils.isPlaceholderName(contact.name)) {
                if (contact.remark != null && contact.remark.length() > 0) {
                    chatName = contact.remark;
                } else if (contact.name != null && contact.name.length() > 0) {
                    chatName = contact.name;
                } else {
                    // no name
                    chatName = getString(com.yy.iheima.R.string.no_name);
                }
                topBar.setTitle(chatName);
            }
            applyContactInfo(contact);
        }
    }

    /**
     * Posts member refresh work to the shared background handler, off the UI thread.
     */
    private void refreshGroupMembers() {
        ThreadUtils.getBackgroundHandler().post(new RefreshMembersRunnable(this));
    }

    /**
     * A null contact changes nothing.
     */
    private void applyContactInfo(ContactInfoStruct contact) {
        if (contact != null) {
            chatName = ContactNameHelper.getDisplayName(this, contact.remark, contact.name, contact.alias);
            applyContactUI(contact);
        }
    }

    /**
     * Puts the screen into one-to-one mode. p2pMediaLayout is made visible here, and only the
     * official branches below call refreshCallButtons, which may hide it again.
     */
    private void applyContactUI(ContactInfoStruct contact) {
        topBar.setTitle(chatName);

        // make p2p call layout visible.
        p2pMediaLayout.setVisibility(View.VISIBLE);
        messageFragment.setGroupChat(false);

        rightImage.setBackgroundResource(R.drawable.btn_more_white);
        // Contact uid 10002 hides the settings entry; every other uid shows it along with the
        // icon.
        if (contact.uid == 10002) {
            rightMutilLayout.setVisibility(View.GONE);
        } else {
            rightMutilLayout.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.VISIBLE);
        }

        messageFragment.setPeerUid(contact.uid);
        // userType 1 or uid 10001 or 10000 marks the contact as official. userType 2 also marks it
        // public and hides the bottom input.
        if (contact.userType == 1 || contact.uid == 10001 || contact.uid == 10000) {
            isOfficialUser = true;
            refreshCallButtons();
        } else if (contact.userType == 2) {
            isOfficialUser = true;
            isPublicUser = true;
            refreshCallButtons();
            hideBottomInput();
        }
    }

    /**
     * Fields are copied in order before enterChat, so they are set even if enterChat throws
     * because the service is unbound. isOfficialUser is recomputed from the uid each time, and
     * applyContactUI may set it to true later.
     */
    private void handleIntent() throws YYServiceUnboundException {
        callManager = CallHelper.getInstance(getApplicationContext());
        chatId = getIntent().getLongExtra("extra_chat_id", 0L);
        fromGroupChooser = getIntent().getBooleanExtra("extra_from_group_chooser", false);
        fromRoomInvite = getIntent().getBooleanExtra("extra_from_room_invite", false);
        isOfficialUser = OfficialUserUtils.isOfficialUser(ChatHelper.getUid(chatId));

        ChatOutlet.enterChat(chatId);
        Logger.i(TAG2, "handleIntent mChatid:" + chatId);

        if (ChatHelper.isGroupChat(chatId)) {
            fetchGroupInfo();
            rightImage.setBackgroundResource(R.drawable.btn_more_white);
            rightImage.setVisibility(View.VISIBLE);
            messageFragment.setGroupChat(true);
            refreshGroupMembers();
        } else {
            int contactId = ChatHelper.getUid(chatId);
            // A cached contact is applied at once; otherwise the fetch callback applies it once it
            // arrives.
            ContactInfoStruct contactInfo = ContactInfoManager.getInstance().getCachedContact(contactId);
            if (contactInfo == null) {
                ContactInfoManager.getInstance().fetchContact(contactId, new ContactInfoCallback(this));
            } else {
                applyContactInfo(contactInfo);
            }
        }
    }

    /**
     * Scans the uid list for the current user and stops at the first match. When the user is known
     * but absent, work is posted to rightMutilLayout's queue so it runs on the UI thread.
     */
    private void checkGroupMembership(List<Integer> ids) {
        int myuid;
        try {
            myuid = AccountOutlet.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            myuid = 0;
        }
        boolean inGroup = false;
        for (Integer id : ids) {
            if (id.intValue() == myuid) {
                inGroup = true;
                break;
            }
        }

        if (!inGroup && myuid != 0) {
            rightMutilLayout.post(new ShowNotInGroupRunnable(this));
        }
    }

    /**
     * Inflates the right-side widget, attaches it to the top bar and keeps references to the
     * settings entry and its icon. Many later methods dereference these references.
     */
    private void initTopBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.topbar_right_mutil_widget, null);

        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topBar.setTopBarListener((AbsTopBar.TopBarListener) this);
        topBar.setTopBarAction(new UiUpdateRunnable2(this));
        topBar.addRightView(v, true);

        rightMutilLayout = (RelativeLayout) v.findViewById(R.id.right_mutil_layout);
        rightMutilLayout.setOnClickListener(this);
        rightMutilLayout.setVisibility(View.VISIBLE);
        rightImage = (ImageView) v.findViewById(R.id.img_right);
    }

    /**
     * Group info is fetched on the shared background handler, not on the UI thread.
     */
    private void fetchGroupInfo() {
        ThreadUtils.getBackgroundHandler().post(new FetchGroupInfoRunnable(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (fromRoomInvite) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    // CallHelper Listener

    @Override
    public void onCallStateChanged(int type, boolean incoming, boolean busy) {
        // Only type 1, incoming and not busy is handled. Official chats, or an active call in
        // either manager, hide the divider and media layout; otherwise they are shown for
        // one-to-one chats.
        if (type == 1 && !busy && incoming) {
            if (isOfficialUser || (CallManager.getInstance(this.getApplicationContext()).isInCall() || CallManager2.getInstance(this.getApplicationContext()).isInCall())) {
                dividerView.setVisibility(View.GONE);
                mediaLayout.setVisibility(View.GONE);
            } else {
                // 如果当前不是公众号的聊天界面,此时需要显示
                // to make sure current chat window is not group window.
                if (!ChatHelper.isGroupChat(chatId)) {
                    dividerView.setVisibility(View.VISIBLE);
                    mediaLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onMemberKicked(int uid) {
        try {
        if (uid == AccountOutlet.getMyUid()) {
            if(messageFragment != null) {
                messageFragment.onKickedFromGroup();
            }
            // The alert uses a ProductPriceComparator built with this activity as its action.
            showAlert(0, R.string.chat_timeline_kickoff_form_group, R.string.ok, false, new ProductPriceComparator(this));
        }
        } catch(YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRoomUpdated() {
    }

    /**
     * Display float layout to indicate info of jumped roomId.
     */
    private void createFloatView2() {
        Logger.i(TAG2, "createFloatView()");
        // Adds the overlay only for group chats, while the activity is not finishing and no
        // overlay exists yet.
        if (ChatHelper.isGroupChat(jumpToSpecialRoom()) && !isFinishing() && floatView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            floatView = (RelativeLayout) inflater.inflate(R.layout.layout_display_chatroom_in_group_chat, null);
            // new添加一个View到窗口中去
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParams.format = 1;
            // FLAG_NOT_TOUCH_MODAL lets touches outside the small overlay reach the activity
            // window behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // With TOP and END gravity, x and y offset from the top-right corner, giving a 68x28
            // dp box placed 10 dp from the right edge and 60 dp from the top.
            layoutParams.gravity = Gravity.TOP | Gravity.END;
            layoutParams.alpha = 1f;
            layoutParams.width = ClipboardHelper.dip2px(68);
            layoutParams.height = ClipboardHelper.dip2px(28);
            layoutParams.x = ClipboardHelper.dip2px(10);
            layoutParams.y = ClipboardHelper.dip2px(60);
            windowManager.addView(floatView, layoutParams);
            floatMsgView = (TextView) floatView.findViewById(R.id.tv_float_msg);
            floatNumberView = (TextView) floatView.findViewById(R.id.tv_float_number);
            groupRoomFloatAnim = (RippleView) floatView.findViewById(R.id.rv_group_room_float_view_anim);
            floatView.setOnClickListener(new ProductListListener(this));
        }
    }

    /**
     * Posts the overlay refresh to the UI thread, because onPause and other callers may arrive on
     * other threads.
     */
    private void refreshRoomFloat() {
        runOnUiThread(new RefreshRoomFloatRunnable(this));
    }

    private void updateGroupRoomStatus2(final int number) {
        Logger.i(TAG2, "updateGroupRoomStatus(),number =" + number);
        // Uses the same guards as createFloatView2, so nothing is updated once the overlay has
        // been removed or the activity is finishing.
        if (ChatHelper.isGroupChat(jumpToSpecialRoom()) && !this.isFinishing() && floatView != null) {
            runOnUiThread(new EarnCoinClickListener(this, number));
        }
    }

    private void fetchRoomInfo2(long roomId) {
        Logger.i(TAG2, "fetchRoomInfo(),roomId = " + roomId);
        try {
            // Needs both the network and a FeedbackOutlet connection. Otherwise it shows a toast
            // and, when bound with network available, starts a connect with no callback.
            if (Checks.isNetworkAvailable(this) && FeedbackOutlet.isConnected()) {
                showProgress(R.string.chat_room_entering_room);
                ChatRoomOutlet.getRoomInfo(new long[]{roomId}, new PayCallback(this));
            } else {
                Toast.makeText(this, R.string.chat_room_fetch_roominfo_fail, Toast.LENGTH_SHORT).show();
                if (ServiceStatus.isBound() && Checks.isNetworkAvailable(this)) {
                    FeedbackOutlet.connect((ServiceCallback) null);
                }
            }
        } catch (YYServiceUnboundException e) {
            // An unbound service hides the progress shown above, so the dialog does not stay open.
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Used for userType 2 contacts, where the input area is removed.
     */
    private void hideBottomInput() {
        findViewById(R.id.bottom_input_eara).setVisibility(View.GONE);
    }

    private void followUser() {
        try {
            // The progress dialog is shown before the request. It is hidden here only on an
            // unbound service; otherwise FollowCallback receives the result.
            showProgress(R.string.follows_please_wait);
            HiidoSDK.instance().reportTimesEvent(HiidoConstants.reportKey, "yy_im_Follow", (String) null, (Property) null);
            FollowOutlet.follow(ChatHelper.getUid(chatId),
                    (byte) 1, new FollowCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    private void checkFollowState() {
        // Public and official chats never query the relation, so relationType keeps its current
        // value for them.
        if (isPublicUser || isOfficialUser) {
            return;
        }
        // The uid comes from the intent's chat id, so the query works even before chatId is
        // assigned.
        FollowManager.getInstance().queryRelation(this,
                ChatHelper.getUid(this.jumpToSpecialRoom()),
                new FollowStateCallback(this));
    }

    /**
     * Follow bar rules: it is hidden for public or official users, or when relationType is 3 or 1,
     * and shown for any other value. For example, 0 shows it. The call views are refreshed
     * afterwards because relationType 3 also controls them.
     */
    final void updateRelationUI() {
        Logger.i(TAG2, "updateRelationUI mRelationType:" + relationType + ", mIsPublicUser:" + isPublicUser + ", mIsOfficialUser:" + isOfficialUser);
        if (isPublicUser || isOfficialUser) {
            followTaView.setVisibility(View.GONE);
        } else if (relationType == 3) {
            followTaView.setVisibility(View.GONE);
        } else if (relationType != 1) {
            followTaView.setVisibility(View.VISIBLE);
        } else {
            followTaView.setVisibility(View.GONE);
        }
        refreshCallButtons();
    }

    @Override
    protected void onUserStatusChanged(int type, int length, int costH, int costG) {
        refreshFrozenTips();
    }

    /**
     * Official chats always hide the tip. For others, a frozen account shows it and counts down
     * the remaining time with a VerifyOrderWaitCallback built on the frozen info. An unbound
     * service leaves the view as it was.
     */
    private void refreshFrozenTips() {
        try {
            if (isOfficialUser) {
                frozenTipsView.setVisibility(View.GONE);
            } else {
                FrozenInfo frozenInfo = AccountOutlet.getFrozenInfo();
                if (frozenInfo != null && frozenInfo.isFrozen()) {
                    frozenTipsView.setVisibility(View.VISIBLE);
                    frozenTipsView.startCountDown(frozenInfo.getRemainingTime(), new VerifyOrderWaitCallback(this, frozenInfo));
                } else {
                    frozenTipsView.setVisibility(View.GONE);
                }
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
