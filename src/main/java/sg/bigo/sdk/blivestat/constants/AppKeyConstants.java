/*
 * Holds one process-wide key TTL value, which is 60 until setKeyTtl changes it.
 */
package sg.bigo.sdk.blivestat.constants;

public class AppKeyConstants {
    private static int keyTtl = 60;

    public static void setKeyTtl(int ttlSec) {
        keyTtl = ttlSec;
    }

    public static int getKeyTtl(){
        return keyTtl;
    }
}
