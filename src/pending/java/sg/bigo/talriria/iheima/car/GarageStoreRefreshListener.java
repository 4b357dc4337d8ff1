/*
 * Handles pull-to-refresh on the store grid: a pull down reloads the fragment's data when a
 * network is available, and a pull up does nothing.
 */
package sg.bigo.talriria.iheima.car;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import sg.bigo.svcapi.util.NetworkUtils;

final class GarageStoreRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    final GarageStoreFragment fragment;

    GarageStoreRefreshListener(GarageStoreFragment garageStoreFragment) {
        this.fragment = garageStoreFragment;
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
        // Reload only when online; otherwise just end the refresh state
        if (NetworkUtils.isNetworkAvailable(this.fragment.context)) {
            this.fragment.loadData();
        } else {
            // No load starts on this path, so the refresh indicator is ended here to keep it from
            // spinning.
            pullToRefreshBase.onRefreshComplete();
        }
    }

    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
    }
}
