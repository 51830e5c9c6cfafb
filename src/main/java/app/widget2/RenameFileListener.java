/*
 * Click handler for a rename dialog. It reads the new name from the text field, moves the file
 * under that name into the trimmed-files directory and registers it with the media store. It then
 * sets the activity result, asks for a media scan and reloads the owner activity's file list. Kind
 * 0 selects a separate branch that ignores every exception, but the only constructor sets kind 1,
 * so the default branch runs.
 */
package app.widget2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.cutter.Activity_trimmed;
import filebrowser.FileOptionsListener;

public final class RenameFileListener implements View.OnClickListener
{
	/**
	 * All fields are typed Object and cast in onClick to the types that the chosen branch expects.
	 */
	public final int kind;
	public final Object owner;
	public final Object text;
	public final Object file;
	public final Object dialog;
	public RenameFileListener(FileOptionsListener o, EditText v, File f, AlertDialog d)
	{
		kind = 1;
		owner = o;
		text = v;
		file = f;
		dialog = d;
	}

	@Override
	public final void onClick(View view)
	{
		switch(kind)
		{
			default:
			EditText editText = (EditText)text;
			// Emptiness is checked before trimming, so whitespace-only input passes and becomes
			// the bare extension, such as ".mp3".
			if(editText.getText().toString().length() > 0)
			{
				String name = editText.getText().toString().trim();
				// The file keeps its extension, ignoring case: for "a.mp3", "Song.MP3" is kept as is,
				// while "song" becomes "song.mp3".
				String ext = ((File)file).getName().substring(((File)file).getName().lastIndexOf('.') + 1);
				if(!name.toUpperCase().endsWith("." + ext.toUpperCase())) name=name.concat("." + ext);
				// A source name without a dot yields the whole name as the extension: a file
				// "track" renamed to "new" becomes "new.track". The destination is always in
				// trimmedDir, whatever directory the source is in.
				File dest = new File(Activity_trimmed.trimmedDir,name);
				// An existing file with that name is never overwritten; the user sees the failed
				// message instead.
				if(!dest.exists())
				{
					// When renameTo fails, no message is shown, and the dialog is still dismissed
					// after this block.
					if(((File)file).renameTo(dest))
					{
						FileOptionsListener optionsListener = (FileOptionsListener)owner;
						Toast.makeText(optionsListener.owner.activity, android.R.string.ok, Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(dest));
						long fileSize = dest.length();
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, dest.getAbsolutePath());
						// The title is the typed text without the suffix added above.
						values.put(MediaStore.MediaColumns.TITLE, editText.getText().toString().trim());
						values.put(MediaStore.MediaColumns.SIZE, fileSize);
						values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
						values.put(MediaStore.Audio.Media.ARTIST, "MP3 Cutter");
						Uri newUri = MediaStore.Audio.Media.getContentUriForPath(dest.getAbsolutePath());
						// insert may return null, and the activity result then carries null data.
						Uri uri = optionsListener.owner.activity.getContentResolver().insert(newUri, values);
						optionsListener.owner.activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
						optionsListener.owner.activity.sendBroadcast(intent);
						// Reloaded so the renamed file appears in the list.
						optionsListener.owner.activity.loadFiles();
						((AlertDialog)dialog).dismiss();
					}
				}
				else
				{
					Toast.makeText(((FileOptionsListener)owner).owner.activity, R.string.failed, Toast.LENGTH_SHORT).show();
				}
				
			}
			((AlertDialog)dialog).dismiss();
			break;
			case 0:
			// This path always ends in an exception, which is ignored
			try
			{
				Uri.parse((String)text);
				((BaseButton)owner).getClass();
				throw null;
			}
			catch(ActivityNotFoundException ignored)
			{ }
			catch(Exception ignored)
			{ }
			String.valueOf(BaseButton.class);
			break;
		}
	}
}
