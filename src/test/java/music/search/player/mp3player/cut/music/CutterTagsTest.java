/*
 * Checks that AppUtils.writeTags writes the given texts and picture into a tagged MP3 in a
 * temporary folder, and leaves the year and track alone when the new values are not usable. The
 * test builds the song with SampleMedia and sets a year through jaudiotagger. It then calls
 * writeTags and reads the file back from disk to compare each field.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.res.AppUtils;
import app.res.TagData;
import host.SampleMedia;

/**
 * The tag editor's write rules: what AppUtils.writeTags keeps, skips and embeds.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterTagsTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so the written song
     * never outlives the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Texts and a picture are written; a two-digit year and a zero track leave the old ones. */
    @Test
    public void writesTagsAndArtwork() throws Exception {
        File song = SampleMedia.tag(SampleMedia.mp3(tmp.getRoot(), "song", 2), "Old", "Someone", "Album", "Pop", 4);
        AudioFile file = AudioFileIO.read(song);
        // The year is written and committed directly, so the file on disk already holds 2001
        // before writeTags runs; the later year assertion shows whether that value survived.
        file.getTag().setField(FieldKey.YEAR, "2001");
        file.commit();
        // A relative path, resolved against the working directory, so the test finds the picture
        // only when run from the module root.
        File art = new File("src/main/res/drawable/default_img.png");

        assertTrue(AppUtils.writeTags(new TagData("New", "Anna", "First", art, song.getPath(), 99, 0, "Ben")));
        Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("New", tag.getFirst(FieldKey.TITLE));
        assertEquals("Anna", tag.getFirst(FieldKey.ARTIST));
        assertEquals("First", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Ben", tag.getFirst(FieldKey.COMPOSER));
        assertEquals("2001", tag.getFirst(FieldKey.YEAR));
        // Track 4 is the number SampleMedia.tag wrote at setup, not the 0 passed to TagData.
        assertEquals("4", tag.getFirst(FieldKey.TRACK));
        assertNotNull(tag.getFirstArtwork());
        // The embedded picture keeps the PNG type of the source file.
        assertEquals("image/png", tag.getFirstArtwork().getMimeType());
    }
}
