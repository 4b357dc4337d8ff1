/*
 * Shows a searchable, alphabet-indexed country list and returns the chosen country's ISO code to
 * the caller. onCreate reads the caller type and any preselected ISO code, wires the search box,
 * list, alphabet bar and floating letter, then starts a LoadCountryTask that is handed the adapter
 * and mCountryList. Typing in the search box filters mCountryList into mListData, the adapter's
 * backing list, and clearing it copies the full list back. Both paths recompute the adapter's
 * sectionCounts so the alphabet index matches what is shown. Tapping a country sets RESULT_OK with
 * EXTRA_COUNTRY_ISO and finishes.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.talriria.iheima.login.CountryItem;
import sg.bigo.talriria.iheima.login.CountryListAdapter;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;
import sg.bigo.talriria.iheima.login.LoadCountryTask;
import sg.bigo.talriria.iheima.login.YYCountryListView;

public class CountrySelectionActivity extends BaseActivity {

    /**
     * Key for the ISO code, read as the preselected country on entry and written into the result
     * intent on selection.
     */
    public static final String EXTRA_COUNTRY_ISO = "extra_country_iso";
    /**
     * Caller marker: onCreate finishes when it is absent (0), and FROM_FILL_PHONENUMBER or
     * FROM_LOGIN_BY_ALL choose the class set on the result intent.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final int FROM_FILL_PHONENUMBER = 1;
    public static final int FROM_LOGIN_BY_ALL = 2;
    public static final int REQUEST_CODE_COUNTRY_SELECTION = 0x01;
    private int from;
    private InputMethodManager imm;
    private ImageView mCleaner;
    private CountryListAdapter mCountryAdapter;
    /**
     * Starts as the country found for EXTRA_COUNTRY_ISO and is replaced by the tapped country
     * before the result is sent.
     */
    private CountryInfo mCurCountry;
    private TextView mFloatView;
    private YYCountryListView mLvCountry;
    private EditText mSearchEditText;
    // 上部topbar
    private DefaultRightTopBar mTopBar;

    /**
     * Backing list handed to the adapter in onCreate; filterList rewrites it in place and then
     * notifies the adapter.
     */
    private ArrayList<CountryItem> mListData = new ArrayList<CountryItem>();
    /**
     * Full grouped list, header entries included, passed to LoadCountryTask; the search filter
     * reads from it, and clearing the search copies it back into the adapter.
     */
    private ArrayList<CountryItem> mCountryList = new ArrayList<CountryItem>();
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The key is trimmed, so input of only spaces counts as empty and restores the full
            // list.
            String searchKey = s.toString().trim();
            if (searchKey == null || searchKey.equalsIgnoreCase("")) {
                // Search text cleared: restore the full country list
                mCleaner.setVisibility(View.GONE);
                mCountryAdapter.clear();
                // addAll is used on API 11 and up; older versions add the entries one by one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mCountryAdapter.addAll(mCountryList);
                } else {
                    for (CountryItem entry : mCountryList) {
                        mCountryAdapter.add(entry);
                    }
                }
                // Counts are rebuilt from scratch: zeroed, then one increment per entry, headers
                // included, in the section its text or country name maps to. For example, a header
                // and two countries that map to the same section leave that section at 3.
                final int[] sectionCounts = mCountryAdapter.sectionCounts;
                for (int i = 0; i < sectionCounts.length; i++) {
                    sectionCounts[i] = 0;
                }
                for (final CountryItem entry : mCountryList) {
                    if (entry.isHeader) {
                        sectionCounts[mCountryAdapter.getSectionForName(entry.text)]++;
                        continue;
                    }

                    final CountryInfo countryInfo = (CountryInfo) entry.payload;
                    sectionCounts[mCountryAdapter.getSectionForName(countryInfo.name)]++;
                }
            } else {
                // Search text present: filter the country list and show the clear button
                mCleaner.setVisibility(View.VISIBLE);
                filterList(searchKey);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_country_selection);

        from = getIntent().getIntExtra(CountrySelectionActivity.EXTRA_FROM, 0);
        // finish() does not return from onCreate, so the rest of setup still runs when the caller
        // type is missing.
        if (from == 0) {
            finish();
        }

        mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(AppContext.getContext().getString(R.string.talriria_choose_country));

        performSearchBar();

        mLvCountry = (YYCountryListView) findViewById(R.id.lv_yy_country);
        // Touching the list hides the keyboard; returning false lets the list still handle the
        // touch for scrolling and clicks.
        mLvCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideImm();
                return false;
            }
        });

        mCountryAdapter = new CountryListAdapter(this, 0, mListData);
        mCountryAdapter.layoutResId = R.layout.talriria_item_country;

        String countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_ISO);
        if (!TextUtils.isEmpty(countryCode)) {
            mCurCountry = CountryUtils.findCountryByCode(this,countryCode);
        }
        if (mCurCountry != null)
        {
            // Hands the preselected country to the adapter as its selected item.
            mCountryAdapter.selectedItem = mCurCountry;
        }
        
        mLvCountry.setAdapter(mCountryAdapter);
        mLvCountry.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryItem item = (CountryItem) parent.getAdapter().getItem(position);
                // An entry whose payload is the LoadCountryTask.LOCK marker starts another load
                // instead of being selected.
                if (item.payload == LoadCountryTask.LOCK) {
                    new LoadCountryTask(CountrySelectionActivity.this, mCountryAdapter,
                            mCountryList).execute(new Boolean[]{false});
                } else {
                    mCurCountry = (CountryInfo) item.payload;
                    // A null payload leaves the screen open and sets no result.
                    if (mCurCountry == null) {
                        return;
                    }
                    
                    Intent data = new Intent();
                    // Only the two known caller types set a target class; the ISO extra and
                    // RESULT_OK are set either way.
                    if (from == FROM_FILL_PHONENUMBER) {
                        data.setClass(CountrySelectionActivity.this, FillPhoneNumberActivity.class);
                    } else if (from == FROM_LOGIN_BY_ALL) {
                        data.setClass(CountrySelectionActivity.this, LoginActivity.class);
                    }

                    data.putExtra(EXTRA_COUNTRY_ISO, mCurCountry.isoCode);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        mLvCountry.alphabetBar.setVisibility(View.VISIBLE);
        mFloatView = (TextView) findViewById(R.id.tv_float);
        // The floating letter follows the alphabet bar: it shows the section's letter while
        // dragging and hides on release or when the section has no letter.
        mLvCountry.alphabetBar.setOnSectionChangedListener(new AlphabetBar.OnSectionChangedListener() {
            @Override
            public void onSectionReleased() {
                mFloatView.setVisibility(View.GONE);
            }

            @Override
            public void onSectionChanged(int cSection) {
                String preStr = CountryListAdapter.getSectionLetter(cSection);
                if (TextUtils.isEmpty(preStr)) {
                    mFloatView.setVisibility(View.GONE);
                } else {
                    mFloatView.setVisibility(View.VISIBLE);
                    mFloatView.setText(preStr);
                }
            }
        });

        // Kept for hideImm, which hides the keyboard attached to the search box.
        imm = (InputMethodManager) CountrySelectionActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Initial load; the same call is repeated when a LOCK entry is tapped.
        new LoadCountryTask(CountrySelectionActivity.this, mCountryAdapter,
                mCountryList).execute(new Boolean[]{false});
        
    }

    public void hideImm() {
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    /**
     * The clear button sets empty text, which goes through the watcher's restore branch.
     */
    private void performSearchBar() {
        mSearchEditText = (EditText) findViewById(R.id.contact_search_et);
        mSearchEditText.addTextChangedListener(mTextWatcher);
        mCleaner = (ImageView) findViewById(R.id.clear_search_iv);
        mCleaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchEditText.setText("");
            }
        });
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopBar.onYYCreate();
    }

    /**
     * Matches by case-insensitive substring on the country name: both sides are upper-cased, so
     * "an" matches any name containing "AN". Only non-header entries with a non-null name are
     * checked; headers are rebuilt from the matches.
     */
    private void filterList(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }

        String key = searchKey.toUpperCase();
        ArrayList<CountryInfo> searchedData = new ArrayList<CountryInfo>();

        for (CountryItem entry : mCountryList) {
            if (!entry.isHeader) {
                final CountryInfo countryInfo = (CountryInfo) entry.payload;
                if (countryInfo.name != null
                        && countryInfo.name.toUpperCase().contains(key)) {
                    searchedData.add(countryInfo);
                }
            }
        }

        ArrayList<CountryItem> data = new ArrayList<CountryItem>();
        // Matches are turned back into entries and grouped by LoadCountryTask, so the filtered
        // list gets its own headers. With no match, data stays empty and the list is blanked.
        LoadCountryTask.sortAndGroup(LoadCountryTask.buildEntries(this, searchedData), data);

        // Same recount as the watcher's restore branch, but over the filtered entries.
        final int[] sectionCounts = mCountryAdapter.sectionCounts;
        for (int i = 0; i < sectionCounts.length; i++) {
            sectionCounts[i] = 0;
        }
        for (final CountryItem entry : data) {
            if (entry.isHeader) {
                sectionCounts[mCountryAdapter.getSectionForName(entry.text)]++;
                continue;
            }

            final CountryInfo countryInfo = (CountryInfo) entry.payload;
            sectionCounts[mCountryAdapter.getSectionForName(countryInfo.name)]++;
        }

        // Replaced in place because the adapter holds this very list.
        mListData.clear();
        mListData.addAll(data);
        mCountryAdapter.notifyDataSetChanged();
    }

}
