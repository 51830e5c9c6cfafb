/*
 * Plays one video in a player view, choosing it from the launching intent: a file URI, a content
 * URI looked up in the media store, or a parcelled list of videos with an index. onCreate and
 * onNewIntent both pass the permission check and then call loadVideoFromIntent, which resolves an
 * id, path and title and starts the player. onPause pauses a playing video and records that it
 * did; onResume restarts it after a short delay only in that case. A headset receiver is
 * registered in onResume and unregistered in onPause, and pauses playback when a plugged headset
 * is removed. A player callback with event 6 closes the screen.
 */
package music.search.player.mp3player.cut.music.sakalam.vidfast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.ArrayList;

import music.search.player.mp3player.cut.music.MusicUtils;
import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.extras.abyutils;
import music.search.player.mp3player.cut.music.sakalam.vidfast.plyr.Actionmore;
import music.search.player.mp3player.cut.music.sakalam.vidfast.plyr.MediaMngr;
import music.search.player.mp3player.cut.music.sakalam.vidfast.plyr.VideoPlayer;
import music.search.player.mp3player.cut.music.sakalam.vidfast.plyr.VideoPlayerExtnd;

import org.greenrobot.eventbus.EventBus;

public class Activity_vid_ply extends AppCompatActivity implements Actionmore {
    private final Handler handler = new Handler();
    private VideoPlayerExtnd player;
    private HeadsetReceiver headsetReceiver;

    /**
     * Set in onPause when the player was in state 2 and reset in onResume, so only a pause caused
     * by leaving the screen is undone on return.
     */
    private boolean wasPlayingOnPause = false;
    /**
     * Tracks whether a wired headset or Bluetooth A2DP route was active, so an unplug broadcast
     * pauses only when something had been plugged in.
     */
    private boolean headsetPlugged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layout, player lookup, the first load and receiver creation happen only when the
        // permission check passes; otherwise player and headsetReceiver stay null.
        if(abyutils.checkPermissionMarshmallow(this))
        {
            setContentView(R.layout.activity_vid_play);

            PreferenceManager.getDefaultSharedPreferences(this).getInt("video_ratio", 0);

            player = (VideoPlayerExtnd) findViewById(R.id.videoplayer);

            loadVideoFromIntent();
            headsetReceiver = new HeadsetReceiver();
            // Seeds the plug state from the audio manager at start, so an unplug can be acted on
            // even if no plug broadcast was seen first.
            headsetPlugged = isAudioRouteActive();
        }

    }

    /**
     * Resolves fileid, fileName and fileTitle from the current intent, using -1 and null where a
     * URI cannot be resolved. Finishes the activity when there is neither a URI nor a non-empty
     * video list.
     */
    private void loadVideoFromIntent() {
        Intent intent = getIntent();

        if (intent == null) {
            finish();
            return;
        }

        String fileName;
        long fileid;
        String fileTitle;
        Uri data = intent.getData();

        if (data != null) {
            // A file URI supplies the path directly and its last path segment becomes the title;
            // no media store id is known, so the id is -1.
            if (data.getScheme().equalsIgnoreCase("file")) {
                fileName = data.getPath();
                fileTitle = data.getLastPathSegment();
                fileid = -1;

            } else if (data.getScheme().equalsIgnoreCase("content")) {
                fileName = null;
                fileTitle = null;
                fileid = -1;
                String[] projection = {
                        BaseColumns._ID,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.TITLE
                };

                // Any failure in the query, such as a null cursor or a missing column, is
                // swallowed and keeps the -1 and null values set just above.
                try {
                    Cursor cursor = getContentResolver().query(data, projection, null, null, null);
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                    int columntitle = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
                    int columnid = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                    // Only the first row is read; an empty cursor leaves no path, no title and id
                    // -1.
                    if (cursor.moveToFirst()) {
                        fileName = cursor.getString(columnIndex);
                        fileTitle = cursor.getString(columntitle);
                        fileid = cursor.getLong(columnid);
                    } else {
                        fileName = null;
                        fileTitle = null;
                        fileid = -1;
                    }
                    cursor.close();
                } catch (Exception e) {
                }
            } else {
                // Schemes other than file and content fall back to no path, no title and id -1.
                fileName = null;
                fileTitle = null;
                fileid = -1;
            }
        } else {

            // Without a URI, the caller must pass the list under key_vid_list and an index under
            // key_vid_pos; a missing index reads as 0 from the Bundle.
            ArrayList<VideoItem> vidItemList = intent.getParcelableArrayListExtra("key_vid_list");
            if (vidItemList == null) {
                finish();
                return;
            } else if (vidItemList.size() <= 0) {
                finish();
                return;
            } else {
                int vidPos = getIntent().getExtras().getInt("key_vid_pos");

                fileName = vidItemList.get(vidPos).getPath();
                fileid = vidItemList.get(vidPos).getId();
                fileTitle = vidItemList.get(vidPos).getTitle();
            }
        }

        // A newly loaded video starts with no pending resume, so a resume recorded for an earlier
        // pause is not applied to it.
        wasPlayingOnPause = false;

        if (player != null) {
            // Registers this activity through the static setJcUserAction before setUp, so player
            // events reach onEvent.
            VideoPlayerExtnd.setJcUserAction(this);

            player.setUp(fileid,fileName, 2, fileTitle);
            player.startVideo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before loading because loadVideoFromIntent reads getIntent(); without
        // it the previous intent would be loaded again.
        setIntent(intent);

        if(!abyutils.checkPermissionMarshmallow(this))
        {
            return;
        }

      loadVideoFromIntent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases players through the static VideoPlayer call; any exception is only logged,
            // so destruction continues.
            VideoPlayer.releaseAllVideos();
         } catch (Exception e) {
      e.printStackTrace();
        }
    }


    /**
     * Returns true when Bluetooth A2DP or a wired headset is on, and false when the player or its
     * audio manager is missing or the query throws.
     */
    private boolean isAudioRouteActive() {
        boolean result = false;
        try {
            if (player != null && player.mAudioManager != null) {
                result = player.mAudioManager.isBluetoothA2dpOn()
                        || player.mAudioManager.isWiredHeadsetOn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // Lets the player handle the back press before the activity's default handling, which
        // finishes it.
        VideoPlayer.backPress();
        super.onBackPressed();
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen, then the call is passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                      break;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        new StringBuilder("on activity result requestCode").append(requestCode)
                .append(" rescode ").append(resultCode);
         // Request code 134 with RESULT_OK posts the string "reloadallfrag" on the default
         // EventBus and then closes the player; every other result is ignored.
         switch (requestCode) {

            case 134: {
                if (resultCode == RESULT_OK) {
                    try {
                        EventBus.getDefault().post("reloadallfrag");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is removed here and registered again in onResume, so each register has a
        // matching unregister.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        try {
            // state 2: playing, event 3: pause clicked, state 5: paused
            if (player.getCurrentState()==2) {
                // Moves the player UI to paused and pauses the shared media player, and records
                // this so onResume can undo it.
                wasPlayingOnPause = true;
                player.onEvent(3);
                MediaMngr.instance().mediaPlayer.pause();
                player.setUiWitStateAndScreen(5);


            } else {
                wasPlayingOnPause = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume and removed in onPause.
        IntentFilter iF = new IntentFilter("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, iF);

        try {
            if (wasPlayingOnPause) {
                // Calls MusicUtils.pause() first, then schedules the video restart 100 ms later on
                // the handler created with the activity.
                MusicUtils.pause();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Skips the restart if the activity began finishing during the 100 ms
                        // delay.
                        if (isFinishing()) {
                            return;
                        }

                        try {
                            // event 4: resume clicked, state 2: playing
                            player.onEvent(4);
                            MediaMngr.instance().mediaPlayer.start();
                            player.setUiWitStateAndScreen(2);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 100);

                // Cleared at once, so a later resume without a new pause does not schedule another
                // restart.
                wasPlayingOnPause = false;

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEvent(int which, String message, int arg1,Object... arg2 ) {

        switch (which) {

            // request to close the video player
            case 6:

                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Handles HEADSET_PLUG broadcasts. State 1 marks a headset as plugged, state 0 pauses a
     * playing video only if one was plugged before, and any other state or a missing extra (-1) is
     * ignored.
     */
    private final class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.HEADSET_PLUG")) {
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        if (headsetPlugged) {
                            headsetPlugged = false;
                            try {
                                // Uses the same pause steps as onPause but leaves
                                // wasPlayingOnPause untouched, so the video stays paused after an
                                // unplug even when the screen resumes.
                                if (MediaMngr.instance().mediaPlayer.isPlaying()) {
                                    player.onEvent(3);
                                    MediaMngr.instance().mediaPlayer.pause();
                                    player.setUiWitStateAndScreen(5);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1:
                        headsetPlugged = true;
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
