/*
 * Shows the harassment-shield settings screen with two entries, one for blocked contacts and one
 * for blocked rooms. Both open ShieldListActivity and differ only in the boolean
 * "is_shield_contact" extra they pass.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.iheima.settings.ShieldListActivity;

/**
 * 骚扰屏蔽setting界面
 */
public class HarassShieldSettingActivity extends BaseActivity implements View.OnClickListener {

	private DefaultRightTopBar topBar;

	/** 屏蔽联系人的按钮 */
	private View contactListView;
	/** 屏蔽房间的按钮 */
	private View roomListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_shield_setting);

		initViews();
	}

	private void initViews() {
		topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_harass_shield);

		contactListView = findViewById(R.id.tv_shield_contact_list);
		contactListView.setOnClickListener(this);

		roomListView = findViewById(R.id.tv_shield_room_list);
		roomListView.setOnClickListener(this);
	}

	@Override
	protected void onYYCreate() {
		super.onYYCreate();
		// Connection display is switched on before initConnectionView is called; the other
		// settings screens here call initConnectionView without this step.
		topBar.setShowConnectionEnabled(true);
		topBar.initConnectionView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_shield_contact_list) {
			Intent intent = new Intent();
			intent.setClass(this, ShieldListActivity.class);
			// true selects the contact list, while the room entry below passes false to the same
			// activity.
			intent.putExtra("is_shield_contact", true);
			startActivity(intent);
		} else if (id == R.id.tv_shield_room_list) {
			Intent intent = new Intent();
			intent.setClass(this, ShieldListActivity.class);
			intent.putExtra("is_shield_contact", false);
			startActivity(intent);
		}
	}

}
