/*
 * Shows a list of families, either a ranking (hot, board or monthly board) or the result of a
 * search by id, chosen by the type argument. Ranking types start loading in onCreateView through
 * FamilyGroupLoader or the monthly ranking call. Search waits for the host to call loadData, sends
 * the search through GroupController and continues in a listener that loads the group struct and
 * its reputation value. Results reach the list through onGetGroupStruct, which merges ranking
 * info, rebuilds mDatas sorted by ranking and switches the empty, error and search views. For
 * search, mSearchStep counts three callbacks so the progress dialog is hidden and the list
 * refreshed once all three have arrived.
 */
package sg.bigo.talriria.iheima.family;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.settings.gift.RankViewHolder;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.talriria.iheima.util.CountFormatter;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyDetailInfoListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

public class ItemsFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, 
                           PullToRefreshBase.OnRefreshListener2<ListView>, FamilyGroupLoader.GroupStructCallback{

    private static final String TAG = "ItemsFragment";
    
    public static final String EXTRA_KEY_TYPE = "type";
    public static final int EXTRA_VALUE_TYPE_HOT = 0;
    public static final int EXTRA_VALUE_TYPE_BOARD = 1;
    public static final int EXTRA_VALUE_TYPE_SEARCH = 2;
    public static final int EXTRA_VALUE_TYPE_BOARD_MONTH = 3;
    /**
     * Set from the arguments in onCreateView; the hot type is used when there are no arguments or
     * no type entry.
     */
    private int mType = EXTRA_VALUE_TYPE_HOT;
    /**
     * Number of empty ranking results in a row after which the error view is shown instead of
     * another retry.
     */
    public static final int MAX_LOAD_DATA_ERROR_TIME = 3;
    /**
     * Counts empty ranking results; it is set to zero when the view is first built and in
     * initEmptyView.
     */
    private int mLoadDataErrTime;

    private PullToRefreshListView mPtrlv;
    private View loadingFooter;
    private View emptyView;
    private View mRootView;

    // Search.
    private ProgressBar mPb;
    private View mSearchEmptyView;
    private View mSearchInitView;

    // Data.
    private GroupListener mGroupListener;
    /**
     * Loader used by the ranking types and by search to fetch groups; it reports back to this
     * fragment through onGetGroupStruct.
     */
    private FamilyGroupLoader mItemsDatasModel;
    /**
     * List rows in display order, each a group id paired with its group info; rebuilt from scratch
     * on every onGetGroupStruct.
     */
    private List<SimpleEntry<Long, SimpleGroupInfo>> mDatas = new ArrayList<SimpleEntry<Long, SimpleGroupInfo>>();
    /**
     * Ranking info by group id; each result and each search summary adds entries, nothing here
     * removes them, so they carry over between loads.
     */
    private Map<Long, FamilyRankingInfo> mRankingInfo = new HashMap<Long, FamilyRankingInfo>();
    private ItemsFragment.RankAdapter mItemAdepter = new ItemsFragment.RankAdapter();

    // Search step number for DataChange.
    private static final int STEP4SEARCH = 3;
    /**
     * Counts search callbacks since the last loadData; the search reply, the summary reply and the
     * struct result each add one, and three completes the search.
     */
    private int mSearchStep = 0;

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
        // When the view already exists, it is detached from its old parent and returned as it is,
        // so the list, data and listeners are kept and no new load starts.
        if(mRootView != null) {
            ViewGroup parent = (ViewGroup)mRootView.getParent();
            if(parent != null) {
                parent.removeAllViewsInLayout();
            }
            return mRootView;
        }
        // The type is read only on the first creation of the view, since a reused view returns
        // before this point.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mType = bundle.getInt(EXTRA_KEY_TYPE, EXTRA_VALUE_TYPE_HOT);
        }
        mRootView = aInflater.inflate(R.layout.talriria_view_ptrlv, null);
        mPtrlv = (PullToRefreshListView) mRootView.findViewById(R.id.prtl_content);
        mPtrlv.setOnRefreshListener(this);
        mPtrlv.setOnLastItemVisibleListener(this);
        View foot = View.inflate(getActivity(), R.layout.talriria_layout_follow_list_footer, null);
        loadingFooter = foot.findViewById(R.id.ll_footer_loading);
        // The footer is added with no data and as not selectable, so it is not one of the
        // adapter's data rows.
        mPtrlv.getRefreshableView().addFooterView(foot, null, false);
        // The loading footer starts hidden, and a non-empty result hides it again.
        loadingFooter.setVisibility(View.GONE);
        mPtrlv.setAdapter(mItemAdepter);
        mPtrlv.setOnItemClickListener(this);
        // Pull gestures are disabled, so loads come from onCreateView, the host, the end of the
        // list and the empty-result retries.
        mPtrlv.setMode(PullToRefreshBase.Mode.DISABLED);
        mPtrlv.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public final void onScrollStateChanged(AbsListView aView, int aScrollState) {
                // When scrolling stops, the adapter rebinds its rows so avatars that were skipped
                // during the scroll get loaded.
                if (aScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mItemAdepter.notifyDataSetChanged();
                }
                mItemAdepter.setScrollState(aScrollState);
            }

            @Override
            public final void onScroll(AbsListView aView, int aFirstVisibleItem, int aVisibleItemCount,
                    int aTotalItemCount) {
                // The range runs from the first visible position to that position plus the visible
                // count; for example, 8 rows visible from position 5 give 5 and 13.
                mItemAdepter.setVisibleRange(aFirstVisibleItem, aFirstVisibleItem + aVisibleItemCount);
            }
        });
        mPb = (ProgressBar) mRootView.findViewById(R.id.pb);
        mItemsDatasModel = new FamilyGroupLoader();
        // Search starts with only the hint view shown and no progress bar; nothing loads until the
        // host calls loadData with a key.
        if(mType == EXTRA_VALUE_TYPE_SEARCH){
            mSearchInitView = ((ViewStub) mRootView.findViewById(R.id.vs_search_init)).inflate();
            mSearchEmptyView = ((ViewStub) mRootView.findViewById(R.id.vs_search_empty)).inflate();
            ((TextView)mSearchEmptyView.findViewById(R.id.talriria_search_empty_tv)).setText("什么都没搜到\n请核实你的搜索ID");
            mPb.setVisibility(View.GONE);
            mSearchInitView.setVisibility(View.VISIBLE);
            mSearchEmptyView.setVisibility(View.GONE);
            
            // The search reply arrives through GroupController, so the listener is registered here
            // and removed in onDestroy.
            initGroupListener();
            
        }else {
            // The error view is inflated before the first load because an empty result may need to
            // show it.
            emptyView = ((ViewStub) mRootView.findViewById(R.id.vs_talriria_get_error)).inflate();
            loadData(true, null);
            mLoadDataErrTime = 0;
        }
        return mRootView;
    }
    
    /**
     * Valid only for the search type, since only that type inflates the search views. It hides the
     * list, shows the hint again and clears the empty-result counter.
     */
    public void initEmptyView() {
        // Init empty view.
        mSearchInitView.setVisibility(View.VISIBLE);
        mSearchEmptyView.setVisibility(View.GONE);
        mPtrlv.setVisibility(View.GONE);
        mLoadDataErrTime = 0;
    }

    @Override
    public void onDestroy() {
        // Only the search type registered a listener, so only it has one to remove.
        if(mType == EXTRA_VALUE_TYPE_SEARCH) {
            // For search.
            GroupController.getInstance(getActivity()).removeListener(mGroupListener);
        }
        super.onDestroy();
    }

    /**
     * PullToRefreshBase.OnLastItemVisibleListener
     */
    @Override
    public void onLastItemVisible() {
        // loadData ignores calls that are not refreshes, so reaching the end of the list fetches
        // no further page.
        loadData(false, null);
    }
    
    /**
     * PullToRefreshBase.OnRefreshListener2<ListView>
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> aRefreshView) {
        
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> aRefreshView) {
        // Does a full reload with no search key, the same as the first load of a ranking type.
        loadData(true, null);
    }
    
    final class RankAdapter extends ListViewAdapterBase {

        @Override
        public final int getCount() {
            return mDatas.size();
        }

        @Override
        public final Object getItem(int aItemId) {
            // The item is the group info and the item id is the group id, both taken from the
            // mDatas entry at the same position.
            return mDatas.get(aItemId).getValue();
        }

        @Override
        public final long getItemId(int aItemPosition) {
            return mDatas.get(aItemPosition).getKey();
        }

        @Override
        public final View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            RankViewHolder holder;
            View view = aConvertView;
            FragmentActivity context = getActivity();
            if (aConvertView == null) {
                // Without an attached activity no row can be inflated, so the holder stays null
                // and binding is skipped.
                if(null == context) {
                    holder = null;
                } else {
                    // Hot and search rows use the second layout with a false holder flag; board
                    // rows use the other layout with a true flag.
                    if(mType == EXTRA_VALUE_TYPE_HOT || mType == EXTRA_VALUE_TYPE_SEARCH){
                        view = LayoutInflater.from(context).inflate(R.layout.talriria_item_rank2, null);
                        holder = new RankViewHolder(view, false);
                    }else {
                        view = LayoutInflater.from(context).inflate(R.layout.talriria_item_rank, null);
                        holder = new RankViewHolder(view, true);
                    }
                    holder.avatar.setDefaultImageResId(R.drawable.talriria_default_family_icon);
                    holder.avatar.setErrorImageResId(R.drawable.talriria_default_family_icon);
                    
                    if(mType == EXTRA_VALUE_TYPE_SEARCH){
                        // Search results carry no rank, so the position number is hidden.
                        holder.positionNumber.setVisibility(View.GONE);
                    }
                    view.setTag(holder);
                }
            } else {
                holder = (RankViewHolder) aConvertView.getTag();
            }

            if (null != holder) {
                // A recycled holder is reset before binding so that no values from its previous
                // row remain.
                holder.reset();

                if(mType == EXTRA_VALUE_TYPE_HOT || mType == EXTRA_VALUE_TYPE_SEARCH){
                    holder.setRightTitle(R.string.talriria_rank_menber);
                }else {
                    holder.setRightTitle(R.string.talriria_rank_value);
                }

                FamilyRankingInfo _info;
                boolean _shouldLoad4Scroll = false;

                // A non-system avatar URL is set only while scrolling is idle or the row is inside
                // the visible range; system avatars are set in every case.
                if (isScrollIdle() || isInVisibleRange(aPosition)) {
                    _shouldLoad4Scroll = true;
                }

                final SimpleGroupInfo _groupInfo = (SimpleGroupInfo) getItem(aPosition);

                if (null != _groupInfo) {
                    // The logo URL is read from the group's JSON extension.
                    final GroupExtension _groupExt = GroupExtension.fromJson(_groupInfo.extension);
                    boolean _isSystem = AvatarChecker.isSystemAvatar(_groupExt.logo);
                    if (_isSystem || _shouldLoad4Scroll) {
                        holder.avatar.setImageUrl(_groupExt.logo);
                    }
                    holder.userName.setText(_groupInfo.groupName);
                    // Which text view gets the member count and which gets the ranking value
                    // depends on holder.visibleFlag, so the two swap places between the row
                    // layouts.
                    if (!holder.visibleFlag) {
                        holder.count.setText("" + (_groupInfo.userNum));
                    } else {
                        holder.description.setText("" + (_groupInfo.userNum));
                    }
                }

                // The ranking value is looked up by group id, and a group with no ranking info
                // shows no value.
                _info = mRankingInfo.get(getItemId(aPosition));

                if (null != _info) {
                    if (!holder.visibleFlag) {
                        holder.description.setText(CountFormatter.formatCount(_info.rankingValue));
                    } else {
                        holder.count.setText(CountFormatter.formatCount(_info.rankingValue));
                    }
                }
                // Positions are shown counting from one, so the first row reads 1.
                holder.setPosition(aPosition + 1);
            }
            return view;
        }
    }
    
    /**
     * Check the step number for search, if is last. then notify data to listview and dismiss progress view
     */
    private void checkStep4SearchAndNotifyDataChange() {
        // Any count of three or more passes, so an extra step added by an error path still
        // completes the search. If the host is not a BaseActivity, the cast throws and is caught,
        // activity stays null, and nothing is hidden or refreshed.
        if(mSearchStep >= STEP4SEARCH){
            BaseActivity activity = null;
            try {
                activity = (BaseActivity) getActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(activity != null){
                // Hide loading.
                activity.hideProgress();
                if(mItemAdepter != null) {
                    mItemAdepter.notifyDataSetChanged();
                }
            }
        }
    }
    
    public void loadData(boolean aIsRefresh, String aGroupId) {
        
        Log.v("TAG", "");
        
        // Only refreshes load; later pages are never fetched.
        if(!aIsRefresh) {
            return; // only ro refresh
        }
        BaseActivity activity = null;
        try {
            activity = (BaseActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // The list is shown and the step counter reset before each load, so steps left from an
        // earlier search do not count toward this one.
        mPtrlv.setVisibility(View.VISIBLE);
        // Reset step.
        mSearchStep = 0;
        if(mType == EXTRA_VALUE_TYPE_SEARCH) {
            // For search.
            // Show loading.
            if(activity != null) {
                activity.showProgress(R.string.talriria_loading);
            }
            // -1 marks a key that fails to parse, for example "abc" or "99999999999", which is
            // past the int range. Such a key hides the progress again and shows an input-error
            // toast, and a key of exactly "-1" is handled the same way.
            int _groupId = -1;
            try{
                _groupId = Integer.parseInt(aGroupId);
            }catch(NumberFormatException e) {
                e.printStackTrace();
            }
            if(_groupId != -1){
                if(activity != null){
                    // The reply comes back through mGroupListener's onGroupInviteReceived.
                    GroupController.getInstance(activity).searchGroup(_groupId);
                }
            }else {
                if(activity != null){
                    activity.hideProgress();
                    ToastUtil.showToast(AppContext.getContext().getString(R.string.talriria_group_input_error),
                            Toast.LENGTH_SHORT);
                }
            }
        }else if(mType == EXTRA_VALUE_TYPE_BOARD_MONTH) {
            try {
                Log.v("TAG", "");
                // The monthly ranking is fetched through a FamilyRankingListCallback that is given
                // the loader and this fragment.
                GroupLetOutlet.fetchMonthFamilyRanking(new FamilyRankingListCallback(mItemsDatasModel, this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // When the service is not bound, an empty result is reported at once; that counts
                // as an empty load and can trigger a retry.
                onGetGroupStruct(null,null);
            }
        }else {
            // The hot and board types both load through this same loader call.
            mItemsDatasModel.loadFamilyRanking(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> aArg0, View aArg1, int aArg2, long aArg3) {
        // The clicked position is one more than the mDatas index, so position 1 maps to the first
        // entry.
        long id = mDatas.get(aArg2-1).getKey();
        FamilyRankingInfo rankingInfo = mRankingInfo.get(id);
        SimpleGroupInfo groupInfo = mDatas.get(aArg2-1).getValue();
        // The source screen name passed on depends on the host activity; a host of any other type
        // opens nothing.
        if(getActivity() instanceof ChatRoomActivity){
            sg.bigo.talriria.iheima.contact.ContactNavigator.openFamilyDetail(getActivity(), id, rankingInfo, groupInfo, ScreenNameRegistry.getStringNameMap().get(ChatRoomActivity.class.getSimpleName()));
        }else if(getActivity() instanceof sg.bigo.talriria.iheima.family.FamilyListActivity) {
            sg.bigo.talriria.iheima.contact.ContactNavigator.openFamilyDetail(getActivity(), id, rankingInfo, groupInfo, ScreenNameRegistry.getStringNameMap().get(FamilyListActivity.class.getSimpleName()));
        }else if(getActivity() instanceof sg.bigo.talriria.iheima.family.FamilySearchActivity) {
            sg.bigo.talriria.iheima.contact.ContactNavigator.openFamilyDetail(getActivity(), id, rankingInfo, groupInfo, ScreenNameRegistry.getStringNameMap().get(FamilySearchActivity.class.getSimpleName()));
        }else if(getActivity() instanceof RankingActivity) {
            sg.bigo.talriria.iheima.contact.ContactNavigator.openFamilyDetail(getActivity(), id, rankingInfo, groupInfo, ScreenNameRegistry.getStringNameMap().get(RankingActivity.class.getSimpleName()));
        }
    }

    private void initGroupListener() {

        mGroupListener = new EmptyCallListener() {

            @Override
            public final void onGroupInviteReceived(boolean aIsSuccess, final long aGroupId, int aLeftFlag,
                    String aInviterMemberId, String aSelfInviteCode, int aMemberCount) {

                // This is the first step. On success, the group struct and the summary are
                // requested together and each adds a step when it returns; on failure a second
                // step is added, and the empty result reported after it adds the third.
                mSearchStep++;
                // 1.check the result.
                // 2.load the group struct.
                // 3.get the reputation value
                if (aIsSuccess) {
                    // Query the group struct.
                    List<Long> list = new ArrayList<Long>();
                    list.add(aGroupId);
                    // The struct result arrives in onGetGroupStruct, which adds its own step.
                    mItemsDatasModel.loadGroupStructs(list, ItemsFragment.this);
                    try {
                        Log.v("TAG", "");
                        GroupLetOutlet.queryGroupSummary(aGroupId, new GetFamilyDetailInfoListener.Stub(){

                            @Override
                            public void onResult(Map aResult) {
                                Log.v("TAG", "");
                                try {
                                    // The reputation_value entry is parsed from a string; if it is
                                    // missing or not numeric, the exception is caught and no
                                    // ranking info is stored, but the step is still counted below.
                                    FamilyRankingInfo _info = new FamilyRankingInfo(aGroupId,0,Integer.parseInt((String)aResult.get("reputation_value")));
                                    mRankingInfo.put(aGroupId, _info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mSearchStep++;
                                checkStep4SearchAndNotifyDataChange();
                            }

                            @Override
                            public void onError(int aErrorCode, String aErrorMsg) {
                                Log.v("TAG", "");
                                mSearchStep++;
                                // On error the step is counted and an empty result is reported,
                                // which adds one more step of its own.
                                onGetGroupStruct(null, null);
                            }
                            
                        });
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        mSearchStep++;
                        onGetGroupStruct(null,null);
                    }
                } else {
                    // failure
                    mSearchStep++;
                    onGetGroupStruct(null,null);
                }
            }
        };

        // Registered against the host activity's GroupController; onDestroy removes it from the
        // same controller.
        GroupController.getInstance(getActivity()).addListener(mGroupListener);

    }

    @Override
    public void onGetGroupStruct( Map<Long, SimpleGroupInfo> aGroups, Collection<FamilyRankingInfo> aGroupRankingInfo) {
        
        Log.v("TAG", "");
        
        // Ranking info is merged into the map, not replaced, so earlier entries remain unless an
        // entry with the same gid overwrites them.
        if(aGroupRankingInfo != null) {
            for(FamilyRankingInfo info : aGroupRankingInfo) {
                mRankingInfo.put(info.gid, info);
            }
        }
        // The rows are cleared even when aGroups is null, so a null result leaves the list empty.
        mDatas.clear();
        if(mPb != null) {
            mPb.setVisibility(View.GONE);
        }
        // Set datas.
        if(aGroups != null) {
            // Rows are rebuilt from the map's keys and then sorted by ascending ranking, using
            // mRankingInfo as updated just above.
            for(long id : aGroups.keySet()) {
                mDatas.add(new SimpleEntry<Long, SimpleGroupInfo>(id, aGroups.get(id)));
            }
            // Sort the datas.
            Collections.sort(mDatas, new RankingComparator(mRankingInfo));
            
            // Notify data change.
            mItemAdepter.notifyDataSetChanged();
        }
        
        if(mPtrlv != null){
            mPtrlv.onRefreshComplete();

            if(mDatas.isEmpty()) {
                if(mType == EXTRA_VALUE_TYPE_SEARCH) {
                    // For search.
                    mSearchEmptyView.setVisibility(View.VISIBLE);
                    mSearchInitView.setVisibility(View.GONE);
                }else {
                    // Empty ranking results are retried: with MAX_LOAD_DATA_ERROR_TIME at 3, the
                    // first and second empty results reload, and the third shows the error view.
                    mLoadDataErrTime += 1;
                    if(mLoadDataErrTime < MAX_LOAD_DATA_ERROR_TIME) {
                        loadData(true, null);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                if(mType == EXTRA_VALUE_TYPE_SEARCH) {
                    // For search.
                    mSearchEmptyView.setVisibility(View.GONE);
                    mSearchInitView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                if(loadingFooter !=null){
                    loadingFooter.setVisibility(View.GONE);
                }
            }
        }
       
        // Counts this result as a search step; in search mode this can be the last of the three
        // and trigger the refresh.
        mSearchStep++;
        checkStep4SearchAndNotifyDataChange();
    }
    
    /**
     * Rank comparator for {@link FamilyRankingInfo}
     */
    static final class RankingComparator implements Comparator{

        private Map<Long, FamilyRankingInfo> rankingInfo;
        
        public RankingComparator(Map<Long, FamilyRankingInfo> aRankingInfo) {
            rankingInfo = aRankingInfo;
        }
        
        @Override
        public final boolean equals(Object aO) {
            return false;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public final int compare(Object aLhs, Object aRhs) {
            // Orders rows by the ranking field of each group's info. If either side has no ranking
            // info, or there is no map, the pair compares as equal. The map is kept by reference,
            // so later changes to mRankingInfo apply to the next sort.
            Object idLhs = ((SimpleEntry) aLhs).getKey();
            Object idRhs = ((SimpleEntry) aRhs).getKey();
            if(rankingInfo == null)
                return 0;
            if(rankingInfo.get(idLhs) == null)
                return 0;
            if(rankingInfo.get(idRhs) == null)
                return 0;
            int a = rankingInfo.get(idLhs).ranking;
            int b = rankingInfo.get(idRhs).ranking;

            // For example, rankings 1 and 3 give -2, so the row with ranking 1 sorts first.
            return a - b;
        }

    }

}
