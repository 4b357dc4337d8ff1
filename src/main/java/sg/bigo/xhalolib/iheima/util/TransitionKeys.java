/*
 * Holds one action string and three key strings, sharing the "transition_original_" prefix, for an
 * original action, key and value.
 */
package sg.bigo.xhalolib.iheima.util;

public class TransitionKeys {

    public static final String ACTION_TRANSITION = "sg.bigo.talriria.activity.transition";

    public static final String KEY_ORIGINAL_ACTION = "transition_original_action";

    public static final String KEY_ORIGINAL_KEY = "transition_original_key";

    public static final String KEY_ORIGINAL_VALUE = "transition_original_value";

}
