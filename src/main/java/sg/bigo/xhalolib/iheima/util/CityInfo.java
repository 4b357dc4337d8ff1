package sg.bigo.xhalolib.iheima.util;

/**
 * A city of the area picker (CountryActivity): its name and the code of its province.
 */
public class CityInfo {
    public String name;
    public int provinceCode;

    public CityInfo(String name, int provinceCode) {
        this.name = name;
        this.provinceCode = provinceCode;
    }
}
