/*
 * Lists the chat groups the current user belongs to and reacts to a tap according to intent
 * extras. When an invite type is set, a tap shows an invite dialog. Otherwise a from value of 0
 * opens the group timeline and a from value of 1 returns the chat id to the caller. Groups load in
 * LoadGroupsTask on resume, on refresh and on each GroupProvider change while resumed. Its result
 * replaces the shared groups list and the adapter's data. A deletion reported back from the
 * timeline removes the matching entry locally.
 */
package com.yy.iheima.chat;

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

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatNameUtils;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.widget.dialog.ConfirmDialog2;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import com.yy.sdk.stats.StatsReporter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.GroupProvider;

public class GroupChooseActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private String title;
    /**
     * Read from "extra_from" with 0 as the default. Only 0 and 1 change what a tap does outside
     * invite mode, and the adapter is told whether the value is anything but 2.
     */
    private int from;
    // 需要展示的 群
    private int[] showGroupIds;

    private DefaultRightTopBar topBar;
    private ListView listView;
    private TextView emptyView;
    GroupChooseAdapter adapter;
    ProgressBar progressBar;
    /**
     * Set when the progress fade starts so a second call does not restart the animation.
     */
    boolean fadingOut = false;
    /**
     * Bound to the main looper so the observer's onChange, and with it loadGroups and the loadTask
     * field, run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GroupObserver observer = new GroupObserver(handler);

    /**
     * Shared list filled by LoadGroupsTask.onPostExecute and pruned in onActivityResult.
     */
    List<GroupChooseAdapter.GroupItem> groups = new ArrayList<GroupChooseAdapter.GroupItem>();

    private LoadGroupsTask loadTask;
    /**
     * Read from the "room_invite_type" bundle extra. Any nonzero value switches taps to the invite
     * dialog and skips the top bar refresh.
     */
    private int inviteType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("extra_title");
        from = getIntent().getIntExtra("extra_from", 0);
        Bundle mBundle = getIntent().getExtras();
        if(mBundle != null){
            inviteType = mBundle.getInt("room_invite_type", 0);
        }
        showGroupIds = getIntent().getIntArrayExtra("extra_show_group_ids");
        setContentView(R.layout.activity_chat_group_choose);
        topBar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
        listView = (ListView)findViewById(R.id.group_listview);
        emptyView = (TextView)findViewById(R.id.tv_empty);
        progressBar = (ProgressBar)findViewById(R.id.pb_choose_group);
        adapter = new GroupChooseAdapter(this, inviteType, from != 2);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        initTitle();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (inviteType == 0) {
            topBar.refreshState();
        }
        loadGroups();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        GroupChooseAdapter.GroupItem gInfo = adapter.getGroupItem(position);
        int sid = gInfo.sid;
        // A group is identified by both sid and ts, and the chat id is derived from that pair.
        long chatId = ChatHelper.groupChatId(sid, gInfo.ts);
        if(inviteType != 0){
            // 邀请

            String mGroupName = "";
            // A name that ChatNameUtils flags is localized. A null or empty name falls back to the
            // default group name string.
            if(gInfo.name != null && !gInfo.name.isEmpty()){
                if (ChatNameUtils.needsLocalizing(gInfo.name)) {
                    mGroupName = ChatNameUtils.localize(this, gInfo.name);
                } else {
                    mGroupName = gInfo.name;
                }
            }else{
                mGroupName = getString(R.string.group_chat_default_name);
            }
            ConfirmDialog2 mDialog = new ConfirmDialog2(this, null, mGroupName, getString(R.string.chat_room_room_invite_dlg_subtitle), getString(R.string.chat_room_room_invite_dlg_hit),
                    getString(R.string.chat_room_room_invite_dlg_cancel), getString(R.string.chat_room_room_invite_dlg_send));
            mDialog.setListener(new InviteSendListener(this, mDialog, sid, chatId));
            mDialog.setListener(new InviteCancelListener(this, mDialog));
            mDialog.show();
        }else{
            // With any other from value, for example 2, a tap outside invite mode does nothing.
            if(from == 0){
                Intent intent = new Intent(this, TimelineActivity.class);
                intent.putExtra("extra_chat_id", chatId);
                intent.putExtra("extra_from_group_chooser", true);
                // Request code 1 is the one onActivityResult checks for a reported deletion.
                startActivityForResult(intent, 1);
            }else if(from == 1){
                Intent intent = new Intent();
                intent.setClass(this, ShareContactActivity.class);
                intent.putExtra("chat_id", chatId);
                // The intent is only returned as the result with the chat id under "chat_id";
                // ShareContactActivity is set as its class but is not started here.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK && requestCode == 1){
            if(data != null){
                boolean d = data.getBooleanExtra("extra_group_deleted", false);
                int sid = data.getIntExtra("extra_group_sid", 0);
                int ts = data.getIntExtra("extra_group_ts", 0);
                AppLog.e("mark", "GroupChooseActivity#delete:"+ d+ ",sid:"+ sid+",ts:"+ ts);
                // Removal needs the deleted flag and both sid and ts nonzero. Example:
                // deleted=true, sid=5 and ts=0 removes nothing. Only the first item matching both
                // values is removed.
                if(d && sid != 0 && ts != 0){
                    for(Iterator<GroupChooseAdapter.GroupItem> iterator = groups.iterator();iterator.hasNext();){
                        GroupChooseAdapter.GroupItem group = iterator.next();
                        if(group.sid == sid && group.ts == ts){
                            AppLog.e("mark", "GroupChooseActivity.removed sid:"+ sid);
                            iterator.remove();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTitle(){
        if (TextUtils.isEmpty(title)) {
            topBar.setTitle(R.string.forward_select_group);
        }else{
            topBar.setTitle(title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The observer is registered only while resumed. Changes made while paused are not
        // observed, but onResume reloads anyway.
        getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, observer);
    }

    private void loadGroups(){
        // If the service is not bound, no load starts and the current list stays as it is.
        if(ServiceStatus.isBound()){
            if (loadTask != null) {
                // Any earlier task is cancelled before a new one starts, so frequent observer
                // callbacks do not stack up loads.
                loadTask.cancel(true);
            }
            loadTask = new LoadGroupsTask();
            loadTask.execute();
        }
    }

    private void fadeOutProgress(){
        // Fades only a visible progress bar, with a 300 ms alpha animation from fully opaque to
        // transparent; FadeOutListener gets the activity for the animation's end.
        if(progressBar != null && progressBar.getVisibility() == View.VISIBLE && !fadingOut ){
            fadingOut = true;
            Animation animation = new AlphaAnimation(1, 0.0F);
            animation.setDuration(300);
            animation.setAnimationListener(new FadeOutListener(this));
            progressBar.startAnimation(animation);
        }
    }

    private class LoadGroupsTask extends AsyncTask<Void, Integer, List<GroupChooseAdapter.GroupItem>>{

        @Override
        protected List<GroupChooseAdapter.GroupItem> doInBackground(Void... params) {

            // A local list that shadows the activity field. It is built off the UI thread and
            // handed over only in onPostExecute.
            List<GroupChooseAdapter.GroupItem> groups = new ArrayList<GroupChooseAdapter.GroupItem>();
            int uid;
            try {
                uid = AccountOutlet.getUid();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // Without a uid the task returns an empty list, which onPostExecute shows as the
                // empty view.
                return groups;
            }

				long start = SystemClock.uptimeMillis();
            Map<Integer, GroupInfo> map ;
            if(showGroupIds != null && showGroupIds.length > 0){
                map = ChatNameUtils.getGroups(GroupChooseActivity.this, showGroupIds);
            }else{
                map = ChatNameUtils.getAllGroups(GroupChooseActivity.this);
            }
            for (GroupInfo group : map.values()) {
                // Keeps only groups marked valid that list the user as a member.
                if (group.valid && group.hasMember(uid)) {
                    GroupChooseAdapter.GroupItem groupInfo = new GroupChooseAdapter.GroupItem();
                    groupInfo.sid = group.sid;
                    groupInfo.ts = group.ts;
                    groupInfo.name = group.name;
                    // Role stays at its default unless the group reports the user as admin (1) or
                    // agent (2). isAdmin is checked first, so a group matching both gets 1.
                    if (group.isAdmin()) {
                        groupInfo.role = 1;
                    } else if (group.isAgent(uid)) {
                        groupInfo.role = 2;
                    }
                    groupInfo.members.addAll(group.members.keySet());
                    groups.add(groupInfo);
                }
            }
				// Reports the kept group count and the elapsed milliseconds since the uid lookup,
				// unless stats are disabled by DebugFlags.
				if (!DebugFlags.statsDisabled) {
					StatsReporter.getInstance().report("选择群组列表", groups.size(),
							SystemClock.uptimeMillis() - start);
				}
            return groups;
        }

        @Override
        protected String getTaskName() {
            return "GroupChooseActivity#GetGroupTask";
        }

        @Override
        protected void onPostExecute(List<GroupChooseAdapter.GroupItem> result) {
            super.onPostExecute(result);
            // Clear first, so a null result leaves the list empty and the empty view shows.
            GroupChooseActivity.this.groups.clear();
            if(result != null){
                GroupChooseActivity.this.groups.addAll(result);
            }
            if (GroupChooseActivity.this.groups.size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.setGroups(groups);
            fadeOutProgress();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Forwards each scroll state change to the adapter; onScroll below is left empty.
        adapter.setScrollState(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Each change to GroupProvider.CONTENT_URI triggers a full reload through loadGroups, which
     * cancels any load still running.
     */
    private class GroupObserver extends ContentObserver {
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
            loadGroups();
        }
    }

}
