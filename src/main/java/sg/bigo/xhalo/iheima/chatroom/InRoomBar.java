package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * Bar holding the in-room and exit-room layouts, inflated once and added as a single child.
 */
public class InRoomBar extends RelativeLayout {
    private final RelativeLayout inRoomLayout;
    private final RelativeLayout exitRoomLayout;
    private final TextView subtitleView;
    private EnterRoomListener enterRoomListener;

    public InRoomBar(Context context) {
        this(context, null);
    }

    public InRoomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InRoomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with a null root, so the layout_ attributes on the XML root are ignored and
        // addView applies default params.
        View view = View.inflate(context, R.layout.talriria_layout_chat_room_list_in_room, null);
        inRoomLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_room_list_in_room);
        exitRoomLayout = (RelativeLayout) view.findViewById(R.id.rl_chat_room_list_exit_room);
        subtitleView = (TextView) view.findViewById(R.id.txt_center_child_subtitle);
        addView(view);
    }

    public void setIEnterRoom(EnterRoomListener enterRoomListener) {
        this.enterRoomListener = enterRoomListener;
    }

    public interface EnterRoomListener {
    }

}
