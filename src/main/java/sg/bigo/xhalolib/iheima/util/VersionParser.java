/*
 * Turns version text into an AppVersion by trimming it, splitting on dots and parsing up to three
 * integers. Text that cannot be read gives null rather than an exception.
 */
package sg.bigo.xhalolib.iheima.util;

/** Reads "major.minor.patch" (missing parts count as 0); null for empty or non-numeric text. */
public final class VersionParser {

    private VersionParser() {
    }

    public static AppVersion parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String[] parts = text.trim().split("\\.");
        if (parts.length > 3) {
            return null;
        }
        // Slots with no part stay 0, so "4.2" gives 4.2.0. A part that is empty, as in "4..2", or
        // that overflows int fails parseInt and yields null.
        int[] numbers = new int[3];
        try {
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        AppVersion version = new AppVersion();
        version.major = numbers[0];
        version.minor = numbers[1];
        version.patch = numbers[2];
        return version;
    }
}
