/*
 * Lets the user replace or export the album art of one song's album. onCreate takes the song id
 * from the "items" long array, reads the song's file path and album id from its details cursor,
 * and shows the album's art through ImageLoader. The edit button opens the image picker with
 * request code 19. onActivityResult then runs a background task that writes the picked image into
 * the song's metadata, saves a 600x600 PNG thumbnail, and points the MediaStore album art row at
 * that thumbnail. The save button writes the current art to an "artwork" folder. Back and home
 * return RESULT_OK only if an image was picked.
 */
package music.search.player.mp3player.cut.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import music.search.player.mp3player.cut.music.extras.ArtworkUtils;
import music.search.player.mp3player.cut.music.extras.MusicData;
import music.search.player.mp3player.cut.music.extras.abyutils;
import music.search.player.mp3player.cut.music.extras.mobHelper;

/**
 * Lets the user pick a new album art image for a song's album, or save the
 * current album art to storage.
 */
public class Activity_edit_albumart extends AppCompatActivity {
    /**
     * Path of the song file, as resolved by MusicUtils.getExactPath in onCreate. It stays "" if
     * the details cursor has no row, and is passed into the MusicData built when the art is
     * changed.
     */
    private String filePath = "";
    private long albumId;
    private long songId;
    private ImageView artView;
    private ImageLoader imageLoader;
    /**
     * Base URI of the album art table. Rows are deleted by appending the album id to it and
     * inserted at the base itself.
     */
    private final static android.net.Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
    /**
     * Becomes true as soon as a picked image comes back, before the background update runs. It
     * decides whether back or home reports RESULT_OK.
     */
    private boolean imageChanged=false;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the mobHelper.loadad call from onCreate after each configuration change.
        mobHelper.loadad(this);
    }



    /**
     * Decodes the image at path and scales and crops it to 600x600 with
     * ThumbnailUtils.extractThumbnail. It writes the result as a PNG named by a per-second
     * timestamp into ".art_works" under external storage and returns the file's absolute path.
     * Returns null when the image cannot be decoded or any step throws.
     */
    private String saveThumbnail(String path) {
        String imgUrl = null;
        FileOutputStream out = null;
        try {
            Bitmap bitmap = ThumbnailUtils.extractThumbnail(
                    BitmapFactory.decodeFile(path),
                    600,
                    600);
            // decodeFile yields null for an unreadable or non-image file, and extractThumbnail
            // then returns null as well.
            if (bitmap == null) {
                return imgUrl;
            }

            String storagepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.art_works";
            File f = new File(storagepath);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The name has one-second resolution, so two thumbnails made within the same second
            // share a name and the later write replaces the earlier file.
            String imgNm = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());

            File myImage = new File(f, imgNm + ".png");
            out = new FileOutputStream(myImage);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            MusicUtils.scanMedia(this, myImage);
            imgUrl = myImage.getAbsolutePath();


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return imgUrl;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        System.out.println("working activity result");
        // 19 is the request code used by the edit button. Any other result, a cancelled pick, or
        // missing data leaves the screen unchanged.
        if (requestCode == 19 && resultCode == RESULT_OK && null != data) {
            imageChanged=true;
            try {
                // If no path can be resolved and null comes back, new File(null) throws a
                // NullPointerException. The outer catch then shows the failed toast.
                final String path = abyutils.getRealPathFromURI(this, data.getData(), false);
                final File file = new File(path);
                if (!file.exists()) {
                    Toast.makeText(this, getResources().getString(R.string.file_not), Toast.LENGTH_LONG).show();
                } else {
                    // The metadata and MediaStore work runs off the UI thread, while a progress
                    // dialog stays up from onPreExecute until onPostExecute.
                    new AsyncTask<Object, Object, Object>() {
                        ProgressDialog progressDialog;

                        @Override
                        protected void onPreExecute() {
                            progressDialog = new ProgressDialog(Activity_edit_albumart.this);
                            progressDialog.setTitle(getResources().getString(R.string.loading));
                            progressDialog.setMessage(getResources().getString(R.string.loading));
                            progressDialog.show();
                        }

                        @Override
                        protected final Object doInBackground(Object... params) {
                            if (file != null) {


                                // Builds a MusicData from the picked image file, filePath and
                                // albumId, with null and zero for the remaining arguments.
                                MusicData data2 = new MusicData(null, null, null, file, filePath, albumId, 0, 0);
                                // A failed metadata write is only logged, so the thumbnail and
                                // album art row steps below still run.
                                try {
                                    abyutils.updateMusicMetadata(Activity_edit_albumart.this, data2);

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                                try {

                                    // artPath is null when the picked image cannot be decoded; the
                                    // album's existing art is then kept as it is.
                                    String artPath = saveThumbnail(path);
                                    if (artPath == null) {
                                        return true;
                                    }
                                    // Replace the album's art entry with the new image
                                    ContentValues values = new ContentValues();
                                    ContentResolver res = getContentResolver();

                                    res.delete(ContentUris.withAppendedId(albumArtUri, albumId), null, null);

                                    // The new row ties the album id to the saved thumbnail path
                                    // through the album_id and _data columns.
                                    values.put("album_id", albumId);
                                    values.put("_data", artPath);

                                    res.insert(albumArtUri, values);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }

                        @Override
                        protected final void onPostExecute(Object response) {
                            progressDialog.cancel();
                            // Success is judged by asking ArtworkUtils.isArtAvail about the album
                            // afterwards, not by the task's return value. The failed toast
                            // therefore shows only when the album ends up with no art at all.
                            if (!ArtworkUtils.isArtAvail(Activity_edit_albumart.this, albumId)) {
                                Toast.makeText(Activity_edit_albumart.this, getResources().getString(R.string.failed),
                                        Toast.LENGTH_LONG).show();
                            }
                            // The art URI string does not change after a replacement, so the
                            // memory cache is cleared to keep ImageLoader from serving the old
                            // bitmap for it.
                            ImageLoader.getInstance().getMemoryCache().clear();
                            ImageLoader.getInstance().displayImage("content://media/external/audio/albumart/" + albumId, artView);

                        }
                    }.execute();

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(Activity_edit_albumart.this, getString(R.string.failed), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Makes the hardware volume keys adjust the music stream while this screen is open.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        imageLoader = ImageLoader.getInstance();
        setContentView(R.layout.activity_art_edit);
        setTitle(getString(R.string.tagedit));
        try {
            // Only the first id in "items" is used. Missing extras or an empty array call
            // finish(), but onCreate still runs to the end with songId left at 0.
            songId = getIntent().getExtras().getLongArray("items")[0];
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }


        // Toolbar setup failures are logged and the screen carries on without an action bar.
        try {
            Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(tool);
            getSupportActionBar().setElevation(0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Get the views
        artView = (ImageView) findViewById(R.id.img_art);
        // Link the buttons
        Button btnEditArt = (Button) findViewById(R.id.btn_editart);
        // Opens the gallery picker limited to images. The pick returns to onActivityResult under
        // request code 19.
        btnEditArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 19);
            }
        });

        Button btnsaveart = (Button) findViewById(R.id.btn_saveart);
        btnsaveart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View btnview) {

                // Loads the album's current art into a Bitmap with abyutils.options, then writes
                // it out as a PNG in the listener below.
                imageLoader.loadImage("content://media/external/audio/albumart/" + albumId,
                        abyutils.options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                                // A null bitmap means there is no art to export, so only the
                                // failed toast is shown.
                                if (bitmap == null) {
                                    Toast.makeText(Activity_edit_albumart.this, R.string.failed, Toast.LENGTH_SHORT).show();
                                } else {
                                    FileOutputStream out = null;

                                    try {
                                        // Exports go to a visible "artwork" folder, separate from
                                        // the ".art_works" folder that saveThumbnail uses, and are
                                        // named by the same per-second timestamp.
                                        String storagepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/artwork";
                                        File f = new File(storagepath);
                                        if (!f.exists()) {
                                            f.mkdirs();
                                        }
                                        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                                        File myImage = new File(f, timeStamp + ".png");
                                        out = new FileOutputStream(myImage);
                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                        MusicUtils.scanMedia(Activity_edit_albumart.this, myImage);

                                        Toast.makeText(Activity_edit_albumart.this, R.string.artworksaved,
                                                Toast.LENGTH_LONG).show();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        Toast.makeText(Activity_edit_albumart.this, R.string.failed, Toast.LENGTH_SHORT).show();
                                    } finally {
                                        try {
                                            if (out != null) {
                                                out.close();
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }

                            }
                        });
            }
        });
        // Get the track's info
        Cursor c = null;
        try {
            // Looks up the song's row to get its file path and album id. Without a row, filePath
            // and albumId keep their defaults and no art is shown.
            c = MusicUtils.getSongDetailsCurFrmId(this, songId);
            if (c != null) {
                if (c.moveToFirst()) {
                    // This local holds the raw DATA column and hides the field. The field only
                    // receives the getExactPath result further down.
                    String filePath = c.getString(c.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    try {
                        // On API 21 and up, a song whose path starts with the SECONDARY_STORAGE
                        // directory gets a visible warning that includes its path. Any error in
                        // this check is only logged.
                        if (Build.VERSION.SDK_INT >= 21) {
                            String sdcard = abyutils.getDirectory("SECONDARY_STORAGE");
                            if (sdcard != null && filePath.startsWith(sdcard)) {
                                TextView txt = (TextView) findViewById(R.id.txt_warning);
                                txt.setText(getString(R.string.movetosd)+"  ("+filePath+")");
                                txt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    this.filePath = MusicUtils.getExactPath(this, filePath);
                    albumId = c.getLong(c.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ID));
                    imageLoader.displayImage("content://media/external/audio/albumart/" + albumId, artView);
                }
                // The cursor is closed here on the normal path and in the catch block when a step
                // throws.
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            e.printStackTrace();
        }
        mobHelper.loadad(this);
    }


    /**
     * Handle clicks of the "Back" button
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sets RESULT_OK or RESULT_CANCELED from imageChanged and finishes. The key event is
        // still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("result", "hihi");
            if(imageChanged)
                setResult(Activity.RESULT_OK, intent);
            else
                setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (up) returns the same result as the back key. All other items go to the superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                intent.putExtra("result", "hihi");
                if(imageChanged)
                    setResult(Activity.RESULT_OK, intent);
                else
                    setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;

    }

}
