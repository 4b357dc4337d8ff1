/*
 * Serves a flat, sectioned list of overall search results from items. Each GroupItemData's type
 * packs a row kind and a section, which together choose the view, its text and how its data is
 * bound. Title rows and "more" rows show a section label taken from string resources. Data rows
 * are bound by section as contact, group, chat or call data, and their clicks, long clicks and
 * avatar clicks are forwarded with the row's item to clickListener. scrollState, set through
 * setState, marks when the list is idle, and each return to idle refreshes the list.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.listview.ListContext;

public final class OverallSearchAdapter extends BaseAdapter implements ListContext {
    SearchItemClickListener<GroupItemData> clickListener;
    private int scrollState;
    /**
     * Every getter reads items by position, so any change to it must be followed by
     * notifyDataSetChanged before the list asks for rows again.
     */
    List<GroupItemData> items = new ArrayList<>();
    private Context context;

    public OverallSearchAdapter(Context context) {
        this.context = context;
    }

    public final void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public final boolean isIdle() {
        // State 0 means idle; any other value counts as scrolling.
        return this.scrollState == 0;
    }

    @Override
    public final void setState(int state) {
        this.scrollState = state;
        // Refreshing on each idle state lets rows be bound again once the list settles.
        if (isIdle()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final void onRangeChanged(int firstVisibleItem, int visibleItemCount) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final boolean hasMore() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Title rows (kind 0) are disabled, so they take no clicks; data rows and "more" rows are
        // enabled. Example: type 8 gives 8 & 7 = 0, a disabled group title.
        return (this.items.get(position).type & 7) != 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items is reordered or cleared.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // ListView needs each returned type to be below getViewTypeCount, so type & 7 must be 0, 1
        // or 2 for every item.
        return this.items.get(position).type & 7;
    }

    @Override
    public final int getViewTypeCount() {
        // One view type per row kind: title, data and "more".
        return 3;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final GroupItemData item = this.items.get(position);
        // Low three bits: row kind (0 title, 1 data, 2 "more"); next three bits: section.
        int rowKind = item.type & 7;
        if (rowKind == 0) {
            SearchItemTitleView titleView;
            // A non-null convertView comes from a row of the same view type, which is what lets
            // the cast below succeed.
            if (convertView == null) {
                titleView = new SearchItemTitleView(this.context);
                convertView = titleView;
            } else {
                titleView = (SearchItemTitleView) convertView;
                convertView = titleView;
            }
            // The section comes from bits 3 to 5. Example: type 24 (binary 11000) gives kind 0 and
            // section 3, the call title. Sections 4 to 7 get an empty title.
            switch ((item.type >> 3) & 7) {
                case 0:
                    titleView.titleText.setText(R.string.talriria_search_section_title_contact);
                    break;
                case 1:
                    titleView.titleText.setText(R.string.talriria_search_section_title_group);
                    break;
                case 2:
                    titleView.titleText.setText(R.string.talriria_search_section_title_chat);
                    break;
                case 3:
                    titleView.titleText.setText(R.string.talriria_search_section_title_call);
                    break;
                default:
                    titleView.titleText.setText("");
                    break;
            }
        } else if (rowKind == 1) {
            final SearchItemDataView dataView;
            if (convertView == null) {
                dataView = new SearchItemDataView(this.context, this);
                convertView = dataView;
            } else {
                dataView = (SearchItemDataView) convertView;
                convertView = dataView;
            }
            // Position and reset come first because the view may be recycled from another data
            // row.
            dataView.setPosition(position);
            dataView.reset();
            // Listeners are recreated on each bind so they capture this row's item, not the one
            // the recycled view showed last.
            dataView.setOnAvatarClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (OverallSearchAdapter.this.clickListener != null) {
                        OverallSearchAdapter.this.clickListener.onSearchItemHeaderClick(dataView, item);
                    }
                }
            });
            // A section outside 0 to 3 leaves the view with no data bound after the reset.
            switch ((item.type >> 3) & 7) {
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
            dataView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (OverallSearchAdapter.this.clickListener != null) {
                        OverallSearchAdapter.this.clickListener.onSearchItemClick(dataView, item);
                    }
                }
            });
            dataView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    if (OverallSearchAdapter.this.clickListener != null) {
                        return OverallSearchAdapter.this.clickListener.onSearchItemLongClick(dataView, item);
                    }
                    return false;
                }
            });
        } else if (rowKind == 2) {
            final SearchItemMoreView moreView;
            if (convertView == null) {
                moreView = new SearchItemMoreView(this.context);
                convertView = moreView;
            } else {
                moreView = (SearchItemMoreView) convertView;
                convertView = moreView;
            }
            // Example: type 10 (binary 1010) is kind 2 in section 1 and shows the group "more"
            // text.
            switch ((item.type >> 3) & 7) {
                case 0:
                    moreView.moreText.setText(R.string.talriria_search_section_more_contact);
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
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (OverallSearchAdapter.this.clickListener != null) {
                        // A "more" click is reported as an ordinary item click; the item's type is
                        // what sets it apart from a data row.
                        OverallSearchAdapter.this.clickListener.onSearchItemClick(moreView, item);
                    }
                }
            });
        }
        return convertView;
    }
}
