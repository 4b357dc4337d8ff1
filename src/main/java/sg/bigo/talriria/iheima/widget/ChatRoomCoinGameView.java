/*
 * Shows the coin game: the last result, a control area that switches between start, restart, wait
 * and countdown, and two bet items for head and tail. Every value it displays is pulled from the
 * CoinGameController held by ChatRoomManager, so callers update that controller first and then
 * call refreshChipStacks or refreshResultView. Clicks go the other way: the buttons start a game
 * and the items place bets through the same controller. Only the room owner keeps the start
 * control, and any other user sees the wait text from construction on. startCountDown and
 * stopCountDown schedule and cancel countDownTask on HandlerHolder's shared handler.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.CoinGameController;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class ChatRoomCoinGameView extends LinearLayout implements View.OnClickListener {

    /**
     * The coin image showing last game result.
     */
    private ImageView lastGameResultPic;

    /**
     * The text showing the last coin game result.
     */
    private TextView lastGameResultText;

    private LinearLayout countDownTimeArea;
    TextView countDownTimeText;
    private TextView startButton;
    private TextView restartButton;
    private TextView waitText;

    private ChatRoomCoinGameItemView headItem;
    private ChatRoomCoinGameItemView tailItem;

    private final int minStake = 3;
    private final int maxStake = 7;

    public ChatRoomCoinGameView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatRoomCoinGameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    @TargetApi(11)
    public ChatRoomCoinGameView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
    }

    /**
     * Initializes all views in the coin game component.
     * 
     * @param context The caller context
     */
    private void initViews(Context context) {
        // The layout is inflated before the three init steps because each of them looks up its
        // views with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_coin_game, this);
        initResultViews();
        initButtons();
        initItems();
    }

    private void initResultViews() {
        lastGameResultText = (TextView) findViewById(R.id.last_game_result);
        lastGameResultPic = (ImageView) findViewById(R.id.coin_game_last_result_pic);
    }

    private void initButtons() {
        countDownTimeArea = (LinearLayout) findViewById(R.id.count_down_time_area);
        countDownTimeText = (TextView) findViewById(R.id.count_down_time);
        startButton = (TextView) findViewById(R.id.coin_game_start);
        restartButton = (TextView) findViewById(R.id.coin_game_restart);
        waitText = (TextView) findViewById(R.id.coin_game_wait);
        startButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        // Show the wait state when this user can't start the game
        if (!canPlayCoinGame()) {
            showWaitState();
        }
        remainingCountDown = -1; // -1 means the countdown is not running now
    }

    private void initItems() {
        headItem = (ChatRoomCoinGameItemView) findViewById(R.id.coin_game_head);
        tailItem = (ChatRoomCoinGameItemView) findViewById(R.id.coin_game_tail);
        headItem.setOnClickListener(this);
        tailItem.setOnClickListener(this);
    }

    /**
     * Reads all four counts fresh from the controller on each call; the head and tail items each
     * get an other-players count and an own count.
     */
    public void refreshChipStacks() {
        headItem.setOtherChipStackNum(getCoinGameCtrl().getOtherHeadChipNum());
        headItem.setMyChipStackNum(getCoinGameCtrl().getMyHeadChipNum());
        tailItem.setOtherChipStackNum(getCoinGameCtrl().getOtherTailChipNum());
        tailItem.setMyChipStackNum(getCoinGameCtrl().getMyTailChipNum());
    }

    public void refreshResultView() {
        // A last result of 0 selects the head icon and its label, and 1 selects the tail icon and
        // its label. Any other value clears the image with resource 0 and shows a third,
        // placeholder label.
        if (getCoinGameCtrl().getLastResult() == 0) {
            lastGameResultPic.setImageResource(R.drawable.chat_room_s_coin_icon_head);
            lastGameResultText.setText("正");
        } else if (getCoinGameCtrl().getLastResult() == 1) {
            lastGameResultPic.setImageResource(R.drawable.chat_room_s_coin_icon_tail);
            lastGameResultText.setText("反");
        } else {
            lastGameResultPic.setImageResource(0);
            lastGameResultText.setText("无");
        }
    }

    /**
     * startButton's visibility is left as it is; only the countdown area, the restart button and
     * the wait text change.
     */
    public void showRestartState() {
        countDownTimeArea.setVisibility(View.GONE);
        restartButton.setVisibility(View.VISIBLE);
        waitText.setVisibility(View.GONE);
    }

    public void showWaitState() {
        startButton.setVisibility(View.GONE);
        countDownTimeArea.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        waitText.setVisibility(View.VISIBLE);
    }

    /**
     * Starts at -1, which initButtons sets during construction; startCountDown treats any value of
     * 0 or below as no countdown running.
     */
    int remainingCountDown;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built with a reference to this view. startCountDown posts it and stopCountDown cancels it,
     * both on HandlerHolder's shared handler.
     */
    Runnable countDownTask = new CoinGameStartRunnable(this);

    public void startCountDown(int increasement) {
        // A start is ignored while a countdown is still running (remaining above 0) or when
        // increasement is 0 or negative, so repeated calls never extend the current countdown.
        // Example: with remaining -1 and increasement 10, the control area switches to the
        // countdown and remaining becomes 10.
        if (remainingCountDown <= 0 && increasement > 0) {
            startButton.setVisibility(View.GONE);
            countDownTimeArea.setVisibility(View.VISIBLE);
            restartButton.setVisibility(View.GONE);
            waitText.setVisibility(View.GONE);
            remainingCountDown = increasement;
            // Removing before posting keeps at most one pending copy of countDownTask queued, even
            // if an earlier copy was still waiting.
            HandlerHolder.getSharedHandler().removeCallbacks(countDownTask);
            HandlerHolder.getSharedHandler().post(countDownTask);
        }
    }

    public void stopCountDown() {
        // Only cancels pending runs of the task; remainingCountDown and the visible controls stay
        // as they are.
        HandlerHolder.getSharedHandler().removeCallbacks(countDownTask);
    }

    @Override
    public void onClick(View v) {
        // Start and restart both call startGame, and the head and tail items each bet on their own
        // side. Clicks on any other id are ignored.
        if (v.getId() == R.id.coin_game_restart || v.getId() == R.id.coin_game_start) {
            getCoinGameCtrl().startGame();
        } else if (v.getId() == R.id.coin_game_head) {
            getCoinGameCtrl().betOnHead();
        } else if (v.getId() == R.id.coin_game_tail) {
            getCoinGameCtrl().betOnTail();
        }
    }

    final boolean canPlayCoinGame() {
        return ChatRoomManager.getInstance().getMemberController().isMeOwner();
    }

    final CoinGameController getCoinGameCtrl() {
        return ChatRoomManager.getInstance().getCoinGameController();
    }
}
