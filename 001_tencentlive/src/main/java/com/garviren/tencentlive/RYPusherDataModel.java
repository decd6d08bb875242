/*
 * Each method takes one setting number from script and returns either that number, when it is one
 * the SDK accepts, or a fixed fallback. A caller that passes the result on therefore hands the SDK
 * only accepted values. The methods share no state and none throws. Any int maps somewhere,
 * negatives included. Most use a switch over the accepted constants or an inclusive range check
 * over a contiguous block. txCustomMode instead masks bits.
 */
package com.garviren.tencentlive;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.TXLiveConstants;

/**
 * Turns the numbers that script passes into the SDK's values. Script passes the SDK's own
 * documented numbers, so a value that names an SDK constant is that constant; any other value
 * falls back to a default.
 */
public class RYPusherDataModel {

    /**
     * Only RIGHT, LEFT and UP pass through. Every other number lands on HOME_DOWN, including
     * HOME_DOWN itself. For example, 3 stays 3 and 4 becomes 1.
     */
    public int txHomeOrientation(int value) {
        switch (value) {
            case TXLiveConstants.VIDEO_ANGLE_HOME_RIGHT:
            case TXLiveConstants.VIDEO_ANGLE_HOME_LEFT:
            case TXLiveConstants.VIDEO_ANGLE_HOME_UP:
                return value;
            default:
                return TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;
        }
    }

    /**
     * ENABLE and DISABLE pass, and anything else becomes AUTO: 2 stays 2, while -1 becomes 0.
     */
    public int txMirrorType(int value) {
        switch (value) {
            case TXLiveConstants.LOCAL_VIDEO_MIRROR_TYPE_ENABLE:
            case TXLiveConstants.LOCAL_VIDEO_MIRROR_TYPE_DISABLE:
                return value;
            default:
                return TXLiveConstants.LOCAL_VIDEO_MIRROR_TYPE_AUTO;
        }
    }

    /**
     * A single pause flag passes. The default, for example 0, sets both bits, giving 3.
     */
    public int txPauseFlag(int value) {
        switch (value) {
            case TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO:
            case TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO:
                return value;
            default:
                // 暂停视频和音频
                return TXLiveConstants.PAUSE_FLAG_PAUSE_VIDEO | TXLiveConstants.PAUSE_FLAG_PAUSE_AUDIO;
        }
    }

    public int txVideoResolution(int value) {
        // Two checks decide: an inclusive range between the 360_640 and 160_160 constants, plus
        // two equality tests for the 1080 sizes outside it. With the SDK's values, 19 passes by
        // the range and 31 by an equality test, while 20 and -1 fall back to 540_960, which is 1.
        if ((value >= TXLiveConstants.VIDEO_RESOLUTION_TYPE_360_640 && value <= TXLiveConstants.VIDEO_RESOLUTION_TYPE_160_160)
                || value == TXLiveConstants.VIDEO_RESOLUTION_TYPE_1080_1920
                || value == TXLiveConstants.VIDEO_RESOLUTION_TYPE_1920_1080) {
            return value;
        }
        return TXLiveConstants.VIDEO_RESOLUTION_TYPE_540_960;
    }

    /**
     * The rate in Hz.
     */
    public int txAudioSampleRate(int value) {
        // Only the four listed rates pass. Any other rate, for example 44, becomes 48000, and
        // 48000 itself also comes out through the default.
        switch (value) {
            case 8000:
            case 16000:
            case 32000:
            case 44100:
                return value;
            default:
                return 48000;
        }
    }

    /**
     * Any combination of the CUSTOM_MODE flags; bits that name no flag are dropped.
     */
    public int txCustomMode(int value) {
        // A bitwise AND with the union of the four flags keeps only known bits. For example,
        // 16|8|1 = 25 comes back as 9 because bit 16 is none of them, and 0 stays 0.
        return value & (TXLiveConstants.CUSTOM_MODE_AUDIO_CAPTURE | TXLiveConstants.CUSTOM_MODE_VIDEO_CAPTURE
                | TXLiveConstants.CUSTOM_MODE_AUDIO_PREPROCESS | TXLiveConstants.CUSTOM_MODE_VIDEO_PREPROCESS);
    }

    public int txVideoQuality(int value) {
        // The check is an inclusive range from STANDARD to ULTRA. 7 passes, while 8 falls back to
        // HIGH_DEFINITION, which is 2.
        if (value >= TXLiveConstants.VIDEO_QUALITY_STANDARD_DEFINITION && value <= TXLiveConstants.VIDEO_QUALITY_ULTRA_DEFINITION) {
            return value;
        }
        return TXLiveConstants.VIDEO_QUALITY_HIGH_DEFINITION;
    }

    public int txRenderRotation(int value) {
        // Only the 90, 180 and 270 constants pass. 270 stays 270, while 45 or any other angle
        // becomes RENDER_ROTATION_0, which is 0.
        switch (value) {
            case TXLiveConstants.RENDER_ROTATION_90:
            case TXLiveConstants.RENDER_ROTATION_180:
            case TXLiveConstants.RENDER_ROTATION_270:
                return value;
            default:
                return TXLiveConstants.RENDER_ROTATION_0;
        }
    }

    public int txBeautyStyle(int value) {
        // Nature (1) and Pitu (2) pass. Every other value, such as 3 or a negative, gives Smooth
        // (0).
        switch (value) {
            case TXBeautyManager.TXBeautyStyleNature:
            case TXBeautyManager.TXBeautyStylePitu:
                return value;
            default:
                return TXBeautyManager.TXBeautyStyleSmooth;
        }
    }

    public int txReverbType(int value) {
        // The check is an inclusive range from REVERB_TYPE_0 to REVERB_TYPE_6: 6 passes, and 7
        // falls back to type 0.
        if (value >= TXLiveConstants.REVERB_TYPE_0 && value <= TXLiveConstants.REVERB_TYPE_6) {
            return value;
        }
        return TXLiveConstants.REVERB_TYPE_0;
    }

    public int txVoiceChangerType(int value) {
        // The same pattern runs over VOICECHANGER_TYPE_0 to 11: 11 passes, and -1 or 12 gives type
        // 0.
        if (value >= TXLiveConstants.VOICECHANGER_TYPE_0 && value <= TXLiveConstants.VOICECHANGER_TYPE_11) {
            return value;
        }
        return TXLiveConstants.VOICECHANGER_TYPE_0;
    }
}
