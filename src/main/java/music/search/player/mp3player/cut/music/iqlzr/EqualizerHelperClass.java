/*
 * Owns up to four audio effects for a playback session: equalizer, bass boost, virtualizer and
 * preset reverb. The constructor first learns which effects the device offers, from
 * AudioEffect.queryEffects on API 18+ or by assuming all four below it. It then creates each
 * supported effect in its own try block, so one failure does not stop the others. Later methods
 * check the support flag and/or that the effect is not null. After releaseAudioFXResources,
 * setters do nothing and getters return fallbacks. SharedPreferences is only used to record the
 * first successful bass boost enable.
 */
package music.search.player.mp3player.cut.music.iqlzr;

import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;

import java.util.ArrayList;

public class EqualizerHelperClass {

	public static final String BASS_ENABLE_SUCCESS = "BASS_ENABLE_SUCCESS";
	private final String tag = getClass().getSimpleName();

	private boolean bassBoostSupported;

	private BassBoost bassBoost;
	private Equalizer equalizer;
	private EqualizerBand equalizerBand;
	private PresetReverb presetReverb;
	private final SharedPreferences prefs;
	/**
	 * Set true at the end of the constructor even when some effects failed to be created. It is
	 * cleared by releaseAudioFXResources or setIsResourcesInitialized.
	 */
	private boolean resourcesInitialized;
	private Virtualizer virtualizer;
	private boolean reverbSupported;
	private boolean equalizerSupported;
	private boolean virtualizerSupported;

	public EqualizerHelperClass(int audioSessionId,
								SharedPreferences sharedPreferences) {
		prefs = sharedPreferences;
		bassBoostSupported = false;
		virtualizerSupported = false;
		reverbSupported = false;
		resourcesInitialized = false;
		equalizerSupported = false;
		detectSupportedEffects();
		try {
			// detectSupportedEffects does nothing on these versions, so all four effects are
			// assumed available. Any creation failure is left to the catch blocks below.
			if (Build.VERSION.SDK_INT < 18) { // If Build version is less than
				// 18, use system default
				// values
				bassBoostSupported = true;
				virtualizerSupported = true;
				reverbSupported = true;
				equalizerSupported = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		new StringBuilder("Bass Boost Supported ").append(bassBoostSupported);
		new StringBuilder(" virtualizer supported ").append(virtualizerSupported);
		new StringBuilder("PresetReverb Supported ").append(reverbSupported);
		new StringBuilder("Equalizer Supported ").append(equalizerSupported);
		try {
			// At construction every effect field is still null, so this call only resets
			// resourcesInitialized to false.
			releaseAudioFXResources();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		try {
			if (equalizerSupported) {
				// Priority Integer.MAX_VALUE requests control of the effect ahead of
				// lower-priority users of the same session. EqualizerBand snapshots ranges and
				// counts right after creation.
				equalizer = new Equalizer(Integer.MAX_VALUE, audioSessionId);
				equalizerBand = new EqualizerBand(getEq());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			if (bassBoostSupported) {
				bassBoost = new BassBoost(Integer.MAX_VALUE, audioSessionId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			if (virtualizerSupported) {
				virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSessionId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			if (reverbSupported) {
				// Attached to session 0 rather than audioSessionId.
				presetReverb = new PresetReverb(Integer.MAX_VALUE, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		resourcesInitialized = true;
	}

	/**
	 * Sets one flag per matching effect type. Flags only change from false to true, so duplicate
	 * or unknown descriptors have no effect.
	 */
	private void detectSupportedEffects() {
		try {
			if (android.os.Build.VERSION.SDK_INT >= 18) { // Available only on
				// 4.3 version

				for (final AudioEffect.Descriptor effect : AudioEffect.queryEffects()) {
					new StringBuilder("Effect is ").append(effect.name).append("  and type is ")
							.append(effect.type.toString());
					if (effect.type
							.equals(AudioEffect.EFFECT_TYPE_BASS_BOOST))
						bassBoostSupported = true;
					else if (effect.type
							.equals(AudioEffect.EFFECT_TYPE_VIRTUALIZER))
						virtualizerSupported = true;
					else if (effect.type
							.equals(AudioEffect.EFFECT_TYPE_PRESET_REVERB))
						reverbSupported = true;
					else if (effect.type
							.equals(AudioEffect.EFFECT_TYPE_EQUALIZER))
						equalizerSupported = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies saved level i to band i. A null bandLevels or a failing setBandLevel ends the loop
	 * in a catch, but bands already set keep their new levels. Extra saved levels beyond the
	 * device's band count fail this way.
	 */
	public void applySavedEqObj(app.audio2.PresetData obj_preset) {

		if (obj_preset != null) {
			try {
				short[] equalizer_value = obj_preset.bandLevels;
				for (short band = 0; band < equalizer_value.length; band++) {
					setBandLevel(band, equalizer_value[band]);
				}
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			} catch (IllegalStateException ie) {
				ie.printStackTrace();
			} catch (IllegalArgumentException ie) {
				ie.printStackTrace();
			} catch (UnsupportedOperationException ie) {
				ie.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void enableBassBoost(boolean enable) {

		try {

			if ((bassBoostSupported) && (bassBoost != null)) {
				// setEnabled returns 0 on success. bool becomes true only for a successful enable:
				// enable=true with i=0 gives true, while enable=false or a nonzero i gives false.
				int i = bassBoost.setEnabled(enable);
				boolean bool = false;
				if (i == 0) {

					if (enable)
						bool = true;
				}
				// capture first time that the BASS BOOST becomes enabled
				if ((prefs != null) && bool
						&& (!prefs.getBoolean(BASS_ENABLE_SUCCESS, false))) {
					// Written once, on the first successful enable, and never cleared by this
					// class.
					prefs.edit().putBoolean(BASS_ENABLE_SUCCESS, true).apply();
					new StringBuilder().append(enable).append(
							"BASS BOOST ENABLE SUCCESS ");
				}
				new StringBuilder().append(enable).append("BASS BOOST ENABLED ").append(i)
						.append("return val ").append(bool);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the band's center frequency, in milliHertz, or 0 when there is no equalizer. The
	 * index is narrowed to short.
	 */
	public int getCenterFreq(int i) {

		if (equalizerSupported && equalizer != null)
			return equalizer.getCenterFreq((short) i);

		return 0;
	}

	public Equalizer getEq() {
		return equalizer;
	}

	public EqualizerBand getEqualizerBandProperties() {
		return equalizerBand;
	}

	public String getPresetName(int i) {

		// Falls back to "---" when the equalizer was never created or has been released.
		if (equalizer != null) {
			return equalizer.getPresetName((short) i);
		}
		return "---";
	}

	public int getReverbId() {

		// Returns -1 when the reverb is unsupported or not created.
		if ((reverbSupported) && (presetReverb != null)) {
			return presetReverb.getId();
		}
		return -1;
	}

	/**
	 * The count comes from the EqualizerBand snapshot, not the live equalizer, so after a release
	 * each entry becomes "---". If equalizer creation failed, equalizerBand is null and the caught
	 * exception yields an empty list.
	 */
	public ArrayList<String> getSystemPresetNames() {
		ArrayList<String> localArrayList;
		localArrayList = new ArrayList<String>();
		try {
			if (equalizerSupported) {
				int i = equalizerBand.getNo_presets();
				for (int j = 0; j < i; j++) {
					localArrayList.add(getPresetName((short) j));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return localArrayList;
	}

	public boolean isBassBoostSupported() {
		return bassBoostSupported;
	}

	public boolean isResourcesInitialized() {
		return resourcesInitialized;
	}

	public boolean isVirtualizerSupported() {
		return virtualizerSupported;
	}

	public boolean isVirtualizernull() {
		return virtualizer == null;
	}

	/**
	 * Each effect is released and its field nulled, so later calls take their null branch. Support
	 * flags are left unchanged. A throw from one release skips the remaining ones and leaves
	 * resourcesInitialized as it was.
	 */
	public void releaseAudioFXResources() {

		try {
			if (equalizer != null) {
				equalizer.release();
				equalizer = null;
			}
			if (bassBoost != null) {
				bassBoost.release();
				bassBoost = null;
			}
			if (virtualizer != null) {
				virtualizer.release();
				virtualizer = null;
			}
			if (presetReverb != null) {
				presetReverb.release();
				presetReverb = null;
			}
			resourcesInitialized = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing without an equalizer. Exceptions from Equalizer.setBandLevel reach the caller.
	 */
	public void setBandLevel(short band, short level) {
		if (equalizer != null)
			equalizer.setBandLevel(band, level);
	}

	public void setBassBoostStrength(int strength) {

		if ((bassBoostSupported) && (bassBoost != null)) {
			bassBoost.setStrength((short) strength);
		}
	}

	/**
	 * Each effect is switched in its own try block, so one failure does not stop the rest. The
	 * setEnabled results are not acted on. Bass boost goes through enableBassBoost so its first
	 * success is still recorded in prefs.
	 */
	public void setEnableAllEffects(boolean enable) {
		try {

			if (equalizerSupported && equalizer != null) {
				new StringBuilder().append(enable).append("EQUALIZER ENABLED ")
						.append(equalizer.setEnabled(enable));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		enableBassBoost(enable);

		try {

			if (virtualizerSupported && virtualizer != null) {

				new StringBuilder().append(enable)
						.append("Virtualizer ENABLED ").append(virtualizer.setEnabled(enable));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		try {

			if (reverbSupported && presetReverb != null) {

				new StringBuilder().append(enable)
						.append("presetReverb ENABLED ").append(presetReverb.setEnabled(enable));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setIsResourcesInitialized(boolean b) {
		resourcesInitialized = b;
	}

	public void setReverbPreset(int i) {

		if (reverbSupported && presetReverb != null) {
			// The int is narrowed to short before being passed as the preset number.
			presetReverb.setPreset((short) i);

		}
	}

	public void setVirtualizerStrength(int strength) {

		if (virtualizerSupported && virtualizer != null) {
			virtualizer.setStrength((short) strength);

		}
	}

	public void usePreset(int i) {

		if (equalizer != null) {
			// The index matches positions in getSystemPresetNames.
			equalizer.usePreset((short) i);

		}
	}

}
