/*
 * Shows a paged list of gift exchange records of one type. It asks ChatroomGiftManager for each
 * page and gets the rows back through this fragment's own callback methods. The AtomicBoolean
 * canLoadMore is a gate shared by every path: loadPage claims it, a full page or any error reopens
 * it, and a short page or onDestroyView closes it. The first page uses timestamp 0, and later
 * pages carry the time of the last row.
 */
package com.yy.iheima.settings.gift;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import androidx.fragment.app.ListFragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.chatroom.gift.ChatroomGiftManager;
import com.yy.sdk.module.chatroom.gift.GiftExchangeHistoryCallback;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;
import com.yy.sdk.util.Checks;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GiftExchangeHistoryListFragment extends ListFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, GiftExchangeHistoryCallback {
	GiftExchangeAdapter adapter;

    /**
     * Sent unchanged with every request; paging moves forward by timestamp instead.
     */
    private int page = 1;
    private AtomicBoolean canLoadMore = new AtomicBoolean(true);
    private int pageSize = 30;
    private int exchangeType;
    /**
     * Bound to the looper of the thread that creates the fragment, where the delayed ContactSyncer
     * runs.
     */
    private Handler handler = new Handler(Looper.myLooper());

	public static GiftExchangeHistoryListFragment newInstance(int type) {
		GiftExchangeHistoryListFragment fragment = new GiftExchangeHistoryListFragment();
		Bundle args = new Bundle();
		args.putInt("exchange_type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A missing argument falls back to type 1, which onItemClick treats as received gifts.
		exchangeType = getArguments() != null ? getArguments().getInt("exchange_type", 1) : 1;
		adapter = new GiftExchangeAdapter(exchangeType);
		this.setListAdapter(adapter);
        setListShown(false);
        // The adapter must exist before this call, because the failure path in loadPage checks
        // adapter.getCount().
        loadPage(pageSize, 0);
        getListView().setOnScrollListener(this);
        getListView().setDividerHeight(0);
        getListView().setOnItemClickListener(this);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canLoadMore.set(false);
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when fewer than ten rows remain past the last visible one. For example, with 30
		// rows and row 22 visible, 32 > 30, so more rows are requested. onScroll runs often, and
		// the gate keeps this to one request in flight.
		if (getListView().getLastVisiblePosition() + 10 > totalItemCount) {
			// load next page
			if (canLoadMore.get()) {
                if (Checks.isNetworkAvailable(getActivity())) {
                    // An empty list has no last row to take a timestamp from, so nothing is
                    // requested here.
                    if (adapter.getCount() - 1 >= 0) {
                        GiftExchangeAdapter.GiftExchangeItem  info = (GiftExchangeAdapter.GiftExchangeItem) adapter.getItem(adapter.getCount() - 1);
                        loadPage(pageSize, info.exchangeInfo.time);
                    }
                }
			}
		}
	}

	private void loadPage(final int pageSize, final long timestamp) {
		// getAndSet(false) checks and claims the gate in one step, so two calls cannot both send a
		// request.
		if (canLoadMore.getAndSet(false)) {
			try {
				ChatroomGiftManager.getExchangeHistory(exchangeType, page,pageSize, timestamp, this);
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
                canLoadMore.set(true);
                // With no rows, the failure text replaces the progress view.
                if (adapter.getCount() == 0) {
                    setListShownNoAnimation(true);
                    setEmptyText("读取记录失败");
                }
			}
		}
	}

	@Override
	public void onGetExchangeHistory(int resCode, int type, int pageNo, int pageSize, long lastTime, String centerPkg,
			List<VGiftExchangeInfo> list) throws RemoteException {

        // A page whose size differs from the one asked for ends loading. With 30 asked, 30 rows
        // keep the gate open and 12 rows close it.
        boolean isLoadAll = pageSize != list.size();

		// Views are touched only while attached to an activity; the gate below is updated either
		// way.
		if(getActivity() != null) {
			if (lastTime != 0) {
				adapter.lastTime = lastTime;
			}

			if (!list.isEmpty()) {
				adapter.addData(list);
			}

			setListShown(true);

			if  (adapter.getCount() == 0) {
				setEmptyText("没有记录");
			}

            handler.postDelayed(new ContactSyncer(this), 300);
		}

        canLoadMore.set(!isLoadAll);
	}

	@Override
	public void onExchangeError(int error) throws RemoteException {
        // Reopened first so the next scroll can retry. Existing rows get a toast, and an empty
        // list gets the failure text.
        canLoadMore.set(true);
		if(getActivity() != null) {
			if (adapter.getCount() > 0) {
				Toast.makeText(getActivity(), "读取记录失败", Toast.LENGTH_SHORT).show();
			} else {
				setListShownNoAnimation(true);
				setEmptyText("读取记录失败");
			}
		}
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GiftExchangeAdapter.GiftExchangeItem info = (GiftExchangeAdapter.GiftExchangeItem) adapter.getItem(position);
		// type 1 lists received gifts, so show the sender; otherwise show the receiver
		int uid = exchangeType == 1 ? info.exchangeInfo.fromUid:info.exchangeInfo.toUid;
		// Clears the new mark and redraws the row before opening that uid's contact page.
		info.isNew = false;
		adapter.notifyDataSetChanged();

		ContactNavigator.showContactInfo(getActivity(), uid);
	}

    /**
     * MyGiftExchangeHistoryActivity calls this when contacts are fetched, to redraw rows from the
     * adapter's current data.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
