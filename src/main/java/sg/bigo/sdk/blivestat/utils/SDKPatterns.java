package sg.bigo.sdk.blivestat.utils;

import java.util.regex.Pattern;

/**
 * Patterns the stat SDK checks addresses with.
 */
public final class SDKPatterns {
    /** A host name: dot-separated labels of letters, digits and inner hyphens. */
    public static final Pattern HOST_NAME = Pattern.compile(
            "^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*$");

    private SDKPatterns() {
    }
}
