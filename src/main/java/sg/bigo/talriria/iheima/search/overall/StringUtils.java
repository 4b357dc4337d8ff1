package sg.bigo.talriria.iheima.search.overall;

/** Text helpers of the message search. */
final class StringUtils {
    private StringUtils() {
    }

    /**
     * The search text without single and double quotes, so that it can stand inside the quoted
     * full-text MATCH argument. Null stays null.
     */
    static String stripQuotes(String text) {
        return text == null ? null : text.replace("'", "").replace("\"", "");
    }
}
