// Stand-in for the Baidu map SDK's InfoWindow: a View shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View view;
    private final LatLng position;

    /**
     * yOffset is ignored; the SDK offsets the window by it.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
    }

    /** The window's View and point (not in the SDK: what a user would see on the map). */
    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }
}
