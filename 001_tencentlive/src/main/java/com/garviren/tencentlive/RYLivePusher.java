/*
 * Exposes a camera live-streaming pusher to a Weex page as a native component, with JS-callable
 * methods that wrap one TXLivePusher. init must run first: it reads an option object into a
 * TXLivePushConfig, creates the pusher and its beauty manager, and records the document folder
 * used for snapshots. The later methods rely on those fields being set. startPreview places a
 * video view inside the inflated container and start begins pushing to an RTMP address. The
 * remaining methods adjust camera, beauty, background music, recording and messaging on the same
 * pusher, and each answers through its JS callback with {status} on success or {code, msg} on
 * error (110 for a missing parameter, 911, -1 or an SDK code for a failure). Three listener
 * methods keep their callback alive for repeated events until the matching remove call clears it.
 */
package com.garviren.tencentlive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one pusher, one preview view and the callbacks of its listeners. All state lives in
 * instance fields that init and the listener methods set.
 */
public class RYLivePusher extends WXComponent {
    /**
     * Parent of the preview views: startPreview adds them here and stopPreview removes them. Found
     * inside the inflated layout.
     */
    private RelativeLayout mContainer;
    private View mLivePusherLayout;
    /**
     * Created only in init, and only after docPath has been accepted. The JS methods other than
     * init call it, so init must complete before any of them is called.
     */
    private TXLivePusher mLivePusher;
    private TXLivePushConfig mLivePushConfig;
    /**
     * Taken from the pusher in init. The beauty-style, level and filter methods call it.
     */
    private TXBeautyManager mBeautyManager;
    /**
     * Current preview surface. Each startPreview replaces it, so stopPreview removes only the
     * latest one.
     */
    private TXCloudVideoView mPusherView;

    /**
     * Callbacks are kept in fields so the listeners read them when an event arrives. Clearing a
     * field makes the guarded handlers drop later events.
     */
    private JSCallback pusherEventCallback;
    private JSCallback bgmListenCallback;
    private JSCallback recordListenCallback;

    /**
     * Address given to the last start call that returned 0, kept as passed before trimming.
     * getPushUrl returns it.
     */
    private String mRtmpUrl;
    /**
     * Folder taken from init's docPath option and created if absent. saveBitmap writes snapshots
     * beneath it.
     */
    private String docPath;

    /**
     * Created in init. Each numeric option from JS that selects a mode or type goes through one of
     * its tx* methods, and the result is what reaches the SDK.
     */
    private RYPusherDataModel dataModel;

    /**
     * Weex passes the instance, parent and component data. Nothing else is built until
     * initComponentHostView and init run.
     */
    public RYLivePusher(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected View initComponentHostView(Context context) {

        // The inflated layout becomes the component's host view. mContainer inside it receives
        // preview views later.
        mLivePusherLayout = View.inflate(getContext(), R.layout.live_pusher, null);
        mContainer = mLivePusherLayout.findViewById(R.id.container);

        return mLivePusherLayout;
    }

    /**
     * Runs off the UI thread, as the annotation requests. Every option key is optional except
     * licence and docPath, and an absent key leaves the config as created. Several booleans are
     * applied in one direction only: for example, isFocus is applied only when true and isAuto
     * only when false. Some numbers are skipped at one value (max 1000, min 400, avg 12000,
     * channels 1), so passing that value leaves the config as created.
     */
    @JSMethod(uiThread = false)
    public void init(JSONObject p, JSCallback callback) {
        // Asks for any missing storage, camera, microphone and phone-state permissions. Setup does
        // not wait for the answer.
        checkPermission();

        dataModel = new RYPusherDataModel();

        // The url and key fields of licence go to the TXLiveBase singleton. Without a licence key,
        // an object with code 110 is sent.
        if (p.containsKey("licence")) {
            JSONObject lic = p.getJSONObject("licence");
            this.setLicenceUrl(lic.getString("url"), lic.getString("key"));
        } else {
            callbackParam(callback, "licenece参数为必填");
        }

        // A fresh config is built on each call, so options from an earlier init are not carried
        // over.
        mLivePushConfig = new TXLivePushConfig();
        if (p.containsKey("homeOrientation")) {
            int orientation = p.getIntValue("homeOrientation");
            // The JS value is translated by dataModel before use. mirrorType, pause mode,
            // resolution, sample rate and customMode below are translated the same way.
            int value = dataModel.txHomeOrientation(orientation);
            mLivePushConfig.setHomeOrientation(value);
        }
        if (p.containsKey("isFocus")) {
            boolean isFocus = p.getBooleanValue("isFocus");
            if (isFocus) {
                mLivePushConfig.setTouchFocus(isFocus);
            }
        }
        if (p.containsKey("isZoom")) {
            boolean value = p.getBooleanValue("isZoom");
            if (value) {
                mLivePushConfig.setEnableZoom(value);
            }
        }
        if (p.containsKey("watermark")) {
            JSONObject watermark = p.getJSONObject("watermark");
            if (watermark.containsKey("img")) {
                String imgPath = watermark.getString("img");
                // Decodes the image from the given file path. x and y read as 0 when absent,
                // because getIntValue returns 0 for missing keys.
                Bitmap bitmap = BitmapFactory.decodeFile(imgPath);

                int x = watermark.getIntValue("x");
                int y = watermark.getIntValue("y");
                // When w is given, the overload that also takes a width is used. Without w, the
                // two-coordinate overload is used.
                if (watermark.containsKey("w")) {
                    int w = watermark.getIntValue("w");
                    mLivePushConfig.setWatermark(bitmap, x, y, w);
                } else {
                    mLivePushConfig.setWatermark(bitmap, x, y);
                }
            }
        }
        if (p.containsKey("mirrorType")) {
            int value = p.getIntValue("mirrorType");
            int type = dataModel.txMirrorType(value);
            mLivePushConfig.setLocalVideoMirrorType(type);
        }
        if (p.containsKey("pause")) {
            JSONObject pause = p.getJSONObject("pause");
            // img and the fps/time pair are applied separately, so either or both may be given.
            if (pause.containsKey("img")) {
                String path = pause.getString("img");
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mLivePushConfig.setPauseImg(bitmap);
            }
            // Both fps and time must be present. If only one is given, neither is applied.
            if (pause.containsKey("fps") && pause.containsKey("time")) {
                int fps = pause.getIntValue("fps");
                int time = pause.getIntValue("time");
                mLivePushConfig.setPauseImg(time, fps);
            }

            if (pause.containsKey("mode")) {
                int mode = pause.getIntValue("mode");
                int value = dataModel.txPauseFlag(mode);
                mLivePushConfig.setPauseFlag(value);
            }
        }
        if (p.containsKey("video")) {
            JSONObject video = p.getJSONObject("video");
            if (video.containsKey("resolution")) {
                int resolution = video.getIntValue("resolution");
                int value = dataModel.txVideoResolution(resolution);
                mLivePushConfig.setVideoResolution(value);
            }
            if (video.containsKey("fps")) {
                int fps = video.getIntValue("fps");
                mLivePushConfig.setVideoFPS(fps);
            }
            if (video.containsKey("encodeGop")) {
                int gop = video.getIntValue("encodeGop");
                mLivePushConfig.setVideoEncodeGop(gop);
            }
        }
        if (p.containsKey("videoBitrate")) {
            JSONObject bitrate = p.getJSONObject("videoBitrate");
            // Only false is forwarded, so isAuto true leaves the config as created.
            if (bitrate.containsKey("isAuto")) {
                boolean isAuto = bitrate.getBooleanValue("isAuto");
                if (!isAuto) {
                    mLivePushConfig.setAutoAdjustBitrate(isAuto);
                }
            }
            // Each bitrate is skipped at one value: max 1000, min 400, avg 12000. Any other
            // number, including 0, is passed to the config.
            if (bitrate.containsKey("max")) {
                int max = bitrate.getIntValue("max");
                if (max != 1000) {
                    mLivePushConfig.setMaxVideoBitrate(max);
                }
            }
            if (bitrate.containsKey("min")) {
                int min = bitrate.getIntValue("min");
                if (min != 400) {
                    mLivePushConfig.setMinVideoBitrate(min);
                }
            }
            if (bitrate.containsKey("avg")) {
                int avg = bitrate.getIntValue("avg");
                if (avg != 12000) {
                    mLivePushConfig.setVideoBitrate(avg);
                }
            }
        }
        if (p.containsKey("audio")) {
            JSONObject audio = p.getJSONObject("audio");
            if (audio.containsKey("sampleRate")) {
                int sampleRate = audio.getIntValue("sampleRate");
                int value = dataModel.txAudioSampleRate(sampleRate);
                mLivePushConfig.setAudioSampleRate(value);
            }
            if (audio.containsKey("channels")) {
                int channels = audio.getIntValue("channels");
                // A channel count of 1 is not forwarded. Any other count is passed as given.
                if (channels != 1) {
                    mLivePushConfig.setAudioChannels(channels);
                }
            }
            if (audio.containsKey("isPure")) {
                boolean isPure = audio.getBooleanValue("isPure");
                if (isPure) {
                    mLivePushConfig.enablePureAudioPush(isPure);
                }
            }
        }
        if (p.containsKey("isScreenCaptureAuto")) {
            boolean isRotate = p.getBooleanValue("isScreenCaptureAuto");
            mLivePushConfig.enableScreenCaptureAutoRotate(isRotate);
        }
        if (p.containsKey("isHighResolution")) {
            boolean isHighResolution = p.getBooleanValue("isHighResolution");
            // isHighResolution and isMainProfile below are applied only when false. true leaves
            // the config as built.
            if (!isHighResolution) {
                mLivePushConfig.enableHighResolutionCaptureMode(isHighResolution);
            }
        }
        if (p.containsKey("isXMirror")) {
            boolean isXMirror = p.getBooleanValue("isXMirror");
            mLivePushConfig.setVideoEncoderXMirror(isXMirror);
        }
        if (p.containsKey("connRetryCount")) {
            int connRetryCount = p.getIntValue("connRetryCount");
            mLivePushConfig.setConnectRetryCount(connRetryCount);
        }
        if (p.containsKey("connRetryInterval")) {
            int connRetryInterval = p.getIntValue("connRetryInterval");
            mLivePushConfig.setConnectRetryInterval(connRetryInterval);
        }
        if (p.containsKey("customMode")) {
            int value = p.getIntValue("customMode");
            int customMode = dataModel.txCustomMode(value);
            mLivePushConfig.setCustomModeType(customMode);
        }
        if (p.containsKey("isANS")) {
            boolean isANS = p.getBooleanValue("isANS");
            if (isANS) {
                mLivePushConfig.enableANS(isANS);
            }
        }
        if (p.containsKey("isAEC")) {
            boolean isAEC = p.getBooleanValue("isAEC");
            if (isAEC) {
                mLivePushConfig.enableAEC(isAEC);
            }
        }
        if (p.containsKey("isAGC")) {
            boolean isAGC = p.getBooleanValue("isAGC");
            if (isAGC) {
                mLivePushConfig.enableAGC(isAGC);
            }
        }
        if (p.containsKey("volumeType")) {
            int volume = p.getIntValue("volumeType");
            // unknown values fall back to 0
            int volumeType = 0;
            switch (volume) {
                case 0: volumeType = 0; break;
                case 1: volumeType = 1; break;
                case 2: volumeType = 2; break;
            }
            mLivePushConfig.setVolumeType(volumeType);
        }
        if (p.containsKey("isHWAcc")) {
            boolean isHWAcc = p.getBooleanValue("isHWAcc");
            // The boolean becomes an int: true gives 1 and false gives 0.
            int acc = isHWAcc ? 1 : 0;
            mLivePushConfig.setHardwareAcceleration(acc);
        }
        if (p.containsKey("isMainProfile")) {
            boolean isMainProfile = p.getBooleanValue("isMainProfile");
            if (!isMainProfile) {
                mLivePushConfig.enableVideoHardEncoderMainProfile(isMainProfile);
            }
        }

        // docPath is required. Without it the callback gets code 911, the method returns, and no
        // pusher is created.
        if (p.containsKey("docPath")) {
            docPath = p.getString("docPath");

            File file = new File(docPath);
            if (!file.exists()) {
                // mkdirs also creates missing parent folders. Its result is not checked.
                file.mkdirs();
            }
        } else {
            callbackFail(callback, "docPath参数为必填, 并且值必须为plus.io.convertLocalFileSystemURL('_doc')");
            return;
        }

        // The pusher exists only from this point, built with the config after every option above
        // has been applied. The beauty manager is taken from it before success is reported.
        mLivePusher = new TXLivePusher(getContext());
        mLivePusher.setConfig(mLivePushConfig);

        mBeautyManager = mLivePusher.getBeautyManager();

        callbackSucc(callback);
    }

    /**
     * Installs a push listener that forwards six event ids as eventType strings and ignores all
     * other ids. The callback is stored first because the listener reads the field at event time.
     * It is then invoked once with {status: true}, and invokeAndKeepAlive keeps it usable for the
     * later events. A second call replaces both the listener and the callback.
     */
    @JSMethod(uiThread = false)
    public void setPusherEventListener(JSONObject p, JSCallback callback) {
        pusherEventCallback = callback;
        mLivePusher.setPushListener(new ITXLivePushListener() {
            @Override
            public void onPushEvent(int eventId, Bundle bundle) {
                JSONObject jo = new JSONObject();

                // Each case checks the field again, so events after removePusherEventListener are
                // dropped. The ids 1101, 3004 and -1307 are matched as raw numbers, the other
                // three through TXLiveConstants.
                switch (eventId) {
                    case TXLiveConstants.PUSH_EVT_CONNECT_SUCC:
                        if (pusherEventCallback == null) return;
                        jo.put("eventType", "connectSuccEvt");
                        pusherEventCallback.invokeAndKeepAlive(jo);
                        break;
                    case 1101:
                        if (pusherEventCallback == null) return;
                        jo.put("eventType", "netBusyWarn");
                        pusherEventCallback.invokeAndKeepAlive(jo);
                        break;
                    case 3004:
                        if (pusherEventCallback == null) return;
                        jo.put("eventType", "serverDisconnectWarn");
                        pusherEventCallback.invokeAndKeepAlive(jo);
                        break;
                    case -1307:
                        if (pusherEventCallback == null) return;
                        jo.put("eventType", "netDisconnectErr");
                        pusherEventCallback.invokeAndKeepAlive(jo);
                        break;
                    case TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC:
                        if (pusherEventCallback == null) return;
                        jo.put("eventType", "openCameraSuccEvt");
                        pusherEventCallback.invokeAndKeepAlive(jo);
                        break;
                    case TXLiveConstants.PUSH_EVT_PUSH_BEGIN:
                        if (pusherEventCallback == null) return;
                        jo.put("eventType", "pushBeginEvt");
                        pusherEventCallback.invokeAndKeepAlive(jo);
                        break;
                }
            }

            // Network status bundles are received but not forwarded to JS.
            @Override
            public void onNetStatus(Bundle bundle) {
            }
        });
        JSONObject jo = new JSONObject();
        jo.put("status", true);
        pusherEventCallback.invokeAndKeepAlive(jo);
    }

    @JSMethod(uiThread = false)
    public void removePusherEventListener(JSONObject p, JSCallback callback) {
        // The SDK listener is removed before the field is cleared, and success is reported with
        // status true.
        mLivePusher.setPushListener(null);
        pusherEventCallback = null;
        callbackSucc(callback);
    }

    /**
     * Runs on the UI thread because it creates and adds a view. Each rect value is in dp and is
     * converted with dipToPix before layout; for example, x 20 at 480 dpi gives a left margin of
     * 60 px.
     */
    @JSMethod(uiThread = true)
    public void startPreview(JSONObject p, JSCallback callback) {
         if (!p.containsKey("rect")) {
             callbackFail(callback, "rect参数为必填");
             return;
         }

         JSONObject rect = p.getJSONObject("rect");
         int x = dipToPix(rect.getIntValue("x"));
         int y = dipToPix(rect.getIntValue("y"));
         int w = dipToPix(rect.getIntValue("w"));
         int h = dipToPix(rect.getIntValue("h"));

         // The view gets a fixed width and height and is placed by its top and left margins inside
         // the RelativeLayout.
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
         params.setMargins(x, y, 0, 0);

         // A new view is created on each call. An earlier one stays in the container unless
         // stopPreview removed it.
         mPusherView = new TXCloudVideoView(getContext());

         mContainer.addView(mPusherView, params);

         // The camera preview renders into the new view; this needs the pusher that init created.
         mLivePusher.startCameraPreview(mPusherView);

         callbackSucc(callback);
    }

    /**
     * Spaces at both ends of the address are removed before pushing. A return of 0 means the push
     * started; any other value is passed back as the error code with the message.
     */
    @JSMethod(uiThread = false)
    public void start(JSONObject p, JSCallback callback) {
        if (!p.containsKey("rtmpUrl")) {
            callbackParam(callback, "rtmpUrl参数为必填");
            return;
        }

        String rtmpUrl = p.getString("rtmpUrl");
        int result = mLivePusher.startPusher(rtmpUrl.trim());

        if (result == 0) {
            // Only a successful start updates the stored address.
            mRtmpUrl = rtmpUrl;
            callbackSucc(callback);
        } else {
            callbackFail(callback, result, "启动失败");
        }
    }

    /**
     * pause, resume and stop forward the call and report success without checking any result from
     * the pusher.
     */
    @JSMethod(uiThread = false)
    public void pause(JSONObject p, JSCallback callback) {
        mLivePusher.pausePusher();
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void resume(JSONObject p, JSCallback callback) {
        mLivePusher.resumePusher();
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void stop(JSONObject p, JSCallback callback) {
        mLivePusher.stopPusher();
        callbackSucc(callback);
    }
    /**
     * Runs on the UI thread since it removes a view. The view is detached first, then the camera
     * preview is stopped with true.
     */
    @JSMethod(uiThread = true)
    public void stopPreview(JSONObject p, JSCallback callback) {
        mContainer.removeView(mPusherView);
        mLivePusher.stopCameraPreview(true);
        callbackSucc(callback);
    }
    /**
     * Reports the pusher's current state as the status field, so false here means "not pushing"
     * rather than an error.
     */
    @JSMethod(uiThread = false)
    public void isPushing(JSONObject p, JSCallback callback) {
        callbackSucc(callback, mLivePusher.isPushing());
    }
    @JSMethod(uiThread = false)
    public void getPushUrl(JSONObject p, JSCallback callback) {
        // An address is returned only while pushing. Otherwise code 911 is sent.
        if (mLivePusher.isPushing()) {
            JSONObject jo = new JSONObject();
            jo.put("status", true);
            jo.put("rtmpUrl", mRtmpUrl);
            callback.invoke(jo);
        } else {
            callbackFail(callback, "当前没有推流, 无法获取地址");
        }
    }
    @JSMethod(uiThread = false)
    public void setVideoQuality(JSONObject p, JSCallback callback) {
        if (!p.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }

        // adjustBitrate is optional and reads as false when absent. The third argument to
        // setVideoQuality is always false.
        boolean adjustBitrate = p.getBooleanValue("adjustBitrate");
        int value = p.getIntValue("mode");
        value = dataModel.txVideoQuality(value);

        mLivePusher.setVideoQuality(value, adjustBitrate, false);
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void setRenderRotation(JSONObject p, JSCallback callback) {
        if (!p.containsKey("rotation")) {
            callbackParam(callback, "rotation参数为必填");
            return;
        }

        int rotation = p.getIntValue("rotation");
        rotation = dataModel.txRenderRotation(rotation);
        mLivePusher.setRenderRotation(rotation);
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void setMirror(JSONObject p, JSCallback callback) {
        // isMirror reads as false when absent, so an empty object turns mirroring off.
        boolean isMirror = p.getBooleanValue("isMirror");
        mLivePusher.setMirror(isMirror);
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void setBeautyStyle(JSONObject p, JSCallback callback) {
        if (!p.containsKey("mode")) {
            callbackParam(callback, "mode参数为必填");
            return;
        }
        int beautyStyle = p.getIntValue("mode");
        beautyStyle = dataModel.txBeautyStyle(beautyStyle);
        mBeautyManager.setBeautyStyle(beautyStyle);
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void setBeautyLevel(JSONObject p, JSCallback callback) {
        if (!p.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }
        // The level is passed without a range check. setWhitenessLevel and setRuddyLevel below do
        // the same.
        int beautyLevel = p.getIntValue("level");
        mBeautyManager.setBeautyLevel(beautyLevel);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setWhitenessLevel(JSONObject p, JSCallback callback) {
        if (!p.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }
        int whitenessLevel = p.getIntValue("level");
        mBeautyManager.setWhitenessLevel(whitenessLevel);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setRuddyLevel(JSONObject p, JSCallback callback) {
        if (!p.containsKey("level")) {
            callbackParam(callback, "level参数为必填");
            return;
        }
        int ruddyLevel = p.getIntValue("level");
        mBeautyManager.setRuddyLevel(ruddyLevel);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setFilter(JSONObject p, JSCallback callback) {
        if (!p.containsKey("img")) {
            callbackParam(callback, "img参数为必填");
            return;
        }

        String path = p.getString("img");
        // The filter image is decoded from the file path on this thread before it reaches the
        // beauty manager.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mBeautyManager.setFilter(bitmap);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setFilterStrength(JSONObject p, JSCallback callback) {
        if (!p.containsKey("strength")) {
            callbackParam(callback, "strength参数为必填");
            return;
        }

        // strength is read as a double and narrowed to float, so 0.5 arrives as 0.5f.
        float strength = (float) p.getDoubleValue("strength");
        mBeautyManager.setFilterStrength(strength);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void switchCamera(JSONObject p, JSCallback callback) {
        mLivePusher.switchCamera();
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void turnOnFlashLight(JSONObject p, JSCallback callback) {
        boolean isOn = p.getBooleanValue("isOn");
        // status carries turnOnFlashLight's boolean result rather than a fixed true.
        callbackSucc(callback, mLivePusher.turnOnFlashLight(isOn));
    }
    @JSMethod(uiThread = false)
    public void getMaxZoom(JSONObject p, JSCallback callback) {
        // The zoom maximum is returned in its own status object because it carries a number beside
        // the status.
        int maxZoom = mLivePusher.getMaxZoom();
        JSONObject jo = new JSONObject();
        jo.put("status", true);
        jo.put("maxZoom", maxZoom);
        callback.invoke(jo);
    }
    @JSMethod(uiThread = false)
    public void setZoom(JSONObject p, JSCallback callback) {
        if (!p.containsKey("value")) {
            callbackParam(callback, "value参数为必填");
            return;
        }

        int value = p.getIntValue("value");
        // value goes to setZoom without a check against getMaxZoom, and status carries the boolean
        // that setZoom returns.
        callbackSucc(callback, mLivePusher.setZoom(value));
    }
    @JSMethod(uiThread = false)
    public void setFocusPosition(JSONObject p, JSCallback callback) {
        if (!p.containsKey("x") || !p.containsKey("y")) {
            callbackParam(callback, "x和y参数为必填");
            return;
        }

        // x and y are both required and narrowed from double to float.
        float x = (float) p.getDoubleValue("x");
        float y = (float) p.getDoubleValue("y");

        mLivePusher.setFocusPosition(x, y);
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void setExposureCompensation(JSONObject p, JSCallback callback) {
        if (!p.containsKey("value")) {
            callbackParam(callback, "value参数为必填");
            return;
        }

        float value = p.getFloatValue("value");
        mLivePusher.setExposureCompensation(value);
        callbackSucc(callback);
    }
    @JSMethod(uiThread = false)
    public void setMute(JSONObject p, JSCallback callback) {
        // isMute reads as false when absent, so an empty object unmutes the microphone.
        boolean isMute = p.getBooleanValue("isMute");
        mLivePusher.setMute(isMute);
        callbackSucc(callback);
    }

    /**
     * Follows the push-listener pattern. It stores the callback, installs a notifier, then sends
     * {status: true} once and keeps the callback alive for bgmStart, onBGMProgress and
     * onBGMComplete events.
     */
    @JSMethod(uiThread = false)
    public void setBGMListener(JSONObject p, JSCallback callback) {
        bgmListenCallback = callback;
        mLivePusher.setBGMNofify(new TXLivePusher.OnBGMNotify() {

            @Override
            public void onBGMStart() {
                if (bgmListenCallback == null) return;
                JSONObject jo = new JSONObject();
                jo.put("eventType", "bgmStart");
                bgmListenCallback.invokeAndKeepAlive(jo);
            }

            // progress and duration are passed through unchanged next to the event type.
            @Override
            public void onBGMProgress(long progress, long duration) {
                if (bgmListenCallback == null) return;
                JSONObject jo = new JSONObject();
                jo.put("eventType", "onBGMProgress");
                jo.put("progress", progress);
                jo.put("duration", duration);
                bgmListenCallback.invokeAndKeepAlive(jo);
            }

            @Override
            public void onBGMComplete(int code) {
                if (bgmListenCallback == null) return;
                JSONObject jo = new JSONObject();
                jo.put("eventType", "onBGMComplete");
                jo.put("code", code);
                bgmListenCallback.invokeAndKeepAlive(jo);
            }
        });
        JSONObject jo = new JSONObject();
        jo.put("status", true);
        bgmListenCallback.invokeAndKeepAlive(jo);
    }

    @JSMethod(uiThread = false)
    public void removeBGMListner(JSONObject p, JSCallback callback) {
        // The field is cleared before the notifier is removed, so the null checks drop any
        // notification that arrives between the two steps.
        bgmListenCallback = null;
        mLivePusher.setBGMNofify(null);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void playBGM(JSONObject p, JSCallback callback) {
        if (!p.containsKey("path")) {
            callbackParam(callback, "path参数为必填");
            return;
        }

        String path = p.getString("path");
        // status carries playBGM's boolean result. pauseBGM, resumeBGM, stopBGM and setBGMPosition
        // below report their results the same way.
        callbackSucc(callback, mLivePusher.playBGM(path));
    }

    @JSMethod(uiThread = false)
    public void pauseBGM(JSONObject p, JSCallback callback) {
        callbackSucc(callback, mLivePusher.pauseBGM());
    }

    @JSMethod(uiThread = false)
    public void resumeBGM(JSONObject p, JSCallback callback) {
        callbackSucc(callback, mLivePusher.resumeBGM());
    }

    @JSMethod(uiThread = false)
    public void stopBGM(JSONObject p, JSCallback callback) {
        callbackSucc(callback, mLivePusher.stopBGM());
    }

    @JSMethod(uiThread = false)
    public void getMusicDuration(JSONObject p, JSCallback callback) {
        if (!p.containsKey("path")) {
            callbackParam(callback, "path参数为必填");
            return;
        }

        String path = p.getString("path");

        // The duration from the pusher is returned as a number field with no check on its value.
        int duration = mLivePusher.getMusicDuration(path);
        JSONObject jo = new JSONObject();
        jo.put("status", true);
        jo.put("duration", duration);
        callback.invoke(jo);
    }

    @JSMethod(uiThread = false)
    public void setBGMVolume(JSONObject p, JSCallback callback) {
        if (!p.containsKey("volume")) {
            callbackParam(callback, "volume参数为必填");
            return;
        }

        float volume = p.getFloatValue("volume");
        // Both 0 and 1 are accepted; 1.2 or -0.1 gets code 911. setMicVolume below applies the
        // same range.
        if (volume < 0 || volume > 1) {
            callbackFail(callback, "volume值必须大于等于0并且小于等于1");
            return;
        }

        callbackSucc(callback, mLivePusher.setBGMVolume(volume));
    }

    @JSMethod(uiThread = false)
    public void setMicVolume(JSONObject p, JSCallback callback) {
        if (!p.containsKey("volume")) {
            callbackParam(callback, "volume参数为必填");
            return;
        }

        float volume = p.getFloatValue("volume");
        if (volume < 0 || volume > 1) {
            callbackFail(callback, "volume值必须大于等于0并且小于等于1");
            return;
        }

        callbackSucc(callback, mLivePusher.setMicVolume(volume));
    }

    @JSMethod(uiThread = false)
    public void setBGMPitch(JSONObject p, JSCallback callback) {
        if (!p.containsKey("volume")) {
            callbackParam(callback, "volume参数为必填");
            return;
        }

        // The pitch is read from the volume key and must lie between -1 and 1 inclusive. Unlike
        // the volume methods, the result of setBGMPitch is not reported.
        float pitch = p.getFloatValue("volume");
        if (pitch < -1 || pitch > 1) {
            callbackFail(callback, "volume值必须大于等于0并且小于等于1");
            return;
        }

        mLivePusher.setBGMPitch(pitch);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setBGMPosition(JSONObject p, JSCallback callback) {
        if (!p.containsKey("position")) {
            callbackParam(callback, "position参数为必填");
            return;
        }
        int position = p.getIntValue("position");
        callbackSucc(callback, mLivePusher.setBGMPosition(position));
    }

    @JSMethod(uiThread = false)
    public void setReverbType(JSONObject p, JSCallback callback) {
        if (!p.containsKey("type")) {
            callbackParam(callback, "type参数为必填");
            return;
        }

        int value = p.getIntValue("type");
        // Reverb type here and voice-changer type below are both translated by dataModel before
        // reaching the pusher.
        int type = dataModel.txReverbType(value);
        mLivePusher.setReverb(type);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void setVoiceChangerType(JSONObject p, JSCallback callback) {
        if (!p.containsKey("type")) {
            callbackParam(callback, "type参数为必填");
            return;
        }
        int value = p.getIntValue("type");
        int type = dataModel.txVoiceChangerType(value);
        mLivePusher.setVoiceChangerType(type);
        callbackSucc(callback);
    }

    /**
     * Stores the callback, installs a new listener from getPusherVideoRecordListener, then sends
     * {status: true} once. The kept callback later receives progress and completion events.
     */
    @JSMethod(uiThread = false)
    public void setRecrodListener(JSONObject p, JSCallback callback) {
        recordListenCallback = callback;
        mLivePusher.setVideoRecordListener(getPusherVideoRecordListener());
        JSONObject jo = new JSONObject();
        jo.put("status", true);
        recordListenCallback.invokeAndKeepAlive(jo);
    }

    /**
     * The handlers read recordListenCallback each time an event arrives rather than capturing it
     * when the listener is built.
     */
    private TXRecordCommon.ITXVideoRecordListener getPusherVideoRecordListener() {
        return new TXRecordCommon.ITXVideoRecordListener() {
            @Override
            public void onRecordProgress(long milliSecond) {
                // Progress events are dropped once the callback has been cleared.
                if (null != recordListenCallback) {
                    JSONObject jo = new JSONObject();
                    jo.put("eventType", "onRecordProgress");
                    jo.put("progress", milliSecond);
                    recordListenCallback.invokeAndKeepAlive(jo);
                }
            }

            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                JSONObject jo = new JSONObject();
                jo.put("eventType", "onRecordComplete");

                // The SDK result fields are copied into a nested result object as code, msg,
                // coverPath and videoPath.
                JSONObject resultObj = new JSONObject();
                resultObj.put("code", result.retCode);
                resultObj.put("msg", result.descMsg);
                resultObj.put("coverPath", result.coverPath);
                resultObj.put("videoPath", result.videoPath);

                jo.put("result", resultObj);
                recordListenCallback.invokeAndKeepAlive(jo);
            }

            // Record events are received but not forwarded to JS.
            @Override
            public void onRecordEvent(int event, Bundle bundle) {

            }
        };
    }

    @JSMethod(uiThread = false)
    public void removeRecordListener(JSONObject p, JSCallback callback) {
        recordListenCallback = null;
        mLivePusher.setVideoRecordListener(null);
        callbackSucc(callback);
    }

    @JSMethod(uiThread = false)
    public void startRecord(JSONObject p, JSCallback callback) {
        if (!p.containsKey("path")) {
            callbackParam(callback, "path为必填参数");
            return;
        }

        String path = p.getString("path");
        // A return of 0 means recording started. Any other code becomes a 911 failure with a fixed
        // message, whereas start passes its code back.
        int result = mLivePusher.startRecord(path);
        if (result == 0) {
            callbackSucc(callback);
        } else {
            callbackFail(callback, "开启录制失败");
        }
    }

    @JSMethod(uiThread = false)
    public void stopRecord(JSONObject p, JSCallback callback) {
        mLivePusher.stopRecord();
        callbackSucc(callback);
    }

    /**
     * The snapshot arrives asynchronously in onSnapshot, so saveBitmap answers the callback from
     * there. p and callback are final so the anonymous listener can use them.
     */
    @JSMethod(uiThread = false)
    public void snapshot(final JSONObject p, final JSCallback callback) {

        mLivePusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                // path is relative to docPath, and saveBitmap uses its suffix to pick the image
                // format.
                String path = p.getString("path");
                saveBitmap(callback, bmp, path);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void sendMessageEx(JSONObject p, JSCallback callback) {

        if (!p.containsKey("msg")) {
            callbackParam(callback, "msg参数为必填");
            return;
        }

        // The message is sent as UTF-8 bytes, so "hi" becomes two bytes. If encoding throws,
        // result stays false and status false is reported.
        String msg = p.getString("msg");
        boolean result = false;
        try {
            result = mLivePusher.sendMessageEx(msg.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        callbackSucc(callback, result);
    }

    /**
     * The licence is set on the TXLiveBase singleton, so it applies process-wide rather than to
     * this component alone.
     */
    private void setLicenceUrl(String url, String key) {

        TXLiveBase.getInstance().setLicence(getContext(), url, key);
    }

    // 权限方法
    private boolean checkPermission() {
        // Runtime permissions exist only from Android 6 (API 23). On earlier versions the method
        // returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // All missing permissions are requested in one call with request code 100, and the
            // cast requires the context to be an Activity. The answer arrives later, so false only
            // means that a request was made.
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions((Activity) getContext(),
                        permissions.toArray(new String[0]),
                        100);
                return false;
            }
        }
        return true;
    }

    // ==== 其他 ===============================================

    private void saveBitmap(JSCallback callback, Bitmap bitmap, String imgPath) {
        // imgPath is joined to docPath with a slash: docPath /data/doc and shots/a.jpg give
        // /data/doc/shots/a.jpg, and the shots folder is created if missing.
        String path = docPath + "/" + imgPath;

        File file = new File(path);
        final File parentFile = file.getParentFile();
        if(!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // An existing file at that path is deleted before writing.
        if (file.exists()) {
            file.delete();
        }
        JSONObject jo = new JSONObject();
        FileOutputStream out = null;
        try{
            out = new FileOutputStream(file);

            Bitmap.CompressFormat format = null;
            // The suffix is the text after the last dot, compared ignoring case, so "a.PNG"
            // selects PNG. "jpeg", "jpg" and "png" are the suffixes matched.
            String suffix = imgPath.substring(imgPath.lastIndexOf(".") + 1);

            // Without a dot, lastIndexOf returns -1, so the whole name becomes the suffix.
            if(suffix.equalsIgnoreCase("jpeg") || suffix.equalsIgnoreCase("jpg")){
                format = Bitmap.CompressFormat.JPEG;
            } else if(suffix.equalsIgnoreCase("png")){
                format = Bitmap.CompressFormat.PNG;
            }

            bitmap.compress(format, 100 /*ignored for PNG*/, out);

            out.flush();
            // The stream is closed here on success; the catch block closes it on failure.
            out.close();

            jo.put("status", true);
            // The path returned to JS has the _doc/ prefix and the same relative name, e.g.
            // _doc/shots/a.jpg.
            jo.put("path", "_doc/" + imgPath);

            callback.invoke(jo);
        } catch (Exception e) {
            // Any failure, including failing to open the stream, is reported with code -1 and the
            // exception text. An open stream is closed first.
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
            callbackFail(callback, -1, e.getLocalizedMessage());
        }
    }

    /**
     * Converts dp to pixels as densityDpi divided by the 160 baseline. At 480 dpi the factor is 3,
     * so 10 dp gives 30 px, and the int cast drops fractions: 1 dp at 240 dpi gives 1.5, then 1
     * px.
     */
    public int dipToPix(int dip){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
         return (int)(dip * (dm.densityDpi / 160f));
    }

    // ==== 打包 ===============================================

    private void callbackParam(JSCallback callback, int code, String msg) {

        // Parameter errors carry code and msg but no status field. The two-argument overload below
        // fills in code 110.
        JSONObject jo = new JSONObject();
        jo.put("code", code);
        jo.put("msg", msg);
        callback.invoke(jo);
    }
    private void callbackParam(JSCallback callback, String msg) {
        callbackParam(callback, 110, msg);
    }
    /**
     * status is a boxed Boolean, so SDK boolean results and the plain success case share one
     * method.
     */
    private void callbackSucc(JSCallback callback, Boolean status) {
        JSONObject jo = new JSONObject();
        jo.put("status", status);
        callback.invoke(jo);
    }
    private void callbackSucc(JSCallback callback) {
        callbackSucc(callback, true);
    }
    /**
     * Failure objects have the same shape as parameter errors. The two-argument overload below
     * uses code 911.
     */
    private void callbackFail(JSCallback callback, int code, String msg) {
        JSONObject jo = new JSONObject();
        jo.put("code", code);
        jo.put("msg", msg);
        callback.invoke(jo);
    }
    private void callbackFail(JSCallback callback, String msg) {
        callbackFail(callback, 911, msg);
    }
}
