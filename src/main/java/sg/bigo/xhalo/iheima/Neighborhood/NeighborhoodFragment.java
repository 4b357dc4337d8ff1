/*
 * Shows nearby users in a pull-to-refresh list and loads them in pages through a neighbour loader,
 * filtered by the choices saved in the filter dialog. A pull, the dialog's positive button, a
 * reported connection state of 2 and the first pending-result delivery each reload everything;
 * reaching the last item asks for more. Every load passes through prepareLoad, which needs a known
 * location, no load in flight and a connected link, and shows the outcome in a single list footer;
 * a refused load is retried two seconds later. Results go to DataLoadCallback, and room membership
 * comes back through RoomInfoCallback.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.iheima.neighborhood.NeighborhoodUserManager;
import sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConnectionOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.GroupOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.linkd.ConnectionListener;

public class NeighborhoodFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener,
		PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener<ListView>, ConnectionListener {

	/**
	 * PullToRefresh ListView Only use with PullToRefreshListView
	 */
	PullToRefreshListView pullToRefreshListView;

	/**
	 * ListView in pullToRefreshListView
	 */
	ListView listView;

	/**
	 * Created in onCreateView; ContactItemClickListener reads it and listView directly.
	 */
	NeighborhoodAdapter adapter;

	/**
	 * Created in onCreate, which runs before onCreateView, so it exists before any load is
	 * attempted.
	 */
	NeighborhoodUserManager dataLoader;

	static final String TAG = NeighborhoodFragment.class.getSimpleName();

	static final int STATE_NONE = 0;
	static final int STATE_LOADING = 1;
	static final int STATE_NO_NETWORK = 2;
	static final int STATE_NO_DATA = 3;
	static final int STATE_LOAD_FAILED = 4;
	static final int STATE_NOT_LOGGED_IN = 5;
	static final int STATE_RELOADING = 6;

	private View footerNothing;
	private View footerLoading;
	private View footerMsg;
	private View footerLargeMsg;
	private View footerCantLocate;
	private TextView footerHintText;
	private MutilWidgetRightTopbar topBar;
	private NeighborhoodFilterDialog filterDialog;

	private boolean initialized = false; // topBar initialized, listview
											// initialized
	boolean isReloadAllData = false;
	/**
	 * Set when a load starts; while it is true, prepareLoad refuses further loads, including full
	 * reloads.
	 */
	boolean isLoading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataLoader = new NeighborhoodUserManager(getActivity());
	}

	/**
	 * Relies on onCreateView having run, since topBar and the list are created there.
	 */
	@Override
	protected void deliverPendingResult() {
		super.deliverPendingResult();

		topBar.setShowConnectionEnabled(true);
		topBar.refresh();
		initialized = true;

		// First load
		if (prepareLoad(true)) {
			// setRefreshing shows the refresh header and leads to onRefresh, which calls
			// loadContent(true) and runs these checks again.
			pullToRefreshListView.setRefreshing();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Connection callbacks arrive only between onStart and onStop, so reconnect reloads happen
		// only while the fragment is started.
		ConnectionOutlet.addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		ConnectionOutlet.removeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talriria_fragment_neighborhood,
				null);

		// Setup topbar
		topBar = (MutilWidgetRightTopbar) view.findViewById(R.id.tb_topbar);
		topBar.setBackBtnVisibility(View.INVISIBLE);
		topBar.setTitle(R.string.talriria_neighborhood_title);
		ImageButton filterButton = (ImageButton) View.inflate(getActivity(),
				R.layout.talriria_topbar_right_neighborhood_filter, null);
		filterButton.setOnClickListener(this);
		topBar.addRightView(filterButton, true);
		// The back button is shown only when the module flag is on.
		if (AppPreferences.getModuleEnableKankan(getActivity())) {
			topBar.setBackBtnVisibility(View.VISIBLE);
		}

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh_neighborhood_view);

		listView = pullToRefreshListView.getRefreshableView();
		View footerView = View.inflate(getActivity(),
				R.layout.talriria_layout_neighborhood_list_footer, null);
		footerNothing = footerView.findViewById(R.id.ll_footer_nothing);
		footerLoading = footerView.findViewById(R.id.ll_footer_loading);
		footerMsg = footerView.findViewById(R.id.ll_footer_msg);
		footerLargeMsg = footerView.findViewById(R.id.ll_footer_large_msg);
		footerCantLocate = footerView.findViewById(R.id.ll_footer_cant_locate);
		footerHintText = (TextView) footerView
				.findViewById(R.id.tv_foot_hint_text);
		// Footers are added as non-selectable and sit after the adapter rows, which is why
		// ContactItemClickListener bounds the index by the adapter count.
		listView.addFooterView(footerView, null, false);

		View tabFooter = View.inflate(getActivity(),
				R.layout.talriria_item_footer_4tabwidget, null);
		tabFooter.findViewById(R.id.top_line).setVisibility(View.GONE);
		listView.addFooterView(tabFooter, null, false);
		listView.setCacheColorHint(0);

		pullToRefreshListView.setOnRefreshListener(this);
		// for auto load more
		pullToRefreshListView.setOnLastItemVisibleListener(this);

		adapter = new NeighborhoodAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ContactItemClickListener(this));

		// Created once per view; loadContent reads its saved choices on every load.
		filterDialog = new NeighborhoodFilterDialog(getActivity());
		// The dialog leaves the positive button to this fragment, whose onClick dismisses the
		// dialog and starts a refresh.
		filterDialog.positiveButton.setOnClickListener(this);

		return view;
	}

	/**
	 * Pages in more results with isReLoadAllData false; prepareLoad still blocks this while a load
	 * is running.
	 */
	@Override
	public void onLastItemVisible() {
		if (adapter == null) {
			return;
		}
		loadContent(false);
	}

	private int footerState = -1;

	/**
	 * Hides every footer, then shows the one for the given state. STATE_NO_NETWORK shows none,
	 * while STATE_RELOADING and unknown values show the empty footer, as STATE_NONE does. The
	 * state is remembered so that prepareLoad toasts only on entering no-network, and the call is
	 * ignored once the fragment is detached.
	 */
	void setFooterState(int state) {
		if (getActivity() == null) {
			return;
		}
		footerState = state;
		footerNothing.setVisibility(View.GONE);
		footerLoading.setVisibility(View.GONE);
		footerMsg.setVisibility(View.GONE);
		footerLargeMsg.setVisibility(View.GONE);
		footerCantLocate.setVisibility(View.GONE);

		if (STATE_LOADING == state) {
			footerLoading.setVisibility(View.VISIBLE);
		} else if (STATE_NO_NETWORK == state) {
			// no footer is shown
		} else if (STATE_NO_DATA == state) {
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerHintText.setText("没有数据");
		} else if (STATE_LOAD_FAILED == state) {
			footerLargeMsg.setVisibility(View.VISIBLE);
			footerHintText.setText("加载失败，请检查网络");
		} else if (STATE_NOT_LOGGED_IN == state) {
			footerCantLocate.setVisibility(View.VISIBLE);
		} else if (STATE_NONE == state) {

			footerNothing.setVisibility(View.VISIBLE);
		} else {
			footerNothing.setVisibility(View.VISIBLE);
		}
	}

	private boolean prepareLoad(boolean isReLoadAllData) {
		// Checks run in this order: a missing location wins over a load in flight, and both win
		// over a lost link, each setting its own footer.
		if (!(LocationManager.getInstance().getLastLocation() != null)) {
			setFooterState(STATE_NOT_LOGGED_IN);
			return false;
		}
		if (isLoading) {
			return false;
		}

		if (!LinkdOutlet.isLinkdConnected()) {
			// Toasts only on entering the no-network state, so the two-second retries do not
			// repeat the message.
			if (footerState != STATE_NO_NETWORK) {
				Toast.makeText(getActivity(),
						R.string.talriria_community_no_network,
						Toast.LENGTH_SHORT).show();
			}
			setFooterState(STATE_NO_NETWORK);
			return false;
		}

		if (isReLoadAllData) {
			setFooterState(STATE_RELOADING);
		} else {
			setFooterState(STATE_LOADING);
		}

		return true;
	}

	void loadContent(boolean isReLoadAllData) {
		LogUtil.info(TAG, "loadContent isReLoadAllData=" + isReLoadAllData);
		// A refused load schedules RetryLoadRunnable two seconds later, and every refusal
		// schedules another, including one caused by a load already in flight.
		if (!prepareLoad(isReLoadAllData)) {
			Runnable runnable = new RetryLoadRunnable(this);
			mUIHandler.postDelayed(runnable, 2000L);
			return;
		}
		LogUtil.info(TAG, "ready to loadContent");
		isLoading = true;
		// Records whether this load replaces all rows, alongside isLoading.
		isReloadAllData = isReLoadAllData;

		// Filters are read fresh from the dialog's preferences, so a tap in the dialog applies to
		// the next load.
		int lastLoginTime = filterDialog.getSavedLoginTime();
		int gender = filterDialog.getSavedGender();

		dataLoader.loadNeighbours(isReloadAllData, lastLoginTime, gender,
				new DataLoadCallback(this));
	}

	public void showContacts(List<NeighborhoodContactInfoStruct> list) {
		// Subscribes to chat-room info for the given uids, and RoomInfoCallback receives the
		// result. If the service is unbound, the error is printed and no room flags are updated.
		int[] uids = dataLoader.getUids(list);

		try {
			GroupOutlet.subscribeChatRoom(uids, new RoomInfoCallback(this));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The filter button opens the dialog and reports a click event.
		if (id == R.id.topbar_right_neighborhood_filter_btn) {
			if (filterDialog != null) {
				filterDialog.show();
			}
			HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_neerby_tab_ClickFilter",
					(String) null, (Property) null);
		} else if (id == R.id.btn_filter_positive) {
			filterDialog.dismiss();
			pullToRefreshListView.setRefreshing();
		}
	}

	@Override
	public void onConnStateChanged(int state) {
		// Only state 2 triggers a full reload; every other state is ignored.
		if (state == 2) {
			loadContent(true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.info(TAG, "OnRefresh");
		// Skipped once detached, since loadContent needs getActivity for its toast.
		if (getActivity() == null) {
			return;
		}
		loadContent(true);

		// The pull header's label shows the abbreviated date and time of this refresh.
		long now = System.currentTimeMillis();
		String label = DateUtils.formatDateTime(MyApplication.getAppContext(),
				now, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				label);
	}


}
