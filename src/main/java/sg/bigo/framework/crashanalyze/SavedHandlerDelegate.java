/*
 * Forwards to the handler saved in DefaultHandlerHolder; without one, the exception is dropped
 * here.
 */
package sg.bigo.framework.crashanalyze;

final class SavedHandlerDelegate implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (DefaultHandlerHolder.previousHandler != null) {
            DefaultHandlerHolder.previousHandler.uncaughtException(t, e);
        }
    }
}
