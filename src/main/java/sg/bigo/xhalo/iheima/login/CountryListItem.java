package sg.bigo.xhalo.iheima.login;

/**
 * One row of the country list. It is either a letter header or a country whose value is a
 * CountryInfo.
 */
public class CountryListItem {
    public boolean isHeader;
    public String name;
    public Object value;

    public CountryListItem(String name, boolean isHeader, Object value) {
        this.name = name;
        this.isHeader = isHeader;
        this.value = value;
    }
}
