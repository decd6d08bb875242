/*
 * Exposes face verification to the JavaScript side through the ZIM SDK: getMetaInfo installs the
 * SDK and returns device meta info, and verify starts a verification and passes the SDK's response
 * back through the callback.
 */
package io.dcloud.uniplugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class FinTechFaceVerifyModule extends WXModule {
    @JSMethod(uiThread = false)
    public String getMetaInfo() {
        ZIMFacade.install(mWXSDKInstance.getContext());
        return ZIMFacade.getMetaInfos(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = true)
    public void verify(JSONObject options, JSCallback callback) {
        // Each option value is turned into a string, so the SDK receives a flat string map that
        // still includes certifyId.
        HashMap<String, String> optMap = new HashMap<>();
        for (String key : options.keySet()) {
            optMap.put(key, options.getString(key));
        }

        String zimId = options.getString("certifyId");
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(mWXSDKInstance.getContext());
        zimFacade.verify(zimId, false, optMap, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse zimResponse) {
                // The serialized response gets code and msg added again under retCode and
                // retMessageSub.
                JSONObject jso = (JSONObject) JSON.toJSON(zimResponse);
                jso.put("retCode", zimResponse.code);
                jso.put("retMessageSub", zimResponse.msg);
                callback.invoke(jso);
                return true;
            }
        });
    }
}
