/*
 * Shows the fortune gift tab: a plain list of the GiftManager gifts delivered for request type 1,
 * with no limited-gift merge. The listener lives from onCreate to onDestroy. onCreateView shows
 * getTypeOneGifts(false) at once when the service is bound and that cache is non-empty; otherwise
 * it leaves a spinner up until a type 1 load arrives. Taps on gift cells are priced against the
 * gold or diamond balance and forwarded to the GiftClickListener.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

public class TalririaFortuneGiftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request type this tab filters GiftManager load events by.
     */
    public static final int GET_ALL_FORTUNE_GIFT = 1;
    private GiftClickListener mGiftActivityCallBack;
    private GiftStoreAdapter mGiftAdapter;
    private ListView mGiftList;
    private GiftManager mGiftManager;
    private ProgressBar mLoadingPb;
    private GiftManager.GiftListener mListener = new GiftManager.GiftListener() {
        // Events can arrive before onCreateView, when adapter and spinner are still null, so both
        // are checked; the list goes to the adapter exactly as delivered.
        public final void onGiftListLoaded(List<VGiftInfoV3> list, int requestType) {
            // Load events meant for another tab are ignored here.
            if (requestType != GET_ALL_FORTUNE_GIFT) {
                return;
            }
            // An empty result of this tab's request type shows the toast.
            if (list.size() == 0) {
                ToastUtil.showToast(R.string.talriria_gift_fetch_lists_error, 0);
            } else if (TalririaFortuneGiftFragment.this.mGiftAdapter != null && requestType == 1) {
                TalririaFortuneGiftFragment.this.mGiftAdapter.setGifts(list);
            }
            // Hidden (View.GONE) after every load event of this tab's type.
            if (TalririaFortuneGiftFragment.this.mLoadingPb != null) {
                TalririaFortuneGiftFragment.this.mLoadingPb.setVisibility(View.GONE);
            }
        }
    };
    private View mRootView;

    public void setGiftActivityCallBack(GiftClickListener listener) {
        this.mGiftActivityCallBack = listener;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mGiftManager = GiftManager.getInstance();
        // Registered in onCreate so loads are heard whether or not the view exists; onDestroy
        // removes it again.
        this.mGiftManager.addListener(this.mListener);
    }

    public void onDestroy() {
        GiftManager.getInstance().removeListener(this.mListener);
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Reuses the common tab's layout, so it relies on the same pg_loading and list_gift ids.
        this.mRootView = View.inflate(getActivity(), R.layout.talriria_common_gift_fragment, null);
        this.mLoadingPb = (ProgressBar) this.mRootView.findViewById(R.id.pg_loading);
        this.mGiftList = (ListView) this.mRootView.findViewById(R.id.list_gift);
        this.mGiftAdapter = new GiftStoreAdapter(getActivity(), this);
        View footer = View.inflate(getActivity(), R.layout.talriria_item_footer_4tabwidget, null);
        this.mGiftList.addFooterView(footer, null, false);
        this.mGiftList.setAdapter(this.mGiftAdapter);
        // With the service unbound or an empty type-one cache, the spinner stays up until
        // mListener hides it.
        if (!YYGlobals.isBound()) {
            this.mLoadingPb.setVisibility(View.VISIBLE);
        } else if (this.mGiftManager.getTypeOneGifts(false) == null || this.mGiftManager.getTypeOneGifts(false).size() == 0) {
            this.mLoadingPb.setVisibility(View.VISIBLE);
        } else {
            // Cached gifts are shown straight away, without a spinner.
            this.mGiftAdapter.setGifts(this.mGiftManager.getTypeOneGifts(false));
        }
        return this.mRootView;
    }

    /**
     * Only cells child0 to child2 that carry a VGiftInfoV3 tag reach handleOnItemClick, and only
     * while the fragment is attached to an activity.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.child0 || id == R.id.child1 || id == R.id.child2) {
            if (!isDetached() && getActivity() != null) {
                VGiftInfoV3 vGiftInfoV3 = (VGiftInfoV3) view.getTag();
                if (vGiftInfoV3 != null) {
                    handleOnItemClick(vGiftInfoV3);
                }
            }
        }
    }

    /**
     * vmTypeId 1 compares vmCount with gold and anything else with diamonds. Example: vmTypeId 2,
     * vmCount 10, diamonds 12 gives affordable true.
     */
    private void handleOnItemClick(VGiftInfoV3 vGiftInfoV3) {
        boolean affordable;
        if (vGiftInfoV3.vmTypeId == 1) {
            if (vGiftInfoV3.vmCount <= getGold()) {
                affordable = true;
            } else {
                affordable = false;
            }
        } else if (vGiftInfoV3.vmCount <= getDiamond()) {
            affordable = true;
        } else {
            affordable = false;
        }
        if (this.mGiftActivityCallBack != null) {
            this.mGiftActivityCallBack.onGiftClick(vGiftInfoV3, affordable);
        }
    }

    /**
     * Returns Double.MAX_VALUE when the service is unbound, so any finite price passes the check
     * above.
     */
    public double getGold() {
        try {
            return DialbackHelper.getCallDuration();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return Double.MAX_VALUE;
        }
    }

    /**
     * Same fallback for the diamond balance from DialbackHelper.getCallDelay().
     */
    public double getDiamond() {
        try {
            return DialbackHelper.getCallDelay();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            return Double.MAX_VALUE;
        }
    }
}
