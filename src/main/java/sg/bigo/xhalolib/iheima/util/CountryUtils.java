/*
 * Reads country entries from raw XML resources and keeps a cached "current country" that other
 * code reads and sets. Each lookup opens the resource, pulls through it with XmlPullParser, and
 * reads each country element's attributes by position: 0 is the ISO code, 1 is a string resource
 * reference for the display name, and 2 is the phone code. Entries whose name resource cannot be
 * resolved are skipped. getCurrentCountry fills the cache lazily from a saved preference, then the
 * device locale, then falls back to defaultCountry. parseCountries also updates the cache as a
 * side effect.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sg.bigo.xhalolib.R;
import sg.bigo.xhalolib.sdk.util.LocaleUtil;

public final class CountryUtils {

    /**
     * Fallback returned by the find methods when no entry matches or parsing fails.
     */
    private static CountryInfo defaultCountry = new CountryInfo("CN", "中国", "86");

    /**
     * Cached result shared by getCurrentCountry, setCurrentCountry and parseCountries. Once set,
     * it is never recomputed from preferences.
     */
    private static CountryInfo currentCountry;

    /**
     * Returns null rather than an empty list if the resource cannot be read or parsed.
     */
    public static ArrayList<CountryInfo> loadCountries(Context context) {
        return parseCountries(context, R.raw.countries);
    }

    public static ArrayList<CountryInfo> loadHotCountries(Context context) {
        return parseCountries(context, R.raw.hot_countries);
    }

    /**
     * Load country info from the given raw xml resource
     * 
     * @return If something wrong,return null
     */
    private static ArrayList<CountryInfo> parseCountries(Context context, int xmlResId) {
        // Opened inside try so the finally block can close it on every path, including early
        // exceptions.
        InputStream inputStream = null;
        try {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            inputStream = res.openRawResource(xmlResId);

            // create XmlPullParser to parse the xml file
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#process-namespaces" /* XmlPullParser.FEATURE_PROCESS_NAMESPACES */, false);
            xmlParser.setInput(inputStream, null);

            ArrayList<CountryInfo> countries = new ArrayList<CountryInfo>();
            // parse the document
            while (true) {
                int eventType = xmlParser.next();
                if (eventType == /* XmlPullParser.END_DOCUMENT */1) {
                    // no children left
                    break;
                } else if (eventType == /* XmlPullParser.START_TAG */2) {
                    String tagName = xmlParser.getName();
                    if (tagName.equals("country")) {
                        // The display name is given indirectly. The text after the last path
                        // separator, for example "x" in "@string/x", is looked up as a string
                        // resource in this package.
                        String valuePart = xmlParser.getAttributeValue(1);
                        int nameIndex = res.getIdentifier(
                                valuePart.substring(valuePart.indexOf('/') + 1), "string",
                                pkgName);
                        String name;
                        try {
                            // getIdentifier returns 0 for an unknown name, and getText(0) then
                            // throws NotFoundException, so unresolvable entries are skipped, not
                            // added.
                            name = res.getText(nameIndex).toString();
                        } catch (Resources.NotFoundException e) {
                            continue;
                        }
                        CountryInfo c = new CountryInfo(xmlParser.getAttributeValue(0), name,
                                xmlParser.getAttributeValue(2));

                        // find the current country
                        if (c.isoCode.equals(LocaleUtil.getCountryCode(context))) {
                            currentCountry = c;
                        }
                        countries.add(c);
                    }
                }
            }
            return countries;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Lookup order: saved "country_code" preference, then the locale country code when the saved
     * value is empty. If neither matches an entry in countries.xml, the result is defaultCountry,
     * and that fallback is also cached.
     */
    public static CountryInfo getCurrentCountry(Context context) {
        if (currentCountry == null) {
            String code = context.getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE).getString("country_code", "");
            currentCountry = findCountryByCode(context,
                    TextUtils.isEmpty(code) ? LocaleUtil.getCountryCode(context) : code);
        }
        return currentCountry;
    }

    /**
     * Null is ignored so the cache is never cleared through this method.
     */
    public static void setCurrentCountry(CountryInfo c) {
        if (c != null) {
            currentCountry = c;
        }
    }

    /**
     * Load country info from countries.xml, and find one by its code
     * 
     * @return If something wrong,return {@link #defaultCountry}
     */
    public static CountryInfo findCountryByCode(Context context, String countryCode) {
        // Scans countries.xml on every call and returns a new CountryInfo for the first entry
        // whose ISO code equals countryCode. A null or unmatched code scans to the end and yields
        // defaultCountry.
        InputStream inputStream = null;
        try {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            inputStream = res.openRawResource(R.raw.countries);

            // create XmlPullParser to parse the xml file
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#process-namespaces" /* XmlPullParser.FEATURE_PROCESS_NAMESPACES */, false);
            xmlParser.setInput(inputStream, null);

            // parse the document
            while (true) {
                int eventType = xmlParser.next();
                if (eventType == /* XmlPullParser.END_DOCUMENT */1) {
                    // no children left
                    break;
                } else if (eventType == /* XmlPullParser.START_TAG */2) {
                    String tagName = xmlParser.getName();
                    if (tagName.equals("country")) {
                        String valuePart = xmlParser.getAttributeValue(1);
                        int nameIndex = res.getIdentifier(
                                valuePart.substring(valuePart.indexOf('/') + 1), "string",
                                pkgName);
                        String name;
                        try {
                            name = res.getText(nameIndex).toString();
                        } catch (Resources.NotFoundException e) {
                            continue;
                        }
                        final String code = xmlParser.getAttributeValue(0);
                        if (code.equals(countryCode)) {
                            return new CountryInfo(code, name, xmlParser.getAttributeValue(2));
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultCountry;
    }

    /**
     * Load country info from countries.xml, and find one by its phone code
     * 
     * @return If something wrong,return {@link #defaultCountry}
     */
    public static CountryInfo findCountryByPhoneCode(Context context, String phoneCode) {
        // Returns the first entry in file order with this phone code. When several countries share
        // a phone code, later ones are never returned.
        InputStream inputStream = null;
        try {
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            inputStream = res.openRawResource(R.raw.countries);

            // create XmlPullParser to parse the xml file
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#process-namespaces" /* XmlPullParser.FEATURE_PROCESS_NAMESPACES */, false);
            xmlParser.setInput(inputStream, null);

            // parse the document
            while (true) {
                int eventType = xmlParser.next();
                if (eventType == /* XmlPullParser.END_DOCUMENT */1) {
                    // no children left
                    break;
                } else if (eventType == /* XmlPullParser.START_TAG */2) {
                    String tagName = xmlParser.getName();
                    if (tagName.equals("country")) {
                        String valuePart = xmlParser.getAttributeValue(1);
                        int nameIndex = res.getIdentifier(
                                valuePart.substring(valuePart.indexOf('/') + 1), "string",
                                pkgName);
                        String name;
                        try {
                            name = res.getText(nameIndex).toString();
                        } catch (Resources.NotFoundException e) {
                            continue;
                        }
                        final String pCode = xmlParser.getAttributeValue(2);
                        if (pCode.equals(phoneCode)) {
                            return new CountryInfo(xmlParser.getAttributeValue(0), name, pCode);
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return defaultCountry;
    }

    /**
     * commit writes synchronously. The saved code only affects getCurrentCountry while its cache
     * is still empty; an already cached country is not replaced here.
     */
    public static void saveCountryCode(Context context, String countryCode) {
        SharedPreferences userInfoPrefs = context.getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPrefs.edit();
        editor.putString("country_code", countryCode);
        editor.commit();
    }
}
