package sg.bigo.xhalo.iheima.callback;

/**
 * Hears how a dial attempt went: the number, a status (0 = the dial was handed on, negative or
 * server codes = failures) and the server's message, if any.
 */
public interface CallStatusListener {
    void onCallStatus(String number, int status, String message);
}
