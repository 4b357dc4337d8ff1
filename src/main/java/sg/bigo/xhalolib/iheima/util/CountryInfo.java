package sg.bigo.xhalolib.iheima.util;

import java.util.List;

/**
 * A country of the country list (CountryUtils): ISO code ("CN"), shown name and telephone
 * calling code ("86"), and the area picker's provinces.
 */
public class CountryInfo {
    public String isoCode;
    public String name;
    public String phoneCode;
    /** The area picker's provinces of the country (CountryActivity). */
    public List<ProvinceInfo> provinces;

    public CountryInfo(String isoCode, String name, String phoneCode) {
        this.isoCode = isoCode;
        this.name = name;
        this.phoneCode = phoneCode;
    }
}
