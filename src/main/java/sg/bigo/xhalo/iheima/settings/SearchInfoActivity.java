/*
 * Activity that lets the user type or pick a school, company or academy name and returns the
 * chosen text to the caller. onCreate reads the intent extras and requires a SearchType name. That
 * type drives the numeric level, the top-bar title and the hint, so it must be set first.
 * performSearch schedules the shared SearchRunnable after a short delay. Tapping a suggestion row
 * copies its keyword into the edit box with the text watcher detached. The top-bar OK button
 * returns the type name and the current text through setResult and closes the activity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.relationship.data.SearchAdviceStruct;

/**
 * Search abbreviation by typing keyword, may be one of
 * {@link SearchInfoActivity.SearchType}'s value
 */
public class SearchInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

  public static final String EXTRA_SEARCH_TYPE = "search_type";
  public static final String EXTRA_LIMIT_COUNT = "limit_count";
  public static final String EXTRA_SEARCH_TYPE_RESULT = "search_type";
  public static final String EXTRA_CONTENT = "content";
  public static final String EXTRA_SEARCH_CONTENT = "search_content";
  public static final String EXTRA_EDU_LEVEL = "edu_level";
  public static final String EXTRA_SEARCH_EXTEND = "search_extend";
  
  /**
   * Debounce delay: each performSearch call cancels the pending run and posts it again, so a burst
   * of calls produces one run 500 ms after the last call.
   */
  private static final int SEARCH_DELAY_MS = 500;
  private MutilWidgetRightTopbar topBar;
  private RelativeLayout rightLayout;
  private TextView rightText;
  ClearableEditText searchEdit;
  private ListView resultList;
  private SearchAdapter adapter;
  private TextWatcher textWatcher;
  private SearchType searchType;
  private SearchRunnable searchRunnable;
  /**
   * Defaults to empty and is replaced only when the intent has EXTRA_SEARCH_CONTENT; the title and
   * prefill checks use TextUtils.isEmpty, which also covers a null value.
   */
  private String initialText = "";
  /**
   * Read from EXTRA_LIMIT_COUNT, defaulting to 50 when the extra is absent.
   */
  int limitCount;
  private String extendSearch;
  private int eduLevel;
  /**
   * Set from searchType by resolveSchoolLevel and read by SearchRunnable.run.
   */
  private int schoolLevel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.talriria_fragment_search_info_main);
    limitCount = getIntent().getIntExtra(EXTRA_LIMIT_COUNT, 50);
    eduLevel = getIntent().getIntExtra(EXTRA_EDU_LEVEL, 0);
    extendSearch = getIntent().getStringExtra(EXTRA_SEARCH_EXTEND);
    String val = getIntent().getStringExtra(EXTRA_SEARCH_TYPE);
    if (getIntent().hasExtra(EXTRA_SEARCH_CONTENT)) {
      initialText = getIntent().getStringExtra(EXTRA_SEARCH_CONTENT);
    }
    // The type extra is mandatory, so the activity fails at creation without it.
    if (val == null) {
      throw new IllegalArgumentException(SearchInfoActivity.class.getSimpleName()
          + " should take extra info with key " + EXTRA_SEARCH_TYPE);
    }
    // The extra must match a constant name exactly, e.g. "SEARCH_COLLEGE"; any other string makes
    // Enum.valueOf throw IllegalArgumentException.
    searchType = SearchType.valueOf(val);
    // These steps switch on searchType, so they must run after it is set; initTopBar also needs
    // initialText already read, because the title depends on it.
    resolveSchoolLevel();
    initTopBar();
    setupSearchBox();
    setupResultList();
    // Only the academy type starts a search immediately, with an empty query.
    if (searchType == SearchType.SEARCH_ACADEMY) {
        performSearch("");
    }
  }

  private void resolveSchoolLevel() {
      switch (searchType) {
          case SEARCH_PRIMARY_SCHOOL:
          case SEARCH_MIDDLE_SCHOOL:
          case SEARCH_HIGH_SCHOOL:
          case SEARCH_POLYTECH_SCHOOL:
          case SEARCH_COLLEGE:
              // The five school kinds share level 2; company gets 1 and academy gets 3.
              schoolLevel = 2;
              break;
          case SEARCH_COMPANY:
              schoolLevel = 1;
              break;
          case SEARCH_ACADEMY:
              schoolLevel = 3;
              break;
          // No current constant reaches this branch; it gives -1 to any type not listed above.
          default:
              schoolLevel = -1;
              break;
      }
  }

  private void initTopBar() {
    bindTopBarWidgets();
  }

  private void bindTopBarWidgets() {
    topBar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
    // Inflated without a parent and then handed to the top bar as its right-hand view.
    View rightView =LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_textview, null); 
    topBar.addRightView(rightView, true);
    rightLayout = (RelativeLayout)rightView.findViewById(R.id.right_single_layout);
    rightLayout.setOnClickListener(this);
    rightText = (TextView)rightView.findViewById(R.id.right_single_txt);
    rightText.setText(R.string.talriria_ok);
    String title = null;
    // With no initial text the title is the type's "add" title; with prefilled text it is a name
    // title: school name for the five school kinds, or the company or academy name title.
    switch (searchType) {
    case SEARCH_PRIMARY_SCHOOL:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_primary_school_title)
              : getString(R.string.talriria_relation_school_name);
      break;
    case SEARCH_MIDDLE_SCHOOL:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_middle_school_title)
              : getString(R.string.talriria_relation_school_name);
      break;
    case SEARCH_HIGH_SCHOOL:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_high_school_title)
              : getString(R.string.talriria_relation_school_name);
      break;
    case SEARCH_POLYTECH_SCHOOL:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_polytechnid_school_title)
              : getString(R.string.talriria_relation_school_name);
      break;
    case SEARCH_COLLEGE:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_college_title)
              : getString(R.string.talriria_relation_school_name);
      break;
    case SEARCH_COMPANY:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_company_title)
              : getString(R.string.talriria_relation_company_name);
      break;
    case SEARCH_ACADEMY:
      title = TextUtils.isEmpty(initialText)
              ? getString(R.string.talriria_relation_add_academy_title)
              : getString(R.string.talriria_relation_academy_name);
      break;
    default:
      title = null;
      break;
    }
    topBar.setTitle(title);
  }

  private void setupSearchBox() {
    searchEdit = (ClearableEditText)findViewById(R.id.et_search);
    searchEdit.requestFocus();
    String hint = null;
    // Only college search gets a hint; every other type passes null to setHint.
    switch (searchType) {
    case SEARCH_COLLEGE:
      hint = getString(R.string.talriria_relation_hint_input_college);
      break;
    default:
      break;
    }
    searchEdit.setHint(hint);
    if (!TextUtils.isEmpty(initialText)) {
      searchEdit.setText(initialText);
      // Places the cursor after the prefilled text, e.g. "abc" gives selection 3.
      searchEdit.setSelection(initialText.length());
    }
    textWatcher = new SearchTextWatcher(this);
    searchEdit.addTextChangedListener(textWatcher);
  }

  void performSearch(String query) {
    // A single runnable is reused, so updating its filter before reposting means the delayed run
    // sees the latest query.
    if (searchRunnable == null) {
      searchRunnable = new SearchRunnable();
    }
    // Non-empty queries are trimmed, e.g. "  abc " becomes "abc"; null or empty queries are stored
    // unchanged.
    if (!TextUtils.isEmpty(query)) {
      searchRunnable.filter = query.trim();
    } else {
      searchRunnable.filter = query;
    }
    // Removing first guarantees at most one pending post of the shared runnable.
    mUIHandler.removeCallbacks(searchRunnable);
    mUIHandler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
  }

  private void setupResultList() {
    resultList = (ListView)findViewById(R.id.search_info_content_list);
    resultList.setOnItemClickListener(this);
    adapter = new SearchAdapter(this, null);
    resultList.setAdapter(adapter);
  }

  private void showResults(List<SearchAdviceStruct> tmpResults) {
    // Null or empty input clears the list, because setResults replaces null with an empty list.
    if (tmpResults == null || tmpResults.size() == 0) {
      adapter.setResults(null);
      adapter.notifyDataSetChanged();
    } else {
      // Copies into a new list because setResults sorts the list it is given in place, so the
      // caller's list keeps its order.
      List<SearchAdviceStruct> results = new ArrayList<SearchAdviceStruct>();
      for (SearchAdviceStruct tmp : tmpResults) {
        results.add(tmp);
      }
      adapter.setResults(results);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == rightLayout) {
      submitResult();
    }
  }

  /**
   * The type goes back as its enum name under EXTRA_SEARCH_TYPE, which has the same key string as
   * EXTRA_SEARCH_TYPE_RESULT; the text is returned untrimmed.
   */
  private void submitResult() {
    Intent i = new Intent();
    i.putExtra(EXTRA_SEARCH_TYPE, searchType.name());
    i.putExtra(EXTRA_CONTENT, searchEdit.getText().toString());
    setResult(RESULT_OK, i);
    finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SearchAdviceStruct res = (SearchAdviceStruct) adapter.getItem(position);
    // The watcher is detached while the keyword is written, so this programmatic change is not
    // reported to it; it is reattached afterwards.
    searchEdit.removeTextChangedListener(textWatcher);
    searchEdit.setText(res.keyword);
    // Moves the cursor to the end of the keyword, or to 0 when there is no keyword.
    searchEdit.setSelection(res != null && res.keyword != null ? res.keyword.length() : 0);
    searchEdit.addTextChangedListener(textWatcher);
  }

  /**
   * Holds the latest query in filter; run logs it and checks YYGlobals readiness together with
   * schoolLevel.
   */
  private class SearchRunnable implements Runnable {
    String filter;

    @Override
    public void run() {
      LogUtil.debug("ROBIN", "SearchRunnable : run(), mSearchFilter = " + filter);
      if (YYGlobals.isReady() && schoolLevel == -1) {
      }
    }
  }

  /**
   * Keeps its list non-null: both the constructor and setResults replace null with an empty list,
   * so getCount is safe before any results arrive.
   */
  class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<SearchAdviceStruct> results;

    public SearchAdapter(Context context, List<SearchAdviceStruct> results) {
      this.context = context;
      this.results = results;
      if (this.results == null) {
        this.results = new ArrayList<SearchAdviceStruct>();
      }
    }

    public void setResults(List<SearchAdviceStruct> results) {
      this.results = results;
      if (this.results == null) {
        this.results = new ArrayList<SearchAdviceStruct>();
      }
      // Sorts the stored list in place with a SearchResultComparator built from this adapter, so
      // rows follow that comparator's order rather than the input order.
      Collections.sort(this.results, new SearchResultComparator(this));
    }

    @Override
    public int getCount() {
      return results.size();
    }

    @Override
    public Object getItem(int index) {
      return results.get(index);
    }

    @Override
    public long getItemId(int index) {
      // The row position doubles as its id.
      return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses a recycled row view when one is given and inflates a new one only otherwise.
      if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(
                  R.layout.talriria_item_search_info_list_item, parent, false);
      }
      TextView nameText = (TextView) convertView.findViewById(R.id.tx_info);
      SearchAdviceStruct res = (SearchAdviceStruct) getItem(position);
      // Each row shows as "keyword(weight)", for example "X(3)".
      nameText.setText(res.keyword + "(" + res.weight + ")");
      return convertView;
    }
  }

  /**
   * Constants travel through intents by name, both in EXTRA_SEARCH_TYPE and in the result, so
   * renaming one breaks callers that pass the old string.
   */
  public static enum SearchType {
      SEARCH_PRIMARY_SCHOOL,
      SEARCH_MIDDLE_SCHOOL,
      SEARCH_HIGH_SCHOOL,
      SEARCH_POLYTECH_SCHOOL,
      SEARCH_COLLEGE,
      SEARCH_COMPANY,
      SEARCH_ACADEMY;
  }
}
