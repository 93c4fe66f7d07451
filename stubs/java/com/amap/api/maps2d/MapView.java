// Stand-in for AMap's com.amap.api.maps2d.MapView: a plain view holding the map state; a tap
// (or a press held past the long-press time) becomes the map point under it.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition camera = map.getCameraPosition();
            LatLng target = camera.target;
            double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(target.latitude)) / Math.pow(2, camera.zoom);
            double dx = (event.getX() - getWidth() / 2f) * metresPerPixel;
            double dy = (getHeight() / 2f - event.getY()) * metresPerPixel;
            double lat = target.latitude + dy / 111320d;
            double lng = target.longitude + dx / (111320d * Math.cos(Math.toRadians(target.latitude)));
            boolean longPress = event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout();
            map.click(new LatLng(lat, lng), longPress);
        }
        return true;
    }
}
