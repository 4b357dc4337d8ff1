/*
 * Lists the private groups the current user belongs to and acts on a tapped group in one of three
 * ways: it sends a chat-room invite to that group chat, opens the group's timeline, or returns the
 * group's chat id to the caller. A background GroupLoadTask reads the groups from the group
 * database, optionally limited to ids passed in the intent. It then fills mGroupList, which the
 * adapter shows. Loading starts in onYYCreate and again in every onResume, and a content observer
 * on the group provider reloads while the page is resumed. Each new load cancels the task before
 * it, and a deletion reported by the timeline removes the matching row from mGroupList.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatGroupAdapter.GroupItem;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.dialog.InviteDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityRoomInvite;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * Listens to its own list for taps and scroll-state changes; both listeners are set in onCreate.
 */
public class GroupChooseActivity extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Intent extra keys; the last three are read back from the timeline's result in
     * onActivityResult.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_GROUP_IDS = "extra_show_group_ids";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_GROUP_SID = "extra_group_sid";
    public static final String EXTRA_GROUP_TIMESTAMP = "extra_group_ts";
    public static final String EXTRA_GROUP_DELETED = "extra_group_deleted";

    /**
     * Values for EXTRA_FROM. FROM_RANDOM_ROOM only makes the adapter non-interactive, and the
     * click switch has no case for it.
     */
    public static final int FROM_CONTACT_CHOOSE = 0;
    public static final int FROM_FORWARD = 1;
    public static final int FROM_RANDOM_ROOM = 2;

    /**
     * Request code for the timeline, checked again in onActivityResult.
     */
    public static final int REQ_CODE_START_TIMELINE = 1;
    private ListView mListView;
    private TextView mEmptyTxt;
    private ProgressBar mPBar;
    /**
     * Set while the progress bar's fade-out runs, so hideProgressBar does not start a second fade.
     */
    private boolean mAnimRunning = false;
    private DefaultRightTopBar mTopBar;

    private ChatGroupAdapter mAdapter;
    /**
     * Bound to the main looper so that GroupObserver.onChange, and the fetchGroup call it makes,
     * run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private GroupObserver mGroupObserver = new GroupObserver(mHandler);
    private GroupLoadTask mTask;
    /**
     * The list the adapter shows. It is replaced by each load result and shrunk when the timeline
     * reports a group deleted.
     */
    private List<GroupItem> mGroupList = new ArrayList<GroupItem>();
    private String mTitle;
    private int from;
    private int mRoomInviteType = 0;    // 0为不显示邀请发送窗口

    /**
     * When non-null and non-empty, only these group ids are loaded; otherwise every stored group
     * is read.
     */
    private int[] mShowGids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // Defaults to FROM_CONTACT_CHOOSE when the caller gives no source.
        from = getIntent().getIntExtra(EXTRA_FROM, FROM_CONTACT_CHOOSE);

        Bundle bundle = getIntent().getExtras();
        // getExtras() is null when the intent has no extras, and then invite mode stays off (0).
        if (bundle != null) {
            mRoomInviteType = bundle.getInt("room_invite_type", 0);
        }

        mShowGids = getIntent().getIntArrayExtra(EXTRA_SHOW_GROUP_IDS);

        setContentView(R.layout.talriria_activity_chat_group_choose);
        mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mListView = (ListView) findViewById(R.id.group_listview);
        mEmptyTxt = (TextView) findViewById(R.id.tv_empty);
        mPBar = (ProgressBar) findViewById(R.id.pb_choose_group);

        // Only the random-room source turns off item interaction in the adapter.
        boolean interactive = true;
        if (from == FROM_RANDOM_ROOM) {
            interactive = false;
        }
        mAdapter = new ChatGroupAdapter(this, mRoomInviteType, interactive);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        setTitle();
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The top bar is refreshed only outside invite mode.
        if (mRoomInviteType == 0) {
            mTopBar.refresh();
        }
        // fetchGroup does nothing unless the service is bound, so this load may be a no-op.
        fetchGroup();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final GroupItem groupItem = mAdapter.getItemAt(position);
        // ownerId holds the group's timestamp (see loadGroups), so the chat id is packed from sid
        // and timestamp.
        final int sid = groupItem.groupId;
        final long groupChatId = ChatUtils.packIds(sid, groupItem.ownerId);

        if (mRoomInviteType != 0) {
            String groupName;
            // Picks the name for the invite dialog. Generated group-chat names are turned into a
            // display name, other non-empty names are used as is, and an empty or null name falls
            // back to the default string.
            if (groupItem.name != null && !groupItem.name.isEmpty()) {
                if (GroupDBUtils.isGroupChatName(groupItem.name)) {
                    groupName = GroupDBUtils.getGroupDisplayName(this, groupItem.name);
                } else {
                    groupName = groupItem.name;
                }
            } else {
                groupName = getString(R.string.talriria_group_chat_default_name);
            }
            final InviteDialog inviteDialog = new InviteDialog(this
                    , null
                    , groupName
                    , getString(R.string.talriria_chat_room_room_invite_dlg_subtitle)
                    , getString(R.string.talriria_chat_room_room_invite_dlg_hit)
                    , getString(R.string.talriria_chat_room_room_invite_dlg_cancel)
                    , getString(R.string.talriria_chat_room_room_invite_dlg_send)
            );
            inviteDialog.sendListener = new InviteDialog.InviteSendListener() {
                @Override
                public boolean onSend(String inputMsg) {
                    GroupChooseActivity.this.hideKeyboard(inviteDialog.inputView);
                    // The sid is added to the shared set of invited groups before the send is
                    // tried, and the list is then handed to the adapter again.
                    GroupCallManager.getInstance(GroupChooseActivity.this.getApplicationContext()).invitedGroupIds.add(sid);
                    mAdapter.setData(mGroupList);
                    RoomInfo roomInfo = GroupCallManager.getInstance(GroupChooseActivity.this).roomInfo;
                    // The invite describes the current room, so without room info nothing is sent
                    // and the failure toast is shown.
                    if (roomInfo != null) {
                        YYMessage message;
                        YYExpandMessage expandMessage = new YYExpandMessage();
                        YYExpandMessageEntityRoomInvite invite = new YYExpandMessageEntityRoomInvite();
                        invite.roomId = roomInfo.roomId;
                        invite.roomUserCount = roomInfo.userCount;
                        expandMessage.setType(5);
                        expandMessage.setText(roomInfo.roomName);
                        expandMessage.setEntity(invite);
                        expandMessage.buildContent();
                        expandMessage.chatId = groupChatId;
                        // The sender uid comes from the same call loadGroups uses for the current
                        // user.
                        expandMessage.uid = ConfigServiceWrapper.getStatus();
                        expandMessage.direction = 0;
                        expandMessage.status = 1;
                        expandMessage.time = System.currentTimeMillis();
                        // A send failure is logged and shows the failure toast. The optional text,
                        // the stats events, the success toast and finish are then skipped.
                        try {
                            expandMessage.id = ChatMessageOutlet.sendMessage((YYMessage) expandMessage);
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                            ToastUtil.show(R.string.talriria_chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT);
                            return false;
                        }

                        // The typed text goes as a second, plain-text message only when it is
                        // non-empty. If that send fails, it is only logged and the invite still
                        // counts as sent.
                        if (!TextUtils.isEmpty(inputMsg)) {
                            message = YYMessage.createFromText(inputMsg);
                            message.content = inputMsg;
                            message.chatId = groupChatId;
                            message.uid = ConfigServiceWrapper.getStatus();
                            message.direction = 0;
                            message.status = 1;
                            message.time = System.currentTimeMillis();
                            try {
                                message.id = ChatMessageOutlet.sendMessage(message);
                            } catch (YYServiceUnboundException e) {
                                e.printStackTrace();
                            }
                        }
                        HiidoController.INSTANCE.reportTimesEvent(StatConstants.appContext, "VoiceInvite", null);
                        HiidoController.INSTANCE.reportTimesEvent(StatConstants.appContext, "SentVoiceInvite_Group", null);
                        // Tells the caller, through result code 2, that an invite went out before
                        // the page closes.
                        GroupChooseActivity.this.setResult(2);
                        ToastUtil.show(R.string.talriria_chat_room_invite_send_tips, Toast.LENGTH_SHORT);
                        GroupChooseActivity.this.finish();
                    } else {
                        ToastUtil.show(R.string.talriria_chat_room_invite_send_tips_fail, Toast.LENGTH_SHORT);
                    }
                    // The listener returns false on every path.
                    return false;
                }
            };
            inviteDialog.cancelListener = new InviteDialog.InviteCancelListener() {
                @Override
                public boolean onCancel() {
                    GroupChooseActivity.this.hideKeyboard(inviteDialog.inputView);
                    return false;
                }
            };
            inviteDialog.show();
        } else {
            // Only used outside invite mode, where the choice depends on where the page was opened
            // from.
            switch (from) {
                case FROM_CONTACT_CHOOSE:
                    // 选择进入
                    Intent intent = new Intent(GroupChooseActivity.this, TimelineActivity.class);
                    intent.putExtra("extra_chat_id", groupChatId);
                    intent.putExtra("extra_from_group_chooser", true);
                    intent.putExtra("EXTRA_PRE_PAGE",
                            ScreenNameRegistry.getStringNameMap().get(GroupChooseActivity.class.getSimpleName()));
                    // Opened for a result so the timeline can report that the group was deleted.
                    startActivityForResult(intent, REQ_CODE_START_TIMELINE);
                    break;
                case FROM_FORWARD:
                    // 转发
                    Intent forwardIntent = new Intent();
                    forwardIntent.setClass(this, ShareContactActivity.class);
                    forwardIntent.putExtra("chat_id", groupChatId);
                    // Hands the chosen group's chat id back to the caller with RESULT_OK and
                    // closes the page.
                    setResult(RESULT_OK, forwardIntent);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQ_CODE_START_TIMELINE && data != null) {
            boolean deleted = data.getBooleanExtra(EXTRA_GROUP_DELETED, false);
            int sid = data.getIntExtra(EXTRA_GROUP_SID, 0);
            int timestamp = data.getIntExtra(EXTRA_GROUP_TIMESTAMP, 0);

            Logger.e("mark", "GroupChooseActivity#delete:" + deleted + ",sid:" + sid + ",ts:" + timestamp);
            // The default of 0 marks a missing sid or timestamp, so the removal needs all three
            // values present.
            if (deleted && sid != 0 && timestamp != 0) {
                Iterator<GroupItem> iterator = mGroupList.iterator();
                while (iterator.hasNext()) {
                    GroupItem item = iterator.next();
                    // The timestamp is matched against ownerId, which holds the group's timestamp.
                    // Only the first matching row is removed.
                    if (item.groupId == sid && item.ownerId == timestamp) {
                        Logger.e("mark", "GroupChooseActivity.removed sid:" + sid);
                        iterator.remove();
                        break;
                    }
                }
                // Runs after the scan even when no row matched.
                mAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setTitle() {
        // A null or empty title from the intent falls back to the default "select group" title.
        if (TextUtils.isEmpty(mTitle)) {
            mTopBar.setTitle(R.string.talriria_forward_select_group);
        } else {
            mTopBar.setTitle(mTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is registered only while the page is resumed, so changes made while paused
        // cause no reload.
        getContentResolver().unregisterContentObserver(mGroupObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume to pick up changes missed while paused, then watches the group
        // provider URI. With notifyForDescendants false, only changes to that exact URI are
        // reported.
        fetchGroup();
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, mGroupObserver);
    }

    private void fetchGroup() {
        // Nothing loads until the service is bound.
        if (!YYGlobals.isBound()) {
            return;
        }

        // Cancels the running load before starting a new one, so mTask always refers to the latest
        // load.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new GroupLoadTask();
        mTask.execute(new Void[]{});
    }

    private void hideProgressBar() {
        // Fades out only when the bar is still visible and no fade is running. Later loads
        // therefore leave it alone.
        if (mPBar != null && mPBar.getVisibility() == View.VISIBLE && !mAnimRunning) {
            mAnimRunning = true;
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden only once the 300 ms fade ends, and the guard flag is
                    // cleared then.
                    mPBar.setVisibility(View.GONE);
                    mAnimRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mPBar.startAnimation(animation);

        }
    }

    /**
     * Reads groups off the UI thread and delivers them to mGroupList and the adapter in
     * onPostExecute.
     */
    final class GroupLoadTask extends AsyncTask<Void, Void, List<GroupItem>> {

        @Override
        public String getTaskName() {
            return "GroupChooseActivity#GetGroupTask";
        }

        @Override
        public List<GroupItem> doInBackground(Void... params) {
            return loadGroups();
        }

        private List<GroupItem> loadGroups() {
            List<GroupItem> list = new ArrayList<GroupItem>();
            int uid = ConfigServiceWrapper.getStatus();
            // A uid of 0 returns an empty list, so the page shows its empty text.
            if (uid == 0) {
                return list;
            }
            long time = SystemClock.uptimeMillis();
            HashMap<Integer, GroupInfo> map;

            if (mShowGids != null && mShowGids.length > 0) {
                // 根据sid选出应显示在列表中的群组
                map = GroupDBUtils.getGroupStructsByIds(GroupChooseActivity.this, mShowGids);
            } else {
                // 一般的群组列表
                map = GroupDBUtils.getAllGroupStructs(GroupChooseActivity.this);
            }

            // Keeps only private groups that include the current user.
            for (GroupInfo groupInfo : map.values()) {
                if (!groupInfo.isPrivate) {
                    continue;
                }

                if (!groupInfo.containsUser(uid)) {
                    continue;
                }
                GroupItem groupItem = new GroupItem();
                groupItem.groupId = groupInfo.sid;
                groupItem.ownerId = groupInfo.timeStamp;
                groupItem.name = groupInfo.groupName;
                // Role 1 marks the owner and 2 marks a user with admin rights. Other members keep
                // the item's default role.
                if (groupInfo.isOwner()) {
                    groupItem.role = 1;
                } else if (groupInfo.hasUserAdminRight(uid)) {
                    groupItem.role = 2;
                }
                groupItem.memberIds.addAll(groupInfo.uidGroupUserInfoMap.keySet());
                list.add(groupItem);
            }

            // In non-release builds, records the item count and the elapsed milliseconds.
            if (!DebugFlags.isRelease) {
                PerformanceCounter.getInstance().writeRecord(
                        "选择群组列表", list.size(), (SystemClock.uptimeMillis() - time));
            }
            return list;
        }

        @Override
        public void onPostExecute(List<GroupItem> result) {
            super.onPostExecute(result);
            // Replaces the whole list; a null result is treated as empty, and the empty text is
            // shown when no groups remain.
            mGroupList.clear();
            if (result != null) {
                mGroupList.addAll(result);
            }

            if (mGroupList.size() <= 0) {
                mEmptyTxt.setVisibility(View.VISIBLE);
            } else {
                mEmptyTxt.setVisibility(View.GONE);
            }
            mAdapter.setData(mGroupList);
            hideProgressBar();
        }
    }

    /**
     * Reloads the group list whenever the group provider reports a change, on the handler passed
     * in.
     */
    final class GroupObserver extends ContentObserver {

        public GroupObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            fetchGroup();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Passes the list's scroll state on to the adapter.
        mAdapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }
}
