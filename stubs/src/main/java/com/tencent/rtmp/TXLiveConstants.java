/* Stand-in for the Tencent LiteAV pusher SDK (a camera, encoder and RTMP device): same names, signatures and constant values; no device or network is used. */
package com.tencent.rtmp;

/**
 * Holds only int constants, grouped by name prefix; the CUSTOM_MODE values are distinct powers of
 * two, the RENDER_ROTATION values equal their angle in degrees, and the PUSH_EVT codes run from
 * 1001 to 1003.
 */
public class TXLiveConstants {
    public static final int VIDEO_ANGLE_HOME_RIGHT = 0;
    public static final int VIDEO_ANGLE_HOME_DOWN = 1;
    public static final int VIDEO_ANGLE_HOME_LEFT = 2;
    public static final int VIDEO_ANGLE_HOME_UP = 3;

    public static final int LOCAL_VIDEO_MIRROR_TYPE_AUTO = 0;
    public static final int LOCAL_VIDEO_MIRROR_TYPE_ENABLE = 1;
    public static final int LOCAL_VIDEO_MIRROR_TYPE_DISABLE = 2;

    public static final int PAUSE_FLAG_PAUSE_VIDEO = 1;
    public static final int PAUSE_FLAG_PAUSE_AUDIO = 2;

    public static final int VIDEO_RESOLUTION_TYPE_360_640 = 0;
    public static final int VIDEO_RESOLUTION_TYPE_540_960 = 1;
    public static final int VIDEO_RESOLUTION_TYPE_160_160 = 19;
    public static final int VIDEO_RESOLUTION_TYPE_1080_1920 = 30;
    public static final int VIDEO_RESOLUTION_TYPE_1920_1080 = 31;

    public static final int CUSTOM_MODE_AUDIO_CAPTURE = 1;
    public static final int CUSTOM_MODE_VIDEO_CAPTURE = 2;
    public static final int CUSTOM_MODE_AUDIO_PREPROCESS = 4;
    public static final int CUSTOM_MODE_VIDEO_PREPROCESS = 8;

    public static final int VIDEO_QUALITY_STANDARD_DEFINITION = 1;
    public static final int VIDEO_QUALITY_HIGH_DEFINITION = 2;
    public static final int VIDEO_QUALITY_ULTRA_DEFINITION = 7;

    public static final int RENDER_ROTATION_0 = 0;
    public static final int RENDER_ROTATION_90 = 90;
    public static final int RENDER_ROTATION_180 = 180;
    public static final int RENDER_ROTATION_270 = 270;

    public static final int REVERB_TYPE_0 = 0;
    public static final int REVERB_TYPE_6 = 6;

    public static final int VOICECHANGER_TYPE_0 = 0;
    public static final int VOICECHANGER_TYPE_11 = 11;

    public static final int PUSH_EVT_CONNECT_SUCC = 1001;
    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_EVT_OPEN_CAMERA_SUCC = 1003;
}
