package sg.bigo.talriria.iheima.contact;

import android.net.Uri;

import java.util.ArrayList;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.message.MessageManager;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.outlets.MessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.BitmapBlurUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * Sends the screen's pending share to each selected uid, branching on the activity's shareType,
 * then always closes the activity.
 */
class ShareContactsTask implements Runnable {
    /**
     * Each uid becomes a one-to-one chat id through ChatIdUtil. targetId is used only by type 4.
     */
    final int[] uids;
    final long targetId;
    final ShareContactActivity activity;

    ShareContactsTask(ShareContactActivity shareContactActivity, int[] uids, long targetId) {
        this.activity = shareContactActivity;
        this.uids = uids;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        try {
            // Types 0 and 2 send nothing, but the activity is still finished below.
            if (this.activity.shareType == 0) {
                // nothing to share
            } else if (this.activity.shareType == 1) {
                // Type 1 sends a picture message per uid with the shared path and content.
                for (int i = 0; i < this.uids.length; i++) {
                    YYPictureMessage message = new YYPictureMessage();
                    message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                    message.uid = YYServiceHelper.getMyUid();
                    message.direction = 0;
                    message.status = 1;
                    message.time = System.currentTimeMillis();
                    message.path = this.activity.sharePath;
                    message.content = this.activity.shareContent;
                    try {
                        // A parse failure is swallowed, and the message is still sent with its raw
                        // content.
                        message.parseContent(this.activity.shareContent);
                    } catch (Exception e) {
                    }
                    MessageManager.getInstance().sendMessage(message);
                }
            } else if (this.activity.shareType == 2) {
            } else {
                // Type 3 sends the share link as the picture path, after initContent.
                if (this.activity.shareType == 3) {
                    for (int i = 0; i < this.uids.length; i++) {
                        YYPictureMessage message = new YYPictureMessage();
                        message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                        message.uid = YYServiceHelper.getMyUid();
                        message.initContent();
                        message.direction = 0;
                        message.status = 1;
                        message.time = System.currentTimeMillis();
                        message.path = this.activity.shareLink;
                        MessageManager.getInstance().sendMessage(message);
                    }
                } else if (this.activity.shareType == 4) {
                    // Type 4 shares to the single targetId and ignores uids.
                    this.activity.shareToTarget(this.targetId);
                } else if (this.activity.shareType == 5) {
                    // Type 5 sends one message per uid per uri; for example, 2 uids and 3 uris
                    // make 6 messages. Each path is resolved from its uri through BitmapBlurUtil.
                    for (int i = 0; i < this.uids.length; i++) {
                        for (Uri uri : this.activity.shareUris) {
                            YYPictureMessage message = new YYPictureMessage();
                            message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                            message.uid = YYServiceHelper.getMyUid();
                            message.direction = 0;
                            message.status = 1;
                            message.time = System.currentTimeMillis();
                            message.initContent();
                            message.path = BitmapBlurUtil.getPathFromUri(MyApplication.getContext(), uri);
                            message.id = MessageManager.getInstance().sendMessage(message);
                        }
                    }
                } else if (this.activity.shareType == 6) {
                    // Type 6 builds an album expand message whose display text is formatted with
                    // the item count. It is stored through MessageOutlet.insertMessage, not
                    // MessageManager.sendMessage.
                    for (int i = 0; i < this.uids.length; i++) {
                        YYExpandMessage message = new YYExpandMessage();
                        YYExpandMessageEntityAlbum album = new YYExpandMessageEntityAlbum();
                        ArrayList<YYExpandMessageEntityAlbum.EntityItem> items = new ArrayList<>();
                        album.setItems(items);
                        message.setEntity(album);
                        message.setExpandType(7);
                        message.setDisplayText(this.activity.getString(R.string.talriria_chat_send_pic_msg, Integer.valueOf(items.size())));
                        message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                        message.uid = YYServiceHelper.getMyUid();
                        message.direction = 0;
                        message.status = 1;
                        message.time = System.currentTimeMillis();
                        message.content = this.activity.shareContent;
                        message.path = this.activity.sharePath;
                        message.id = MessageOutlet.insertMessage((YYMessage) message);
                    }
                } else if (this.activity.shareType == 7) {
                    // Type 7 sends the shared path as a picture message per uid.
                    for (int i = 0; i < this.uids.length; i++) {
                        YYPictureMessage message = new YYPictureMessage();
                        message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                        message.uid = YYServiceHelper.getMyUid();
                        message.direction = 0;
                        message.status = 1;
                        message.time = System.currentTimeMillis();
                        message.path = this.activity.sharePath;
                        message.initContent();
                        message.id = MessageManager.getInstance().sendMessage(message);
                    }
                } else if (this.activity.shareType == 8) {
                    // Type 8 inserts a location expand message per uid, with the default location
                    // text and the shared content.
                    for (int i = 0; i < this.uids.length; i++) {
                        YYExpandMessage message = new YYExpandMessage();
                        message.setEntity(new YYExpandMessageEntityLocation());
                        message.setExpandType(8);
                        message.setDisplayText(this.activity.getString(R.string.talriria_location_default_msg));
                        message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                        message.uid = YYServiceHelper.getMyUid();
                        message.direction = 0;
                        message.status = 1;
                        message.time = System.currentTimeMillis();
                        message.content = this.activity.shareContent;
                        message.id = MessageOutlet.insertMessage((YYMessage) message);
                    }
                } else if (this.activity.shareType == 9) {
                    // Type 9 inserts a website expand message per uid, with the share link as URL
                    // and the share content as display text.
                    for (int i = 0; i < this.uids.length; i++) {
                        YYExpandMessage message = new YYExpandMessage();
                        YYExpandMessageEntityWebsite website = new YYExpandMessageEntityWebsite();
                        website.setUrl(this.activity.shareLink);
                        message.setEntity(website);
                        message.setExpandType(10);
                        message.setDisplayText(this.activity.shareContent);
                        message.chatId = ChatIdUtil.chatIdFromUid(this.uids[i]);
                        message.uid = YYServiceHelper.getMyUid();
                        message.direction = 0;
                        message.status = 1;
                        message.time = System.currentTimeMillis();
                        message.id = MessageOutlet.insertMessage((YYMessage) message);
                    }
                }
            }
        } catch (YYServiceUnboundException e) {
            LogUtil.e("talriria-app", "talriria_share Contact 1 fail", e);
        }
        // Runs after every branch and after a caught failure, so the share screen always closes.
        this.activity.finish();
    }
}
