/*
 * Runs one of many unrelated jobs from a single class, chosen by the integer taskType that each
 * constructor stores along with the object the job acts on. doInBackground does the slow work,
 * such as media queries, playlist database edits, file hashing, wearable messaging and subtitle
 * parsing, and returns a result. onPreExecute, onProgressUpdate and onPostExecute, with
 * applyResults, update the target's views for the same taskType. queryMedia and searchResults are
 * helpers that doInBackground reaches for some types. Every branch casts target to one fixed
 * class, so the type number and the target's class must agree, and the shared cancelled flag is
 * checked to drop work or skip view updates.
 */
package app.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import music.search.player.mp3player.cut.music.Activity_search;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.Service_Playbck;
import music.search.player.mp3player.cut.music.cutter.Activity_trimmed;
import music.search.player.mp3player.cut.music.db.AppDatabase;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

import org.apache.commons.io.FilenameUtils;

import app.async.AsyncTaskBase;
import app.async.MainThread;
import app.async.ProgressPost;
import app.charset.CharsetDetector;
import app.config.ConfigFetchHandler;
import dao.PlaylistDao;
import org.greenrobot.eventbus.EventBus;
import y5.ModeActionListener;
import app.links.LinkOpener;
import app.listing.DirectoryAdapter;
import app.listing.VideoAdapter;
import app.mediacursor.QueueCursor;
import app.model.PlaylistRecord;
import app.model.QueueEntry;
import app.playlist.ui.AudioConstants;
import app.playlist.ui.ClickActionListener;
import app.res.AppUtils;
import app.res.TrackRef;
import lru.LruMemoryCache;
import subtitles.SubtitleDocument;
import captions.SubtitleFetcher;
import app.ui4.AlbumFragment;
import app.ui4.AlbumFragment2;
import app.ui4.AlbumFragment3;
import app.ui4.AlbumsFragment;
import app.ui4.ArtistFragment;
import app.ui4.DuplicateScanFragment;
import app.ui4.OrderItem;
import app.ui4.PlaylistDetailFragment;
import app.ui4.PlaylistsFragment;
import app.ui4.QueueFragment;
import app.ui4.QueueFragment2;
import app.ui4.SongListFragment;
import app.ui4.SortComparator;
import app.videofolders.SubtitleDetailFragment;
import preview.PendingTask;
import filebrowser.TrimmedFileAdapter;

/**
 * Background task whose work depends on {@link #taskType}; each constructor picks the type for its target.
 */
public final class MultiTask extends AsyncTaskBase {
   /**
    * Selects the branch in every switch below. Types 1, 3, 5, 19 and 21 have no dedicated
    * constructor and are set through the two-argument one. A value with no case in doInBackground
    * reaches its default branch, which treats target as a PendingTask.
    */
   public int taskType;
   /**
    * The object each branch casts to, such as a fragment, activity, service, listener or Context.
    * If it does not match taskType, the first cast fails with ClassCastException.
    */
   public final Object target;

   /**
    * Lets the caller pick any type number; type 19 uses it to start a type 21 task on its
    * PendingTask.
    */
   public MultiTask(int taskType, Object target) {
      super();
      this.taskType = taskType;
      this.target = target;
   }

   /**
    * A plain Context gets type 2, which sends a command string to connected wearables.
    */
   public MultiTask(Context context) {
      super();
      this.taskType = 2;
      this.target = context;
   }

   /**
    * Album-style fragments each load a media cursor for their adapter: type 6 here, type 10 for
    * AlbumFragment3 and type 16 for AlbumFragment.
    */
   public MultiTask(AlbumFragment2 fragment) {
      super();
      this.taskType = 6;
      this.target = fragment;
   }

   public MultiTask(final Activity_search connection) {
      // Type 0 runs the song, album and artist search for the search activity, with the query text
      // as the first execute argument.
      this.target = connection;
      this.taskType = 0;
   }

   public MultiTask(AlbumFragment3 fragment) {
      super();
      this.taskType = 10;
      this.target = fragment;
   }

   /**
    * Types 12 and 13 both go through queryMedia and applyResults, one for the list of playlists
    * and one for a single playlist's records.
    */
   public MultiTask(PlaylistsFragment fragment) {
      super();
      this.taskType = 12;
      this.target = fragment;
   }

   public MultiTask(PlaylistDetailFragment fragment) {
      super();
      this.taskType = 13;
      this.target = fragment;
   }

   /**
    * Type 11 hashes the audio library's files and lists songs whose hashes are equal, reporting
    * progress as it goes.
    */
   public MultiTask(DuplicateScanFragment fragment) {
      super();
      this.taskType = 11;
      this.target = fragment;
   }

   /**
    * Types 14 and 15 both load the playback queue and differ only in how onPostExecute scrolls.
    */
   public MultiTask(QueueFragment fragment) {
      super();
      this.taskType = 14;
      this.target = fragment;
   }

   public MultiTask(QueueFragment2 fragment) {
      super();
      this.taskType = 15;
      this.target = fragment;
   }

   /**
    * Type 20 parses the subtitle file whose path is the first execute argument and starts stepping
    * through its captions.
    */
   public MultiTask(SubtitleFetcher fetcher) {
      super();
      this.taskType = 20;
      this.target = fetcher;
   }

   /**
    * Type 17 lists the videos of the bucket id given as the first execute argument.
    */
   public MultiTask(SubtitleDetailFragment connection) {
      this.target = connection;
      this.taskType = 17;
   }

   public MultiTask(ArtistFragment connection) {
      this.target = connection;
      this.taskType = 7;
   }

   public MultiTask(AlbumFragment connection) {
      this.target = connection;
      this.taskType = 16;
   }

   public MultiTask(SongListFragment connection) {
      this.target = connection;
      this.taskType = 9;
   }

   /**
    * Type 4 lists the audio files in Activity_trimmed's trimmed folder.
    */
   public MultiTask(Activity_trimmed connection) {
      this.target = connection;
      this.taskType = 4;
   }

   public MultiTask(AlbumsFragment connection) {
      this.target = connection;
      this.taskType = 8;
   }

   /**
    * The video-folder fragment, told apart from app.ui4.AlbumFragment by its full name, gets type
    * 18.
    */
   public MultiTask(app.videofolders.AlbumFragment fragment) {
      super();
      this.taskType = 18;
      this.target = fragment;
   }

   /**
    * Does the work for taskType and returns the value that onPostExecute handles under the same
    * type. For most types a null return stands for cancellation, empty input or failure, and the
    * post-execute branches treat null as nothing to show.
    */
   @Override
   public final Object doInBackground(Object[] params) {
      Object result = null;
      switch (this.taskType) {
         // params must be a real String[] array, because the cast applies to the array object and
         // not to its elements; the first element is the search text.
         case 0:
            result = this.searchResults((String[]) params);
            break;
         // Copies three remote config values into the activity's preferences. target must be a
         // ModeActionListener whose activity is a MainActivity and whose config is a
         // ConfigFetchHandler. The catch sits before apply(), so values put before a failure are
         // still saved and the ones after it are left out.
         case 1: {
            SharedPreferences.Editor editor = ((MainActivity) ((ModeActionListener) this.target).activity).prefs.edit();
            try {
               ConfigFetchHandler config = (ConfigFetchHandler) ((ModeActionListener) this.target).config;
               int highlightColor = AppUtils.HIGHLIGHT_COLOR;
               editor.putLong("min_rate", config.getLongValue("min_rate"));
               editor.putBoolean("show_interstitial", ((ConfigFetchHandler) ((ModeActionListener) this.target).config).isInterstitialEnabled());
               editor.putLong("inter_delay_sec", ((ConfigFetchHandler) ((ModeActionListener) this.target).config).getLongValue("inter_delay_sec"));
            } catch (Exception e) {
               e.printStackTrace();
            }
            editor.apply();
            break;
         }
         case 2: {
            // Sends the command to every connected wearable node
            String[] commands = (String[]) params;
            if (!this.cancelled) {
               // Tasks.await blocks the calling thread until the node list arrives, and it throws
               // IllegalStateException on the main thread, so this branch must run off it.
               Task<List<Node>> nodesTask = Wearable.getNodeClient((Context) this.target).getConnectedNodes();
               try {
                  List<Node> nodes = Tasks.await(nodesTask);
                  ((Context) this.target).getPackageName();
                  // Only the first argument is sent, on the path "/cmd", as bytes in the platform
                  // default charset. String.valueOf turns a null entry into the text "null".
                  String command = String.valueOf(commands[0]);
                  for (Node node : nodes) {
                     // Checked before each send, so a cancel stops the remaining nodes; nodes that
                     // were already messaged are not undone.
                     if (this.cancelled) {
                        return null;
                     }

                     Task<Integer> sendTask = Wearable.getMessageClient((Context) this.target)
                        .sendMessage(node.getId(), "/cmd", command.getBytes());

                     // A failure for one node is swallowed, so one unreachable node does not stop
                     // delivery to the rest.
                     try {
                        Tasks.await(sendTask);
                        node.getDisplayName();
                     } catch (ExecutionException e) {
                        e.toString();
                     } catch (InterruptedException e) {
                        e.toString();
                     }
                  }
                  return null;
               } catch (ExecutionException e) {
                  e.toString();
               } catch (InterruptedException e) {
                  e.toString();
               }
            }
            break;
         }
         case 3: {
            // Toggles the current song in the default playlist
            Service_Playbck service = (Service_Playbck) this.target;
            AudioConstants.prepare(service);
            long songId = service.getAudioId();
            // Looks up the default playlist by the name read from preferences. An id of 0 means it
            // does not exist, so one is created at the next position, count plus one, which gives
            // 4 when three playlists exist.
            long playlistId = AppDatabase.getInstance(service).dao().getIdByName(AppUtils.getDefaultPrefs(service));
            if (playlistId == 0L) {
               String playlistName = AppUtils.getDefaultPrefs(service);
               int count = AppDatabase.getInstance(service).dao().count() + 1;
               QueueEntry queueEntry = new QueueEntry(playlistName, count);
               playlistId = AppDatabase.getInstance(service).dao().insert(queueEntry)[0];
            }

            boolean isSongInPlaylist;
            // A failed membership query counts as absent, so the song is added rather than
            // removed.
            try {
               isSongInPlaylist = AppDatabase.getInstance(service).dao().countSongInPlaylist(songId, playlistId) > 0;
            } catch (Exception ex) {
               ex.printStackTrace();
               isSongInPlaylist = false;
            }

            if (isSongInPlaylist) {
               // Removes the song with the DAO's shared delete statement, binding the playlist id
               // as argument 1 and the song id as argument 2. endTransaction in the inner finally
               // rolls the delete back unless setTransactionSuccessful ran. The outer finally
               // releases the statement back to Room even if the delete throws.
               PlaylistDao playlistDao = AppDatabase.getInstance(service).dao();
               final RoomDatabase database = playlistDao.database;
               database.assertNotSuspendingTransaction();
               final SharedSQLiteStatement removeStatement = playlistDao.removeStatement;
               final SupportSQLiteStatement stmt = removeStatement.acquire();
               stmt.bindLong(1, playlistId);
               stmt.bindLong(2, songId);

               try {
                  database.beginTransaction();

                  try {
                     stmt.executeUpdateDelete();
                     database.setTransactionSuccessful();
                  } finally {
                     database.endTransaction();
                  }
               } finally {
                  removeStatement.release(stmt);
               }
            } else {
               AudioConstants.addToPlaylist(service, playlistId, new long[]{songId});
            }

            // Posted after either path so listeners reload playlists; onPostExecute then refreshes
            // the playback notification.
            EventBus.getDefault().post("playslschnged");
            break;
         }
         case 4:
            // Collects the readable, non-directory audio files from the trimmed folder. An empty
            // or unlistable folder, an exception or a cancel leaves the result null, and
            // onPostExecute then hides the list.
            if (!this.cancelled) {
               Activity_trimmed activity = (Activity_trimmed) this.target;
               File trimmedDir = Activity_trimmed.trimmedDir;

               try {
                  File[] files = Activity_trimmed.trimmedDir.listFiles();
                  if (files != null && files.length != 0) {
                     ArrayList<File> audioFiles = new ArrayList<>();
                     int length = files.length;

                     for (int j = 0; j < length; ++j) {
                        File file = files[j];
                        file.toString();
                        if (file.canRead() && !file.isDirectory() && AppUtils.isAudioFile(file.getName())) {
                           audioFiles.add(file);
                        }
                     }

                     // Stores the array on the activity and also returns it, so the activity's
                     // field and the adapter built in onPostExecute are given the same array.
                     return activity.files = audioFiles.toArray(new File[audioFiles.size()]);
                  }
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
            break;
         case 5: {
            // Creates a playlist named by the EditText held in request, at the next position, then
            // adds the song ids held in listener. addToPlaylist's return value becomes the count
            // that onPostExecute toasts.
            ClickActionListener clickListener = (ClickActionListener) this.target;
            AudioConstants.prepare((Context) clickListener.host);
            String playlistName = ((EditText) clickListener.request).getText().toString();
            Context host = (Context) clickListener.host;
            int count = AppDatabase.getInstance(host).dao().count() + 1;
            QueueEntry queueEntry = new QueueEntry(playlistName, count);
            long playlistId = AppDatabase.getInstance(host).dao().insert(queueEntry)[0];
            result = AudioConstants.addToPlaylist(host, playlistId, (long[]) clickListener.listener);
            break;
         }
         case 6:
            // Types 6, 7 and 10 return queryLibrary's cursor unchanged; onPostExecute decides what
            // a null cursor shows.
            result = MediaUtils.queryLibrary(((AlbumFragment2) this.target).getActivity(), 101);
            break;
         case 7:
            result = MediaUtils.queryLibrary(((ArtistFragment) this.target).getActivity(), 100);
            break;
         case 8:
            // Builds one TrackRef per genre row, holding the genre id, its name and the number of
            // songs in it.
            if (!this.cancelled) {
               Cursor cursor = MediaUtils.queryLibrary(((AlbumsFragment) this.target).getActivity(), 107);
               if (cursor != null) {
                  ArrayList<TrackRef> trackRefs = new ArrayList<>();

                  while (cursor.moveToNext()) {
                     // On cancel the cursor is closed here, because this return skips the close
                     // after the loop.
                     if (this.cancelled) {
                        cursor.close();
                        return null;
                     }

                     TrackRef trackRef = null;
                     try {
                        long id = cursor.getLong(0);
                        String name = cursor.getString(1);
                        trackRef = new TrackRef(id, name);
                        // Counts the members of genre id with a second query for each row.
                        // refCount is set only when that cursor has a first row, so an empty genre
                        // keeps the TrackRef's default count.
                        Uri membersUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
                        String[] projection = new String[]{"_display_name"};
                        Cursor membersCursor = ((AlbumsFragment) this.target)
                           .getContext()
                           .getContentResolver()
                           .query(membersUri, projection, null, null, null);
                        if (membersCursor != null) {
                           if (membersCursor.moveToFirst()) {
                              trackRef.refCount = membersCursor.getCount();
                           }

                           membersCursor.close();
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     trackRefs.add(trackRef);
                  }

                  cursor.close();
                  result = trackRefs;
               }
            }
            break;
         case 9:
            result = MediaUtils.queryAllSongs(((SongListFragment) this.target).getContext());
            break;
         case 10:
            result = MediaUtils.queryLibrary(((AlbumFragment3) this.target).getActivity(), 101);
            break;
         case 11: {
            // Hashes every song file and collects the ids of songs whose hashes match
            DuplicateScanFragment fragment = (DuplicateScanFragment) this.target;
            Context context = fragment.getContext();
            String[] fileHashes = new String[0];
            Long[] songIds = new Long[0];
            String[] projection = new String[]{"_data", "_id"};
            Cursor songCursor = MediaUtils.queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (songCursor != null) {
               try {
                  // An empty library returns null. The finally below still closes the cursor, as
                  // it also does on the cancel return inside the loop.
                  if (songCursor.getCount() == 0) {
                     return null;
                  }

                  int songCount = songCursor.getCount();
                  fileHashes = new String[songCount];
                  songIds = new Long[songCount];
                  for (int count = 0; count < songCount; ++count) {
                     if (this.cancelled) {
                        return null;
                     }

                     songCursor.moveToNext();
                     // Progress is reported before each file is hashed, as a whole percent: file 3
                     // of 8 gives 3/8*100 = 37.5, cut to 37. The loop's first report is 0 and its
                     // last is below 100, so a final 100 with an empty title is posted after the
                     // loop.
                     OrderItem[] orderItems = new OrderItem[]{
                        new OrderItem((int) ((float) count / songCount * 100.0F), songCursor.getString(0))};
                     // Wrapped in a ProgressPost and posted on the MainThread handler.
                     // onProgressUpdate reads the same OrderItem[] shape, with id as the percent
                     // and title as the path.
                     MainThread.INSTANCE.handler.post(new ProgressPost(this, orderItems, 1));
                     // Each hash is stored at the same index as its song id, so a match found by
                     // index maps back to the right id.
                     fileHashes[count] = DuplicateScanFragment.computeFileMd5((DuplicateScanFragment) this.target, songCursor.getString(0));
                     songIds[count] = songCursor.getLong(1);
                  }

                  OrderItem[] orderItems = new OrderItem[]{new OrderItem(100, "")};
                  MainThread.INSTANCE.handler.post(new ProgressPost(this, orderItems, 1));
               } catch (Exception e) {
                  e.printStackTrace();
               } finally {
                  songCursor.close();
               }

               // Compares every hash with every other one, n*(n-1) comparisons. A song with
               // matches adds its own id once and then each match's id, so a pair A, B yields A, B
               // on A's pass and B, A on B's pass, and ids repeat. An empty hash is skipped as a
               // key and never equals a non-empty one.
               ArrayList<Long> duplicateIds = new ArrayList<>();
               int length = fileHashes.length;
               for (int loopCount = 0; loopCount < length; ++loopCount) {
                  if (this.cancelled) {
                     return null;
                  }

                  String fileMd5 = fileHashes[loopCount];
                  if (!fileMd5.equals("")) {
                     boolean foundExisting = false;

                     for (int i = 0; i < length; ++i) {
                        if (this.cancelled) {
                           return null;
                        }

                        if (loopCount != i && fileHashes[i].equals(fileMd5)) {
                           if (!foundExisting) {
                              duplicateIds.add(songIds[loopCount]);
                              foundExisting = true;
                           }

                           duplicateIds.add(songIds[i]);
                        }
                     }
                  }
               }

               // The ids are stored on the fragment and their songs queried only when some match
               // was found. Otherwise the result stays null and onPostExecute shows the warning.
               if (duplicateIds.size() > 0) {
                  fragment.selectedIds = duplicateIds.toArray(new Long[duplicateIds.size()]);
                  result = MediaUtils.querySongsByIds(fragment.getContext(), fragment.selectedIds);
               }
            }
            break;
         }
         case 12:
            // Types 12, 13 and 18 share queryMedia, which switches on taskType again.
            result = this.queryMedia();
            break;
         case 13:
            result = this.queryMedia();
            break;
         case 14: {
            QueueFragment queueFragment = (QueueFragment) this.target;
            // Wraps the playback service's queue in a QueueCursor that uses the fragment's
            // projection.
            result = new QueueCursor(queueFragment.getContext(), MediaUtils.playbackService, queueFragment.projection);
            break;
         }
         case 15: {
            QueueFragment2 queueFragment = (QueueFragment2) this.target;
            int defaultIndex = QueueFragment2.DEFAULT_INDEX;
            result = new QueueCursor(queueFragment.getContext(), MediaUtils.playbackService, queueFragment.projection);
            break;
         }
         case 16:
            result = MediaUtils.queryRecentSongs(((AlbumFragment) this.target).getContext());
            break;
         case 17:
            result = this.searchResults((String[]) params);
            break;
         case 18:
            result = this.queryMedia();
            break;
         case 19:
            // Saves the video position unless the activity is already exiting, stops playback,
            // then starts a separate type 21 task that stops and releases the pending preview
            // task.
            try {
               if (!((VideoActivity) this.target).isExiting) {
                  if (((VideoActivity) this.target).videoView != null) {
                     ((VideoActivity) this.target).videoView.savePosition(((VideoActivity) this.target).currentPath, false);
                  }
               }

               VideoActivity.stopPlayback((VideoActivity) this.target);
               if (((VideoActivity) this.target).pendingTask != null) {
                  PendingTask pendingTask = ((VideoActivity) this.target).pendingTask;
                  // Type 21 has no case of its own, so the new task reaches the default branch
                  // with the PendingTask as target. Null params are fine there because that branch
                  // ignores them.
                  new MultiTask(21, pendingTask).execute((Object[]) null);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 20: {
            // Detects the subtitle file's charset, then parses it by its extension
            String[] paths = (String[]) params;
            SubtitleDocument document = null;
            // Null or empty params leave document null, which onPostExecute ignores.
            if (paths != null && paths.length != 0) {
               try {
                  File file = new File(paths[0]);
                  // The file is read twice. This stream only feeds the charset detector and is
                  // closed in its own finally. A second stream is then opened for parsing and
                  // closed whichever parser ran.
                  InputStream detectStream = new FileInputStream(file);
                  String charset = null;
                  try {
                     CharsetDetector detector = new CharsetDetector();
                     byte[] buffer = new byte[4096];
                     // Reads 4096-byte chunks until end of file or until the detector reports
                     // done, so a confident early guess stops the reading. If a read throws,
                     // charset stays null and parsing still goes ahead with a null charset.
                     while (true) {
                        int read = detectStream.read(buffer);
                        if (read <= 0 || detector.done) {
                           break;
                        }
                        detector.handleData(buffer, read);
                     }
                     detector.dataEnd();
                     charset = detector.detectedCharset;
                     detector.reset();
                  } catch (IOException e) {
                     e.printStackTrace();
                  } finally {
                     try {
                        detectStream.close();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }
                  }

                  FileInputStream subtitleStream = new FileInputStream(file);
                  try {
                  String extension = file.getName();
                  int fetchFlag = SubtitleFetcher.fetchFlag;
                  int lastIndexOf;
                  // Takes the text after the last '.'. For example, "a.en.srt" gives
                  // "srt". A name with no dot, or one ending in a dot, gives null and nothing is
                  // parsed.
                  if (extension != null && extension.length() > 0 && (lastIndexOf = extension.lastIndexOf('.')) > -1
                        && lastIndexOf < extension.length() - 1) {
                     extension = extension.substring(lastIndexOf + 1);
                  } else {
                     extension = null;
                  }

                  // Each supported extension, matched without regard to case, picks a parser; an
                  // unknown extension leaves document null.
                  if (extension != null) {
                     if (extension.equalsIgnoreCase("SRT")) {
                        document = new LruMemoryCache(3).parse(subtitleStream, charset);
                     } else if (extension.equalsIgnoreCase("ASS") || extension.equalsIgnoreCase("SSA")) {
                        document = new LruMemoryCache(2).parse(subtitleStream, charset);
                     } else if (extension.equalsIgnoreCase("STL")) {
                        document = new LruMemoryCache(0).parse(subtitleStream, charset);
                     } else if (extension.equalsIgnoreCase("SCC")) {
                        document = new LinkOpener(28).parseCaptions(subtitleStream, charset);
                     } else if (extension.equalsIgnoreCase("TTML")) {
                        document = new LruMemoryCache(1).parse(subtitleStream, charset);
                     } else if (extension.equalsIgnoreCase("SMI")) {
                        document = new LinkOpener(29).parseCaptions(subtitleStream, charset);
                     } else {
                        file.getName();
                     }
                  }
                  } finally {
                     subtitleStream.close();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  int fetchFlag = SubtitleFetcher.fetchFlag;
               }
            }
            result = document;
            break;
         }
         default:
            // Reached by type 21 and by any other type with no case. stopped is set before the
            // retriever is released, and a failure to release is only logged.
            PendingTask pendingTask = (PendingTask) this.target;
            pendingTask.stopped = true;

            try {
               if (pendingTask.retriever != null) {
                  pendingTask.retriever.release();
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
      }

      return result;
   }

   /**
    * Applies doInBackground's result to the target's views for the same type. Types 1, 2, 19, 21
    * and any type without a case do nothing here.
    */
   @Override
   public final void onPostExecute(Object result) {
      switch (this.taskType) {
         case 0:
            this.applyResults((ArrayList) result);
            break;
         case 3:
            ((Service_Playbck) this.target).updateNotification();
            break;
         case 4:
            // A cancelled task leaves the list as it was. Otherwise a null result hides the list
            // and a file array gets a new adapter.
            if (!this.cancelled) {
               if (result == null) {
                  ((Activity_trimmed) this.target).listView.setVisibility(View.INVISIBLE);
               } else {
                  TrimmedFileAdapter fileAdapter = new TrimmedFileAdapter((Activity_trimmed) this.target, (File[]) result);
                  ((Activity_trimmed) this.target).listView.setAdapter(fileAdapter);
               }
            }
            break;
         case 5: {
            Integer count = (Integer) result;
            if (count.intValue() > 0) {
               Context host = (Context) ((ClickActionListener) this.target).host;
               // Nothing is shown when no song was added.
               Toast.makeText(host, String.format(host.getString(R.string.songs_added), count), Toast.LENGTH_SHORT).show();
            }
            // Posted whatever the count, so a new empty playlist shows in the playlists tab.
            EventBus.getDefault().post("playslschnged");
            break;
         }
         case 6: {
            AlbumFragment2 fragment = (AlbumFragment2) this.target;
            // The progress bar is hidden even when the task was cancelled. The warning shows for a
            // cancel or a null cursor, and only a real cursor sets loaded.
            if (fragment.progressBar != null) {
               fragment.progressBar.setVisibility(View.INVISIBLE);
            }

            if (!this.cancelled && result != null) {
               fragment.warningText.setVisibility(View.GONE);
               fragment.albumAdapter.setCursor((Cursor) result);
               fragment.loaded = true;
            } else {
               fragment.warningText.setVisibility(View.VISIBLE);
            }
            break;
         }
         case 7: {
            ArtistFragment fragment = (ArtistFragment) this.target;
            if (fragment.progressBar != null) {
               fragment.progressBar.setVisibility(View.INVISIBLE);
            }

            // Unlike type 6, a null or cancelled result leaves the adapter and the loaded flag
            // untouched and shows no warning.
            if (!this.cancelled && result != null) {
               fragment.artistAdapter.setCursor((Cursor) result);
               fragment.loaded = true;
            }
            break;
         }
         case 8: {
            AlbumsFragment fragment = (AlbumsFragment) this.target;
            if (fragment.progressBar != null) {
               fragment.progressBar.setVisibility(View.INVISIBLE);
            }

            if (!this.cancelled && result != null) {
               // New items are appended to the fragment's existing albums list rather than
               // replacing it.
               fragment.albums.addAll((ArrayList<TrackRef>) result);
               fragment.adapter.notifyDataSetChanged();
               fragment.loaded = true;
            }
            break;
         }
         case 9: {
            SongListFragment fragment = (SongListFragment) this.target;
            if (fragment.progressBar != null) {
               fragment.progressBar.setVisibility(View.INVISIBLE);
            }

            if (!this.cancelled && result != null) {
               fragment.adapter.setCursor((Cursor) result);
               fragment.loaded = true;
            }
            break;
         }
         case 10:
            if (!this.cancelled) {
               AlbumFragment3 fragment = (AlbumFragment3) this.target;
               int visibility;
               // 4 and 0 are View.INVISIBLE and View.VISIBLE: the warning hides when a cursor
               // arrived and shows for null. The adapter still gets a null cursor, so the list
               // empties too, unless the activity is finishing or no adapter exists.
               if (result != null) {
                  visibility = 4;
               } else {
                  visibility = 0;
               }

               fragment.warningText.setVisibility(visibility);
               if (!fragment.getActivity().isFinishing() && fragment.adapter != null) {
                  fragment.adapter.changeCursor((Cursor) result);
                  fragment.loaded = true;
               }
            }
            break;
         case 11: {
            Cursor cursor = (Cursor) result;
            // The scanning views are hidden first, whatever the outcome. A cancelled run that
            // still has a cursor matches neither branch below and changes nothing else. A null
            // cursor shows the warning, the bar and the progress text, but only if the warning
            // view exists.
            DuplicateScanFragment.setScanningVisible((DuplicateScanFragment) this.target, false);
            if (!this.cancelled && cursor != null) {
               DuplicateScanFragment fragment = (DuplicateScanFragment) this.target;
               fragment.scanStarted = true;
               if (fragment.adapter != null) {
                  ((DuplicateScanFragment) this.target).adapter.changeCursor(cursor);
               }
            } else if (cursor == null && ((DuplicateScanFragment) this.target).warningText != null) {
               ((DuplicateScanFragment) this.target).warningText.setVisibility(View.VISIBLE);
               ((DuplicateScanFragment) this.target).progressBar.setVisibility(View.VISIBLE);
               ((DuplicateScanFragment) this.target).progressText.setVisibility(View.VISIBLE);
            }
            break;
         }
         case 12:
            this.applyResults((ArrayList) result);
            break;
         case 13:
            this.applyResults((ArrayList) result);
            break;
         case 14:
            if (!this.cancelled) {
               QueueFragment fragment = (QueueFragment) this.target;
               // The cursor is swapped only while the activity is not finishing and an adapter
               // exists; otherwise loaded is not set.
               if (!fragment.getActivity().isFinishing() && fragment.adapter != null) {
                  fragment.adapter.changeCursor((Cursor) result);
                  // allowDrag acts here as a one-shot request: the list jumps to the playing queue
                  // position once. The flag is cleared only after setSelection succeeds, so a
                  // failure retries on the next load.
                  if (fragment.allowDrag) {
                     try {
                        int queuePosition = MediaUtils.playbackService.getQueuePosition();
                        fragment.listView.setSelection(queuePosition);
                        fragment.allowDrag = false;
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  fragment.loaded = true;
               }
            }
            break;
         case 15:
            if (!this.cancelled) {
               QueueFragment2 fragment = (QueueFragment2) this.target;
               if (!fragment.getActivity().isFinishing() && fragment.adapter != null) {
                  fragment.adapter.changeCursor((Cursor) result);
                  // The same one-shot jump as type 14, keyed on reloadOnChange; this branch never
                  // sets loaded.
                  if (fragment.reloadOnChange) {
                     try {
                        int queuePosition = MediaUtils.playbackService.getQueuePosition();
                        fragment.listView.setSelection(queuePosition);
                        fragment.reloadOnChange = false;
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }
            }
            break;
         case 16: {
            AlbumFragment fragment = (AlbumFragment) this.target;
            if (fragment.progressBar != null) {
               fragment.progressBar.setVisibility(View.INVISIBLE);
            }

            if (!this.cancelled && result != null) {
               fragment.adapter.setCursor((Cursor) result);
               fragment.loaded = true;
            }
            break;
         }
         case 17:
            this.applyResults((ArrayList) result);
            break;
         case 18:
            this.applyResults((ArrayList) result);
            break;
         case 20: {
            SubtitleDocument document = (SubtitleDocument) result;
            int fetchFlag = SubtitleFetcher.fetchFlag;
            if (document != null) {
               SubtitleFetcher fetcher = (SubtitleFetcher) this.target;
               fetcher.document = document;
               // An empty caption map installs the document but starts no ticker. firstKey is the
               // lowest key, because navigableKeySet iterates keys in ascending order.
               if (document.captions.size() != 0) {
                  SortedSet<Integer> keys = fetcher.document.captions.navigableKeySet();
                  fetcher.firstKey = keys.first();
                  // Any earlier scheduler is shut down first, so only one ticker steps through the
                  // captions for this fetcher.
                  if (fetcher.executor != null) {
                     fetcher.executor.shutdownNow();
                  }

                  // Steps through the subtitle entries every 250 ms
                  ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                  fetcher.executor = scheduler;
                  // Starts with no delay and repeats every 250 ms until the executor is shut down.
                  // keys is a live view of the document's caption map.
                  scheduler.scheduleAtFixedRate(new com.android.billingclient.api.PostedPairAction(fetcher, keys, 18), 0L, 250L, TimeUnit.MILLISECONDS);
               }
            }
            break;
         }
         default:
            break;
      }
   }

   /**
    * Shows loading views, for the types that have them, before the work starts.
    */
   @Override
   public final void onPreExecute() {
      switch (this.taskType) {
         case 6: {
            AlbumFragment2 fragment = (AlbumFragment2) this.target;
            // needsReload acts as a first-load guard: the progress bar appears only while it is
            // false, and it is then set true so later runs skip the bar.
            if (!fragment.needsReload) {
               fragment.progressBar.setVisibility(View.VISIBLE);
               fragment.needsReload = true;
            }
            break;
         }
         case 7: {
            ArtistFragment fragment = (ArtistFragment) this.target;
            if (!fragment.needsReload) {
               fragment.progressBar.setVisibility(View.VISIBLE);
               fragment.needsReload = true;
            }
            break;
         }
         case 8: {
            AlbumsFragment fragment = (AlbumsFragment) this.target;
            // The same first-load guard as type 6, using dirty.
            if (!fragment.dirty) {
               fragment.progressBar.setVisibility(View.VISIBLE);
               fragment.dirty = true;
            }
            break;
         }
         case 9:
            ((SongListFragment) this.target).progressBar.setVisibility(View.VISIBLE);
            break;
         case 11:
            DuplicateScanFragment.setScanningVisible((DuplicateScanFragment) this.target, true);
            break;
         case 16:
            ((AlbumFragment) this.target).progressBar.setVisibility(View.VISIBLE);
            break;
         case 18: {
            app.videofolders.AlbumFragment fragment = (app.videofolders.AlbumFragment) this.target;
            // The loading view shows only while loadingPending is set, and clearing it means only
            // the first run of this task shows it.
            if (fragment.loadingPending) {
               fragment.loadingView.setVisibility(View.VISIBLE);
            }

            fragment.loadingPending = false;
            break;
         }
         default:
            break;
      }
   }

   /**
    * Handles progress only for type 11. The first OrderItem's id is the percent and its title is a
    * file path, of which only the name is shown, so "/music/a/song.mp3" shows as "song.mp3".
    * Failures from the views are logged and skipped.
    */
   @Override
   public final void onProgressUpdate(Object[] values) {
      if (this.taskType == 11) {
         OrderItem[] orderItems = (OrderItem[]) values;
         if (((DuplicateScanFragment) this.target).progressText != null) {
            try {
               ((DuplicateScanFragment) this.target).progressText.setText(orderItems[0].id + " % ");
               ((DuplicateScanFragment) this.target).titleText.setText(FilenameUtils.getName(orderItems[0].title));
               ((DuplicateScanFragment) this.target).progressBar.setProgress(orderItems[0].id);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Loads the list for types 12, 13 and 18. Any other type falls to the video-folder branch,
    * which casts target to that fragment.
    */
   public final ArrayList queryMedia() {
      switch (this.taskType) {
         case 12: {
            PlaylistsFragment fragment = (PlaylistsFragment) this.target;
            AudioConstants.prepare(fragment.getContext());
            PlaylistDao dao = AppDatabase.getInstance(fragment.getContext()).dao();
            return dao.getAllPlaylists();
         }
         case 13: {
            // Drops records whose files no longer exist, from the list and the database
            PlaylistDetailFragment fragment = (PlaylistDetailFragment) this.target;
            ArrayList playlistRecords = AppDatabase.getInstance(fragment.getContext()).dao().getRecordsForPlaylist(new long[]{fragment.playlistId});
            Iterator<PlaylistRecord> itr = playlistRecords.iterator();
            ArrayList<PlaylistRecord> arrayList = new ArrayList<>();

            // Records whose tag path no longer exists are moved to a separate list and removed
            // through the iterator, which avoids ConcurrentModificationException. The database
            // delete runs once, and only when something was removed.
            boolean removed = false;
            while (itr.hasNext()) {
               PlaylistRecord record = itr.next();
               if (!new File(record.tag).exists()) {
                  arrayList.add(record);
                  itr.remove();
                  removed = true;
               }
            }

            if (removed) {
               AppDatabase.getInstance(fragment.getContext()).dao().deleteRecords(arrayList);
            }

            // Sorted after pruning, so only the surviving records are ordered.
            Collections.sort(playlistRecords, new SortComparator(1));
            return playlistRecords;
         }
         default: {
            ArrayList buildAlbumList;
            try {
               // Queries external videos for bucket id, bucket name, date taken and path, ordered
               // by bucket name without regard to case. buildAlbumList turns the cursor into the
               // list. Any failure returns null, which applyResults treats like an empty list.
               String[] projection = new String[]{"bucket_id", "bucket_display_name", "datetaken", "_data"};
               Uri externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
               buildAlbumList = app.videofolders.AlbumFragment.buildAlbumList((app.videofolders.AlbumFragment) this.target,
                  MediaUtils.queryMedia(((app.videofolders.AlbumFragment) this.target).getContext(), externalContentUri, projection, null, null,
                     "bucket_display_name COLLATE NOCASE "));
            } catch (Exception ex) {
               ex.printStackTrace();
               buildAlbumList = null;
            }

            return buildAlbumList;
         }
      }
   }

   /**
    * Runs the search for type 0, or the bucket listing for any other type, reading its key from
    * the first argument.
    */
   public final ArrayList searchResults(final String... path) {
      ArrayList results = null;
      switch (this.taskType) {
         case 0: {
            // The result mixes header strings with hits. Each non-empty section adds its header
            // and then its items, in the order tracks, albums, artists.
            ArrayList found = new ArrayList<>(27);
            try {
               List songs = app.media.MediaUtils.searchSongs((Activity_search) this.target, path[0]);
               if (!songs.isEmpty()) {
                  found.add(((Activity_search) this.target).getString(R.string.tracks));
                  found.addAll(songs);
               }

               // A cancel between queries returns null rather than the partial list, so
               // applyResults leaves the adapter's items alone.
               if (this.cancelled) {
                  return results;
               }

               songs = app.media.MediaUtils.queryAlbums((Activity_search) this.target, path[0]);
               if (!songs.isEmpty()) {
                  found.add(((Activity_search) this.target).getString(R.string.albm_mnu));
                  found.addAll(songs);
               }

               if (this.cancelled) {
                  return results;
               }

               songs = app.media.MediaUtils.queryArtists((Activity_search) this.target, path[0]);
               if (!songs.isEmpty()) {
                  found.add(((Activity_search) this.target).getString(R.string.artst));
                  found.addAll(songs);
               }

               // With no hits the list gets a single file_not string. An exception skips this
               // check and keeps whatever sections were found before it.
               if (found.size() == 0) {
                  found.add(((Activity_search) this.target).getString(R.string.file_not));
               }
            } catch (Exception e) {
               e.printStackTrace();
            }

            results = found;
            return results;
         }
         default:
            if (!this.cancelled) {
               // Lists the videos in one bucket, newest added first, with the bucket id passed as
               // a bound selection argument. A cancel or a failure returns null.
               String bucketId = path[0];
               try {
                  String sel = "bucket_id = ?";
                  String[] selArgs = new String[]{String.valueOf(bucketId)};
                  Cursor cursor = MediaUtils.queryMedia(((SubtitleDetailFragment) this.target).getContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, sel, selArgs, "date_added DESC ");
                  results = SubtitleDetailFragment.loadVideosFromCursor((SubtitleDetailFragment) this.target, cursor);
               } catch (Exception ex) {
                  ex.printStackTrace();
               }
            }
            return results;
      }
   }

   /**
    * Puts a list into the target's adapter: type 0 for search, 12 for playlists, 13 for playlist
    * detail, 17 for bucket videos, and any other type for video folders.
    */
   public final void applyResults(final ArrayList arrayList) {
      switch (this.taskType) {
         case 0: {
            Activity_search activity = (Activity_search) this.target;
            // The loader reference is cleared whether or not a list arrived; a null list keeps the
            // old items.
            activity.loader = null;
            if (arrayList != null) {
               activity.adapter.items = arrayList;
               activity.adapter.notifyDataSetChanged();
            }
            return;
         }
         case 12:
            if (!this.cancelled) {
               // The list is sorted first, and then the "recently added" entry, with position -1
               // and addedTime -1, is put at index 0 so the sort cannot move it.
               Collections.sort(arrayList, new SortComparator(0));
               QueueEntry queueEntry = new QueueEntry(((PlaylistsFragment) this.target).getString(R.string.rcntly_aded), -1);
               queueEntry.addedTime = -1L;
               arrayList.add(0, queueEntry);
               ((PlaylistsFragment) this.target).adapter.items = arrayList;
               ((PlaylistsFragment) this.target).adapter.notifyDataSetChanged();
               ((PlaylistsFragment) this.target).dirty = true;
            }
            return;
         case 13:
            if (!this.cancelled) {
               if (((PlaylistDetailFragment) this.target).adapter != null) {
                  if (arrayList != null) {
                     ((PlaylistDetailFragment) this.target).warningText.setVisibility(arrayList.size() >= 1 ? View.GONE : View.VISIBLE);
                  }

                  ((PlaylistDetailFragment) this.target).dirty = true;
                  ((PlaylistDetailFragment) this.target).adapter.items = arrayList;
                  ((PlaylistDetailFragment) this.target).adapter.notifyDataSetChanged();
               }
            }
            return;
         case 17:
            if (!this.cancelled) {
               SubtitleDetailFragment fragment = (SubtitleDetailFragment) this.target;
               if (!fragment.getActivity().isFinishing()) {
                  // Skipped while the RecyclerView is computing layout, because notifying at that
                  // point throws IllegalStateException. loaded is set even when the update was
                  // skipped. The selection is cleared because old positions no longer match the
                  // new items.
                  if (fragment.recyclerView != null && !fragment.recyclerView.isComputingLayout()) {
                     VideoAdapter adapter = fragment.adapter;
                     try {
                        adapter.items = arrayList;
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }

                  fragment.loaded = true;
               }
            }
            return;
         default: {
            app.videofolders.AlbumFragment fragment = (app.videofolders.AlbumFragment) this.target;
            // The loading view is hidden even for a cancelled run.
            if (fragment.loadingView != null) {
               fragment.loadingView.setVisibility(View.INVISIBLE);
            }

            if (!this.cancelled) {
               // A null or empty list keeps the previous folders on screen; loaded is still set
               // unless the run was cancelled.
               if (arrayList != null && arrayList.size() > 0) {
                  if (fragment.recyclerView != null && !fragment.recyclerView.isComputingLayout()) {
                     DirectoryAdapter adapter = fragment.adapter;
                     try {
                        adapter.items = arrayList;
                        adapter.selectedItems.clear();
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                  }
               }

               fragment.loaded = true;
            }
            return;
         }
      }
   }
}
