// Part of the AMap search stand-in: the places file (stubs/data/places.json) that search and
// reverse geocoding answer from, with the distance between points.
package com.amap.api.services.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    private static List<PoiItem> places;

    private Places() {
    }

    public static synchronized List<PoiItem> all() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                String file = System.getProperty("norsalia.places", "stubs/data/places.json");
                JSONArray array = JSON.parseArray(new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    places.add(new PoiItem(o.getString("name"), o.getString("address"),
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
        return 2 * 6371000d * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
