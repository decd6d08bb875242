/* Stand-in for the Aliyun face-verification SDK, an identity service: no face is checked, no service is reached, and no verification ever passes. */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.util.HashMap;

public class ZIMFacade {
    /** Code 1001: system error. */
    private static final int CODE_SYSTEM_ERROR = 1001;
    /** Code 2006: the face did not pass. */
    private static final int CODE_VERIFY_FAILED = 2006;
    /** The stand-in has nothing to set up. */
    public static void install(Context context) {
    }

    /** JSON text of this device and app, read anew on each call. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("appName", context.getPackageName())
                    .put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void verify(String certifyId, boolean isMsgBox, HashMap<String, String> params, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        if (certifyId == null || certifyId.isEmpty()) {
            response.code = CODE_SYSTEM_ERROR;
            response.msg = "system error: no certifyId";
        } else {
            response.code = CODE_VERIFY_FAILED;
            response.msg = "verification failed for " + certifyId + ": no face was checked";
        }
        callback.response(response);
    }
}
