package subtitles;

/**
 * A point in time of a subtitle document, held in milliseconds. The format names how value is
 * written: "ms" plain milliseconds, "h:m:s:f/fps" a frame timecode with its frame rate after the
 * slash, "hh:mm:ss,ms" as in SRT, "h:mm:ss.cs" as in ASS and SSA, and "h:m:s.ms" clock time as in
 * TTML.
 */
public class Timecode {
	public int millis;

	public Timecode(String format, String value) {
		value = value.trim();
		if (format.equalsIgnoreCase("ms")) {
			millis = (int) Double.parseDouble(value);
		} else if (format.equalsIgnoreCase("h:m:s:f/fps")) {
			// Example: "00:00:01:15/25" is one second and 15 frames of 40 ms, 1600 ms.
			int slash = value.indexOf('/');
			float fps = slash < 0 ? 25f : Float.parseFloat(value.substring(slash + 1));
			String[] parts = (slash < 0 ? value : value.substring(0, slash)).split("[:;.]");
			int h = Integer.parseInt(parts[0].trim());
			int m = Integer.parseInt(parts[1].trim());
			int s = Integer.parseInt(parts[2].trim());
			int f = Integer.parseInt(parts[3].trim());
			millis = (int) ((h * 3600L + m * 60L + s) * 1000L + f * 1000f / fps);
		} else if (format.equalsIgnoreCase("hh:mm:ss,ms")) {
			// Example: "00:01:02,500" is 62500 ms.
			String[] parts = value.split("[:,.]");
			int h = Integer.parseInt(parts[0].trim());
			int m = Integer.parseInt(parts[1].trim());
			int s = Integer.parseInt(parts[2].trim());
			int ms = parts.length > 3 ? Integer.parseInt(pad(parts[3].trim(), 3)) : 0;
			millis = (int) ((h * 3600L + m * 60L + s) * 1000L + ms);
		} else if (format.equalsIgnoreCase("h:mm:ss.cs")) {
			// Example: "0:00:01.50" is 1500 ms; the last part is hundredths.
			String[] parts = value.split("[:.]");
			int h = Integer.parseInt(parts[0].trim());
			int m = Integer.parseInt(parts[1].trim());
			int s = Integer.parseInt(parts[2].trim());
			int cs = parts.length > 3 ? Integer.parseInt(pad(parts[3].trim(), 2)) : 0;
			millis = (int) ((h * 3600L + m * 60L + s) * 1000L + cs * 10);
		} else if (format.equalsIgnoreCase("h:m:s.ms")) {
			// TTML clock time "00:00:01.5", or an offset such as "1.5s" or "1500ms".
			if (value.endsWith("ms")) {
				millis = (int) Double.parseDouble(value.substring(0, value.length() - 2));
			} else if (value.endsWith("s") && value.indexOf(':') < 0) {
				millis = (int) (Double.parseDouble(value.substring(0, value.length() - 1)) * 1000);
			} else {
				String[] parts = value.split(":");
				double total = 0;
				for (String part : parts) {
					total = total * 60 + Double.parseDouble(part.trim());
				}
				millis = (int) Math.round(total * 1000);
			}
		} else {
			throw new IllegalArgumentException("unknown time format " + format);
		}
	}

	private static String pad(String digits, int length) {
		// "5" as hundredths is 50, as milliseconds 500: the digits are a decimal fraction.
		while (digits.length() < length) {
			digits = digits + "0";
		}
		return digits.substring(0, length);
	}

	public Timecode(int millis) {
		this.millis = millis;
	}
}
