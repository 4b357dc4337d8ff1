/*
 * Shows a two-page popup with a room's day and week user rankings. The constructor sizes the
 * dialog by style and builds two page holders, each a list with its own adapter, behind a
 * ViewPager and a page indicator. show() opens the week page and requests its data. Each page
 * selection recolors the tabs and asks GroupLetOutlet for that page's ranking. The callback fills
 * the matching holder's list or shows its empty text, and tapping a row opens that user's card.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.RoomRankAdapter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.OAuthHelper;
import sg.bigo.talriria.iheima.widget.viewpager.ImagePageIndicator;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public class RankListPopupDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    /**
     * Rank type codes sent to pullRoomUserRanking; 2 belongs to page 0 and 3 to page 1.
     */
    private static int RANK_TYPE_DAY = 2;
    private static int RANK_TYPE_WEEK = 3;
    private static String TAG = RankListPopupDialog.class.getSimpleName();
    /**
     * Holders in page order, index 0 day and index 1 week; the callbacks find pages by this index.
     */
    List<RankPageHolder> mPagers = new ArrayList();
    private ViewPager mViewPager;
    private TextView mTvDay;
    private TextView mTvWeek;

    public RankListPopupDialog(Context context) {
        this(context, 1);
    }

    /**
     * Style 1 sets the height to half the display height, e.g. 960 px on a 1920 px display, and
     * style 2 sets the width to half the display width; other styles leave both to BaseDialog.
     */
    public RankListPopupDialog(Context context, int style) {
        super(context, style);
        if (style != 1) {
            if (style == 2) {
                setgWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth() / 2);
            }
        } else {
            setgHeight(getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2);
        }
        View view = View.inflate(getContext(), R.layout.talriria_dialog_live_rank_lists_page, null);
        setContentView(view);
        this.mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        this.mTvDay = (TextView) findViewById(R.id.tv_live_day);
        this.mTvDay.setOnClickListener(this);
        this.mTvWeek = (TextView) findViewById(R.id.tv_live_week);
        this.mTvWeek.setOnClickListener(this);
        setViewPagerAdapter();
    }

    private void setViewPagerAdapter() {
        // Builds exactly two pages from one layout, each with its own adapter, so the two rankings
        // never share data.
        for (int i = 0; i < 2; i++) {
            RankPageHolder pageHolder = new RankPageHolder();
            pageHolder.pageView = View.inflate(getContext(), R.layout.talriria_fragment_chat_room_rank_list, null);
            pageHolder.emptyView = (TextView) pageHolder.pageView.findViewById(R.id.tv_empty);
            pageHolder.progressBar = (ProgressBar) pageHolder.pageView.findViewById(R.id.progress_bar);
            pageHolder.listView = (ListView) pageHolder.pageView.findViewById(R.id.list);
            pageHolder.listView.setDivider(getContext().getResources().getDrawable(R.drawable.talriria_live_rank_divider_paddingleft));
            // The divider height is in pixels, here 1 px.
            pageHolder.listView.setDividerHeight(1);
            RoomRankAdapter adp = new RoomRankAdapter();
            RoomRankAdapter.RoomType roomType = RoomRankAdapter.RoomType.LIVE;
            adp.roomType = roomType;
            // first page shows the day ranking, second the week ranking
            adp.rankType = i == 0 ? RoomRankAdapter.RankType.DAY : RoomRankAdapter.RankType.WEEK;
            pageHolder.listView.setAdapter(adp);
            // 1 is single-choice mode.
            pageHolder.listView.setChoiceMode(1);
            pageHolder.listView.setOnItemClickListener(this);
            this.mPagers.add(i, pageHolder);
        }
        // The pager and the indicator both report page changes to this dialog.
        this.mViewPager.setAdapter(new RankPagerAdepter(this.mPagers));
        this.mViewPager.setOnPageChangeListener(this);
        ImagePageIndicator indicator = (ImagePageIndicator) findViewById(R.id.page_tab);
        indicator.setSelectedDrawable(getContext().getResources().getDrawable(R.drawable.talriria_icon_indicatior));
        indicator.setViewPager(this.mViewPager);
        indicator.setOnPageChangeListener(this);
    }

    @Override
    public void show() {
        try {
            super.show();
            // Opens on the week page; if super.show() throws, the error is printed and no request
            // is made.
            this.mViewPager.setCurrentItem(1);
            requestRankingInfosData(RANK_TYPE_WEEK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestRankingInfosData(final int rankType) {
        try {
            GroupLetOutlet.pullRoomUserRanking(rankType, RoomManager.getInstance().roomInfoHolder.roomInfo.roomId, new GetRoomUserRankingListListener() {
                @Override
                public final void onRoomUserRankingList(long roomId, String roomName, List<RoomUserRankingInfo> list) {
                    // Results arriving after the dialog has closed are dropped.
                    if (RankListPopupDialog.this.isShowing()) {
                        RankPageHolder holder = null;
                        if (rankType == RankListPopupDialog.RANK_TYPE_DAY) {
                            holder = RankListPopupDialog.this.mPagers.get(0);
                        } else if (rankType == RankListPopupDialog.RANK_TYPE_WEEK) {
                            holder = RankListPopupDialog.this.mPagers.get(1);
                        }
                        if (holder != null) {
                            holder.progressBar.setVisibility(View.GONE);
                            // A null or empty list shows the empty text; INVISIBLE keeps the
                            // list's space in the layout.
                            if (list == null || list.size() <= 0) {
                                holder.emptyView.setVisibility(View.VISIBLE);
                                holder.listView.setVisibility(View.INVISIBLE);
                                return;
                            }
                            holder.emptyView.setVisibility(View.GONE);
                            // The rows go to this page's own adapter, so the other page is left as
                            // it was.
                            holder.listView.setVisibility(View.VISIBLE);
                            ((RoomRankAdapter) holder.listView.getAdapter()).setRankList(list);
                        }
                    }
                }

                @Override
                public final void onError(int errorCode) {
                    if (RankListPopupDialog.this.isShowing()) {
                        RankPageHolder holder = null;
                        if (rankType == RankListPopupDialog.RANK_TYPE_DAY) {
                            holder = RankListPopupDialog.this.mPagers.get(0);
                        } else if (rankType == RankListPopupDialog.RANK_TYPE_WEEK) {
                            holder = RankListPopupDialog.this.mPagers.get(1);
                        }
                        if (holder != null) {
                            holder.progressBar.setVisibility(View.GONE);
                            holder.emptyView.setVisibility(View.VISIBLE);
                            holder.listView.setVisibility(View.INVISIBLE);
                        }
                        // The toast tells a load failure apart from having no network.
                        if (OAuthHelper.isNetworkAvailable(RankListPopupDialog.this.getContext())) {
                            ToastUtil.show(R.string.talriria_str_common_friends_get_fail, 0);
                        } else {
                            ToastUtil.show(R.string.talriria_nonetwork, 0);
                        }
                    }
                }

                @Override
                public final IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            // An unbound service gets the same empty state as a callback error, followed by the
            // load failure toast.
            RankPageHolder holder = rankType == RANK_TYPE_DAY ? this.mPagers.get(0) : (rankType == RANK_TYPE_WEEK ? this.mPagers.get(1) : null);
            if (holder != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.emptyView.setVisibility(View.VISIBLE);
                holder.listView.setVisibility(View.INVISIBLE);
            }
            ToastUtil.show(R.string.talriria_str_common_friends_get_fail, 0);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        // Tab taps only move the pager; data loading happens in onPageSelected.
        if (id == R.id.tv_live_day) {
            this.mViewPager.setCurrentItem(0, true);
        } else if (id == R.id.tv_live_week) {
            this.mViewPager.setCurrentItem(1, true);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up in the tapped list's own adapter, so each page resolves against its
        // own ranking.
        RoomUserRankingInfo userInfo = ((RoomRankAdapter) parent.getAdapter()).getRankInfo(position);
        if (userInfo != null) {
            RoomManager.getInstance().roomActions.showUserCard(userInfo.uid);
        }
    }

    static final class RankPageHolder {
        View pageView;
        ListView listView;
        TextView emptyView;
        ProgressBar progressBar;
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Highlights the chosen tab in red2 and the other in white, and fetches that page's ranking
     * again on every selection.
     */
    public void onPageSelected(int position) {
        if (position == 0) {
            this.mTvDay.setTextColor(getContext().getResources().getColor(R.color.talriria_red2));
            this.mTvWeek.setTextColor(getContext().getResources().getColor(R.color.talriria_white));
            requestRankingInfosData(RANK_TYPE_DAY);
        } else if (position == 1) {
            this.mTvDay.setTextColor(getContext().getResources().getColor(R.color.talriria_white));
            this.mTvWeek.setTextColor(getContext().getResources().getColor(R.color.talriria_red2));
            requestRankingInfosData(RANK_TYPE_WEEK);
        }
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Serves the prebuilt page views; nothing is inflated here.
     */
    public static class RankPagerAdepter extends PagerAdapter {
        private List<RankPageHolder> pagers;

        public RankPagerAdepter(List<RankPageHolder> pagers2) {
            this.pagers = pagers2;
        }

        @Override
        public int getCount() {
            List<RankPageHolder> list = this.pagers;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the page view itself, so identity comparison matches a view to its
            // page.
            return arg0 == arg1;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            List<RankPageHolder> list = this.pagers;
            // Positions past the end of the list are ignored.
            if (list != null && position < list.size()) {
                container.removeView(this.pagers.get(position).pageView);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<RankPageHolder> list = this.pagers;
            if (list == null || position >= list.size()) {
                return super.instantiateItem(container, position);
            }
            // Adds the page view at full container size (-1 is MATCH_PARENT) and returns it as the
            // page key.
            container.addView(this.pagers.get(position).pageView, -1, -1);
            return this.pagers.get(position).pageView;
        }
    }
}
