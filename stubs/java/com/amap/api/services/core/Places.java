// Part of the AMap search stand-in: the places file of the location stand-in (places.json) that search
// and reverse geocoding answer from, with the distance between points.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static List<PoiItem> places;

    private Places() {
    }

    /**
     * Loaded once; a failed read or parse is only printed and never retried, leaving the list
     * empty or partly filled.
     */
    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("/com/amap/api/location/places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray array = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    places.add(new PoiItem(o.getString("name"), o.getString("street"),
                            new LatLonPoint(o.getDoubleValue("latitude"), o.getDoubleValue("longitude")),
                            o.getString("province"), o.getString("city"), o.getString("district")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return places;
    }

    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine distance in metres with an Earth radius of 6371 km; min keeps rounding from
        // pushing asin's argument above 1.
        return 2 * 6371000d * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
