/*
 * Provides an admin screen for editing a group's name and introduction. onCreate builds the top
 * bar with a save button and adds text watchers that show length counters near each limit. It also
 * reads the group id and applies the length filters. onYYCreate loads the stored group record,
 * registers a Group listener and prefills both fields. saveChange validates the name, sends only
 * the fields that differ from the record and shows progress. The listener callbacks hide the
 * progress, show a toast and close the screen on success, and onDestroy unregisters the listener.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;

public class GroupCardActivityForGroupAdmin extends BaseActivity {
	/**
	 * These limits feed both the input filters and the counters: the name counter appears at
	 * MAX_NAME/2 = 5 characters and the intro counter at MAX_INTRO-10 = 190.
	 */
	public static final int              MAX_NAME  = 10;
	public static final int              MAX_INTRO = 200;
	private MutilWidgetRightTopbar       topbar;
	private EditText                     mName;
	private EditText                     mIntro;
	private TextView                     mNameLimit;
	private TextView                     mIntroLimit;
	private InputFilter[]                introfilters;
	private InputFilter[]                namefilters;
	private long                         chatId;
	private Group                        mGroup;
	private GroupListener                mGroupListener;
	private GroupInfo                    mGroupStruct;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_group_card_admin);
		topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
		topbar.setTitle(AppContext.getContext().getString(R.string.talriria_chat_setting_group_card));
		setRightButton();

		mName = (EditText) findViewById(R.id.group_card_admin_edit_name);
		mIntro = (EditText) findViewById(R.id.group_card_admin_edit_info);
		mNameLimit = (TextView) findViewById(R.id.group_card_admin_edit_name_limit);
		mIntroLimit = (TextView) findViewById(R.id.group_card_admin_edit_info_limit);
		// The counters start hidden, and the watchers below show them once the text nears its
		// limit.
		mNameLimit.setVisibility(View.GONE);
		mIntroLimit.setVisibility(View.GONE);
		mName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// After each edit the counter shows the current length against MAX_NAME; for
				// example, 5 characters gives 5 >= 10/2, so the counter shows, while 4 hides it.
				if(mName.getText() != null){
					String temp = mName.getText().toString();
					int limit = temp.length();
					mNameLimit.setText(StringFormatter.format(R.string.talriria_group_name_length_limit,limit,MAX_NAME));	
					if(temp.length() >= MAX_NAME/2){
						mNameLimit.setVisibility(View.VISIBLE);
					}else{
						mNameLimit.setVisibility(View.GONE);
					}
				}

			}
		});
		mIntro.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(mIntro.getText() != null){
					String temp = mIntro.getText().toString();
					int limit = temp.length();
					mIntroLimit.setText(StringFormatter.format(R.string.talriria_group_intro_length_limit,limit,MAX_INTRO));	
					// For example, 190 characters shows the counter and 189 hides it.
					if(temp.length() >= MAX_INTRO-10){
						mIntroLimit.setVisibility(View.VISIBLE);
					}else{
						mIntroLimit.setVisibility(View.GONE);
					}
				}
			}
		});

		// A missing extra gives 0, which closes the screen.
		chatId = getIntent().getLongExtra("group_gid", 0);
		if (chatId == 0){
			finish();
		}

		// Because the filters are set here, the text loaded later in setupGroupManageInfo is also
		// cut to these lengths.
		namefilters = new InputFilter[] { new InputFilter.LengthFilter(MAX_NAME) };
		mName.setFilters(namefilters);
		introfilters = new InputFilter[] { new InputFilter.LengthFilter(MAX_INTRO) };
		mIntro.setFilters(introfilters);
	}

	@Override
	public void onYYCreate() {
		if (!initGroupInfo())
			return;
	}

	private void setRightButton(){
	    // The right item is a separately inflated view whose layout, not the text, receives the
	    // click that calls saveChange.
	    View rightView = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null);
        RelativeLayout rightButtonLayout = (RelativeLayout)rightView.findViewById(R.id.right_single_layout);
        rightButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChange();
            }
        });
        TextView tv = (TextView)rightView.findViewById(R.id.right_single_txt);
        tv.setText(R.string.talriria_group_rename_save);
        rightButtonLayout.setVisibility(View.VISIBLE);
        topbar.addRightView(rightView, true);
	}
	
	private boolean initGroupInfo() {
		// The database lookup takes an int id, while GroupController below receives the full long.
		int gid = (int) chatId;
		mGroupStruct = GroupDBUtils.getGroupBySid(this, gid);
		// With no stored record the screen closes and no listener or prefill happens.
		if (mGroupStruct == null ){
			finish();
			return false;
		}
		initGroupListener();
		setupGroupManageInfo();
		return true;
	}

	private void setupGroupManageInfo() {
		// Setting the text fires the watchers, so the counters already reflect the loaded lengths.
		mName.setText(mGroupStruct.groupName);
		mIntro.setText(mGroupStruct.announcement);
	}

	private void initGroupListener() {
		mGroup = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
		if (null != mGroup) {
			mGroupListener = new EmptyCallListener() {
				// This callback reports the introduction update; status 32 selects the
				// illegal-name message and other failures show the generic one.
				@Override
				public void onGroupOpResult(boolean success, int statusCode) {
					hideProgress();
					if (!success) {
						if (statusCode == 32) {
							ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_intro_set_failed_for_illegal_name), 0);
						} else {
							ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_intro_set_failed), 0);
						}
					} else {
						ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_intro_set_success), 0);
						finish();
					}
				}

				@Override
				public void onGroupAdminChanged(Group group, boolean isAdmin, int statusCode) {
					// This callback reports the name change: isAdmin true shows the name success
					// toast and closes the screen, while false shows the failure toast and stays
					// open.
					hideProgress();
					if (isAdmin) {
						ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_name_set_success), 0);
						finish();
					} else {
						ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_name_set_failed), 0);
					}
				}
			};
			mGroup.addListener(mGroupListener);
		}
	}

	private void saveChange() {
		// The checks run in this order: name present, trimmed name non-empty, then
		// checkLinkdStatOrToast; any failure returns before a request is sent.
		if (mName.getText() == null) {
			String toastMsg = AppContext.getContext().getString(R.string.talriria_group_name_can_not_be_empty);
			ToastUtil.show(toastMsg, 0);
			return;
		}

		// Trimming means a name of only spaces counts as empty.
		String groupName = mName.getText().toString().trim();
		if (TextUtils.isEmpty(groupName)) {
			String toastMsg = AppContext.getContext().getString(R.string.talriria_group_name_can_not_be_empty);
			ToastUtil.show(toastMsg, 0);
			return;
		}

		// When checkLinkdStatOrToast returns false, nothing is sent.
		if (!checkLinkdStatOrToast()) {
			return;
		}

		if (mIntro.getText() == null || mGroupStruct == null || mGroup == null) {
			return;
		}
		String introduction = mIntro.getText().toString().trim();
		boolean needSet = false;
		// Both values are trimmed before being compared with the stored record, so only real
		// changes are sent. If both fields change, two requests go out and whichever success
		// callback arrives first closes the screen.
		if (!groupName.equals(mGroupStruct.groupName)) {
			mGroup.inviteUser(groupName);
			needSet = true;
		}
		if (!introduction.equals(mGroupStruct.announcement)) {
			mGroup.joinGroup(introduction, 16, 0);
			needSet = true;
		}
		// When nothing changed, the screen closes without a request or a progress dialog.
		if (needSet) {
			showProgress(R.string.talriria_group_setting_processing);
		} else {
			finish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both fields stay null when the record or Group was missing, so the listener is removed
		// only if it was added.
		if (mGroup != null && (mGroupListener != null)) {
			mGroup.removeListener(mGroupListener);
		}
	}
}
