package subtitles;

/**
 * One subtitle cue: shown from start until end. content is HTML markup, lines joined with
 * "<br />".
 */
public class Caption {
	public Timecode start;
	public Timecode end;
	public CaptionStyle style;
	public String content = "";
}
