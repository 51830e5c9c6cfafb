package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import app.charset.CharsetDetector;
import app.links.LinkOpener;
import lru.LruMemoryCache;
import subtitles.SubtitleDocument;

/**
 * The video player's other subtitle formats (ASS/SSA, TTML, STL, SAMI, SCC; SRT is in VideoJobsTest) and
 * the charset detection that comes before parsing.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSubtitleFilesTest {
    static SubtitleDocument parse(int kind, String text, String charset) throws Exception {
        return new LruMemoryCache(kind).parse(new ByteArrayInputStream(text.getBytes(charset)), charset);
    }

    /** ASS/SSA: Dialogue lines by the Format line, override tags dropped, \N a line break, style kept. */
    @Test
    public void assDialogueParsed() throws Exception {
        String ass = "[Script Info]\nTitle: t\n\n[V4+ Styles]\n"
                + "Format: Name, Fontname, Fontsize, PrimaryColour, Bold, Italic\n"
                + "Style: Yel,Arial,20,&H0000FFFF,0,1\n\n[Events]\n"
                + "Format: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
                + "Dialogue: 0,0:00:01.50,0:00:03.00,Yel,,0,0,0,,{\\i1}Hi, you{\\i0}\\Nthere\n";
        SubtitleDocument doc = parse(2, ass, "UTF-8");
        assertEquals(1, doc.captions.size());
        assertEquals("Hi, you<br />there", doc.captions.get(1500).content);
        assertEquals(3000, doc.captions.get(1500).end.millis);
        assertEquals("#ffff00", doc.captions.get(1500).style.color);
        assertTrue(doc.captions.get(1500).style.italic);
    }
    /** TTML paragraphs with clock times, offsets and dur; STL lines at 25 frames per second. */
    @Test
    public void ttmlAndStlParsed() throws Exception {
        String ttml = "<?xml version=\"1.0\"?><tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div>"
                + "<p begin=\"00:00:01.200\" end=\"00:00:02.000\">One<br/>Two</p>"
                + "<p begin=\"3s\" dur=\"500ms\">Three</p></div></body></tt>";
        SubtitleDocument doc = parse(1, ttml, "UTF-8");
        assertEquals("One<br />Two", doc.captions.get(1200).content);
        assertEquals(3500, doc.captions.get(3000).end.millis);
        SubtitleDocument stl = parse(0, "//comment\n00:00:01:00 , 00:00:02:12 , Up|Down\n", "UTF-8");
        assertEquals("Up<br />Down", stl.captions.get(1000).content);
        assertEquals(2480, stl.captions.get(1000).end.millis);
    }
    /** SAMI text on its sync tag's line, and SCC padding, which moves only what follows it on the line. */
    @Test
    public void samiAndSccParsed() throws Exception {
        File smi = File.createTempFile("sub", ".smi");
        Files.write(smi.toPath(), ("<SAMI>\n<BODY>\n<SYNC Start=1000><P Class=ENCC>Hello\n"
                + "<SYNC Start=3000><P Class=ENCC>World</P>\n</BODY>\n</SAMI>\n").getBytes("UTF-8"));
        SubtitleDocument sami = new LinkOpener(29).parseCaptions(new FileInputStream(smi), "UTF-8");
        assertEquals("Hello", sami.captions.get(1000).content);
        assertEquals(3000, sami.captions.get(1000).end.millis);
        assertEquals("World", sami.captions.get(3000).content);
        File scc = File.createTempFile("sub", ".scc");
        Files.write(scc.toPath(), "Scenarist_SCC V1.0\n\n00:00:01:00\t9429 c8e9 0000 942c\n".getBytes("UTF-8"));
        SubtitleDocument cc = new LinkOpener(28).parseCaptions(new FileInputStream(scc), "UTF-8");
        assertEquals("Hi", cc.captions.get(1000).content);
        assertEquals(1033, cc.captions.get(1000).end.millis);
    }
    /** The subtitle file's charset is detected before parsing, so Cyrillic in windows-1251 reads right. */
    @Test
    public void charsetDetected() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append("Привет, как дела? Это тестовая строка субтитров. ");
        byte[] bytes = sb.toString().getBytes("windows-1251");
        CharsetDetector detector = new CharsetDetector();
        detector.handleData(bytes, bytes.length);
        detector.dataEnd();
        assertEquals("WINDOWS-1251", detector.detectedCharset.toUpperCase());
        String srt = "1\n00:00:01,000 --> 00:00:02,000\nПривет\n";
        assertEquals("Привет", parse(3, srt, detector.detectedCharset).captions.get(1000).content);
    }
}
