/*
 * Lists pending group join requests and keeps the list current. The adapter is always fed from
 * ContactsManager.getGroupRequests through refreshList, both when the service binds and whenever
 * ContactsManager reports a change. At bind time the activity also asks GroupController to fetch
 * requests, using a uid kept in GroupNotifyPrefs. Row taps and per-row option buttons go to
 * separate listener objects, and a GroupRequestNotifyListener is attached to GroupController.
 * Destroying the activity marks a chat as read and clears the stored notify count.
 */
package com.yy.iheima.chat.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.contacts.manager.ContactsManager;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.GroupNotifyPrefs;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupEventListener;

import java.util.List;

import sg.bigo.talriria.R;

public class GroupRequestNotifyActivity extends BaseActivity implements
		ContactsManager.ContactsListener {
	private DefaultRightTopBar topBar;
	private ListView listView;
	RequestListAdapter adapter;
	private View.OnClickListener adapterClickListener;
	private GroupEventListener groupListener;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_group_request_notify);
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.group_notify_title);
		listView = (ListView) findViewById(R.id.group_notify_list);
		adapter = new RequestListAdapter(this);

		adapterClickListener = new GroupRequestOptionListener(this);
		adapter.setOptionClickListener(adapterClickListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupRequestItemClickListener(this));
		this.registerGroupListener();
	}

	@Override
	protected void onServiceBound() {
		ContactsManager.getInstance().addListener(this);
		// While contacts are still loading, the list is not filled here. The
		// onGroupRequestsChanged callback fills it later.
		if (!ContactsManager.getInstance().isLoading()) {
			refreshList();
		}
		// request group
		this.requestGroupNotifications();
	}
	
	private void requestGroupNotifications() {
		long uid = GroupNotifyPrefs.getRequestUid(this);
	  GroupController.getInstance(this).fetchGroupRequests(uid, 0L);
	}

	private void refreshList() {
		List<GroupRequestData> requests = ContactsManager.getInstance().getGroupRequests();
		adapter.setData(requests);
	}

	@Override
	public void onGroupRequestsChanged(List<GroupRequestData> list) {
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactsManager.getInstance().removeListener(this);
		// Both resets run on every destroy, whether or not the user acted on any request.
		ChatHelper.markAsRead(this, 20003L);
		GroupNotifyPrefs.clearNotifyCount(getApplicationContext());
		if(this.groupListener != null) {
			GroupController.getInstance(this).removeListener(this.groupListener);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is detached in onStop and attached again here, so it gets GroupController
		// events again after the activity returns to the foreground. It is also added once in
		// onCreate.
		if(this.groupListener != null) {
			GroupController.getInstance(this).addListener(this.groupListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(this.groupListener != null) {
			GroupController.getInstance(this).removeListener(this.groupListener);
		}
	}
	
	private void registerGroupListener() {
		this.groupListener = new GroupRequestNotifyListener(this);
		GroupController.getInstance(this).addListener(this.groupListener);
	}
}
