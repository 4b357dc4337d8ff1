/*
 * Publishes event URI codes, each built as a base code shifted left by 8 with the low bit set, and
 * lets applyMode switch the bases. The public fields are computed only once, so applyMode must
 * call refreshUris after changing the bases; otherwise the URIs keep their old values.
 */
package sg.bigo.sdk.blivestat.constants;

public class BaseEventURI {
    private static int baseCodeA = 1000;
    private static int baseCodeB = 1001;
    private static int baseCodeC = 1002;
    private static int baseCodeD = 1003;
    private static int baseCodeE = 1051;


    /**
     * About code number 1000~3000
      */
    // 1000：客户端统计apk全局统计信息
    public static int EVENT_URI_PRO_AGLOBAL = baseCodeA << 8 | 1;
    // 1001：客户端统计设备信息
    public static int EVENT_URI_PRO_AEXTRA = baseCodeB << 8 | 1;
    // 1002：时间通道
    public static int EVENT_URI_PRO_ATIMING = baseCodeC << 8 | 1;
    // 1003：容灾通道
    public static int EVENT_URI_PRO_ADISASTER = baseCodeD << 8 | 1;


    // 1051：BigoDNS通道
    public static int EVENT_URI_PRO_ADNS = baseCodeE << 8 | 1;

    /**
     * For example, base 1000 gives 1000*256+1 = 256001.
     */
    private static void refreshUris() {
        EVENT_URI_PRO_AGLOBAL = baseCodeA << 8 | 1;
        EVENT_URI_PRO_AEXTRA = baseCodeB << 8 | 1;
        EVENT_URI_PRO_ATIMING = baseCodeC << 8 | 1;
        EVENT_URI_PRO_ADISASTER = baseCodeD << 8 | 1;
        EVENT_URI_PRO_ADNS = baseCodeE << 8 | 1;
    }

    public static void applyMode(int mode) {
        switch (mode) {
            case 48:
            case 85:
                // set to (2000~2005)*256+1
                baseCodeA = 2000 + 2;
                baseCodeB = 2000 + 3;
                baseCodeC = 2000 + 4;
                baseCodeD = 2000 + 5;
                // With these bases, AGLOBAL becomes 2002*256+1 = 512513 and ADNS becomes
                // 2000*256+1 = 512001.
                baseCodeE = 2000;
                refreshUris();
                break;
            case 62:
                // Only the DNS base changes here, giving 3051*256+1 = 781057.
                baseCodeE = 3000 + 51;
                refreshUris();
                break;
            // Any other mode leaves every base and URI unchanged.
            default:
                break;
        }
    }
}
