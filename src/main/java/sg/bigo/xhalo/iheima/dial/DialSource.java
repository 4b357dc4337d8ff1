package sg.bigo.xhalo.iheima.dial;

/**
 * Told the outcome of a dial: the number dialled, a result code and an extra text.
 */
public interface DialSource {
    void onResult(String phone, int result, String extra);
}
