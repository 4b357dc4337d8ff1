package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** One side's chip stack in the coin game: shows how many chips lie there, nothing when none. */
public class ChatRoomCoinGameChipStackItemView extends TextView {

    public ChatRoomCoinGameChipStackItemView(Context context) {
        super(context);
    }

    public ChatRoomCoinGameChipStackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChipStackNum(int num) {
        setText(num > 0 ? String.valueOf(num) : "");
    }
}
