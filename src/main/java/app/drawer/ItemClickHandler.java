/*
 * Routes list item clicks to the screen that owns the list. The branch is chosen by an integer
 * kind, and the target object is cast to the matching fragment or activity. onItemClick(int, View)
 * serves album, playlist, folder and subtitle lists: during a selection mode it toggles the
 * clicked position, otherwise it opens details, starts playback or starts a subtitle download.
 * onItemClick(View, long, int) either shows video controls or forwards the click to the view. The
 * navigation drawer also uses this class, and its touch listener reads target directly.
 */
package app.drawer;

import app.videofolders.AlbumFragment;
import model.DirectoryItem;
import model.ListItem;
import app.videofolders.SubtitleDetailFragment;
import app.model.PlaylistRecord;
import app.playlist.ui.AudioConstants;
import app.music.util.MediaUtils;
import app.res.ItemClickListener;
import app.res.ItemClickListener2;
import app.ui4.AlbumsFragment;
import app.ui4.PlaylistDetailFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.wtekiela.opensub4j.response.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;

import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.video.vidplyr.VideoActivity;

import subtitle.SubtitleDialogFragment;

public final class ItemClickHandler implements ItemClickListener, ItemClickListener2 {
    /**
     * Owner of the list, cast according to kind on every click. A mismatched target throws
     * ClassCastException, which only the default branch of onItemClick(int, View) catches.
     */
    public Object target;
    /**
     * Selects the branch in both onItemClick methods; 8, set by the no-argument constructor, falls
     * to the default branches.
     */
    public int kind;

    public ItemClickHandler() {
        this.kind = 8;
    }

    /**
     * target must match kind: 1 AlbumsFragment, 2 PlaylistDetailFragment, 3 AlbumFragment, any
     * other kind SubtitleDialogFragment in onItemClick; 4 VideoActivity in onItemClick(View, long, int).
     */
    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ItemClickHandler(int kind) {
        this.kind = 8;
    }

    @Override
    public void onItemClick(int i, View view) {
        switch (this.kind) {
            case 1:

                AlbumsFragment albumsFragment = (AlbumsFragment) this.target;
                // A non-null actionMode means multi-select is active, so the click toggles the
                // selection and redraws just that row instead of opening the album.
                if (albumsFragment.actionMode != null) {
                    AlbumsFragment.toggleSelection(albumsFragment, i);
                    ((AlbumsFragment) this.target).adapter.notifyItemChanged(i);
                } else {
                    // The clicked album's trackId is passed as a string to showDetailFragment with
                    // code 107; outside MainActivity nothing happens.
                    long trackId = ((AlbumsFragment) this.target).albums.get(i).trackId;
                    ((AlbumsFragment) this.target).albums.get(i).getClass();
                    if (((AlbumsFragment) this.target).getActivity() instanceof MainActivity) {
                        ((MainActivity) ((AlbumsFragment) this.target).getActivity()).showDetailFragment(107, new String[]{String.valueOf(trackId)});
                    }
                }
                return;
            case 2:

                PlaylistDetailFragment playlistDetailFragment = (PlaylistDetailFragment) this.target;
                // Clicks are ignored until the adapter exists.
                if (playlistDetailFragment.adapter != null) {
                    if (playlistDetailFragment.actionMode != null) {
                        // The selection maps position to true, and absent keys count as
                        // unselected, so deleting the key rather than storing false keeps only
                        // selected positions.
                        SparseBooleanArray sparseBooleanArray = playlistDetailFragment.adapter.selection;
                        if (sparseBooleanArray.get(i, false)) {
                            sparseBooleanArray.delete(i);
                        } else {
                            sparseBooleanArray.put(i, true);
                        }
                        playlistDetailFragment.adapter.notifyItemChanged(i);
                    } else if (playlistDetailFragment.getActivity() instanceof MainActivity) {
                        try {
                            Context context = ((PlaylistDetailFragment) this.target).getContext();
                            ((PlaylistDetailFragment) this.target).getContext();
                            ArrayList<PlaylistRecord> arrayList = ((PlaylistDetailFragment) this.target).adapter.items;
                            long[] ids;
                            // Builds the id array from each record's endTime in adapter order. For
                            // example, three records give a three-element array, and the clicked
                            // index i is passed alongside it. An empty or null list uses the
                            // shared empty array.
                            if (arrayList != null && arrayList.size() > 0) {
                                int size = arrayList.size();
                                ids = new long[arrayList.size()];
                                for (int i2 = 0; i2 < size; i2++) {
                                    ids[i2] = arrayList.get(i2).endTime;
                                }
                            } else {
                                ids = AudioConstants.emptyLongs;
                            }
                            // Exceptions from building the array or starting playback are printed
                            // and the click is dropped.
                            MediaUtils.playIds(context, ids, i, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 3:

                AlbumFragment albumFragment = (AlbumFragment) this.target;
                if (albumFragment.adapter != null) {
                    if (albumFragment.actionMode != null) {
                        // During multi-select the click toggles the folder's selection.
                        AlbumFragment.toggleSelection(albumFragment, i);
                    } else if (albumFragment.getActivity() instanceof MainActivity) {
                        ListItem listItem = ((AlbumFragment) this.target).adapter.getItem(i);
                        if (listItem != null) {
                            listItem.getType();
                            // Items in this list are expected to be DirectoryItem; the cast is not
                            // checked.
                            DirectoryItem directoryItem = (DirectoryItem) listItem;
                            MainActivity mainActivity = (MainActivity) ((AlbumFragment) this.target).getActivity();
                            // The folder's bucketName reaches SubtitleDetailFragment under the
                            // "bucketname" argument key.
                            String valueOf = String.valueOf(directoryItem.bucketName);
                            if (valueOf != null) {
                                FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                                Fragment fragment = supportFragmentManager.findFragmentById(R.id.container_body);
                                // Skips the transaction when a SubtitleDetailFragment already
                                // fills container_body, so repeated taps do not stack duplicate
                                // detail screens on the back stack.
                                if (fragment == null || !(fragment instanceof SubtitleDetailFragment)) {
                                    FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("bucketname", valueOf);
                                    SubtitleDetailFragment subtitleDetailFragment = new SubtitleDetailFragment();
                                    subtitleDetailFragment.setArguments(bundle);
                                    beginTransaction.replace(R.id.container_body, subtitleDetailFragment, "frSub");
                                    // Adding to the back stack lets Back return to the folder
                                    // list.
                                    beginTransaction.addToBackStack("detailfrag");
                                    beginTransaction.commit();
                                }
                            } else {
                                mainActivity.getClass();
                            }
                        }
                    }
                }
                return;
            default:

                try {
                    SubtitleDialogFragment subtitleDialogFragment = (SubtitleDialogFragment) this.target;
                    // A download needs a client; with a null client the click does nothing. A null
                    // item list passes a null SubtitleInfo, and an index out of range throws into
                    // the catch.
                    if (subtitleDialogFragment.client != null) {
                        List<SubtitleInfo> list = subtitleDialogFragment.adapter.items;
                        SubtitleInfo subtitleInfo = list != null ? list.get(i) : null;
                        SubtitleDialogFragment subtitleDialogFragment2 = (SubtitleDialogFragment) this.target;
                        // The dialog's static lastQuery is passed along with the chosen subtitle.
                        SubtitleDialogFragment.startDownload(subtitleDialogFragment2, subtitleInfo, SubtitleDialogFragment.lastQuery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }

    @Override
    public void onItemClick(View view, long j, int i) {
        switch (this.kind) {
            // Kind 4 treats any item click on the video screen as a request to show the player
            // controls, passing 4000 to showControls.
            case 4: {

                VideoActivity videoActivity = (VideoActivity) this.target;
                boolean nightMode = VideoActivity.nightMode;
                videoActivity.showControls(4000);
                return;
            }
            case 5: {

                // Other kinds forward the click to the view's own click listener through
                // performClick.
                view.performClick();
                return;
            }
            default: {

                view.performClick();
                return;
            }
        }
    }
}
