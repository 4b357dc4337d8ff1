/*
 * Hosts the coin game's bottom bar behind a ViewStub. The bar is created on the first
 * showCoinGameBottom call and reused afterwards. Until that call both refresh methods do nothing,
 * so callers must show the bar before any refresh takes effect.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import sg.bigo.talriria.R;

public class ChatRoomGameBottomView extends LinearLayout {

    private ChatRoomCoinGameBottomView coinGameBottomView;

    public ChatRoomGameBottomView(Context context) {
        super(context);
        initLayout(context);
    }

    public ChatRoomGameBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @TargetApi(11)
    public ChatRoomGameBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_game_bottom, this);
    }

    public void showCoinGameBottom(boolean isOwner) {
        // ViewStub.inflate takes the stub out of the hierarchy, so it can be found and inflated
        // only once. The null check guards this by keeping the inflated bar in coinGameBottomView.
        if (coinGameBottomView == null) {
            ((ViewStub) findViewById(R.id.stub_coin_game_bottom)).inflate();
            coinGameBottomView = (ChatRoomCoinGameBottomView) findViewById(R.id.coin_game_bottom);
        }
        coinGameBottomView.setVisibility(View.VISIBLE);
        // The owner flag is passed again on every show, even when the bar already exists.
        coinGameBottomView.setIsOwner(isOwner);
    }

    public void refreshCoinGame() {
        if (coinGameBottomView != null) {
            coinGameBottomView.refresh();
        }
    }

    public void refreshCoinGameResult() {
        if (coinGameBottomView != null) {
            coinGameBottomView.refreshResult();
        }
    }
}
