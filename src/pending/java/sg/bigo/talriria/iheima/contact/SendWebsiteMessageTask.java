/*
 * Sends one website message and then opens its chat.
 */
package sg.bigo.talriria.iheima.contact;

import sg.bigo.talriria.iheima.chat.message.MessageManager;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityWebsite;

class SendWebsiteMessageTask implements Runnable {
    final YYExpandMessageEntityWebsite website;
    final YYExpandMessage message;
    final ShareContactActivity progressActivity;
    final ShareContactActivity activity;

    SendWebsiteMessageTask(ShareContactActivity shareContactActivity, YYExpandMessageEntityWebsite website, YYExpandMessage message, ShareContactActivity progressActivity) {
        this.activity = shareContactActivity;
        this.website = website;
        this.message = message;
        this.progressActivity = progressActivity;
    }

    @Override
    public void run() {
        // The entity is prepared before encodeContent so the encoded content includes it. The id
        // returned by sendExpandMessage is stored on the message before the chat opens.
        this.website.prepare();
        this.message.encodeContent();
        this.message.id = MessageManager.getInstance().sendExpandMessage(this.message, false);
        // The progress display is hidden only after the send call returns.
        this.progressActivity.hideProgressOnly();
        this.activity.openChat(this.message.chatId);
    }
}
