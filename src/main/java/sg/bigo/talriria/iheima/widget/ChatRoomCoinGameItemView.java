/*
 * Builds one betting option of the coin game: a title, a content label and two chip stacks, one
 * for other players' stake and one for the user's own. Every constructor inflates the layout, and
 * the two XML constructors then read the title, content text and content background from the
 * view's styleable attributes. Callers change the stacks only through the two setters, which pass
 * the count straight to the matching stack view.
 */
package sg.bigo.talriria.iheima.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class ChatRoomCoinGameItemView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;

    /**
     * The view showing other people's stake.
     */
    private ChatRoomCoinGameChipStackItemView otherChipStackView;

    /**
     * The view showing my own stake.
     */
    private ChatRoomCoinGameChipStackItemView myChipStackView;

    public ChatRoomCoinGameItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ChatRoomCoinGameItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
        // initViews must run before applyAttributes, because the latter writes into titleView and
        // contentView. The one-argument constructor has no attribute set, so those views keep
        // their layout defaults.
        applyAttributes(context, attributeSet);
    }

    private void applyAttributes(Context context, AttributeSet attributeSet) {
        TypedArray themedAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ChatRoomCoinGameItemView);
        String title = themedAttributes.getString(0);
        String content = themedAttributes.getString(1);
        // With no background attribute the id falls back to 0, and setBackgroundResource(0) leaves
        // the content label without a background.
        int backgroundResId = themedAttributes.getResourceId(2, 0);
        titleView.setText(title);
        contentView.setText(content);
        contentView.setBackgroundResource(backgroundResId);
        // recycle comes last, after every value has been read, since the TypedArray must not be
        // used once it is returned.
        themedAttributes.recycle();
    }

    @TargetApi(11)
    public ChatRoomCoinGameItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews(context);
        applyAttributes(context, attributeSet);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_chat_room_coin_game_item, this);
        titleView = (TextView) findViewById(R.id.subcribe);
        contentView = (TextView) findViewById(R.id.content);
        otherChipStackView = (ChatRoomCoinGameChipStackItemView) findViewById(R.id.other_chip_stack);
        myChipStackView = (ChatRoomCoinGameChipStackItemView) findViewById(R.id.my_chip_stack);
    }

    public void setOtherChipStackNum(int num) {
        otherChipStackView.setChipStackNum(num);
    }

    public void setMyChipStackNum(int num) {
        myChipStackView.setChipStackNum(num);
    }
}
