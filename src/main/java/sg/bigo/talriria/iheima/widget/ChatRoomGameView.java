/*
 * Holds the coin game panel behind a ViewStub and forwards calls to it. showCoinGame inflates the
 * panel once and makes it visible. Until that first call, refreshChipStacks, refreshResultView,
 * startCountDown and stopCountDown find no panel and silently do nothing.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import sg.bigo.talriria.R;

public class ChatRoomGameView extends FrameLayout {

    private ChatRoomCoinGameView coinGameView;

    public ChatRoomGameView(Context context) {
        super(context);
        initLayout(context);
    }

    public ChatRoomGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @TargetApi(11)
    public ChatRoomGameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_game, this);
    }

    public void showCoinGame() {
        // The stub leaves the layout when it is inflated, so later calls skip this branch and
        // reuse the saved coinGameView.
        if (coinGameView == null) {
            ((ViewStub) findViewById(R.id.stub_coin_game)).inflate();
            coinGameView = (ChatRoomCoinGameView) findViewById(R.id.coin_game);
        }
        coinGameView.setVisibility(View.VISIBLE);
    }

    public void refreshChipStacks() {
        if (coinGameView != null) {
            coinGameView.refreshChipStacks();
        }
    }

    public void refreshResultView() {
        if (coinGameView != null) {
            coinGameView.refreshResultView();
        }
    }

    /**
     * A countdown requested before the panel exists is dropped, not queued for later.
     */
    public void startCountDown(int increasement) {
        if (coinGameView != null) {
            coinGameView.startCountDown(increasement);
        }
    }

    public void stopCountDown() {
        if (coinGameView != null) {
            coinGameView.stopCountDown();
        }
    }

}
