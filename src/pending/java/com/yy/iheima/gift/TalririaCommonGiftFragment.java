/*
 * Shows the common gift list in a ListView and reports which gift the user tapped and whether the
 * current balance covers its price. A data listener is registered with the GiftManager singleton
 * in onCreate and removed in onDestroy, so the fragment hears about gift data for its whole
 * lifetime. onCreateView fills the adapter from GiftManager's cached common gifts when the session
 * is connected and the cache is non-empty; otherwise it leaves the loading bar visible. A tapped
 * row view carries a VGiftInfo tag, and onClick hands it through onGiftSelected to the
 * GiftSelectListener set via setListener.
 */
package com.yy.iheima.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.outlets.SessionHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.outlet.BalanceHelper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

import sg.bigo.talriria.R;

public class TalririaCommonGiftFragment extends BaseFragment implements View.OnClickListener {

    private ListView giftList;
    ProgressBar loadingBar;
    GiftAdapter adapter;
    private View rootView;
    private GiftManager giftManager;
    private GiftSelectListener listener;
    
    /**
     * Created once at field initialisation, so the same instance is passed to both addListener and
     * removeListener.
     */
    private GiftManager.GiftDataListener dataListener = new CommonGiftDataListener(this);
    
    public void setListener(GiftSelectListener _listener){
        listener = _listener;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftManager = GiftManager.getInstance();
        giftManager.addListener(dataListener);
    }
    
    @Override
    public void onDestroy() {
        GiftManager.getInstance().removeListener(dataListener);
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.talriria_common_gift_fragment, null);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pg_loading);
        giftList = (ListView) rootView.findViewById(R.id.list_gift);
        // The fragment is handed to the adapter as its View.OnClickListener; onClick expects views
        // with ids child0 to child2 that carry a VGiftInfo tag.
        adapter = new GiftAdapter(getActivity(), this);
        View footer = View.inflate(getActivity(), R.layout.item_footer_4tabwidget, null);
        // Added before setAdapter, which older ListView versions require for footers. Passing
        // isSelectable false keeps the footer from being clicked.
        giftList.addFooterView(footer, null, false);
        giftList.setAdapter(adapter);
        // Three cases: with no session the spinner shows. When connected with a non-empty cache,
        // the list is filled at once. When connected with a null or empty cache, the spinner shows
        // too.
        if(!SessionHelper.isConnected()){
            loadingBar.setVisibility(View.VISIBLE);
        }else if(giftManager.getCommonGifts() != null && giftManager.getCommonGifts().size() != 0){
            adapter.setData(giftManager.getCommonGifts());
        }else{
            loadingBar.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.child0:
            case R.id.child1:
            case R.id.child2:
                // Clicks that arrive after the fragment has left its activity are dropped.
                if(isDetached() || getActivity() == null){
                    return;
                }
                VGiftInfo info = (VGiftInfo) v.getTag();
                if(info == null){
                    return;
                }
                onGiftSelected(info);    
                break;
        }
    }
    private void onGiftSelected(VGiftInfo info) {
        // moneyType 1 is compared with the coin balance and any other value with the bean balance.
        // For example, a price of 100 against a coin balance of 80 gives isEnough false.
        boolean isEnough = info.moneyType == 1 ? info.price <= getCoinBalance()
                : info.price <= getBeanBalance();
        if (listener != null) {
            // The first argument is always null from this fragment.
            listener.onSelect(null, info, isEnough);
        }
    }
    public double getCoinBalance(){
        double balance;
        try {
            balance = BalanceHelper.getCoinBalance();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // If the balance service is unbound, the balance becomes Double.MAX_VALUE, so every
            // price compares as affordable.
            balance = Double.MAX_VALUE;
        }
        return balance;
    }
    
    public double getBeanBalance(){
        double balance;
        try {
            balance = BalanceHelper.getBeanBalance();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            balance = Double.MAX_VALUE;
        }
        return balance;
    }
}
