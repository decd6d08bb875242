/* Stand-in for the uni-app (Weex) host, which supplies this class to a plug-in at run time. */
package com.taobao.weex;

import android.content.Context;

/** The page a plug-in runs in. */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
