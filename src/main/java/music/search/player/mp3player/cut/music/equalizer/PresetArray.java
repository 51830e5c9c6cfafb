/*
 * A user preset: its name plus one bar progress string per band, stored as JSON.
 */
package music.search.player.mp3player.cut.music.equalizer;

import java.util.ArrayList;

public class PresetArray {

	public String name;
	ArrayList<String> bandLevels;

	public PresetArray(String title, ArrayList<String> levels) {
		this.name = title;
		this.bandLevels = levels;

	}
}
