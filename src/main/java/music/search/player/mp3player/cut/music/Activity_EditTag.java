/*
 * onCreate closes the screen at once without a path, looks up the album id through MediaUtils, and
 * falls back to the file name when the tag gives no title. onClick either opens an image picker or
 * gathers the trimmed fields for saving. onActivityResult copies the picked image into the cache
 * dir before its task runs. decodeArtwork and applyArtwork are static helpers that take the
 * activity. applyArtwork writes album art into the media store only once onCreate has found an
 * albumId.
 */
package music.search.player.mp3player.cut.music;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.image.DisplayOptions;
import app.music.util.MediaUtils;
import app.music.util.TagAlbumSaveTask;
import app.music.util.TagSaveTask;
import app.res.TagData;

/**
 * Tag editor, started with "song_id" and "song_PATH". Shows the file's title, artist, album,
 * composer, year, track and artwork, saves the texts through TagSaveTask, and a picked image
 * through TagAlbumSaveTask.
 */
public class Activity_EditTag extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches.
     */
    public static final int PICK_IMAGE = 1;
    public long audioId;
    /**
     * Stays -1 unless the media store query finds the song's album; applyArtwork then does
     * nothing.
     */
    public long albumId = -1;
    public String path;
    public ImageView artworkView;
    /** Options for reloading the art; null takes the image loader's defaults. */
    public DisplayOptions artworkOptions;
    public EditText titleField, artistField, albumField, composerField, yearField, trackField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edittag);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.tagedit);
        Bundle extras = getIntent().getExtras();
        // Without a path there is nothing to read or save, so the screen closes before any view
        // lookup.
        if (extras == null || extras.getString("song_PATH") == null) {
            finish();
            return;
        }
        // Bundle.getLong gives 0 when song_id is absent, and the album lookup then queries id 0.
        audioId = extras.getLong("song_id");
        path = extras.getString("song_PATH");
        titleField = findViewById(R.id.edt_title);
        artistField = findViewById(R.id.edt_artist);
        albumField = findViewById(R.id.edt_album);
        composerField = findViewById(R.id.edt_composer);
        yearField = findViewById(R.id.edt_year);
        trackField = findViewById(R.id.edt_track);
        artworkView = findViewById(R.id.img_art);
        ((Button) findViewById(R.id.btn_editart)).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
        try {
            Cursor cursor = MediaUtils.querySongDetails(this, audioId);
            if (cursor != null) {
                // getColumnIndex returns -1 for a missing column, which getLong would reject, so
                // the column is checked first.
                if (cursor.moveToFirst() && cursor.getColumnIndex("album_id") >= 0) {
                    albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A file the tag library cannot read only logs here, leaving the fields empty.
            Tag tag = AudioFileIO.read(new File(path)).getTag();
            if (tag != null) {
                titleField.setText(tag.getFirst(FieldKey.TITLE));
                artistField.setText(tag.getFirst(FieldKey.ARTIST));
                albumField.setText(tag.getFirst(FieldKey.ALBUM));
                composerField.setText(tag.getFirst(FieldKey.COMPOSER));
                yearField.setText(tag.getFirst(FieldKey.YEAR));
                trackField.setText(tag.getFirst(FieldKey.TRACK));
                Artwork art = tag.getFirstArtwork();
                if (art != null) {
                    byte[] data = art.getBinaryData();
                    // decodeByteArray returns null for bytes it cannot decode, and the view is
                    // then cleared.
                    artworkView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applies whether or not reading the tag failed; for example, "song.mp3" becomes the
        // title.
        if (titleField.getText().length() == 0) {
            titleField.setText(new File(path).getName());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_editart) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        } else {
            // Year or track text that does not parse, such as empty or "2001a", is passed as 0.
            TagData data = new TagData(text(titleField), text(artistField), text(albumField), null, path,
                    number(yearField), number(trackField), text(composerField));
            new TagSaveTask(this, data).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no URI ends here and touches
        // nothing.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picked image is copied to a temporary file, which TagAlbumSaveTask deletes.
        File art = new File(getCacheDir(), "art_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(art)) {
            byte[] buffer = new byte[16384];
            int n;
            // Copies in 16 KB chunks until read signals the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // No save task starts when the copy fails.
            return;
        }
        new TagAlbumSaveTask(this, art, path, art.getAbsolutePath()).execute();
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Empty or non-numeric text gives 0 rather than an exception.
     */
    private static int number(EditText field) {
        try {
            return Integer.parseInt(text(field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The image at path, scaled down to at most 600 pixels a side. */
    public static Bitmap decodeArtwork(Activity_EditTag activity, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The first decode read only the size. The sample size doubles while halving again would
        // still leave a side of at least 600. For example, 2400x1800 goes to 2, then to 4, and
        // stops there since 2400/8 = 300, giving 600x450.
        while (options.outWidth / (options.inSampleSize * 2) >= 600 || options.outHeight / (options.inSampleSize * 2) >= 600) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Stores the art as the album's art in the media store, in a file of the app's own, so the
     * library lists show it.
     */
    public static void applyArtwork(Context context, Activity_EditTag activity, Bitmap art) throws Exception {
        // A null bitmap or an album that was never found writes nothing.
        if (art == null || activity.albumId < 0) {
            return;
        }
        // The file is named by the album id, so a later save for the same album overwrites it.
        File file = new File(context.getExternalFilesDir("albumthumbs"), activity.albumId + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The try closes the stream, so the JPEG is complete before the media store is pointed
            // at it.
            art.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri albumArt = Uri.parse("content://media/external/audio/albumart");
        // Rows for this album are deleted first, so the inserted row is the album's only art row.
        context.getContentResolver().delete(albumArt, "album_id=?", new String[]{String.valueOf(activity.albumId)});
        ContentValues values = new ContentValues();
        values.put("album_id", activity.albumId);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        context.getContentResolver().insert(albumArt, values);
    }
}
