/*
 * Lists group join requests held by GroupRequestManager and lets the user accept one from its row
 * or open it in GroupRequestDetailActivity. The list is filled once the service is ready and again
 * on each change notice from the manager, and request history newer than the latest stored option
 * time is fetched. A GroupController listener turns each handleGroupRequest answer into a toast;
 * it is attached in onCreate and onResume and detached in onStop and onDestroy. Leaving the screen
 * marks every request read and clears the unread count of chat 20003, and when nothing is pending
 * it also blanks that chat's first message.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtils;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.iheima.floatwindow.SafeClickListener;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.content.GroupRequestProvider;
import sg.bigo.xhalolib.iheima.contacts.cache.GroupRequestManager;
import sg.bigo.xhalolib.iheima.contacts.cache.GroupRequestManager.GroupRequestChangeListener;
import sg.bigo.xhalolib.iheima.content.GroupRequestDao;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupListenerAdapter;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.xhalo.iheima.chat.settings.GroupRequestAdapter;

public class GroupRequestNotifyActivity extends BaseActivity implements GroupRequestChangeListener {
    private static final String TAG = "GroupRequestNotifyActivity";
    private View.OnClickListener actionListener;
    private GroupRequestAdapter adapter;
    private GroupListener listener;
    private GroupRequestData mLastGroupRequestData;
    private ListView notifyList;
    private DefaultRightTopBar topbar;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.talriria_activity_group_request_notify);
        this.topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.topbar.setTitle(R.string.talriria_group_notify_title);
        this.notifyList = (ListView) findViewById(R.id.group_notify_list);
        this.adapter = new GroupRequestAdapter(this);
        // Accept handler shared by all rows; each button's tag is read as the row position, and a
        // button without a tag is ignored. Accept always sends action 1, and requests for
        // admin-flag groups also report a stat event first.
        this.actionListener = new SafeClickListener() {
            public final void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null) {
                    int intValue = ((Integer) tag).intValue();
                    GroupRequestData groupRequestData = (GroupRequestData) GroupRequestNotifyActivity.this.adapter.getItem(intValue);
                    if (groupRequestData != null && GroupRequestNotifyActivity.this.checkLinkdStatOrToast()) {
                        GroupRequestNotifyActivity.this.mLastGroupRequestData = groupRequestData;
                        GroupRequestNotifyActivity.this.showProgress(R.string.talriria_group_option_ongoing);
                        if (GroupChatConstants.PermissionFlags.hasAdmin(groupRequestData.groupAttr)) {
                            HiidoController.reportEvent(StatConstants.DEFAULT, "family_aggree_join_family");
                        }
                        GroupController.getInstance(GroupRequestNotifyActivity.this);
                        GroupController.handleGroupRequest(groupRequestData.uid, groupRequestData.chatId, groupRequestData.seqId, 1);
                    }
                }
            }
        };
        this.adapter.setAcceptListener(this.actionListener);
        this.notifyList.setAdapter(this.adapter);
        // Opening a request always starts the detail screen. An unread one (isRead 0) is flagged
        // read in memory first and then in the provider by uid and sid. Because the provider
        // exception is swallowed, the row still redraws as read if that update fails.
        this.notifyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GroupRequestData groupRequestData = (GroupRequestData) adapterView.getItemAtPosition(position);
                if (groupRequestData != null) {
                    Intent intent = new Intent(GroupRequestNotifyActivity.this, GroupRequestDetailActivity.class);
                    intent.putExtra(GroupRequestDetailActivity.REQUEST_DATA, groupRequestData);
                    GroupRequestNotifyActivity.this.startActivity(intent);
                    if (groupRequestData.isRead == 0) {
                        groupRequestData.isRead = 1;
                        Context context = GroupRequestNotifyActivity.this;
                        int uid = groupRequestData.uid;
                        long sid = groupRequestData.sid;
                        // Mark this request as read in the provider.
                        if (context != null) {
                            ContentValues values = new ContentValues();
                            values.put("isReaded", Integer.valueOf(1));
                            try {
                                context.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values, "uid = ? AND sid = ?", new String[]{String.valueOf(uid), String.valueOf(sid)});
                            } catch (Exception e) {
                            }
                        }
                        GroupRequestNotifyActivity.this.adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        initListener();
    }

    /**
     * Registers for manager changes before filling, so a load finishing in between still triggers
     * OnGroupRequestChange. While the manager is still loading, nothing is filled here and that
     * callback does it later.
     */
    public void onYYCreate() {
        GroupRequestManager.getInstance().addListener((GroupRequestChangeListener) this);
        if (!GroupRequestManager.getInstance().isLoading) {
            fillRequests();
        }
        getHistoryRecord();
    }

    /**
     * Asks the server for history starting at the latest option time stored by GroupRequestDao,
     * with 0 as the second argument.
     */
    private void getHistoryRecord() {
        long latestTime = GroupRequestDao.getLatestOptionTime(this);
        GroupController.getInstance(this);
        GroupController.fetchRequestHistory(latestTime, 0L);
    }

    /**
     * Hands the manager's list to the adapter as is; each change notice repeats this.
     */
    private void fillRequests() {
        List<GroupRequestData> list = GroupRequestManager.getInstance().requests;
        this.adapter.setRequests(list);
    }

    public void OnGroupRequestChange(List<GroupRequestData> list) {
        fillRequests();
    }

    /**
     * Clean-up on exit. A request counts as pending while its finalOption is 0. With no pending
     * rows, including an empty list, the first message of chat 20003 gets empty content and is
     * written to the database and the history cache. Then every row with isReaded 0 is set to 1,
     * with provider errors swallowed, and the chat's unread count is removed.
     */
    public void onDestroy() {
        boolean allHandled;
        super.onDestroy();
        GroupRequestManager.getInstance().listeners.remove(this);
        allHandled = true;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            if (((GroupRequestData) this.adapter.getItem(i)).finalOption == 0) {
                allHandled = false;
                break;
            }
        }
        if (allHandled) {
            YYMessage firstMessageInChat = MessageUtils.getFirstMessageInChat(this, 20003L);
            firstMessageInChat.content = "";
            MessageUtils.insertOrReplaceMessage(this, firstMessageInChat);
            ChatHistoryManager.SingletonHolder.get().addMessage(firstMessageInChat);
        }
        // Mark all unread requests as read.
        Context applicationContext = getApplicationContext();
        ContentValues values = new ContentValues();
        values.put("isReaded", Integer.valueOf(1));
        try {
            applicationContext.getContentResolver().update(GroupRequestProvider.CONTENT_URI, values, "isReaded = ?", new String[]{"0"});
        } catch (Exception e) {
        }
        UnreadChatOutlet.removeChatUnread(20003L, true);
        if (this.listener != null) {
            GroupController.getInstance(this).removeListener(this.listener);
        }
    }

    /**
     * Reattaches the result listener that onStop removed, so answers arriving after the user
     * returns still hide the progress dialog.
     */
    public void onResume() {
        super.onResume();
        if (this.listener != null) {
            GroupController.getInstance(this).addListener(this.listener);
        }
    }

    public void onStop() {
        super.onStop();
        if (this.listener != null) {
            GroupController.getInstance(this).removeListener(this.listener);
        }
    }

    /**
     * Handles results like the detail screen except that success does not close this list.
     * Progress is hidden and success shows a toast, while codes 404, 409 and 509 get fixed
     * messages and any other code is appended to a generic failure text.
     */
    private void initListener() {
        this.listener = new GroupListenerAdapter() {
            public final void onGroupRoleResult(boolean success, int resCode) {
                GroupRequestNotifyActivity.this.hideProgress();
                if (success) {
                    ToastUtils.showToast(AppContext.getContext().getString(R.string.talriria_group_option_success), 0);
                } else if (resCode == 404) {
                    ToastUtils.showToast("该用户已经不在家族中或者请求信息已失效", 0);
                } else if (resCode == 409) {
                    ToastUtils.showToast("操作失败，TA已加入其它家族", 0);
                } else if (resCode == 509) {
                    ToastUtils.showToast("操作失败，请求已失效", 0);
                } else {
                    ToastUtils.showToast(new StringBuilder("处理请求失败 ").append(resCode).toString(), 0);
                }
            }
        };
        GroupController.getInstance(this).addListener(this.listener);
    }
}
