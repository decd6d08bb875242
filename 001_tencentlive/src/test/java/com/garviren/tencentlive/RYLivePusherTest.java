/*
 * Drives the RYLivePusher component the way the uni-app host would. Each test builds a fresh page
 * Activity and component, calls script methods by name through reflection with JSON argument text,
 * and reads back the JSON replies. Most tests call init first, which creates the doc directory and
 * fills the push config. Effects on the SDK are checked by reading the pusher's mLivePushConfig
 * and the mValues map inside mLivePusher. Listener tests keep one Replies object across calls, so
 * they see events arrive after the registration reply and stop after removal.
 */
package com.garviren.tencentlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

@RunWith(RobolectricTestRunner.class)
public class RYLivePusherTest {
    /** Records replies as the host delivers them: invoke() ends the callback and drops later replies. */
    static class Replies implements JSCallback {
        /**
         * Every kept reply is stored in arrival order. The listener tests index into this list, so
         * event order is part of what they check.
         */
        final List<JSONObject> list = new ArrayList<>();
        /**
         * This is set by the first invoke(), and from then on nothing more is added.
         */
        boolean ended;

        /**
         * The reply is recorded through invokeAndKeepAlive before the callback ends, so the final
         * reply itself is still kept.
         */
        public void invoke(Object data) {
            invokeAndKeepAlive(data);
            ended = true;
        }

        public void invokeAndKeepAlive(Object data) {
            if (!ended) list.add((JSONObject) data);
        }

        /**
         * Only eventType values are joined, separated by spaces. Replies without that key, such as
         * a registration's status reply, are skipped, and an empty list gives an empty string.
         */
        String events() {
            StringBuilder s = new StringBuilder();
            for (JSONObject jo : list) {
                if (jo.containsKey("eventType")) s.append(jo.getString("eventType")).append(' ');
            }
            return s.toString().trim();
        }
    }

    private Activity activity;
    private RYLivePusher pusher;
    private File doc;

    @Before
    public void setUp() {
        // setup() takes the Activity through its lifecycle to resumed, so it has a Context with a
        // files directory.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No parent container is passed, and the ref and type mirror what the host hands a
        // component.
        pusher = new RYLivePusher(new WXSDKInstance(activity), null, new BasicComponentData("1", "ry-live-pusher", null));
        // This must come first, because it builds the host view that container() searches.
        pusher.createView();
        // Only the path is made here; nothing creates the directory until init does.
        doc = new File(activity.getFilesDir(), "doc");
    }

    private Replies call(String method, String args) throws Exception {
        Replies replies = new Replies();
        // getMethod needs a public method taking exactly (JSONObject, JSCallback). A wrong name or
        // signature throws NoSuchMethodException.
        Method m = RYLivePusher.class.getMethod(method, JSONObject.class, JSCallback.class);
        // This fails the test for any method that script could not call.
        assertNotNull("script can call " + method, m.getAnnotation(JSMethod.class));
        // fastjson parses the argument text leniently, so the tests can write unquoted keys and
        // single-quoted strings.
        m.invoke(pusher, JSON.parseObject(args), replies);
        return replies;
    }

    private String reply(String method, String args) throws Exception {
        // Only the first reply is used, as compact JSON text that the assertions compare whole.
        return call(method, args).list.get(0).toJSONString();
    }

    private int code(String method, String args) throws Exception {
        // This is the first reply's code. getIntValue gives 0 when the key is absent.
        return call(method, args).list.get(0).getIntValue("code");
    }

    private void init() throws Exception {
        // Resolution 99 is no SDK value, while pause mode 2 is a single flag, so init exercises
        // both the fallback and the pass-through.
        assertEquals("{\"status\":true}", reply("init", "{licence:{url:'http://localhost/licence',key:'k'},"
                + "pause:{mode:2},video:{resolution:99,fps:20},audio:{sampleRate:44100,channels:2},docPath:'" + doc + "'}"));
    }

    private Map<String, Object> sdk() {
        // Reads, by reflection, the map inside the pusher's mLivePusher field where the tests find
        // each setting the SDK received.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(pusher, "mLivePusher"), "mValues");
    }

    private RelativeLayout container() {
        // R.id.container inside the host view is where preview views get added.
        return (RelativeLayout) pusher.getHostView().findViewById(R.id.container);
    }

    @Test
    public void creationInflatesLayoutWithContainer() {
        // A fresh component already has the container, but with nothing in it.
        assertEquals(0, container().getChildCount());
    }

    @Test
    public void initMakesDocPathAndConfiguresSdk() throws Exception {
        init();
        assertTrue(doc.isDirectory());
        String config = ReflectionHelpers.getField(pusher, "mLivePushConfig").toString();
        // Resolution 99 arrives as videoResolution=1, the 540_960 fallback. Pause mode 2, fps,
        // rate and channels pass unchanged. The match is on the config's text, so its field order
        // matters.
        assertTrue(config, config.contains("pauseFlag=2, videoResolution=1, videoFPS=20, audioSampleRate=44100, audioChannels=2"));
    }

    @Test
    public void initRequiresDocPathAndLicence() throws Exception {
        // A missing docPath is reported with 911 even when a licence is given, and a missing
        // licence gives 110.
        assertEquals("{\"msg\":\"docPath参数为必填, 并且值必须为plus.io.convertLocalFileSystemURL('_doc')\",\"code\":911}",
                reply("init", "{licence:{url:'u',key:'k'}}"));
        assertEquals("{\"msg\":\"licenece参数为必填\",\"code\":110}", reply("init", "{docPath:'" + doc + "'}"));
    }

    @Test
    public void pushEventsReachListenerUntilRemoved() throws Exception {
        init();
        // The registration reply must not end the callback, because the push events below still
        // arrive on it.
        Replies events = call("setPusherEventListener", "{}");
        reply("start", "{rtmpUrl:'rtmp://localhost/live/a'}");
        assertEquals("{\"status\":true}", events.list.get(0).toJSONString());
        // start produces two events on the listener, after the registration reply in entry 0.
        assertEquals("connectSuccEvt pushBeginEvt", events.events());
        reply("removePusherEventListener", "{}");
        reply("startPreview", "{rect:{x:0,y:0,w:10,h:10}}");
        // startPreview adds nothing after removal. The 3 entries are the registration reply and
        // the two push events.
        assertEquals(3, events.list.size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void previewIsPlacedByDensityAndRemoved() throws Exception {
        init();
        // Under xhdpi the density is 2, so rect 10,20,100,50 becomes margins 20 and 40 and a size
        // of 200 by 100 pixels.
        assertEquals("{\"status\":true}", reply("startPreview", "{rect:{x:10,y:20,w:100,h:50}}"));
        View view = container().getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        assertEquals("20 40 200 100", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        reply("stopPreview", "{}");
        // stopPreview takes the preview view out of the container.
        assertEquals(0, container().getChildCount());
        // Without a rect, startPreview answers code 911.
        assertEquals(911, code("startPreview", "{}"));
    }

    @Test
    public void pushStartsStopsAndReportsUrl() throws Exception {
        init();
        assertEquals("{\"msg\":\"rtmpUrl参数为必填\",\"code\":110}", reply("start", "{}"));
        // An http URL is refused with -1. The getPushUrl check that follows shows that the failed
        // start kept no URL.
        assertEquals("{\"msg\":\"启动失败\",\"code\":-1}", reply("start", "{rtmpUrl:'http://localhost/a'}"));
        assertEquals(911, code("getPushUrl", "{}"));
        // The leading space is not trimmed, and getPushUrl later reports the URL exactly as given.
        reply("start", "{rtmpUrl:' rtmp://localhost/live/a'}");
        reply("pause", "{}");
        reply("resume", "{}");
        assertEquals("{\"rtmpUrl\":\" rtmp://localhost/live/a\",\"status\":true}", reply("getPushUrl", "{}"));
        reply("stop", "{}");
        // After stop, isPushing reports false.
        assertEquals("{\"status\":false}", reply("isPushing", "{}"));
    }

    @Test
    public void videoSettingsReachSdkMapped() throws Exception {
        init();
        // Mode 99 falls back to 2, and adjustResolution is recorded as false although it was not
        // passed.
        reply("setVideoQuality", "{mode:99,adjustBitrate:true}");
        reply("setRenderRotation", "{rotation:90}");
        reply("setMirror", "{isMirror:true}");
        assertEquals("{videoQuality=2, adjustBitrate=true, adjustResolution=false, renderRotation=90, mirror=true}",
                sdk().toString());
    }

    @Test
    public void beautyAndFilterReachBeautyManager() throws Exception {
        init();
        File img = new File(doc, "filter.png");
        // A 2x2 PNG in doc gives setFilter a real image file to decode.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(img));
        reply("setBeautyStyle", "{mode:2}");
        reply("setBeautyLevel", "{level:5}");
        reply("setWhitenessLevel", "{level:6}");
        reply("setRuddyLevel", "{level:7}");
        reply("setFilter", "{img:'" + img + "'}");
        reply("setFilterStrength", "{strength:0.5}");
        // Integer levels arrive as floats, for example level 5 as 5.0. Style 2 is Pitu and passes
        // unchanged.
        assertEquals("2 5.0 6.0 7.0 0.5", sdk().get("beautyStyle") + " " + sdk().get("beautyLevel") + " "
                + sdk().get("whitenessLevel") + " " + sdk().get("ruddyLevel") + " " + sdk().get("filterStrength"));
        // The filter reaches the SDK as a decoded Bitmap, not as the path.
        assertTrue(sdk().get("filter") instanceof Bitmap);
    }

    @Test
    public void cameraControlsReturnSdkResults() throws Exception {
        init();
        reply("startPreview", "{rect:{x:0,y:0,w:10,h:10}}");
        // Before switchCamera the flash request reports false, and after one switch it succeeds.
        assertEquals("{\"status\":false}", reply("turnOnFlashLight", "{isOn:true}"));
        reply("switchCamera", "{}");
        assertEquals("{\"status\":true}", reply("turnOnFlashLight", "{isOn:true}"));
        assertEquals("{\"maxZoom\":5,\"status\":true}", reply("getMaxZoom", "{}"));
        assertEquals("{\"status\":true}", reply("setZoom", "{value:5}"));
        // getMaxZoom reports 5, and setZoom accepts 5 but refuses 6, so the bound is inclusive.
        assertEquals("{\"status\":false}", reply("setZoom", "{value:6}"));
        reply("setFocusPosition", "{x:0.5,y:0.25}");
        reply("setExposureCompensation", "{value:-0.5}");
        // Focus and exposure pass through as given and are recorded as 0.5,0.25 and -0.5.
        assertEquals("0.5,0.25 -0.5", sdk().get("focusPosition") + " " + sdk().get("exposureCompensation"));
    }

    @Test
    public void microphoneVolumeIsRangeChecked() throws Exception {
        init();
        reply("setMute", "{isMute:true}");
        assertEquals("{\"status\":true}", reply("setMicVolume", "{volume:0}"));
        assertEquals("{\"status\":true}", reply("setMicVolume", "{volume:1}"));
        // Both ends, 0 and 1, are accepted, while 1.01 is refused with 911.
        assertEquals(911, code("setMicVolume", "{volume:1.01}"));
        // The refused call leaves the last accepted volume, 1.0, in place, and mute is kept
        // separately.
        assertEquals("true 1.0", sdk().get("mute") + " " + sdk().get("micVolume"));
    }

    @Test
    public void backgroundMusicPlaysWithEvents() throws Exception {
        init();
        File wav = new File(doc, "a.wav");
        byte[] pcm = new byte[16000];
        // 16000 zero bytes as 8 kHz 16-bit mono PCM make 8000 frames, one second of silence, which
        // is why getMusicDuration answers 1000 ms.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 16, 1, true, false), 8000),
                AudioFileFormat.Type.WAVE, wav);
        Replies events = call("setBGMListener", "{}");
        assertEquals("{\"msg\":\"path参数为必填\",\"code\":110}", reply("playBGM", "{}"));
        // A missing file gives status false rather than an error code, while a missing path gives
        // 110.
        assertEquals("{\"status\":false}", reply("playBGM", "{path:'" + doc + "/none.wav'}"));
        assertEquals("{\"status\":true}", reply("playBGM", "{path:'" + wav + "'}"));
        assertEquals("{\"duration\":1000,\"status\":true}", reply("getMusicDuration", "{path:'" + wav + "'}"));
        assertEquals("{\"status\":true}", reply("pauseBGM", "{}"));
        assertEquals("{\"status\":true}", reply("resumeBGM", "{}"));
        assertEquals("{\"status\":true}", reply("setBGMPosition", "{position:1000}"));
        assertEquals("{\"status\":true}", reply("setBGMVolume", "{volume:1}"));
        assertEquals(911, code("setBGMVolume", "{volume:1.01}"));
        // setBGMPitch reads its value from the key volume. -1 is accepted and -1.01 refused, the
        // lower counterpart of setBGMVolume's bound of 1.
        assertEquals("{\"status\":true}", reply("setBGMPitch", "{volume:-1}"));
        assertEquals(911, code("setBGMPitch", "{volume:-1.01}"));
        assertEquals("{\"status\":true}", reply("stopBGM", "{}"));
        // Entry 2 is the progress event at position 0 of 1000 ms, after the registration reply and
        // bgmStart.
        assertEquals("{\"duration\":1000,\"progress\":0,\"eventType\":\"onBGMProgress\"}", events.list.get(2).toJSONString());
        assertEquals("bgmStart onBGMProgress onBGMComplete", events.events());
        reply("removeBGMListner", "{}");
        reply("playBGM", "{path:'" + wav + "'}");
        // After removal a new playBGM adds no entry, so the list stays at 4.
        assertEquals(4, events.list.size());
    }

    @Test
    public void voiceEffectsReachSdkMapped() throws Exception {
        init();
        reply("setReverbType", "{type:6}");
        reply("setVoiceChangerType", "{type:12}");
        // Type 6 is inside the reverb range and kept, while 12 is past the voice changer range and
        // recorded as 0.
        assertEquals("6 0", sdk().get("reverb") + " " + sdk().get("voiceChangerType"));
    }

    @Test
    public void recordEventsAllReachListener() throws Exception {
        init();
        Replies events = call("setRecrodListener", "{}");
        // Recording fails with 911 before a push has started.
        assertEquals("{\"msg\":\"开启录制失败\",\"code\":911}", reply("startRecord", "{path:'" + doc + "/a.mp4'}"));
        reply("start", "{rtmpUrl:'rtmp://localhost/live/a'}");
        assertEquals("{\"status\":true}", reply("startRecord", "{path:'" + doc + "/a.mp4'}"));
        reply("stopRecord", "{}");
        assertEquals("onRecordProgress onRecordComplete", events.events());
        // The complete event carries the recorded file's path under result.videoPath.
        assertEquals(doc + "/a.mp4", events.list.get(2).getJSONObject("result").getString("videoPath"));
    }

    @Test
    public void snapshotIsSavedUnderDocPathBySuffix() throws Exception {
        init();
        reply("startPreview", "{rect:{x:0,y:0,w:10,h:10}}");
        // The path is relative to doc. The file lands under doc/shots, and the reply reports it
        // with a _doc/ prefix.
        assertEquals("{\"path\":\"_doc/shots/a.png\",\"status\":true}", reply("snapshot", "{path:'shots/a.png'}"));
        assertTrue(new File(doc, "shots/a.png").length() > 0);
        assertEquals("{\"path\":\"_doc/b.JPEG\",\"status\":true}", reply("snapshot", "{path:'b.JPEG'}"));
        // The suffix check accepts upper-case JPEG, while gif is refused with -1.
        assertEquals(-1, code("snapshot", "{path:'c.gif'}"));
    }

    @Test
    public void messageIsSentOnlyWhilePushing() throws Exception {
        init();
        // Sending needs an active push: it gives false before start and true after.
        assertEquals("{\"status\":false}", reply("sendMessageEx", "{msg:'你好'}"));
        reply("start", "{rtmpUrl:'rtmp://localhost/live/a'}");
        assertEquals("{\"status\":true}", reply("sendMessageEx", "{msg:'你好'}"));
        // Without msg, the reply carries no status key at all.
        assertFalse(call("sendMessageEx", "{}").list.get(0).containsKey("status"));
    }
}
