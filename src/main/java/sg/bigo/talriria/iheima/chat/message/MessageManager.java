package sg.bigo.talriria.iheima.chat.message;

import android.content.Context;

/**
 * The message screens' process-wide holder, set up at start-up with the application context.
 */
public final class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private Context context;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
