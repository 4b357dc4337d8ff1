/* Stands in for the AMap maps and location SDK (com.amap.api, not served by Maven Central): the place search. The stand-in
 * reaches no service: each search is answered on the main thread with no result and an error code. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword, category, city;
        private int pageNum, pageSize = 20;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageNum(int pageNum) { this.pageNum = pageNum; }

        public void setPageSize(int pageSize) { this.pageSize = pageSize; }

        @Override public boolean equals(Object o) {
            if (!(o instanceof Query)) return false;
            Query q = (Query) o;
            return java.util.Objects.equals(keyword, q.keyword) && java.util.Objects.equals(category, q.category)
                    && java.util.Objects.equals(city, q.city) && pageNum == q.pageNum && pageSize == q.pageSize;
        }

        @Override public int hashCode() { return java.util.Objects.hash(keyword, category, city, pageNum, pageSize); }
    }

    public static class SearchBound {
        public final LatLonPoint center;
        public final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setQuery(Query query) { this.query = query; }

    public void setBound(SearchBound bound) { this.bound = bound; }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }

    /**
     * Each search reports an error no matter what setQuery or setBound stored, and it never passes
     * a PoiResult. The AMap SDK instead searches with the query and the bound, and returns the
     * matching page.
     */
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
        });
    }
}
