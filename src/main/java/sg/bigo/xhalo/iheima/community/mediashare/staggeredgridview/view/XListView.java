package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.internal.PLA_AbsListView;

/**
 * The community's video list with pull-to-refresh (drag down at the top: the listener's onRefresh)
 * and a loading footer. The owner loads more from its scroll check, and keeps the loading and
 * all-loaded flags that the check reads.
 */
public class XListView extends PLA_AbsListView {
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Footer states: 0 hidden, 1 loading. */
    public static final int FOOTER_NONE = 0;
    public static final int FOOTER_LOADING = 1;

    private final TextView header;
    private final TextView footer;
    private XListViewListener listener;
    /** Whether the owner loads more pages (it reads this through its scroll check). */
    private boolean pullLoadEnable;
    private boolean loading;
    private boolean allLoaded;
    private boolean refreshing;
    private int totalItemCount;
    private float downY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.talriria_topbar_height));
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        setFooterView(FOOTER_NONE);
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setmLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setmAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    public boolean isAllLoaded() {
        return allLoaded;
    }

    public void setmIsRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (!refreshing) {
            header.setVisibility(View.GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setmTotalItemCount(int count) {
        totalItemCount = count;
    }

    /** The time of the last refresh, shown while refreshing. */
    public void setRefreshTime(String time) {
        header.setText(getContext().getString(R.string.talriria_xlistview_refresh_time, time));
        header.setVisibility(View.VISIBLE);
    }

    public void stopRefresh() {
        setmIsRefreshing(false);
    }

    public void setFooterView(int state) {
        if (state == FOOTER_LOADING) {
            footer.setText(R.string.talriria_community_loading);
            footer.setVisibility(View.VISIBLE);
        } else {
            footer.setText(null);
            footer.setVisibility(View.GONE);
        }
    }

    /** A drag down from the top of the list by a third of its height asks for a refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > getHeight() / 3f && !refreshing && listener != null) {
                    listener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
