package app.music.util;

import music.search.player.mp3player.cut.music.Service_Playbck;

/**
 * Posted actions on Service_Playbck. Kind 0 sets delayElapsed, and any other kind clears castPlayPending.
 * Both do nothing when playerHolder is null.
 */
public final class ServiceTask implements Runnable {

    public final int kind;
    public final Service_Playbck service;

    public ServiceTask(Service_Playbck service, int type) {
        this.kind = type;
        this.service = service;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Service_Playbck service_Playbck = this.service;
        switch (i) {
            case 0:
                if (service_Playbck.playerHolder != null) {
                    service_Playbck.delayElapsed = true;
                    return;
                }
                return;
            default:
                if (service_Playbck.playerHolder != null) {
                    service_Playbck.castPlayPending = false;
                    return;
                }
                return;
        }
    }
}
