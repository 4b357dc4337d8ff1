/*
 * Lets the user drill down from a country list to its provinces and then to a province's cities,
 * with the three lists shown as pages of one ViewFlipper. Each page's adapter reads its list field
 * on every call, so a click handler only has to swap that field, notify the next adapter and flip
 * pages. A background task loads the countries, province lines and cities, nests cities under
 * provinces and provinces under countries by matching codes, and hands the finished country list
 * to the first page. The top bar's left button is rebound on every page change, so it always steps
 * back one level.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.iheima.util.CityInfo;
import sg.bigo.xhalolib.iheima.util.CountryInfo;
import sg.bigo.xhalolib.iheima.util.CountryLoader;
import sg.bigo.xhalolib.iheima.util.CountryUtils;
import sg.bigo.xhalolib.iheima.util.ProvinceInfo;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

/**
 * Page indices passed to showChild; they must match the order of the ViewFlipper's children in the
 * layout.
 */
public class CountryActivity extends BaseActivity {
    private final static int COUNTRY = 0;
    private final static int PROVINCE = 1;
    private final static int CITY = 2;
    private ViewFlipper mVfContainer;
    private ListView mLvCountry;
    private ListView mLvProvince;
    private ListView mLvCity;

    private BaseAdapter mCountryAdapter;
    private BaseAdapter mProvinceAdapter;
    private BaseAdapter mCityAdapter;

    private List<CountryInfo> mCountries = new ArrayList<CountryInfo>();
    private List<ProvinceInfo> mProvinces = new ArrayList<ProvinceInfo>();
    private List<CityInfo> mCities = new ArrayList<CityInfo>();
    private DefaultRightTopBar mTopBar;
    /**
     * Set when a row is tapped; the load task also fills mCurCountry from CountryUtils when no row
     * has been picked yet.
     */
    private CountryInfo mCurCountry;
    private ProvinceInfo mCurProvince;
    private CityInfo mCurCity;


    

    /**
     * The views must be looked up before the init methods run, because those methods attach
     * adapters and listeners to them. The load task starts last, and the country page stays empty
     * until its result arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_country_select);

        mTopBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        mTopBar.setTitle(AppContext.getContext().getString(R.string.talriria_setting_area));
        mVfContainer = (ViewFlipper) findViewById(R.id.vf_container);
        mLvCountry = (ListView) findViewById(R.id.lv_country);
        mLvProvince = (ListView) findViewById(R.id.lv_province);
        mLvCity = (ListView) findViewById(R.id.lv_city);
        initCountryView();
        initProvinceView();
        initCitysView();
        showChild(COUNTRY);

        new LoadCountryTask().execute(new Boolean[0]);
    }
    
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopBar.onYYCreate();
    }

    /**
     * Flips to the page and rebinds the back button for that level. Country level closes the
     * activity, province goes back to countries and city goes back to provinces. An unknown index
     * falls through to the country binding.
     */
    private void showChild(int childIdx){
        mVfContainer.setDisplayedChild(childIdx);
        switch (childIdx) {
            default:
            case COUNTRY:
                mTopBar.setLeftClickListener(mClickListenerCountry);
                break;
            case PROVINCE:
                mTopBar.setLeftClickListener(mClickListenerProvince);
                break;
            case CITY:
                mTopBar.setLeftClickListener(mClickListenerCity);
                break;
        }
    }

    private View.OnClickListener mClickListenerCountry = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };
    
    private View.OnClickListener mClickListenerProvince = new View.OnClickListener() { 
        public void onClick(View v) {
            showChild(COUNTRY);
        }
    };
    
    private View.OnClickListener mClickListenerCity = new View.OnClickListener() {
        public void onClick(View v) {
            showChild(PROVINCE);
        }
    };
   
    /**
     * Country rows show an arrow only when the country has provinces. Tapping one opens its
     * provinces, and tapping a country without provinces finishes the activity with that country
     * as the current one.
     */
    private void initCountryView() {
        mCountryAdapter = new BaseAdapter() {
            public int getCount() {
                return mCountries.size();
            }
            public Object getItem(int position) {
                return mCountries.get(position);
            }
            public long getItemId(int position) {
                return position;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                // Rows are recycled, so the arrow's visibility is set in both branches below, or a
                // reused row would keep the last row's arrow.
                if(convertView == null){
                    view = LayoutInflater.from(CountryActivity.this).inflate(R.layout.talriria_item_select_area, null);
                } else {
                    view = convertView;
                }
                TextView tvCountry = (TextView) view.findViewById(R.id.tv_area);
                ImageView ivNext = (ImageView) view.findViewById(R.id.iv_area);
                tvCountry.setText(mCountries.get(position).name);

                if(mCountries.get(position).provinces != null&&mCountries.get(position).provinces.size() >0){
                    ivNext.setVisibility(View.VISIBLE);
                }else{
                    ivNext.setVisibility(View.GONE);
                }
                return view;
            }
        };
        mLvCountry.setAdapter(mCountryAdapter);
        mLvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mCurCountry = mCountries.get(position);
                if (mCurCountry.provinces != null&&mCurCountry.provinces.size() >0){
                    // This points the province list at the country's own list object, with no
                    // copy. The province adapter reads mProvinces on each call, so notifying it is
                    // enough to show the new rows.
                    mProvinces = mCurCountry.provinces;
                    mProvinceAdapter.notifyDataSetChanged();
                    showChild(PROVINCE);
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Works like the country page one level down. A province with cities opens the city page, and
     * any other province ends the activity.
     */
    private void initProvinceView() {
        mProvinceAdapter = new BaseAdapter() {
            public int getCount() {
                return mProvinces.size();
            }
            public Object getItem(int position) {
                return mProvinces.get(position);
            }
            public long getItemId(int position) {
                return position;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                if(convertView == null){
                    view = LayoutInflater.from(CountryActivity.this).inflate(R.layout.talriria_item_select_area, null);
                } else {
                    view = convertView;
                }
                TextView tvCountry = (TextView) view.findViewById(R.id.tv_area);
                ImageView ivNext  = (ImageView) view.findViewById(R.id.iv_area);
                tvCountry.setText(mProvinces.get(position).name);
                if(mProvinces.get(position).cities != null && mProvinces.get(position).cities.size()>0){
                    ivNext.setVisibility(View.VISIBLE);
                }else{
                    ivNext.setVisibility(View.GONE);
                }

                return view;
            }
        };
        mLvProvince.setAdapter(mProvinceAdapter);
        mLvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurProvince = mProvinces.get(position);
                if (mCurProvince.cities != null && mCurProvince.cities.size() > 0){
                    mCities = mCurProvince.cities;
                    mCityAdapter.notifyDataSetChanged();
                    showChild(CITY);
                } else{
                    finish();
                }
            }
        });

    }

    /**
     * City rows have no deeper level, so this adapter never touches the arrow view. Any tap
     * records the city and closes the activity.
     */
    private void initCitysView() {
        mCityAdapter = new BaseAdapter() {
            public int getCount() {
                return mCities.size();
            }
            public Object getItem(int position) {
                return mCities.get(position);
            }
            public long getItemId(int position) {
                return position;
            }
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                if(convertView == null){
                    view = LayoutInflater.from(CountryActivity.this).inflate(R.layout.talriria_item_select_area, null);
                } else {
                    view = convertView;
                }
                TextView tvCountry = (TextView) view.findViewById(R.id.tv_area);
                tvCountry.setText(mCities.get(position).name);
                return view;
            }
        };
        mLvCity.setAdapter(mCityAdapter);
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                mCurCity = mCities.get(position);
                finish();
            }
        });
    }

    /**
     * Runs on a worker thread and builds the whole country, province and city tree. Only
     * onPostExecute publishes the result into mCountries, on the UI thread.
     */
    final class LoadCountryTask extends AsyncTask {

        @Override
        public String getTaskName() {
            return "CountryActivity##LoadCountryTask";
        }

        @Override
        public Object doInBackground(Object[] params) {
            CountryLoader mCountryLoader = new CountryLoader();
            mCountryLoader.context = CountryActivity.this;
            mCountryLoader.provinceRes = R.raw.province;
            mCountryLoader.citiesRes = R.raw.cities;
            try {
                if (mCountryLoader.hotCountries) {
                    mCountryLoader.countries = CountryUtils.loadHotCountries(mCountryLoader.context);
                } else {
                    mCountryLoader.countries = CountryUtils.loadCountries(mCountryLoader.context);
                }
                // Each province line must have exactly three comma-separated fields. The first and
                // third are parsed as integers, and lines with any other field count are skipped.
                List<String> lines = CountryLoader.readLines(mCountryLoader.context, mCountryLoader.provinceRes);
                List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
                for(String line:lines){
                    String[] infos = line.split(",");
                    if(infos.length == 3){
                        provinces.add(new ProvinceInfo(infos[1], Integer.parseInt(infos[2]), Integer.parseInt(infos[0])));
                    }
                }
                // Nested scan: every province checks every city, so the cost grows with provinces
                // times cities. A province with no matching cities gets an empty list, which the
                // UI treats as a leaf.
                List<CityInfo> citys = mCountryLoader.loadCities();
                for(ProvinceInfo province:provinces){
                    List<CityInfo> infos = new ArrayList<CityInfo>();
                    for(CityInfo city:citys){
                        if(city.provinceCode == province.code){
                            infos.add(city);
                        }
                    }
                    province.cities = infos;
                }
                
                // A province belongs to a country when its countryCode equals the country's
                // phoneCode read as an integer. Countries with no match get an empty list and show
                // no arrow.
                for(CountryInfo country:mCountryLoader.countries){
                    List<ProvinceInfo> infos = new ArrayList<ProvinceInfo>();
                    for(ProvinceInfo province:provinces){
                        if(province.countryCode == Integer.parseInt(country.phoneCode)){
                            infos.add(province);
                        }
                    }
                    country.provinces = infos;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }

            List<CountryInfo> loaded = mCountryLoader.countries;
            if(mCurCountry == null) {
                mCurCountry = CountryUtils.getCurrentCountry(CountryActivity.this);
            }
            return loaded;
        }

        /**
         * The result is stored even after the activity has finished. The adapter refresh is
         * skipped then.
         */
        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            mCountries = (List<CountryInfo>) result;
            if (!isFinished()) {
                mCountryAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

    }

}
