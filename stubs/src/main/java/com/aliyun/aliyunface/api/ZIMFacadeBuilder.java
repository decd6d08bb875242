/* Stand-in for the Aliyun face-verification SDK, an identity service: no face is checked, no service is reached, and no verification ever passes. */
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
