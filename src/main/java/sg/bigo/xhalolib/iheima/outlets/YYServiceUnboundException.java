package sg.bigo.xhalolib.iheima.outlets;

/**
 * Raised by the outlets when the UI process calls into the app's service before it is bound
 * (ServiceLocator and YYGlobals find no binder for the manager asked for).
 */
public class YYServiceUnboundException extends Exception {

    public YYServiceUnboundException() {
        super();
    }

    public YYServiceUnboundException(String message) {
        super(message);
    }
}
