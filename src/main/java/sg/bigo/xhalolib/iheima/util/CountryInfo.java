package sg.bigo.xhalolib.iheima.util;

/**
 * A country of the country list (CountryUtils): ISO code ("CN"), shown name and telephone
 * calling code ("86").
 */
public class CountryInfo {
    public String isoCode;
    public String name;
    public String phoneCode;

    public CountryInfo(String isoCode, String name, String phoneCode) {
        this.isoCode = isoCode;
        this.name = name;
        this.phoneCode = phoneCode;
    }
}
