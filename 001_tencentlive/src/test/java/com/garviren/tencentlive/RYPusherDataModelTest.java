/*
 * Checks each RYPusherDataModel mapping with one accepted input and one that falls back. Both
 * results are compared as a single string, so a failure shows the pair together.
 */
package com.garviren.tencentlive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RYPusherDataModelTest {
    /**
     * The model holds no state, so one instance serves every check.
     */
    private final RYPusherDataModel model = new RYPusherDataModel();

    @Test
    public void knownValuesPassAndOthersFallBack() {
        assertEquals("3 1", model.txHomeOrientation(3) + " " + model.txHomeOrientation(4));
        assertEquals("2 0", model.txMirrorType(2) + " " + model.txMirrorType(-1));
        assertEquals("2 3", model.txPauseFlag(2) + " " + model.txPauseFlag(0));
        assertEquals("19 31 1 1", model.txVideoResolution(19) + " " + model.txVideoResolution(31) + " "
                + model.txVideoResolution(20) + " " + model.txVideoResolution(-1));
        assertEquals("44100 48000", model.txAudioSampleRate(44100) + " " + model.txAudioSampleRate(44));
        // 25 masks to 9, because only bits 8 and 1 are among the custom-mode flags.
        assertEquals("9", String.valueOf(model.txCustomMode(16 | 8 | 1)));
        assertEquals("7 2", model.txVideoQuality(7) + " " + model.txVideoQuality(8));
        assertEquals("270 0", model.txRenderRotation(270) + " " + model.txRenderRotation(45));
        assertEquals("2 0", model.txBeautyStyle(2) + " " + model.txBeautyStyle(3));
        assertEquals("6 0", model.txReverbType(6) + " " + model.txReverbType(7));
        assertEquals("11 0", model.txVoiceChangerType(11) + " " + model.txVoiceChangerType(-1));
    }
}
