/*
 * Shows the top three ranked users of the current room as a single row in a grid. On view creation
 * and on each manual resume it asks the rank model for the room's top 3. As a registered listener,
 * updateTargetView copies the model's rank list into the adapter and resizes the grid to fit. The
 * listener is removed in onDestroy.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public class ChatRoomRankTop3Fragment extends BaseFragment implements ChatRoomViewListener {
    private static final String TAG = "ChatRoomRankTop3Fragment";
    private View mRootView;
    private GridView mGridView;
    private LiveGuardHeadAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops any layout params on the root view; fixGridViewSize
        // sets the grid's own params later.
        mRootView = inflater.inflate(R.layout.talriria_layout_rank_top3_fragment, null);
        mGridView = (GridView) mRootView.findViewById(R.id.top_3_gridview);
        mAdapter = new LiveGuardHeadAdapter(getActivity());
        mGridView.setAdapter(mAdapter);

        RoomManager.getInstance().rankModel.fetchTopRank(3, getRoomId());
        RoomManager.getInstance().rankModel.addListener(this);
        return mRootView;
    }

    @Override
    public void onResumeManually() {
        Logger.v("TAG", "");
        super.onResumeManually();
        RoomManager.getInstance().rankModel.fetchTopRank(3, getRoomId());
        updateTargetView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomManager.getInstance().rankModel.removeListener(this);
    }

    /**
     * The width is size × 44 dp and each column is 40 dp. For example, 3 items at density 2.0 give
     * 264 px and 80 px columns. Without an activity, the metrics keep a density of 0 and both
     * sizes come out as 0.
     */
    private void fixGridViewSize(GridView mGridView) {
        final int size = mAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        float density = dm.density;//屏幕密度（0.75 / 1.0 / 1.5）
        int gridviewWidth = (int) (size * 44 * density);
        int itemWidth = (int) (40 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(itemWidth);
        // The spacing value is in raw pixels, not scaled by density.
        mGridView.setHorizontalSpacing(5); // 间距
        mGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per item keeps every entry on a single row.
        mGridView.setNumColumns(size);
    }

    private long getRoomId() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo.roomId;
    }

    @Override
    public void updateTargetView() {
        List<RoomUserRankingInfo> rankList = RoomManager.getInstance().rankModel.rankList;
        mAdapter.dataList.clear();
        mAdapter.dataList.addAll(rankList);
        mAdapter.notifyDataSetChanged();
        fixGridViewSize(mGridView);
    }
}
