/*
 * Adapter for the outer Find list, which has three fixed rows and then a grid of neighbours. Row 0
 * is the hot-user strip, row 1 is the hot-family strip and row 2 is the neighbour title. Each
 * later row holds up to SPAN_COUNT neighbour portraits, or a single placeholder row when the
 * shared FindItem says location permission is missing. The fragment fills the three lists directly
 * and sends the matching notify calls. On each bind, the two strip rows build a fresh inner
 * adapter over the current list.
 */
package sg.bigo.xhalo.iheima.find;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.find.holder.HotListAltViewHolder;
import sg.bigo.talriria.iheima.find.holder.HotListViewHolder;
import sg.bigo.talriria.iheima.find.holder.PortraitViewHolder;
import sg.bigo.xhalolib.iheima.image.HelloImageView;

/**
 * Each view type is an int fixed by position: 0 hot users, 1 hot families, 2 title, 3 portrait
 * row, 4 permission placeholder. The fragment sizes its recycled-view pool by these same numbers.
 */
public final class FindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final List<FindFragment.UserEntry> hotUsers = new ArrayList<>();
    /**
     * Not final: the fragment swaps in a whole new list. It stays null until the first family load
     * completes, and the inner adapter then reports zero items.
     */
    List<FindFragment.UserEntry> hotFamilies;
    final List<FindFragment.UserEntry> neighbours = new ArrayList<>();
    /**
     * One pool for each horizontal strip, so rebinding a strip with a new inner adapter can reuse
     * the item views of the last one.
     */
    private final RecyclerView.RecycledViewPool hotUserPool = new RecyclerView.RecycledViewPool();
    private final RecyclerView.RecycledViewPool hotFamilyPool = new RecyclerView.RecycledViewPool();
    private final FindItem viewModel;
    private final View.OnClickListener clickListener;

    public FindAdapter(FindItem viewModel, View.OnClickListener clickListener) {
        this.viewModel = viewModel;
        this.clickListener = clickListener;
    }

    // three header rows, then one row per SPAN_COUNT neighbours
    @Override
    public int getItemCount() {
        // Rounds the neighbour row count up. For example, 7 neighbours gives 7 % 3 = 1, so 3 + 2 +
        // 1 = 6 rows, while 6 neighbours gives 3 + 2 = 5 rows.
        if (neighbours.size() % FindFragment.SPAN_COUNT > 0) {
            return 3 + (neighbours.size() / FindFragment.SPAN_COUNT) + 1;
        }
        return 3 + (neighbours.size() / FindFragment.SPAN_COUNT);
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            default:
                // position - 3 is used as a neighbour index here. On the first grid row that
                // reaches index 0, which is where the placeholder sits after a failed load,
                // because the failure path clears the list before adding it.
                if (viewModel.lackLocationPermission
                        && FindFragment.LACK_OF_LOCATION_PERMISSION.equals(neighbours.get(position - 3).name)) {
                    return 4;
                } else {
                    return 3;
                }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.talriria_find_item_hot_list, parent, false);
                // The click lands on the inner cl_hot_list view. The fragment's listener climbs to
                // its parent to find which strip was tapped.
                contentView.findViewById(R.id.cl_hot_list)
                    .setOnClickListener(clickListener);
                return new HotListAltViewHolder(contentView);
            }
            case 1: {
                View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.talriria_find_item_hot_list, parent, false);
                contentView.findViewById(R.id.cl_hot_list)
                    .setOnClickListener(clickListener);
                return new HotListViewHolder(contentView);
            }
            case 2: {
                View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.talriria_find_item_neighbour_title, parent, false);
                return new EmptyViewHolder(contentView);
            }
            case 4: {
                View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_grid_neighbour_empty, parent, false);
                return new EmptyViewHolder(contentView);
            }
            default: {
                View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_find_neighbour, parent, false);
                // Portrait rows also carry the shared listener on the whole row. Each portrait
                // gets its own listener at bind time.
                contentView.setOnClickListener(clickListener);
                return new PortraitViewHolder(contentView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotListViewHolder) {
            HotListViewHolder viewHolder = (HotListViewHolder) holder;
            // Type 1 uses HotListViewHolder and shows families. Type 0, the alt holder, shows
            // users.
            viewHolder.hotList.setRecycledViewPool(hotFamilyPool);
            FindFragment.HotFamilyAdapter hotListAdapter = new FindFragment.HotFamilyAdapter(hotFamilies, viewModel);
            viewHolder.hotList.setAdapter(hotListAdapter);
            viewHolder.titleView.setText(R.string.talriria_find_hot_family);
            viewHolder.iconView.setImageResource(R.drawable.ic_find_hot_family);
        } else if (holder instanceof HotListAltViewHolder) {
            HotListAltViewHolder viewHolder = (HotListAltViewHolder) holder;
            viewHolder.hotList.setRecycledViewPool(hotUserPool);
            FindFragment.HotUserAdapter hotListAdapter = new FindFragment.HotUserAdapter(hotUsers, viewModel);
            viewHolder.hotList.setAdapter(hotListAdapter);
            viewHolder.titleView.setText(R.string.talriria_find_hot_user);
            viewHolder.iconView.setImageResource(R.drawable.ic_find_hot_user);
        } else if (holder instanceof PortraitViewHolder) {
            PortraitViewHolder portraitViewHolder = (PortraitViewHolder) holder;
            List<FindFragment.UserEntry> entries = neighbours;
            FindItem model = viewModel;
            HelloImageView firstPortrait = portraitViewHolder.firstPortrait;
            // each row shows up to three neighbours
            int index = (position - 3) * 3;
            firstPortrait.setImageUrl(entries.get(index).avatarUrl);
            portraitViewHolder.firstPortrait.setOnClickListener(
                    portraitViewHolder.new PortraitClickListener(entries.get(index), model));
            int secondIndex = index + 1;
            // On the last row there may be only one or two entries. A hidden portrait also loses
            // its listener, so a recycled holder cannot open a stale neighbour.
            if (secondIndex >= entries.size()) {
                portraitViewHolder.secondPortrait.setVisibility(View.GONE);
                portraitViewHolder.secondPortrait.setOnClickListener(null);
            } else {
                portraitViewHolder.secondPortrait.setOnClickListener(
                        portraitViewHolder.new PortraitClickListener(entries.get(secondIndex), model));
                portraitViewHolder.secondPortrait.setVisibility(View.VISIBLE);
                portraitViewHolder.secondPortrait.setImageUrl(entries.get(secondIndex).avatarUrl);
            }
            // The third index is secondIndex + 1, so it exists only if secondIndex < size - 1. For
            // example, with 5 entries at position 4, secondIndex 4 is shown and the third is
            // hidden because 4 >= 4.
            if (secondIndex >= entries.size() - 1) {
                portraitViewHolder.thirdPortrait.setVisibility(View.GONE);
                portraitViewHolder.thirdPortrait.setOnClickListener(null);
                return;
            }
            portraitViewHolder.thirdPortrait.setVisibility(View.VISIBLE);
            index += 2;
            portraitViewHolder.thirdPortrait.setOnClickListener(
                    portraitViewHolder.new PortraitClickListener(entries.get(index), model));
            portraitViewHolder.thirdPortrait.setImageUrl(entries.get(index).avatarUrl);
        }
    }

    /**
     * Holder for rows with no bound data, the title and the permission placeholder, which only
     * need their inflated layout.
     */
    static final class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
