/*
 * Builds a country, province and city tree from a country list given by CountryUtil and two
 * comma-separated raw resources. create stores the context and resource ids, then calls loadData.
 * loadData reads the provinces, which readEntries has already given their cities, and attaches to
 * each country the provinces whose country code equals the country's code parsed as an int. The
 * tree is read through getGroups. An IOException from readEntries stops the load before any
 * provinces are attached.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LocationTable {

    private static final String COMMA = ",";

    private int provinceResId;
    private int cityResId;
    
    private Context context;
    
    private List<Country> groups;
    
    /**
     * Never reassigned, so loadData always uses the alternate CountryUtil loader.
     */
    private boolean useAlternate = true;
    
    public static LocationTable create(Context context, int provinceResId, int cityResId) {
        LocationTable table = new LocationTable();
        table.context = context;
        table.provinceResId = provinceResId;
        table.cityResId = cityResId;
        table.loadData();
        return table;
    }
    
    /**
     * Returns every line of the resource decoded as UTF-8, empty lines included. A
     * NullPointerException while opening or reading returns the lines read so far.
     */
    private static List<String> readLines(Context context, int resId) throws IOException {
        List<String> lines = new ArrayList<String>();
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getResources().openRawResource(resId);
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            for (String line; (line = br.readLine()) != null;) {
                lines.add(line);
            }
            br.close();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lines;
    }
    
    /**
     * String.split takes the delimiter as a regex and drops trailing empty fields, so "1,a,,"
     * yields two fields and fails the field-count checks.
     */
    private static String[] split(String str, String delimiter) {
        return str.split(delimiter);
    }
    
    private LocationTable() {
        
    }

    public List<Country> getGroups() {
        return groups;
    }
    
    private void loadData() {
        try {
            // load countries information from different source
            if (useAlternate)
                groups = CountryUtil.loadCountriesAlternate(context);
            else
                groups = CountryUtil.loadCountries(context);
            
            // load province information
            List<Province> auList = readEntries();
            
            // mapping country to provinces
            for (Country country : groups) {
                List<Province> provinceList = new ArrayList<Province>();
                for (Province p : auList) {
                    // The country code is parsed for every comparison, and a non-numeric code
                    // throws NumberFormatException. Each country scans the full province list.
                    if (p.getCountryCode() == Integer.parseInt(country.code)) {
                        provinceList.add(p);
                    }
                }
                country.setProvinces(provinceList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private List<City> readItems() throws IOException {
        List<String> lines = readLines(context, cityResId);
        List<City> items = new ArrayList<City>();
        for (String line : lines) {
            String[] fields = split(line, COMMA);
            // Lines that do not split into exactly four fields, such as blank lines, are skipped.
            // The second field is the name, and the first, third and fourth are parsed as ints.
            if (fields.length == 4) {
                items.add(new City(fields[1], Integer.parseInt(fields[0]), Integer
                        .parseInt(fields[2]), Integer.parseInt(fields[3])));
            }
        }
        return items;
    }

    private List<Province> readEntries() throws IOException {
        List<String> lines = readLines(context, provinceResId);
        List<Province> entries = new ArrayList<Province>();
        for (String line : lines) {
            String[] fields = split(line, COMMA);
            // Only three-field lines become provinces. The second field is the name, and the third
            // and first are parsed as ints.
            if (fields.length == 3) {
                entries.add(new Province(fields[1], Integer.parseInt(fields[2]), Integer.parseInt(fields[0])));
            }
        }
        
        // mapping province to items
        List<City> items = readItems();
        // Each province gets a new list of the cities whose getProvinceId equals its getId. A city
        // that matches no province is left out of the tree.
        for (Province entry : entries) {
            List<City> itemList = new ArrayList<City>();
            for (City item : items) {
                if (item.getProvinceId() == entry.getId()) {
                    itemList.add(item);
                }
            }
            entry.setCities(itemList);
        }
        return entries;
    }
}
