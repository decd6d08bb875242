/* Stand-in for the Tencent LiteAV pusher SDK (a camera, encoder and RTMP device): same names, signatures and constant values; no device or network is used. */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

public interface TXBeautyManager {
    int TXBeautyStyleSmooth = 0;
    int TXBeautyStyleNature = 1;
    int TXBeautyStylePitu = 2;

    void setBeautyStyle(int beautyStyle);

    void setBeautyLevel(float beautyLevel);

    void setWhitenessLevel(float whitenessLevel);

    void setRuddyLevel(float ruddyLevel);

    void setFilter(Bitmap image);

    void setFilterStrength(float strength);
}
