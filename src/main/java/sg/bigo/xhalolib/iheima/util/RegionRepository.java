/*
 * Parses a raw text resource into an ordered province, city and place tree with coordinates, held
 * by a process-wide instance, and looks entries up by name. loadRegions must succeed before the
 * lookup methods find anything. Its success is remembered in a static flag, so later calls skip
 * the read. Lookups retry once with the first 省 or 市 removed, and index results follow the file's
 * order because LinkedHashMap keeps insertion order.
 */
package sg.bigo.xhalolib.iheima.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RegionRepository {
    /**
     * Static, so once set it skips loading for every later call, whatever resource id is passed.
     */
    private static AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Maps province name to city map. Each city map starts with a "---" key holding an empty list,
     * and each city list starts with a "---" GeoEntry with zero coordinates.
     */
    public LinkedHashMap<String, LinkedHashMap<String, ArrayList<GeoEntry>>> regions;
    private static RegionRepository instance = null;
    private Context context;

    private RegionRepository(Context context) {
        this.regions = new LinkedHashMap<String, LinkedHashMap<String,ArrayList<GeoEntry>>>();
        this.context = context;
    }
    
    /**
     * The context from the first call is kept for the life of the instance; contexts passed later
     * are ignored.
     */
    public static RegionRepository getInstance(Context context) {
        if(instance == null) {
            instance = new RegionRepository(context);
        }
        return instance;
    }
    
    public final boolean loadRegions(int id) {
        if(loaded.get()) {
            return true;
        }
        
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getResources().openRawResource(id);
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            
            String line = null; 
            LinkedHashMap<String, ArrayList<GeoEntry>> cmap = null;
            ArrayList<GeoEntry> secArr = null;
            
         // read lines
            while((line=br.readLine()) != null) {
                // Format: a "#" line ends a province, the next line names a province, a "$" line
                // ends a city and the next line names a city, then each place is a name line
                // followed by a "lat lng" line. For example, "ProvA", "CityB", "PlaceC", "22.5
                // 114.0" gives {ProvA: {---: [], CityB: [---, PlaceC(22.5, 114.0)]}}.
                if(line.startsWith("#")) {
                    cmap = null;
                    continue;
                }
                
                if(cmap == null) {
                    cmap = new LinkedHashMap<String, ArrayList<GeoEntry>>();
                    this.regions.put(line, cmap);
                    ArrayList<GeoEntry> secondaries = new ArrayList<RegionRepository.GeoEntry>();
                    cmap.put("---", secondaries);
                    continue;
                }
                
                if(line.startsWith("$")) {
                    secArr = null;
                    continue;
                }
                
                // secArr is reset only by a "$" line, not by "#", so a city name is recognized
                // only at the start of the file or right after a "$" line.
                if(secArr == null) {
                    secArr = new ArrayList<RegionRepository.GeoEntry>();
                    cmap.put(line, secArr);
                    GeoEntry sc = new GeoEntry();
                    sc.name = "---";
                    secArr.add(sc);
                    continue;
                }
                
                GeoEntry sc = new GeoEntry();
                sc.name = line;
                
                // If the file ends before the coordinates line, split throws NullPointerException,
                // which is caught below. A non-numeric or single-field coordinates line throws an
                // exception that is not caught here.
                line = br.readLine();
                String[] sindx = line.split(" ");
                sc.lat = Double.parseDouble(sindx[0]);
                sc.lng = Double.parseDouble(sindx[1]);
                
                secArr.add(sc);
            }
            
            loaded.set(true);
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            // On a caught failure the partial tree is discarded and loaded stays false, so a later
            // call reads the resource again.
            regions.clear();
        } catch (IOException e) {
            e.printStackTrace();
            regions.clear();
        } finally {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return false;
    }
    
    public final int indexOfProvince(String prov) {
        Set<String> ks = regions.keySet();
        ArrayList<String> provs = new ArrayList<String>();
        provs.addAll(ks);
        
        // Index in file order, so 0 is the first province; -1 if absent even after dropping the
        // first 省.
        int idx = provs.indexOf(prov);
        if(idx == -1) {
            prov = prov.replaceFirst("省", "");
            idx = provs.indexOf(prov);
        }
        return idx;
    }
    
    public final LinkedHashMap<String, ArrayList<GeoEntry>> getCityMap(String prov) {
        LinkedHashMap<String, ArrayList<GeoEntry>> cmap = regions.get(prov);
        if(cmap == null) {
            prov = prov.replaceFirst("省", "");
            cmap = regions.get(prov);
        }
        return cmap;
    }
    
    /**
     * Returns 0 when the province is unknown and -1 when the province is known but the city is
     * not. Index 0 of a known province is its "---" placeholder.
     */
    public final int indexOfCity(String prov, String city) {
        LinkedHashMap<String, ArrayList<GeoEntry>> cities = getCityMap(prov);
        if(cities != null) {
            Set<String> cs = cities.keySet();
            ArrayList<String> ccc = new ArrayList<String>();
            ccc.addAll(cs);
            int idx = ccc.indexOf(city);
            if(idx == -1) {
                city = city.replaceFirst("市", "");
                idx = ccc.indexOf(city);
            }
            return idx;
        }
        return 0;
    }
    
    /**
     * cmap must be non-null, for example a result of getCityMap. Returns null when neither city
     * nor city without its first 市 is a key.
     */
    public static ArrayList<GeoEntry> findEntries(LinkedHashMap<String, ArrayList<GeoEntry>> cmap, String city) {
        ArrayList<GeoEntry> obj = cmap.get(city);
        if(obj == null) {
            city = city.replaceFirst("市", "");
            obj = cmap.get(city);
        }
        return obj;
    }
    
    public static final class GeoEntry {
        public String name;
        public double lat;
        public double lng;
        
        private GeoEntry() {
        }
    }
}
