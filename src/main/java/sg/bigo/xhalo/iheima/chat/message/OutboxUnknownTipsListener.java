package sg.bigo.xhalo.iheima.chat.message;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.AboutActivity;

/**
 * The link after the note that this version cannot show a message kind: it opens the about
 * screen, where the app is updated.
 */
class OutboxUnknownTipsListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    OutboxUnknownTipsListener(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context, AboutActivity.class));
    }
}
