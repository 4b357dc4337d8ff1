package sg.bigo.talriria.iheima.util;

import sg.bigo.common.AppContext;

/** Screen units of the application's display. */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** dp to whole pixels, rounded to the nearest. */
    public static int dpToPx(float dp) {
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
