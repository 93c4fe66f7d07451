// Stand-in for AMap's com.amap.api.maps.TextureMapView: a plain view holding the map state;
// a tap is turned into the map point under it (web-mercator scale around the camera target).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    /**
     * Each touch is consumed and any lift becomes a map click; drags and pinches never move the
     * camera, as AMap's gestures would.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LatLng target = map.getCameraTarget();
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, map.getZoom());
            double dx = (event.getX() - getWidth() / 2f) * metresPerPixel;
            double dy = (getHeight() / 2f - event.getY()) * metresPerPixel;
            double lat = target.latitude + dy / 111320d;
            double lng = target.longitude + dx / (111320d * Math.cos(Math.toRadians(target.latitude)));
            map.click(new LatLng(lat, lng));
        }
        return true;
    }
}
