/*
 * Shows the common gift tab: gifts from the shared GiftManager, with room-limited gifts from
 * GiftOutlet merged in front of them in some cases. onCreate registers mListener and onDestroy
 * removes it, so load events with request type 0 reach the fragment between those two calls.
 * onCreateView builds the list and either waits behind a spinner for such an event or merges the
 * manager's cached list at once. Both paths ask GiftOutlet for the current room's limited gifts,
 * sort them by sortKey and prepend them only when the stored gift-panel source is 102 or 103. Taps
 * on gift cells are checked against the gold or diamond balance and forwarded to the
 * GiftClickListener.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.gift.VGiftGroupInfoV3;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.GiftOutlet;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

public class TalririaCommonGiftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request type this tab answers to in GiftManager load events; the fortune tab uses 1.
     */
    public static final int GET_ALL_COMMON_GIFT = 0;
    /**
     * Receiver of gift taps; while it is null, handleOnItemClick still runs but nothing is
     * forwarded.
     */
    private GiftClickListener mGiftActivityCallBack;
    private GiftStoreAdapter mGiftAdapter;
    private ListView mGiftList;
    private GiftManager mGiftManager;
    private ProgressBar mLoadingPb;
    /**
     * Runs for every load that GiftManager reports to its listeners; adapter and spinner are
     * null-checked because events can arrive before onCreateView has built them.
     */
    private GiftManager.GiftListener mListener = new GiftManager.GiftListener() {
        public final void onGiftListLoaded(List<VGiftInfoV3> list, int requestType) {
            // Load events meant for another tab are ignored here.
            if (requestType != GET_ALL_COMMON_GIFT) {
                return;
            }
            // An empty result of this tab's request type shows the error toast.
            if (list.size() == 0) {
                ToastUtil.showToast(R.string.talriria_gift_fetch_lists_error, 0);
            } else if (TalririaCommonGiftFragment.this.mGiftAdapter != null && requestType == 0) {
                // The room id falls back to 0 when GroupCallManager has no roomInfo.
                RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
                long roomId = 0;
                if (roomInfo != null) {
                    roomId = roomInfo.roomId;
                }
                // Filled by the anonymous callback below, which is why it is final.
                final List<VGiftInfoV3> allGiftV3 = new ArrayList<>();
                // The loaded list reaches the adapter only inside this callback, so until the ack
                // arrives the adapter keeps its old contents while the spinner below is already
                // hidden.
                GiftOutlet.sendGiftByLong(ConfigServiceWrapper.getStatus(), roomId, new GiftCallbackStub() {
                    public void onGetLimitedGiftByGroupAck(int uid, long fetchedRoomId, int extraType, int extraValue, VGiftGroupInfoV3[] groups) {
                        VGiftInfoV3 giftInfo;
                        // A zero uid or room id, or null groups, leaves allGiftV3 empty, so only
                        // the loaded list is shown.
                        if (!(uid == 0 || fetchedRoomId == 0 || groups == null)) {
                            for (VGiftGroupInfoV3 group : groups) {
                                for (int index = 0; index < group.gifts.size(); index++) {
                                    giftInfo = new VGiftInfoV3();
                                    // The group's own instance is kept, so the limited-gift type, progress and
                                    // threshold are written onto the group entries themselves.
                                    giftInfo = group.gifts.get(index);
                                    giftInfo.giftType = 4;
                                    giftInfo.limitProgress = extraType;
                                    giftInfo.limitThreshold = extraValue;
                                    allGiftV3.add(giftInfo);
                                }
                            }
                        }
                        // Ascending by sortKey: keys 5, 2, 9 come out as 2, 5, 9.
                        Collections.sort(allGiftV3, new Comparator() {
                            public final int compare(Object lhs, Object rhs) {
                                return ((VGiftInfoV3) lhs).sortKey - ((VGiftInfoV3) rhs).sortKey;
                            }
                        });
                        List<VGiftInfoV3> giftList = new ArrayList<>();
                        // Limited gifts are shown and cached in GiftManager only for panel source
                        // 102 or 103; otherwise they are dropped. Example: limited A (sortKey 3)
                        // and B (sortKey 1) with source 102 give B, A, then the loaded gifts. With
                        // source 102 and an empty ack, an empty list is cached.
                        if (AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 102 || AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 103) {
                            giftList.addAll(allGiftV3);
                            TalririaCommonGiftFragment.this.mGiftManager.setCachedGifts(allGiftV3);
                        }
                        // Loaded gifts always follow the limited ones, in the order GiftManager
                        // delivered them.
                        giftList.addAll(list);
                        TalririaCommonGiftFragment.this.mGiftAdapter.setGifts(giftList);
                    }
                });
            }
            // The spinner is hidden after every load event of this tab's type,
            // including empty ones.
            if (TalririaCommonGiftFragment.this.mLoadingPb != null) {
                TalririaCommonGiftFragment.this.mLoadingPb.setVisibility(View.GONE);
            }
        }
    };
    private View mRootView;

    public void setGiftActivityCallBack(GiftClickListener listener) {
        this.mGiftActivityCallBack = listener;
    }

    /**
     * Registering here rather than in onCreateView means load events are heard even while no view
     * exists.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mGiftManager = GiftManager.getInstance();
        this.mGiftManager.addListener(this.mListener);
    }

    /**
     * The listener is removed before super.onDestroy so later loads no longer reach this fragment.
     */
    public void onDestroy() {
        GiftManager.getInstance().removeListener(this.mListener);
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.mRootView = View.inflate(getActivity(), R.layout.talriria_common_gift_fragment, null);
        this.mLoadingPb = (ProgressBar) this.mRootView.findViewById(R.id.pg_loading);
        this.mGiftList = (ListView) this.mRootView.findViewById(R.id.list_gift);
        this.mGiftAdapter = new GiftStoreAdapter(getActivity(), this);
        View footer = View.inflate(getActivity(), R.layout.talriria_item_footer_4tabwidget, null);
        // The footer carries no data and is not selectable (third argument false).
        this.mGiftList.addFooterView(footer, null, false);
        this.mGiftList.setAdapter(this.mGiftAdapter);
        // With the service unbound or no cached common gifts, the spinner stays up until mListener
        // receives a type 0 load.
        if (!YYGlobals.isBound()) {
            this.mLoadingPb.setVisibility(View.VISIBLE);
        } else if (this.mGiftManager.getAllGifts(false) == null || this.mGiftManager.getAllGifts(false).size() == 0) {
            this.mLoadingPb.setVisibility(View.VISIBLE);
        } else {
            // Cached gifts exist: the same limited-gift merge as in mListener runs, but it appends
            // getAllGifts(false) instead of a freshly loaded list, and the spinner is not shown.
            RoomInfo roomInfo = GroupCallManager.getInstance(MyApplication.getAppContext()).roomInfo;
            long roomId = 0;
            if (roomInfo != null) {
                roomId = roomInfo.roomId;
            }
            final List<VGiftInfoV3> allGiftV3 = new ArrayList<>();
            GiftOutlet.sendGiftByLong(ConfigServiceWrapper.getStatus(), roomId, new GiftCallbackStub() {
                public void onGetLimitedGiftByGroupAck(int uid, long fetchedRoomId, int extraType, int extraValue, VGiftGroupInfoV3[] groups) {
                    VGiftInfoV3 giftInfo;
                    if (!(uid == 0 || fetchedRoomId == 0 || groups == null)) {
                        for (VGiftGroupInfoV3 group : groups) {
                            for (int index = 0; index < group.gifts.size(); index++) {
                                giftInfo = new VGiftInfoV3();
                                giftInfo = group.gifts.get(index);
                                giftInfo.giftType = 4;
                                giftInfo.limitProgress = extraType;
                                giftInfo.limitThreshold = extraValue;
                                allGiftV3.add(giftInfo);
                            }
                        }
                    }
                    Collections.sort(allGiftV3, new Comparator() {
                        public final int compare(Object lhs, Object rhs) {
                            return ((VGiftInfoV3) lhs).sortKey - ((VGiftInfoV3) rhs).sortKey;
                        }
                    });
                    List<VGiftInfoV3> giftList = new ArrayList<>();
                    if (AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 102 || AppPreferences.getJumpToGiftPanelSource(MyApplication.getAppContext()) == 103) {
                        giftList.addAll(allGiftV3);
                        TalririaCommonGiftFragment.this.mGiftManager.setCachedGifts(allGiftV3);
                    }
                    // getAllGifts(false) is read when the ack arrives, not when the request was
                    // sent.
                    giftList.addAll(TalririaCommonGiftFragment.this.mGiftManager.getAllGifts(false));
                    TalririaCommonGiftFragment.this.mGiftAdapter.setGifts(giftList);
                }
            });
        }
        return this.mRootView;
    }

    /**
     * Only cells with id child0, child1 or child2 count as gift taps; each must carry its
     * VGiftInfoV3 as its tag, and taps while detached or without an activity are ignored.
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
     * vmTypeId 1 is priced in gold and every other type in diamonds; the gift and the verdict go
     * to the callback. Example: vmTypeId 1, vmCount 50, gold 30 gives affordable false; with
     * vmCount 30 it gives true.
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
     * Gold balance comes from DialbackHelper.getCallDuration(); with the service unbound it is
     * Double.MAX_VALUE, so any finite vmCount compares as affordable.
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
     * Diamond balance, read the same way from DialbackHelper.getCallDelay() with the same
     * fallback.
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
