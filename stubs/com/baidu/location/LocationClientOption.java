// Stand-in for the Baidu location SDK's LocationClientOption: the settings are taken and not used.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setScanSpan(int millis) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setCoorType(String type) {
    }

    public void setPriority(int priority) {
    }
}
