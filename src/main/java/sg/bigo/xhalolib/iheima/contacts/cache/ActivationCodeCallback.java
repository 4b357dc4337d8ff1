package sg.bigo.xhalolib.iheima.contacts.cache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The screens waiting for the stranger contacts to finish loading register here. */
public final class ActivationCodeCallback {

    public interface Listener {
        void onStrangerLoadCompleted();
    }

    private static final ActivationCodeCallback INSTANCE = new ActivationCodeCallback();

    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ActivationCodeCallback getInstance() {
        return INSTANCE;
    }
}
