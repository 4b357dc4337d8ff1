/*
 * Adapts a flat list of CountryListItem rows to a list view that shows both letter headers and
 * country rows. Header rows and country rows use separate view types, so a recycled view is always
 * of the right kind. Country rows show the CountryInfo name and "+code", and are checked when
 * their value equals the item passed to setSelectedItem. The SectionIndexer methods map the
 * letters A to Z to list positions and back. Headers use their own name for this, and country rows
 * use the pinyin of the country name.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.iheima.util.StringUtils;

public class CountryAdapter extends ArrayAdapter<CountryListItem> implements SectionIndexer {
    private static final char BASE_LETTER = 'A';
    /**
     * The index in this array is the section number used by every section method: "A" is 0 and "Z"
     * is 25.
     */
    public static String[] sections = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Layout inflated for country rows; any replacement set through setItemLayout must contain
     * tv_country_name and tv_country_code, or getView fails on the null lookups.
     */
    private int itemLayout = 17367043;
    /**
     * Matched with equals against each row's value, so it must be the same kind of object as
     * CountryListItem.value.
     */
    private Object selected;
    /**
     * Row count per letter, summed by getPositionForSection; getSectionCounts returns this same
     * array, so writes made through it change the computed positions.
     */
    private int[] sectionCounts = new int[sections.length];

    public CountryAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public CountryAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public CountryAdapter(Context context, int resource, int textViewResourceId, List<CountryListItem> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CountryAdapter(Context context, int resource, int textViewResourceId, CountryListItem[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public CountryAdapter(Context context, int textViewResourceId, List<CountryListItem> objects) {
        super(context, textViewResourceId, objects);
    }

    public CountryAdapter(Context context, int textViewResourceId, CountryListItem[] objects) {
        super(context, textViewResourceId, objects);
    }

    public void setItemLayout(int resId) {
        this.itemLayout = resId;
    }

    public void setSelectedItem(Object item) {
        this.selected = item;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CountryListItem country = getItem(position);
        // Header rows must take the category layout; getItemViewType keeps header and country
        // views in separate recycle pools, so this cast is safe only while those two methods
        // agree.
        if (country.isHeader) {
            TextView categoryView;
            if (convertView == null) {
                categoryView = (TextView) View.inflate(getContext(), R.layout.talriria_category_item, null);
            } else {
                categoryView = (TextView) convertView;
            }
            categoryView.setText(country.name);
            return categoryView;
        }
        if (convertView == null) {
            convertView = View.inflate(getContext(), this.itemLayout, null);
        }
        // Non-header rows must carry a CountryInfo as value, or this cast throws.
        CountryInfo info = (CountryInfo) country.value;
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_country_name);
        TextView tvCode = (TextView) convertView.findViewById(R.id.tv_country_code);
        tvName.setText(info.name);
        tvCode.setText("+" + info.phoneCode);

        // The check mark is only set when the row layout's root is a CheckedTextView; other
        // layouts show no selection.
        if (convertView instanceof CheckedTextView) {
            //noinspection ConstantConditions
            ((CheckedTextView) convertView).setChecked(this.selected!= null&&country.value.equals(this.selected));
        }
        return convertView;
    }

    public int getItemViewType(int position) {
        // Returns 0 or 1, which must stay below getViewTypeCount's 2.
        return getItem(position).isHeader ? 1 : 0;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public boolean isEnabled(int position) {
        // Headers cannot be clicked or selected.
        return !getItem(position).isHeader;
    }

    /**
     * Out-of-range sections clamp to the start or to getCount(). Otherwise the result is the sum
     * of the counts of all earlier letters plus one. Example: with counts A=3 and B=2, section 2
     * ("C") gives 3 + 2 + 1 = 6.
     */
    public int getPositionForSection(int section) {
        if (section <= 0) {
            return 0;
        }
        if (section >= sections.length) {
            return getCount();
        }
        int pos = 0;
        for (int i = 0; i < section; i++) {
            pos += this.sectionCounts[i];
        }
        return pos + 1;
    }

    public int getSectionForPosition(int position) {
        // Any position at or past the end maps to the last section, "Z".
        int i = sections.length - 1;
        if (position >= getCount()) {
            return i;
        }
        CountryListItem country = getItem(position);
        if (country.isHeader) {
            return getSectionIndexForName(country.name);
        }
        return getSectionIndexForName(PinyinUtils.getPinyin(getContext(), ((CountryInfo) country.value).name));
    }

    public Object[] getSections() {
        return sections;
    }

    /**
     * A name starting with a letter uses its first character minus 65 (the code of 'A'), so
     * "Brazil" gives 1. A lower-case first letter such as 'c' gives 34, which is clamped to 25.
     * Names that do not start with a letter are converted to pinyin and tried again, and fall to
     * the last section if that also fails. An empty name stays at 0.
     */
    public int getSectionIndexForName(String name) {
        int section = 0;
        if (!StringUtils.isEmpty(name)) {
            if (StringUtils.startsWithLetter(name)) {
                section = name.charAt(0) - 65;
            } else {
                String pinyin = PinyinUtils.getPinyin(getContext(), name);
                if (StringUtils.startsWithLetter(pinyin)) {
                    section = pinyin.charAt(0) - 65;
                } else {
                    section = sections.length - 1;
                }
            }
        }
        if (section <= 0) {
            return 0;
        }
        return section >= sections.length ? sections.length - 1 : section;
    }

    public int[] getSectionCounts() {
        return this.sectionCounts;
    }

    public String getSectionLabel(int position) {
        // Returns null for any index outside 0 to 25.
        if (position < 0 || position >= sections.length) {
            return null;
        }
        return sections[position];
    }
}
