/*
 * Feeds a mixed list of letter headers and country rows to a ListView and maps rows to the A–Z
 * sections of a side index. Header rows get their own view type and are disabled; country rows
 * show the name and a "+"-prefixed phone code, and are checked when their payload equals
 * selectedItem. Section lookups rely on sectionCounts, which LoadCountryTask.onPostExecute refills
 * just before it adds the rows. The counts must match the adapter's contents, or
 * getPositionForSection lands on the wrong row.
 */
package sg.bigo.talriria.iheima.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public final class CountryListAdapter
  extends ArrayAdapter<CountryItem>
  implements SectionIndexer
{
  public static String[] sectionLetters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
  public Object selectedItem;
  /**
   * Layout for country rows; it must contain tv_country_name and tv_country_code, because getView
   * looks both up.
   */
  public int layoutResId = 17367043;
  /**
   * Rows per section, headers included, indexed the same way as sectionLetters.
   */
  public int[] sectionCounts;
  
  public CountryListAdapter(Context context, int resource, List<CountryItem> objects)
  {
    super(context, resource, objects);
    this.sectionCounts = new int[sectionLetters.length];
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    CountryItem item = getItem(position);
    // ListView hands back recycled views only within the same view type, so a header view is never
    // passed in for a country row.
    if (item.isHeader)
    {
      if (convertView == null) {
        convertView = View.inflate(getContext(), R.layout.talriria_category_item, null);
      }
      TextView headerView = (TextView)convertView;
      headerView.setText(item.text);
    }
    else
    {
      if (convertView == null) {
        convertView = View.inflate(getContext(), this.layoutResId, null);
      }
      CountryInfo country = (CountryInfo)item.payload;
      TextView nameView = (TextView)convertView.findViewById(R.id.tv_country_name);
      TextView codeView = (TextView)convertView.findViewById(R.id.tv_country_code);
      nameView.setText(country.name);
      codeView.setText("+" + country.phoneCode);
      // The check mark is set only when the row's root view is a CheckedTextView and its payload
      // equals selectedItem.
      if ((convertView instanceof CheckedTextView))
      {
        CheckedTextView checkedView = (CheckedTextView)convertView;
        checkedView.setChecked((this.selectedItem != null) && (item.payload.equals(this.selectedItem)));
      }
    }
    return convertView;
  }
  
  public final int getViewTypeCount()
  {
    return 2;
  }
  
  public final int getItemViewType(int position)
  {
    CountryItem item = getItem(position);
    if (item.isHeader) {
      return 1;
    }
    return 0;
  }
  
  public final boolean isEnabled(int position)
  {
    CountryItem item = getItem(position);
    return !item.isHeader;
  }
  
  /**
   * Skips the rows of all earlier sections and adds 1 to pass the header. With A=3 (header plus
   * two countries) and B=2, section 2 gives 3+2+1=6, the row after C's header at 5.
   */
  public final int getPositionForSection(int section)
  {
    if (section <= 0) {
      return 0;
    }
    if (section >= sectionLetters.length) {
      return getCount();
    }
    int position = 0;
    for (int j = 0; j < section; j++) {
      position += this.sectionCounts[j];
    }
    return position + 1;
  }
  
  public final int getSectionForPosition(int position)
  {
    // Positions past the end map to the last section.
    if (position >= getCount()) {
      return sectionLetters.length - 1;
    }
    CountryItem item = getItem(position);
    if (item.isHeader) {
      // A header's text is its own initial letter, so it maps straight to that section.
      return getSectionForName(item.text);
    }
    return getSectionForName(PinyinUtils.getPinyin(getContext(), ((CountryInfo)item.payload).name));
  }
  
  public final Object[] getSections()
  {
    return sectionLetters;
  }
  
  /**
   * Maps a name's initial to a section by subtracting 'A' (65), so "Brazil" gives 66-65=1. Names
   * that don't start with a letter go through pinyin first; if that still gives no letter, they go
   * to the last section.
   */
  public final int getSectionForName(String name)
  {
    if (StringUtils.isEmpty(name)) {
      return 0;
    }
    int section;
    if (StringUtils.startsWithLetter(name))
    {
      section = name.charAt(0);
      section -= 65;
    }
    else
    {
      String pinyin = PinyinUtils.getPinyin(getContext(), name);
      if (!StringUtils.startsWithLetter(pinyin))
      {
        section = sectionLetters.length - 1;
      }
      else
      {
        section = pinyin.charAt(0);
        section -= 65;
      }
    }
    // Clamps the result into 0..25, so characters below 'A' fall into section 0.
    if (section <= 0) {
      return 0;
    }
    if (section >= sectionLetters.length) {
      return sectionLetters.length - 1;
    }
    return section;
  }
  
  /**
   * Returns null for any index outside sectionLetters.
   */
  public static String getSectionLetter(int section)
  {
    if ((section >= 0) && (section < sectionLetters.length)) {
      return sectionLetters[section];
    }
    return null;
  }
}
