/*
 * Adds spacing to RecyclerView items along one axis. Each inner gap is split in half, one half on
 * each neighbouring item, so two adjacent items leave spacing between them. The first item gets
 * startEdge before it and the last gets endEdge after it. Any orientation other than HORIZONTAL is
 * laid out vertically.
 */
package sg.bigo.xhalo.iheima.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing; // spacing between RecyclerView's items;
    private int orientation;
    private int startEdge;
    private int endEdge;

    public SpacingItemDecoration(int orientation, int spacing, int startEdge, int endEdge) {
        this.orientation = orientation;
        this.spacing = spacing;
        this.startEdge = startEdge;
        this.endEdge = endEdge;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.HORIZONTAL) { // 水平线性
            // the first item
            if (parent.getLayoutManager().getPosition(view) == 0) {
                outRect.left = startEdge;
            } else {
                // Integer division: spacing 10 gives 5 + 5 = 10, but spacing 9 gives 4 + 4 = 8.
                outRect.left = spacing / 2;
            }

            // the last item
            if (parent.getLayoutManager().getPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                outRect.right = endEdge;
            } else {
                outRect.right = spacing / 2;
            }
        } else { // 垂直列表
            // Same rules as the horizontal branch, applied to top and bottom; left and right are
            // not set here.
            if (parent.getLayoutManager().getPosition(view) == 0) {
                outRect.top = startEdge;
            } else {
                outRect.top = spacing / 2;
            }

            if (parent.getLayoutManager().getPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                outRect.bottom = endEdge;
            } else {
                outRect.bottom = spacing / 2;
            }
        }
    }
}
