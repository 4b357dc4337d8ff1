/*
 * Shows one direction of the gift exchange history as a paged list fed by the service.
 * onViewCreated sends the first request, onScroll asks for the next page near the end, and the
 * service answers on this object through onHistory or onError. The canLoadMore flag, shared by all
 * of them, lets at most one request be outstanding at a time, and each answer reopens it. Tapping
 * a row opens the other party's contact page.
 */
package sg.bigo.talriria.iheima.settings.gift;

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

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.gameandgift.AidlStubs;
import sg.bigo.xhalolib.sdk.module.chatroom.gameandgift.IGetGiftExchangeHistoryListener;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftExchangeInfo;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class GiftExchangeHistoryListFragment extends ListFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, IGetGiftExchangeHistoryListener {

    private static final String EXCHANGE_TYPE_KEY = "exchange_type";
    private int pageNumber = 1;
    private int pageSize = 30;
    /**
     * True when a request may be sent; requestHistory claims it atomically, and replies or
     * failures set it back.
     */
    private AtomicBoolean canLoadMore = new AtomicBoolean(true);
    private Handler handler = new Handler(Looper.myLooper());

    private int exchangeType;
    ExchangeHistoryAdapter adapter;

    public static GiftExchangeHistoryListFragment newInstance(int anExchangeType) {
        GiftExchangeHistoryListFragment fragment = new GiftExchangeHistoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXCHANGE_TYPE_KEY, anExchangeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Missing arguments or a missing key fall back to type 1, whose rows open the sender's
        // contact on tap.
        exchangeType = getArguments() != null ? getArguments().getInt(EXCHANGE_TYPE_KEY, 1) : 1;

        adapter = new ExchangeHistoryAdapter(exchangeType);
        setListAdapter(adapter);
        setListShown(false);
        // Reopens the gate in case an earlier view closed it, so this first request is not
        // dropped.
        canLoadMore.set(true);
        // The first page passes 0 as the cursor; later pages pass the time of the last loaded row.
        requestHistory(pageSize, 0);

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
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Prefetches once the last visible row is within 10 of the end. With 30 rows, last visible
        // 20 gives 30 > 30, which is false, while 21 gives 31 and loads. The count check keeps
        // getItem off an empty adapter.
        if (getListView().getLastVisiblePosition() + 10 > totalItemCount) {
            if (canLoadMore.get() && NetworkUtil.isNetworkAvailable(getActivity()) && adapter.getCount() - 1 >= 0) {
                ExchangeHistoryAdapter.ExchangeRecord index =
                        (ExchangeHistoryAdapter.ExchangeRecord)adapter.getItem(adapter.getCount() - 1);
                requestHistory(pageSize, index.exchangeInfo.time);
            }
        }
    }

    private void requestHistory(int size, long lastRecordId) {
        // Closing the gate here means overlapping scroll events send only one request.
        if (canLoadMore.getAndSet(false)) {
            try {
                AidlStubs.getGiftExchangeHistory(exchangeType, pageNumber, size, lastRecordId, this);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // The call never went out, so the gate reopens and a later scroll can retry.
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
    public void onHistory(int type,
                          int uid,
                          int pageIndex,
                          int pageSize,
                          long recordId,
                          String timestamp,
                          List<VGiftExchangeInfo> giftExchangeInfoList) throws RemoteException {
        if (getActivity() != null) {
            if (recordId != 0) {
                adapter.lastSeenTime = recordId;
            }

            if (!giftExchangeInfoList.isEmpty()) {
                adapter.addItems(giftExchangeInfoList);
            }

            setListShown(true);
            if (adapter.getCount() == 0) {
                setEmptyText("没有记录");
            }
            handler.postDelayed(new DeleteBuddyCallbackAdapter(this), 300);
        }

        // pageSize here is the callback's parameter, not the field. A full page, 30 of 30, keeps
        // loading open, while a short one, say 12 of 30, marks the end. This runs even when the
        // activity is gone.
        canLoadMore.set(pageSize == giftExchangeInfoList.size());
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        canLoadMore.set(true);

        if (getActivity() == null) {
            return;
        }

        // With rows already shown, the error is only a toast, so the loaded rows stay visible.
        if (adapter.getCount() > 0) {
            Toast.makeText(getActivity(), "读取记录失败", Toast.LENGTH_SHORT).show();
        } else {
            setListShownNoAnimation(true);
            setEmptyText("读取记录失败");
        }
    }

    @Override // IInterface
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExchangeHistoryAdapter.ExchangeRecord item = (ExchangeHistoryAdapter.ExchangeRecord)adapter
                .getItem(position);
        // Type 1 rows are received gifts, so the other party is the sender; other types use the
        // receiver.
        int uid = exchangeType == 1 ? item.exchangeInfo.fromUid : item.exchangeInfo.toUid;

        item.highlighted = false;
        adapter.notifyDataSetChanged();

        ContactActivityLauncher.openContactOrTimeline(getActivity(), uid);
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

}
