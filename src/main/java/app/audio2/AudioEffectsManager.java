/*
 * Probes the device for bass boost, virtualizer, preset reverb and equalizer effects, then creates
 * each available one at top priority and keeps it in a public field. The has* flags record what
 * the device reports, while the effect fields hold what was actually created; a failed creation
 * leaves its field null with the flag still true, so every setter checks both. setEffectsEnabled
 * switches all created effects together, and release frees them and nulls the fields so repeated
 * calls do nothing.
 */
package app.audio2;

import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

public final class AudioEffectsManager {
    public BassBoost bassBoost;
    public Equalizer equalizer;
    public EqualizerRange equalizerRange;
    /**
     * Set from the device's effect list alone; true does not mean the matching effect field is
     * non-null.
     */
    public boolean hasBassBoost;
    public boolean hasEqualizer;
    public boolean hasPresetReverb;
    public boolean hasVirtualizer;
    /**
     * May be null; setBassBoostEnabled then skips recording its success flag.
     */
    public final SharedPreferences preferences;
    public PresetReverb presetReverb;
    public Virtualizer virtualizer;

    public AudioEffectsManager(int sessionId, SharedPreferences preferences) {
        this.preferences = preferences;
        this.hasBassBoost = false;
        this.hasVirtualizer = false;
        this.hasPresetReverb = false;
        this.hasEqualizer = false;
        // A failure while querying leaves any flag not yet set false, so no effect of those types
        // is created below.
        try {
            for (AudioEffect.Descriptor descriptor : AudioEffect.queryEffects()) {
                String name = descriptor.name;
                descriptor.type.toString();
                if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST)) {
                    this.hasBassBoost = true;
                } else if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER)) {
                    this.hasVirtualizer = true;
                } else if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB)) {
                    this.hasPresetReverb = true;
                } else if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_EQUALIZER)) {
                    this.hasEqualizer = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If this throws, the constructor returns early and no effect is created.
            release();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Each effect gets its own try block so that one failing constructor does not stop the
        // others from being created.
        try {
            if (this.hasEqualizer) {
                Equalizer equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                this.equalizer = equalizer;
                // Band level bounds are read once here from the new equalizer.
                this.equalizerRange = new EqualizerRange(equalizer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (this.hasBassBoost) {
                this.bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (this.hasVirtualizer) {
                this.virtualizer = new Virtualizer(Integer.MAX_VALUE, sessionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (this.hasPresetReverb) {
                this.presetReverb = new PresetReverb(Integer.MAX_VALUE, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setBassBoostEnabled(boolean enabled) {
        try {
            if (this.hasBassBoost) {
                BassBoost bassBoost = this.bassBoost;
                if (bassBoost == null) {
                    return;
                }
                // setEnabled returns 0 on success; the flag is true only when the call succeeded
                // and the effect was being turned on, so disabling never records anything.
                boolean enabledSuccessfully = bassBoost.setEnabled(enabled) == 0 && enabled;
                if (this.preferences != null && enabledSuccessfully) {
                    // The preference is written only the first time and is never cleared here, so
                    // it keeps recording that enabling bass boost worked at least once.
                    if (!this.preferences.getBoolean("BASS_ENABLE_SUCCESS", false)) {
                        this.preferences.edit().putBoolean("BASS_ENABLE_SUCCESS", enabledSuccessfully).apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void release() {
        try {
            // Each field is nulled after release so that a later release or setter call skips the
            // freed effect.
            Equalizer equalizer = this.equalizer;
            if (equalizer != null) {
                equalizer.release();
                this.equalizer = null;
            }
            BassBoost bassBoost = this.bassBoost;
            if (bassBoost != null) {
                bassBoost.release();
                this.bassBoost = null;
            }
            Virtualizer virtualizer = this.virtualizer;
            if (virtualizer != null) {
                virtualizer.release();
                this.virtualizer = null;
            }
            PresetReverb presetReverb = this.presetReverb;
            if (presetReverb != null) {
                presetReverb.release();
                this.presetReverb = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setEffectsEnabled(boolean enabled) {
        try {
            // Separate try blocks keep a failure in one effect from stopping the rest from being
            // switched.
            if (this.hasEqualizer) {
                Equalizer equalizer = this.equalizer;
                if (equalizer != null) {
                    equalizer.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Bass boost goes through its own method so a successful enable is also saved to
        // preferences.
        setBassBoostEnabled(enabled);
        try {
            if (this.hasVirtualizer) {
                Virtualizer virtualizer = this.virtualizer;
                if (virtualizer != null) {
                    virtualizer.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            if (this.hasPresetReverb) {
                PresetReverb presetReverb = this.presetReverb;
                if (presetReverb != null) {
                    presetReverb.setEnabled(enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
