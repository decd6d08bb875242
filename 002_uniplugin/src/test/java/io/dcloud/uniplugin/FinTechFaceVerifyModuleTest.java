/*
 * Runs FinTechFaceVerifyModule on a Robolectric page, with its instance field set as the host
 * would after creating the module. One test parses the JSON from getMetaInfo. The other calls
 * verify with JSON options and checks that the reply carries the ZIMFacade response under both
 * code/msg and retCode/retMessageSub.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinTechFaceVerifyModuleTest {
    private final FinTechFaceVerifyModule module = new FinTechFaceVerifyModule();

    @Before
    public void setUp() {
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private List<Object> verify(String options) {
        final List<Object> replies = new ArrayList<>();
        // Both callback methods record into one list, so replies are captured whether or not the
        // module ends the callback.
        module.verify(JSON.parseObject(options), new JSCallback() {
            public void invoke(Object data) {
                replies.add(data);
            }

            public void invokeAndKeepAlive(Object data) {
                replies.add(data);
            }
        });
        return replies;
    }

    @Test
    public void metaInfoDescribesDeviceAndApp() {
        JSONObject meta = JSON.parseObject(module.getMetaInfo());
        // appName is the package name, which Robolectric's default application reports as
        // org.robolectric.default.
        assertEquals("android " + Build.MODEL + " org.robolectric.default",
                meta.getString("deviceType") + " " + meta.getString("deviceModel") + " " + meta.getString("appName"));
    }

    @Test
    public void verifyRepliesWithServiceCodeCopied() {
        JSONObject reply = (JSONObject) verify("{certifyId:'c1',extra:{a:1}}").get(0);
        // ZIMFacade.verify answers 2006 for any non-empty certifyId.
        assertEquals(2006, reply.getIntValue("code"));
        assertEquals(reply.get("code"), reply.get("retCode"));
        assertEquals(reply.getString("msg"), reply.getString("retMessageSub"));
        // Empty options carry no certifyId, so ZIMFacade.verify answers 1001.
        assertEquals(1001, ((JSONObject) verify("{}").get(0)).getIntValue("retCode"));
    }
}
