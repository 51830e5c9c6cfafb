/*
 * Copies an Android Equalizer's band level range, band count and preset count into plain int
 * fields once, at construction, for later reads. The defaults below stay in place when the
 * equalizer is null or a query throws. numSliders is never read from the equalizer and only
 * changes through its setter.
 */
package music.search.player.mp3player.cut.music.iqlzr;

import android.media.audiofx.Equalizer;

public class EqualizerBand {

	/**
	 * These defaults remain when no equalizer is given or a query throws before the assignment.
	 * Equalizer reports band levels in millibels.
	 */
	private int minLevel = -1500;
	private int maxLevel = 1500;
	private int numBands = 5;
	private int numPresets = 10;

	private int numSliders;
	/**
	 * Stays null when the constructor gets a null equalizer or getBandLevelRange throws.
	 */
	private int[] bandLevelRange;

	public EqualizerBand(Equalizer equalizer) {
		loadBandLevels(equalizer);
	}

	private void loadBandLevels(Equalizer eq) {

		if (eq != null) {
			try {
				short[] bandLevelRange1 = eq.getBandLevelRange();

				// Each element is widened from short to int. Index 0 holds the minimum and index 1
				// the maximum, as read below.
				bandLevelRange = new int[bandLevelRange1.length];
				for (int i = 0; i < bandLevelRange1.length; i++) {
					bandLevelRange[i] = bandLevelRange1[i];
				}

				numBands = eq.getNumberOfBands();
				numPresets = eq.getNumberOfPresets();

				minLevel = bandLevelRange[0];
				maxLevel = bandLevelRange[1];
			} catch (Exception e) {
				// Fields assigned before the throw keep their new values, and the rest keep their
				// defaults.
				e.printStackTrace();
			}

		}

	}

	public int[] getBandlevelRange() {
		return bandLevelRange;
	}

	public int getMax_level() {
		return maxLevel;
	}

	public int getMin_level() {
		return minLevel;
	}

	public int getNo_presets() {
		return numPresets;
	}

	public int getNum_bands() {
		return numBands;
	}

	public int getNum_sliders() {
		return numSliders;
	}

	public void setMax_level(int max_level) {
		this.maxLevel = max_level;
	}

	public void setMin_level(int min_level) {
		this.minLevel = min_level;
	}

	public void setNo_presets(int no_presets) {
		this.numPresets = no_presets;
	}

	public void setNum_bands(int num_bands) {
		this.numBands = num_bands;
	}

	public void setNum_sliders(int num_sliders) {
		this.numSliders = num_sliders;
	}
}
