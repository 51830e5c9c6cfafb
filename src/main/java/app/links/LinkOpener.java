/*
 * Combines Android browser-intent helpers, index range checks and a subtitle reader whose behavior
 * is chosen by the instance field kind. parseCaptions reads a text stream line by line: kind 28
 * decodes tab-separated timecode lines of hexadecimal code words, using a table of color styles,
 * and any other kind reads sync-tagged lines between body tags. Both paths fill the captions map
 * of a new SubtitleDocument, keyed by start time in milliseconds, and append notes to its
 * warnings. The same kind also makes construct, as a Gson ObjectConstructor, return one of several
 * empty map, set or list types.
 */
package app.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;

import subtitles.Caption;
import subtitles.CaptionStyle;
import subtitles.SubtitleDocument;
import subtitles.Timecode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The static helpers ignore kind; only parseCaptions and construct read it.
 */
public final class LinkOpener implements ObjectConstructor {
	/**
	 * Case is ignored, so "HTTPS" passes and "ftp" fails; a null scheme gives false because
	 * equalsIgnoreCase returns false for null.
	 */
	public static boolean isHttpScheme(String scheme) {
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	public static Intent createBrowserIntent(Context context, Uri uri) {
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		// Clearing component and selector leaves the VIEW action, the data URI and the category to
		// decide which activity resolves the intent.
		intent.setComponent(null);
		intent.setSelector(null);
		intent.addCategory("android.intent.category.BROWSABLE");
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The calling app's package name is passed under the application-id extra key.
		intent.putExtra("com.android.browser.application_id",
				context.getPackageName());
		intent.putExtra("create_new_tab", false);
		return intent;
	}

	/**
	 * Accepts 0 to size-1, an existing element; with size 3, index 3 throws.
	 */
	public static void checkElementIndex(int index, int size) {
		if ((index < 0) || (index >= size)) {
			throw new IndexOutOfBoundsException("index: " + index + ", size: "
					+ size);
		}
	}

	/**
	 * Accepts 0 to size, so with size 3 index 3 passes as the position just past the end.
	 */
	public static void checkPositionIndex(int index, int size) {
		if ((index < 0) || (index > size)) {
			throw new IndexOutOfBoundsException("index: " + index + ", size: "
					+ size);
		}
	}

	/**
	 * Registers four styles for each of seven colors: the base, then U, UI and I, each built from
	 * the previous one with the two-argument constructor and one flag changed. The ids are color
	 * plus optional U plus optional I, the key form the SCC parser builds when it looks up a
	 * style.
	 */
	public static void addDefaultStyles(SubtitleDocument doc) {
		CaptionStyle style = new CaptionStyle("white");
		doc.styles.put(style.id, style);
		CaptionStyle subStyle = new CaptionStyle("whiteU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("whiteUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("whiteI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);

		style = new CaptionStyle("green");
		style.color = CaptionStyle.toColorValue("name", "green");
		doc.styles.put(style.id, style);
		subStyle = new CaptionStyle("greenU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("greenUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("greenI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);

		style = new CaptionStyle("blue");
		style.color = CaptionStyle.toColorValue("name", "blue");
		doc.styles.put(style.id, style);
		subStyle = new CaptionStyle("blueU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("blueUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("blueI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);

		style = new CaptionStyle("cyan");
		style.color = CaptionStyle.toColorValue("name", "cyan");
		doc.styles.put(style.id, style);
		subStyle = new CaptionStyle("cyanU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("cyanUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("cyanI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);

		style = new CaptionStyle("red");
		style.color = CaptionStyle.toColorValue("name", "red");
		doc.styles.put(style.id, style);
		subStyle = new CaptionStyle("redU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("redUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("redI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);

		style = new CaptionStyle("yellow");
		style.color = CaptionStyle.toColorValue("name", "yellow");
		doc.styles.put(style.id, style);
		subStyle = new CaptionStyle("yellowU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("yellowUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("yellowI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);

		style = new CaptionStyle("magenta");
		style.color = CaptionStyle.toColorValue("name", "magenta");
		doc.styles.put(style.id, style);
		subStyle = new CaptionStyle("magentaU", style);
		subStyle.underline = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("magentaUI", subStyle);
		subStyle.italic = true;
		doc.styles.put(subStyle.id, subStyle);
		subStyle = new CaptionStyle("magentaI", subStyle);
		subStyle.underline = false;
		doc.styles.put(subStyle.id, subStyle);
	}

	/**
	 * Callers take each byte from a word masked with 32639, so b is 0 to 127; listed values return
	 * fixed strings, 0 returns an empty string, and any other value is cast to the char with the
	 * same number.
	 */
	public static String byteToChar(byte b) {
		switch (b) {
		case 0:
			return "";
		case 42:
			return "\ufffd";
		case 92:
			return "é";
		case 94:
			return "í";
		case 95:
			return "ó";
		case 96:
			return "ú";
		case 123:
			return "ç";
		case 124:
			return "\ufffd";
		case 125:
			return "Ñ";
		case 126:
			return "ñ";
		case 127:
			return "|";
		default:
			return Character.toString((char) b);
		}
	}

	/**
	 * The caller passes a code masked with 0xF, so 0 to 15 always hits a case; the final empty
	 * string is reached only for other values.
	 */
	public static String controlCodeToString(int code) {
		switch (code) {
		case 7:
			return "♪";
		case 9:
			return "\u00a0";
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			return "\ufffd";
		}
		return "";
	}

	/**
	 * Both paths close the stream before returning. The kind 28 path returns null when the header
	 * line does not match.
	 */
	public SubtitleDocument parseCaptions(FileInputStream in, String charsetName)
			throws IOException {
		switch (kind) {
		case 28: {

			SubtitleDocument doc = new SubtitleDocument();

			Caption currentCaption = null;
			InputStreamReader isReader = null;
			String text = "";
			boolean isBold = false;
			boolean isItalic = false;
			String color = null;
			// While true, decoded text goes into the text buffer; while false, it is appended
			// straight to currentCaption.content.
			boolean isBuffered = true;

			// Character pairs are dropped until a channel-one control code sets this to true.
			boolean isAccepted = false;
			int lineNumber = 1;

			if (charsetName != null) {
				isReader = new InputStreamReader(in, charsetName);
			} else {
				isReader = new InputStreamReader(in);
			}

			BufferedReader reader = new BufferedReader(isReader);
			try {
				// On an empty stream readLine returns null and trim throws; the catch below turns
				// that into a warning.
				String line = reader.readLine().trim();
				if (!line.equalsIgnoreCase("Scenarist_SCC V1.0")) {
					return null;
				}
				addDefaultStyles(doc);

				doc.warnings += "Only data from CC channel 1 will be extracted.\n\n";

				line = reader.readLine();

				TreeMap<Integer, Caption> captions = doc.captions;
				while (line != null) {
					line = line.trim();
					lineNumber++;
					if (!line.isEmpty()) {
						String[] paramList = line.split("\t");

						// The first column gets the rate appended, so "00:00:01:15" becomes
						// "00:00:01:15/29.97" for the h:m:s:f/fps format.
						String timecode = paramList[0] + "/29.97";
						// Padding replaces this Timecode with a new one, so captions already
						// started on this line keep their start and end.
						Timecode timeObj = new Timecode("h:m:s:f/fps",
								timecode);

						String[] codes = paramList[1].split(" ");

						for (int i = 0; i < codes.length; i++) {
							// Each word is four hex digits, for example "9420" is 0x9420 and the
							// mask below makes it 0x1420.
							int buf12 = Integer.parseInt(codes[i], 16);

							// strip the parity bits of both bytes
							buf12 &= 32639;

							// With 0x1420, 0x1420 & 0x6000 is 0, so it is not a character pair,
							// and & 0x800 is 0, so it stays on the first channel.
							boolean isCode = (buf12 & 0x6000) != 0;
							boolean isSecondChannel = (buf12 & 0x800) != 0;
							if (isCode) {
								// a pair of printable characters
								if (isAccepted) {
									// The high byte is decoded before the low byte so the
									// characters keep their order.
									byte byte1 = (byte) ((buf12 & 0xFF00) >>> 8);
									byte byte2 = (byte) (buf12 & 0xFF);

									if (isBuffered) {
										text = text + byteToChar(byte1);
										text = text + byteToChar(byte2);
									} else {
										currentCaption.content = (currentCaption.content + byteToChar(byte1));

										currentCaption.content = (currentCaption.content + byteToChar(byte2));
									}
								}

							} else if (buf12 == 0) {
								// padding advances the time by one frame
								timeObj = new Timecode("ms", String.valueOf((int) (timeObj.millis + 33.366700033366705)));
							} else {
								// control codes are usually sent twice
								if ((i + 1 < codes.length)
										&& (codes[i].equals(codes[(i + 1)]))) {

									// Skipping the next word makes "9420 9420" act once; a single
									// copy is also acted on.
									i++;
								}

								if (isSecondChannel) {

									isAccepted = false;
								} else if ((buf12 & 0x1670) == 5152) {
									// miscellaneous control codes
									if ((buf12 & 0x100) == 0) {

										// With 0x1420, & 0x1670 gives 5152 and & 0x100 gives 0, so
										// the switch uses 0x1420 & 0xF = 0 and clears the buffer.
										switch (buf12 & 0xF) {
										case 0:
											text = "";
											isBuffered = true;
											break;
										case 9:
											currentCaption = new Caption();
											currentCaption.start = timeObj;
											isBuffered = false;
											break;
										case 5:
										case 6:
										case 7:
											if (currentCaption != null) {
												// The style key is the color, then "U" when isBold
												// is set, then "I" when isItalic is set; red with
												// both gives "redUI".
												currentCaption.end = timeObj;

												String actualStyle = "";

												actualStyle = actualStyle
														+ color;
												if (isBold) {
													actualStyle += "U";
												}
												if (isItalic) {
													actualStyle += "I";
												}

												// A key not registered by addDefaultStyles gives a
												// null style.
												currentCaption.style = ((CaptionStyle) doc.styles
														.get(actualStyle));

												captions.put(
														new Integer(
																currentCaption.start.millis),
														currentCaption);
											}
											currentCaption = new Caption();
											currentCaption.start = timeObj;
											text = "";
											isBuffered = false;
											break;
										case 12:
											if (currentCaption != null) {
												currentCaption.end = timeObj;

												if (currentCaption.start != null) {
													// Moves the key up one millisecond while it is
													// taken: if 5000 and 5001 exist, the caption goes in
													// at 5002 and no earlier caption is overwritten.
													int ns = currentCaption.start.millis;
													while (captions
															.containsKey(Integer
																	.valueOf(ns))) {
														ns++;
													}
													captions.put(
															new Integer(ns),
															currentCaption);
													currentCaption = new Caption();
												}
											}
											break;
										case 14:
											text = "";
											break;
										case 15:
											currentCaption = new Caption();
											currentCaption.start = timeObj;
											currentCaption.content = currentCaption.content + text;
											break;
										default:
										}

										// Only misc codes without the 0x100 bit turn acceptance
										// on; those with it, and second-channel codes, turn it
										// off.
										isAccepted = true;
									} else {

										isAccepted = false;
									}
								} else if (isAccepted) {

									// A row change adds a line break only when something is
									// already written, so a caption never starts with one.
									if ((buf12 & 0x1040) == 4160) {
										// preamble address code: a new row starts
										if (isBuffered && !text.isEmpty()) {
											text = text + "<br />";
										}
										if (!isBuffered
												&& !currentCaption.content.isEmpty()) {
											currentCaption.content = (currentCaption.content + "<br />");
										}

										// The low bit chooses the bold flag, which selects the "U"
										// style variant.
										if ((buf12 & 0x1) == 1) {
											isBold = true;
										} else {
											isBold = false;
										}

										if ((buf12 & 0x10) == 16) {
											color = "white";

											isItalic = false;
										} else {
											// Bits 1 to 3 give a value 0 to 7; for example 0x4
											// gives 2 and blue.
											switch ((buf12 & 0xE) >> 1) {
											case 1:
												color = "green";

												isItalic = false;

												break;
											case 2:
												color = "blue";

												isItalic = false;

												break;
											case 3:
												color = "cyan";

												isItalic = false;

												break;
											case 4:
												color = "red";

												isItalic = false;

												break;
											case 5:
												color = "yellow";

												isItalic = false;

												break;
											case 6:
												color = "magenta";

												isItalic = false;

												break;
											case 7:
												color = "white";

												isItalic = true;

												break;
											default:
												color = "white";

												isItalic = false;
											}
										}

									} else if ((buf12 & 0x1770) == 4384) {
										// mid-row style change
										if ((buf12 & 0x1) == 1) {
											isBold = true;
										} else {
											isBold = false;
										}
										// Case 7 sets italic but keeps the current color.
										switch ((buf12 & 0xE) >> 1) {
										case 0:
											color = "white";

											isItalic = false;

											break;
										case 1:
											color = "green";

											isItalic = false;

											break;
										case 2:
											color = "blue";

											isItalic = false;

											break;
										case 3:
											color = "cyan";

											isItalic = false;

											break;
										case 4:
											color = "red";

											isItalic = false;

											break;
										case 5:
											color = "yellow";

											isItalic = false;

											break;
										case 6:
											color = "magenta";

											isItalic = false;

											break;
										case 7:
											isItalic = true;

											break;
										}

									} else if ((buf12 & 0x177C) == 5920) {
										// tab offsets are ignored
									} else if ((buf12 & 0x1770) == 4400) {
										// special characters
										int controlCode = buf12 & 0xF;
										// The special character goes to whichever target
										// isBuffered selects, like printable pairs.
										if (isBuffered == true) {
											text = text
													+ controlCodeToString(controlCode);
										} else {
											currentCaption.content = (currentCaption.content + controlCodeToString(controlCode));
										}
									} else if ((buf12 & 0x1660) == 4640
											&& isBuffered != true) {
										String buf = currentCaption.content;
									}
								}
							}
						}
					}
					line = reader.readLine();
				}

				// The caption still open at the end of input gets the largest timecode as its end
				// and is stored with the same collision-free key search.
				if (currentCaption != null) {
					currentCaption.end = new Timecode("h:m:s:f/fps",
							"99:59:59:29/29.97");
				}
				if (currentCaption != null && currentCaption.start != null) {
					int ns = currentCaption.start.millis;
					while (captions.containsKey(Integer.valueOf(ns))) {
						ns++;
					}
					captions.put(new Integer(ns), currentCaption);
				}

				doc.cleanUp();
			} catch (NullPointerException exception) {
				// Any NullPointerException during parsing, including an empty stream, is reported
				// as a warning and the captions gathered so far are still returned.
				doc.warnings += "unexpected end of file at line " + lineNumber

				+ ", maybe last caption is not complete.\n\n";
			} finally {
				// Runs on every exit, including the null return for a wrong header.
				in.close();
			}
			return doc;
		}
		// mode tracks position: 1 before <body>, 2 waiting for a sync line, 4 on a sync line that
		// carries text, 5 inside a caption, 3 from </body> on.
		default: {
			SubtitleDocument doc = new SubtitleDocument();
			String line;
			int mode = 1;

			Caption cachedCaption = null, currentCaption = null;
			InputStreamReader isReader = null;

			if (charsetName != null) {
				isReader = new InputStreamReader(in, charsetName);
			} else {
				isReader = new InputStreamReader(in);
			}
			BufferedReader reader = new BufferedReader(isReader);
			while ((line = reader.readLine()) != null) {

				String text = line.trim();
				String lower = text.toLowerCase();
				// Once mode is 3 every later line is skipped, so nothing after </body> is read.
				if ((lower.startsWith("</body>")) || (mode == 3)) {
					mode = 3;
					continue;
				}
				int nextMode = 2;
				// The <body> line itself adds no caption; it only moves mode to 2 through
				// nextMode.
				if (mode == 1) {
					if (!lower.startsWith("<body>")) {
						continue;
					}
				} else {
					if (mode == 2 && text.isEmpty()) {
						continue;
					}
					// In mode 2 every non-empty line is parsed as a sync tag; in mode 5 only lines
					// starting with "<sync" start a new caption.
					if ((mode == 2) || ((mode == 5) && (lower.startsWith("<sync")))) {

						try {
							// For "<SYNC Start=1500><P>Hi" this leaves "Start=1500><P>Hi", and the
							// next step cuts the six characters up to the first '>' to give
							// "1500".
							String timeText = text.substring("<sync"
									.length());
							timeText = timeText.trim();

							// the attribute name is skipped without being checked
							timeText = timeText.substring("start=".length(),
									timeText.indexOf(">"));
							timeText = timeText.trim();
							Timecode timecode = new Timecode("ms", timeText);
							currentCaption = new Caption();
							currentCaption.start = timecode;

							// Each new sync start ends the previous caption.
							if (cachedCaption != null) {
								cachedCaption.end = timecode;
							}

							cachedCaption = currentCaption;

							mode = 4;
							String rest = text.substring(text.indexOf(">") + 1).trim();
							// continue skips mode = nextMode, so mode stays 4 and the next line is
							// taken as this caption's text.
							if (rest.isEmpty()) {
								continue;
							}
							text = rest;
							lower = text.toLowerCase();
						} catch (Exception e) {

							// After a failed parse, mode 2 stays 2 because the check below skips
							// the line; in mode 5 the line is added to the current caption as
							// text.
							e.printStackTrace();
						}
					}
					nextMode = 5;
					if ((mode != 4) && (mode != 5)) {
						continue;
					}

					// Removes everything up to the first '>', so "<P Class=X>Hi" gives "Hi".
					if (lower.startsWith("<p")) {
						text = text.substring(text.indexOf(">") + 1);

					}

					if (lower.endsWith("</p>")) {
						text = text.substring(0, text.length() - "</p>".length());

					}

					int index = currentCaption.start.millis;
					TreeMap<Integer, Caption> captions = doc.captions;
					// Text lines sharing a start time are concatenated with no separator; in mode
					// 5 this appends each following line to the caption already stored under that
					// key.
					if (captions.containsKey(Integer.valueOf(index))) {
						currentCaption.content = captions.get(Integer.valueOf(index)).content.concat(text);
					} else {
						currentCaption.content = text;
					}

					if (captions.containsKey(Integer.valueOf(index))
							&& captions.get(Integer.valueOf(index)) != currentCaption) {
						// Warns only when the key holds a different Caption object, not when the
						// current caption is stored again.
						doc.warnings = (doc.warnings + "caption with same startOperation time found...\n\n");
					}
					captions.put(Integer.valueOf(index), currentCaption);
				}
				mode = nextMode;
			}

			if (cachedCaption != null) {
				// The last caption has no following sync, so it ends 2000 ms after its start, for
				// example 61000 gives 63000.
				int startOperation = cachedCaption.start.millis + 2000;
				cachedCaption.end = new Timecode("ms",
						String.valueOf(startOperation));
			}

			reader.close();
			return doc;
		}
		}
	}

	@Override
	public Object construct() {
		// Kinds 0 to 3 choose a concurrent sorted map, sorted map, Gson linked map or
		// insertion-ordered set; any other kind, including 15 and 28, gives an ArrayList.
		switch (kind) {
		case 0:
			return new ConcurrentSkipListMap();
		case 1:
			return new TreeMap();
		case 2:
			return new LinkedTreeMap();
		case 3:
			return new LinkedHashSet();
		}
		return new ArrayList();
	}

	public static LinkOpener primary;
	public static LinkOpener secondary;
	public int kind;

	public LinkOpener() {
		// Kind 15 selects the sync-tag parser and an ArrayList from construct.
		kind = 15;
	}

	public LinkOpener(int type) {
		kind = type;
	}

	public LinkOpener(int mode, int nullField) {
		// A mode outside 18 to 27 becomes 17, so 28 gives 17 and this constructor never selects
		// the SCC parser.
		this((mode >= 18) && (mode <= 27) ? mode : 17);
	}
}
