// Stand-in for the Baidu map SDK's MapView: a plain View that draws no map and holds its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // The SDK's lifecycle calls (rendering resumed, paused, released): a map that draws nothing has none to do.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
