/*
 * A Wear OS listener that turns each incoming message into a start request for WearAppService. It
 * decodes the payload bytes into a String and passes it as the "msg" extra. Data-change events and
 * bus events are received but change nothing.
 */
package music.search.player.mp3player.cut.music;

import android.content.Intent;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

public class DataLayerListenerService extends WearableListenerService {

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDataChanged(DataEventBuffer dataEvents) {
		Objects.toString(dataEvents);
	}

	@Override
	public final void onMessageReceived(MessageEvent messageEvent) {
		messageEvent.getPath();
		// Decoded with the platform default charset, which is UTF-8 on Android.
		String msg = new String(messageEvent.getData());

		Intent mInt1 = new Intent(this, WearAppService.class);
		mInt1.putExtra("msg", msg);
		// Each message issues its own start request, so the service gets one onStartCommand per
		// message.
		startService(mInt1);
	}

	@Subscribe
	public void onMessageEvent(String event) {
		if (event != null && !event.equals("music.search.player.mp3player.cut.music.metachanged")) {
			event.equals("music.search.player.mp3player.cut.music.playstatechanged");
		}
	}
}
