package sg.bigo.xhalo.iheima.amap;

import android.text.TextUtils;

/** Location texts as the chat shows them. */
public final class MapUtils {
    private MapUtils() {
    }

    /**
     * The address of a shared location without its leading province, which the chat row does not
     * repeat: "Guangdong Guangzhou Tianhe" with province "Guangdong" gives "Guangzhou Tianhe". An
     * address that does not start with the province, or is nothing but it, is kept whole.
     */
    public static String formatCoordinate(String formattedAddress, String province) {
        if (TextUtils.isEmpty(formattedAddress) || TextUtils.isEmpty(province)
                || !formattedAddress.startsWith(province) || formattedAddress.length() == province.length()) {
            return formattedAddress;
        }
        return formattedAddress.substring(province.length()).trim();
    }
}
