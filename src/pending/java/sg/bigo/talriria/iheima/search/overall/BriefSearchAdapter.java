/*
 * Backs the brief search list, a flat list of SearchItem rows. The low three bits of each type
 * pick a title, data or more row, and the next three bits pick the contact, group, chat or call
 * section. Data and more rows get click listeners that forward to actionListener. The list's
 * scroll state is stored in viewMode, and a return to idle triggers a rebind so callbacks that
 * skip work while scrolling, such as GroupAvatarLoadCallback, get another pass.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.listview.ScrollStateAware;

public class BriefSearchAdapter extends BaseAdapter implements ScrollStateAware {

	public static final String TAG = "BriefSearchAdapter";
	/**
	 * Owned list; setItems copies entries in, so later changes to the caller's list do not reach
	 * it.
	 */
	private List<SearchItem> items = new ArrayList<SearchItem>();
	private Context context;
	/**
	 * Package-visible so row listeners read it at click time; it may be null.
	 */
	SearchItemActionListener<SearchItem> actionListener;
	/**
	 * 0 idle, 1 touch scrolling, 2 flinging, as the three state checks read it.
	 */
	private int viewMode;

	public BriefSearchAdapter(Context context) {
		this.context = context;
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Null and empty input both empty the adapter; otherwise the contents are replaced and the
	 * list refreshed.
	 */
	public void setItems(List<SearchItem> items) {
		if (items == null || items.isEmpty()) {
			clearItems();
			return;
		}
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void setActionListener(SearchItemActionListener<SearchItem> listener) {
		actionListener = listener;
	}

	/**
	 * Always false, and setPaused ignores its value.
	 */
	@Override
	public boolean isPaused() {
		return false;
	}

	@Override
	public boolean isTouchScrolling() {
		return viewMode == 1;
	}

	@Override
	public boolean isFlinging() {
		return viewMode == 2;
	}

	@Override
	public boolean isScrollIdle() {
		return viewMode == 0;
	}

	@Override
	public void onScroll(int first, int count) {

	}

	@Override
	public void onScrollFinished() {

	}

	@Override
	public void setPaused(boolean paused) {

	}

	@Override
	public void setScrollState(int viewMode) {
		// Rebinding when idle lets rows request again the avatars their callbacks skipped while
		// scrolling.
		this.viewMode = viewMode;
		if (isScrollIdle())
			notifyDataSetChanged();
	}

	@Override
	public int getScrollState() {
		return viewMode;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isEnabled(int position) {
		final int type = items.get(position).type;
		// Title rows (low bits 0) are not clickable. For example, type 9 = 0b001001 has low bits
		// 1, a data row in the group section, so it is enabled.
		return (type & 7) != 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the low-bit values 0, 1 and 2 returned by getItemViewType, so recycled views
		// come back as the class the row needs.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).type & 7;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final SearchItem item = items.get(position);
		// Low three bits: 0 title, 1 data, 2 more.
		final int type = item.type & 7;
		if (type == 0) {
			view = getTitleView(view, item);
		} else if (type == 1) {
			view = getDataView(view, item, position);
		} else if (type == 2) {
			view = getMoreView(view, item);
		}
		return view;
	}

	/**
	 * Casts a recycled view to a title view, relying on the view type to hand back only title
	 * views here.
	 */
	private View getTitleView(View view, SearchItem item) {
		SearchItemTitleView titleView = null;
		if (view == null) {
			titleView = new SearchItemTitleView(context);
		} else {
			titleView = (SearchItemTitleView) view;
		}
		// Next three bits: 0 contact, 1 group, 2 chat, 3 call.
		final int type = (item.type >> 3) & 7;
		// For example, type 16 = 0b010000 gives (16 >> 3) & 7 = 2, the chat title; section values
		// above 3 get empty text.
		switch (type) {
		case 0:
			titleView.titleText
					.setText(R.string.talriria_search_section_title_contact);
			break;
		case 1:
			titleView.titleText
					.setText(R.string.talriria_search_section_title_group);
			break;
		case 2:
			titleView.titleText
					.setText(R.string.talriria_search_section_title_chat);
			break;
		case 3:
			titleView.titleText
					.setText(R.string.talriria_search_section_title_call);
			break;
		default:
			titleView.titleText.setText("");
			break;
		}
		return titleView;
	}

	/**
	 * Uses the same section bits as the title, with "more" strings for each section.
	 */
	private View getMoreView(View view, SearchItem item) {
		SearchItemMoreView moreView = null;
		if (view == null) {
			moreView = new SearchItemMoreView(context);
		} else {
			moreView = (SearchItemMoreView) view;
		}
		final int type = (item.type >> 3) & 7;
		switch (type) {
		case 0:
			moreView.moreText
					.setText(R.string.talriria_search_section_more_contact);
			break;
		case 1:
			moreView.moreText.setText(R.string.talriria_search_section_more_group);
			break;
		case 2:
			moreView.moreText.setText(R.string.talriria_search_section_more_chat);
			break;
		case 3:
			moreView.moreText.setText(R.string.talriria_search_section_more_call);
			break;
		default:
			moreView.moreText.setText("");
			break;
		}
		// A new listener on every bind carries the current item; a more tap goes through
		// onItemClick, just like a data row tap.
		moreView.setOnClickListener(new MoreItemClickListener(this, moreView,
				item));
		return moreView;
	}

	/**
	 * Sets the position and calls reset before filling in the section's data. The avatar, click
	 * and long-click listeners are rebuilt on every bind so they refer to this item.
	 */
	private View getDataView(View view, SearchItem item, int position) {
		SearchItemDataView dataView = null;
		if (view == null) {
			dataView = new SearchItemDataView(context, this);
		} else {
			dataView = (SearchItemDataView) view;
		}
		dataView.setPosition(position);
		dataView.reset();
		dataView.setOnAvatarClickListener(new AvatarClickListener(this,
				dataView, item));
		final int type = (item.type >> 3) & 7;
		// Section values above 3 bind nothing beyond the reset.
		switch (type) {
		case 0:
			dataView.setContactDataItem(item);
			break;
		case 1:
			dataView.setGroupItemData(item);
			break;
		case 2:
			dataView.setChatItemData(item);
			break;
		case 3:
			dataView.setCallItemData(item);
			break;
		}
		dataView.setOnClickListener(new ItemClickListener(this, dataView, item));
		dataView.setOnLongClickListener(new ItemLongClickListener(this,
				dataView, item));
		return dataView;
	}
}
