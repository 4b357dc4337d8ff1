/*
 * Hosts one follow list screen. It reads which list to show (friends, follows or fans) and whether
 * taps start a chat from the launching intent, and lets saved state override both. It then titles
 * the top bar to match and hands both values to a new FollowListFragment placed in the content
 * container. On resume it reports a view event for the shown list type.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class FollowListActivity extends BaseActivity {
	
	private static final String TAG = "FollowListActivity";
	public static final String CONTENT_TYPE_KEY = "content_type";

    public static final int TYPE_FRIENDS = 0;
    public static final int TYPE_FOLLOWS = 1;
    public static final int TYPE_FANS = 2;
    
    public static final String DIRECT_CHAT_KEY = "direct_chat";

    /**
     * Stays TYPE_FRIENDS when the intent is null or lacks the extra.
     */
    private int contentType;
    private boolean directChat;
    
    FollowListFragment fragment;

    MutilWidgetRightTopbar topbar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_follow_list);
        
        Intent intent = getIntent();
        if (intent != null) {
            this.contentType = intent.getIntExtra(CONTENT_TYPE_KEY, TYPE_FRIENDS);
            this.directChat = intent.getBooleanExtra(DIRECT_CHAT_KEY, false);
        }
        
        // Saved state wins only when it holds the content type key; directChat then falls back to
        // false because onSaveInstanceState writes only the content type.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_TYPE_KEY)) {
        	contentType = savedInstanceState.getInt(CONTENT_TYPE_KEY);
        	directChat = savedInstanceState.getBoolean(DIRECT_CHAT_KEY, false);
        }
        
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        // Any type other than follows or fans, unknown values included, gets the friends title.
        if(contentType == TYPE_FOLLOWS) {
        	topbar.setTitle("我的关注");
        } else if(contentType == TYPE_FANS) {
        	topbar.setTitle("我的粉丝");
        } else {
        	topbar.setTitle("我的好友");
        }
        
        // setArguments runs before the transaction so the fragment's view is built with the final
        // type.
        fragment  = new FollowListFragment();
        fragment.setArguments(contentType, directChat);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        // An unknown content type reports no event.
        switch (contentType) {
            case TYPE_FRIENDS:
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.uid, "yy_view_MyFriends", (String) null, (Property) null);
                break;
            case TYPE_FOLLOWS:
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.uid, "yy_view_MyFollows", (String) null, (Property) null);
                break;
            case TYPE_FANS:
                HiidoSDK.instance().reportTimesEvent(UsagePrefs.uid, "yy_view_MyFans", (String) null, (Property) null);
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

    @Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Writes under the same key that onCreate checks before reading saved state.
		if (outState != null) {
			outState.putInt(CONTENT_TYPE_KEY, contentType);
		}
	}
}
