package subtitles;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A parsed subtitle file: captions keyed by start time in ms, the styles they use by id, and the
 * warnings met while parsing.
 */
public class SubtitleDocument {
	public String title = "";
	public String warnings = "";
	public final TreeMap<Integer, Caption> captions = new TreeMap<>();
	public final HashMap styles = new HashMap();

	/**
	 * Drops captions with no text or no start, gives an end to those that lack one (the next
	 * caption's start, or start + 2000 ms), and drops the styles no caption uses.
	 */
	public void cleanUp() {
		Iterator<Map.Entry<Integer, Caption>> it = captions.entrySet().iterator();
		while (it.hasNext()) {
			Caption caption = it.next().getValue();
			if (caption.start == null || caption.content == null || caption.content.trim().isEmpty()) {
				it.remove();
			}
		}
		for (Map.Entry<Integer, Caption> entry : captions.entrySet()) {
			Caption caption = entry.getValue();
			if (caption.end == null) {
				Integer next = captions.higherKey(entry.getKey());
				caption.end = new Timecode(next != null ? next : caption.start.millis + 2000);
			}
		}
		HashMap used = new HashMap();
		for (Caption caption : captions.values()) {
			if (caption.style != null) {
				used.put(caption.style.id, caption.style);
			}
		}
		styles.keySet().retainAll(used.keySet());
	}
}
