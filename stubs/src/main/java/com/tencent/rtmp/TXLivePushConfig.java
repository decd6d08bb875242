/* Stand-in for the Tencent LiteAV pusher SDK (a camera, encoder and RTMP device): same names, signatures and constant values; no device or network is used. */
package com.tencent.rtmp;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps each setting under its name; toString() lists them in the order they were set. */
public class TXLivePushConfig {
    /**
     * Nothing but toString reads this map, and TXLivePusher.setConfig here only logs the config,
     * so no setting changes capture, encoding or reconnecting as it does in the SDK.
     */
    private final Map<String, Object> mValues = new LinkedHashMap<>();

    @Override
    public String toString() {
        return mValues.toString();
    }

    public void setWatermark(Bitmap watermark, int x, int y) {
        mValues.put("watermark", watermark + " at " + x + "," + y);
    }

    public void setWatermark(Bitmap watermark, float x, float y, float width) {
        mValues.put("watermark", watermark + " at " + x + "," + y + " width " + width);
    }

    public void setPauseImg(int time, int fps) {
        mValues.put("pauseImgTime", time);
        mValues.put("pauseImgFps", fps);
    }

    public void setHomeOrientation(int value) {
        mValues.put("homeOrientation", value);
    }

    public void setTouchFocus(boolean value) {
        mValues.put("touchFocus", value);
    }

    public void setEnableZoom(boolean value) {
        mValues.put("enableZoom", value);
    }

    public void setLocalVideoMirrorType(int value) {
        mValues.put("localVideoMirrorType", value);
    }

    public void setPauseImg(Bitmap value) {
        mValues.put("pauseImg", value);
    }

    public void setPauseFlag(int value) {
        mValues.put("pauseFlag", value);
    }

    public void setVideoResolution(int value) {
        mValues.put("videoResolution", value);
    }

    public void setVideoFPS(int value) {
        mValues.put("videoFPS", value);
    }

    public void setVideoEncodeGop(int value) {
        mValues.put("videoEncodeGop", value);
    }

    public void setAutoAdjustBitrate(boolean value) {
        mValues.put("autoAdjustBitrate", value);
    }

    public void setMaxVideoBitrate(int value) {
        mValues.put("maxVideoBitrate", value);
    }

    public void setMinVideoBitrate(int value) {
        mValues.put("minVideoBitrate", value);
    }

    public void setVideoBitrate(int value) {
        mValues.put("videoBitrate", value);
    }

    public void setAudioSampleRate(int value) {
        mValues.put("audioSampleRate", value);
    }

    public void setAudioChannels(int value) {
        mValues.put("audioChannels", value);
    }

    public void enablePureAudioPush(boolean value) {
        mValues.put("pureAudioPush", value);
    }

    public void enableScreenCaptureAutoRotate(boolean value) {
        mValues.put("screenCaptureAutoRotate", value);
    }

    public void enableHighResolutionCaptureMode(boolean value) {
        mValues.put("highResolutionCaptureMode", value);
    }

    public void setVideoEncoderXMirror(boolean value) {
        mValues.put("videoEncoderXMirror", value);
    }

    public void setConnectRetryCount(int value) {
        mValues.put("connectRetryCount", value);
    }

    public void setConnectRetryInterval(int value) {
        mValues.put("connectRetryInterval", value);
    }

    public void setCustomModeType(int value) {
        mValues.put("customModeType", value);
    }

    public void enableANS(boolean value) {
        mValues.put("ANS", value);
    }

    public void enableAEC(boolean value) {
        mValues.put("AEC", value);
    }

    public void enableAGC(boolean value) {
        mValues.put("AGC", value);
    }

    public void setVolumeType(int value) {
        mValues.put("volumeType", value);
    }

    public void setHardwareAcceleration(int value) {
        mValues.put("hardwareAcceleration", value);
    }

    public void enableVideoHardEncoderMainProfile(boolean value) {
        mValues.put("videoHardEncoderMainProfile", value);
    }
}
