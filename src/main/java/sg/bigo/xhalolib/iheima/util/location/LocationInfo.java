package sg.bigo.xhalolib.iheima.util.location;

/**
 * Location information got from APIs.
 *
 */
public final class LocationInfo {

    /**
     * the milliseconds starting point, which is the {@link System#currentTimeMillis()}
     * timestamp when this object was created.
     */
    private final long startTime;

    /**
     * Microdegrees, as stored by LocationManager: degrees times 1e6, truncated.
     */
    public int latitude = 0;
    public int longitude = 0;
    public String address;
    public int trustLevel = 0;

    public int areaCode;
    public String province;
    public String city;
    public String district;

    public LocationInfo() {
        startTime = System.currentTimeMillis();
    }

    /**
     * @return the milliseconds elapsed after the location had been gotten.
     */
    public long getElapsedMillis() {
        long t = System.currentTimeMillis() - startTime;
        // If the clock went backwards, Integer.MAX_VALUE is returned, so freshness checks treat
        // the location as stale.
        return t >= 0 ? t : Integer.MAX_VALUE;
    }

    @Override
    public String toString() {
        return " province:" + province + " city:" + city + " areaCode:" + areaCode;
    }
}
