/*
 * Shows a list of family groups, either as a ranking fetched through FamilyRankingFetcher or, when
 * the "type" argument is 2, as results of a group ID search through GroupController. Results reach
 * onRankingLoaded, which merges ranking details into rankingInfos, rebuilds rankEntries sorted by
 * rank, and switches between the list, search and error views; RankAdapter reads both collections
 * to draw rows. Each loadRanking(true, ...) call resets loadCount, and each delivered result
 * raises it, so finishLoading hides the activity's progress only after three results. Search mode
 * registers a group callback in onCreateView and removes it in onDestroy.
 */
package com.yy.iheima.family;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import sg.bigo.xhalo.iheima.BaseActivity;
import com.yy.iheima.contact.GroupChatLauncher;
import com.yy.iheima.settings.gift.RankItemHolder;
import com.yy.iheima.widget.listview.ScrollAwareAdapter;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import com.yy.sdk.outlet.GroupCallback;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;

public class ItemsFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        FamilyRankingFetcher.Callback {
    private View errorView;
    FamilyRankingFetcher fetcher;
    private View footerLoading;
    private PullToRefreshListView listView;
    private ProgressBar progressBar;
    private View rootView;
    private View searchEmptyView;
    private View searchInitView;
    /**
     * Read from the "type" argument: 2 selects search mode, 0 and 2 use the member-count row
     * layout, and any other value uses the value row layout.
     */
    private int type = 0;
    /**
     * Rows in display order, rebuilt and sorted on each onRankingLoaded; adapter positions index
     * directly into this list.
     */
    private List<AbstractMap.SimpleEntry<Long, SimpleGroupInfo>> rankEntries = new ArrayList();
    /**
     * Ranking details keyed by group ID; each load adds or replaces entries and nothing here
     * removes them, so details from earlier loads stay available.
     */
    Map<Long, FamilyRankingInfo> rankingInfos = new HashMap();
    RankAdapter adapter = new RankAdapter();
    /**
     * Set to 0 by each loadRanking(true, ...) and incremented once per onRankingLoaded;
     * finishLoading waits until it reaches 3.
     */
    int loadCount = 0;
    /**
     * Counts empty ranking results outside search mode; it is reset only in onCreateView and
     * resetSearchView.
     */
    private int emptyRetryCount;
    private GroupCallback groupListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation. It is detached from its previous
        // parent before being returned again, because a view can have only one parent, and the
        // rest of setup is skipped.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            return this.rootView;
        }
        Bundle args = getArguments();
        if (args != null) {
            this.type = args.getInt("type", 0);
        }
        this.rootView = inflater.inflate(R.layout.talriria_view_ptrlv, null);
        this.listView = (PullToRefreshListView) this.rootView.findViewById(R.id.prtl_content);
        this.listView.setOnRefreshListener(this);
        this.listView.setOnLastItemVisibleListener(this);
        View footerView = View.inflate(getActivity(), R.layout.layout_follow_list_footer, null);
        this.footerLoading = footerView.findViewById(R.id.ll_footer_loading);
        ((ListView) this.listView.getRefreshableView()).addFooterView(footerView, null, false);
        this.footerLoading.setVisibility(8);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // Pull gestures are disabled, so loads start only from onCreateView or explicit
        // loadRanking calls.
        this.listView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.listView.setOnScrollListener(new RankScrollListener(this));
        this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.pb);
        this.fetcher = new FamilyRankingFetcher();
        // Search mode shows the initial prompt with no progress bar and waits for loadRanking to
        // be called with a search ID; other modes prepare the error view and start fetching at
        // once.
        if (this.type == 2) {
            this.searchInitView = ((ViewStub) this.rootView.findViewById(R.id.vs_search_init)).inflate();
            this.searchEmptyView = ((ViewStub) this.rootView.findViewById(R.id.vs_search_empty)).inflate();
            ((TextView) this.searchEmptyView.findViewById(R.id.talriria_search_empty_tv)).setText("什么都没搜到\n请核实你的搜索ID");
            this.progressBar.setVisibility(8);
            this.searchInitView.setVisibility(0);
            this.searchEmptyView.setVisibility(8);
            registerGroupListener();
        } else {
            this.errorView = ((ViewStub) this.rootView.findViewById(R.id.vs_talriria_get_error)).inflate();
            loadRanking(true, null);
            this.emptyRetryCount = 0;
        }
        return this.rootView;
    }

    /**
     * Valid only in search mode, because searchInitView and searchEmptyView are inflated only when
     * type is 2.
     */
    public void resetSearchView() {
        this.searchInitView.setVisibility(0);
        this.searchEmptyView.setVisibility(8);
        this.listView.setVisibility(8);
        this.emptyRetryCount = 0;
    }

    @Override
    public void onDestroy() {
        // Only search mode registered the group callback, so only search mode removes one.
        if (this.type == 2) {
            GroupController.getInstance(getActivity()).removeCallback(this.groupListener);
        }
        super.onDestroy();
    }

    @Override
    public void onLastItemVisible() {
        // With toTop false, loadRanking does nothing, so reaching the end of the list starts no
        // load.
        loadRanking(false, null);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRanking(true, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /** Hides the loading dialog once at least three results have arrived. */
    final void finishLoading() {
        if (this.loadCount >= 3) {
            BaseActivity activity;
            // getActivity may return null or an activity that is not a BaseActivity; a failed cast
            // is caught and treated like null, and then neither the progress nor the list is
            // updated.
            try {
                activity = (BaseActivity) getActivity();
            } catch (Exception ex) {
                ex.printStackTrace();
                activity = null;
            }
            if (activity != null) {
                activity.hideProgress();
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Acts only when toTop is true. It makes the list visible and resets loadCount. Search mode
     * then parses id as an integer group ID and asks GroupController to search, while other modes
     * call fetcher.fetch with this fragment as the callback.
     */
    public void loadRanking(boolean toTop, String id) {
        if (toTop) {
            BaseActivity activity;
            try {
                activity = (BaseActivity) getActivity();
            } catch (Exception ex) {
                ex.printStackTrace();
                activity = null;
            }
            this.listView.setVisibility(0);
            this.loadCount = 0;
            if (this.type == 2) {
                if (activity != null) {
                    activity.showProgress(R.string.loading);
                }
                int begin;
                try {
                    begin = Integer.parseInt(id);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    // A null or non-numeric id, for example "abc", ends as -1 and shows an input
                    // error toast instead of searching; an id of exactly "-1" takes the same path.
                    begin = -1;
                }
                if (begin != -1) {
                    if (activity != null) {
                        GroupController.getInstance(activity).searchGroup(begin);
                    }
                } else if (activity != null) {
                    activity.hideProgress();
                    Toast.makeText(activity, activity.getString(R.string.group_input_error), 0).show();
                }
            } else {
                this.fetcher.fetch(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // Clicked positions are one greater than the rankEntries index, so position 1 opens entry
        // 0.
        long gid = this.rankEntries.get(position - 1).getKey().longValue();
        FamilyRankingInfo rankingInfo = this.rankingInfos.get(Long.valueOf(gid));
        SimpleGroupInfo group = this.rankEntries.get(position - 1).getValue();
        GroupChatLauncher.launch(getActivity(), gid, rankingInfo, group);
    }

    private void registerGroupListener() {
        this.groupListener = new SearchResultCallback(this);
        GroupController.getInstance(getActivity()).addCallback(this.groupListener);
    }

    @Override
    public void onRankingLoaded(Map<Long, SimpleGroupInfo> groups, Collection<FamilyRankingInfo> infos) {
        // Ranking details are merged before sorting so the comparator sees this load's ranks.
        if (infos != null) {
            for (FamilyRankingInfo info : infos) {
                this.rankingInfos.put(info.groupId, info);
            }
        }
        // Entries are cleared even when groups is null, which leaves the list empty without
        // notifying the adapter.
        this.rankEntries.clear();
        if (this.progressBar != null) {
            this.progressBar.setVisibility(8);
        }
        if (groups != null) {
            for (Long key : groups.keySet()) {
                long gid = key;
                this.rankEntries.add(new AbstractMap.SimpleEntry<Long, SimpleGroupInfo>(Long.valueOf(gid), groups.get(Long.valueOf(gid))));
            }
            Collections.sort(this.rankEntries, new RankComparator(this.rankingInfos));
            this.adapter.notifyDataSetChanged();
        }
        if (this.listView != null) {
            this.listView.j();
            // An empty result in search mode shows the no-match view. In other modes the first two
            // empty results each trigger a new load, and the third shows errorView.
            if (this.rankEntries.isEmpty()) {
                if (this.type == 2) {
                    this.searchEmptyView.setVisibility(0);
                    this.searchInitView.setVisibility(8);
                } else {
                    // Retry a couple of times before showing the error view
                    this.emptyRetryCount++;
                    if (this.emptyRetryCount < 3) {
                        loadRanking(true, null);
                    } else {
                        this.errorView.setVisibility(0);
                    }
                }
            } else {
                if (this.type == 2) {
                    this.searchEmptyView.setVisibility(8);
                    this.searchInitView.setVisibility(8);
                } else {
                    this.errorView.setVisibility(8);
                }
                if (this.footerLoading != null) {
                    this.footerLoading.setVisibility(8);
                }
            }
        }
        // Counted after the views are updated, whether or not the result was empty.
        this.loadCount++;
        finishLoading();
    }

    /** Orders entries by their ranking; entries without ranking info compare as equal. */
    private static class RankComparator implements Comparator<AbstractMap.SimpleEntry<Long, SimpleGroupInfo>> {
        private Map<Long, FamilyRankingInfo> rankingInfos;

        public RankComparator(Map<Long, FamilyRankingInfo> rankingInfos) {
            this.rankingInfos = rankingInfos;
        }

        @Override
        public int compare(AbstractMap.SimpleEntry<Long, SimpleGroupInfo> lhs,
                AbstractMap.SimpleEntry<Long, SimpleGroupInfo> rhs) {
            return compareEntries(lhs, rhs);
        }

        public int compareEntries(AbstractMap.SimpleEntry<Long, SimpleGroupInfo> lhs,
                AbstractMap.SimpleEntry<Long, SimpleGroupInfo> rhs) {
            // Returns the rank difference. For example, ranks 3 and 1 give 3 - 1 = 2, so the
            // rank-1 group sorts first.
            return this.rankingInfos != null && this.rankingInfos.get(lhs.getKey()) != null
                    && this.rankingInfos.get(rhs.getKey()) != null
                    ? this.rankingInfos.get(lhs.getKey()).rank - this.rankingInfos.get(rhs.getKey()).rank : 0;
        }

        @Override
        public boolean equals(Object o) {
            return false;
        }
    }

    /**
     * Adapter over rankEntries whose item IDs are group IDs; getView uses those IDs to look up
     * ranking details.
     */
    class RankAdapter extends ScrollAwareAdapter {
        @Override
        public int getCount() {
            return ItemsFragment.this.rankEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return ItemsFragment.this.rankEntries.get(position).getValue();
        }

        @Override
        public long getItemId(int position) {
            return ItemsFragment.this.rankEntries.get(position).getKey();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankItemHolder holder = null;
            // A new row chooses its layout by type and stores its holder as the view tag for
            // reuse. If the activity is gone, convertView stays null and getView returns null with
            // nothing bound.
            if (convertView == null) {
                FragmentActivity activity = ItemsFragment.this.getActivity();
                View itemView;
                if (activity != null) {
                    if (ItemsFragment.this.type != 0 && ItemsFragment.this.type != 2) {
                        itemView = LayoutInflater.from(activity).inflate(R.layout.item_rank, null);
                        holder = new RankItemHolder(itemView, true);
                    } else {
                        itemView = LayoutInflater.from(activity).inflate(R.layout.item_rank2, null);
                        holder = new RankItemHolder(itemView, false);
                    }
                    holder.setDefaultIcon(R.drawable.default_family_icon);
                    if (ItemsFragment.this.type == 2) {
                        holder.setSearchMode();
                    }
                    itemView.setTag(holder);
                } else {
                    itemView = convertView;
                }
                convertView = itemView;
            } else {
                holder = (RankItemHolder) convertView.getTag();
            }
            if (holder != null) {
                // Recycled holders are reset before binding so values from a previous row do not
                // carry over.
                holder.reset();
                if (ItemsFragment.this.type != 0 && ItemsFragment.this.type != 2) {
                    holder.setValueLabel(R.string.rank_value);
                } else {
                    holder.setValueLabel(R.string.rank_menber);
                }
                // Images load only when scrolling is idle or the row counts as shown, according to
                // ScrollAwareAdapter's state.
                boolean loadImage = isScrollIdle() || isItemShown(position);
                holder.bindGroup((SimpleGroupInfo) getItem(position), loadImage);
                holder.bindRanking(ItemsFragment.this.rankingInfos.get(Long.valueOf(getItemId(position))));
                // The displayed number comes from the sorted position, so position 0 shows 1.
                holder.setRankNumber(position + 1);
            }
            return convertView;
        }
    }
}
