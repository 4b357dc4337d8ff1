package sg.bigo.apm.common;

/**
 * Writes a stack trace into the text a report carries.
 */
public final class StackTraceFormatter {
    private StackTraceFormatter() {
    }

    /** One frame a line, the top frame first. */
    public static String formatStack(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append(element).append('\n');
        }
        return sb.toString();
    }

    /** The current thread's name and the frame the stack stopped in ("" for an empty stack). */
    public static String formatThread(StackTraceElement[] stack) {
        return stack.length == 0 ? "" : Thread.currentThread().getName() + " at " + stack[0];
    }
}
