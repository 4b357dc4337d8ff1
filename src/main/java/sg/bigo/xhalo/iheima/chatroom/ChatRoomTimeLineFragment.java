/*
 * Shows the room's announcement messages in a list and keeps it scrolled to the newest one.
 * onCreateView builds a ChatRoomMessageAdapter, links it to this fragment, the list and the user's
 * uid, and loads the announcements from the room's message presenter. It also registers the
 * fragment as that presenter's target view, so updateTargetView reloads and scrolls on each change
 * until onDestroyView unregisters it. Manual pause and resume flip a visibility flag and post a
 * delayed task that passes the flag to the adapter's scrolling switch.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMessageAdapter;

public class ChatRoomTimeLineFragment extends BaseFragment implements ChatRoomViewListener {

    final private static String TAG = ChatRoomTimeLineFragment.class.getSimpleName();

    private ListView mMsgListView;
    private ChatRoomMessageAdapter mMsgAdapter;
    private View.OnTouchListener mOnTouchListener;
    private int mMyUid = 0;
    // 是否可见（如fragment视图是否可见，activity是否至前台）
    private AtomicBoolean mResume = new AtomicBoolean(false);

    // 设置滚动播放消息
    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the flag when it runs, so after a quick pause then resume only the latest
            // state reaches the adapter.
            if (mResume.get()) {
                mMsgAdapter.setScrolling(true);
            } else {
                mMsgAdapter.setScrolling(false);
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.talriria_fragment_chatroom_time_line, container, false /* attachToRoot */);
        mMyUid = ConfigServiceWrapper.getStatus();

        mMsgListView = (ListView) rootView.findViewById(R.id.lv_chatroom_msg_list);
        mMsgAdapter = new ChatRoomMessageAdapter(getActivity());
        mMsgAdapter.fragment = this;
        mMsgAdapter.listView = mMsgListView;
        mMsgAdapter.myUid = mMyUid;
        // Refreshes early only if the newly built adapter already holds messages; the
        // announcements are set right after.
        if (!mMsgAdapter.messages.isEmpty()) {
            mMsgAdapter.notifyDataSetChanged();
        }
        mMsgAdapter.setMessages(RoomManager.getInstance().messagePresenter.getAnnouncements());

        mMsgListView.setAdapter(mMsgAdapter);

        // Pairs with removeTargetView in onDestroyView, so registration lasts only as long as this
        // view.
        RoomManager.getInstance().messagePresenter.addTargetView(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置消息滚动
        this.onResumeManually();
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        // Takes effect only once onCreateView has created the list; earlier calls are dropped.
        if (mMsgListView != null) {
            mMsgListView.setOnTouchListener(listener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        RoomManager.getInstance().messagePresenter.removeTargetView(this);
    }

    @Override
    public void onDestroy() {
        Logger.v("TAG", "");
        // An exception from the base teardown or hideProgress is caught and printed rather than
        // propagated.
        try {
            super.onDestroy();
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPauseManually() {
        Logger.v("TAG", "");

        super.onPauseManually();
        mResume.set(false);
        // Removing the pending task first keeps at most one queued. It runs 300 ms later and sees
        // the flag just set.
        mUIHandler.removeCallbacks(mPlayRunnable);
        mUIHandler.postDelayed(mPlayRunnable, 300);
    }

    @Override
    public void onResumeManually() {
        Logger.v("TAG", "");

        super.onResumeManually();
        mResume.set(true);
        mUIHandler.removeCallbacks(mPlayRunnable);
        mUIHandler.postDelayed(mPlayRunnable, 300);
        this.setUserVisibleHint(true);

        if (mMsgListView != null) {
            // Jumps to the last row, so the newest message is in view on resume.
            mMsgListView.setSelection(mMsgListView.getCount() - 1);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the hint only while a fragment manager is present, so the call from
        // onResumeManually before attachment is ignored.
        if (getFragmentManager() != null) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void updateTargetView() {
        // Skips reloading once the hosting activity is finished.
        if (isActivityFinished() == true){
            return;
        }

        if (mMsgAdapter != null) {
            mMsgAdapter.setMessages(RoomManager.getInstance().messagePresenter.getAnnouncements());
        }

        if (mMsgListView != null && mMsgAdapter != null) {
            int count = mMsgAdapter.getCount();
            mMsgListView.setSelection(count - 1);
        }
    }
}
