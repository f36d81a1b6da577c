/* Stand-in for the Baidu map SDK (not served by any registry here): keeps what is added to the map
 * (overlays, info window, status, marker listener) and draws nothing. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public final List<Overlay> overlays = new ArrayList<Overlay>();
    public InfoWindow infoWindow;
    public MapStatusUpdate mapStatus;
    public OnMarkerClickListener markerClickListener;

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate status) {
        mapStatus = status;
    }
}
