package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.chatroom.avatarframe.CoinGameController;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

/**
 * Bottom bar of the coin game mode: tells whether a round runs (the owner starts it, the others
 * wait for it) and which face the last round showed.
 */
public class ChatRoomCoinGameBottomView extends LinearLayout {
    private final TextView stateText;
    private final TextView resultText;
    private boolean isOwner;

    public ChatRoomCoinGameBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateText = new TextView(context);
        resultText = new TextView(context);
        addView(stateText);
        addView(resultText);
    }

    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
        refresh();
        refreshResult();
    }

    /** A round started or stopped. */
    public void refresh() {
        if (getCoinGameCtrl().isPlaying()) {
            stateText.setText("竞猜中");
        } else {
            stateText.setText(isOwner ? "点击开始竞猜" : "等待房主开始");
        }
    }

    /** The last round's face: 0 head, 1 tail, else none. */
    public void refreshResult() {
        refresh();
        int result = getCoinGameCtrl().getLastResult();
        resultText.setText(result == 0 ? "正" : result == 1 ? "反" : "无");
    }

    private static CoinGameController getCoinGameCtrl() {
        return ChatRoomManager.getInstance().getCoinGameController();
    }
}
