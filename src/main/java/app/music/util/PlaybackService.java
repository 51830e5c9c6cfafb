/*
 * Declares the binder control surface of the playback service. It covers queue editing and
 * navigation, transport, track metadata, speed and pitch, and the audio effects: equalizer bands
 * and presets, bass boost, virtualizer, reverb and crossfade. Most methods declare
 * RemoteException, so callers must catch it, as PlayerPagerAdapter does around getItemId.
 */
package app.music.util;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Extending IInterface means every implementation also supplies asBinder.
 */
public interface PlaybackService extends IInterface {
    void next() throws RemoteException;

    void setQueuePosition(int index, boolean startPlaying) throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    void setSpeed(float speed) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void attachCast() throws RemoteException;

    int removeTracks(int first, int last) throws RemoteException;

    /**
     * This method and seven others (getQueuePosition, getAlbumId, getCurrentId, play, setQueue,
     * setShuffleMode, isPlaying) declare no RemoteException.
     */
    long[] getQueue();

    int getQueuePosition();

    void stop() throws RemoteException;

    void prev(boolean startPlaying) throws RemoteException;

    int getNumberOfBands() throws RemoteException;

    long getAlbumId();

    String getPath() throws RemoteException;

    void playFile(String path) throws RemoteException;

    int getRepeatCount() throws RemoteException;

    boolean hasNoEqualizer() throws RemoteException;

    long seek(long position) throws RemoteException;

    long getArtistId() throws RemoteException;

    String getTitle() throws RemoteException;

    void setReverbPreset(int preset) throws RemoteException;

    int getBandLevel(int band) throws RemoteException;

    /**
     * PlayerPagerAdapter passes a pager position here. It treats the result as a song id and hands
     * it to getAlbumIdForSong.
     */
    long getItemId(int index) throws RemoteException;

    float getSpeed() throws RemoteException;

    int getQueueCount() throws RemoteException;

    void pause() throws RemoteException;

    int getRepeatMode() throws RemoteException;

    void setCrossfade(boolean enabled) throws RemoteException;

    int getCenterFreq(int band) throws RemoteException;

    String getPresetName(int index) throws RemoteException;

    void setRepeatMode(int mode) throws RemoteException;

    long getCurrentId();

    String getArtist() throws RemoteException;

    void setBassBoostStrength(int strength) throws RemoteException;

    boolean isPrepared() throws RemoteException;

    void play();

    void setQueue(long[] ids, int position);

    int getAudioSessionId() throws RemoteException;

    void skipTo(int index) throws RemoteException;

    void setShuffleMode(int mode);

    String getAlbumName() throws RemoteException;

    int[] getBandLevelRange() throws RemoteException;

    int removeTrack(long id) throws RemoteException;

    long getDuration() throws RemoteException;

    void rewind() throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setPitch(float pitch) throws RemoteException;

    long getSeekPosition() throws RemoteException;

    void enqueue(long[] ids, int action) throws RemoteException;

    void gotoNext(boolean force) throws RemoteException;

    int removeFromQueue(long[] ids) throws RemoteException;

    int getNumberOfPresets() throws RemoteException;

    void setEqualizer(boolean enabled) throws RemoteException;

    void moveQueueItem(int from, int to) throws RemoteException;

    boolean isPlaying();

    float getPitch() throws RemoteException;

    boolean isEqualizerEnabled() throws RemoteException;

    boolean hasBassBoost() throws RemoteException;

    boolean hasNoVirtualizer() throws RemoteException;
}
