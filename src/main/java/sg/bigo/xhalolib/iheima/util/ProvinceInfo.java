package sg.bigo.xhalolib.iheima.util;

import java.util.List;

/**
 * A province of the area picker (CountryActivity): its name, its own code, the calling code of its
 * country, and its cities.
 */
public class ProvinceInfo {
    public String name;
    public int countryCode;
    public int code;
    public List<CityInfo> cities;

    public ProvinceInfo(String name, int countryCode, int code) {
        this.name = name;
        this.countryCode = countryCode;
        this.code = code;
    }
}
