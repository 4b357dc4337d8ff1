package sg.bigo.xhalo.iheima.util;

import java.text.DecimalFormat;

/** Distance texts of the nearby lists (rooms, people), as the contact card writes them. */
public final class CoordinateFormatter {

    private CoordinateFormatter() {
    }

    /**
     * Metres below 1000 go up to the next whole hundred ("500m" for 450), below 100000 one decimal of
     * kilometres ("12.3km"), above that whole kilometres ("123km").
     */
    public static String formatDistance(int distance) {
        if (distance < 1000) {
            return (distance / 100 + 1) * 100 + "m";
        }
        if (distance < 100000) {
            return new DecimalFormat("#.0").format((float) distance / 1000) + "km";
        }
        return distance / 1000 + "km";
    }
}
