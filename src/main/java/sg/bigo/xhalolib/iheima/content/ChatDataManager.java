/*
 * Clears everything stored locally for one chat by running three deletion helpers in turn, and can
 * mark a group active through the SDK chat outlet.
 */
package sg.bigo.xhalolib.iheima.content;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import sg.bigo.xhalolib.iheima.content.db.InvalidDataException;
import sg.bigo.xhalolib.sdk.outlet.ChatOutlet;

public class ChatDataManager {
    /**
     * 删除会话数据 : - chat message; - chat server message; - chat
     * info/settings;
     */
    public static boolean deleteChatData(final Context context, long chatId) throws RemoteException,
            OperationApplicationException, InvalidDataException {
        // A null context returns false before any deletion runs.
        if (context == null) {
            return false;
        }
        // group info, settings
        ChatIdUtil.deleteChatInfo(context, chatId);
        
        // group messages
        MessageUtils.clearChatHistory(context, chatId);

        // server messages
        ServerHistoryUtils.deleteChatMessages(context, chatId);
        // True is reached only after all three deletions return without throwing.
        return true;
    }

    public static void setGroupActive(final Context context, long groupId) {
        // The flag is fixed at true, so this only activates.
        ChatOutlet.setGroupActiveState(context, groupId, true);
    }
}
