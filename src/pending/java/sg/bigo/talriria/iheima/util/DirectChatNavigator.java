package sg.bigo.talriria.iheima.util;

import android.content.Context;

import sg.bigo.talriria.iheima.contact.ContactNavigator;

/** Opens the one-to-one chat with a user, from the friend and contact choosers. */
public final class DirectChatNavigator {
    private DirectChatNavigator() {
    }

    public static void startChat(Context context, int uid) {
        ContactNavigator.openTimeline(context, uid);
    }

    public static void openChat(Context context, int uid) {
        ContactNavigator.openTimeline(context, uid);
    }
}
