/*
 * A dialog that acts as its own click, grid-item-click and dismiss listener. Two buttons switch
 * between a one-item mode and an all-items mode by swapping faceView's background. A third button
 * opens DialbackChargeInfoActivity and then closes the dialog, as does any other button or any
 * grid item tap. Dismissal drops the selection listener and unregisters the gift listener from the
 * shared GiftManager. The nested pager adapter shows a list of GridViews, one per page.
 */
package sg.bigo.talriria.depreacated;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

@Deprecated
public final class FacePopupDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    protected FacePopupDialog() {
        super(null);
    }

    public interface SelectionListener {
    }

    private SelectionListener popupListener;
    private View faceView;
    private boolean selectAll;
    private GiftManager.GiftListener giftListener;

    /**
     * The flag is stored before the view is touched, so the mode is kept even while faceView is
     * null; the background is only a display of that flag.
     */
    private void updateSelection(boolean isSelectedAll) {
        selectAll = isSelectedAll;
        if (faceView != null) {
            if (selectAll) {
                faceView.setBackgroundResource(R.drawable.talriria_face_choose_all);
            } else {
                faceView.setBackgroundResource(R.drawable.talriria_face_choose_one);
            }
        }
    }

    @Override
    public void show() {
        // Any exception from Dialog.show() is caught and printed here, so a failed show never
        // reaches the caller and the dialog simply stays hidden.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item view leaves the dialog open; any real item closes it.
        if (view != null) {
            view.getTag();
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing giftListener from the GiftManager singleton stops that long-lived object from
        // holding this dialog's listener after it closes.
        popupListener = null;
        GiftManager.getInstance().removeListener(giftListener);
    }

    @Override
    public void onClick(View v) {
        // The one and all buttons return early so the dialog stays open while the mode changes;
        // the recharge button and every other id fall through to dismiss().
        if (v.getId() == R.id.one) {
            updateSelection(false);
            return;
        } else if (v.getId() == R.id.all) {
            updateSelection(true);
            return;
        } else if (v.getId() == R.id.chongzhi) {
            Intent intent = new Intent();
            intent.setClass(getContext(), DialbackChargeInfoActivity.class);
            getContext().startActivity(intent);
        }
        dismiss();
    }

    /**
     * Each page is the GridView itself, so the object returned from instantiateItem is the page
     * view and isViewFromObject can compare by identity.
     */
    public static class JokePagerAdepter extends PagerAdapter {
        private List<GridView> mDataViews;

        public JokePagerAdepter(List<GridView> datas) {
            mDataViews = datas;
        }

        @Override
        public int getCount() {
            // A null list is treated as zero pages rather than failing.
            return (mDataViews == null ? 0 : mDataViews.size());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            if (mDataViews != null) {
                // Positions past the end of the list are ignored instead of throwing.
                if (position < mDataViews.size()) {
                    view.removeView(mDataViews.get(position));
                }
            }
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            if (mDataViews != null) {
                if (position < mDataViews.size()) {
                    view.addView(mDataViews.get(position), ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    return mDataViews.get(position);
                }
            }
            // Reached only when the list is null or the position is out of range; it defers to the
            // base PagerAdapter implementation.
            return super.instantiateItem(view, position);
        }
    }
}
