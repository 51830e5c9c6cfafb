package subtitles;

/**
 * A named caption style. color and backgroundColor are "#rrggbb" strings (see toColorValue).
 */
public class CaptionStyle {
	public String id;
	public String font;
	public String fontSize;
	public String color;
	public String backgroundColor;
	public boolean italic;
	public boolean bold;
	public boolean underline;

	public CaptionStyle(String id) {
		this.id = id;
		this.color = "#ffffff";
	}

	/**
	 * A copy of other under a new id.
	 */
	public CaptionStyle(String id, CaptionStyle other) {
		this.id = id;
		this.font = other.font;
		this.fontSize = other.fontSize;
		this.color = other.color;
		this.backgroundColor = other.backgroundColor;
		this.italic = other.italic;
		this.bold = other.bold;
		this.underline = other.underline;
	}

	/**
	 * Turns a colour given as "name" (white, green, blue, cyan, red, yellow, magenta, black),
	 * "&HBBGGRR" (ASS, "&HAABBGGRR" too) or "#rrggbb" into "#rrggbb". Unknown values give white.
	 */
	public static String toColorValue(String format, String value) {
		value = value.trim();
		if (format.equalsIgnoreCase("name")) {
			switch (value.toLowerCase()) {
				case "black": return "#000000";
				case "green": return "#00ff00";
				case "blue": return "#0000ff";
				case "cyan": return "#00ffff";
				case "red": return "#ff0000";
				case "yellow": return "#ffff00";
				case "magenta": return "#ff00ff";
				default: return "#ffffff";
			}
		}
		if (format.equalsIgnoreCase("&HBBGGRR")) {
			String hex = value.replace("&H", "").replace("&h", "").replace("&", "");
			while (hex.length() < 6) {
				hex = "0" + hex;
			}
			hex = hex.substring(hex.length() - 6);
			return ("#" + hex.substring(4, 6) + hex.substring(2, 4) + hex.substring(0, 2)).toLowerCase();
		}
		if (value.startsWith("#") && value.length() >= 7) {
			return value.substring(0, 7).toLowerCase();
		}
		return "#ffffff";
	}
}
