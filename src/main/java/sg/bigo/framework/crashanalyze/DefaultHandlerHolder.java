/*
 * Static slot for the default handler that initAcra saved before replacing it.
 */
package sg.bigo.framework.crashanalyze;

public final class DefaultHandlerHolder {

    static Thread.UncaughtExceptionHandler previousHandler;
}
