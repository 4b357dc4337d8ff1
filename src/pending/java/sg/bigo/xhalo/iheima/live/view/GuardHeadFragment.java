/*
 * Fills a GridView of guard heads from MemberPresenter.createList when its view is created, and
 * again each time the room's viewNotifier calls updateTargetView. Unlike LiveGuardHeadFragment, it
 * sets no grid size or click handling, and it unregisters in onDestroy rather than onDestroyView.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.MemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;

public class GuardHeadFragment extends BaseFragment implements ChatRoomViewListener {
    private GuardHeadAdapter mAdapter;
    private GridView mGridView;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.talriria_layout_guard_head_fragment, null);
        this.mGridView = (GridView) this.mRootView.findViewById(R.id.live_guard_head_gridview);
        this.mAdapter = new GuardHeadAdapter(getActivity());
        this.mGridView.setAdapter(this.mAdapter);
        RoomManager.getInstance();
        this.mAdapter.setData(MemberPresenter.createList());
        // Paired with removeTargetView in onDestroy.
        RoomManager.getInstance().viewNotifier.addTargetView(this);
        return this.mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomManager.getInstance().viewNotifier.removeTargetView((ChatRoomViewListener) this);
    }

    @Override
    public void updateTargetView() {
        RoomManager.getInstance();
        this.mAdapter.setData(MemberPresenter.createList());
    }
}
