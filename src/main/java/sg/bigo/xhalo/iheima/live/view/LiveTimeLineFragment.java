/*
 * Shows the room's announcement messages in a list and sets the room's touch lock on any touch.
 * onCreateView fills the adapter from the shared message presenter and registers for updates.
 * updateTargetView reloads the messages, and onDestroy unregisters.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import sg.bigo.talriria.iheima.chatroom.ChatRoomMessageAdapter;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;

public class LiveTimeLineFragment extends BaseFragment implements View.OnTouchListener, ChatRoomViewListener {
    private static final String TAG = LiveTimeLineFragment.class.getSimpleName();

    private ChatRoomMessageAdapter mMsgAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talriria_fragment_live_time_line, container, false);
        // The same listener is set on the root and on the list; onTouch returns false, so
        // scrolling and clicks still work after the lock is set.
        view.setOnTouchListener(this);
        ListView listView = (ListView) view.findViewById(R.id.lv_live_msg_list);
        mMsgAdapter = new ChatRoomMessageAdapter(getActivity());
        mMsgAdapter.setMessages(RoomManager.getInstance().messagePresenter.getAnnouncements());
        listView.setAdapter(mMsgAdapter);
        listView.setOnTouchListener(this);
        RoomManager.getInstance().messagePresenter.addTargetView(this);
        return view;
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        // Any exception during teardown is caught and printed. If super.onDestroy throws, the
        // presenter removal and hideProgress are skipped.
        try {
            super.onDestroy();
            RoomManager.getInstance().messagePresenter.removeTargetView(this);
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTargetView() {
        // Guards against an update arriving before onCreateView has created the adapter.
        if (mMsgAdapter != null) {
            mMsgAdapter.setMessages(RoomManager.getInstance().messagePresenter.getAnnouncements());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.v("TAG", "");
        RoomManager.getInstance().roomActions.setTouchLocked(true);
        return false;
    }
}
