/*
 * Builds a registry of plug-ins from each plug-in project's package.json, creating components and
 * modules the way the host does. It then replays a JSON script of steps against them and prints
 * what comes back. Each step names a plug-in, a method and optional args. Every public @JSMethod
 * method with that name is invoked, with either no arguments or the args plus a fresh labelled
 * callback. Replies and return values go to standard output.
 */
package com.garviren.example;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The example host: does the uni-app host's part for both plug-ins on a Robolectric Activity as the
 * page, then runs the script file named by -Dscript (see README). Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /** Prints each reply; like the host's, invoke() ends the callback and later replies are dropped. */
    static class HostCallback implements JSCallback {
        private final String label;
        private boolean ended;

        HostCallback(String label) {
            this.label = label;
        }

        public void invoke(Object data) {
            invokeAndKeepAlive(data);
            ended = true;
        }

        public void invokeAndKeepAlive(Object data) {
            // Replies after invoke() are still printed but marked as dropped, so a plug-in that
            // replies on an ended callback shows up in the output.
            System.out.println((ended ? label + " dropped, the callback has ended: " : label + " ") + JSON.toJSONString(data));
        }
    }

    private static String read(String path) throws Exception {
        // Reads the whole file as UTF-8 text. A missing file throws NoSuchFileException out of
        // run().
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    @Test
    public void run() throws Exception {
        // This sends android.util.Log output to the console alongside the replies.
        ShadowLog.stream = System.out;
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        Map<String, Object> plugins = new HashMap<>();
        // These paths are relative to the working directory. Plug-ins register in this order, and
        // a later duplicate name replaces an earlier one in the map.
        for (String dir : new String[] {"../001_tencentlive", "../002_uniplugin"}) {
            // Each entry under _dp_nativeplugin.android.plugins gives a name, class and type.
            JSONObject android = JSON.parseObject(read(dir + "/package.json")).getJSONObject("_dp_nativeplugin").getJSONObject("android");
            for (JSONObject p : android.getJSONArray("plugins").toJavaList(JSONObject.class)) {
                String name = p.getString("name");
                Class<?> cls = Class.forName(p.getString("class"));
                if ("component".equals(p.getString("type"))) {
                    // Uses the (instance, parent, data) constructor with no parent and the plug-in
                    // name as both ref and type.
                    WXComponent<?> component = (WXComponent<?>) cls
                            .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                            .newInstance(instance, null, new BasicComponentData(name, name, null));
                    component.createView();
                    // Each component becomes the Activity's content view, so with several
                    // components the last one is the one shown.
                    page.setContentView(component.getHostView());
                    plugins.put(name, component);
                } else {
                    // Any type other than component is treated as a module: it is built with the
                    // no-arg constructor and then given the instance, as the host does.
                    WXModule module = (WXModule) cls.newInstance();
                    module.mWXSDKInstance = instance;
                    plugins.put(name, module);
                }
                System.out.println("registered " + p.getString("type") + " " + name + ": " + cls.getName());
            }
        }
        // The script path comes from the script system property, and steps run in array order.
        for (JSONObject step : JSON.parseArray(read(System.getProperty("script")), JSONObject.class)) {
            String label = step.getString("plugin") + "." + step.getString("method");
            Object plugin = plugins.get(step.getString("plugin"));
            // Missing args become an empty object, so a two-parameter method never receives null
            // args from here.
            JSONObject args = step.containsKey("args") ? step.getJSONObject("args") : new JSONObject();
            for (Method method : plugin.getClass().getMethods()) {
                // Matching is by name and annotation only, so every overload with that name is
                // invoked.
                if (method.getName().equals(step.getString("method")) && method.isAnnotationPresent(JSMethod.class)) {
                    // Methods with zero parameters are called bare. Any other method is assumed to
                    // take (JSONObject, JSCallback).
                    Object result = method.getParameterTypes().length == 0 ? method.invoke(plugin)
                            : method.invoke(plugin, args, new HostCallback(label));
                    // Void methods answer only through the callback, so only non-void results are
                    // printed.
                    if (method.getReturnType() != void.class) {
                        System.out.println(label + " returned " + result);
                    }
                }
            }
        }
    }
}
