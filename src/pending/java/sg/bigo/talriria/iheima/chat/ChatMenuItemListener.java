/*
 * Handles a choice in the fragment's menuDialog for the chat at position, matching the chosen
 * item's text against string resources rather than relying on the index.
 */
package sg.bigo.talriria.iheima.chat;

import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.MenuDialog;

class ChatMenuItemListener implements MenuDialog.ItemClickListener {
    final ChatHistoryFragment fragment;
    final int position;

    ChatMenuItemListener(ChatHistoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(int index) {
        String content = this.fragment.menuDialog.getItem(index);
        if (!TextUtils.isEmpty(content)) {
            // Both the set and unset wording of the top option lead to the same call, access$2500,
            // with the row position; an empty item does nothing.
            if (content.equals(this.fragment.getString(R.string.talriria_chat_setting_top_content)) || content.equals(this.fragment.getString(R.string.talriria_chat_setting_top_content_false))) {
                ChatHistoryFragment.access$2500(this.fragment, this.position);
            } else if (content.equals(this.fragment.getString(R.string.talriria_delete))) {
                deleteItem();
            }
        }
    }

    private void deleteItem() {
        ChatHistoryFragment.access$2900(this.fragment, this.position);
    }

    @Override
    public void onCancel() {
        this.fragment.menuDialog.dismiss();
    }
}
