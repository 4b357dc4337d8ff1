package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The area picker's data (CountryActivity): the countries (CountryUtils), and the provinces and cities
 * of two raw text resources, one "code,name,parent code" line each (a province's parent is its
 * country's calling code, a city's is its province's code).
 */
public class CountryLoader {
    public Context context;
    public int provinceRes;
    public int citiesRes;
    /** Whether only the hot countries are loaded. */
    public boolean hotCountries;
    public List<CountryInfo> countries = new ArrayList<CountryInfo>();

    /** The lines of a raw resource, read as UTF-8. */
    public static List<String> readLines(Context context, int res) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(res), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
        }
        return lines;
    }

    /** The cities of citiesRes; a line that is not three fields is skipped, as the provinces' are. */
    public List<CityInfo> loadCities() throws IOException {
        List<CityInfo> cities = new ArrayList<CityInfo>();
        for (String line : readLines(context, citiesRes)) {
            String[] fields = line.split(",");
            if (fields.length == 3) {
                cities.add(new CityInfo(fields[1], Integer.parseInt(fields[2])));
            }
        }
        return cities;
    }
}
