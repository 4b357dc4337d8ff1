/* Stands in for the maker's library class sg.bigo.common.CallEventListenerHolder: argument checks. */
package sg.bigo.common;

public final class CallEventListenerHolder {
    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
