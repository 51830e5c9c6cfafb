// Stand-in for the Google Cast framework (not served here): there is no cast device, so no session ever connects.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls media on a receiver. It only exists inside a connected CastSession, which no device
 * here ever makes; requests then fail as "not connected".
 */
public final class RemoteMediaClient {
    /** Status listeners. */
    public final List<Object> h = new ArrayList<>();

    RemoteMediaClient() {
    }

    public interface MediaChannelResult extends Result {
    }

    private static PendingResult<MediaChannelResult> notConnected() {
        final Status status = new Status(2100);
        return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    /** pause */
    public PendingResult<MediaChannelResult> s() {
        return notConnected();
    }

    /** hasMediaSession */
    public boolean o() {
        return false;
    }

    /** approximate stream position in ms */
    public long d() {
        return 0L;
    }

    /** load */
    public PendingResult<MediaChannelResult> q(MediaInfo mediaInfo) {
        return notConnected();
    }

    /** queueLoad */
    public PendingResult<MediaChannelResult> u(MediaQueueItem[] items, int startIndex) {
        return notConnected();
    }
}
