package app.music.util;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface to the playback service. Most methods declare RemoteException, so callers must
 * catch it. getQueue, getQueuePosition, getAlbumId, getCurrentId, play, setQueue, setShuffleMode
 * and isPlaying declare none.
 */
public interface PlaybackService extends IInterface {
    void next() throws RemoteException;

    void setRepeatFlag(int index, boolean enabled) throws RemoteException;

    void setAudioSession(int value) throws RemoteException;

    void setSpeed2(float value) throws RemoteException;

    void swapItems(int from, int to) throws RemoteException;

    void clearQueue() throws RemoteException;

    int moveItem(int from, int to) throws RemoteException;

    long[] getQueue();

    int getQueuePosition();

    void stop() throws RemoteException;

    void setScrobble(boolean enabled) throws RemoteException;

    int getPosition() throws RemoteException;

    long getAlbumId();

    String getPath() throws RemoteException;

    void setPlaylistName(String name) throws RemoteException;

    int getRepeatCount() throws RemoteException;

    boolean isFavorite() throws RemoteException;

    long getPositionForId(long id) throws RemoteException;

    long getDuration() throws RemoteException;

    String getTitle() throws RemoteException;

    void removeAt(int index) throws RemoteException;

    int getItemAt(int index) throws RemoteException;

    /**
     * PlayerPagerAdapter passes a pager position here and turns the returned id into an album id
     * for cover art. Any failure leaves that page without art.
     */
    long getItemId(int index) throws RemoteException;

    float getVolume() throws RemoteException;

    int getQueueCount() throws RemoteException;

    void pause() throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setCrossfade(boolean enabled) throws RemoteException;

    int getTrackIdAt(int index) throws RemoteException;

    String getQueueTitle(int index) throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    long getCurrentId();

    String getArtist() throws RemoteException;

    void setPosition(int position) throws RemoteException;

    boolean isPrepared() throws RemoteException;

    void play();

    void setQueue(long[] ids, int position);

    int getAudioSessionId() throws RemoteException;

    void skipTo(int index) throws RemoteException;

    void setShuffleMode(int mode);

    String getAlbumName() throws RemoteException;

    int[] getPlayOrder() throws RemoteException;

    int indexOfId(long id) throws RemoteException;

    long getLastPosition() throws RemoteException;

    void rewind() throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setVolume(float value) throws RemoteException;

    long getSeekPosition() throws RemoteException;

    void enqueue(long[] ids, int action) throws RemoteException;

    void setMuted(boolean muted) throws RemoteException;

    int removeFromQueue(long[] ids) throws RemoteException;

    int getQueueSize() throws RemoteException;

    void setEqualizer(boolean enabled) throws RemoteException;

    void moveQueueItem(int from, int to) throws RemoteException;

    boolean isPlaying();

    float getPitch2() throws RemoteException;

    boolean isEqualizerEnabled() throws RemoteException;

    boolean isBassBoostEnabled() throws RemoteException;

    boolean hasNoVirtualizer() throws RemoteException;
}
