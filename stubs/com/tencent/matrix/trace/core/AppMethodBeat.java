/* Stands in for Tencent Matrix trace-canary (com.tencent.matrix, not served by Maven Central): the method-beat marks the
 * frame monitors set around a main-looper dispatch. The stand-in keeps only the dispatch state. */
package com.tencent.matrix.trace.core;

public final class AppMethodBeat {
    public static final int METHOD_ID_DISPATCH = 1048574;
    private static volatile boolean inDispatch;

    /** A method with this id begins. */
    public static void i(int methodId) { }

    /** A method with this id ends. */
    public static void o(int methodId) { }

    public static void dispatchBegin() { inDispatch = true; }

    public static void dispatchEnd() { inDispatch = false; }
}
