/*
 * Loads the country list off the UI thread, showing a loading indicator while it runs, and fills a
 * sectioned country adapter when done. The background step picks every country or a reduced set
 * based on its boolean argument, gives each a sort key, sorts by that key and inserts a header row
 * whenever the key's first character changes. The UI step copies the result into the caller's
 * list, recounts the adapter's per-section totals and reloads the adapter.
 */
package sg.bigo.talriria.iheima.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtil;
import sg.bigo.xhalolib.iheima.util.NickNameHelper;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalo.iheima.login.CountryAdapter;
import sg.bigo.xhalo.iheima.login.CountryListItem;

public class CountryListLoadTask extends AsyncTask<Boolean, Void, ArrayList<CountryListItem>> {

    /**
     * Shared sentinel used as the value of the trailing more-countries row in place of a
     * CountryInfo.
     */
    public final static Object moreMarker = new Object();

    private BaseActivity activity;
    private CountryAdapter adapter;
    private ArrayList<CountryListItem> countries;


    public CountryListLoadTask(BaseActivity activity, CountryAdapter sectionedListViewAdapter, ArrayList<CountryListItem> countries) {
        this.activity = activity;
        this.adapter = sectionedListViewAdapter;
        this.countries = countries;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showProgress(R.string.talriria_loading);
    }

    @Override
    protected String getTaskName() {
        return "LoadCountryTask##LoadCountryTask";
    }

    @Override
    protected ArrayList<CountryListItem> doInBackground(Boolean... params) {
        // A true params[0] loads every country through loadAllCountries and false uses
        // loadCountries; at least one argument must be passed or the indexing throws.
        ArrayList<CountryInfo> data = params[0] ? CountryUtil.loadAllCountries(activity) : CountryUtil.loadCountries(activity);
        ArrayList<CountryListItem> entries = new ArrayList<CountryListItem>();
        sortAndGroup(buildEntries(activity, data), entries);
        return entries;
    }

    @Override
    protected void onPostExecute(ArrayList<CountryListItem> result) {
        // The caller's list is refilled in place, so anything holding that same reference sees the
        // new items.
        countries.clear();
        countries.addAll(result);
        // The adapter's own array is changed in place here, on the UI thread.
        int[] sectionCounts = adapter.getSectionCounts();

        // clear sections counts
        for (int i = 0; i < sectionCounts.length; i++) {
            sectionCounts[i] = 0;
        }

        // rebuild section counts
        for (CountryListItem item : result) {
            // Headers and country rows both add one to the section the adapter maps their name to,
            // so each count includes its own header; e.g. header A plus two A countries gives 3.
            if (item.isHeader) {
                sectionCounts[adapter.getSectionIndexForName(item.name)]++;
            } else {
                CountryInfo countryInfo = (CountryInfo) item.value;
                sectionCounts[adapter.getSectionIndexForName(countryInfo.name)]++;
            }
        }
        adapter.clear();
        if (result != null) {
            for (CountryListItem item : result) {
                adapter.add(item);
            }
        }
        activity.hideProgress();
    }

    /**
     * Builds rows labelled as name plus dialling prefix, e.g. a country with prefix 65 ends in
     * "(+65)", then appends one row that carries moreMarker and the localized more-country text.
     */
    void addCountryItems(ArrayList<CountryInfo> data, ArrayList<CountryListItem> entries) {
        ArrayList<CountryInfo> countries = data;
        for (CountryInfo country : countries) {
            entries.add(new CountryListItem(country.name + " (+" + country.prefix + ")", false, country));
        }

        String more = activity.getResources().getText(R.string.talriria_more_country).toString();
        entries.add(new CountryListItem(more, false, moreMarker));
    }



    public static  LinkedList<CountryEntry> buildEntries(Context context, ArrayList<CountryInfo> countries) {
        LinkedList<CountryEntry> entries = new LinkedList<CountryEntry>();
        String sortKey;
        for (CountryInfo country : countries) {
            CountryListItem entry = new CountryListItem(country.name, false, country);
            sortKey = NickNameHelper.getSortKey(context, country.name);
            // The first character of the sort key becomes the section initial, so every sort key
            // must be non-empty.
            entries.add(new CountryEntry(entry, sortKey, sortKey.charAt(0)));
        }
        return entries;
    }

    public static void sortAndGroup(LinkedList<CountryEntry> entries, ArrayList<CountryListItem> dest){
        Collections.sort(entries, new CountryEntryComparator());
        // Starting from char 0 makes the first entry open a section unless its own initial is char
        // 0.
        char lastSection = 0;
        for (CountryEntry entry : entries) {
            // A header is added only when the initial changes, which relies on the sort having
            // placed equal initials together; e.g. keys Aa, Ab, Ba give header A, two rows, header
            // B, one row.
            if (lastSection != entry.initial) {
                lastSection = entry.initial;
                dest.add(new CountryListItem("" + (char) lastSection, true, null));
            }
            dest.add(entry.item);
        }
    }


    /**
     * Pairs a list row with the key it is sorted by and the first character of that key, which is
     * used for grouping.
     */
    static class CountryEntry {
        public CountryListItem item;
        public String sortKey;
        public char initial;

        public CountryEntry(CountryListItem item, String sortKey, char initial) {
            this.item = item;
            this.sortKey = sortKey;
            this.initial = initial;
        }
    }

}
