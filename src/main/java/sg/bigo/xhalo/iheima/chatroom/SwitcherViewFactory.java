package sg.bigo.xhalo.iheima.chatroom;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the one-line text views that the room's event and topic switchers flip between.
 */
class SwitcherViewFactory implements ViewSwitcher.ViewFactory {
    final ChatRoomMainPageFragment fragment;

    SwitcherViewFactory(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(fragment.getActivity());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}
