/* Stand-in for the uni-app (Weex) host, which supplies this class to a plug-in at run time. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of a module; the host sets mWXSDKInstance after creating it. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
