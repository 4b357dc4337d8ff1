/*
 * Closes the fragment's more menu whenever the watched input view gains focus. Losing focus does
 * nothing.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
    final ChatRoomMainPageFragment fragment;

    InputFocusListener(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.hideMoreMenu();
        }
    }
}
