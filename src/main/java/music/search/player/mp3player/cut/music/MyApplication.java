package music.search.player.mp3player.cut.music;

import android.app.Application;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import app.image.ImageLoader;
import artwork.ArtworkLoader;

/**
 * The application: reachable from anywhere through instance. It sets up the image loader at
 * start and holds what the screens and services share: the theme colour, the artwork server for
 * cast, whether the floating video player is playing, and the video list handed from a list to
 * the video players.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static int themeColor;
    /** The video player's sleep alarm, null while none is set. */
    public static Object sleepTimer;

    public ArtworkLoader artworkLoader;
    /** True while the floating video player plays; new videos then go to it. */
    public boolean isFloatingPlaying;
    /** Paths for the next video player to start; the player takes the list and clears it. */
    public ArrayList videoList;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        themeColor = ContextCompat.getColor(this, R.color.theme_color);
        ImageLoader.getInstance().init(this);
    }
}
