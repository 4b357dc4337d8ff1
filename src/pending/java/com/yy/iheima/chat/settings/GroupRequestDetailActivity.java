/*
 * Shows one group join request and lets the user pass, reject or ignore it. onCreate reads a
 * GroupRequestData parcelable from the intent and closes at once if it is absent. Otherwise it
 * fills the views, adds the ignore action to the top bar and registers a
 * GroupRequestDetailListener with GroupController. Pass and reject both call
 * GroupController.handleGroupRequest with the request's uid, gid and requestId, and differ only in
 * the last argument. The listener registered here is removed in onDestroy.
 */
package com.yy.iheima.chat.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.manager.ContactAvatarCache;
import com.yy.iheima.content.ContactDao;
import sg.bigo.xhalolib.iheima.group.GroupRequestData;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupEventListener;

import sg.bigo.talriria.R;

public class GroupRequestDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set once in onCreate. Every later method reads it without a null check, which holds because
	 * onCreate finishes the activity before any binding when it is missing.
	 */
	GroupRequestData requestData;
	private TextView nameView;
	private TextView groupNameView;
	private TextView msgView;
	private View passLayout;
	private View rejectLayout;
	private MutilWidgetRightTopbar topbar;
	private View contactInfoLayout;
	private ContactInfoStruct contactInfo;
	private YYAvatar avatarView;
	/**
	 * Stays null when the activity finishes early for lack of request data, which is why onDestroy
	 * checks it.
	 */
	private GroupEventListener groupListener;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.activity_group_request_detail);

		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle(R.string.group_request_title);
		nameView = (TextView) findViewById(R.id.group_request_name);
		groupNameView = (TextView) findViewById(R.id.group_request_group_name);
		msgView = (TextView) findViewById(R.id.group_request_msg);
		passLayout = findViewById(R.id.pass_layout);
		rejectLayout = findViewById(R.id.reject_layout);
		avatarView = (YYAvatar) findViewById(R.id.iv_avatar);
		contactInfoLayout = findViewById(R.id.detail_contactinfo);

		passLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		contactInfoLayout.setOnClickListener(this);

		requestData = (GroupRequestData) getIntent().getParcelableExtra(
				"group_request_data");
		// A missing extra ends the activity before bindData, setupIgnoreButton or registerListener
		// run, so no view is filled and no listener is added.
		if (requestData == null) {
			finish();
			return;
		}

		bindData();
		setupIgnoreButton();
		this.registerListener();
	}

	private void registerListener() {
		this.groupListener = new GroupRequestDetailListener(this);
		GroupController.getInstance(this).addListener(this.groupListener);
	}

	private void setupIgnoreButton() {
		// Only non-system requests get the ignore action. System requests also lose pass and
		// reject in bindData, so they end up with no actions at all.
		if (!requestData.isSystemMessage()) {
			// Inflated with a null parent because topbar.addRightView is what attaches it to the
			// bar.
			View v = LayoutInflater.from(this).inflate(R.layout.topbar_right_textview, null);
			topbar.addRightView(v, true);

			RelativeLayout ignoreLayout = (RelativeLayout) v.findViewById(R.id.right_single_layout);
			ignoreLayout.setOnClickListener(new GroupRequestIgnoreListener(this));
			((TextView) v.findViewById(R.id.right_single_txt)).setText(R.string.group_notify_option_ignore);
			ignoreLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindData() {
		groupNameView.setText(buildJoinText(requestData));
		msgView.setText(getResources()
				.getString(R.string.group_verify_title, requestData.verifyMessage));

		// Looks up the applicant locally. If no contact is found, the avatar and name keep
		// whatever the layout shows by default.
		contactInfo = ContactDao
				.getContactInfo(this, requestData.uid);
		if (contactInfo != null) {
			avatarView.setImageUrl(contactInfo.signature);
			nameView.setText(contactInfo.sortName);
		}
		if (requestData.isSystemMessage()) {
			passLayout.setVisibility(View.GONE);
			rejectLayout.setVisibility(View.GONE);
		}
	}

	private CharSequence buildJoinText(GroupRequestData data) {
		// Returns empty text unless both the applicant name and the group name are non-empty, even
		// though only the group name appears in the result. The group name is HTML-escaped so that
		// a name like "A<b>" shows literally instead of being parsed by Html.fromHtml. The fixed
		// label is black and the group name blue.
		if (TextUtils.isEmpty(data.applicantName)) {
			return "";
		} else if (TextUtils.isEmpty(data.groupName)) {
			return "";
		}

		return Html.fromHtml("<font color=\"#000000\">"
				+ getResources().getString(R.string.group_apply_joinin)
				+ "</font><font color=\"#2496ec\">" + TextUtils.htmlEncode(data.groupName)
				+ "</font>");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass_layout:
			// Does nothing without a connection. The only difference from the reject branch is the
			// last argument, 1 here and 2 there.
			if (checkConnection()) {
				showProgress(R.string.group_option_ongoing);
				GroupController.getInstance(this)
						.handleGroupRequest(requestData.uid,
								requestData.gid,
								requestData.requestId,
								1);
			}
			break;
		case R.id.reject_layout:
			if (checkConnection()) {
				showProgress(R.string.group_option_ongoing);
				GroupController.getInstance(this)
						.handleGroupRequest(requestData.uid,
								requestData.gid,
								requestData.requestId,
								2);
			}
			break;
		case R.id.detail_contactinfo:
			// Opens the full contact page for uids ContactAvatarCache knows as contacts, and the
			// stranger page otherwise.
			if (ContactAvatarCache.getInstance().isContact(requestData.uid)) {
				ContactNavigator.showContactInfo(GroupRequestDetailActivity.this,
						requestData.uid);
			} else {
				ContactNavigator.showStrangerInfo(GroupRequestDetailActivity.this,
						requestData.uid);
			}

			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registration is skipped when onCreate finishes early, so the listener may be null here.
		if(this.groupListener != null) {
			GroupController.getInstance(this).removeListener(this.groupListener);
		}
	}
 
}
