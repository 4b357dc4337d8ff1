package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Top bar of the room screen: back on the left, the room name with a lock mark, and on the right
 * the room management (right view), share (second right view) and exit buttons, reported to the
 * room screen through TopBarClickListener.
 */
public class RoomTopBar extends DefaultRightTopBar {
    public interface TopBarClickListener {
        void onExit();

        void onManageRoom();

        void onShare();

        void onBack();
    }

    /** The room menu's button and the back, as the room menu (ChatRoomMenuListener) hears them. */
    public interface ActionListener {
        void onMenuClick();

        void onBackClick();
    }

    private TopBarClickListener clickListener;
    private ActionListener actionListener;
    private ImageView lockView;
    private ImageView manageView;
    private ImageView shareView;
    private ImageView exitView;
    private ImageView menuView;

    public RoomTopBar(Context context) {
        super(context);
    }

    public RoomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        super.init();
        lockView = button(android.R.drawable.ic_lock_lock);
        lockView.setVisibility(GONE);
        manageView = button(android.R.drawable.ic_menu_manage);
        shareView = button(android.R.drawable.ic_menu_share);
        exitView = button(android.R.drawable.ic_menu_close_clear_cancel);
        menuView = button(android.R.drawable.ic_menu_more);
        menuView.setVisibility(GONE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onMenuClick();
                }
            }
        });
        manageView.setVisibility(GONE);
        shareView.setVisibility(GONE);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBack();
                }
            }
        });
        manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onManageRoom();
                }
            }
        });
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onShare();
                }
            }
        });
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onExit();
                }
            }
        });
    }

    private ImageView button(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        addRightView(view, true);
        return view;
    }

    public void setmIRoomTopBarClick(TopBarClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the room menu's button; a tap opens the menu through the listener. */
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
        menuView.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** Whether the bar shows the "no connection" line while the link is down. */
    public void setShowConnectionEnabled(boolean enabled) {
        this.showConnection = enabled;
        refreshConnectionState();
    }

    public void setIsLock(boolean locked) {
        lockView.setVisibility(locked ? VISIBLE : GONE);
    }

    public void setRightViewVisibility(int visibility) {
        manageView.setVisibility(visibility);
    }

    public void setRight2ViewVisibility(int visibility) {
        shareView.setVisibility(visibility);
    }
}
