/*
 * Lets the user write or replace a group notice and publish it. onCreate caps the input at the
 * talriria_length_group_notice resource length, adds a NoticeTextWatcher and a length indicator,
 * and prefills any notice passed in. onYYCreate then loads the group's info and attaches a
 * GroupNoticeListener, closing the screen when the info is missing. Publishing from the top bar
 * sends the text through the Group object behind a progress dialog, and onDestroy detaches the
 * listener.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.watcher.NoticeTextWatcher;
import sg.bigo.talriria.iheima.widget.EditTextLengthIndicate;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.GroupInfoUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupControllerListener;

public class EditGroupNoticeActivity extends BaseActivity implements View.OnClickListener {
	private MutilWidgetRightTextTopbar topBar;
	public static final String EXTRA_NOTICE_CONTENT = "group_notice_content";
	public static final String EXTRA_NOTICE_TIME = "group_notice_time";
	public static final String EXTRA_GROUP_ID = "group_id";
	public static final String EXTRA_NOTICE_STRING = "notice_string";

	private long groupId;
	private GroupInfo groupData;
	private Group group;
	private GroupControllerListener groupListener;

	private boolean isNoticeEmpty = false;
	EditText noticeInput;
	private EditTextLengthIndicate lengthIndicator;
	/**
	 * Timestamp of the existing notice, read from EXTRA_NOTICE_TIME; 0 means there is no earlier
	 * notice and selects the first updateNotice form in submitNotice.
	 */
	private long noticeTime;

	private String originalNotice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_edit_group_notice);
		noticeInput = (EditText) findViewById(R.id.et_input);
		noticeInput.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(getResources().getInteger(R.integer.talriria_length_group_notice))
		});
		noticeInput.addTextChangedListener(new NoticeTextWatcher());
		lengthIndicator = (EditTextLengthIndicate) findViewById(R.id.tv_indicate_detail);
		lengthIndicator.attach(noticeInput, getResources().getInteger(R.integer.talriria_length_group_notice));

		originalNotice = getIntent().getStringExtra(EXTRA_NOTICE_CONTENT);
		noticeTime = getIntent().getLongExtra(EXTRA_NOTICE_TIME, 0);
		if (!TextUtils.isEmpty(originalNotice)) {
			noticeInput.setText(originalNotice);
			// Places the cursor after the prefilled text.
			noticeInput.setSelection(noticeInput.length());
		} else {
			isNoticeEmpty = true;
			noticeInput.setHint(R.string.talriria_group_notice_content_edit_hint);
		}

		groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
		initTopBar();
	}

	private void initTopBar() {
		topBar = (MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_edit_family_group_notice);
		topBar.setOnClickRightListener(this);
		topBar.setRightText(R.string.talriria_family_group_notice_publish);

	}

	public void onClick(View v) {
		int id = v.getId();
		if (MutilWidgetRightTextTopbar.getIdRightLayout() == id) {
			submitNotice();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		if (group != null && groupListener != null) {
			group.removeListener(groupListener);
		}
	}

	protected void onYYCreate() {
		// When the info lookup fails, loadGroupInfo has already called finish().
		if (!loadGroupInfo()){
			return;
		}
	}

	private boolean loadGroupInfo() {
		groupData = GroupInfoUtil.getGroupInfo(this, ChatIdUtil.gidToChatId(groupId));
		if (groupData == null) {
			finish();
			return false;
		}
		attachGroupListener();
    return true;
	}

	private void attachGroupListener() {
		// The listener is attached only when the controller returns a group; otherwise group stays
		// null and submitNotice publishes nothing.
		group = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(groupId);
		if (group != null) {
			groupListener = new GroupNoticeListener(this);
			group.addListener(groupListener);
		}
	}

	
	private void submitNotice() {
		String content = noticeInput.getText().toString();
		// Empty text publishes nothing and just closes the screen.
		if (TextUtils.isEmpty(content)) {
			finish();
		} else if (group != null) {
			showProgress(R.string.talriria_update_group_notice_watting);
			// A notice time of 0 sends flag 16 with time 0; any other time sends flag 48 with the
			// stored time.
			if (noticeTime == 0) {
				group.updateNotice(content, 16, 0);
			} else {
				group.updateNotice(content, 48, noticeTime);
			}
		}
	}
}
