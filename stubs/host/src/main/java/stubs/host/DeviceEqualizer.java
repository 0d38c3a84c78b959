/*
 * Host stand-in for the device's equalizer effect: Robolectric's own answers no bands and no
 * presets, so this shadow, named in each app's robolectric.properties, acts as a device would:
 * five bands of -1500..1500 mB with their centre frequencies, and named presets that set the
 * band levels.
 */
package stubs.host;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {

    /** Centre frequencies in milliHertz. */
    public static final int[] CENTER_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};
    public static final String[] PRESETS = {"Normal", "Classical", "Dance", "Rock"};
    public static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {500, 0, 200, 400, 100}, {500, 300, -100, 300, 800}};

    private final short[] levels = new short[CENTER_FREQUENCIES.length];
    private short preset;

    @Implementation
    protected void __constructor__(int priority, int audioSession) {
    }

    @Implementation
    protected short getNumberOfBands() {
        return (short) levels.length;
    }

    @Implementation
    protected short[] getBandLevelRange() {
        return new short[]{-1500, 1500};
    }

    @Implementation
    protected int getCenterFreq(short band) {
        return CENTER_FREQUENCIES[band];
    }

    @Implementation
    protected short getBandLevel(short band) {
        return levels[band];
    }

    @Implementation
    protected void setBandLevel(short band, short level) {
        levels[band] = level;
    }

    @Implementation
    protected short getNumberOfPresets() {
        return (short) PRESETS.length;
    }

    @Implementation
    protected String getPresetName(short preset) {
        return PRESETS[preset];
    }

    @Implementation
    protected void usePreset(short preset) {
        this.preset = preset;
        System.arraycopy(PRESET_LEVELS[preset], 0, levels, 0, levels.length);
    }

    @Implementation
    protected short getCurrentPreset() {
        return preset;
    }
}
