// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding from the
// places file. The address is the nearest place's; the POIs are the places within the radius,
// nearest first. Answers on the main thread after the call returns, with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Searches places.json on the caller's thread and posts the answer, where AMap asks its
     * servers off that thread.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        List<PoiItem> near = new ArrayList<>(Places.all());
        Collections.sort(near, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(Places.distance(query.getPoint(), a.getLatLonPoint()), Places.distance(query.getPoint(), b.getLatLonPoint()));
            }
        });
        String format = "";
        if (!near.isEmpty()) {
            PoiItem nearest = near.get(0);
            format = nearest.getProvinceName() + nearest.getCityName() + nearest.getAdName() + nearest.getSnippet();
        }
        List<PoiItem> pois = new ArrayList<>();
        for (PoiItem item : near) {
            if (Places.distance(query.getPoint(), item.getLatLonPoint()) <= query.getRadius()) {
                pois.add(item);
            }
        }
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(format, pois));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }
}
