/*
 * Inflates the notification-settings layout, titles the top bar, and registers the activity itself
 * as a listener, so taps on the iv_switch view reach onClick and taps on rows of the lv_rooms list
 * reach onItemClick.
 */
package sg.bigo.xhalo.iheima.follows.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * 关注房间通知设置
 */
public class FollowNotifySettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talriria_activity_follow_nofity_setting);
		
		DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
		topBar.setTitle(R.string.talriria_follow_room_nofity_title);
		
		findViewById(R.id.iv_switch).setOnClickListener(this);
		
		ListView listView = (ListView) findViewById(R.id.lv_rooms);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
