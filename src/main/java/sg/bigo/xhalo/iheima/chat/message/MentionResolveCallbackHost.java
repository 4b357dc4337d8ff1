package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.talriria.iheima.contact.ContactActivityLauncher;
import sg.bigo.xhalolib.sdk.module.filemsg.MentionParser;

/** A tap on a mention in a chat text opens the mentioned user's page. */
class MentionResolveCallbackHost implements MentionParser.MentionClickListener {
    final ChatMessageAdapter adapter;

    MentionResolveCallbackHost(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onMentionClick(long peerId, int uid) {
        ContactActivityLauncher.openContactOrTimeline(adapter.context, uid);
    }
}
