/*
 * Shows the room's chat messages on a secondary page, together with a bottom function bar and
 * soft-keyboard handling. onCreateView takes the message list from the shared message manager,
 * marks all messages read and hands the list to a ChatMessageAdapter. It also registers the bottom
 * bar with the bottom-view manager, and onDestroy unregisters it. The fragment listens for message
 * updates only between onResumeManually and onPauseManually. Taps on the list frame hide the
 * keyboard.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.chatroom.listener.ChatRoomMessageListener;
import com.yy.iheima.chatroom.manager.ChatRoomManager;
import com.yy.iheima.outlets.AvatarDataProvider;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.widget.ChatRoomBottomFucView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.ChatMessage;

public class ChatRoomTimeLineFragmentInMoreFragment extends BaseFragment
        implements View.OnClickListener, ChatRoomMessageListener {

    private static final String TAG = ChatRoomTimeLineFragmentInMoreFragment.class.getSimpleName();
    
    private View rootView;
    private RelativeLayout bgView;
    private LinearLayout noMsgTips;
    private LinearLayout msgListContainer;
    private FrameLayout msgListFrame;
    private ListView msgList;
    private ChatMessageAdapter adapter;
    /**
     * Starts empty and is replaced in onCreateView by the list the message manager returns.
     */
    private List<ChatMessage> messages = new ArrayList<ChatMessage>();
    private InputMethodManager inputManager;
    private ChatRoomBottomFucView bottomView;

    /**
     * Stays 0 if the service is unbound when the view is created.
     */
    private int myUid = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        rootView = View.inflate(getActivity(), R.layout.fragment_chat_room_timeline_in_more_fragnet, null);
        bgView = (RelativeLayout) rootView.findViewById(R.id.bg_view);
        
        noMsgTips = (LinearLayout) rootView.findViewById(R.id.ll_no_msg_tips);
        
        msgListContainer = (LinearLayout) rootView.findViewById(R.id.ll_chatroom_msg_list);
        msgListFrame = (FrameLayout) rootView.findViewById(R.id.fl_chatroom_msg_list);
        msgListFrame.setOnTouchListener(new MsgListTouchListener(this));
        msgListFrame.setOnClickListener(this);
        
        try {
            myUid = AvatarDataProvider.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        
        // This checks the list held before the manager's list is loaded below; the tips are hidden
        // only in onResumeManually and onPauseManually, never shown again there.
        if (messages.isEmpty()) {
            noMsgTips.setVisibility(View.VISIBLE);
        }

        msgList = (ListView) rootView.findViewById(R.id.lv_chatroom_msg_list);
        msgList.setOnTouchListener(new MsgTouchListener(this));
        messages = ChatRoomManager.getInstance().getMessageManager().getMessages();
        // Everything is marked read as soon as the page builds its list, before the user scrolls
        // through it.
        ChatRoomManager.getInstance().getMessageManager().markAllRead();

        adapter = new ChatMessageAdapter(getActivity(), uiHandler, 1);
        adapter.setListView(msgList);
        adapter.setMessages(messages);
        adapter.setMyUid(myUid);

        msgList.setAdapter(adapter);
        
        inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // When the view is recreated, the old bar is unregistered first, so the manager does not
        // keep driving a detached view.
        if (bottomView != null) {
            ChatRoomManager.getInstance().getBottomViewManager().removeBottomView(bottomView);
        }
        bottomView = (ChatRoomBottomFucView) rootView.findViewById(R.id.chat_room_more_fuc_bottom);
        
        bottomView.initView();
        
        ChatRoomManager.getInstance().getBottomViewManager().addBottomView(bottomView);
        
        return rootView;
    }

    @Override
    public void onPauseManually() {
        LogUtil.info(TAG, "onPauseManually");
        super.onPauseManually();
        // Unregistering here means onMessagesUpdated stops arriving while paused; onResumeManually
        // adds the listener back.
        ChatRoomManager.getInstance().getMessageManager().removeListener(this);

        if (!messages.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }

        hideSoftInput();
    }

    @Override
    public void onResumeManually() {
        LogUtil.info(TAG, "onResumeManually");
        super.onResumeManually();
        ChatRoomManager.getInstance().getMessageManager().addListener(this);
        if (!messages.isEmpty()) {
            noMsgTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // This assumes onCreateView ran: bottomView and inputManager are only set there, and
        // hideSoftInput dereferences both.
        ChatRoomManager.getInstance().getBottomViewManager().removeBottomView(bottomView);
        hideSoftInput();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fl_chatroom_msg_list:
            hideSoftInput();
            break;

        default:
            break;
        }
    }

    public void hideSoftInput() {
        // The bottom bar's window token is used because it shares the window with the input that
        // raised the keyboard.
        inputManager.hideSoftInputFromWindow(bottomView.getWindowToken(), 0);
    }

    @Override
    public void onMessagesUpdated() {
        // This also guards against updates that arrive before the adapter exists or after a manual
        // pause.
        if (!isPausedManually()) {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }
}
