/*
 * Plain data holder for one chat-room message, stamped with its creation time when the object is
 * constructed.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.SpannableStringBuilder;

public final class ChatMessage {
    public SpannableStringBuilder content;
    public long createdAt = System.currentTimeMillis();

    public String extra = "";
    public String nickname;
    public byte type;
    public int uid;
}
