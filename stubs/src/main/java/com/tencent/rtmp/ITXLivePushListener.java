/* Stand-in for the Tencent LiteAV pusher SDK (a camera, encoder and RTMP device): same names, signatures and constant values; no device or network is used. */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
