/*
 * Fills one tab of RankListPopupDialog with a room ranking result. tabType picks the page, index 0
 * for the day rank and 1 for the week rank; both callbacks hide that page's progress bar and do
 * nothing while the dialog is not showing.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.RoomRankAdapter;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.module.group.GetRoomUserRankingListListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

class RankListCallback implements GetRoomUserRankingListListener {
    final RankListPopupDialog dialog;
    /**
     * Fixed per instance, so each tab's request gets its own callback.
     */
    final int tabType;

    RankListCallback(RankListPopupDialog dialog, int tabType) {
        this.dialog = dialog;
        this.tabType = tabType;
    }

    @Override
    public void onRoomUserRankingList(long gid, String sortType, List<RoomUserRankingInfo> users) throws RemoteException {
        if (dialog.isShowing()) {
            RankListPopupDialog.RankPageHolder pageHolder = null;

            if (tabType == RankListPopupDialog.DAY_RANK_TYPE) {
                pageHolder = dialog.pages.get(0);
            } else if (tabType == RankListPopupDialog.WEEK_RANK_TYPE) {
                pageHolder = dialog.pages.get(1);
            }
            pageHolder.progressBar.setVisibility(View.GONE);
            // A null or empty result shows the empty view; the list becomes INVISIBLE, keeping its
            // space in the layout.
            if (users == null || users.size() <= 0) {
                pageHolder.emptyView.setVisibility(View.VISIBLE);
                pageHolder.listView.setVisibility(View.INVISIBLE);
            } else {
                pageHolder.emptyView.setVisibility(View.GONE);
                pageHolder.listView.setVisibility(View.VISIBLE);
                // The page's list must already carry a RoomRankAdapter, which receives the new
                // users.
                RoomRankAdapter adapter = (RoomRankAdapter) pageHolder.listView.getAdapter();
                adapter.setUsers(users);
            }
        }
    }

    /**
     * On error the page shows its empty state, and the toast tells a load failure apart from
     * having no network; the error code is not used.
     */
    @Override
    public void onError(int i) throws RemoteException {
        if (dialog.isShowing()) {
            RankListPopupDialog.RankPageHolder pageHolder = null;

            if (tabType == RankListPopupDialog.DAY_RANK_TYPE) {
                pageHolder = dialog.pages.get(0);
            } else if (tabType == RankListPopupDialog.WEEK_RANK_TYPE) {
                pageHolder = dialog.pages.get(1);
            }
            pageHolder.progressBar.setVisibility(View.GONE);
            pageHolder.emptyView.setVisibility(View.VISIBLE);
            pageHolder.listView.setVisibility(View.INVISIBLE);

            if (NetworkUtil.isNetworkAvailable(dialog.getContext())) {
                Toast.makeText(dialog.getContext(), R.string.talriria_str_common_friends_get_fail,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(dialog.getContext(), R.string.talriria_nonetwork, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns null, so no IBinder backs this listener object.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
