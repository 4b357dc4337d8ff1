/*
 * Level-specific sink for a tag and message; callers treat a positive return as written.
 */
package sg.bigo.chunk;

interface LogPrinter {

    int verbose(String tag, String msg);

    int debug(String tag, String msg);

    int info(String tag, String msg);

    int warn(String tag, String msg);

    int e(String tag, String msg);

    void flush();
}
