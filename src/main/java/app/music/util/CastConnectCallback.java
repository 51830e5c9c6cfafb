/*
 * Handles the result of loading media on the cast device. It sends the connected update and marks
 * the media loaded, then on success seeks to the start and plays unless paused.
 */
package app.music.util;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.Objects;

import music.search.player.mp3player.cut.music.Service_Playbck;

public final class CastConnectCallback implements ResultCallback {
    public final CastMediaLoadTask owner;

    public CastConnectCallback(CastMediaLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Result res) {
        RemoteMediaClient.MediaChannelResult result = (RemoteMediaClient.MediaChannelResult) res;
        CastMediaLoadTask parent = this.owner;

        Service_Playbck service = parent.service;
        Boolean bool = Service_Playbck.castFlag;
        // The update is sent before the status is checked, so it goes out on failure too, where
        // castMediaLoaded is set back to false.
        service.notifyChange("com.android.music.castupdateconnected");
        service.castMediaLoaded = true;
        if (result.getStatus().isSuccess()) {
            service.seek(0L);
            if (!service.paused) {
                service.play();
            }
        } else {
            service.castMediaLoaded = false;
            Objects.toString(result.getStatus());
        }
    }
}
