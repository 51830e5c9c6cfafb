package music.search.player.mp3player.cut.music;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * An ad-carrying screen that is subscribed to the event bus from onCreate to onDestroy.
 */
public class Act_Eventbus_compat extends AdActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
