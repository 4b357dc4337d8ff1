/*
 * Lists the notices of one group page by page in a pull-to-refresh list. Each page holds 10
 * notices, and a footer shows either a loading spinner or a tappable message. The first page is
 * reloaded on every resume and on every pull. Later pages are requested when scrolling nears the
 * end or when the footer message is tapped, each starting from lastId. Requests go through
 * GroupOutlet with a NoticeListCallback, and the loading flag keeps requests from overlapping. The
 * user's role is taken from the stored group record, and it controls both the top-bar edit button
 * and the edit flag passed to the detail screen when a row is tapped.
 */
package com.yy.iheima.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.GroupRecordUtils;
import com.yy.iheima.outlets.AvatarDataProvider;
import com.yy.iheima.outlets.NetworkState;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.FamilyRecord;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupNoticeResInfo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class GroupNoticeListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    static final String TAG = GroupNoticeListActivity.class.getSimpleName();
    private MutilWidgetRightTopbar topbar;
    PullToRefreshListView noticeList;
    private ListView listView;
    NoticeAdapter adapter;
    private View footerMsgView;
    /**
     * Last visible row already seen by onScroll, so paging is checked only when this position
     * changes, not on every scroll callback.
     */
    private int lastPosition = 0;
    long groupId;
    View loadingView;
    /**
     * The id that the latest loadNotices call was asked to start from; onScroll and the footer
     * click pass it back in.
     */
    long lastId;
    /**
     * True from loadNotices until finishLoading. While it is set, onScroll, the footer click and
     * pull-to-refresh do not start another request.
     */
    boolean loading = false;
    boolean requesting = false;
    /**
     * Becomes true only in onServiceBound; scroll paging is skipped until then.
     */
    private boolean listening = false;
    private FamilyRecord permissions;
    private int uid;
    private int role;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_group_notice_list);
        this.topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.noticeList = (PullToRefreshListView) findViewById(R.id.lv_content);
        this.noticeList.setOnRefreshListener(this);
        this.listView = (ListView) this.noticeList.getRefreshableView();
        this.topbar.setTitle(R.string.group_notice);
        View footerView = View.inflate(this, R.layout.layout_group_notice_list_footer, null);
        this.loadingView = footerView.findViewById(R.id.ll_footer_loading);
        this.footerMsgView = footerView.findViewById(R.id.ll_footer_msg);
        this.footerMsgView.setOnClickListener(this);
        this.listView.addFooterView(footerView);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setDividerHeight(0);
        this.adapter = new NoticeAdapter();
        this.listView.setOnScrollListener(this);
        this.listView.setAdapter(this.adapter);
        readIntent();
        setupEditButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from id 0 as a refresh, so the footer spinner stays hidden and the
        // list is fetched again after returning from the detail screen.
        loadNotices(0L, true, true);
    }

    private void setupEditButton() {
        try {
            this.uid = AvatarDataProvider.getUid();
        } catch (YYServiceUnboundException e) {
            // If the service is unbound, uid stays at its default 0 and the role is worked out for
            // uid 0.
            e.printStackTrace();
        }
        this.permissions = GroupRecordUtils.loadRecord(this, ChatDbUtils.groupIdToChatId(this.groupId));
        this.role = getRole(this.permissions, this.uid);
        // Only roles 0 (owner) and 1 (manager) get the edit button; NoticeViewHolder uses the same
        // test for the can_edit_notice extra.
        if (this.role == 0 || this.role == 1) {
            ImageButton editBtn = new ImageButton(this);
            editBtn.setImageResource(R.drawable.icon_group_notice_edit);
            editBtn.setBackgroundResource(R.color.transparent);
            editBtn.setOnClickListener(new EditNoticeButtonListener(this));
            if (editBtn != null) {
                this.topbar.addRightView(editBtn, true);
            }
        }
    }

    /**
     * Checks are made in order: owner, manager, member. For example, a uid that passes both
     * isOwner and isManager gets 0. A null record, or a uid matching none of the checks, gets 3.
     */
    private int getRole(FamilyRecord info, int uid) {
        if (info == null) {
            return 3;
        }
        if (info.isOwner(uid)) {
            return 0;
        }
        if (info.isManager(uid)) {
            return 1;
        }
        if (info.isMember(uid)) {
            return 2;
        }
        return 3;
    }

    @Override // com.yy.iheima.BaseActivity
    protected void onServiceBound() {
        this.listening = true;
        super.onServiceBound();
    }

    /**
     * isRefresh true keeps the footer spinner hidden (0 is View.VISIBLE, 8 is View.GONE). In every
     * case the footer message is hidden while the request runs. The requested page size is fixed
     * at 10.
     */
    private void loadNotices(long id, boolean reload, boolean isRefresh) {
        this.loading = true;
        if (!isRefresh) {
            this.loadingView.setVisibility(0);
        }
        this.footerMsgView.setVisibility(8);
        this.lastId = id;
        fetchNotices(id, 10, reload);
    }

    private void fetchNotices(long id, int limit, boolean reload) {
        this.requesting = false;
        try {
            GroupOutlet.getGroupNotices(this.groupId, id, limit, new NoticeListCallback(this, reload));
        } catch (YYServiceUnboundException e) {
            // Without a bound service no callback will come, so the loading state is cleared here.
            // Otherwise loading would stay true and block every later request.
            e.printStackTrace();
            finishLoading(reload);
        }
    }

    private void finishLoading(boolean reload) {
        // Only reload requests end the pull-to-refresh header animation; paging requests just swap
        // the footer back from the spinner to the message.
        if (reload) {
            this.noticeList.onRefreshComplete();
        }
        this.loadingView.setVisibility(8);
        this.footerMsgView.setVisibility(0);
        this.loading = false;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // This screen reads "extra_group_id", while the detail screen reads "group_id"; a
            // missing extra gives 0.
            this.groupId = intent.getLongExtra("extra_group_id", 0L);
        }
    }

    @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Checked in order: no network, a load already running, then a real reload. The first two
        // show a short toast (duration 0) and post a runnable to the handler instead of loading.
        if (!NetworkState.isConnected()) {
            Toast.makeText(this, R.string.community_no_network, 0).show();
            this.handler.post(new NoNetworkRefreshRunnable(this));
        } else if (this.loading) {
            Toast.makeText(this, R.string.community_loading, 0).show();
            this.handler.post(new LoadingRefreshRunnable(this));
        } else {
            loadNotices(0L, true, true);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: the last visible position moves from 11 to 12 with 16 items in total. 12 + 5 =
        // 17 is greater than 16, so if the service is bound, the spinner is showing and nothing is
        // loading, the next page is requested from lastId.
        int position = this.listView.getLastVisiblePosition();
        if (this.lastPosition != position) {
            this.lastPosition = position;
            // load the next page once the footer comes within five rows of the end
            if (this.listening && position + 5 > totalItemCount && this.loadingView.getVisibility() == 0) {
                long id = this.lastId;
                // loading is checked again here, so a scroll during an active request does not
                // send a second one; with no network the scroll is ignored.
                if (!this.loading && NetworkState.isConnected()) {
                    LogUtil.info(TAG, "onScroll lastId = " + id);
                    loadNotices(id, false, false);
                }
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_footer_msg:
                // A footer tap retries or continues from lastId as a paging request, and is
                // ignored while a load is running.
                if (!this.loading) {
                    loadNotices(this.lastId, false, false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    class NoticeAdapter extends BaseAdapter {
        /**
         * Created lazily by the first append; until then the adapter reports zero rows and getItem
         * returns null.
         */
        List<GroupNoticeResInfo> notices;

        private NoticeAdapter() {
        }

        /**
         * Empties the list but keeps the list object, so a later append adds to the same list.
         */
        public void clear() {
            if (this.notices != null) {
                this.notices.clear();
            }
        }

        public void append(List<GroupNoticeResInfo> newNotices) {
            if (this.notices == null) {
                this.notices = new ArrayList<>();
            }
            this.notices.addAll(newNotices);
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.notices != null ? this.notices.size() : 0;
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return this.notices != null ? this.notices.get(position) : null;
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            // Every row reports id 0, so item ids do not tell notices apart.
            return 0;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeViewHolder holder;
            Object info = getItem(position);
            // New rows are inflated with a holder stored as the tag, and the holder is also the
            // row's click listener. Recycled rows reuse the holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(GroupNoticeListActivity.this, R.layout.layout_group_notice_item, null);
                holder = new NoticeViewHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_notice_content);
                holder.writerView = (TextView) convertView.findViewById(R.id.tv_notice_writter);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
                convertView.setOnClickListener(holder);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            if (info instanceof GroupNoticeResInfo) {
                // The notice is reassigned on every bind because a recycled row can show a
                // different position, and the holder's click handler opens whatever notice is
                // stored here.
                holder.notice = (GroupNoticeResInfo) info;
                holder.bind(holder.notice);
            }
            return convertView;
        }
    }

    class NoticeViewHolder implements View.OnClickListener {
        TextView contentView;
        GroupNoticeResInfo notice;
        TextView timeView;
        TextView writerView;

        public void bind(GroupNoticeResInfo notice2) {
            this.contentView.setText(notice2.content);
            this.writerView.setText(notice2.writer);
            this.timeView.setText(TimeFormatUtil.formatTime(GroupNoticeListActivity.this, notice2.time));
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            // The extras use the keys GroupNoticeDetailAcitivy reads. The edit flag is true only
            // for owner (0) or manager (1), matching the edit button rule.
            Intent intent = new Intent(GroupNoticeListActivity.this, GroupNoticeDetailAcitivy.class);
            intent.putExtra("group_notice_info", this.notice);
            intent.putExtra("can_edit_notice", GroupNoticeListActivity.this.role == 0 || GroupNoticeListActivity.this.role == 1);
            intent.putExtra("group_id", GroupNoticeListActivity.this.groupId);
            GroupNoticeListActivity.this.startActivity(intent);
        }
    }
}
