package sg.bigo.xhalo.util;

/**
 * Holds the one screen that shows how complete the user's profile is; it hears
 * onInfoCompletedRateChange while it is registered.
 */
public final class InfoCompleteRateManager {

    public interface RateChangeListener {
        void onInfoCompletedRateChange();
    }

    private static final InfoCompleteRateManager INSTANCE = new InfoCompleteRateManager();

    public volatile RateChangeListener rateChangeListener;

    private InfoCompleteRateManager() {
    }

    public static InfoCompleteRateManager getInstance() {
        return INSTANCE;
    }
}
