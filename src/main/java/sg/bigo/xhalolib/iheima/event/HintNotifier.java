package sg.bigo.xhalolib.iheima.event;

import android.util.Pair;

import org.greenrobot.eventbus.EventBus;

/**
 * Spreads the app's red-dot hints (a part's key and whether it has something new) as events on the
 * app's event bus, where the screens showing the dots subscribe.
 */
public final class HintNotifier {
    private static final HintNotifier INSTANCE = new HintNotifier();

    private HintNotifier() {
    }

    public static HintNotifier getInstance() {
        return INSTANCE;
    }

    public void notifyHint(Pair<String, Boolean> hint) {
        EventBus.getDefault().post(hint);
    }
}
