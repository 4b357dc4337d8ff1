/*
 * Screen that hosts a follow list. It reads the list type and the owner uid from the launching
 * intent, picks a title from the type, and hands both to a new FollowListFragment placed in
 * R.id.content. Only the type is saved and restored when the activity is recreated; the uid is
 * read from the intent each time. A receiver is created with the activity and unregistered when it
 * is destroyed.
 */
package sg.bigo.talriria.iheima.community.mediashare.follows;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;

public class FollowListActivity extends BaseActivity {
    private static final String TAG = "FollowListActivity";
    public static final int TYPE_FOLLOWING = 1;
    public static final int TYPE_FANS = 2;

    public static final String CONTENT_TYPE_KEY = "content_type";
    public static final String KEY_UID = "key_uid";

    private int contentType;
    public int uid;
    MutilWidgetRightTopbar topbar;
    FollowListFragment listFragment;

    private BroadcastReceiver receiver = new FollowListReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_follow_list);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give the following list for uid 0.
            contentType = intent.getIntExtra(CONTENT_TYPE_KEY, TYPE_FOLLOWING);
            uid = intent.getIntExtra(KEY_UID, 0);
        }

        if (savedInstanceState != null) {
            // A saved type overrides the intent's, so a recreated screen keeps the type it was
            // showing.
            if (savedInstanceState.containsKey(CONTENT_TYPE_KEY)) {
                contentType = savedInstanceState.getInt(CONTENT_TYPE_KEY);
            }
        }

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
        // Any type other than 1 and 2 gets a third title.
        if (contentType == TYPE_FOLLOWING) {
            topbar.setTitle("关注");
        } else if (contentType == TYPE_FANS) {
            topbar.setTitle("粉丝");
        } else {
            topbar.setTitle("好友");
        }
        listFragment = new FollowListFragment();
        listFragment.setArguments(contentType, uid);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, listFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, and the catch keeps
        // onDestroy from failing in that case.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same key that onCreate checks in the saved bundle.
        if (outState != null) {
            outState.putInt(CONTENT_TYPE_KEY, contentType);
        }
    }
}
