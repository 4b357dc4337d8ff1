/*
 * Builds, updates or removes the chat room list's banner header from advert data. Null or empty
 * data removes the header and clears the placeholder, pager and indicator fields. Otherwise the
 * header is inflated once, wired to a ChatRoomListHeaderAdapter and added to the list, and later
 * calls only pass new banners to that adapter. The placeholder view field doubles as the flag for
 * whether the header exists.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.graphics.Point;
import android.view.View;
import android.widget.AbsListView;

import java.util.ArrayList;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.advert.AdDataCallback;
import sg.bigo.talriria.iheima.advert.AdvertManager;
import sg.bigo.xhalo.iheima.widget.viewpager.CirclePageIndicator;
import sg.bigo.talriria.iheima.widget.viewpager.ScrollablePage;

/** 广告横幅数据回调 */
class ChatRoomListBannerCallback implements AdDataCallback {
    final ChatRoomListFragment listFragment;

    ChatRoomListBannerCallback(ChatRoomListFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onDataCleared() {
        // no op
    }

    @Override
    public void updateBanner(AdvertManager.AdvertData[] data) {
        if (data == null || data.length <= 0) {
            // Removal happens only if a header was added. headerAdapter is left set, but the next
            // rebuild replaces it.
            if (listFragment.placeholderView != null) {
                listFragment.listView.removeHeaderView(listFragment.placeholderView);
                listFragment.placeholderView = null;
                listFragment.headerPager = null;
                listFragment.pageIndicator = null;
            }
            return;
        }

        // The header is built on the first non-empty data after creation or after a removal.
        if (listFragment.placeholderView == null) {
            listFragment.placeholderView = View.inflate(listFragment.getActivity(), R.layout.talriria_layout_chat_room_list_header, null);
            listFragment.headerPager = (ScrollablePage) listFragment.placeholderView.findViewById(R.id.vp_chat_toom_banner);
            listFragment.pageIndicator = (CirclePageIndicator) listFragment.placeholderView.findViewById(R.id.circle_indicator);
            listFragment.pageIndicator.setPageColor(listFragment.getResources().getColor(R.color.color99ffffff));
            listFragment.pageIndicator.setFillColor(listFragment.getResources().getColor(R.color.colorffde28));
            listFragment.pageIndicator.setStrokeColor(listFragment.getResources().getColor(R.color.talriria_color1a000000));
            listFragment.pageIndicator.setStrokeWidth(2f);

            // The adapter is set on the pager before the indicator binds to that pager.
            listFragment.headerAdapter = new ChatRoomListHeaderAdapter(listFragment.getActivity(), listFragment.headerPager);
            listFragment.headerPager.setAdapter(listFragment.headerAdapter);

            listFragment.pageIndicator.setViewPager(listFragment.headerPager);
            listFragment.pageIndicator.setmPackagesPanelCount(new ArrayList<>());
            listFragment.headerPager.setCurrentItem(0);

            listFragment.listView.addHeaderView(listFragment.placeholderView);

            // The header height is 180/750 of the screen width. A 1080 px wide screen gives 1080 *
            // 180 / 750 = 259 px, because integer division drops the fraction.
            Point size = new Point();
            listFragment.getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            AbsListView.LayoutParams headerParams = (AbsListView.LayoutParams) listFragment.placeholderView.getLayoutParams();
            // If the view has no layout params yet, new ones at full screen width are made.
            // Otherwise only the height is changed.
            if (headerParams == null) {
                headerParams = new AbsListView.LayoutParams(size.x, size.x * 180 / 750);
            } else {
                headerParams.height = size.x * 180 / 750;
            }
            listFragment.placeholderView.setLayoutParams(headerParams);
        }
        listFragment.headerAdapter.setBanners(data);
        // The page indicator shows only for two or more banners.
        listFragment.pageIndicator.setVisibility(data.length > 1 ? View.VISIBLE : View.GONE);
    }
}
