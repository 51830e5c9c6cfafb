/*
 * Turns taps on navigation drawer rows into app actions. The RecyclerView reports each touch to
 * onInterceptTouchEvent, which passes it to a GestureDetector. That detector's ItemGestureListener
 * marks single tap-ups as handled, and only then is the row's adapter position mapped to an action
 * on the MainActivity reached through the handler's FragmentDrawer target. The permission checked
 * by PermissionUtils must be held first, or it is requested instead. After every handled tap the
 * drawer closes, and the event is never consumed, so row views still receive their touches.
 */
package app.drawer;

import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.music.util.MediaUtils;
import app.music.util.PlaybackService;
import app.music.util.PlayerPreferencesFragment;
import app.ui4.SleepTimerDialogFragment;

import music.search.player.mp3player.cut.music.Activity_rmv_ads;
import music.search.player.mp3player.cut.music.MainActivity;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.activity_car;
import music.search.player.mp3player.cut.music.iqlzr.EqualizerActivity;
import music.search.player.mp3player.cut.music.navdrawer.FragmentDrawer;

import permission.PermissionUtils;

public final class DrawerTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Handler whose target must be a FragmentDrawer whose drawerToggleListener is a MainActivity,
     * or the casts below fail. A null owner disables all actions.
     */
    public final ItemClickHandler owner;

    public final GestureDetector gestureDetector;

    /**
     * The same handler is given to both this listener and the gesture listener, and the detector
     * is bound to the activity's context.
     */
    public DrawerTouchListener(FragmentActivity fragmentActivity, RecyclerView recyclerView, ItemClickHandler listener) {
        this.owner = listener;
        this.gestureDetector = new GestureDetector(fragmentActivity, new ItemGestureListener(recyclerView, listener));
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Rows are hit-tested in the RecyclerView's coordinates; touches on empty space or padding
        // find no child and are ignored.
        View findChildViewUnder = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (findChildViewUnder != null && this.owner != null) {
            // Every event must reach the detector so it can track the whole gesture. It returns
            // true only for the up event of a single tap, because onSingleTapUp returns true and
            // the other callbacks keep their default of false.
            if (this.gestureDetector.onTouchEvent(motionEvent)) {

                // Positions 0 to 7 match the icons NavAdapter binds, so reordering one list means
                // reordering the other. Any other position runs no action but still closes the
                // drawer.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(findChildViewUnder);


                ItemClickHandler itemClickHandler = this.owner;
                MainActivity mainActivity = (MainActivity) ((FragmentDrawer) itemClickHandler.target).drawerToggleListener;
                mainActivity.getClass();
                // Without the permission no action runs; the tap only triggers the request, and
                // the drawer still closes.
                if (!PermissionUtils.hasPermission(mainActivity)) {
                    PermissionUtils.requestPermission(mainActivity);
                } else {
                    switch (childAdapterPosition) {
                        case 0:
                            // Position 0 opens an equalizer: the system one if this preference is
                            // set and an activity resolves the intent, otherwise the built-in
                            // EqualizerActivity.
                            boolean useSystemEq = PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean(mainActivity.getString(R.string.key_systemeq), false);
                            if (useSystemEq) {
                                try {
                                    Intent intent = new Intent(android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                    // resolveActivity checks that some activity can handle the
                                    // intent. The playback service's session id is attached so the
                                    // system panel acts on this player's audio; if the service is
                                    // null or anything throws, the catch falls back to
                                    // EqualizerActivity.
                                    if (mainActivity.getPackageManager().resolveActivity(intent, 0) != null) {
                                        intent.putExtra(android.media.audiofx.AudioEffect.EXTRA_PACKAGE_NAME, mainActivity.getPackageName());
                                        intent.putExtra(android.media.audiofx.AudioEffect.EXTRA_AUDIO_SESSION, MainActivity.playbackService.getAudioSessionId());
                                        mainActivity.startActivityForResult(intent, 234);
                                        break;
                                    }
                                    mainActivity.startActivity(new Intent(mainActivity, EqualizerActivity.class));
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    mainActivity.startActivity(new Intent(mainActivity, EqualizerActivity.class));
                                    break;
                                }
                            }
                            mainActivity.startActivity(new Intent(mainActivity, EqualizerActivity.class));
                            break;
                        // Position 1 shows the sleep timer dialog with an empty tag.
                        case 1:
                            FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                            SleepTimerDialogFragment sleepTimerDialogFragment = new SleepTimerDialogFragment();
                            sleepTimerDialogFragment.show(fragmentManager, "");
                            break;
                        // Position 2 opens the car-mode screen only when a playback service exists
                        // and its queue holds at least one entry; otherwise a toast reports the
                        // empty playlist.
                        case 2:
                            try {
                                PlaybackService service = MainActivity.playbackService;
                                if (service != null && service.getQueueCount() > 0) {
                                    mainActivity.startActivity(new Intent(mainActivity, activity_car.class));
                                } else {
                                    Toast.makeText(mainActivity, mainActivity.getString(R.string.empty_plylst), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // Position 3 calls switchFragment with 1 on the activity.
                        case 3:
                            mainActivity.switchFragment(1);
                            break;
                        case 4:
                            String[] projection = MediaUtils.songProjection;
                            try {
                                // getPackageInfo throws when that package is not installed, which
                                // routes to the catch and opens the web page instead of the app
                                // deep link.
                                mainActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000000")));
                            } catch (Exception e) {
                                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage")));
                            }
                            break;
                        case 5:
                            try {
                                // Position 5 shares a plain-text message with a store link built
                                // from this app's package name; any exception while starting the
                                // chooser is swallowed.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.getString(R.string.share_music_app_sub) + " https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName());
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mainActivity.getString(R.string.musik));
                                mainActivity.startActivity(Intent.createChooser(shareIntent, mainActivity.getString(R.string.share)));
                            } catch (Exception e) {
                            }
                            break;
                        case 6:
                            // Position 6 shows the preferences screen in container_body. Setting
                            // currentTab to 3 marks it as shown, so a second tap does not replace
                            // it again. commitAllowingStateLoss lets the commit go through even
                            // after the activity's state was saved.
                            if (mainActivity.currentTab != 3) {
                                FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                                PlayerPreferencesFragment libraryFragment = new PlayerPreferencesFragment();
                                transaction.replace(R.id.container_body, libraryFragment).commitAllowingStateLoss();
                                mainActivity.currentTab = 3;
                            }

                            break;

                        case 7:
                            // Position 7 opens the ad-removal screen.
                            mainActivity.startActivity(new Intent(mainActivity, Activity_rmv_ads.class));
                            break;
                    }
                }
                // The drawer is closed after every handled tap on a row, whether or not an action
                // ran.
                ItemClickHandler itemClickHandler2 = this.owner;
                ((FragmentDrawer) itemClickHandler2.target).drawerLayout.closeDrawer(((FragmentDrawer) itemClickHandler2.target).drawerView);
            }
        }
        // Returning false leaves the touch stream with the RecyclerView and its children; this
        // listener only observes.
        return false;
    }

    /**
     * Nothing to do, because this listener never intercepts, so there is no gesture for a parent
     * to interrupt.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
    }

    /**
     * Not reached for this listener, since onInterceptTouchEvent always returns false.
     */
    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }
}
