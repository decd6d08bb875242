/* Stand-in for the Tencent LiteAV pusher SDK (a camera, encoder and RTMP device): same names, signatures and constant values; no device or network is used. */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The camera, the stream, the music and the recording are plain state here. Every setter that has
 * no effect on that state keeps its value in mValues, beauty settings included.
 */
public class TXLivePusher {
    private static final String TAG = "TXLivePusher";
    /** The stand-in camera's fixed maximum zoom. */
    private static final int MAX_ZOOM = 5;

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progress, long duration);

        void onBGMComplete(int err);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Map<String, Object> mValues = new LinkedHashMap<>();
    private ITXLivePushListener mPushListener;
    private OnBGMNotify mBGMNotify;
    private TXRecordCommon.ITXVideoRecordListener mRecordListener;
    /** The open preview, null while the camera is closed. */
    private TXCloudVideoView mPreview;
    private boolean mFrontCamera;
    private boolean mPushing;
    /** The loaded music, null when none is. */
    private String mBGMPath;
    private long mBGMDuration;
    /** The recording's path, null when not recording. */
    private String mRecordPath;
    private long mRecordStart;

    private final TXBeautyManager mBeautyManager = new TXBeautyManager() {
        public void setBeautyStyle(int beautyStyle) { mValues.put("beautyStyle", beautyStyle); }
        public void setBeautyLevel(float beautyLevel) { mValues.put("beautyLevel", beautyLevel); }
        public void setWhitenessLevel(float whitenessLevel) { mValues.put("whitenessLevel", whitenessLevel); }
        public void setRuddyLevel(float ruddyLevel) { mValues.put("ruddyLevel", ruddyLevel); }
        public void setFilter(Bitmap image) { mValues.put("filter", image); }
        public void setFilterStrength(float strength) { mValues.put("filterStrength", strength); }
    };

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        // The config is only logged, unlike the SDK, which applies it to capture and encoding; no
        // setting in it reaches this pusher's state.
        Log.i(TAG, "setConfig " + config);
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }

    public void setPushListener(ITXLivePushListener listener) {
        mPushListener = listener;
    }

    private void pushEvent(int event) {
        if (mPushListener != null) {
            mPushListener.onPushEvent(event, new Bundle());
        }
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreview = view;
        mFrontCamera = true;
        pushEvent(TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC);
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        mPreview = null;
    }

    public int startPusher(String url) {
        if (!url.startsWith("rtmp://")) {
            return -1;
        }
        mPushing = true;
        pushEvent(TXLiveConstants.PUSH_EVT_CONNECT_SUCC);
        pushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN);
        return 0;
    }

    public void pausePusher() {
        mValues.put("paused", true);
    }

    public void resumePusher() {
        mValues.put("paused", false);
    }

    public void stopPusher() {
        mPushing = false;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        mValues.put("videoQuality", quality);
        mValues.put("adjustBitrate", adjustBitrate);
        mValues.put("adjustResolution", adjustResolution);
    }

    public void setRenderRotation(int rotation) {
        mValues.put("renderRotation", rotation);
    }

    public boolean setMirror(boolean enable) {
        mValues.put("mirror", enable);
        return true;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public boolean turnOnFlashLight(boolean enable) {
        // The flag is ignored and no light is switched; the result only says whether a preview is
        // open on the rear camera.
        return mPreview != null && !mFrontCamera;
    }

    public int getMaxZoom() {
        return mPreview == null ? 0 : MAX_ZOOM;
    }

    public boolean setZoom(int value) {
        // No zoom is applied; the result only says whether the value lies from 1 to MAX_ZOOM with
        // a preview open.
        return value >= 1 && value <= getMaxZoom();
    }

    public void setFocusPosition(float x, float y) {
        mValues.put("focusPosition", x + "," + y);
    }

    public void setExposureCompensation(float value) {
        mValues.put("exposureCompensation", value);
    }

    public void setMute(boolean mute) {
        mValues.put("mute", mute);
    }

    public boolean setMicVolume(float volume) {
        mValues.put("micVolume", volume);
        return true;
    }

    public void setBGMNofify(OnBGMNotify notify) {
        mBGMNotify = notify;
    }

    public boolean playBGM(String path) {
        if (!new File(path).exists()) {
            return false;
        }
        mBGMPath = path;
        mBGMDuration = getMusicDuration(path);
        if (mBGMNotify != null) {
            mBGMNotify.onBGMStart();
            // Progress is reported once, at zero, and no audio plays, so onBGMComplete comes only
            // from stopBGM.
            mBGMNotify.onBGMProgress(0, mBGMDuration);
        }
        return true;
    }

    public boolean pauseBGM() {
        return mBGMPath != null;
    }

    public boolean resumeBGM() {
        return mBGMPath != null;
    }

    public boolean stopBGM() {
        if (mBGMPath == null) {
            return false;
        }
        mBGMPath = null;
        if (mBGMNotify != null) {
            mBGMNotify.onBGMComplete(0);
        }
        return true;
    }

    /** The file's length in ms for audio that the JDK can read, such as WAV; -1 otherwise. */
    public int getMusicDuration(String path) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
            return (int) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean setBGMVolume(float volume) {
        mValues.put("bgmVolume", volume);
        return true;
    }

    public void setBGMPitch(float pitch) {
        mValues.put("bgmPitch", pitch);
    }

    public boolean setBGMPosition(int position) {
        return mBGMPath != null && position >= 0 && position <= mBGMDuration;
    }

    public void setReverb(int reverbType) {
        mValues.put("reverb", reverbType);
    }

    public void setVoiceChangerType(int voiceChangerType) {
        mValues.put("voiceChangerType", voiceChangerType);
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        mRecordListener = listener;
    }

    public int startRecord(String videoFilePath) {
        if (mRecordPath != null) {
            return -1;
        }
        if (videoFilePath == null || videoFilePath.isEmpty()) {
            return -2;
        }
        if (!mPushing) {
            return -3;
        }
        mRecordPath = videoFilePath;
        mRecordStart = System.currentTimeMillis();
        return 0;
    }

    public void stopRecord() {
        if (mRecordPath == null) {
            return;
        }
        // No video file is written; the result carries only the path, and progress is reported
        // once, with the elapsed time.
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = mRecordPath;
        mRecordPath = null;
        if (mRecordListener != null) {
            mRecordListener.onRecordProgress(System.currentTimeMillis() - mRecordStart);
            mRecordListener.onRecordComplete(result);
        }
    }

    /** A plain frame the size of the preview, or null when no preview is open. */
    public void snapshot(ITXSnapshotListener listener) {
        Bitmap frame = null;
        if (mPreview != null) {
            frame = Bitmap.createBitmap(Math.max(1, mPreview.getWidth()), Math.max(1, mPreview.getHeight()),
                    Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLUE);
        }
        listener.onSnapshot(frame);
    }

    public boolean sendMessageEx(byte[] msg) {
        // The message is never sent; the result only mirrors whether pushing is on.
        return mPushing;
    }
}
