/*
 * Shows room members as one row of avatar cells in a GridView, sized so the grid is as wide as its
 * cells. The list comes from MemberPresenter.createList at creation and again whenever the member
 * manager calls updateTargetView. Registration with that manager lasts from onCreateView to
 * onDestroyView. Tapping a cell passes its member id to the room actions.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.MemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;

public class LiveGuardHeadFragment extends BaseFragment implements AdapterView.OnItemClickListener, ChatRoomViewListener {
    private LiveGuardHeadAdapter mAdapter;
    private GridView mGridView;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.talriria_layout_live_guard_head_fragment, null);
        this.mGridView = (GridView) this.mRootView.findViewById(R.id.live_guard_head_gridview);
        this.mAdapter = new LiveGuardHeadAdapter(getActivity());
        this.mGridView.setAdapter(this.mAdapter);
        RoomManager.getInstance();
        this.mAdapter.setData(MemberPresenter.createList());
        fixGridViewSize(this.mGridView);
        this.mGridView.setOnItemClickListener(this);
        RoomManager.getInstance().mMemberManager.addTargetView(this);
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RoomManager.getInstance().mMemberManager.removeTargetView((ChatRoomViewListener) this);
    }

    /**
     * Width is the item count times 34 dp, and each column is 30 dp, with 5 px horizontal spacing.
     * For example, 4 items at density 2 give a 272 px wide grid with 60 px columns; a height of -1
     * is MATCH_PARENT.
     */
    private void fixGridViewSize(GridView gridView) {
        int size = this.mAdapter.getCount();
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        float density = dm.density;
        gridView.setLayoutParams(new LinearLayout.LayoutParams((int) (((float) (size * 34)) * density), -1));
        gridView.setColumnWidth((int) (30.0f * density));
        gridView.setHorizontalSpacing(5);
        // Stretch mode 0 is NO_STRETCH, so columns keep the set width. Setting the column count to
        // the item count keeps every member on one row.
        gridView.setStretchMode(0);
        gridView.setNumColumns(size);
    }

    @Override
    public void updateTargetView() {
        RoomManager.getInstance();
        this.mAdapter.setData(MemberPresenter.createList());
        // The size is recomputed on each update because the member count, and with it the width,
        // can change.
        fixGridViewSize(this.mGridView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mAdapter != null) {
            int k = ((Integer) this.mAdapter.getItem(position)).intValue();
            // Items are Integer member ids; an id of 0 is ignored rather than passed to
            // onMemberClick.
            if (k != 0) {
                RoomManager.getInstance().roomActions.onMemberClick(k);
            }
        }
    }
}
