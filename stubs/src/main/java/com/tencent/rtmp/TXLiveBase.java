/* Stand-in for the Tencent LiteAV pusher SDK (a camera, encoder and RTMP device): same names, signatures and constant values; no device or network is used. */
package com.tencent.rtmp;

import android.content.Context;

/** Keeps the licence it is given; no licence server is reached, and nothing is checked or granted here. */
public class TXLiveBase {
    private static final TXLiveBase sInstance = new TXLiveBase();
    private String mLicenceUrl;
    private String mLicenceKey;

    public static TXLiveBase getInstance() {
        return sInstance;
    }

    public void setLicence(Context context, String url, String key) {
        mLicenceUrl = url;
        mLicenceKey = key;
    }
}
