/*
 * Hosts one FollowListFragment that shows one of three lists: friends, followings or fans.
 * onCreate takes the content type and direct-chat flag from the launch intent, lets saved state
 * override them, and sets the top bar title for that type. It also sends a general stat event
 * tagged with an action value for that type. It then installs a freshly configured fragment into
 * R.id.content. Each onResume reports a page-view event for the same type through HiidoController.
 */
package sg.bigo.xhalo.iheima.follows.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class FollowListActivity extends BaseActivity {

    private int mContentType;

    private boolean directChat;

    public static final String KEY_CONTENT_TYPE = "content_type";
    public static final String KEY_DIRECT_CHAT = "direct_chat";

    /**
     * These mirror the fragment's constants, so a value sent under KEY_CONTENT_TYPE can be passed
     * straight to FollowListFragment.config.
     */
    public static final int CONTENT_TYPE_FRIEND = FollowListFragment.CONTENT_TYPE_FRIEND;
    public static final int CONTENT_TYPE_FOLLOWING = FollowListFragment.CONTENT_TYPE_FOLLOWING;
    public static final int CONTENT_TYPE_FANS = FollowListFragment.CONTENT_TYPE_FANS;

    @SuppressWarnings ("unused")
    private static final String TAG = "FollowListActivity";
    MutilWidgetRightTopbar mTopbar;
    FollowListFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_follow_list);
        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra means the friend list; any value other than the following or fans
            // value also takes the friend branch for the title and stat below.
            mContentType = intent.getIntExtra(KEY_CONTENT_TYPE, CONTENT_TYPE_FRIEND);
            directChat = intent.getBooleanExtra(KEY_DIRECT_CHAT, false);
        }
        // Saved state wins only when it holds the content type key, which onSaveInstanceState
        // writes.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT_TYPE)) {
            mContentType = savedInstanceState.getInt(KEY_CONTENT_TYPE);
            // The direct-chat flag falls back to false when the bundle lacks it.
            directChat = savedInstanceState.getBoolean(KEY_DIRECT_CHAT, false);
        }
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        Map<String,String> map = new HashMap<String, String>();
        // Each branch sets a title and reports the same event id, differing only in the "action"
        // value: 4 for following, 5 for fans, 3 otherwise.
        if(mContentType == CONTENT_TYPE_FOLLOWING){
        	mTopbar.setTitle("我的关注");
        	map.put("action", "4");
        	BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
        }else if(mContentType == CONTENT_TYPE_FANS){
        	mTopbar.setTitle("我的粉丝");
        	map.put("action", "5");
        	BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
        }else{
        	mTopbar.setTitle("我的好友");
        	map.put("action", "3");
        	BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
        }
        // config must run before the transaction, because the fragment reads the content type when
        // its view and model are built.
        mFragment = new FollowListFragment();
        mFragment.config(mContentType, directChat);
        // replace swaps out whatever fragment R.id.content already holds, including one the
        // fragment manager restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the three known types report a page view; any other value reports nothing here.
        if (mContentType == CONTENT_TYPE_FRIEND) {
			HiidoController.INSTANCE.reportReg(StatConstants.DEFAULT,
					"yy_view_MyFriends", null, null);
        }else if(mContentType == CONTENT_TYPE_FOLLOWING){
        	HiidoController.INSTANCE.reportReg(StatConstants.DEFAULT, "yy_view_MyFollows", null, null);
        }else if (mContentType == CONTENT_TYPE_FANS){
 			HiidoController.INSTANCE.reportReg(StatConstants.DEFAULT,
 					"yy_view_MyFans", null, null);   
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (outState != null) {
            outState.putInt(KEY_CONTENT_TYPE, mContentType);
        }
    }
}
