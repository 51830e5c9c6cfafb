/*
 * Static helpers that query the device's MediaStore audio library and act on the results. Many
 * queries go through queryMedia, which returns null instead of throwing. Song selections are
 * narrowed by getExcludeSeconds (a minimum duration in milliseconds) and appendExclusionFilter
 * (folder prefixes read from preferences). Small readers turn cursors into id arrays, which feed
 * playIds, addToQueue, sharing and editing screens through the static playbackService handle.
 * Shared static state includes the prefs cache, the single duration formatter buffer, the
 * parentDirs scratch list, the serviceBindings map kept by bindPlaybackService and
 * unbindPlaybackService, and the "sortstorage" preferences that getSortOrder reads and the
 * set*Sort methods toggle.
 */
package app.music.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;
import app.media.MediaEngine;
import app.res.AppUtils;
import app.image.ImageLoader;
import music.search.player.mp3player.cut.music.Activity_EditTag;
import music.search.player.mp3player.cut.music.Activity_permission;
import music.search.player.mp3player.cut.music.AdActivity;
import music.search.player.mp3player.cut.music.FileAccessAudio;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;
import music.search.player.mp3player.cut.music.cutter.AudioEditor;
import app.playlist.ui.AudioConstants;
import app.imageloader.LoadTask;
import app.ui3.ViewDispatcher;

/*
 * Category codes used below: 98 any tag, 99 songs, 100 artists, 101 albums,
 * 102 album of an artist, 107 genres.
 */
public abstract class MediaUtils {
	
	/**
	 * When true, scanFile skips the whole-folder scan and only broadcasts a scan request for the
	 * given file.
	 */
	public static boolean scanInProgress;
	/**
	 * Default SharedPreferences, cached the first time getExcludeSeconds runs; null until then.
	 * updateNowPlayingBar hands it to ImageLoader as it stands.
	 */
	public static SharedPreferences prefs;
	/**
	 * Column order shared by the cursor-returning song queries. genreIdsFor reads column 0 of
	 * queryGenreMembers as the song id, so _ID must stay first.
	 */
	public static final String[] songProjection = new String[] {
			MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.DATA
		};
	/**
	 * Zero-length result returned by several id readers in place of null, so callers can check
	 * length without a null test.
	 */
	public static final long[] emptyIds = new long[0];
	public static final HashMap sharedMap = new HashMap<>();
	public static int lastIndex = -1;

	/**
	 * Looks up the file path (DATA) of one song by its _ID. Returns null when the query fails or
	 * no row matches; the finally block closes the cursor on every path.
	 */
	public static String getSongPath(final Context context, final long id){
		String songPath = null;
		final String[] val = new String[] {
	            MediaStore.Audio.Media._ID,
	            MediaStore.Audio.Media.DATA,
	            MediaStore.Audio.Media.TITLE };
		
		// id is a long, so concatenation yields a plain numeric literal and no selection argument
		// is needed.
		final String c = BaseColumns._ID + "=" + id ;
		final Cursor cu = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, val, c, null, null);
		try{
	         if(null != cu){
	            if(cu.getCount() > 0){
	               cu.moveToFirst();
	               int fl_pth_id = cu.getColumnIndex(MediaStore.Audio.Media.DATA);
	               songPath = cu.getString(fl_pth_id);
	            }
            } 
    	}finally{
           if(null != cu){ cu.close();}
    	}
		return songPath;
	}
	
	
	/**
	 * Songs added within the last "numweeks" weeks, newest first, optionally limited to music
	 * entries, a minimum duration and the excluded folders. Any exception yields null; the caller
	 * owns and must close the returned cursor.
	 */
	public static Cursor queryRecentSongs(Context context){
		
		Cursor c = null;
		
		try{
			StringBuilder where = new StringBuilder();
			// date_added is stored in seconds, so the window is in seconds too: the default 2
			// weeks gives 2 * 604800 = 1209600, and the cutoff is the current time in seconds
			// minus that.
			final long week_elapsed = context.getSharedPreferences(context.getPackageName(), 0).getInt("numweeks", 2) * (3600 * 24 * 7);
    		where.append(isMusicOnly(context)? "is_music != 0 AND date_added>" + (System.currentTimeMillis() / 1000 - week_elapsed) : 
    			"date_added>" + (System.currentTimeMillis() / 1000 - week_elapsed));
    		
    		// getExcludeSeconds already returns milliseconds, which is the unit of the duration
    		// column.
    		final int dur = getExcludeSeconds(context);
    		if(dur > 0)where.append(" AND duration > " + dur);
    		// The selection is never empty here, so the exclusion clauses need a leading AND.
    		appendExclusionFilter(context, where, true);
    		c = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songProjection,
    				where.toString(), null, MediaStore.Audio.Media.DATE_ADDED +" DESC");
    		if(c !=null ){ return c; }
    	}catch(Exception e){e.printStackTrace();}
		
		return null;
	}
	
	 /**
	  * Builds an id IN (...) selection from the given ids and returns their rows ordered by
	  * duration. For {5, 9, 12} the selection is "_id IN (5,9,12)". Null or empty input returns
	  * null without querying.
	  */
	 public  static Cursor querySongsByIds(Context context, Long[] list) {
			if(list == null)return null;
			if(list.length < 1)return null;
	        final ArrayList<Long> new_list = new ArrayList<Long>();
        	
	        for (int index = 0; index < list.length; index++) {
	            new_list.add(list[index]);
	        }
	    
	        final StringBuilder selection = new StringBuilder();
	        selection.append(BaseColumns._ID + " IN (");
	    
	        for (int index = 0; index < new_list.size(); index++) {
	            selection.append(new_list.get(index));
	            if (index < new_list.size() - 1) {
	                selection.append(",");
	            }
	        }
	        selection.append(")");
			return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songProjection, selection.toString(), 
		   				null, MediaStore.Audio.Media.DURATION);
	        
	 }
	 
	 /**
	  * Songs for one artist (100), one album (101) or one album of one artist (102), with duration
	  * and folder filters. selectionArgs must match the placeholders: one value for 100 and 101,
	  * two for 102 in the order album id then artist id. Artist lists are sorted by album, album
	  * lists by track number.
	  */
	 public static Cursor querySongsForCategory(FragmentActivity context, String[] selectionArgs, int category) {
		    StringBuilder where = new StringBuilder();
		    String sortPref = null;
			final int dur = getExcludeSeconds(context);
		    switch(category) {
		    
		        // The trailing space after "=?" keeps the clause separate from any exclusion text
		        // appended later.
		        case 100:
		        	if(dur > 0){
		        		where.append(MediaStore.Audio.Media.ARTIST_ID + "=? AND duration > ");
		        		where.append(dur);
		        	}else where.append(MediaStore.Audio.Media.ARTIST_ID + "=? ");
		        	sortPref = MediaStore.Audio.Media.ALBUM;
		            break;
		
		        case 101:
		        	if(dur > 0){
		        		where.append(MediaStore.Audio.Media.ALBUM_ID + "=? AND duration > ");
		        		where.append(dur);
		        	}else where.append(MediaStore.Audio.Media.ALBUM_ID + "=? ");
		        	sortPref = MediaStore.Audio.Media.TRACK;
		            break;
		
		        case 102:
		        	if(dur > 0){
		        		where.append(MediaStore.Audio.Media.ALBUM_ID + "=? " + "AND " + 
		        			MediaStore.Audio.Media.ARTIST_ID + "=? " +"AND duration > ");
		        		where.append(dur);
		        	}else where.append(MediaStore.Audio.Media.ALBUM_ID + "=? " + "AND " + 
		        			MediaStore.Audio.Media.ARTIST_ID + "=? ");
		        	sortPref = MediaStore.Audio.Media.TRACK;
		        	break;
		        	
		        default:
		            break;
		    }
		    appendExclusionFilter(context, where, true);
		    final Cursor c = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		            songProjection, where.toString(), selectionArgs, sortPref);
		    if(c != null) return c;
		    return null;
	   }
	 
	 
	 /**
	  * Single-id form of querySongsForCategory: list_id is bound to the one placeholder for artist
	  * (100) or album (101) lists.
	  */
	 public static Cursor queryTracksOf(FragmentActivity context, int list_category, String list_id) {
	        StringBuilder where = new StringBuilder();
	        String sortPref = null;
	        String[] selectionArgs = { list_id };
			final int dur = getExcludeSeconds(context);
			
	        switch(list_category) {
	        
	            case 100:
		        	if(dur > 0)where.append(MediaStore.Audio.Media.ARTIST_ID + "=? " + "AND duration > " + dur);
		        	else where.append(MediaStore.Audio.Media.ARTIST_ID + "=? ");
	                sortPref = MediaStore.Audio.Media.ALBUM;
	                break;
	
	            case 101:
		        	if(dur > 0)where.append(MediaStore.Audio.Media.ALBUM_ID + "=? " + "AND duration > " + dur);
		        	else where.append(MediaStore.Audio.Media.ALBUM_ID + "=? ");
		        	sortPref = MediaStore.Audio.Media.TRACK;
	                break;
	
	            default:
	                break;
	        }
	        
	        appendExclusionFilter(context, where, true);
	        final Cursor c = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
	                songProjection, where.toString(), selectionArgs, sortPref);
	        if(c != null) return c;
	        return null;
	 }
	 
	 /**
	  * Members of one genre from the genre members URI. Rows with an empty title are dropped and
	  * rows are sorted by title key. Only the duration filter applies here; the excluded folders
	  * are not added.
	  */
	 public static Cursor queryGenreMembers(Context context, long id) {
		StringBuilder where = new StringBuilder();
		final int dur = getExcludeSeconds(context);
		// The duration clause comes first and ends with AND, so the title clause can always follow
		// it.
		if(dur > 0) where.append("duration > " + dur + " AND ");
		where.append(MediaStore.Audio.Media.TITLE + " !=''");
		return context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", id),
				songProjection, where.toString(), null, MediaStore.Audio.Genres.Members.TITLE_KEY);
	 }
	 
	 /**
	  * Cursor with title, artist, album, year, track, path and album id of one song, in that
	  * column order. Null id returns null; the caller closes the cursor.
	  */
	 public  static Cursor querySongDetails(Context context, Long id) {
		 if(id == null)return null;
		 try{
	         final String[] mCursorCols = new String[] { 
			 	MediaStore.Audio.Media.TITLE, 
				MediaStore.Audio.Media.ARTIST, 
				MediaStore.Audio.Media.ALBUM, 
				MediaStore.Audio.Media.YEAR, 
				MediaStore.Audio.Media.TRACK, 
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ALBUM_ID };
	     
	     final StringBuilder selection = new StringBuilder();
	     	selection.append(BaseColumns._ID + "=" + id);
	     	return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols, selection.toString(), 
	    			null, null);
	     	
		}catch(Exception e){ e.printStackTrace();}
		return null;
	 }
	 
	 /**
	  * Same details as querySongDetails plus _ID, composer and duration, matched on the exact file
	  * path bound as a selection argument.
	  */
	 public static Cursor querySongByPath(AdActivity context, String path) {
		 if(path == null)return null;
		 try{
	         final String[] mCursorCols = new String[] { 
			 	MediaStore.Audio.Media._ID, 
				MediaStore.Audio.Media.TITLE, 
				MediaStore.Audio.Media.ARTIST, 
				MediaStore.Audio.Media.ALBUM, 
				MediaStore.Audio.Media.YEAR, 
				MediaStore.Audio.Media.TRACK, 
				MediaStore.Audio.Media.DATA,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.COMPOSER,
				MediaStore.Audio.Media.DURATION };
	     
	     final StringBuilder selection = new StringBuilder();
	     	selection.append(MediaStore.Audio.Media.DATA + "=?");
	     	return queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols, selection.toString(), 
	    			new String[] { path }, null);
		}catch(Exception e){ e.printStackTrace();}
		return null;
	 }
	 
	 /**
	  * Reads one id per row, starting at the first row. The playlist member AUDIO_ID column is
	  * preferred and _ID is used when it is absent, so both playlist-member and media cursors
	  * work. The cursor is left open for its owner; an empty cursor gives a zero-length array.
	  */
	 public static long[] cursorToIds(Cursor cursor) {

        if (cursor == null) {
            return emptyIds;
        }
        
        long[] ids = new long[cursor.getCount()];
        cursor.moveToFirst();
        int columnIndex;
        
        try {
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.AUDIO_ID);
        } catch (IllegalArgumentException ex1) {
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
        }
        
        for (int i = 0; i < ids.length; i++) {
        	ids[i] = cursor.getLong(columnIndex);
            cursor.moveToNext();
        }
        return ids;
	 }
	 
	 /**
	  * Song ids for a set of artists (100) or albums (101), with one placeholder per selection.
	  * Three artist ids give "artist_id IN (?,?,?)", and list_selections supplies the values. The
	  * cursor is closed here; a failed query or no rows returns emptyIds.
	  */
	 public static long[] idsForCategory(Context context, String[] list_selections, int category) {
        
		Cursor cursor = null;
		final StringBuilder where = new StringBuilder();
		 
        switch(category) {
        	
        	case 100:
            		where.append(MediaStore.Audio.Media.ARTIST_ID + " IN (");
            		where.append(TextUtils.join(",", Collections.nCopies(list_selections.length, "?")));
        		where.append(")");
        		break;
        		
        	case 101:
            		where.append(MediaStore.Audio.Media.ALBUM_ID + " IN (");
            		where.append(TextUtils.join(",", Collections.nCopies(list_selections.length, "?")));
        		where.append(")");
        		break;
        }
        
        appendExclusionFilter(context, where, true);
        cursor = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        		new String[] {BaseColumns._ID }, where.toString(), list_selections, null);
        
        if (cursor != null) {
            final int idcol = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            long[] list = new long[cursor.getCount()];
            if (cursor.moveToFirst()) {
                for (int index = 0; index < list.length; index++) {
                    list[index] = cursor.getLong(idcol);
                    cursor.moveToNext();
                }
                cursor.close();
                return list;
            }
            cursor.close();
        }
        return emptyIds;
	 }
	 
	 /**
	  * Song ids of one album in track order (case-insensitive collation), after the duration and
	  * folder filters. The cursor is closed before returning; a failed query returns emptyIds.
	  */
	 public static long[] albumTrackIds(Activity context, String alb_id) {
		Cursor cursor = null;
		final String[] columns = new String[] { BaseColumns._ID };
		final int dur = getExcludeSeconds(context);
		final StringBuilder selection = new StringBuilder();
		if(dur > 0)selection.append(MediaStore.Audio.Media.ALBUM_ID + "=? " + "AND duration > " + dur);
		else selection.append(MediaStore.Audio.Media.ALBUM_ID + "=? ");
		appendExclusionFilter(context, selection, true);
		cursor = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, selection.toString(), 
				new String[]{alb_id}, MediaStore.Audio.Media.TRACK + " COLLATE NOCASE ");
		if(cursor != null){
			final long[] list = new long[cursor.getCount()];
			if (cursor.moveToFirst()) {
	            int columnIndex;
	            try {
	                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	            } catch (IllegalArgumentException ex) {
	                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	            }
	            for (int index = 0; index < list.length; index++) {
	            	list[index] = cursor.getLong(columnIndex);
	                cursor.moveToNext();
	            }
	        }
			 cursor.close();
			 return list;
		}	
		return emptyIds;
	 }
	 
	 /**
	  * Reads _ID from every row of a caller-owned cursor, which is not closed here. Null input or
	  * any read error returns emptyIds.
	  */
	 public static long[] readIds(Cursor cursor) {

	        if (cursor == null) {
	            return emptyIds;
	        }
	        try{
	        final long[] list = new long[cursor.getCount()];
	        cursor.moveToFirst();
	        int columnIndex;
	        try {
	            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	        } catch (IllegalArgumentException ex1) {
	            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	        }
	        for (int i = 0; i < list.length; i++) {
	            list[i] = cursor.getLong(columnIndex);
	            cursor.moveToNext();
	        }
	        return list;
	        }catch(Exception e){e.printStackTrace();}
	        
	        return emptyIds;
	 }
	 
	 /**
	  * Maps list positions to song ids. Positions {0, 4} return the ids at rows 0 and 4, in the
	  * order given. Null positions, a null cursor or a position outside the cursor end in the
	  * catch and return emptyIds.
	  */
	 public static long[] idsAtPositions(final Cursor cursor, ArrayList<Integer> positions) {

		try{
			if(null != positions ){
				final long[] list = new long[positions.size()];
        
	            cursor.moveToFirst();
	            int columnIndex;
	            try {
	                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	            } catch (IllegalArgumentException ex1) {
	                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	            }
	            for (int index = 0; index < list.length; index++) {
	                cursor.moveToPosition(positions.get(index));
	                list[index] = cursor.getLong(columnIndex);
	            }
		        return list;
			}
		}catch(Exception e){ e.printStackTrace();}
        return emptyIds;
	 }
	 
	 /**
	  * Song ids of one genre from the genre members URI, with no duration or folder filter. The
	  * cursor is closed; a failed query returns emptyIds.
	  */
	 public static long[] genreTrackIds(FragmentActivity context, long gnr_id) {
        String[] columns = new String[] { BaseColumns._ID };
        long list[];
	    Cursor cursor;
        final Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri("external", gnr_id);
        
        cursor = context.getContentResolver().query(genreUri, columns, 
        		null, null, null);
        
        if (cursor != null) {
        	    list = new long[cursor.getCount()];
                cursor.moveToFirst();
                int columnIndex;
                try {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                } catch (IllegalArgumentException ex1) {
                    columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
                }
                for (int index = 0; index < list.length; index++) {
                    list[index] = cursor.getLong(columnIndex);
                    cursor.moveToNext();
                }
                cursor.close();
                return list;
	        }else{
	            return emptyIds;
	        }
	 }
	 
	 /**
	  * Collects song ids for several genres in input order by reading column 0 of each
	  * queryGenreMembers cursor. A song in two genres appears twice. No matches across all genres
	  * returns emptyIds.
	  */
	 public static long[] genreIdsFor(Context context, ArrayList<Long> list) {
			ArrayList<Long> tempList = new ArrayList<Long>();
	        for (int index = 0; index < list.size(); index++) {
	       	 Cursor c = queryGenreMembers(context, (long)list.get(index));
	       	if(null != c){
	            	if (c.moveToFirst()) {
	           	       do {
	                         long id = c.getLong(0);
	                         tempList.add(id);
	                   } while (c.moveToNext());
	            	}
	            	c.close();
	           }
	        }
	        long id_list[] = null;
			int size1 = tempList.size();
			if(size1 > 0){
					id_list = new long[size1];
					for(int i = 0; i < size1; i++){
						id_list[i] = tempList.get(i);
					}
			}else{
		     		return emptyIds;
		     }	
		return id_list;
	}
	 
	 /**
	  * Stored sort clause for songs (99), artists (100) or albums (101), falling back to the
	  * MediaStore default order. Any other category, or a preference read error, returns null.
	  */
	 public static String getSortOrder(Context context, int category) {
			try{
				final SharedPreferences sortStorage = context.getSharedPreferences("sortstorage", 0);
				switch(category){
					case 99:
						return sortStorage.getString("key_songsort", MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
					case 100:
						return sortStorage.getString("key_artistsort", MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
					case 101:
						return sortStorage.getString("key_albumsort", MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
				}
			}catch(Exception e){ e.printStackTrace();}
		return null;
	 }
	 
	 
	 /**
	  * Picks a file name in folder that no listed child uses; the file itself is not created. Path
	  * and reserved characters are removed, and when extension is non-empty it replaces the text
	  * after the last dot, so it must include its own dot and fileName must be non-null. Example:
	  * "Song.mp3" with ".m4a" in a folder holding "Song.m4a" and "1_Song.m4a" returns
	  * "2_Song.m4a".
	  */
	 public static File uniqueFile(File folder, String fileName, String extension) {
		 
		 if(null != fileName){
	        String[] invalidChars = { "\\", "/", ":", "*", "\"", "<", ">", "|" };
	        for (String character : invalidChars) {
	            fileName = fileName.replace(character, "");
	        }
		 }	
	     // listFiles gives null when folder is not a readable directory; the name list then stays
	     // empty and the first candidate is returned.
	     File[] childFiles = folder.listFiles();
	     ArrayList<String> fileList = new ArrayList<String>();
	     if(childFiles != null) {
		     for (int i = 0; i < childFiles.length; i++) {
		    	 fileList.add(childFiles[i].getName());
		     }
	     }
	        
	     if (extension != null && extension.length() > 0) {
	         int pos = fileName.lastIndexOf(".");
	         if (pos != -1) {
	        	 fileName = fileName.substring(0, pos);
	         }
	         fileName = fileName + extension;
	     }
	        
	     int i = 0;
	     String newself;
	        
	     do {
	            
	        // The counter becomes a prefix, not a suffix, so the extension stays at the end.
	        if(i > 0)newself = i + "_" + fileName;
	        else newself = fileName;
	            
	        if(!fileList.contains(newself)) break;
	        i++;
	            
	     } while (true);
	        
	        return new File(folder, newself);
	}
	 
	 
	 /**
	  * Reads the "showmusiconly" preference, default false; a read error also gives false.
	  */
	 public static Boolean isMusicOnly(Context context){
		 try{
			 final SharedPreferences Preferences = PreferenceManager.getDefaultSharedPreferences(context);
			 return Preferences.getBoolean("showmusiconly", false);
		}catch(Exception e){ e.printStackTrace();}
		return false;
	 }
	 /**
	  * Shared buffer, formatter and argument array for formatDuration. Calls must not overlap,
	  * because each call resets and reuses all three.
	  */
	 public static final StringBuilder formatBuilder = new StringBuilder();
	 public static final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
	 public static final Object[] formatArgs = new Object[5];
	 /**
	  * Formats secs (seconds) with a short resource pattern under one hour and a long one
	  * otherwise. The argument slots are hours, total minutes, minutes within the hour, total
	  * seconds and seconds within the minute. For 3725 they are 1, 62, 2, 3725 and 5, with the
	  * long pattern.
	  */
	 public static String formatDuration(final Context context, final long secs) {
			
             final String durationformat = context.getString(
                     secs < 3600 ? R.string.dur_format_shrt : R.string.dur_format_long);
			 formatBuilder.setLength(0);
			 final Object[] timeArgs = formatArgs;
             timeArgs[0] = secs / 3600;
             timeArgs[1] = secs / 60;
             timeArgs[2] = (secs / 60) % 60;
             timeArgs[3] = secs;
             timeArgs[4] = secs % 60;
			 return formatter.format(durationformat, timeArgs).toString();
		}
	 
	 
	 /**
	  * Starts playback of a list of song ids. A null or empty list shows a toast. With no
	  * connected service it posts "reconnect_ser" on the EventBus and returns without playing.
	  * Every service error is swallowed.
	  */
	 public static void playIds(Context context, long[] li, final int index, boolean ischange_shufmod){
	        if(null == li){
	        	Toast.makeText(context, context.getString(R.string.empty_plylst), Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        if(MediaUtils.playbackService == null){
	        	EventBus.getDefault().post("reconnect_ser");
	        	return;
	        }
	        if(li.length == 0 ||  MediaUtils.playbackService == null){
	        	Toast.makeText(context, context.getString(R.string.empty_plylst), Toast.LENGTH_SHORT).show();
	        	return;
	        }
	        try {
	        	if(ischange_shufmod){
	        		MediaUtils.playbackService.setShuffleMode(1);
	        	}
	            // Playback only resumes in place when the requested track is current at the same
	            // queue position and the whole queue array matches; otherwise the queue is
	            // replaced.
	            boolean plst_equals_eachother = false;
	            final long currid = MediaUtils.playbackService.getCurrentId();
	            final int curridx = MediaUtils.playbackService.getQueuePosition();
	            // index must lie inside li; an out-of-range index throws, the catch below swallows
	            // it, and nothing plays.
	            if(index != -1 && curridx == index && currid == li[index]){plst_equals_eachother = Arrays.equals(li, MediaUtils.playbackService.getQueue());}
	            if(plst_equals_eachother){
	            	MediaUtils.playbackService.play();
	            	return;
	            }
	            // a shuffled start lets the service pick the first track
	            MediaUtils.playbackService.setQueue(li, ischange_shufmod ? -1 : (index < 0 ? 0 : index));
	            MediaUtils.playbackService.play();
	        } catch (Exception ex) {
	        }
	    }
	 
	 /**
	  * Handles only the play-from-search action. The focus MIME type chooses the search: genre
	  * uses any-tag (98), artist uses 100, album uses 101, and song and playlist both match titles
	  * (99). An empty query with no or a generic focus plays every song (action -1). The result
	  * goes to playIds from position 0.
	  */
	 public static void handleSearchIntent(Context context, Intent intent) {
		    if (null == intent) {
		        return;
		    }
		    
		    if (null != intent.getAction()) {
		    	if (intent.getAction().compareTo(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH) == 0) {
			        long[] playList = null;
			        int position = 0;
			        String focus = intent.getStringExtra(MediaStore.EXTRA_MEDIA_FOCUS);
			        String artistName = intent.getStringExtra(SearchManager.QUERY);
				        if (null == focus) {
				        	playList = (artistName.isEmpty() == true)? searchSongIds(context, -1, null): searchSongIds(context, 98, artistName);
				        } else if (focus.compareTo("vnd.android.cursor.item/*") == 0) {
				        	playList = (artistName.isEmpty() == true)? searchSongIds(context, -1, null): searchSongIds(context, 98, artistName);
				        } else if (focus.compareTo(MediaStore.Audio.Genres.ENTRY_CONTENT_TYPE) == 0) {
				        	playList = searchSongIds(context, 98, artistName); 
				        } else if (focus.compareTo(MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE) == 0) {
				        	playList = searchSongIds(context, 100, artistName);
				        } else if (focus.compareTo(MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE) == 0) {
				        	playList = searchSongIds(context, 101, artistName);
				        } else if (focus.compareTo(MediaStore.Audio.Media.ENTRY_CONTENT_TYPE) == 0) {
				        	playList = searchSongIds(context, 99, artistName);
				        } else if (focus.compareTo(MediaStore.Audio.Playlists.ENTRY_CONTENT_TYPE) == 0) {
				        	playList = searchSongIds(context, 99, artistName);
				        } else { 
				        	playList = (artistName.isEmpty() == true)? searchSongIds(context, -1, null): searchSongIds(context, 98, artistName);
				        }
		
				      MediaUtils.playIds(context, playList, position, false);
	            }
	        }
	}
	 
	/**
	 * Single entry point for most content queries. Any exception is swallowed and null returned,
	 * so callers only need a null check; a returned cursor belongs to the caller to close.
	 */
	public static Cursor queryMedia(Context context, Uri provider_uri, String[] projection, 
		   										String selection, 
		   										String[] selectionArgs, 
		   										String sortOrder
	) {
		Cursor cursor = null;
		try{
			ContentResolver cur_resolver = context.getContentResolver();
			if(null != cur_resolver){
				cursor = cur_resolver.query(provider_uri, projection, selection, selectionArgs, sortOrder);
			}
		}catch(Exception e){}
		return cursor;
  }
	
	
	 /**
	  * With iterate set and no scan running, dir is treated as a file: every mp3 or wav file in
	  * its parent folder is passed to MediaScannerConnection with a MediaScanListener. Otherwise a
	  * scan-file broadcast is sent for dir alone. Errors, including a missing parent, are only
	  * printed.
	  */
	 public static void scanFile(Context context, File dir, boolean iterate) {
		    String[] paths = null;
		    int i = 0;
	
		    try {
		    	if(iterate && !MediaUtils.scanInProgress) {
		        	final ArrayList<String> dirs = new ArrayList<String>();
			    	final File[] children = dir.getParentFile().listFiles();
			    	if(null != children) {
			            for (File file : children) {
			                if (file != null) {
			                    if (file.isFile()) {
			                        boolean fileMatched = false;
			                        String fileName = file.getAbsolutePath();
			                        // The suffix test has no dot and lowercases the path first, so
			                        // "TRACK.MP3" matches.
			                        if(null != fileName && fileName.toLowerCase().endsWith("mp3") || 
			                        	fileName.toLowerCase().endsWith("wav")) fileMatched = true;
			                        if (fileMatched) {
			                        	dirs.add(file.getAbsolutePath());
			                        	i++;
			                        }
			                    }
			                }
			            }
			         }
			         // i counts matches, so the array is sized exactly to the collected paths.
			         if(i > 0) {
			        	 paths = new String[i];
			        	 paths = dirs.toArray(new String[i]);
			             MediaScannerConnection.scanFile(context, paths, null, new MediaScanListener());
			         }
		    	}else{
				    Uri uri = Uri.fromFile(dir);
				    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
		    	}
		    }catch(Exception e) {
		    	e.printStackTrace();
		    }catch(Throwable e) {
		    	e.printStackTrace();
		    }
	 }
	 
	 
	/**
	 * Shares the files of the given song ids through an ACTION_SEND_MULTIPLE chooser. Each path
	 * becomes a FileProvider content URI; the authority has to match a provider the app declares
	 * or getUriForFile throws. Missing files and per-row errors are skipped, so one bad row does
	 * not stop the rest. A null or empty list, a failed query or no rows sends nothing.
	 */
	public static void shareSongs(Context ctx, long[] list){
		if(null == list)return; 
		if(list.length < 1)return;
		Cursor c = null;
		final Uri sourceUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		final String[] cursorCols = new String[] { MediaStore.Audio.Media.DATA };
		final StringBuilder selection = new StringBuilder();
		selection.append(BaseColumns._ID + " IN (");
		for (int index = 0; index < list.length; index++) {
            selection.append(list[index]);
            if (index < list.length - 1) {
                selection.append(",");
            }
        }
		selection.append(")");
		c = queryMedia(ctx, sourceUri,  cursorCols,  selection.toString(), 
      				null,
      				null);
		 if(null != c){
          ArrayList<Uri> files = new ArrayList<Uri>();
	      if (c.moveToFirst()) {
	      	int count = c.getCount();
	        for (int i = 0; i < count; i++) {
	 		   try{
	 				int songid = c.getColumnIndex(MediaStore.Audio.Media.DATA);
	 				String secpath = c.getString(songid);
	 		       File file = new File(secpath);
	 		       if(file.exists()) {
	 		    	   Uri mCapturedImageURI = FileProvider.getUriForFile(
	 						ctx, "music.search.player.mp3player.cut.music.provider", file);
			    	   files.add(mCapturedImageURI);
	 		       }
	 		    }catch(Exception e){e.printStackTrace();}
	            c.moveToNext();
	         }
	          c.close();
	           {
	           final Intent shareIntent = new Intent();
	           shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
	           String message = ctx.getResources().getString(R.string.share_video_app_sub) + " https://play.google.com/store/apps/details?id=YOUR_APP_ID";
	           shareIntent.putExtra(Intent.EXTRA_SUBJECT, message);
	           shareIntent.setType("audio/*");
	           shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
	           ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(R.string.send)));
	           }  
	       }
      }
	}
	
	 /**
	  * Stores the album sort clause. Choosing the current non-default key again stores it with "
	  * DESC". Example: current "album" and chosen "album" stores "album DESC"; the next "album" no
	  * longer equals the stored text, so plain "album" is stored, which flips the order back. The
	  * default order never gets DESC.
	  */
	 public static void setAlbumSort(FragmentActivity act, String alb_key) {
		 
			 try{
				 SharedPreferences sp = act.getSharedPreferences("sortstorage", 0);
			     	String current_sort = getSortOrder(act, 101);
			        if(current_sort.equals(alb_key) && !MediaStore.Audio.Albums.DEFAULT_SORT_ORDER.equals(alb_key)) {
			        	alb_key+="" + " DESC";
			        	sp.edit().putString("key_albumsort", alb_key).commit();
			        }else{
						sp.edit().putString("key_albumsort", alb_key).commit();
			        }
			}catch(Exception e){ e.printStackTrace(); }
	}
	 
	 /**
	  * Artist counterpart of setAlbumSort, with the same toggle to and from " DESC".
	  */
	 public static void setArtistSort(FragmentActivity act, String art_key) {
		 
		 try{
			   SharedPreferences sp = act.getSharedPreferences("sortstorage", 0);
		     	String current_sort = getSortOrder(act, 100);
		        if(current_sort.equals(art_key) && !MediaStore.Audio.Artists.DEFAULT_SORT_ORDER.equals(art_key)) {
		        	art_key+="" + " DESC";
		        	sp.edit().putString("key_artistsort", art_key).commit();
		        }else{
					sp.edit().putString("key_artistsort", art_key).commit();
		        }
		}catch(Exception e){ e.printStackTrace(); }
	 }
	 
	 /**
	  * Runs a menu action on song ids. Queue, playlist, share and delete call the callback right
	  * after starting their work. Play posts a LoadTask on a new Handler for the current thread
	  * and passes it the callback instead. A null array returns without the callback; an empty one
	  * calls it and shows a toast. Unknown action ids do nothing.
	  */
	 public static void performAction(final Context ctx, long[] ids, int actn_id, ActionCallback callback){
	    	if(null == ids)return; 
	        try {
	         if(ids.length < 1){
	        	 callback.onActionDone();
	        	 Toast.makeText(ctx, ctx.getString(R.string.empty_plylst), Toast.LENGTH_SHORT).show();
	        	 return;
	         }
	         switch(actn_id){
	         case R.id.action_playnextc:
	        	 MediaUtils.addToQueue(ctx, ids, 2);
	        	 callback.onActionDone();
	         break;
	         case R.id.action_addtoplaylist:
	        	 	AudioConstants.addToPlaylist(ctx, ids);
	        	 	callback.onActionDone();
	         break;
	         case R.id.action_addtoqueue:
	         	MediaUtils.addToQueue(ctx, ids, 3);
	         	callback.onActionDone();
	             break;
	         case R.id.action_send:
	        	 shareSongs(ctx, ids);
	        	 callback.onActionDone();
	             break;
	         case R.id.action_play:
	        	 Handler handler = new Handler();
	         	 handler.post(new LoadTask(ctx, ids, callback));
	         break;
	        case R.id.action_delete:
	        	// ctx must be an Activity here, or the cast throws and the catch skips the
	        	// callback.
	        	launchFileAccess((Activity)ctx, ids);
	        	callback.onActionDone();
	         break;	
	         }
        } catch(Exception e) {e.printStackTrace();}
	}
	 
	 /**
	  * Confirms before setting file as ringtone. A null or missing file only shows a toast.
	  * checkWriteSettings may open the permission screen, but its result is not awaited, so the
	  * dialog is shown either way and the ok button hands the file to RingtoneSetter.
	  */
	 public static void setAsRingtone(Context ctx, File file) {
		 try{
	 		if(null == file){
				Toast.makeText(ctx, ctx.getResources().getString(R.string.file_not), Toast.LENGTH_SHORT).show();
				return;
		 		}	
		 		if(!file.exists()){
		 			Toast.makeText(ctx, ctx.getResources().getString(R.string.file_not), Toast.LENGTH_SHORT).show();
		 			return;
		 		}
		 		checkWriteSettings(ctx);
	 			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	 			builder.setTitle(ctx.getResources().getString(R.string.setasringtone));
	 			String fname = file.getName();
	 			builder.setMessage(fname);
	 			builder.setNegativeButton(android.R.string.cancel, new DialogDismissListener(1));
	 			builder.setPositiveButton(ctx.getResources().getString(android.R.string.ok), new RingtoneSetter(ctx, file));
	 			AlertDialog adialog = builder.create();
	 			adialog.show(); 
		}catch(Exception e){ e.printStackTrace(); }
	}
	 
	 /**
	  * Passes the ids and position to the service's enqueue, then shows the songs_added message
	  * with the count. With no service it returns silently; service errors are swallowed and no
	  * toast appears.
	  */
	 public static void addToQueue(Context context, long[] list, int position) {
        
		 if (null == MediaUtils.playbackService){ return; }
		 try{
			 MediaUtils.playbackService.enqueue(list, position);
			 int len = list.length;
			 String one_more = String.format(context.getResources().getString(R.string.songs_added), len);
			 Toast.makeText(context, one_more, Toast.LENGTH_SHORT).show();
		 }catch(final Exception e){}
	 }
	 
    /**
     * Resolves the song's path through getSongPath before setAsRingtone; a null id or a path that
     * cannot be found shows the file-not-found toast.
     */
    public static void setRingtoneById(Context context, Long id){
    	if(null == id){
    		Toast.makeText(context, context.getResources().getString(R.string.file_not), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	String spath = getSongPath(context, id);
    	if(null == spath){
    		Toast.makeText(context, context.getResources().getString(R.string.file_not), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	MediaUtils.setAsRingtone(context, new File(spath));
    }
    
	/**
	 * Live bindings keyed by the ContextWrapper made in bindPlaybackService. unbindPlaybackService
	 * finds its entry through the returned token, so that token must be kept and passed back.
	 */
	public static final HashMap<Context, ServiceConnectionWrapper> serviceBindings = new HashMap<Context, ServiceConnectionWrapper>();
	/**
	 * Binds the playback service through the parent activity when the activity is embedded. The
	 * service is started first because bindService is called with flags 0, which does not create
	 * the service. On success the binding is recorded and a ViewDispatcher token wrapping the
	 * ContextWrapper is returned; failure gives null.
	 */
	public static ViewDispatcher bindPlaybackService(Activity context_activity,
			 final ServiceConnection callback
   ) {
        try{
        	Activity realActivity = context_activity.getParent();
            if (realActivity == null) {
            	realActivity = context_activity;
            }
            final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
            contextWrapper.startService(new Intent(contextWrapper, Service_Playbck.class));
            ServiceConnectionWrapper binder = new ServiceConnectionWrapper(callback);
            if (contextWrapper.bindService((new Intent()).setClass(contextWrapper, Service_Playbck.class), binder, 0)) {
                MediaUtils.serviceBindings.put(contextWrapper, binder);
                return new ViewDispatcher(23, contextWrapper);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
        return null;
    }
	
	/**
	 * Song counterpart of setAlbumSort, with the same toggle to and from " DESC".
	 */
	public static void setSongSort(FragmentActivity act, String song_key) {
		try{
	   	  SharedPreferences sp = act.getSharedPreferences("sortstorage", 0);
	   	  String current_sort = getSortOrder(act, 99);
	      if(current_sort.equals(song_key) && !MediaStore.Audio.Media.DEFAULT_SORT_ORDER.equals(song_key)) {
	    	  song_key+="" + " DESC";
	    	  sp.edit().putString("key_songsort", song_key).commit();
	      }else{
	    	  sp.edit().putString("key_songsort", song_key).commit();
	      }
		}catch(Exception e){ e.printStackTrace(); }
	}
    
    /**
     * Returns true when the app may already write system settings. Otherwise it opens
     * Activity_permission with a "what_permission" extra and returns false at once; the caller is
     * not blocked until the user answers.
     */
    public static boolean checkWriteSettings(Context context){
    	if (Settings.System.canWrite(context)){
    		return true;
    	}
    	final Intent intent = new Intent(new Intent(context, Activity_permission.class));
    	final Bundle extras = new Bundle();
    	extras.putInt("what_permission", 2423);
    	intent.putExtras(extras);
    	context.startActivity(intent); 
    	return false;
    }
    
    /**
     * Despite its name, it launches a media-search chooser for the song. The query joins title,
     * artist and album and leaves out any value equal to "<unknown>"; the known ones are also
     * attached as artist and album extras. Example: title "Intro", artist "<unknown>", album
     * "Live" gives the query "Intro Live" with only the album extra.
     */
    public static void shareSongById(Context contexx, Long id) {
		   if(null == id) return;
		  try{
	         final String[] mCursorCols = new String[] { 
				 	MediaStore.Audio.Media.TITLE, 
					MediaStore.Audio.Media.ARTIST, 
					MediaStore.Audio.Media.ALBUM, 
					MediaStore.Audio.Media.COMPOSER,
					MediaStore.Audio.Media.YEAR
			 };
	     
	     final StringBuilder selection = new StringBuilder();
	     	selection.append(BaseColumns._ID + "=" + id);
	     	Cursor c = queryMedia(contexx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols, selection.toString(), 
	    			null, null);
	     	if(null != c){
		      if (c.moveToFirst()) {
   	        	 final Intent shareIntent = new Intent();
   	        	 shareIntent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
   	        	 shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   	  	     	 int tindx = c.getColumnIndex(MediaStore.Audio.Media.TITLE);
   	        	 String title = c.getString(tindx);
	 	     	   final int   artisting = c.getColumnIndex(MediaStore.Audio.Media.ARTIST);
	 	     	  String artisting_string = c.getString(artisting);
	 	     	   	final int albumming =  c.getColumnIndex(MediaStore.Audio.Media.ALBUM);
	 	        	String albumming_string = c.getString(albumming);
	 	     	  String query_final = "";
	 	     	if(!"<unknown>".equals(artisting_string)){
	 	    		 query_final = title + " " + artisting_string;
	 	    		 shareIntent.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, artisting_string);
	 	    	 }else{
	 	    		 query_final = title;
	 	    	 }
	 	    	 
	 	     	if(!"<unknown>".equals(albumming_string)){
	 	     		query_final = query_final + " " + albumming_string;
	 	    		shareIntent.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, albumming_string);
	 	    	}
	 	    		shareIntent.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, "audio/*");
	 	    		String dialogTitle = contexx.getString(R.string.srch) + " " + title;
	 	    	 
	 	    		shareIntent.putExtra(SearchManager.QUERY, query_final);
	 	    		contexx.startActivity(Intent.createChooser(shareIntent, dialogTitle));
                   }
	     		c.close();
	        }  
		  }catch(Exception e){
			  e.printStackTrace();
		  }
	}
    
    /**
     * Opens AudioEditor for one song, using getSongInfo slots 2 (path), 1 (title) and 0 (artist).
     * It checks that the path is present, the file exists and AppUtils accepts it as audio.
     * Playback is paused only after the editor is launched.
     */
    public static void openAudioEditor(Context context, long id){
    	   try{
    	    String[] songInfo = getSongInfo(context, id);
    	    if(null == songInfo[2]){
    	    	Toast.makeText(context, context.getResources().getString(R.string.file_not), Toast.LENGTH_LONG).show();
    	    	return;
    	    }
    	    File cutFile = new  File(songInfo[2]);
     	    if(!cutFile.exists()){
     	    	Toast.makeText(context, context.getResources().getString(R.string.file_not), Toast.LENGTH_LONG).show();
     	    	return;
     	    }
     	    if(!AppUtils.isAudioFile(songInfo[2])) {
     	    	Toast.makeText(context, context.getResources().getString(R.string.file_frmt_not), Toast.LENGTH_LONG).show();
     	    	return;
     	    }
    	    Bundle b = new Bundle();
            b.putString("url", songInfo[2]);
            b.putString("title", songInfo[1]);
            b.putString("artist", songInfo[0]);
            context.startActivity((new Intent(context, AudioEditor.class))
                    .putExtras(b));
            if(null == MediaUtils.playbackService)return;
    	    try{MediaUtils.playbackService.pause();}catch(Exception e){}
    	   }
    	   catch(Exception e){e.printStackTrace();}
    }

	/**
	 * Static service handle shared by the playback helpers; null means not connected, and each
	 * helper checks it before use.
	 */
	public static PlaybackService playbackService = null;
	 
	/**
	 * Releases the binding recorded for the token's ContextWrapper. A null or unknown token does
	 * nothing. Once no bindings remain, playbackService is cleared so later calls see it as
	 * disconnected.
	 */
	public static void unbindPlaybackService(ViewDispatcher contexturwanna) {
	        if (null == contexturwanna) {
	           return;
	        }
	        ContextWrapper context_controller = (ContextWrapper)contexturwanna.target;
	        ServiceConnectionWrapper binder = serviceBindings.remove(context_controller);
	        if (null == binder) {
	           return;
	        }
	        context_controller.unbindService(binder);
	        if (serviceBindings.isEmpty()) {
	        	if(null != playbackService)playbackService = null;
	        }
	 }
	
	/**
	 * Opens FileAccessAudio with the selected ids under "items" and an operation code under
	 * "oprtn"; errors are only printed.
	 */
	public static void launchFileAccess(Activity thathbody, long[] sel_items){
		 try{
			Bundle m_b = new Bundle();
	        m_b.putLongArray("items", sel_items);
	        m_b.putInt("oprtn", 502);
	        Intent inten_new = new Intent();
	        inten_new.setClass(thathbody, FileAccessAudio.class);
	        inten_new.putExtras(m_b);
	        thathbody.startActivity(inten_new);
	    }catch(Exception e){e.printStackTrace();}
	}
	 
	/**
	 * Refreshes the now-playing bar. An empty queue shows the zero view and hides the bar. No
	 * service or no current track (id -1) hides the bar. Otherwise it fills title, artist
	 * ("<unknown>" shown blank), the play or pause icon and the album art loaded through
	 * ImageLoader from the album art URI of the current album id.
	 */
	public static void updateNowPlayingBar(final View nowpl_ll, final View zero){
		 if(null == nowpl_ll)return;
		 try{
	    	if(MediaUtils.playbackService != null){
	    		if(MediaUtils.playbackService.getQueueCount() <= 0){
	    			if(zero != null)zero.setVisibility(View.VISIBLE);
	    			nowpl_ll.setVisibility(View.GONE);
	    			return;
	    		}else{
	    			if(zero != null)zero.setVisibility(View.GONE);
	    		}
	    	}
	    	if (null != MediaUtils.playbackService && MediaUtils.playbackService.getCurrentId() != -1) { nowpl_ll.setVisibility(View.VISIBLE); }
	        	else { nowpl_ll.setVisibility(View.GONE); return; }
	        final TextView nowplyin_ttl = (TextView)nowpl_ll.findViewById(androidx.media.R.id.title);
	        final TextView nowplyin_artist = (TextView)nowpl_ll.findViewById(R.id.artist);
	        final ImageView rep_img = (ImageView)nowpl_ll.findViewById(R.id.menu_playpause);
	        boolean playing = false;
	        if(null != MediaUtils.playbackService){
	        	try{ playing = MediaUtils.playbackService.isPlaying(); }catch(Exception ignored){ }
	        }
	        rep_img.setImageResource(playing ? R.drawable.vec_pause : R.drawable.vec_play);
	        final ImageView alb_art = (ImageView)nowpl_ll.findViewById(R.id.album_art);
	        nowplyin_ttl.setText(MediaUtils.playbackService.getTitle());
	        String nowplyin_artist_name = MediaUtils.playbackService.getArtist();
	        if("<unknown>".equals(nowplyin_artist_name))nowplyin_artist_name = "";
	        	nowplyin_artist.setText(nowplyin_artist_name);
	        	long albid = -1;
    			try{
    				if(null != MediaUtils.playbackService)
    					albid = MediaUtils.playbackService.getAlbumId();
    		 }catch(Exception ignored) { }
	        ImageLoader.getInstance().displayFromPrefs(
	    		MediaUtils.prefs, albid, "content://media/external/audio/albumart/" + albid, alb_art
	        );
	     }catch(Exception e){ e.printStackTrace(); }	  
	  }
	/**
	 * Opens the tag editor for a song given by id, path or both; at least one is required. A path
	 * alone is resolved to an id; if none is found a scan of that file is requested and the editor
	 * still opens with the id below 1. An id alone is resolved to a path. Only paths ending in one
	 * of five audio extensions are accepted.
	 */
	public static void editTags(AdActivity context, long songid, String path) {
		 if((path == null && songid < 1))return;
		 try{
			 final Bundle data = new Bundle();
			 if(songid > 0 || path != null){
				 if(songid < 1 && path != null){
					 	Cursor cursor = querySongByPath(context, path);
					 	if(cursor != null){
						 	if(cursor.moveToFirst()){
					    		int id_index = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
					    		songid = cursor.getLong(id_index);
					    	}
						 	cursor.close();
					 	}
					 	if(songid < 1){
						 	File file = new File(path);
						 	// iterate is false, so only this one file is sent to the media
						 	// scanner.
						 	scanFile(context, file, false);
					 	}
				 }else if(path == null && songid > 0){
				 		Cursor cursor = querySongDetails(context, songid);
				 		if(cursor != null){
				 			if(cursor.moveToFirst()){
				 				int path_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
				 				path = cursor.getString(path_index);
				 			}
				 			cursor.close();
				 		}
				 }
			 }
			 if(null != path){
				 String filtered_strings[] = {".mp3", ".ogg", ".wav", ".m4a", ".flac"};
				 boolean is_one_of = false;
				 try{
					 final String lower_path = path.toLowerCase(Locale.getDefault());
					 // The bound of 5 matches the length of filtered_strings; the comparison is on
					 // the lowercased path, so ".FLAC" matches.
					 for(int k = 0; k < 5; k++){
				        if(lower_path.endsWith(filtered_strings[k])){ is_one_of = true; break; }
					 }
				 }catch(Exception e){ e.printStackTrace(); }
				 
				 if(!is_one_of){
					 Toast.makeText(context, context.getResources().getString(R.string.file_frmt_not), Toast.LENGTH_LONG).show();
					 return;
				 }
		    	 data.putLong("song_id", songid);
		    	 data.putString("song_PATH", path);
		    	 Intent nextIntent = new Intent();
	    		 nextIntent.setClass(context, Activity_EditTag.class);
	    		 nextIntent.putExtras(data);
	    		 context.startActivity(nextIntent);
	    	 }else{
	    		Toast.makeText(context, context.getResources().getString(R.string.file_frmt_not), Toast.LENGTH_LONG).show();
	    	 }
	    }catch(Exception e){ e.printStackTrace(); }
	}
    
    /**
     * Reads the id column as strings at the given positions: Artists._ID for 100 and Media._ID for
     * 101, both "_id". Other categories read column 0. Null positions or any read error returns
     * null.
     */
    public static String[] readStrings(final Cursor cursor, ArrayList<Integer> positions, int category) {
        
	       	try{
	    		if(null == positions)return null;
				final String [] list = new String[positions.size()];
				int id_column = 0;
	            cursor.moveToFirst();
	            switch(category){
	            	case 100:
	            		id_column = cursor.getColumnIndex(MediaStore.Audio.Artists._ID);
	            	break;
	            	case 101:
	            		id_column = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
	            	break;
	            }
	            for (int index = 0; index < list.length; index++) {
	                cursor.moveToPosition(positions.get(index));
	                list[index] = cursor.getString(id_column);
	            }
		        return list;
	    	}catch(Exception e){e.printStackTrace();}
       return null;
	}	 
    
    /**
     * Album id of one song, or -1 when the query fails or no row matches; the cursor is closed on
     * both result paths.
     */
    public static long getAlbumIdForSong(Context context, long id) {
		long albumid = -1;
    	final String[] val = new String[] {
	            MediaStore.Audio.Media.ALBUM_ID
	        };
		final StringBuilder where = new StringBuilder();
		where.append(BaseColumns._ID + "=" + id);
		final Cursor cur = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, val, where.toString(), null, MediaStore.Audio.Media.TRACK);
		if (null != cur){
            	if (cur.moveToFirst()) {
            	 int columnIndex;
			        try {
			            columnIndex = cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
			        } catch (IllegalArgumentException ex1) {
			            columnIndex = cur.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID);
			        }
            	albumid = cur.getLong(columnIndex);
            	cur.close();
            	return albumid;
           }
           cur.close();
        }	
		return albumid;
	}
	/**
     * Query all existing songs on device
     */
		public static Cursor queryAllSongs(Context context) {
		    Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		    StringBuilder where = new StringBuilder();
		    boolean and_data_not_like = false;
		    final int dur = getExcludeSeconds(context);
		    if(dur > 0){
		    	if(isMusicOnly(context))where.append("is_music != 0 AND duration > " + dur);
		    	else where.append("duration > " + dur);
		    	and_data_not_like = true;
		    }else if(isMusicOnly(context)){where.append("is_music != 0");and_data_not_like = true;}
		    final String sortOrder = getSortOrder(context, 99);
		    appendExclusionFilter(context, where, and_data_not_like);
		    final String selection = null;
		    if (!TextUtils.isEmpty(selection)) {
		        media = media.buildUpon().appendQueryParameter("filter", Uri.encode(selection)).build();
		    }
		    return queryMedia(context, media, songProjection,
		            where.toString(), null, sortOrder);
		}
	
	 /**
	  * Returns song ids matching the base filters and, when a query is given and action is not -1,
	  * a LIKE test on album, artist or title (98), artist (100), album (101) or title (99).
	  * Example: "love" with 98 binds "%love%" three times. Any % or _ inside the query keeps its
	  * LIKE meaning. No rows or a failed query return null, not emptyIds.
	  */
	 public static long[] searchSongIds(Context context, int action, String qery_string){
		
		 final int dur = getExcludeSeconds(context);
		 StringBuilder where = new StringBuilder();
		 boolean and_data_not_like = false;
		 if(dur > 0){
			if(isMusicOnly(context))where.append("is_music != 0 AND duration > " + dur);
		    else where.append("duration > " + dur);
		    and_data_not_like = true;
		 }else if(isMusicOnly(context)) {where.append("is_music != 0");and_data_not_like = true;}
		 appendExclusionFilter(context, where, and_data_not_like);
		 String[] filterRules = null;
		 if(null != qery_string){
		 	if (action != -1) {
		 		if(where.length() > 0) where.append(" AND ");
                String filterWildcardNoBrackets = "%" + qery_string + "%";
	            switch (action) {
	            	
		            case 98:
		                where.append("(" + MediaStore.Audio.Media.ALBUM
		                        + " LIKE ? OR "
		                        + MediaStore.Audio.Media.ARTIST
		                        + " LIKE ? OR "
		                        + MediaStore.Audio.Media.TITLE 
		                        + " LIKE ?)");
		                filterRules = new String[] {
		                    filterWildcardNoBrackets,
		                    filterWildcardNoBrackets,
		                    filterWildcardNoBrackets
		                };
		                break;
		                
		            case 100:
		                where.append(MediaStore.Audio.Media.ARTIST + " LIKE ?");
		                filterRules = new String[] {
		                    filterWildcardNoBrackets
		                };
		                break;
	
		            case 101:
		                where.append(MediaStore.Audio.Media.ALBUM + " LIKE ?");
		                filterRules = new String[] {
		                    filterWildcardNoBrackets
		                };
		                break;
		                
		            case 99:
			        	where.append(MediaStore.Audio.Media.TITLE + " LIKE ?");
			        	filterRules = new String[]{
			        		filterWildcardNoBrackets
			        	};
			        	break;
			        	
		            default:
		                break;
	            }		
	        }
		 }
		 final String[] ret_string = new String[]{ BaseColumns._ID };
		 long mCursorIds[] = null;
		 Cursor c = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ret_string, where.toString(), 
				 	filterRules,
      				null);
		 if(null != c){
			try{
				// The early return still closes the cursor through the finally block.
				if(c.getCount() == 0) return null;
				mCursorIds = new long[c.getCount()];
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					// The cursor starts before the first row, so moving first and then reading
					// visits every row once.
					c.moveToNext();
					mCursorIds[i] = c.getLong(0);
				}
			}finally{
				c.close();
			}
			return mCursorIds;
		}else{
			return null;
		}
	}
	 
	 /**
	  * Song ids under any of the given folders, subfolders included, ordered by path. Each folder
	  * becomes DATA LIKE '<folder>/%': the escaped literal's closing quote is removed and "/%'"
	  * added. "/sdcard/Music" gives _data LIKE '/sdcard/Music/%'. The folder tests are OR-ed
	  * inside parentheses, then the exclusions and duration limit are AND-ed on.
	  */
	 public static long[] idsForPaths(FragmentActivity moded, String[] paths) {
	        StringBuilder where = new StringBuilder();
	        Cursor cursor = null;
	        long[] list = emptyIds;
	        
	        if(null == paths)return list;
	        if(paths.length < 1)return list;
	        where.append("(");
	        for (int index = 0; index < paths.length; index++) {
	            where.append(MediaStore.Audio.Media.DATA + " LIKE ");
	            DatabaseUtils.appendEscapedSQLString(where, paths[index]);
	            where.deleteCharAt(where.length() - 1);
	            where.append("/%'");
                if (paths.length > 1 && index < paths.length - 1) {
                    where.append(" OR ");
                }
	        }
	        where.append(")");
	        appendExclusionFilter(moded, where, true);
	        final int dur = getExcludeSeconds(moded);
	        if(dur > 0){
	        	where.append("  AND duration > ");
	        	where.append(dur);
	        }
	        
	        final Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	        ContentResolver resolver = moded.getContentResolver();
	        
	        cursor = resolver.query(external, new String[] {
	                BaseColumns._ID
	        }, where.toString(), null, MediaStore.Audio.Media.DATA);
	        
	        if (cursor != null) {
	            list = new long[cursor.getCount()];
	            cursor.moveToFirst();
	            int columnIndex;
	            try {
	                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	            } catch (IllegalArgumentException ex1) {
	                columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
	            }
	            
	            for (int index = 0; index < list.length; index++) {
	                list[index] = cursor.getLong(columnIndex);
	                cursor.moveToNext();
	            }
	            cursor.close();
	        }
	        return list;

	 	}
	 
	 /**
	  * Lists the songs under the file's parent folder, subfolders included, ordered by path, and
	  * finds the file's position among them. With a.mp3, b.mp3 and c.mp3 in the folder and file
	  * b.mp3, it returns position 1 and three ids. A missing file gives (0, null). No rows or a
	  * failed query give (-1, null). A file not among the rows gives -1 with the ids.
	  */
	 public static com.android.billingclient.api.s_2 lookupFileIndex(FragmentActivity context, File file) {
		  if(!file.exists())return new com.android.billingclient.api.s_2(0, null);
		  Cursor c = null;
		  int index = -1;
		  String[] filterRules = new String[1];
	      final String parent_path = file.getParent();
	      final String current = file.getAbsolutePath();
	      final StringBuilder filter_where = new StringBuilder("_data LIKE ? ");
	      filterRules[0] = parent_path + "/%";
	      appendExclusionFilter(context, filter_where, true);
	      final Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	      final String[] ret_string = new String[]{ BaseColumns._ID, MediaStore.Audio.Media.DATA };
	      final ContentResolver resolver = context.getContentResolver();
	      c = resolver.query(external, ret_string, filter_where.toString(),  filterRules, MediaStore.Audio.Media.DATA); 
	      com.android.billingclient.api.s_2 ip = null;
	      try
	      {
	      	if(null != c && c.getCount() != 0){
		        final int count = c.getCount();
		        final ArrayList<Long> idList = new ArrayList<Long>();
		        int ordr = 0;
		        for(int i = 0; i < count; i++) {
		            c.moveToNext();
		            final String path = c.getString(1);
		            final File one_time_file = new File(path);
		            final String one_time_path = one_time_file.getAbsolutePath();
		            if(current.equals(one_time_path))index = ordr;
		            ordr++;
		            idList.add(c.getLong(0));
	            }
	            final long[] ret_ids = new long[ idList.size() ];
	            for(int i1 = 0; i1 < idList.size(); i1++){ ret_ids[i1] = idList.get(i1); }
	            ip = new com.android.billingclient.api.s_2(index, ret_ids);
	      	}else{
	      		ip = new com.android.billingclient.api.s_2(-1, null);
	      	}
	      }finally{
	    	  if(null != c) c.close();
	      }
	      return ip;
	 }
	 
	 /**
	  * Returns a four-slot array of artist, title, path and album for one song. The array is
	  * always created; its slots stay null when the query fails or no row matches.
	  */
	 public static String[] getSongInfo(Context context, long id) {
	        final String[] info = new String[4];
	        final String[] cursor_cols = new String[] { 
                MediaStore.Audio.Media._ID, 
                MediaStore.Audio.Media.DATA, 
                MediaStore.Audio.Media.TITLE, 
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM};
	     
	        final StringBuilder selection = new StringBuilder();
	        selection.append(BaseColumns._ID + "=" + id);
	        final Cursor c = queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor_cols, selection.toString(), null, null);
	        try{
	         if(null != c){
	            if(c.getCount() > 0){
	               c.moveToFirst();
	               int rderid1 = c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
	               int rderid2 = c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
	               int rderid3 = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
	               int rderid4 = c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
	               info[0] = c.getString(rderid1);
	               info[1] = c.getString(rderid2);
	               info[2] = c.getString(rderid3);
	               info[3] = c.getString(rderid4);
	            }
	         }
    	  }finally{
           if(null != c)c.close();
    	  }
	        return info;
	 }
	
	/**
	 * Shared decode options for album art. RGB_565 stores 2 bytes per pixel instead of 4, halving
	 * bitmap memory.
	 */
	public static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	public static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	static {
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	}
	/**
	 * Album art for a song. Without an album id it tries the song's own art, then the default
	 * image if defaultToNull is true, else null. With an album id it decodes the album art stream.
	 * Only a FileNotFoundException falls back to loadBitmap and then the default; a stream that
	 * decodes to null returns null. Any exception or error returns null.
	 */
	public static Bitmap loadArtwork(final Context context, long song_id, long albumid, boolean defaultToNull) {
		Bitmap ret = null;
		
		try{
			if(albumid < 0) {
				if(song_id >= 0) {
					ret = loadBitmap(context, song_id, -1);
					if (ret != null) return ret;
				}
				if(defaultToNull) return loadDefaultArt(context);
				return null;
			}
			ContentResolver contentresolver = context.getContentResolver();
			Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
			if(uri != null) {
				InputStream in = null;
				try{
					in = contentresolver.openInputStream(uri);
					ret = BitmapFactory.decodeStream(in, null, decodeOptions);
					if(ret != null){ return ret; }
				}catch(FileNotFoundException s) {
					ret = loadBitmap(context, song_id, albumid);
					if(ret != null){
						// A bitmap with no known config is copied to RGB_565; if the copy fails,
						// the default image is returned when requested.
						if(ret.getConfig() == null) {
							ret = ret.copy(Bitmap.Config.RGB_565, false);
							if (ret == null && defaultToNull){ return loadDefaultArt(context); }	
						}
					}else if(defaultToNull) ret = loadDefaultArt(context);
				}finally{
					if(in != null) {
						try{ in.close(); }catch(IOException ignored){ }
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}catch(Throwable e){
			return null;
		}
		return ret;
	}
	
	/**
	 * Decodes album art through a file descriptor. The album id is preferred when it is zero or
	 * more, otherwise the song's own albumart URI is used. Both ids negative throws before the
	 * try, so the caller sees the exception. Out-of-memory and other failures return null, and the
	 * descriptor is closed after decoding.
	 */
	public static Bitmap loadBitmap(Context context, long songid, long albumid) {
        if (albumid < 0 && songid < 0) throw new IllegalArgumentException("Must specify an album or a song id");    
        Bitmap bitmapfinal = null;
        try{
	        if (albumid < 0) {
	            Uri uri = Uri.parse("content://media/external/audio/media/" + songid + "/albumart");
	            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
	            if (pfd != null) { try { bitmapfinal = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor()); } finally { pfd.close(); } }
	        } else {
	            Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
	            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
	            if (pfd != null) { try { bitmapfinal = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor()); } finally { pfd.close(); } }
	         }
        }catch(OutOfMemoryError e){	 
        }catch (Exception e) { }
        
        return bitmapfinal;
	}
	
	 /**
	  * Decodes the bundled default image at full ARGB_8888 quality and closes the resource stream.
	  */
	 public static Bitmap loadDefaultArt(Context context) {
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
	        final InputStream in = context.getResources().openRawResource(R.drawable.default_img);
	        try {
	            return BitmapFactory.decodeStream(in, null, opts);
	        } finally {
	            try { in.close(); } catch (IOException ignored) { }
	        }
	 }
	 
	 
	 /**
	  * Cursor for the artist (100), album (101) or genre (107) list, with rows whose name is empty
	  * left out. Artists and albums use the stored sort order; genres sort by name,
	  * case-insensitive. An empty result is closed and returned as null, so a non-null cursor
	  * always has rows. Any other category leaves uri null, so queryMedia returns null.
	  */
	 public static Cursor queryLibrary(FragmentActivity act, int category){
	        Uri uri = null; 
	        String[] proj = null;
	        String[] args = null;
	        String sortOrder = null;
	        String where = null;
	        String ignoreCase = " COLLATE NOCASE ";
	        switch(category) {
	        	
	            case 100:
	            		where = MediaStore.Audio.Artists.ARTIST + " != '' ";
	            		uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
			            proj = new String[] { BaseColumns._ID, MediaStore.Audio.Albums.ARTIST ,
			            	MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
			            	MediaStore.Audio.Artists.NUMBER_OF_ALBUMS};
			            sortOrder = getSortOrder(act, category);
	            break;
		        	
	            case 101:
	            		where = MediaStore.Audio.Albums.ALBUM + " != '' ";
		            	uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
			            proj = new String[] { BaseColumns._ID, MediaStore.Audio.Albums.ALBUM,
			              				MediaStore.Audio.Albums.ALBUM_ART,
			            				MediaStore.Audio.Albums.NUMBER_OF_SONGS,
			            				MediaStore.Audio.Albums.ARTIST};
			            sortOrder = getSortOrder(act, category);
	        	break;
	        	
	            case 107:
	            		where = MediaStore.Audio.Genres.NAME + " != '' ";
	            		uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
			            proj = new String[] { BaseColumns._ID, MediaStore.Audio.Genres.NAME };
			            sortOrder = MediaStore.Audio.Genres.NAME + ignoreCase;
	        	break;
	        }
	        
	        Cursor c = queryMedia(act, uri, proj, where, args, sortOrder);
	        // queryMedia gives null when the query fails. Only the album list is retried without its
	        // non-empty-name filter.
	       if(c == null && category == 101) c = queryMedia(act, uri, proj, null, args, sortOrder);
	       if(c == null) return null;
	       
	       try{
	         if(c.getCount() == 0){ c.close(); return null; }
	       }catch(Exception e){
	    	   e.printStackTrace();
	    	   return null;
	       }
	       return c;
	    }
	 
	 
	 /**
	  * Shows a dialog of labelled details for one audio or video item. Labels line up by index
	  * with the queried columns. Null values and the text "null" are skipped, and a video's
	  * duration (column 1) is parsed as an int and formatted. The dialog title is column 0, the
	  * title.
	  */
	 public static void showDetails(Context context, Long id, boolean isvideo) {
		 if(id == null)return;
		 try{
			 Uri uri = null; 
			 String cursorCols[] = null;
			 String labels[] = null;
			 if(isvideo){
				 uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				 cursorCols = new String[] { 
						 MediaStore.Video.Media.TITLE, 
						 MediaStore.Video.Media.DURATION, 
						 MediaStore.Video.Media.RESOLUTION, 
						 MediaStore.Video.Media.DATA
					};
				labels = new String[] { context.getString(R.string.title), context.getString(R.string.duration),
					context.getString(R.string.resolu), context.getString(R.string.path)}; 
			 }else{
				 uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		         cursorCols = new String[] { 
					 	MediaStore.Audio.Media.TITLE, 
						MediaStore.Audio.Media.ARTIST, 
						MediaStore.Audio.Media.ALBUM, 
						MediaStore.Audio.Media.COMPOSER,
						MediaStore.Audio.Media.YEAR,
						MediaStore.Audio.Media.TRACK, 
						MediaStore.Audio.Media.DATA
				 };
				labels = new String[] { context.getString(R.string.title), context.getString(R.string.artst),
					context.getString(R.string.albm_mnu), context.getString(R.string.composer),
					context.getString(R.string.year), context.getString(R.string.tracks), context.getString(R.string.path)}; 
			 }
	         
	         final StringBuilder selection = new StringBuilder();
	         selection.append(BaseColumns._ID + "=" + id);
	         Cursor cursor = null;
	         cursor  = MediaUtils.queryMedia(context, uri, cursorCols, selection.toString(), 
		    	null, null);
			if(null != cursor){
		      if (cursor.moveToFirst()) {
		    	  final StringBuilder name = new StringBuilder();
		    	  int size_col = cursor.getColumnNames().length;
			      for (int i = 0; i < size_col; i++) {
			    	  if(isvideo && i == 1){
			    		  name.append(labels[i]);
			    		  name.append(" : ");
			    		  name.append(MediaEngine.formatTimeMillis(Integer.parseInt(cursor.getString(i))));
			    	  }else{
		    			  final String valu = cursor.getString(i);
		    			  if(valu == null || valu.equals("null")) continue;
			    		  name.append(labels[i]);
			    		  name.append(" : ");
				    	  name.append(valu);	 
			    	  }
					  name.append(System.getProperty("line.separator"));
		        	  name.append(System.getProperty("line.separator"));
			      }
			      AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
			      alert.setTitle(cursor.getString(0));
			      alert.setMessage(name);
			      alert.setNegativeButton(android.R.string.cancel, new DialogDismissListener(0));
			      AlertDialog dialog = alert.create();
			      dialog.show();
		       }
		      cursor.close();
		    }
		}catch(Exception e) { e.printStackTrace(); }
		return;
	 }
	
	/**
	 * Scratch list filled by addParentDirs and cleared before and after each use in
	 * getMediaFolders; calls must not overlap.
	 */
	public static final ArrayList<String> parentDirs = new ArrayList<String>();
	/**
	 * Every folder holding a track, plus each ancestor of those folders, in first-seen order and
	 * without duplicates. For /storage/emulated/0/Music/a.mp3 it adds the Music folder, then
	 * /storage/emulated/0, /storage/emulated and /storage. A failed query or no rows returns null.
	 */
	public static ArrayList<String> getMediaFolders(Context context){
		
		final String[] mediacols = {MediaStore.MediaColumns.DATA};
	    Cursor cursor  = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
	    		mediacols, null, 
		    	null, null);
	    if(null != cursor){
	      if (cursor.moveToFirst()) {
		      ArrayList<String> folder_list = new ArrayList<String>();
		      int rows_count = cursor.getCount();
		      for (int i = 0; i < rows_count; i++) {
		    	  try{
			    	  File track_file = new File(cursor.getString(0));
			    	  final String trackdir = track_file.getParent();
			    	  if(null != trackdir)
			    	  if(!folder_list.contains(trackdir)){ 
			    		  folder_list.add(trackdir);
			    		  parentDirs.clear();
			    		  addParentDirs(trackdir);
			    		  final Iterator<String> iter = parentDirs.iterator();
			    		  while (iter.hasNext()) {
							String path = iter.next();
							if(!folder_list.contains(path)) folder_list.add(path);
						 }
			    		  parentDirs.clear();
			    	  }	  
		    	  }catch(Exception e){ e.printStackTrace();}
		    	  
		          cursor.moveToNext();
		      }
		      cursor.close();
		    return folder_list;
		    }
		    cursor.close();
		 }
	  return null;
	}
	
	 public static String resolvePath(Context context, String media_path){
	    	String[] playlistPath = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };
	        Cursor cur = null;
	        String filtered_path = "";
	        String selection = null;
	        String where[] = null;
	        if (null == media_path) {
	            return "";
	        }
	        ContentResolver resolver = context.getContentResolver();
	        Uri uri = null;
	        if (media_path.startsWith("content://media/")) {
	            uri = Uri.parse(media_path);
	        } else {
	            uri = MediaStore.Audio.Media.getContentUriForPath(media_path);
	            selection = MediaStore.Audio.Media.DATA + "=?";
	            where = new String[] {
	                media_path
	            };
	        }
	        try {
	            cur = resolver.query(uri, playlistPath, selection, where, null);
	            if (null == cur || cur.getCount() == 0) {
	                if(null != cur)cur.close(); return "";
	            }
	            cur.moveToNext();
	            filtered_path = cur.getString(1);
	            cur.close();
	            return filtered_path;
	        } catch (final Exception e) { }
	        if(null != cur){
	        	cur.close();cur = null;
	        }
	        return "";
	  }

	 /**
	  * Despite the name, it returns milliseconds: the stored seconds times 1000, so 30 becomes
	  * 30000, matching the duration column. It also fills the shared prefs cache on first use.
	  * Errors give 0, which callers treat as no limit.
	  */
	 public static int getExcludeSeconds(Context context){ 
		try{
			 	if(null == prefs)prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        	return prefs.getInt(context.getResources().getString(R.string.key_excld_sec), 0) * 1000;
		}catch(Exception e){ e.printStackTrace(); }
		return 0;
	 }
	 
	 /**
	  * Splits the "key_exclud_dir" preference wherever either of the two delimiter characters
	  * appears; StringTokenizer drops empty pieces. An unset preference returns null, which
	  * appendExclusionFilter treats as no exclusions.
	  */
	 public static ArrayList<String> getExcludedDirs(Context context){
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		ArrayList<String> exclude_dirs_array = null;
		try{
        	String exclude_dirs = sp.getString("key_exclud_dir", null);
        	if(null == exclude_dirs) return null;
        	StringTokenizer tokenizer = new StringTokenizer(exclude_dirs, "ó" + "Ÿ");
        	int count = tokenizer.countTokens();
        	exclude_dirs_array = new ArrayList<String>();
        	for(int i = 0; i < count; i++) {
		       if(tokenizer.hasMoreTokens()){
		          exclude_dirs_array.add(tokenizer.nextToken());
		       }
		    }
        }catch(Exception e){}
		return exclude_dirs_array;
	 }
	 
	 /**
	  * Adds every prefix before each "/" of path to parentDirs, deepest first, by recursing on the
	  * part before the last slash until none remains; the recursion depth equals the number of
	  * slashes.
	  */
	 public static void addParentDirs(final String path){
	    	if(null != path) {
	                int index = path.lastIndexOf("/");
	                if (index != -1) {
	                	final String parent = path.substring(0, index);
	                    parentDirs.add(parent);
	                    addParentDirs(parent);
	                }      
	    	 }
	 }
	 
	 
	 /**
	  * Appends one DATA NOT LIKE '<dir>/%' clause per excluded folder, joined with AND, so songs
	  * in those folders and their subfolders are left out. Pass and_data_not_like as true when
	  * currentWhere already holds a clause, so a leading AND is added. Example: "/a" and "/b" with
	  * true append " AND _data NOT LIKE '/a/%' AND _data NOT LIKE '/b/%'". With no excluded
	  * folders the builder is unchanged.
	  */
	 public static void appendExclusionFilter(Context context, StringBuilder currentWhere, boolean and_data_not_like){
		   final ArrayList<String> dirs = MediaUtils.getExcludedDirs(context);
		   String[] clude_dirs_array = null; 
		   int array_lngth = 0;
		      try{ 
		    	  if(dirs != null && dirs.size() > 0){
		        	final int dir_size = dirs.size();
		        	clude_dirs_array = new String[dir_size];
		        	for(int k = 0; k < dir_size; k++){
		        		clude_dirs_array[k] = dirs.get(k);
		        	}	
		      	}
		       }catch(Exception e){
		    	   e.printStackTrace();
		    	   clude_dirs_array = null;
		       } 
		    if(null != clude_dirs_array){
		      array_lngth = clude_dirs_array.length;
		    }
		    if(null != clude_dirs_array && array_lngth > 0){
		    	if(and_data_not_like)currentWhere.append(" AND ");
	            for (int index = 0; index < array_lngth; index++) {
	                currentWhere.append(MediaStore.Audio.Media.DATA + " NOT LIKE ");
	                // appendEscapedSQLString wraps the folder in single quotes and doubles any
	                // inner quote; the closing quote is removed so "/%'" can end the literal.
	                DatabaseUtils.appendEscapedSQLString(currentWhere, clude_dirs_array[index]);
	                currentWhere.deleteCharAt(currentWhere.length() - 1);
	                currentWhere.append("/%'");
		        	if (array_lngth > 1 && index < array_lngth - 1) {
		                	currentWhere.append(" AND ");
		            }
	            }
	        }
	 }
	 
	 /**
	  * Song ids whose stored path equals one of paths exactly, bound through one placeholder per
	  * path. No sort order is passed, so the ids do not follow the order of paths. A failed query
	  * returns null, while a thrown exception gives emptyIds.
	  */
	 public static long[] idsForFilePaths(FragmentActivity moded, String[] paths) {
	        Cursor cursor = null;
	        long[] list = emptyIds;
	        if(null == paths)return list;
	        if(paths.length < 1)return list;
	        try{
	        final StringBuilder selection = new StringBuilder();
	        selection.append(MediaStore.Audio.Media.DATA + " IN (");
    		selection.append(TextUtils.join(",", Collections.nCopies(paths.length, "?")));
    		selection.append(")");
	        final Uri external = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	        final ContentResolver resolver = moded.getContentResolver();
	        final String trackcols[] = new String[] { BaseColumns._ID};
	        appendExclusionFilter(moded, selection, true);
	        cursor = resolver.query(external, trackcols, selection.toString(), paths, null);
	        if(null == cursor) return null;
	        final int lenth = cursor.getCount();
	        list = new long[lenth];
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            for (int index = 0; index < lenth; index++) {
                list[index] = cursor.getLong(columnIndex);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
	        }catch(Exception e){ e.printStackTrace(); }
	        return emptyIds;
	}
	 
}
