/* Stands in for the maker's library class sg.bigo.common.LibLoader: loads a native library by name. */
package sg.bigo.common;

public final class LibLoader {
    public static void loadLibrary(String name) { System.loadLibrary(name); }

    public static void load(String name) { loadLibrary(name); }
}
