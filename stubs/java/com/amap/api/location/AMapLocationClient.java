// Stands in for AMap's location SDK (com.amap.api.location): reports the device's (LocationManager's) last known location, named after the nearest entry of places.json.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER};
    private static JSONArray places;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Unlike AMap's client, which positions through its own service, this takes the newest last
     * known fix of the GPS, network and passive providers and names it from places.json instead of
     * asking AMap's servers.
     */
    public void startLocation() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : PROVIDERS) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        } catch (SecurityException e) {
            last = null;
        }
        deliver(last);
        if (!option.isOnceLocation() && updates == null) {
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    deliver(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                // Updates come from GPS alone every 2000 ms, whatever location mode the option
                // holds.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, updates, Looper.getMainLooper());
            } catch (RuntimeException e) {
                updates = null;
            }
        }
    }

    public void stopLocation() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(Location location) {
        final AMapLocation result;
        if (location == null) {
            result = new AMapLocation(LocationManager.GPS_PROVIDER);
            result.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            result.setErrorInfo("no location from the device");
        } else {
            // The device's coordinates pass on unconverted, while AMap's client reports GCJ-02
            // coordinates within China.
            result = new AMapLocation(location);
            name(result);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(result);
                }
            }
        });
    }

    /** Fills the address fields from the nearest place of places.json. */
    private static void name(AMapLocation location) {
        JSONObject nearest = null;
        float best = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Object o : places()) {
            JSONObject place = (JSONObject) o;
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    place.getDoubleValue("latitude"), place.getDoubleValue("longitude"), distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = place;
            }
        }
        if (nearest == null) {
            return;
        }
        location.setProvince(nearest.getString("province"));
        location.setCity(nearest.getString("city"));
        location.setDistrict(nearest.getString("district"));
        location.setPoiName(nearest.getString("name"));
        location.setAddress(nearest.getString("province") + nearest.getString("city")
                + nearest.getString("district") + nearest.getString("street"));
        location.setDescription("在" + nearest.getString("name") + "附近");
    }

    private static synchronized JSONArray places() {
        if (places == null) {
            try (InputStream in = AMapLocationClient.class.getResourceAsStream("places.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                places = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | NullPointerException e) {
                places = new JSONArray();
            }
        }
        return places;
    }
}
