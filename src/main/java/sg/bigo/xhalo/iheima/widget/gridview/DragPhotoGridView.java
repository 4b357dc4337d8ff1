/*
 * One photos list is the model shared by the adapter, the static helpers and the drag code;
 * setPhotos copies item references into it and refreshes the adapter. A drag starts in a cell's
 * long-click listener, which stores the cell position in dragFrom. While dragFrom is set,
 * onInterceptTouchEvent sends the gesture to onTouchEvent. On release, onTouchEvent finds the drop
 * cell with pointToPosition and calls movePhoto, and dragFrom is cleared on up or cancel.
 */
package sg.bigo.xhalo.iheima.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;

/**
 * The profile photo grid: the avatar (head item) first, then album photos, at most MAX_PHOTOS,
 * and an add tile after them while adding is enabled and the grid is not full. In edit mode an
 * album photo can be long-pressed and dropped on another album cell; the new order goes to the
 * sequence listener. A photo cell's tag is its position.
 */
public class DragPhotoGridView extends GridView {

    public interface PhotoItem {
        String getThumbUrl();

        String getPhotoUrl();

        boolean isHead();

        boolean isDeleted();
    }

    public interface SequenceChangeListener {
        void onSequenceChanged(List<PhotoItem> photos);
    }

    public interface OnSequenceChangeListener extends SequenceChangeListener {
    }

    /**
     * Counts the head item too, since isFull compares the whole list size: a head plus seven
     * photos is full and hides the add tile.
     */
    static final int MAX_PHOTOS = 8;
    /** Urls of this scheme name a local placeholder (gender, forbidden) instead of a photo. */
    static final String FAKE_SCHEME = "fake://";

    private final List<PhotoItem> photos = new ArrayList<>();
    private boolean addEnable;
    private boolean isEdit;
    private View.OnClickListener onAddClickListener;
    private View.OnClickListener onItemClickListener;
    private SequenceChangeListener sequenceChangeListener;
    /**
     * Position of the dragged cell; INVALID_POSITION means no drag is under way.
     */
    private int dragFrom = INVALID_POSITION;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public DragPhotoGridView(Context context) {
        this(context, null);
    }

    public DragPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns; getView makes each cell a square a quarter of the grid's width to match.
        setNumColumns(4);
        setAdapter(adapter);
    }

    public static boolean isFull(List<? extends PhotoItem> photos) {
        return photos != null && photos.size() >= MAX_PHOTOS;
    }

    /** True while the list has no real avatar: empty, or a head item that is only a placeholder. */
    public static boolean needsAvatar(List<? extends PhotoItem> photos) {
        // The head must be at index 0; a head item later in the list still counts as missing.
        if (photos == null || photos.isEmpty() || !photos.get(0).isHead()) {
            return true;
        }
        String url = photos.get(0).getThumbUrl();
        return url == null || url.startsWith(FAKE_SCHEME);
    }

    public List<PhotoItem> getPhotos() {
        // The live list, not a copy: changes made through it skip notifyDataSetChanged.
        return photos;
    }

    public void setPhotos(List<? extends PhotoItem> items) {
        photos.clear();
        if (items != null) {
            photos.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /** Like setPhotos, keeping only the first MAX_PHOTOS items. */
    public void setFilterPhotos(List<? extends PhotoItem> items) {
        if (items != null && items.size() > MAX_PHOTOS) {
            // Ten items keep the first eight; the subList view is safe here because setPhotos
            // copies its elements.
            items = items.subList(0, MAX_PHOTOS);
        }
        setPhotos(items);
    }

    public void setAddEnable(boolean addEnable) {
        this.addEnable = addEnable;
        adapter.notifyDataSetChanged();
    }

    public void setIsEdit(boolean isEdit) {
        // No refresh is needed: the flag is read only when a cell is long-pressed.
        this.isEdit = isEdit;
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        onAddClickListener = listener;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnSequenceChangeListener(SequenceChangeListener listener) {
        sequenceChangeListener = listener;
    }

    private boolean canMove(int position) {
        // Rejects -1 (INVALID_POSITION), the add tile at photos.size() and the head, so only album
        // photos move or accept a drop.
        return position >= 0 && position < photos.size() && !photos.get(position).isHead();
    }

    /** Once a cell has been long-pressed for a drag, the grid takes the rest of the gesture. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the events from the cells, so the move and release reach
        // onTouchEvent.
        return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A release over empty space gives INVALID_POSITION and a release on the start
                // cell gives dragFrom; neither moves anything or notifies.
                if (to != dragFrom && canMove(to)) {
                    movePhoto(dragFrom, to);
                }
                dragFrom = INVALID_POSITION;
                // The release is consumed here and never reaches GridView, so it triggers no
                // click.
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                dragFrom = INVALID_POSITION;
            }
        }
        return super.onTouchEvent(ev);
    }

    void movePhoto(int from, int to) {
        // Remove, then insert at the target: moving 1 to 3 in [H,A,B,C,D] gives [H,B,C,D], then
        // [H,B,C,A,D], so A lands on the cell it was dropped on.
        photos.add(to, photos.remove(from));
        adapter.notifyDataSetChanged();
        if (sequenceChangeListener != null) {
            // The listener receives the live list itself.
            sequenceChangeListener.onSequenceChanged(photos);
        }
    }

    private static int placeholderFor(String url) {
        if (url.endsWith("_forbidden")) {
            // "female" is tested before falling back to male because "male" is part of "female";
            // fake urls matching no suffix get the generic icon.
            return url.contains("female") ? R.drawable.talriria_default_contact_icon_female_square_forbidden
                    : R.drawable.talriria_default_contact_icon_male_square_forbidden;
        }
        if (url.endsWith("avatar_female")) {
            return R.drawable.talriria_default_contact_icon_female_square;
        }
        return url.endsWith("avatar_male") ? R.drawable.talriria_default_contact_icon_male_square
                : R.drawable.talriria_default_contact_icon;
    }

    private class PhotoAdapter extends BaseAdapter {

        private boolean showAdd() {
            return addEnable && !isFull(photos);
        }

        @Override
        public int getCount() {
            // The add tile, when shown, is the extra last position.
            return photos.size() + (showAdd() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            YYAvatar cell = convertView instanceof YYAvatar ? (YYAvatar) convertView : new YYAvatar(parent.getContext());
            // Before the first layout the width is 0, so the cell wraps its content until it is
            // rebound.
            int side = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(side, side));
            cell.setTag(position);
            if (position >= photos.size()) {
                cell.setDefaultImageResId(R.drawable.talriria_default_contact_icon);
                cell.setImageUrl(null);
                cell.setOnClickListener(onAddClickListener);
                // Cleared because a recycled photo cell would otherwise keep its drag listener.
                cell.setOnLongClickListener(null);
                return cell;
            }
            String url = photos.get(position).getThumbUrl();
            // Placeholder urls are shown as a local drawable and no image is loaded.
            if (url != null && url.startsWith(FAKE_SCHEME)) {
                cell.setDefaultImageResId(placeholderFor(url));
                cell.setImageUrl(null);
            } else {
                cell.setDefaultImageResId(R.drawable.talriria_default_contact_icon);
                cell.setImageUrl(url);
            }
            cell.setOnClickListener(onItemClickListener);
            // A new listener on each bind, so a recycled cell captures its current position.
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isEdit || !canMove(position)) {
                        // Returning false leaves the long press unhandled and starts no drag, e.g.
                        // outside edit mode or on the head.
                        return false;
                    }
                    dragFrom = position;
                    return true;
                }
            });
            return cell;
        }
    }
}
