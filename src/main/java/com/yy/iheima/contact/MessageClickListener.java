/*
 * Turns a tap on the public account page's message button into an intent for TimelineActivity that
 * carries the account's chat id.
 */
package com.yy.iheima.contact;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;

/** The public account page's message button: opens the chat with the account. */
final class MessageClickListener implements View.OnClickListener {
    private final PublicAccountDetailActivity activity;

    MessageClickListener(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TimelineActivity.class);
        // The chat id comes from the uid alone, so the button works even before the profile pull
        // has filled contactInfo.
        intent.putExtra("extra_chat_id", ChatIdUtil.chatIdFromUid(activity.uid));
        activity.startActivity(intent);
    }
}
