package sg.bigo.svcapi.stat;

/**
 * Waits for the server's acknowledgement of the stat packet sent under getSeq().
 */
public interface ResponseCallback<E> {
    int getSeq();
}
