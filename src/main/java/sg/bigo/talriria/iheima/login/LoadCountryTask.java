/*
 * Loads the country list, sorts it by pinyin and inserts a header row before each new initial,
 * then publishes it to a CountryListAdapter. onPreExecute shows a progress indicator.
 * doInBackground picks the hot or the full list and runs buildEntries and then sortAndGroup.
 * onPostExecute replaces the caller's items list, recounts the adapter's sectionCounts, refills
 * the adapter and hides the progress indicator.
 */
package sg.bigo.talriria.iheima.login;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public final class LoadCountryTask
  extends AsyncTask
{
  public static final Object LOCK = new Object();
  private BaseActivity activity;
  private CountryListAdapter adapter;
  private ArrayList<CountryItem> items;
  
  public LoadCountryTask(BaseActivity activity, CountryListAdapter adapter, ArrayList<CountryItem> items)
  {
    this.activity = activity;
    this.adapter = adapter;
    this.items = items;
  }
  
  /**
   * Wraps each country in a non-header item keyed by its pinyin name; the initial is the key's
   * first char, so an empty pinyin would throw StringIndexOutOfBoundsException.
   */
  public static LinkedList<SortEntry> buildEntries(Context context, ArrayList<CountryInfo> countries)
  {
    LinkedList<SortEntry> entries = new LinkedList<SortEntry>();
    Iterator<CountryInfo> iterator = countries.iterator();
    while (iterator.hasNext())
    {
      CountryInfo country = iterator.next();
      CountryItem item = new CountryItem(country.name, false, country);
      String pinyin = PinyinUtils.getPinyin(context, country.name);
      entries.add(new SortEntry(item, pinyin, pinyin.charAt(0)));
    }
    return entries;
  }
  
  /**
   * Sorts by plain String order of the pinyin key, so each initial forms one contiguous run and
   * gets exactly one header.
   */
  public static void sortAndGroup(LinkedList<SortEntry> entries, ArrayList<CountryItem> result)
  {
    Collections.sort(entries, new Comparator()
    {
      public final int compare(Object first, Object second)
      {
        LoadCountryTask.SortEntry firstEntry = (LoadCountryTask.SortEntry)first;
        LoadCountryTask.SortEntry secondEntry = (LoadCountryTask.SortEntry)second;
        return firstEntry.sortKey.compareTo(secondEntry.sortKey);
      }
    });
    // Insert a header item whenever the initial letter changes
    char initial = '\000';
    // Starting from '\000', the first entry always opens a header; keys "Angola", "Aruba",
    // "Brazil" yield A, Angola, Aruba, B, Brazil.
    for (SortEntry entry : entries)
    {
      if (initial != entry.initial)
      {
        initial = entry.initial;
        // Appending an empty string turns the char into a one-letter String.
        result.add(new CountryItem(initial + "", true, null));
      }
      result.add(entry.item);
    }
  }
  
  @Override
  public final String getTaskName()
  {
    return "LoadCountryTask##LoadCountryTask";
  }
  
  @Override
  public final void onPostExecute(Object result)
  {
    // The caller's items list is cleared and refilled in place, so anyone holding that reference
    // sees the new rows.
    ArrayList<CountryItem> list = (ArrayList<CountryItem>)result;
    this.items.clear();
    this.items.addAll(list);
    // Count the items of each section letter for the adapter's section index, on the UI thread
    // that reads them.
    int[] counts = this.adapter.sectionCounts;
    for (int i = 0; i < counts.length; i++) {
      counts[i] = 0;
    }
    for (CountryItem item : list) {
      if (item.isHeader) {
        // Country rows are counted by name; getSectionForName converts the name through pinyin
        // when it doesn't start with a letter.
        counts[this.adapter.getSectionForName(item.text)] += 1;
      } else {
        counts[this.adapter.getSectionForName(((CountryInfo)item.payload).name)] += 1;
      }
    }
    // The adapter is refilled only after the counts are set, so section lookups match its new
    // rows.
    this.adapter.clear();
    if (list != null)
    {
      Iterator<CountryItem> iterator = list.iterator();
      while (iterator.hasNext()) {
        this.adapter.add(iterator.next());
      }
    }
    // Pairs with showProgress in onPreExecute.
    this.activity.hideProgress();
  }
  
  @Override
  public final Object doInBackground(Object[] params)
  {
    ArrayList<CountryInfo> countries;
    // params must be a Boolean[] with at least one element; true selects the hot-country list.
    if (((Boolean[])params)[0].booleanValue()) {
      countries = CountryUtils.loadHotCountries(this.activity);
    } else {
      countries = CountryUtils.loadCountries(this.activity);
    }
    LinkedList<SortEntry> entries = buildEntries(this.activity, countries);
    ArrayList<CountryItem> result = new ArrayList<CountryItem>();
    sortAndGroup(entries, result);
    return result;
  }
  
  @Override
  public final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.showProgress(R.string.talriria_loading);
  }
  
  /**
   * Pairs a row with its pinyin sort key and that key's first char.
   */
  static final class SortEntry
  {
    public CountryItem item;
    public String sortKey;
    public char initial;
    
    public SortEntry(CountryItem item, String sortKey, char initial)
    {
      this.item = item;
      this.sortKey = sortKey;
      this.initial = initial;
    }
  }
}
