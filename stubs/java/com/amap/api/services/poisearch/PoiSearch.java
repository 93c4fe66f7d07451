// Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch: keyword search over the places
// file (name or address contains the keyword; the city, when given, must match). Answers on the
// main thread after the call returns, with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;

        /**
         * The category is dropped, unlike AMap, which narrows the search by it.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : Places.all()) {
            // A given city must equal the place's city exactly; AMap limits to the city only after
            // setCityLimit(true).
            boolean cityOk = TextUtils.isEmpty(query.city) || query.city.equals(item.getCityName());
            boolean match = item.getTitle().contains(query.keyword) || item.getSnippet().contains(query.keyword);
            if (cityOk && match) {
                found.add(item);
            }
        }
        final PoiResult result = new PoiResult(found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 1000);
                }
            }
        });
    }
}
