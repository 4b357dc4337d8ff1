package sg.bigo.svcapi.proto;

import java.nio.BufferUnderflowException;

/**
 * A packet that ends before its structure does, or that holds a value the structure cannot take.
 */
public class InvalidProtocolData extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidProtocolData(BufferUnderflowException e) {
        super("protocol data is shorter than its structure", e);
    }

    public InvalidProtocolData(String message) {
        super(message);
    }
}
