// Stand-in for AMap's com.amap.api.maps.UiSettings: the map's control switches.
package com.amap.api.maps;

public class UiSettings {
    boolean gesturesEnabled = true;
    boolean zoomControlsEnabled = true;
    int logoPosition;

    /**
     * Stored only; TextureMapView ignores it, unlike AMap's gesture switch.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
