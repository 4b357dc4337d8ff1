/*
 * Loads the user's follow list page by page through FollowOutlet and lets the user check users;
 * "done" returns adapter.getCheckedItems() as the result. load() runs once in onYYCreate, again on
 * pull-to-refresh after the list is cleared, and when scrolling reaches the end. requesting keeps
 * fetches from overlapping, and refreshPending marks that the pull animation must be ended.
 * Replies go to a FollowUsersListener built with this activity.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoCommunityConstants;

/**
 * Picks users to mention among those the user follows (checked rows); "done" returns them as
 * key_choosed_at_users_items (uid in type, name in url).
 */
public class ChooseFollowUserActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Users asked for in each request.
     */
    static final int PAGE_SIZE = 20;

    PullToRefreshListView refresher;
    ChooseFollowUserAdapter adapter;
    final List<MSRecomItemInfo> items = new ArrayList<>();
    /**
     * Offset passed to fetchFollowList; reset to 0 on refresh.
     */
    int followCount;
    int lastFollowTime;
    long timestamp;
    boolean hasMore = true;
    boolean loading;
    /**
     * True from the start of load until a reply or failure; while true neither scrolling nor a
     * refresh starts another fetch.
     */
    boolean requesting;
    /**
     * Set only by a pull refresh, so the failure path ends the pull animation only when a pull
     * started the fetch.
     */
    boolean refreshPending;
    private TextView footerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_choose_follow_user);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.talriria_community_choose_at_user);
        TextView done = new TextView(this);
        done.setText(R.string.talriria_community_done);
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("key_choosed_at_users_items", adapter.getCheckedItems()));
            finish();
        });
        topbar.addRightView(done, true);
        refresher = (PullToRefreshListView) findViewById(R.id.lv_follow_users);
        refresher.setOnRefreshListener(this);
        ListView list = refresher.getRefreshableView();
        footerText = new TextView(this);
        // The footer is not selectable and only shows the loading state text.
        list.addFooterView(footerText, null, false);
        adapter = new ChooseFollowUserAdapter(this);
        list.setAdapter(adapter);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last row, footer included, is visible: 20 rows plus the footer
                // give total 21, and first 10 with 11 visible reaches 21. While followCount is 0
                // scrolling does not fetch, leaving the first page to onYYCreate or onRefresh.
                if (first + visible >= total && hasMore && !requesting && followCount > 0) {
                    load();
                }
            }
        });
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        load();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> view) {
        // A refresh during a request starts no second fetch; it is posted as a
        // ChooseFollowUserRunnable instead.
        if (requesting) {
            mUIHandler.post(new ChooseFollowUserRunnable(this));
            return;
        }
        // The items and offset are cleared so the fetch starts from the first page.
        refreshPending = true;
        items.clear();
        followCount = 0;
        load();
    }

    private void load() {
        requesting = true;
        loading = true;
        setEmptyInfo(1);
        try {
            timestamp = System.currentTimeMillis();
            FollowOutlet.fetchFollowList(YYServiceHelper.getMyUid(), followCount, lastFollowTime, PAGE_SIZE, (byte) 0,
                    VideoCommunityConstants.DEFAULT_FOLLOW_OPTION, new FollowUsersListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            requesting = false;
            loading = false;
            setEmptyInfo(0);
            if (refreshPending) {
                refreshPending = false;
                refresher.onRefreshComplete();
            }
        }
    }

    /** The footer: 0 all shown, 1 loading, 3 nobody followed yet. */
    final void setEmptyInfo(int state) {
        footerText.setText(state == 1 ? getString(R.string.talriria_community_loading)
                : state == 3 ? getString(R.string.talriria_community_no_follow) : null);
    }
}
