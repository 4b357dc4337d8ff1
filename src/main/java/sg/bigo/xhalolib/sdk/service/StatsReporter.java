package sg.bigo.xhalolib.sdk.service;

import android.content.Context;

import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalolib.iheima.outlets.UnreadBroadcaster;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;

/**
 * The chat list's statistics: page views go to HiidoController as page resumes (page ids such as
 * 1001 and 1012), and the unread total is sent again to the screens that show it.
 */
public final class StatsReporter {
    /** The unread type the chat list's total goes out under. */
    public static final String UNREAD_TYPE_CHAT = "UNREAD_TYPE_CHAT";

    private static Context sContext;

    private StatsReporter() {
    }

    /** Keeps the application context for later reports. */
    public static void initStats(Context context) {
        sContext = context.getApplicationContext();
    }

    /** Sends the current unread total of all chats to the unread listeners. */
    public static void refreshStats(Context context) {
        UnreadBroadcaster.sendCommonUnreadChange(context, UNREAD_TYPE_CHAT, UnreadChatOutlet.getChatAllUnread());
    }

    public static void reportPageView(Context context, int pageId) {
        HiidoController.reportPageResume(0L, String.valueOf(pageId));
    }
}
