/*
 * Screen that shows ranked hot users, ranked families and nearby users in one RecyclerView driven
 * by FindAdapter. loadData starts three async loads: the user ranking through ChatRoomService, the
 * family ranking through FamilyGroupLoader and the first neighbour page through
 * NeighborhoodUserManager. Each result is written into the adapter's lists, followed by the
 * matching notify call. Scrolling to the end fetches further neighbour pages and appends them. The
 * FindItem view model carries two shared flags. openedRanking decides whether the next resume
 * reloads everything, and lackLocationPermission switches the grid to a single placeholder row.
 */
package sg.bigo.xhalo.iheima.find;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.family.FamilyGroupLoader;
import sg.bigo.talriria.iheima.find.holder.HotListAltViewHolder;
import sg.bigo.talriria.iheima.find.holder.HotListViewHolder;
import sg.bigo.xhalo.iheima.neighborhood.NeighborhoodUserManager;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.gift.ChatRoomService;
import sg.bigo.xhalolib.sdk.module.chatroom.gift.HelloListCallback;
import sg.bigo.xhalolib.sdk.module.group.GroupExtension;
import sg.bigo.xhalolib.sdk.protocol.gift.HLUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;

public class FindFragment extends BaseFragment implements FamilyGroupLoader.GroupStructCallback, HelloListCallback {
    static final String LACK_OF_LOCATION_PERMISSION = "lack_of_location_permission";
    static final String TAG = "FindFragment";
    /**
     * The number of neighbours per grid row. FindAdapter's row math and the scroll threshold both
     * depend on it.
     */
    static final byte SPAN_COUNT = 3;

    private Context mContext;
    /**
     * Holds the list for the newest ranking request. Callbacks compare against it to drop results
     * that belong to an older request.
     */
    private List<UserEntry> mUserList;
    private RecyclerView mFindListView;
    private FindAdapter mFindAdapter;
    private DefaultRightTopBar mTopbar;
    private FamilyGroupLoader mItemsDatasModel;
    /**
     * When true, the next loadData call reloads all sections. It is cleared as soon as a reload
     * starts.
     */
    private boolean mGridRefresh;
    private NeighborhoodUserManager mNeighborhoodUserManager;
    private RecyclerView.OnScrollListener mGridListener;
    private FindItem mViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(FindItem.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before loadData, because the load callbacks write into mFindAdapter.
        mContext = getContext();
        View contentView = inflater.inflate(R.layout.talriria_fragment_find, container, false);
        initView(contentView);
        initData();
        loadData();
        return contentView;
    }

    private void initData() {
        mItemsDatasModel = new FamilyGroupLoader();
        mGridRefresh = true;
    }


    /**
     * Load datas.
     */
    private void loadData() {
        // Skips the reload when nothing has marked the data stale. For example, a resume after the
        // user opened a ranking or a profile from this screen keeps the current data.
        if (mGridRefresh) {
            mGridRefresh = false;
            mViewModel.openedRanking = false;
            getRankingList();
            mItemsDatasModel.loadFamilyRanking(this);
            mNeighborhoodUserManager = new NeighborhoodUserManager(mContext);
            // Passing true asks for a fresh first page. The result replaces the whole neighbour
            // grid.
            mNeighborhoodUserManager.loadNeighbours(true, 4320, 2, new NeighborhoodUserManager.NeighborhoodListener() {
                @Override
                public void onLoaded(final List<NeighborhoodContactInfoStruct> list) {
                    // Detachment is checked before posting and again inside the runnable, because
                    // the fragment can be removed between the post and the run.
                    if (isDetached()) {
                        return;
                    }
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || isDetached() || isRemoving()) {
                                return;
                            }
                            if (list != null) {
                                // A successful load clears the permission flag, so getItemViewType
                                // and the scroll listener go back to normal grid behaviour.
                                mViewModel.lackLocationPermission = false;
                                updateNeighbourList(list, true);
                            }
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                    if (isDetached()) {
                        return;
                    }
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || isDetached() || isRemoving()) {
                                return;
                            }
                            // The flag must be set before the placeholder is inserted, because the
                            // adapter reads it when it picks the view type of row 3.
                            mViewModel.lackLocationPermission = true;
                            UserEntry empty = new UserEntry();
                            empty.name = LACK_OF_LOCATION_PERMISSION;
                            FindAdapter adapter = mFindAdapter;
                            int size = adapter.neighbours.size();
                            if (size > 0) {
                                adapter.neighbours.clear();
                                adapter.notifyItemRangeRemoved(3, size);
                            }
                            // The list then holds just the placeholder entry, which gives exactly
                            // one extra row at position 3.
                            adapter.neighbours.add(empty);
                            adapter.notifyItemInserted(3);
                        }

                    });
                }
            });
        }
    }

    private void initView(View contentView) {
        mTopbar = (DefaultRightTopBar) contentView.findViewById(R.id.tb_topbar);
        mTopbar.setBackBtnVisibility(View.GONE);
        mFindListView = (RecyclerView) contentView.findViewById(R.id.rv_find_list);
        mFindAdapter = new FindAdapter(mViewModel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View hotListView = v;
                if (R.id.cl_hot_list == v.getId()) {
                    // Strip clicks arrive from the inner cl_hot_list view. Its parent is the row
                    // view that the outer RecyclerView knows about.
                    hotListView = (View) v.getParent();
                }
                RecyclerView.ViewHolder viewHolder = mFindListView.getChildViewHolder(hotListView);
                if (viewHolder == null) {
                    return;
                }
                if (viewHolder instanceof HotListAltViewHolder) {
                    // Both strips open the ranking screen, with 0 for users and 1 for families.
                    // Setting openedRanking keeps onPause from scheduling a reload on return.
                    RankingActivity.jump(mContext, 0);
                    mViewModel.openedRanking = true;
                } else if (viewHolder instanceof HotListViewHolder) {
                    RankingActivity.jump(mContext, 1);
                    mViewModel.openedRanking = true;
                }
            }
        });
        RecyclerView.RecycledViewPool pool = mFindListView.getRecycledViewPool();
        // Limits recycled holders per view type. The four single rows keep one each, and portrait
        // rows (type 3) keep up to 9.
        pool.setMaxRecycledViews(1, 1);
        pool.setMaxRecycledViews(0, 1);
        pool.setMaxRecycledViews(2, 1);
        pool.setMaxRecycledViews(3, 9);
        pool.setMaxRecycledViews(4, 1);
        mGridListener = new LoadMoreListener();
        mFindListView.setAdapter(mFindAdapter);
        mFindListView.addOnScrollListener(mGridListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mFindListView.getLayoutManager();
        // Prefetches SPAN_COUNT + 1, that is 4, items when the layout manager is a
        // LinearLayoutManager.
        if (layoutManager != null) layoutManager.setInitialPrefetchItemCount(SPAN_COUNT + 1);
    }

    @Override
    public void onResumeManually() {
        super.onResumeManually();
        // Reloads only if onPause marked the data stale.
        loadData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // openedRanking is consumed here. A pause caused by one of this screen's own navigations
        // keeps the data, and the flag is reset so that any other later pause schedules a reload.
        if (!mViewModel.openedRanking) {
            mGridRefresh = true;
        } else {
            mViewModel.openedRanking = false;
        }
    }

    private void getRankingList() {
        try {
            ChatRoomService.getHelloList(1, this);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetHelloList(int resCode, int next, int total, int limit, final List<HLUserInfo> helloListFortune) {
        if (helloListFortune != null && helloListFortune.size() > 0) {
            // Sorts with HLUserInfo's own ordering before taking at most the first 10.
            Collections.sort(helloListFortune);
            final List<UserEntry> userList = new ArrayList<>();
            mUserList = userList;
            // With, say, 4 results, expected is 4, so the strip updates once 4 user infos have
            // arrived.
            final int expected = Math.min(10, helloListFortune.size());
            for (int i = 0; i < 10 && i < helloListFortune.size(); i++) {
                final HLUserInfo user = helloListFortune.get(i);
                // User info arrives asynchronously and in no fixed order. The entries are
                // therefore re-sorted once all are in.
                UserInfoLoader.getInstance().fetchUserInfo(user.uid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct userInfo) {
                        Logger.i(TAG, "onGetUserInfo success");
                        // The identity check discards callbacks from an earlier request once a
                        // newer call has replaced mUserList.
                        if (userInfo != null && userList == mUserList) {
                            UserEntry entry = new UserEntry(user.uid);
                            entry.avatarUrl = userInfo.avatarUrl;
                            entry.name = userInfo.name;
                            entry.score = user.value;
                            userList.add(entry);
                            // The hot-user row changes only when every requested entry has resolved
                            // with non-null info. If any lookup returns null, the row keeps its
                            // previous content.
                            if (userList.size() == expected) {
                                Collections.sort(userList);
                                FindAdapter adapter = mFindAdapter;
                                List<UserEntry> users = userList;
                                adapter.hotUsers.clear();
                                adapter.hotUsers.addAll(users);
                                // Row 0 rebinds and builds a new HotUserAdapter over the refreshed
                                // list.
                                adapter.notifyItemChanged(0);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onGetHelloListFail(int msg) {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetGroupStruct(Map<Long, SimpleGroupInfo> groupInfoMap,
                                 Collection<FamilyRankingInfo> SimpleFamilyRankingInfos) {
        if (groupInfoMap == null || SimpleFamilyRankingInfos == null) {
            return;
        }
        // Copies the collection so it can be sorted without touching the caller's data.
        List<FamilyRankingInfo> ranksList = new ArrayList<>(SimpleFamilyRankingInfos);
        Collections.sort(ranksList);
        if (groupInfoMap != null) {
            List<UserEntry> families = new ArrayList<>();
            for (FamilyRankingInfo rank : ranksList) {
                SimpleGroupInfo info = groupInfoMap.get(rank.gid);
                if (info != null) {
                    UserEntry entry = new UserEntry();
                    GroupExtension extension;
                    entry.name = info.groupName;
                    extension = GroupExtension.fromJson(info.extension);
                    // The family avatar comes from the logo in the group's JSON extension.
                    entry.avatarUrl = extension.logo;
                    entry.groupId = rank.gid;
                    // Inverts the ranking so UserEntry's descending score order puts the best rank
                    // first. For example, ranking 1 gives MAX - 1, which sorts ahead of ranking 2
                    // at MAX - 2.
                    entry.score = Integer.MAX_VALUE - rank.ranking;
                    families.add(entry);
                    // Rankings whose group info is missing are skipped, and collection stops at 10
                    // matched families.
                    if (families.size() == 10) {
                        break;
                    }
                }
            }
            // only a complete top list is shown
            if (families.size() != 10) {
                return;
            }
            Collections.sort(families);
            FindAdapter adapter = mFindAdapter;
            adapter.hotFamilies = families;
            // Row 1 rebinds and wraps the new list in a fresh HotFamilyAdapter.
            adapter.notifyItemChanged(1);
        }
    }

    public void smoothScrollToTop() {
        mFindListView.smoothScrollToPosition(0);
    }

    /**
     * Converts neighbour structs to entries keyed by the struct's latitude field and drops ids
     * that are already seen. When removeOld is false, the existing entries are seeded into the
     * seen set first, so an appended page cannot repeat them. Duplicates inside a single page are
     * dropped too.
     */
    private void updateNeighbourList(List<NeighborhoodContactInfoStruct> neighbourList, boolean removeOld) {
        List<UserEntry> oldList = mFindAdapter.neighbours;
        Set<Integer> userIds = new ArraySet<>(oldList.size() + neighbourList.size());
        if (!removeOld) {
            for (UserEntry neighbour : oldList) {
                userIds.add(neighbour.userId);
            }
        }
        List<UserEntry> newList = new ArrayList<>();
        for (NeighborhoodContactInfoStruct struct : neighbourList) {
            if (userIds.contains(struct.latitude)) {
                Logger.w(TAG, "duplicate neighbour:" + struct.latitude);
            } else {
                userIds.add(struct.latitude);
                UserEntry neighbour = new UserEntry(struct.latitude);
                neighbour.avatarUrl = struct.avatarUrl;
                newList.add(neighbour);
            }
        }
        // An append that adds nothing new sends no notification. A replace always runs, even with
        // an empty page.
        if (removeOld || !newList.isEmpty()) {
            FindAdapter adapter = mFindAdapter;
            // oldSize is a row count that includes the three fixed rows, so only rows after
            // position 2 are removed and reinserted.
            int oldSize = adapter.getItemCount();
            if (removeOld) {
                adapter.neighbours.clear();
                if (oldSize > 3) {
                    adapter.notifyItemRangeRemoved(3, oldSize - 3);
                }
                adapter.neighbours.addAll(newList);
                adapter.notifyItemRangeInserted(3, adapter.getItemCount() - 3);
            } else {
                adapter.neighbours.addAll(newList);
                // The old last row may have been partly filled and can gain portraits. For
                // example, 4 neighbours take 5 rows; adding 3 gives 7 neighbours and 6 rows, so
                // row 4 changes and 1 row is inserted at 5.
                adapter.notifyItemChanged(oldSize - 1);
                adapter.notifyItemRangeInserted(oldSize, adapter.getItemCount() - oldSize);
            }
        }
    }

    /**
     * Pages neighbours in. It does nothing while the permission placeholder is shown, while a load
     * is in flight or when scrolling up.
     */
    final class LoadMoreListener extends RecyclerView.OnScrollListener {
        // loads the next page of neighbours once the last row is visible
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!mViewModel.lackLocationPermission) {
                if (dy > 0) {
                    if (mNeighborhoodUserManager.loading) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mFindListView.getLayoutManager();
                    // Needs more than SPAN_COUNT laid-out children before paging. This way a short
                    // list that already shows its end does not start a load on the first scroll.
                    if (layoutManager == null || layoutManager.getChildCount() <= SPAN_COUNT) {
                        Logger.v("TAG", "");
                        return;
                    }
                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastVisibleItem == totalItemCount - 1) {
                        // false appends the next page instead of replacing the list.
                        mNeighborhoodUserManager.loadNeighbours(false, 4320, 2, new NeighborhoodUserManager.NeighborhoodListener() {
                            @Override
                            public void onLoaded(List<NeighborhoodContactInfoStruct> list) {
                                if (FindFragment.this.isDetached()) {
                                    return;
                                }
                                if (list != null) {
                                    // Copies the page before hopping to the UI thread, so the
                                    // runnable uses its own snapshot.
                                    final List<NeighborhoodContactInfoStruct> items = new ArrayList<>(list);
                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateNeighbourList(items, false);
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onLoadFailed() {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * A shared row model for hot users, hot families and neighbours. Families use groupId, users
     * and neighbours use userId, and score only orders the two ranking lists.
     */
    public static final class UserEntry implements Comparable {
        public final int userId;
        public long groupId;
        public String avatarUrl;
        public String name;
        public int score;

        public UserEntry() {
            this(0);
        }

        public UserEntry(int userId) {
            this.userId = userId;
        }

        @Override
        public int compareTo(Object o) {
            UserEntry another = (UserEntry) o;
            if (another != null) {
                // Sorts in descending score. For example, if this has score 5 and another has 8,
                // the result is 3, so this entry goes after the other. A null argument compares as
                // equal.
                return another.score - this.score;
            }
            return 0;
        }
    }

    /**
     * Holder for one hot-user tile. Its views are looked up once here so binding only sets data.
     */
    static final class HotUserViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SimpleDraweeView portrait;
        public TextView nameView;
        public ImageView backgroundView;

        public HotUserViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.view_portrait);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            backgroundView = (ImageView) itemView.findViewById(R.id.background);
        }
    }

    static final class HotFamilyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public SimpleDraweeView portrait;
        public TextView nameView;

        public HotFamilyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.view_portrait);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Inner adapter for the horizontal family strip. It is rebuilt on every bind of outer row 1,
     * and a null list shows as empty.
     */
    public static final class HotFamilyAdapter extends RecyclerView.Adapter {
        private List<UserEntry> items;

        FindItem viewModel;

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_hot_family, parent, false);
            return new HotFamilyViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotFamilyViewHolder viewHolder = (HotFamilyViewHolder) holder;
            final UserEntry userEntry = items.get(position);
            if (userEntry.avatarUrl != null) {
                viewHolder.portrait.setImageURI(Uri.parse(userEntry.avatarUrl));
            } else {
                // Clears the image when there is no avatar, so a recycled view does not keep the
                // previous family's logo.
                viewHolder.portrait.setImageURI("");
            }
            viewHolder.nameView.setText(userEntry.name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> info = new HashMap<>();
                    Map<String, String> groupMap = new HashMap<>();
                    // The statistics event carries the group id and name as JSON in "info", with
                    // action "5".
                    groupMap.put("id", userEntry.groupId + "");
                    groupMap.put("name", userEntry.name);
                    info.put("info", new Gson().toJson(groupMap));
                    info.put("action", "5");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010003", info);
                    Context context = v.getContext();
                    ContactNavigator.openFamilyDetailBasic(context, userEntry.groupId, null, ScreenNameRegistry.getStringNameMap().get(FindFragment.class.getSimpleName()));
                    // Marks the navigation so that returning from the family page does not trigger
                    // a full reload.
                    if (viewModel != null) viewModel.openedRanking = true;
                }
            });
        }

        public HotFamilyAdapter(List<UserEntry> items, FindItem viewModel) {
            this.items = items;
            this.viewModel = viewModel;
        }
    }

    /**
     * Inner adapter for the horizontal hot-user strip, built the same way as the family one but
     * opening the user's contact page.
     */
    public static final class HotUserAdapter extends RecyclerView.Adapter {
        private List<UserEntry> items;

        FindItem viewModel;

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find_hot_user, parent, false);
            return new HotUserViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HotUserViewHolder viewHolder = (HotUserViewHolder) holder;
            final UserEntry userEntry = items.get(position);
            if (userEntry.avatarUrl != null) {
                viewHolder.portrait.setImageURI(Uri.parse(userEntry.avatarUrl));
            } else {
                viewHolder.portrait.setImageURI("");
            }
            viewHolder.nameView.setText(userEntry.name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> info = new HashMap<>();
                    Map<String, String> map = new HashMap<>();
                    map.put("id", userEntry.userId + "");
                    map.put("name", userEntry.name);
                    info.put("info", new Gson().toJson(map));
                    // Same event id as the family click, told apart by action "3".
                    info.put("action", "3");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010003", info);
                    Context context = view.getContext();
                    ContactNavigator.openContact(context, userEntry.userId);
                    if (viewModel != null) viewModel.openedRanking = true;
                }
            });

            // Cycles five background drawables by position. For example, position 7 gives
            // remainder 2 and uses item_2.
            int remainder = position % 5;
            switch (remainder) {
                case 0:
                    viewHolder.backgroundView.setBackgroundResource(R.drawable.bg_find_hot_family_item_0);
                    break;
                case 1:
                    viewHolder.backgroundView.setBackgroundResource(R.drawable.bg_find_hot_family_item_1);
                    break;
                case 2:
                    viewHolder.backgroundView.setBackgroundResource(R.drawable.bg_find_hot_family_item_2);
                    break;
                case 3:
                    viewHolder.backgroundView.setBackgroundResource(R.drawable.bg_find_hot_family_item_3);
                    break;
                default:
                    viewHolder.backgroundView.setBackgroundResource(R.drawable.bg_find_hot_family_item_4);
                    break;
            }
        }

        public HotUserAdapter(List<UserEntry> items, FindItem viewModel) {
            this.items = items;
            this.viewModel = viewModel;
        }
    }
}
