package lru;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import subtitles.Caption;
import subtitles.CaptionStyle;
import subtitles.SubtitleDocument;
import subtitles.Timecode;

/**
 * Merged class picked by kind. Kinds 0 to 3 are the subtitle parsers called from MultiTask's
 * subtitle branch: 0 STL (Spruce text), 1 TTML, 2 ASS and SSA, 3 SRT. (The image loader uses
 * kinds 4 to 6 under the same name.)
 */
public class LruMemoryCache {
	public final int kind;

	public LruMemoryCache(int kind) {
		this.kind = kind;
	}

	/**
	 * Parses the stream, read in charsetName (the platform default when null), and closes it.
	 * Returns null for kinds that are no parser.
	 */
	public SubtitleDocument parse(InputStream in, String charsetName) throws IOException {
		SubtitleDocument doc;
		try {
			if (kind == 1) {
				doc = parseTtml(in);
			} else {
				BufferedReader reader = new BufferedReader(charsetName != null
						? new InputStreamReader(in, charsetName) : new InputStreamReader(in));
				switch (kind) {
					case 0: doc = parseStl(reader); break;
					case 2: doc = parseAss(reader); break;
					case 3: doc = parseSrt(reader); break;
					default: return null;
				}
			}
		} finally {
			in.close();
		}
		doc.cleanUp();
		return doc;
	}

	/**
	 * Adds caption at its start time; a caption that starts at the same ms as another moves one
	 * ms later so both stay.
	 */
	public static void addCaption(SubtitleDocument doc, Caption caption) {
		int key = caption.start.millis;
		while (doc.captions.containsKey(key)) {
			key++;
		}
		doc.captions.put(key, caption);
	}

	static String firstLine(String line) {
		// drops a byte order mark left by a reader that does not know it
		return line != null && line.length() > 0 && line.charAt(0) == '\ufeff' ? line.substring(1) : line;
	}

	/**
	 * SRT: blocks of a number, "00:00:01,000 --> 00:00:02,500", and text lines, split by blank
	 * lines. A block with a bad time line is skipped with a warning.
	 */
	public SubtitleDocument parseSrt(BufferedReader reader) throws IOException {
		SubtitleDocument doc = new SubtitleDocument();
		String line = firstLine(reader.readLine());
		int lineNumber = 1;
		while (line != null) {
			line = line.trim();
			if (line.isEmpty()) {
				line = reader.readLine();
				lineNumber++;
				continue;
			}
			// the cue number is optional: a line holding "-->" is the time line
			if (!line.contains("-->")) {
				line = reader.readLine();
				lineNumber++;
				if (line == null) break;
				line = line.trim();
			}
			Caption caption = new Caption();
			try {
				String[] times = line.split("-->");
				caption.start = new Timecode("hh:mm:ss,ms", times[0].trim());
				caption.end = new Timecode("hh:mm:ss,ms", times[1].trim().split("\\s+")[0]);
			} catch (Exception e) {
				doc.warnings += "incorrect time format at line " + lineNumber + "\n\n";
				caption = null;
			}
			StringBuilder text = new StringBuilder();
			while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
				lineNumber++;
				if (text.length() > 0) text.append("<br />");
				text.append(line.trim());
			}
			lineNumber++;
			if (caption != null) {
				caption.content = text.toString();
				addCaption(doc, caption);
			}
		}
		return doc;
	}

	static final Pattern ASS_OVERRIDE = Pattern.compile("\\{[^}]*\\}");

	/**
	 * ASS and SSA: [V4 Styles] or [V4+ Styles] give styles through their Format line, and the
	 * [Events] Dialogue lines give captions through theirs. Override blocks such as {\i1} go,
	 * "\N" and "\n" become line breaks.
	 */
	public SubtitleDocument parseAss(BufferedReader reader) throws IOException {
		SubtitleDocument doc = new SubtitleDocument();
		String section = "";
		String[] styleFormat = null;
		String[] eventFormat = null;
		String line = firstLine(reader.readLine());
		while (line != null) {
			line = line.trim();
			if (line.startsWith("[")) {
				section = line.toLowerCase();
			} else if (line.toLowerCase().startsWith("format:")) {
				String[] format = line.substring(7).split(",");
				for (int i = 0; i < format.length; i++) format[i] = format[i].trim().toLowerCase();
				if (section.contains("styles")) styleFormat = format;
				else if (section.contains("events")) eventFormat = format;
			} else if (line.toLowerCase().startsWith("title:")) {
				doc.title = line.substring(6).trim();
			} else if (line.toLowerCase().startsWith("style:") && styleFormat != null) {
				String[] values = line.substring(6).split(",", styleFormat.length);
				CaptionStyle style = new CaptionStyle("default");
				for (int i = 0; i < values.length; i++) {
					String v = values[i].trim();
					switch (styleFormat[i]) {
						case "name": style.id = v; break;
						case "fontname": style.font = v; break;
						case "fontsize": style.fontSize = v; break;
						case "primarycolour": style.color = CaptionStyle.toColorValue("&HBBGGRR", v); break;
						case "backcolour": style.backgroundColor = CaptionStyle.toColorValue("&HBBGGRR", v); break;
						case "bold": style.bold = !v.equals("0"); break;
						case "italic": style.italic = !v.equals("0"); break;
						case "underline": style.underline = !v.equals("0"); break;
					}
				}
				doc.styles.put(style.id, style);
			} else if (line.toLowerCase().startsWith("dialogue:")) {
				String[] format = eventFormat != null ? eventFormat
						: new String[]{"layer", "start", "end", "style", "name", "marginl", "marginr", "marginv", "effect", "text"};
				String[] values = line.substring(9).split(",", format.length);
				Caption caption = new Caption();
				try {
					for (int i = 0; i < values.length; i++) {
						String v = values[i];
						switch (format[i]) {
							case "start": caption.start = new Timecode("h:mm:ss.cs", v); break;
							case "end": caption.end = new Timecode("h:mm:ss.cs", v); break;
							case "style": caption.style = (CaptionStyle) doc.styles.get(v.trim().replace("*", "")); break;
							case "text":
								caption.content = ASS_OVERRIDE.matcher(v).replaceAll("")
										.replace("\\N", "<br />").replace("\\n", "<br />").replace("\\h", " ").trim();
								break;
						}
					}
					if (caption.start != null) addCaption(doc, caption);
				} catch (Exception e) {
					doc.warnings += "incorrect dialogue line: " + line + "\n\n";
				}
			}
			line = reader.readLine();
		}
		return doc;
	}

	static final Pattern STL_LINE = Pattern.compile("^(\\d+:\\d+:\\d+[:;.]\\d+)\\s*,\\s*(\\d+:\\d+:\\d+[:;.]\\d+)\\s*,\\s*(.*)$");

	/**
	 * Spruce STL: "00:00:01:00 , 00:00:03:12 , text", frames at 25 per second, "|" breaks a
	 * line; lines starting with "//" and "$" settings are skipped.
	 */
	public SubtitleDocument parseStl(BufferedReader reader) throws IOException {
		SubtitleDocument doc = new SubtitleDocument();
		String line = firstLine(reader.readLine());
		while (line != null) {
			line = line.trim();
			Matcher m = STL_LINE.matcher(line);
			if (!line.startsWith("//") && !line.startsWith("$") && m.matches()) {
				Caption caption = new Caption();
				caption.start = new Timecode("h:m:s:f/fps", m.group(1) + "/25");
				caption.end = new Timecode("h:m:s:f/fps", m.group(2) + "/25");
				caption.content = m.group(3).trim().replace("|", "<br />");
				addCaption(doc, caption);
			}
			line = reader.readLine();
		}
		return doc;
	}

	/**
	 * TTML: each <p> in the body with begin and end (or dur) is a caption; <br/> inside it
	 * becomes a line break; styles with tts:color, fontStyle and textDecoration are read.
	 */
	public SubtitleDocument parseTtml(InputStream in) throws IOException {
		SubtitleDocument doc = new SubtitleDocument();
		org.w3c.dom.Document xml;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			trySetFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
			trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
			trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			xml = factory.newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("not a TTML document", e);
		}
		NodeList styleNodes = xml.getElementsByTagName("style");
		for (int i = 0; i < styleNodes.getLength(); i++) {
			Element el = (Element) styleNodes.item(i);
			String id = el.getAttribute("xml:id");
			if (id.isEmpty()) continue;
			CaptionStyle style = new CaptionStyle(id);
			if (el.hasAttribute("tts:color")) style.color = CaptionStyle.toColorValue("#", el.getAttribute("tts:color"));
			if (el.hasAttribute("tts:fontFamily")) style.font = el.getAttribute("tts:fontFamily");
			if (el.hasAttribute("tts:fontSize")) style.fontSize = el.getAttribute("tts:fontSize");
			style.italic = "italic".equals(el.getAttribute("tts:fontStyle"));
			style.bold = "bold".equals(el.getAttribute("tts:fontWeight"));
			style.underline = "underline".equals(el.getAttribute("tts:textDecoration"));
			doc.styles.put(id, style);
		}
		NodeList ps = xml.getElementsByTagName("p");
		for (int i = 0; i < ps.getLength(); i++) {
			Element p = (Element) ps.item(i);
			try {
				Caption caption = new Caption();
				caption.start = new Timecode("h:m:s.ms", p.getAttribute("begin"));
				if (p.hasAttribute("end")) {
					caption.end = new Timecode("h:m:s.ms", p.getAttribute("end"));
				} else if (p.hasAttribute("dur")) {
					caption.end = new Timecode(caption.start.millis + new Timecode("h:m:s.ms", p.getAttribute("dur")).millis);
				}
				caption.style = (CaptionStyle) doc.styles.get(p.getAttribute("style"));
				caption.content = textOf(p).trim();
				addCaption(doc, caption);
			} catch (Exception e) {
				doc.warnings += "caption without valid times skipped\n\n";
			}
		}
		return doc;
	}

	private static void trySetFeature(DocumentBuilderFactory factory, String name, boolean value) {
		try {
			factory.setFeature(name, value);
		} catch (Exception e) {
			// the parser does not know this feature
		}
	}

	static String textOf(Node node) {
		StringBuilder text = new StringBuilder();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.TEXT_NODE) {
				text.append(child.getNodeValue().replaceAll("\\s+", " "));
			} else if ("br".equals(child.getNodeName())) {
				text.append("<br />");
			} else {
				text.append(textOf(child));
			}
		}
		return text.toString();
	}
}
