/*
 * Shows a room's vote history as a paged, pull-to-refresh list and lets the user open, create or
 * delete votes. The room id from the launching intent drives everything: with no id (0) nothing is
 * fetched or deleted. fetchVoteHistory pages through records using mOffset and mPageSize, and its
 * callback either replaces or extends the adapter's items depending on whether mOffset is 0. Row
 * taps open VoteDetailActivity, and the create button opens CreateVoteActivity; both use
 * REQ_CODE_START_VOTE, so an OK result from either closes this screen. Long-press (after a dialog)
 * and the row's slide menu both lead to deleteVoteRecord.
 */
package sg.bigo.talriria.iheima.vote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.dialog.ActionDialog;
import sg.bigo.talriria.iheima.widget.listview.BaseListAdapter;
import sg.bigo.talriria.iheima.widget.listview.LazyListEventHandler;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.RoomOutlets;
import sg.bigo.xhalolib.sdk.module.vote.GetVoteHistoryListener;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class VoteHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, LazyListEventHandler.LazyListEventListener {
    public static final String EXTRA_ROOM_ID = "extra_room_id";
    private static final String TAG = VoteHistoryActivity.class.getSimpleName();
    public static final int REQ_CODE_START_VOTE = 100;
    /**
     * Start index of the next page to request: 0 means the next result replaces the list, and it
     * grows by mPageSize after each non-empty page.
     */
    private int mOffset = 0;
    private int mPageSize = 20;
    private long mRoomId;
    private MutilWidgetRightTopbar mTopbar;
    private View mLvCreateVote;
    private TextView mTvEmpty;
    private ProgressBar mProgressBar;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private HistoryAdapter mAdapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_vote_history);
        // A missing extra leaves mRoomId at 0, which makes fetchVoteHistory and deleteVoteRecord
        // do nothing.
        mRoomId = getIntent().getLongExtra(EXTRA_ROOM_ID, 0);
        initView();
        initListener();
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onYYCreate() {
        super.onYYCreate();
        // The first page is requested from this BaseActivity hook rather than from onCreate, with
        // mOffset still 0.
        fetchVoteHistory();
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_vote_history_title);
        mLvCreateVote = findViewById(R.id.rl_create_vote);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mAdapter = new HistoryAdapter();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_friends_room_view);
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemSlideMenuClickListener(this);
    }

    private void initListener() {
        mLvCreateVote.setOnClickListener(this);
        // BOTH enables pull-down (reload from the start) and pull-up (next page), handled by the
        // two callbacks below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载最新的数据
                mOffset = 0;
                // Zeroing mOffset first makes the callback clear and replace the list instead of
                // appending.
                fetchVoteHistory();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多的数据
                fetchVoteHistory();
            }
        });
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
        case R.id.rl_create_vote:
            Intent intent = new Intent(VoteHistoryActivity.this, CreateVoteActivity.class);
            intent.putExtra(EXTRA_ROOM_ID, mRoomId);
            // Shares the request code with the detail screen, so onActivityResult treats both
            // alike.
            startActivityForResult(intent, REQ_CODE_START_VOTE);
            break;
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a screen opened with this code finishes this list; other codes or
        // results keep it open.
        if (requestCode == REQ_CODE_START_VOTE && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem reads the backing ArrayList directly, so an out-of-range position throws rather
        // than returning null.
        VoteHistoryInfo history = (VoteHistoryInfo) mAdapter.getItem(position);
        if (history != null) {
            // 跳转到投票详情页面
            Intent intent = new Intent(VoteHistoryActivity.this, VoteDetailActivity.class);
            intent.putExtra("extra_vote_id", history.voteId);
            intent.putExtra(EXTRA_ROOM_ID, mRoomId);
            intent.putExtra("extra_vote_title", history.title);
            intent.putExtra("extra_from_room_ow", true);
            startActivityForResult(intent, REQ_CODE_START_VOTE);
        }
    }

    /**
     * Offers a one-item dialog whose only entry deletes the record; returning true consumes the
     * long press so no click follows.
     */
    @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final VoteHistoryInfo history = (VoteHistoryInfo) mAdapter.getItem(position);
        if (history != null) {
            final ActionDialog dialog = new ActionDialog(VoteHistoryActivity.this);
            dialog.setTitle(history.title);
            dialog.addItem(R.string.talriria_delete);
            dialog.setCanceledOnTouchOutside(true);
            dialog.listener = new ActionDialog.ListDialogListener() {
                @Override public final void onItemSelected(int index) {
                    String itemText = dialog.getItemText(index);
                    if (!TextUtils.isEmpty(itemText)) {
                        // The selected entry is matched by its displayed text against the same
                        // string resource used to add it.
                        if (itemText.equals(AppContext.get().getString(R.string.talriria_delete))) {
                            deleteVoteRecord(history);
                        }
                    }
                }

                @Override public final void onCancel() {
                    dialog.dismiss();
                }
            };
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the long-press path, a slide-menu tap deletes immediately with no confirmation
     * dialog.
     */
    @Override public void onItemSlideMenuClick(AdapterView<?> parent, View view, boolean expandMenuOpen, int position) {
        VoteHistoryInfo history = (VoteHistoryInfo) mAdapter.getItem(position);
        if (history!=null) {
            deleteVoteRecord(history);
        }
    }

    private void deleteVoteRecord(final VoteHistoryInfo history) {
        // With no room id nothing happens, not even the progress indicator.
        if (mRoomId != 0) {
            try {
                showProgress(R.string.talriria_del_vote_processing);
                // Sends the room id and the entry's voteId; the entry leaves the list only after
                // the success callback.
                RoomOutlets.leaveRoom(mRoomId, history.voteId, new ResultListener() {
                    @Override public final void onSuccess() {
                        Logger.v("TAG", "");
                        hideProgress();
                        // ArrayList.remove(Object) drops the first element equal to history, which
                        // is the same instance taken from items.
                        mAdapter.items.remove(history);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override public final void onFailure(int errorCode) {
                        Logger.i(TAG, "deleteVoteRecord onFailed reason:" + errorCode);
                        ToastUtil.show("删除投票失败", Toast.LENGTH_SHORT);
                        hideProgress();
                    }

                    @Override public final IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                hideProgress();
                ToastUtil.show("删除投票失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Requests mPageSize records starting at mOffset. Example with page size 20: the first call
     * asks for 0–19, replaces the list and sets mOffset to 20; a pull-up then asks for 20–39,
     * appends and sets 40; a pull-down resets to 0 and starts over.
     */
    private void fetchVoteHistory() {
        if (mRoomId != 0) {
            try {
                RoomOutlets.queryRoomInfo(mRoomId, mOffset, mPageSize, new GetVoteHistoryListener() {
                    @Override public final void onHistoryLoaded(List<VoteHistoryInfo> historyList) {
                        Logger.v("TAG", "");
                        // Callbacks arriving after the activity is finished return here without
                        // touching its views.
                        if (isFinished) return;
                        // 关闭下拉刷新的进度条
                        mPullToRefreshListView.onRefreshComplete();
                        mProgressBar.setVisibility(View.GONE);
                        if (historyList != null && historyList.size() > 0) {
                            // 展示历史投票列表
                            mTvEmpty.setVisibility(View.GONE);
                            mPullToRefreshListView.setVisibility(View.VISIBLE);
                            // Offset 0 means a first load or pull-down, so stale rows are cleared
                            // before the new page is added.
                            if (mOffset == 0) {
                                mAdapter.items.clear();
                                mAdapter.items.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mAdapter.items.addAll(historyList);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Advances by the requested page size, not by the number of records
                            // received.
                            mOffset = mOffset + mPageSize;
                        } else {
                            // An empty later page leaves the existing rows and offset untouched;
                            // only an empty first page shows the empty view.
                            if (mOffset == 0) {
                                mTvEmpty.setVisibility(View.VISIBLE);
                                mPullToRefreshListView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override public final void onFailure(int errorCode) {
                        Logger.i(TAG, "getVoteHistory onFailed, reson:" + errorCode);
                        if (isFinished) return;
                        // 关闭下拉刷新的进度条
                        mPullToRefreshListView.onRefreshComplete();
                        mProgressBar.setVisibility(View.GONE);
                        // Any failure, even while paging past the first page, hides the list and
                        // shows the empty view.
                        mTvEmpty.setVisibility(View.VISIBLE);
                        mPullToRefreshListView.setVisibility(View.GONE);
                    }

                    @Override public final IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // Ends the pull animation even though no request was sent, so the list doesn't
                // stay in the refreshing state.
                mPullToRefreshListView.onRefreshComplete();
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the records in items, which the activity edits directly and then calls
     * notifyDataSetChanged.
     */
    public final class HistoryAdapter extends BaseListAdapter {
        ArrayList<VoteHistoryInfo> items = new ArrayList<>();

        @Override public final int getCount() {
            return items.size();
        }

        @Override public final Object getItem(int position) {
            return items.get(position);
        }

        @Override public final long getItemId(int position) {
            // Row ids are positions, so they shift when a record is removed.
            return position;
        }

        @Override public final boolean isSlideEnabled(int position) {
            // Every row exposes the slide menu that leads to onItemSlideMenuClick.
            return true;
        }

        @Override public final View newView(Context context, int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Inflates the slide-delete row layout only when there is no recycled view to
                // reuse.
                view = LayoutInflater.from(context).inflate(R.layout.talriria_layout_right_delete, parent, false);
            }
            return view;
        }

        @Override public final View bindView(Context context, int position, View convertView, ViewGroup parent) {
            HistoryViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                // New rows get their holder stored as the view tag, which the recycled branch
                // below reads back.
                view = View.inflate(parent.getContext(), R.layout.talriria_item_vote_history, null);
                viewHolder = new HistoryViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (HistoryViewHolder) view.getTag();
                // Recycled rows are blanked first so a null record shows empty text rather than
                // the previous row's values.
                viewHolder.leftText.setText("");
                viewHolder.centerText.setText("");
                viewHolder.centerText.setVisibility(View.GONE);
                viewHolder.rightText.setText("");
            }
            VoteHistoryInfo history = (VoteHistoryInfo) getItem(position);
            if (history != null) {
                viewHolder.leftText.setText(history.title);
                // The timestamp is multiplied by 1000 before formatting, treating it as seconds;
                // 1500 becomes 1,500,000 ms.
                viewHolder.rightText.setText(TimeFormatUtil.formatRelativeTime(history.timestamp * 1000L));
            }
            return view;
        }

        final class HistoryViewHolder {
            public TextView leftText;
            public TextView centerText;
            public TextView rightText;

            public HistoryViewHolder(View v) {
                this.leftText = (TextView) v.findViewById(R.id.tv_left);
                this.centerText = (TextView) v.findViewById(R.id.tv_center);
                // The center text is hidden at creation and again on every rebind, so only the
                // left (title) and right (time) texts show.
                this.centerText.setVisibility(View.GONE);
                this.rightText = (TextView) v.findViewById(R.id.tv_right);
            }
        }
    }
}
