/* Stand-in for the uni-app (Weex) host, which supplies this class to a plug-in at run time. */
package com.taobao.weex.bridge;

/** A script function handed to a plug-in method. invoke() ends it; invokeAndKeepAlive() does not. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
