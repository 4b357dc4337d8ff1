/*
 * Keeps a private static int counter that resetCounter sets back to 0.
 */
package sg.bigo.xhalolib.iheima.prefs;

public final class SessionCounter {

    private static int counter = 0;

    public static void resetCounter() {
        SessionCounter.counter = 0;
    }
}
