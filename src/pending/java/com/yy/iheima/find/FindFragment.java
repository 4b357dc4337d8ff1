/*
 * Builds the discovery screen: the neighborhood, rankings and kankan menu rows each open an
 * activity from onClick, and a container receives activity banners from ActivitiesManager. The
 * kankan row and its divider are shown only when AppConfig.isKankanEnabled returns true, checked
 * both when the view is created and on every resume. The fragment attaches its listener to the
 * shared ActivitiesManager in onResume and detaches it in onPause. The listener posts banner
 * updates to the fragment's handler, so the views change on that handler's thread.
 */
package com.yy.iheima.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.Neighborhood.NeighborhoodActivity;
import com.yy.iheima.activities.ActivitiesManager;
import com.yy.iheima.activities.OnActivitiesChangedListener;
import com.yy.iheima.community.mediashare.CommunityMediaShareNewActivity;
import com.yy.iheima.config.AppConfig;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;
import sg.bigo.xhalo.iheima.settings.gift.RankingActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

import sg.bigo.talriria.R;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    View activitiesDivider;
    LinearLayout activitiesContainer;
    private OnActivitiesChangedListener activitiesListener;
    ActivitiesManager activitiesManager;
    private TextView kankanMenu;
    private View kankanDivider;
    private TextView neighborhoodMenu;
    private DefaultRightTopBar topBar;

    /**
     * Builds one banner row from a RoomBanner: it inflates the item layout, marks unread banners,
     * picks a fallback icon by banner type, and binds the icon URL and title.
     */
    class ActivitiesHolder {
        ActivitiesManager.RoomBanner activityInfo;
        View itemView;
        private TextView titleText;
        private YYNormalImageView logoImage;
        View unreadMark;
        private TextView rightText;

        public ActivitiesHolder(ActivitiesManager.RoomBanner activityInfo) {
            // Views must be found first because the rest of the constructor writes into them. The
            // holder is set as the row's tag so it can be reached from the view.
            findViews();
            this.itemView.setTag(this);
            this.activityInfo = activityInfo;
            if (this.activityInfo.isRead) {
                this.unreadMark.setVisibility(8);
            } else {
                this.unreadMark.setVisibility(0);
            }
            // Type 1 banners use the game icon as the default and error image; every other type
            // uses the activities icon.
            if (this.activityInfo.type == 1) {
                this.logoImage.setDefaultImageResId(R.drawable.ic_setting_item_game);
                this.logoImage.setErrorImageResId(R.drawable.ic_setting_item_game);
            } else {
                this.logoImage.setDefaultImageResId(R.drawable.ic_activities);
                this.logoImage.setErrorImageResId(R.drawable.ic_activities);
            }
            this.logoImage.setImageUrl(this.activityInfo.iconUrl);
            this.titleText.setText(this.activityInfo.title);
            this.itemView.setOnClickListener(new ActivityItemClickListener(this, FindFragment.this));
        }

        private void findViews() {
            this.itemView = View.inflate(FindFragment.this.getActivity(), R.layout.item_setting_activities_layout, null);
            this.logoImage = (YYNormalImageView) this.itemView.findViewById(R.id.item_logo);
            this.titleText = (TextView) this.itemView.findViewById(R.id.tv_activities_entrance);
            this.unreadMark = this.itemView.findViewById(R.id.iv_unread_mark);
            this.rightText = (TextView) this.itemView.findViewById(R.id.tv_right_text);
        }
    }

    /**
     * Neither callback touches views directly; each posts a runnable to the fragment's handler,
     * which shows or hides the banners.
     */
    class ActivitiesListener implements OnActivitiesChangedListener {
        private ActivitiesListener() {
        }

        @Override
        public void onActivitiesLoaded(ActivitiesManager.RoomBanner[] roomBanners) {
            FindFragment.this.handler.post(new ShowActivitiesRunnable(this, roomBanners));
        }

        @Override
        public void onActivitiesEmpty() {
            FindFragment.this.handler.post(new HideActivitiesRunnable(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        this.topBar = (DefaultRightTopBar) view.findViewById(R.id.tb_topbar);
        // 4 is View.INVISIBLE, which hides the back button but keeps its space.
        this.topBar.setBackBtnVisibility(4);
        this.topBar.setTitle(R.string.find_title);
        this.neighborhoodMenu = (TextView) view.findViewById(R.id.tv_neighborhood_menu);
        this.neighborhoodMenu.setOnClickListener(this);
        view.findViewById(R.id.rl_rankings).setOnClickListener(this);
        this.kankanMenu = (TextView) view.findViewById(R.id.tv_kankan_menu);
        this.kankanMenu.setOnClickListener(this);
        this.kankanDivider = view.findViewById(R.id.kankan_menu_top_divider);
        // A null activity is treated the same as kankan being disabled.
        if (getActivity() == null || !AppConfig.isKankanEnabled(getActivity())) {
            this.kankanMenu.setVisibility(8);
            this.kankanDivider.setVisibility(8);
        } else {
            this.kankanMenu.setVisibility(0);
            this.kankanDivider.setVisibility(0);
        }
        this.activitiesDivider = view.findViewById(R.id.divider_activities_entrance);
        this.activitiesContainer = (LinearLayout) view.findViewById(R.id.ll_activities_container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener and manager are created on the first resume and reused afterwards; the
        // manager is obtained with the application context.
        if (this.activitiesManager == null) {
            this.activitiesListener = new ActivitiesListener();
            this.activitiesManager = ActivitiesManager.getInstance(getActivity().getApplicationContext());
        }
        // Attached on every resume because onPause clears it, so banners are delivered only while
        // the fragment is resumed.
        this.activitiesManager.setListener(this.activitiesListener);
        // Checked again on each resume so the kankan row matches the current config whenever the
        // fragment returns to the foreground.
        if (getActivity() == null || !AppConfig.isKankanEnabled(getActivity())) {
            this.kankanMenu.setVisibility(8);
            this.kankanDivider.setVisibility(8);
            return;
        }
        this.kankanMenu.setVisibility(0);
        this.kankanDivider.setVisibility(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.activitiesManager != null) {
            this.activitiesManager.setListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new Intent, and the clicked view's id picks the target activity; any
        // other id does nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_neighborhood_menu:
                intent.setClass(getActivity(), NeighborhoodActivity.class);
                startActivity(intent);
                return;
            case R.id.rl_rankings:
                intent.setClass(getActivity(), RankingActivity.class);
                startActivity(intent);
                return;
            case R.id.tv_kankan_menu:
                intent.setClass(getActivity(), CommunityMediaShareNewActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}
