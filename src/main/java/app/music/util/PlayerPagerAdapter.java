/*
 * Supplies ViewPager pages that show album art for queue positions. The page count comes from the
 * count field. instantiateItem inflates a row, asks the playback service for the item id at that
 * position, resolves its album id and loads the art. Setting notifyReset makes the next
 * getItemPosition call return POSITION_NONE, so ViewPager drops that page and builds it again.
 */
package app.music.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader;
import app.res.AppUtils;
import music.search.player.mp3player.cut.music.Activity_Playback;
import music.search.player.mp3player.cut.music.R;

public final class PlayerPagerAdapter extends PagerAdapter {

    /**
     * getCount returns this value as is, and nothing in this class changes it.
     */
    public int count = 0;
    public final Context context;
    public boolean notifyReset = false;
    public final Activity_Playback playback;
    // Queue ids shown as pages, and whether the queue holds a single track.
    public long[] items;
    public boolean singleTrack = false;

    public PlayerPagerAdapter(Activity_Playback activityPlayback, Activity_Playback contextActivity) {
        this.playback = activityPlayback;
        this.context = contextActivity;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final int getItemPosition(Object obj) {
        if (this.notifyReset) {
            this.notifyReset = false;
            // -2 is PagerAdapter.POSITION_NONE. The flag clears on the first call, so later calls
            // fall back to super, which returns POSITION_UNCHANGED.
            return -2;
        }
        return super.getItemPosition(obj);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        Activity_Playback activityPlayback = this.playback;
        View inflate = activityPlayback.getLayoutInflater().inflate(R.layout.row_player_pager, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.cover_pic);
        // -1 skips the art load. The id also stays -1 if the lookup throws. With no service bound,
        // -1 is what is passed to getAlbumIdForSong.
        long albumId = -1;
        try {
            PlaybackService playbackService = activityPlayback.playbackService;
            albumId = MediaUtils.getAlbumIdForSong(this.context, playbackService != null ? playbackService.getItemId(i) : -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (albumId != -1) {
            ImageLoader.getInstance()
                    .displayFromPrefsWithOptions(
                            activityPlayback.defaultPrefs,
                            albumId,
                            "content://media/external/audio/albumart/" + albumId,
                            imageView,
                            AppUtils.thumbOptions
                    );
        }
        ((ViewPager) viewGroup).addView(inflate, 0);
        // The inflated view is itself the page key, which is why isViewFromObject compares by
        // identity and destroyItem removes it directly.
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
