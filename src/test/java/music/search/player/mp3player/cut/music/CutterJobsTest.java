/*
 * Drives the cutter and the trimmed-files screen end to end through AppHost, on silent WAV and MP3
 * files from SampleMedia. Each test starts an activity with an intent or a MediaUtils call and
 * acts on its views or on the latest dialog. It then checks the files on disk, the media
 * provider's rows or the activity now on top. Background work is awaited with waitFor, which
 * alternates host idling with short sleeps. Media ids come from querying the provider by file
 * path, so a file must be indexed before idOf finds it.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.music.util.MediaUtils;
import app.res.AppUtils;
import dialogs.SaveDialog;
import filebrowser.AudioData;
import host.AppHost;
import host.SampleMedia;
import music.search.player.mp3player.cut.music.cutter.Activity_trimmed;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * The cutter, the trimmed list, ringtone, delete and the tag editor, each from the start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CutterJobsTest {
    /**
     * Each test gets its own music folder, so one test's songs never reach another's library.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * SEND of a WAV opens the cutter: waveform and times show, the markers move, and the
     * selection saved under a name is a WAV of that length, listed on the trimmed screen.
     */
    @Test
    public void cutsSelectionOfSharedWav() throws Exception {
        File dir = tmp.newFolder("music");
        // 10 s at 8 kHz is 80000 samples, or 78.125 frames of 1024; the partial last frame counts,
        // which makes 79.
        File wav = SampleMedia.wav(dir, "tone", 10); // 79 frames of 1024 samples at 8 kHz
        AppHost host = new AppHost(dir);
        AudioEditor editor = (AudioEditor) host.start(new Intent(Intent.ACTION_SEND).setType("audio/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(wav)));
        // The cutter loads the shared file off the main thread, so the assertions wait for
        // audioData.
        waitFor(host, () -> editor.audioData != null);
        assertTrue(editor.infoText.getText().toString().startsWith("WAV, 8000 Hz"));
        // At 4 pixels a frame, 79 frames end at x 316, and 79 × 1024 / 8000 = 10.112 s is the end
        // time shown.
        assertEquals(316, editor.endX); // 4 pixels a frame
        assertEquals("00:00.000", editor.startText.getText().toString());
        assertEquals("00:10.112", editor.endText.getText().toString());

        // Start 40 px right lands on frame 10, 10 × 1024 / 8000 = 1.28 s; end 80 px left lands on
        // frame 59, 7.552 s.
        drag(editor.startMarker, 40);
        drag(editor.endMarker, -80);
        assertEquals(40, editor.startX);
        assertEquals(236, editor.endX);
        assertEquals("00:01.280", editor.startText.getText().toString());
        assertEquals("00:07.552", editor.endText.getText().toString());

        File saved = save(host, editor, "part", "wav");
        AudioData cut = AudioData.load(saved.getPath(), null);
        assertEquals(59 - 10, cut.numFrames); // frames 10 to 59: 1.28 s to 7.552 s
        // After saving, the trimmed screen is on top and lists the new cut first.
        ListView list = ((Activity_trimmed) host.top()).listView;
        assertEquals(saved, list.getAdapter().getItem(0));
    }

    /**
     * A song's "cut" opens the cutter on the MP3, whose Info frame is no audio: zoom keeps the
     * times, play runs the selection from the start marker, and the saved cut holds only the
     * selection's frames, with its own length in the preview; it joins the library.
     */
    @Test
    public void opensSongForCutZoomsAndPlays() throws Exception {
        File dir = tmp.newFolder("music");
        // round(20 × 44100 / 1152) = 766 frames of 417 bytes; the Info frame put in front carries
        // that count and is not audio, so the cutter must still see 766.
        File mp3 = withInfoFrame(SampleMedia.mp3(dir, "song", 20), 766);
        AppHost host = new AppHost(dir);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        MediaUtils.openAudioEditor(trimmed, idOf(host, mp3));
        host.idle();
        AudioEditor editor = (AudioEditor) host.top();
        // Waits for both the frames and the media player, since play is clicked below.
        waitFor(host, () -> editor.audioData != null && editor.mMediaPlayer != null);
        assertEquals(766, editor.audioData.numFrames);
        String end = editor.endText.getText().toString();
        int level = editor.waveform.zoomLevel;
        int endX = editor.endX;

        // Zooming in lowers zoomLevel by one and doubles pixel positions, so endX doubles while
        // the time text stays the same.
        editor.findViewById(R.id.zoom_in).performClick();
        assertEquals(level - 1, editor.waveform.zoomLevel);
        assertEquals(endX * 2, editor.endX);
        assertEquals(end, editor.endText.getText().toString());
        assertTrue(editor.zoomOutButton.isEnabled());

        editor.findViewById(R.id.play_imgbtn).performClick();
        assertTrue(editor.isPlaying);
        assertTrue(editor.mMediaPlayer.isPlaying());
        // Playback runs to the end marker: playEnd is endX turned into milliseconds at the current
        // zoom.
        assertEquals(editor.waveform.pixelsToMillis(editor.endX), editor.playEnd);
        editor.findViewById(R.id.play_imgbtn).performClick();
        assertFalse(editor.isPlaying);

        // Pulling the end marker 100 px left ends the selection at frame 564: 564 × 1152 / 44100 =
        // 14.733 s.
        drag(editor.endMarker, -100);
        File saved = save(host, editor, "part", "mp3");
        AudioData cut = AudioData.load(saved.getPath(), null);
        assertEquals("00:14.733", editor.endText.getText().toString());
        assertEquals(564, cut.numFrames); // frames 0 to 564: 0 s to 14.733 s, and no Info frame
        // The cut copies whole 417-byte frames and leaves out the Info frame, hence exactly 564 ×
        // 417 bytes.
        assertEquals(564 * 417, saved.length());
        chooseOption((Activity_trimmed) host.top(), 0); // play: the open-with preview
        host.idle();
        Activity_openwith preview = (Activity_openwith) host.top();
        waitFor(host, () -> preview.duration > 0);
        // The preview's duration must match the cut's own length, not the 20 s of the source.
        assertEquals(Math.round(cut.getSeconds() * 1000), preview.duration);

        // the scanner indexed the cut: the trimmed list's "Edit tags" edits it, the Songs tab lists it
        host.back();
        // Option 5 on the first row is Edit tags, here for the saved cut.
        chooseOption((Activity_trimmed) host.top(), 5);
        host.idle();
        Activity_EditTag tags = (Activity_EditTag) host.top();
        tags.titleField.setText("Part One");
        tags.findViewById(R.id.btn_ok).performClick();
        // The tagedited toast marks the end of the tag write, which runs in the background.
        waitFor(host, () -> tags.getString(R.string.tagedited).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Part One", AudioFileIO.read(saved).getTag().getFirst(FieldKey.TITLE));
        MainActivity main = (MainActivity) host.start(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName()));
        app.ui4.HomeFragment home = (app.ui4.HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The page is chosen by the position whose pageOrder entry is 2, since the order of the
        // tabs can vary; it is selected without animation.
        for (int i = 0; i < home.pageOrder.length; i++) if (home.pageOrder[i] == 2) home.viewPager.setCurrentItem(i, false);
        host.idle();
        app.ui4.SongListFragment songs = null;
        for (androidx.fragment.app.Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof app.ui4.SongListFragment) songs = (app.ui4.SongListFragment) f;
        }
        app.ui4.SongListFragment tab = songs;
        // Two rows are expected: the source song and the saved cut.
        waitFor(host, () -> tab.adapter.getItemCount() == 2);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Reads the title column of every row in the adapter's cursor.
        for (tab.adapter.cursor.moveToFirst(); !tab.adapter.cursor.isAfterLast(); tab.adapter.cursor.moveToNext()) {
            titles.add(tab.adapter.cursor.getString(tab.adapter.cursor.getColumnIndexOrThrow("title")));
        }
        assertTrue(titles.toString(), titles.contains("Part One"));
    }

    /** Puts an Info frame, as encoders write it with the file's frame count, before the MP3's frames. */
    private static File withInfoFrame(File mp3, int frames) throws Exception {
        byte[] audio = java.nio.file.Files.readAllBytes(mp3.toPath());
        // The Info frame reuses the first audio frame's 4-byte header, so it is as long as every
        // frame after it.
        java.nio.ByteBuffer info = java.nio.ByteBuffer.allocate(417).put(audio, 0, 4);
        info.position(36); // after the header and 32 bytes of stereo side info
        // ByteBuffer is big-endian by default, so the flags word 1 and the frame count are written
        // high byte first.
        info.put("Info".getBytes()).putInt(1).putInt(frames); // flags: the frame count follows
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(mp3)) {
            out.write(info.array());
            // The whole original file follows, so every audio frame is kept, one frame further on.
            out.write(audio);
        }
        return mp3;
    }

    /** The trimmed list renames a cut (keeping its extension) and deletes it. */
    @Test
    public void trimmedListRenamesAndDeletes() throws Exception {
        AppHost host = new AppHost(tmp.newFolder("music"));
        // Cuts live in this storage folder, not in the temporary music folder; the file is written
        // before the screen starts so that it is listed.
        File folder = new File(AppUtils.getStorageDir(112, "Mp3_Player/Trimmed"));
        SampleMedia.wav(folder, "cut_ringtone", 1);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        waitFor(host, () -> trimmed.listView.getAdapter() != null);

        chooseOption(trimmed, 3); // rename
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.playlist_name)).setText("bell");
        rename.findViewById(R.id.btn_ok).performClick();
        File renamed = new File(folder, "bell.wav");
        // Waits for the file on disk and for the screen's files array to hold just the renamed
        // file.
        waitFor(host, () -> renamed.exists() && trimmed.files.length == 1 && trimmed.files[0].equals(renamed));

        chooseOption(trimmed, 4); // delete
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        assertFalse(renamed.exists());
    }

    /**
     * Set as ringtone: without the settings permission the request screen opens; with it, the
     * system's default ringtone points at the song's media row.
     */
    @Test
    public void setsSongAsRingtone() throws Exception {
        File dir = tmp.newFolder("music");
        File song = SampleMedia.wav(dir, "bell", 1);
        AppHost host = new AppHost(dir);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        AppOpsManager ops = host.app.getSystemService(AppOpsManager.class);
        // Sets app op 23, marked as OP_WRITE_SETTINGS, to errored for this uid and package, so the
        // app may not write settings.
        shadowOf(ops).setMode(23 /* OP_WRITE_SETTINGS */, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MediaUtils.setAsRingtone(trimmed, song);
        host.idle();
        // Without that permission the request screen opens instead; back returns to the trimmed
        // list for the second try.
        assertTrue(host.top() instanceof Activity_permission);
        host.back();

        shadowOf(ops).setMode(23, Process.myUid(), host.app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        MediaUtils.setAsRingtone(host.top(), song);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle();
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
        // The default ringtone must point at the song's media row. The untagged WAV's title there
        // is its file name, and is_ringtone is 1.
        try (Cursor c = host.app.getContentResolver().query(ringtone, new String[]{"title", "is_ringtone"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("bell.wav", c.getString(0));
            assertEquals(1, c.getInt(1));
        }
    }

    /** The tag editor shows a song's tags and writes new ones that the library then lists. */
    @Test
    public void editsTitleAndArtist() throws Exception {
        File dir = tmp.newFolder("music");
        File song = SampleMedia.tag(SampleMedia.mp3(dir, "song", 2), "Old Title", "Old Artist", "Album", "Pop", 1);
        song.setLastModified(System.currentTimeMillis() - 60000);
        AppHost host = new AppHost(dir);
        // The id is read from the provider first, because editTags takes both the id and the path.
        long id = idOf(host, song);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        MediaUtils.editTags(trimmed, id, song.getPath());
        host.idle();
        Activity_EditTag editor = (Activity_EditTag) host.top();
        assertEquals("Old Title", editor.titleField.getText().toString());
        editor.titleField.setText("New Title");
        editor.artistField.setText("New Artist");
        editor.findViewById(R.id.btn_ok).performClick();
        waitFor(host, () -> editor.getString(R.string.tagedited).equals(ShadowToast.getTextOfLatestToast()));

        Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("New Title", tag.getFirst(FieldKey.TITLE));
        assertEquals("New Artist", tag.getFirst(FieldKey.ARTIST));
        // Besides the file's own tags, the media row found by path must show the new title and
        // artist.
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"title", "artist"}, "_data=?", new String[]{song.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("New Title", c.getString(0));
            assertEquals("New Artist", c.getString(1));
        }
    }

    /** Deleting a song from the library removes its file and its row after the system asks. */
    @Test
    public void deletesSongFromLibrary() throws Exception {
        File dir = tmp.newFolder("music");
        File song = SampleMedia.mp3(dir, "gone", 2);
        SampleMedia.mp3(dir, "kept", 2);
        AppHost host = new AppHost(dir);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        // The file and its row go only after the system's request, hence two idle passes before
        // the checks.
        MediaUtils.launchFileAccess(trimmed, new long[]{idOf(host, song)});
        host.idle();
        host.idle();
        assertFalse(song.exists());
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            // Only kept.mp3 is left in the provider.
            assertEquals(1, c.getCount());
        }
        assertTrue(host.top() instanceof Activity_trimmed);
    }

    /** Send from the trimmed list shares the cut through the app's file provider. */
    @Test
    public void sendsTrimmedFile() throws Exception {
        AppHost host = new AppHost(tmp.newFolder("music"));
        SampleMedia.wav(new File(AppUtils.getStorageDir(112, "Mp3_Player/Trimmed")), "cut_ringtone", 1);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        waitFor(host, () -> trimmed.listView.getAdapter() != null);
        chooseOption(trimmed, 1);
        // The app starts a chooser, and the SEND_MULTIPLE intent it wraps is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(trimmed).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        Uri uri = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The cut is shared under the app's file-provider authority, with a path ending at its
        // place under Mp3_Player/Trimmed.
        assertEquals("music.search.player.mp3player.cut.music.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Mp3_Player/Trimmed/cut_ringtone.wav"));
    }

    /** A song's details dialog lists its tags and path. */
    @Test
    public void showsSongDetails() throws Exception {
        File dir = tmp.newFolder("music");
        File song = SampleMedia.tag(SampleMedia.mp3(dir, "song", 2), "Morning", "Anna", "First", "Pop", 3);
        AppHost host = new AppHost(dir);
        Activity_trimmed trimmed = (Activity_trimmed) host.start(new Intent(host.app, Activity_trimmed.class));
        MediaUtils.showDetails(trimmed, idOf(host, song), false);
        // The details are read from the latest dialog's standard message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text.contains("Anna"));
        assertTrue(text.contains(song.getPath()));
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 s plus idling, so background threads can
     * finish between idles. The final assert fails the test if the condition never held.
     */
    private static void waitFor(AppHost host, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            host.idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Down at x 200, then move and up at 200 + dx; only the shift counts, so drag(startMarker, 40)
     * takes startX from 0 to 40.
     */
    private static void drag(View marker, int dx) {
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
    }

    /** Saves the selection under that name, as a ringtone: the trimmed list then shows. */
    private static File save(AppHost host, AudioEditor editor, String name, String extension) throws InterruptedException {
        // The file name is fixed by the cutter: part and mp3 give part_ringtone.mp3 in
        // AudioEditor.outputDir.
        editor.findViewById(R.id.save_imgbtn).performClick();
        SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
        dialog.nameField.setText(name);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Saving ends on the trimmed screen; the wait also needs its list adapter before the list
        // is read.
        waitFor(host, () -> host.top() instanceof Activity_trimmed
                && ((Activity_trimmed) host.top()).listView.getAdapter() != null);
        return new File(AudioEditor.outputDir, name + "_ringtone." + extension);
    }

    private static void chooseOption(Activity_trimmed trimmed, int option) {
        ListView list = trimmed.listView;
        // Clicks the first row, which opens an options dialog. The index is used above as 0 play,
        // 1 send, 3 rename, 4 delete and 5 edit tags.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, option, option);
    }

    private static long idOf(AppHost host, File file) {
        try (Cursor c = host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{file.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }
}
