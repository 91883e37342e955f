// Stand-in for the Baidu location SDK's client options; the stand-in's fix comes from a setting, so they change nothing.
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMillis) {
    }
}
