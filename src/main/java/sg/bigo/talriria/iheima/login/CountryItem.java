/*
 * Holds one country-list row: a letter header with null payload, or a country whose payload is its
 * CountryInfo.
 */
package sg.bigo.talriria.iheima.login;

public final class CountryItem
{
  public String text;
  public boolean isHeader;
  public Object payload;
  
  public CountryItem(String text, boolean isHeader, Object payload)
  {
    this.text = text;
    this.isHeader = isHeader;
    this.payload = payload;
  }
}
