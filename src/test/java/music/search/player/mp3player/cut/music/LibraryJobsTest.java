/*
 * Launches MainActivity over a sample media folder through AppHost, then drives the home pager's
 * tabs, row menus, dialogs, folder list, search screen and duplicate scanner as a user would. Work
 * that finishes on background threads is awaited by polling with waitFor, which also idles the
 * main looper. start must run before page, shown or the playback probes, since those read the host
 * and main fields it sets. popupItem and latestDialog act on whatever popup or dialog was shown
 * last, so each is called right after the step that opens one. The last test skips the activity
 * and works on the DAO and the dialog handlers directly.
 */
package music.search.player.mp3player.cut.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.list.PlaylistEditAdapter;
import app.list.TrackRowHolder;
import app.model.AlbumItem;
import app.model.ArtistItem;
import app.model.PlaylistRecord;
import app.model.QueueEntry;
import app.model.TrackItem;
import app.playlist.ui.PlaylistEntryRemover;
import app.playlist.ui.PlaylistRenamer;
import app.res.RecyclerListenerHolder;
import app.ui.menu.FileListFragment;
import app.ui4.AlbumFragment;
import app.ui4.AlbumFragment2;
import app.ui4.AlbumsFragment;
import app.ui4.ArtistFragment;
import app.ui4.BucketSongsFragment;
import app.ui4.DuplicateScanFragment;
import app.ui4.HomeFragment;
import app.ui4.PlaylistDetailFragment;
import app.ui4.PlaylistTouchCallback;
import app.ui4.PlaylistsFragment;
import app.ui4.SongListFragment;
import dao.PlaylistDao;
import host.AppHost;
import host.SampleMedia;
import music.search.player.mp3player.cut.music.db.AppDatabase;

/**
 * The library's jobs from the launcher: the tabs, a tap into an album, artist or genre, a row's
 * menu and the playlists it makes, the folders, search and the duplicate finder.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    /**
     * Set by start and read by page, shown and the tests; each test that calls start replaces
     * both.
     */
    private AppHost host;
    private MainActivity main;

    private MainActivity start(File media) {
        // Clears the static database instance before launch, so nothing opened by an earlier test
        // carries over into this one.
        AppDatabase.instance = null;
        host = new AppHost(media);
        // Limits the launcher intent to the app's own package, so the host starts this app's
        // launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        main = (MainActivity) host.start(launcher);
        // Advances the main looper a simulated second so that work posted during launch runs, then
        // lets the host drain its own pending work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.idle();
        return main;
    }

    /** Runs the main looper until the condition holds, while the tasks' worker threads finish. */
    private static void waitFor(BooleanSupplier condition) {
        // The condition is checked before every sleep, so one that already holds returns at once;
        // otherwise there are at most 300 rounds of 10 ms of real time, about 3 seconds in all.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep fails the test rather than leaving the wait half done.
                throw new AssertionError(e);
            }
            // Idling on every round delivers whatever the worker threads have posted back to the
            // main thread, so the condition can change.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with "timed out" when the condition still does not hold after the last round.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Shows the home pager's page of that tab value and returns its fragment. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T page(int value, Class<T> type) {
        // The page is looked up through the fragment shown in container_body, which must be the
        // HomeFragment for the cast to succeed.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // pageOrder maps a pager position to a tab value; for page(5, ...) the loop selects the
        // position i where pageOrder[i] is 5, with no scroll animation.
        for (int i = 0; i < home.pageOrder.length; i++) {
            if (home.pageOrder[i] == value) home.viewPager.setCurrentItem(i, false);
        }
        host.idle();
        // Returns the first child fragment of the requested type, whichever pager position holds
        // it; the AssertionError is reached only when none exists.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Asserts that container_body holds a fragment of that type, with the actual fragment in the
     * failure message.
     */
    private static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertTrue(String.valueOf(f), type.isInstance(f));
        return type.cast(f);
    }

    /**
     * Calls the latest popup's click listener with the item, as a tap would; the popup must have
     * been shown just before this call.
     */
    private static MenuItem popupItem(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(id);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return item;
    }

    /**
     * Demands that the latest dialog is an AlertDialog and is still showing, so a dialog that has
     * already closed fails here.
     */
    private static AlertDialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /**
     * Reads the playlist's records in the order the DAO returns them and takes each record's
     * endTime, which the assertions compare with song ids; row() below passes the song id in that
     * position.
     */
    private static long[] songIds(PlaylistDao dao, long playlistId) {
        List<PlaylistRecord> records = dao.getRecordsForPlaylist(new long[]{playlistId});
        long[] ids = new long[records.size()];
        for (int i = 0; i < ids.length; i++) ids[i] = records.get(i).endTime;
        return ids;
    }

    /** Six songs over three albums, two artists and two genres: each tab lists them. */
    @Test
    public void tabsListTheLibrary() throws Exception {
        // Tab values used below are 0 albums, 1 artists, 2 songs, 3 folders, 5 playlists, 6
        // recently added and 7 genres.
        start(SampleMedia.library(new File("target/library-media")));
        AlbumFragment2 albums = page(0, AlbumFragment2.class);
        waitFor(() -> albums.albumAdapter.getItemCount() == 3);
        ArtistFragment artists = page(1, ArtistFragment.class);
        waitFor(() -> artists.artistAdapter.getItemCount() == 2);
        SongListFragment songs = page(2, SongListFragment.class);
        waitFor(() -> songs.adapter.getItemCount() == 6);
        FileListFragment folders = page(3, FileListFragment.class);
        // files stays null until the folder list loads; at the top level it holds a single entry.
        waitFor(() -> folders.files != null && folders.files.length == 1);
        PlaylistsFragment playlists = page(5, PlaylistsFragment.class);
        waitFor(() -> playlists.adapter.getItemCount() == 1);
        // With no user playlists, the tab's only row is the recently added entry, whose name comes
        // from R.string.rcntly_aded.
        assertEquals(main.getString(R.string.rcntly_aded), ((QueueEntry) playlists.adapter.items.get(0)).name);
        AlbumFragment recent = page(6, AlbumFragment.class);
        waitFor(() -> recent.adapter.getItemCount() == 6);
        AlbumsFragment genres = page(7, AlbumsFragment.class);
        waitFor(() -> genres.albums.size() == 2);
    }

    /** A tap on an album, an artist or a genre opens its songs. */
    @Test
    public void tapOpensSongsOfAlbumArtistAndGenre() throws Exception {
        start(SampleMedia.library(new File("target/library-media")));
        AlbumFragment2 albums = page(0, AlbumFragment2.class);
        waitFor(() -> albums.albumAdapter.getItemCount() == 3);
        // Column 3 of the album cursor's first row is read as that album's song count, which the
        // opened list must match.
        albums.albumAdapter.cursor.moveToPosition(0);
        int albumSongs = albums.albumAdapter.cursor.getInt(3);
        // Fires the click listener stored for the recycler view at position 0, with no view, in
        // place of a real touch.
        RecyclerListenerHolder.forView(albums.recyclerView).clickListener.onItemClick(0, null);
        host.idle();
        waitFor(() -> shown(main, BucketSongsFragment.class).adapter.getCount() == albumSongs);
        // Returns to the home pager before the next tab is looked up, since page reads the
        // HomeFragment in container_body.
        main.getSupportFragmentManager().popBackStackImmediate();

        ArtistFragment artists = page(1, ArtistFragment.class);
        waitFor(() -> artists.artistAdapter.getItemCount() == 2);
        artists.artistAdapter.cursor.moveToPosition(0);
        // For artists the song count is read from column 2.
        int artistSongs = artists.artistAdapter.cursor.getInt(2);
        RecyclerListenerHolder.forView(artists.recyclerView).clickListener.onItemClick(0, null);
        host.idle();
        waitFor(() -> shown(main, BucketSongsFragment.class).adapter.getCount() == artistSongs);
        main.getSupportFragmentManager().popBackStackImmediate();

        AlbumsFragment genres = page(7, AlbumsFragment.class);
        waitFor(() -> genres.albums.size() == 2);
        // Genre order is not fixed, so the position of the genre titled "Pop" is chosen, and its
        // list must hold three of the six songs.
        int pop = genres.albums.get(0).trackTitle.equals("Pop") ? 0 : 1;
        RecyclerListenerHolder.forView((androidx.recyclerview.widget.RecyclerView) genres.getView().findViewById(R.id.rv)).clickListener.onItemClick(pop, null);
        host.idle();
        waitFor(() -> shown(main, BucketSongsFragment.class).adapter.getCount() == 3);
    }

    /**
     * A song's menu plays it, queues it and adds it to a new playlist, which the playlists tab
     * then lists with the song; the playlist's own menu renames and deletes it.
     */
    @Test
    public void rowMenuPlaysQueuesAndMakesAPlaylist() throws Exception {
        start(SampleMedia.library(new File("target/library-media")));
        SongListFragment songs = page(2, SongListFragment.class);
        waitFor(() -> songs.adapter.getItemCount() == 6);
        // Row 1's song id is read from cursor column 0 and becomes the id that play, queue and the
        // new playlist are checked against.
        songs.adapter.cursor.moveToPosition(1);
        long songId = songs.adapter.cursor.getLong(0);

        // Each menu action consumes the popup, so the row's menu is shown again before every
        // action.
        songs.showContextMenu(1, songs.getView());
        popupItem(R.id.action_play);
        host.idle();
        // currentId yields -1 until the service is reachable, so the wait also covers binding
        // delays.
        waitFor(() -> currentId() == songId);
        songs.showContextMenu(1, songs.getView());
        popupItem(R.id.action_addtoqueue);
        host.idle();
        // The played song plus the queued copy gives a queue length of 2.
        waitFor(() -> queueLength() == 2);

        songs.showContextMenu(1, songs.getView());
        popupItem(R.id.action_addtoplaylist);
        // The playlist picker appears after an asynchronous step, so the test waits for it before
        // asserting.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog picker = latestDialog();
        // Clicks the picker's first item, the one that leads to the naming dialog taken next.
        picker.getListView().performItemClick(null, 0, 0);
        host.idle();
        AlertDialog naming = latestDialog();
        ((EditText) naming.findViewById(R.id.playlist_name)).setText("Road Trip");
        naming.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PlaylistDao dao = AppDatabase.getInstance(main).playlistDao();
        // the task makes the playlist, then adds the song to it
        waitFor(() -> dao.getIdByName("Road Trip") != 0 && songIds(dao, dao.getIdByName("Road Trip")).length > 0);
        long playlistId = dao.getIdByName("Road Trip");
        assertArrayEquals(new long[]{songId}, songIds(dao, playlistId));

        PlaylistsFragment playlists = page(5, PlaylistsFragment.class);
        // The new playlist follows the recently added entry, so it sits at index 1 with rank 1.
        waitFor(() -> playlists.adapter.getItemCount() == 2);
        PlaylistEditAdapter adapter = playlists.adapter;
        assertEquals("Road Trip", ((QueueEntry) adapter.items.get(1)).name);
        assertEquals(1, ((QueueEntry) adapter.items.get(1)).rank);

        // The adapter's menu handler acts on selectedPosition, so it is set by hand; the PopupMenu
        // is inflated only to supply real items from the playlist context menu.
        adapter.selectedPosition = 1;
        PopupMenu menu = new PopupMenu(main, playlists.getView());
        menu.inflate(R.menu.menu_context_playlst);
        adapter.onMenuItemClick(menu.getMenu().findItem(R.id.action_rename));
        AlertDialog rename = latestDialog();
        ((EditText) rename.findViewById(R.id.playlist_name)).setText("Night Drive");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Rename finishes asynchronously, so the name is read again from the adapter's items on
        // each poll.
        waitFor(() -> "Night Drive".equals(((QueueEntry) playlists.adapter.items.get(1)).name));

        adapter.selectedPosition = 1;
        adapter.onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        // Delete asks for confirmation first; the positive button confirms it.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> playlists.adapter.getItemCount() == 1);
        // A count of 0 shows that the recently added entry the tab still lists has no row in the
        // DAO.
        assertEquals(0, dao.count());

        // the tab's own "new playlist" makes an empty one, which the tab lists at once
        playlists.onOptionsItemSelected(menu.getMenu().add(0, R.id.action_new_playlist, 0, ""));
        AlertDialog empty = latestDialog();
        ((EditText) empty.findViewById(R.id.playlist_name)).setText("Empty");
        empty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> playlists.adapter.getItemCount() == 2);
        assertEquals("Empty", ((QueueEntry) playlists.adapter.items.get(1)).name);
    }

    /** After a drag in a playlist, a row's Remove removes the song that the row shows. */
    @Test
    public void playlistDetailRemovesTheDraggedRowsSong() throws Exception {
        start(SampleMedia.library(new File("target/library-media")));
        PlaylistDao dao = AppDatabase.getInstance(main).playlistDao();
        long id = dao.insert(new QueueEntry("Road", dao.count() + 1))[0];
        SongListFragment songs = page(2, SongListFragment.class);
        waitFor(() -> songs.adapter.getItemCount() == 6);
        // The playlist gets the first three song ids in the song list's cursor order.
        long[] ids = app.music.util.MediaUtils.cursorToIds(songs.adapter.cursor);
        app.playlist.ui.AudioConstants.addToPlaylist(main, id, Arrays.copyOf(ids, 3));
        PlaylistsFragment playlists = page(5, PlaylistsFragment.class);
        waitFor(() -> playlists.adapter.getItemCount() == 2);
        // Position 1 is the "Road" playlist, after the recently added entry.
        RecyclerListenerHolder.forView((androidx.recyclerview.widget.RecyclerView) playlists.getView().findViewById(R.id.rv)).clickListener.onItemClick(1, null);
        host.idle();
        PlaylistDetailFragment detail = shown(main, PlaylistDetailFragment.class);
        waitFor(() -> detail.adapter.getItemCount() == 3);
        host.idle();

        // the first row is dragged one down, as ItemTouchHelper does with the fragment's callback
        androidx.recyclerview.widget.RecyclerView rv = detail.getView().findViewById(R.id.rv);
        PlaylistTouchCallback drag = new PlaylistTouchCallback(detail.adapter);
        // Moving row 0 onto row 1 swaps them, so row 0 now shows ids[1]; removing that row must
        // leave ids[0] and ids[2].
        drag.onMove(rv, rv.findViewHolderForAdapterPosition(0), rv.findViewHolderForAdapterPosition(1));
        drag.clearView(rv, rv.findViewHolderForAdapterPosition(1));
        host.idle();
        ((TrackRowHolder) rv.findViewHolderForAdapterPosition(0)).menuButton.performClick();
        popupItem(R.id.action_remove);
        waitFor(() -> songIds(dao, id).length == 2);
        assertArrayEquals(new long[]{ids[0], ids[2]}, songIds(dao, id));
    }

    /**
     * Returns -1 while the service reference is null or its call throws, which keeps waitFor
     * polling instead of failing.
     */
    private static long currentId() {
        try {
            return app.music.util.MediaUtils.playbackService == null ? -1 : app.music.util.MediaUtils.playbackService.getCurrentId();
        } catch (Exception e) {
            return -1;
        }
    }

    private static int queueLength() {
        try {
            return app.music.util.MediaUtils.playbackService == null ? -1 : app.music.util.MediaUtils.playbackService.getQueue().length;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The folder tab opens a folder, lists its songs, goes up on Back, and excludes a folder. */
    @Test
    public void foldersOpenGoUpAndExclude() throws Exception {
        // The media folder is kept, since its path is what gets excluded below.
        File media = SampleMedia.library(new File("target/library-media"));
        start(media);
        FileListFragment folders = page(3, FileListFragment.class);
        waitFor(() -> folders.files != null && folders.files.length == 1);
        // Tapping the single top entry opens the media folder and sets navigating.
        RecyclerListenerHolder.forView(folders.recyclerView).clickListener.onItemClick(0, null);
        assertTrue(folders.navigating);
        assertEquals(7, folders.files.length); // the way up and six songs
        // Back on the fragment's view goes up again, back to the one-entry top level.
        folders.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, folders.files.length);

        // The listener is built for the media folder's path and handed a menu item created only to
        // carry the action_exclud id.
        new app.ui.menu.PopupMenuItemListener(folders, media.getAbsolutePath())
                .onMenuItemClick(new PopupMenu(main, folders.getView()).getMenu().add(0, R.id.action_exclud, 0, ""));
        assertTrue(folders.adapter.excludedDirs.contains(media.getAbsolutePath()));
        SongListFragment songs = page(2, SongListFragment.class);
        // All six songs live in the excluded folder, so after a reload the song list is empty.
        songs.reloadData();
        waitFor(() -> songs.adapter.getItemCount() == 0);
    }

    /** Search finds a song by a part of its title. */
    @Test
    public void searchFindsSongByPartOfTitle() throws Exception {
        // Uses its own folder and adds a seventh song whose tags use "Echo Echo" for its title,
        // album and artist.
        File media = SampleMedia.library(new File("target/library-search"));
        SampleMedia.tag(SampleMedia.mp3(media, "07_echo", 2), "Echo Echo", "Echo Echo", "Echo Echo", "Pop", 1);
        start(media);
        Activity_search search = (Activity_search) host.start(new Intent(main, Activity_search.class));
        // The query is set without submitting, so results come from the text change alone.
        search.searchView.setQuery("River", false);
        // More than one item is awaited because the first item is the tracks header, checked
        // below.
        waitFor(() -> search.adapter.getItemCount() > 1);
        boolean found = false;
        for (Object item : search.adapter.items) {
            found |= item instanceof TrackItem && ((TrackItem) item).title.equals("River Song");
        }
        assertTrue(found);
        assertEquals(main.getString(R.string.tracks), search.adapter.items.get(0));
        // the native ad finds no fill, so the screen's ad slot gets the (hidden) banner instead
        waitFor(() -> ((android.view.ViewGroup) search.findViewById(R.id.linearlayout_ad)).getChildCount() == 1);

        // a title, album and artist that start with the text and hold it again are listed once each
        search.searchView.setQuery("Echo", false);
        // Waiting for the artists header means the artist section has been added after the title
        // and album sections.
        waitFor(() -> search.adapter.items.contains(main.getString(R.string.artst)));
        int songs = 0, albums = 0, artists = 0;
        for (Object item : search.adapter.items) {
            songs += item instanceof TrackItem ? 1 : 0;
            albums += item instanceof AlbumItem ? 1 : 0;
            artists += item instanceof ArtistItem ? 1 : 0;
        }
        assertEquals(1, songs);
        assertEquals(1, albums);
        assertEquals(1, artists);
    }

    /** The duplicate finder lists both copies of one file and nothing else. */
    @Test
    public void duplicateFinderFindsTwoCopies() throws Exception {
        File media = SampleMedia.library(new File("target/library-dupes"));
        // A byte-for-byte copy of one sample song gives the finder exactly one pair to report.
        Files.copy(new File(media, "02_river.mp3").toPath(), new File(media, "02_river_copy.mp3").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        start(media);
        // switchFragment(1) puts the duplicate scanner into container_body.
        main.switchFragment(1);
        host.idle();
        DuplicateScanFragment dupes = shown(main, DuplicateScanFragment.class);
        // Two entries: the original and its copy, with none of the other five songs.
        waitFor(() -> dupes.adapter.getCount() == 2);
    }

    /** Playlist rows are reordered and removed through the DAO, and the rename and delete handlers act on it. */
    @Test
    public void playlistRowsReorderAndGoWithThePlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase.instance = null;
        // Runs on the application context with a fresh database and no activity.
        PlaylistDao dao = AppDatabase.getInstance(context).playlistDao();
        long id = dao.insert(new QueueEntry("Road", dao.count() + 1))[0];
        // Three records for songs 11, 12 and 13 with orders 1 to 3; the returned row ids are used
        // to reorder them.
        long[] rows = dao.insertRecords(Arrays.asList(row(id, 11, 1), row(id, 12, 2), row(id, 13, 3)));
        // the same song twice is skipped by the unique index
        assertEquals(-1L, dao.insertRecords(Arrays.asList(row(id, 12, 4)))[0]);
        // The row for song 11 gets order 3 and the row for song 13 gets order 1; reading back
        // gives 13, 12, 11, so the records come back sorted by order.
        dao.setTrackOrder(3, rows[0]);
        dao.setTrackOrder(1, rows[2]);
        assertArrayEquals(new long[]{13, 12, 11}, songIds(dao, id));
        // Deletes the first record in the new order, the one for song 13, leaving 12 and 11.
        dao.delete(new ArrayList<>(dao.getRecordsForPlaylist(new long[]{id}).subList(0, 1)));
        assertArrayEquals(new long[]{12, 11}, songIds(dao, id));

        EditText name = new EditText(context);
        name.setText("Night");
        // The renamer reads the new name from the EditText; it is called with a null dialog and
        // button 0.
        new PlaylistRenamer(name, context, id).onClick(null, 0);
        assertEquals(id, dao.getIdByName("Night"));
        // Removing the playlist must also remove its records, as the last assertion checks.
        new PlaylistEntryRemover(context, id).onClick(null, 0);
        assertEquals(0, dao.count());
        assertEquals(0, dao.getRecordsForPlaylist(new long[]{id}).size());
    }

    /**
     * Builds a record with fixed middle values, a title and a path made from the song id, and the
     * given order.
     */
    private static PlaylistRecord row(long playlistId, long songId, int order) {
        return new PlaylistRecord(playlistId, songId, 7L, 3000L, "Song " + songId, "Artist", "/music/" + songId + ".mp3", order);
    }
}
