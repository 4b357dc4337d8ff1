/*
 * Hosts one FollowListFragment showing a follow list chosen by the integer content_type extra,
 * with the direct_chat extra deciding what tapping an item does. A saved content_type overrides
 * the intent values. The type picks the top-bar title (1, 2, or anything else) and the analytics
 * event sent on each resume.
 */
package com.yy.iheima.follows.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

import sg.bigo.talriria.R;

public class FollowListActivity extends BaseActivity{
	MutilWidgetRightTopbar topBar;
	FollowListFragment listFragment;
	private int contentType;

	private boolean directChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);

		Intent intent = getIntent();
		if (intent != null) {
			contentType = intent.getIntExtra("content_type", 0);
			directChat = intent.getBooleanExtra("direct_chat", false);
		}
		// Saved state wins over the intent; direct_chat falls back to false when the bundle lacks
		// it.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("content_type")) {
			contentType = savedInstanceState.getInt("content_type");
			directChat = savedInstanceState.getBoolean("direct_chat", false);
		}
		
		topBar = (MutilWidgetRightTopbar)findViewById(R.id.topbar);
		if (contentType == 1) {
			topBar.setTitle("我的关注");
		} else if (contentType == 2) {
			topBar.setTitle("我的粉丝");
		} else {
			topBar.setTitle("我的好友");
		}
		
		// A new fragment is created on every onCreate and replaces whatever R.id.content holds, so
		// its parameters always come from the values resolved above.
		listFragment = new FollowListFragment();
		listFragment.setListParams(contentType, directChat);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, listFragment)
			.commit();

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Types 0, 1 and 2 each report their own view event; any other type reports nothing.
		switch (contentType) {
		case 0:
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.UID, "yy_view_MyFriends",
					(String) null, (Property) null);
			break;
		case 1:
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.UID,
					"yy_view_MyFollows", (String) null, (Property) null);
			break;
		case 2:
			HiidoSDK.instance().reportTimesEvent(HiidoConstants.UID,
					"yy_view_MyFans", (String) null, (Property) null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    /**
     * Only content_type is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (outState != null) {
        	outState.putInt("content_type", contentType);
        }
    }
}
