/*
 * Checked exception for bad protocol data that either wraps a buffer underflow hit while decoding
 * or records an integer error type for a length or size limit.
 */
package sg.bigo.xhalolib.sdk.proto;

import java.nio.BufferUnderflowException;

public class InvalidProtocolData extends Exception {
    private static final long serialVersionUID = 1L;
    private BufferUnderflowException exception;
    /**
     * Stays 0 when built from an underflow.
     */
    private int errorType = 0;

    public InvalidProtocolData(final BufferUnderflowException e) {
        super("Protocol data format is not displayNameCorrect");
        exception = e;
    }

    public InvalidProtocolData(final int type) {
        super("Length or size in protocol data exceeds limit");
        errorType = type;
    }

}
