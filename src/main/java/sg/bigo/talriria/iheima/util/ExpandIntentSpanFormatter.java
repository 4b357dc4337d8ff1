package sg.bigo.talriria.iheima.util;

/**
 * Links that the expand-intent spans open (the web page screen reads the download link).
 */
public final class ExpandIntentSpanFormatter {

    public static final class Links {
        public static String downloadUrl = "http://www.app.example/download";
    }
}
