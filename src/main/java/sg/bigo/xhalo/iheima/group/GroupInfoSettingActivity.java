/*
 * Settings screen for one group. It reads the group id, role and attribute from the intent and
 * closes at once when no group id was given. Otherwise it hands the intent to the embedded
 * GroupSettingFragment, sets the top bar title, and wires the save button to the fragment's
 * saveGroup. The save button is hidden when the owner flag is set in the attribute.
 */
package sg.bigo.xhalo.iheima.group;

import android.os.Bundle;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupChatConstants;
import sg.bigo.talriria.iheima.group.GroupSettingFragment;

public class GroupInfoSettingActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = GroupInfoSettingActivity.class
			.getSimpleName();

	private MutilWidgetRightTopbar topbar;
	private GroupSettingFragment settingFragment;
	private View saveView;
	private long groupId;
	private int role;

	/**
	 * 0: normal user, or 1: admin
	 */
	public static final String EXTRA_GROUP_ATTR = "extra_group_attr";
	public static final int ATTR_NORMAL = 0;
	public static final int ATTR_ADMIN = 1;

	/**
	 * init status is normal
	 */
	public int groupAttr = GroupInfoSettingActivity.ATTR_NORMAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With a default of 0L, a missing group_gid extra and an explicit 0 both lead to finish()
		// below.
		groupId = getIntent().getLongExtra("group_gid", 0L);
		role = getIntent().getIntExtra("role", 0);
		groupAttr= getIntent().getIntExtra(EXTRA_GROUP_ATTR, GroupInfoSettingActivity.ATTR_NORMAL);

		if (groupId == 0L) {
			finish();
		} else {
			setContentView(R.layout.talriria_activity_setting_family);
			settingFragment = (GroupSettingFragment) getSupportFragmentManager()
					.findFragmentById(R.id.frag_group_setting);
			
			// The fragment must exist in talriria_activity_setting_family, or this cast result is
			// null and the call throws.
			settingFragment.handleIntentforGroupSetting(getIntent());

			topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
			topbar.setTitle("群设置");

			saveView = findViewById(R.id.tv_save_family);
			saveView.setOnClickListener(this);
			// groupAttr is checked as a permission bit set through hasOwner; when that check is
			// true the save action is removed from view.
			if (GroupChatConstants.PermissionFlags.hasOwner(groupAttr)) {
				saveView.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save_family:
			// Saving is delegated entirely to the fragment, which holds the edited state.
			settingFragment.saveGroup();
			break;
		}
	}

}
