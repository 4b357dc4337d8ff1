/*
 * Shows one ranking list, whose type comes from the arguments and defaults to 1. onCreateView
 * builds the list and its adapter, then requests the ranking from ChatRoomService with this
 * fragment as the callback. On success, the top tip shows the rank change and the adapter's data
 * is replaced. On failure, the request is retried until MAX_LOAD_DATA_ERROR_TIME failures and then
 * the error view is shown. A scroll listener passes scroll state and visible range to the adapter
 * and rebinds rows when scrolling stops, so avatars skipped during a fling get loaded.
 */
package sg.bigo.talriria.iheima.settings.gift;

import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.gift.ChatRoomService;
import sg.bigo.xhalolib.sdk.module.chatroom.gift.HelloListCallback;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;

public class RankingListFragment extends BaseFragment implements AdapterView.OnItemClickListener, HelloListCallback {
  /**
   * With 3, the first two failures each trigger another request, and the third shows the error
   * view, so at most three requests are made per round.
   */
  public static final int MAX_LOAD_DATA_ERROR_TIME = 3;
  private final String TAG = "RankingListFragment";

  private static final String RANKING_TYPE = "RANKING_TYPE";

  private int mRankType;

  private View mRootView;
  private ProgressBar mProgressBar;
  private ListView mListView;
  private RankingAdapter mAdapter;
  private ViewStub vsEmpty;
  private View emptyView;

  private View mTopTipsPanel;
  private TextView mTvTopTip;

  private int mLoadDataErrTime = 0;

  public static RankingListFragment instance(int rankType) {
    RankingListFragment f = new RankingListFragment();
    Bundle args = new Bundle();
    args.putInt(RANKING_TYPE, rankType);
    f.setArguments(args);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The root view is reused when the view is recreated. A view can have only one parent, so
    // everything is removed from its old parent first, including the root itself.
    if (mRootView != null) {
      ViewGroup parent = (ViewGroup) mRootView.getParent();
      if (parent != null) {
        parent.removeAllViewsInLayout();
      }
      return mRootView;
    }

    mRankType = 1;
    if (getArguments() != null) {
      mRankType = getArguments().getInt(RANKING_TYPE, 1);
    }

    mRootView = View.inflate(getActivity(), R.layout.talriria_fragment_ranking_list_layout, null);

    mListView = (ListView) mRootView.findViewById(R.id.list);
    mTvTopTip = (TextView) mRootView.findViewById(R.id.tv_top_tips);
    mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
    vsEmpty = (ViewStub) mRootView.findViewById(R.id.vs_talriria_get_error);
    mTopTipsPanel = mRootView.findViewById(R.id.ranking_top_panel);

    mAdapter = new RankingAdapter(mRankType, getActivity());

    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(this);
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
          // The rebind happens on a later layout pass, after setScrollState below has recorded the
          // idle state, so visible rows then load their avatars.
          mAdapter.notifyDataSetChanged();
        }
        mAdapter.setScrollState(scrollState);
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The end is exclusive: first item 5 with 4 visible gives the range 5 to 9.
        mAdapter.setVisibleRange(firstVisibleItem, firstVisibleItem + visibleItemCount);
      }

    });

    getRankingList();
    mLoadDataErrTime = 0;

    return mRootView;
  }

  private void getRankingList() {
    try {
      ChatRoomService.getHelloList(mRankType, this);
    } catch (YYServiceUnboundException e) {
      e.printStackTrace();
      // An unbound service counts as a failed load, so it goes through the same retry path.
      onGetHelloListFail(0);
    }
  }

  @Override
  public IBinder asBinder() {
    return null;
  }

  @Override
  public void onGetHelloList(int result, int code, int currentRank, int lastRank, List<HLUserInfo> list) {
    Logger.v("TAG", "");
    // A reply that arrives after the fragment has left its activity is dropped.
    if (getActivity() == null) {
      return;
    }

    // top tips
    if (currentRank > 0) {
      // For example, current 5 and last 8 give dif -3 and the "up by 3" tip, while current 8 and
      // last 5 give the "down by 3" tip. A last rank of 0 shows the plain tip, and a current rank
      // of 0 or below leaves the panel hidden.
      int dif = currentRank - lastRank;
      if (dif == 0 || lastRank == 0) {
        mTvTopTip.setText(StringFormatter.getString(R.string.talriria_rank_top_tips_normal, currentRank));
      } else {
        if (dif < 0) {
          mTvTopTip.setText(StringFormatter.getString(R.string.talriria_rank_top_tips_up, currentRank, Math.abs(dif)));
        } else {
          mTvTopTip.setText(StringFormatter.getString(R.string.talriria_rank_top_tips_down, currentRank, dif));
        }
      }
      mTopTipsPanel.setVisibility(View.VISIBLE);
    }

    // users
    if (list != null) {
      // Replaces the whole list. A null list keeps the rows already shown, but the progress bar is
      // still hidden.
      this.mAdapter.userList.clear();
      this.mAdapter.userList.addAll(list);
      this.mAdapter.notifyDataSetChanged();
    }
    this.mProgressBar.setVisibility(View.GONE);
  }

  @Override
  public void onGetHelloListFail(int code) {

    Logger.v("TAG", "");
    if (getActivity() == null) {
      return;
    }
    // Counts failures across retries.
    mLoadDataErrTime++;
    if(mLoadDataErrTime < MAX_LOAD_DATA_ERROR_TIME) {
      getRankingList();
    } else {
      // A ViewStub can be inflated only once, so the inflated view is kept and reused on later
      // failures.
      if(emptyView == null) {
        emptyView = vsEmpty.inflate();
      }
      emptyView.setVisibility(View.VISIBLE);
      mProgressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
    // Opens the contact page for the uid of the row that was clicked.
    HLUserInfo u = (HLUserInfo) mAdapter.getItem(pos);
    ContactNavigator.openContact(getActivity(), u.uid);
  }

}
