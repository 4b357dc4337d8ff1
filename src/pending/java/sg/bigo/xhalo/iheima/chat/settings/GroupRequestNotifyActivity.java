/*
 * Shows the group join requests held by the shared GroupRequestManager. onCreate builds the list
 * and adapter and registers a group listener. onYYCreate subscribes to manager changes, fills the
 * adapter unless the manager is still loading, and asks GroupController for requests starting from
 * the last stored request time. Each change the manager reports refills the adapter from the
 * manager. On destroy the activity unsubscribes, may blank the latest message of type 20003, marks
 * all requests read and clears that type's unread count.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryLoader;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.content.GroupRequestManager;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupRequestUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;

public class GroupRequestNotifyActivity extends BaseActivity implements GroupRequestManager.OnGroupRequestListener {
    private static final String TAG = "GroupRequestNotifyActivity";
    GroupRequestAdapter adapter;
    GroupRequestData requestData;
    private DefaultRightTopBar topBar;
    private ListView listView;
    private View.OnClickListener actionListener;
    private GroupControllerListener groupListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_request_notify);
        this.topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        this.topBar.setTitle(R.string.talriria_group_notify_title);
        this.listView = (ListView) findViewById(R.id.group_notify_list);
        this.adapter = new GroupRequestAdapter(this);
        this.actionListener = new GroupRequestAcceptClickListener(this);
        this.adapter.setAcceptListener(this.actionListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new GroupRequestItemClickListener(this));
        registerGroupListener();
    }

    protected void onYYCreate() {
        GroupRequestManager.getInstance().addListener(this);
        // While the manager is still loading its list is not read here, and filling the adapter is
        // left to onGroupRequestsChanged.
        if (!GroupRequestManager.getInstance().isLoading()) {
            refreshRequests();
        }
        fetchGroupRequests();
    }

    private void fetchGroupRequests() {
        // The last request time kept by GroupRequestUtils becomes the first argument to
        // bindGroupIds.
        long nextReq = GroupRequestUtils.getLastRequestTime(this);
        GroupController.getInstance(this).bindGroupIds(nextReq, 0);
    }

    private void refreshRequests() {
        List<GroupRequestData> requests = GroupRequestManager.getInstance().getRequests();
        this.adapter.setRequests(requests);
    }

    public void onGroupRequestsChanged(List<GroupRequestData> requests) {
        refreshRequests();
    }

    protected void onDestroy() {
        super.onDestroy();
        GroupRequestManager.getInstance().removeListener(this);
        // The loop stops at the first request with status 0; only when no row has status 0 is the
        // latest message of type 20003 blanked, saved and passed to ChatHistoryLoader.
        boolean notAllRead = true;
        int i = 0;
        while (i < this.adapter.getCount()) {
            if (((GroupRequestData) this.adapter.getItem(i)).status == 0) {
                notAllRead = false;
                break;
            }
            i++;
        }
        if (notAllRead) {
            YYMessage msg = MessageUtils.getLatestMessage(this, 20003);
            msg.content = "";
            MessageUtils.updateMessage(this, msg);
            ChatHistoryLoader.getInstance().addMessage(msg);
        }
        // Runs in every case and comes after the status scan, so the scan sees the adapter's
        // statuses before this call.
        GroupRequestUtils.markAllRead(getApplicationContext());
        ChatUtils.clearUnread(this, 20003);
        if (this.groupListener != null) {
            GroupController.getInstance(this).removeListener(this.groupListener);
        }
    }

    protected void onResume() {
        super.onResume();
        // Re-adds the listener that onStop removed; the same listener was also added in onCreate,
        // before the first onResume.
        if (this.groupListener != null) {
            GroupController.getInstance(this).addListener(this.groupListener);
        }
    }

    protected void onStop() {
        super.onStop();
        if (this.groupListener != null) {
            GroupController.getInstance(this).removeListener(this.groupListener);
        }
    }

    private void registerGroupListener() {
        this.groupListener = new GroupRequestNotifyCallback(this);
        GroupController.getInstance(this).addListener(this.groupListener);
    }
}
