/*
 * Serves playback-service calls sent over Binder and runs them against a weakly held
 * Service_Playbck. An incoming call goes from onTransact to dispatchTransact, which checks the
 * interface descriptor, reads the arguments for the numbered code, calls the matching method of
 * this stub and writes the reply. asInterface gives callers either this same object, when they are
 * in this process, or a proxy. Methods that touch the queue, cursor, audio effects or player
 * holder lock the service object, while plain getters and delegations call straight through. Queue
 * edits made here announce themselves with notifyChange and a queuechanged action, and track
 * switches with metachanged.
 */
package app.music.util;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.CastContext;

import java.lang.ref.WeakReference;

import artwork.ArtworkLoader;
import app.audio2.AudioEffectsManager;
import app.core.SessionCallbacks;
import music.search.player.mp3player.cut.music.MyApplication;
import music.search.player.mp3player.cut.music.Service_Playbck;

public final class PlaybackStub
    extends Binder
    implements PlaybackService {

    /**
     * A weak reference does not keep the service from being collected. Every method calls get()
     * and uses the cast result directly, so the service must still be alive when a call arrives.
     */
    public final WeakReference serviceRef;

    /**
     * Registering this object under the descriptor with attachInterface is what lets
     * queryLocalInterface in asInterface return this same instance to callers in the same process.
     */
    public PlaybackStub(Service_Playbck service) {

        attachInterface(this, "music.search.player.mp3player.cut.music.mdservice");
        serviceRef = new WeakReference(service);
    }

    /**
     * Returns null for a null binder. It returns the local object when the binder lives in this
     * process, and otherwise wraps the binder in a MusicServiceProxy.
     */
    public static PlaybackService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The descriptor must match the one given to attachInterface in the constructor, or every
        // in-process caller would get a proxy instead of this object.
        IInterface counter = binder.queryLocalInterface("music.search.player.mp3player.cut.music.mdservice");
        if (counter != null && counter instanceof PlaybackService) {
            return (PlaybackService) counter;
        }
        return new MusicServiceProxy(binder);
    }

    /**
     * Calls the service's prev with true, so it behaves like prev(true). Transaction 57 routes
     * here.
     */
    @Override
    public final void rewind() {

        ((Service_Playbck) serviceRef.get()).prev(true);
    }

    /**
     * Returns equalizerRange.numberOfBands, or 0 when no effects are set up.
     */
    @Override
    public final int getNumberOfBands() {
        // Locks the service instance, the same monitor the other effect and queue methods in this
        // class hold, so this read is ordered with their reads and changes.
        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) return 0;
            else return eqMgr.equalizerRange.numberOfBands;
        }
    }

    /**
     * Moves one entry from item1 to item2 by shifting the entries between them one slot, then
     * adjusts queuePosition so it still points at the same track. Indices at or past queueSize are
     * clamped to the last slot. Equal indices leave the queue as it is but still send
     * queuechanged.
     */
    @Override
    public final void moveQueueItem(int item1, int item2) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            int queueSize = service.queueSize;
            if (item1 >= queueSize) item1 = queueSize - 1;
            if (item2 >= queueSize) item2 = queueSize - 1;

            long movedId;
            int index;
            // Example: moving 1 to 4 in a,b,c,d,e shifts c,d,e down and gives a,c,d,e,b. A
            // queuePosition of 3 (d) becomes 2, and a queuePosition of 1 (b) becomes 4.
            if (item1 < item2) {
                movedId = service.queue[item1];
                int item = item1;
                while (item < item2) {

                    index = item + 1;
                    service.queue[item] = service.queue[index];
                    item = index;
                }
                service.queue[item2] = movedId;

                index = service.queuePosition;
                if (index == item1) service.queuePosition = item2;
                else if (index >= item1 && index <= item2) {
                    service.queuePosition = index - 1;
                }

            } else if (item2 < item1) {
                // Example: moving 4 to 1 in a,b,c,d,e shifts b,c,d up and gives a,e,b,c,d. A
                // queuePosition of 2 (c) becomes 3, and a queuePosition of 4 (e) becomes 1.
                movedId = service.queue[item1];
                int item = item1;
                while (item > item2) {

                    index = item - 1;
                    service.queue[item] = service.queue[index];
                    item = index;
                }
                service.queue[item2] = movedId;

                index = service.queuePosition;
                if (index == item1) service.queuePosition = item2;
                else if (index >= item2 && index <= item1) {
                    service.queuePosition = index + 1;
                }
            }

            service.notifyChange("music.search.player.mp3player.cut.music.queuechanged");
        }
    }

    /**
     * Passes the name straight to the service. Transaction 1 reads it with readString, which can
     * yield null.
     */
    @Override
    public final void playFile(String name) {

        ((Service_Playbck) serviceRef.get()).playFile(name);
    }

    /**
     * Behaves like gotoNext(true): both pass true as the first argument to the service's gotoNext.
     */
    @Override
    public final void next() {

        ((Service_Playbck) serviceRef.get()).gotoNext(true, true);
    }

    @Override
    public final String getTitle() {

        return ((Service_Playbck) serviceRef.get()).getTitle();
    }

    @Override
    public final String getArtist() {
        return ((Service_Playbck) serviceRef.get()).getArtist();
    }

    /**
     * Removes every queue slot holding each listed id and returns the total count that removeTracks
     * reports. A null list returns 0 and sends no notification. An id listed twice finds nothing
     * on its second pass.
     */
    @Override
    public final int removeFromQueue(long[] list) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        int numRemoved = 0;
        if (list != null) {

            int length = list.length;
            int listIndex = 0;
            while (listIndex < length) {
                long id = list[listIndex];
                // The lock is taken once per id, not across the whole list, so other callers can
                // change the queue between two ids of the same list.
                synchronized (service) {
                    // queueSize is reread on each pass because removals shrink it. pos-- checks
                    // the same slot again after a removal, which the scan needs when removeTracks
                    // closes the gap.
                    for (int pos = 0; pos < service.queueSize; pos++) {
                        if (service.queue[pos] == id) {
                            // The third argument is true for every id except the last one in the
                            // list. The total is summed from the counts removeTracks returns, not
                            // counted here.
                            numRemoved += service.removeTracks(pos, pos, listIndex != length - 1);
                            pos--;
                        }
                    }
                    listIndex++;
                }
            }
            // A single queuechanged notification covers the whole list.
            if (numRemoved > 0) {
                service.notifyChange("music.search.player.mp3player.cut.music.queuechanged");
            }
        }

        return numRemoved;
    }

    /**
     * Reads artist_id from the cursor's current row and returns -1 when there is no cursor.
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent; that
     * failure, and any other, is printed and also gives -1.
     */
    @Override
    public final long getArtistId() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        try {
            synchronized (service) {

                Cursor cursor = service.cursor;
                if (cursor != null) {
                    int index = cursor.getColumnIndexOrThrow("artist_id");
                    return cursor.getLong(index);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return -1L;
    }

    /**
     * Returns true only when effects are set up but hold no Equalizer. With no effects at all it
     * returns false; transaction 48 reports that case.
     */
    @Override
    public final boolean hasNoEqualizer() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null) {

                if (eqMgr.equalizer == null) {
                    return true;
                } else {
                    return false;
                }
            } else return false;
        }
    }

    /**
     * Stops the current track, points queuePosition at pos and opens that item, playing it only
     * when startPlaying is set. pos is not range-checked here. metachanged is sent after
     * openCurrent, and shuffle mode 2 then refreshes the next track.
     */
    @Override
    public final void setQueuePosition(int pos, boolean startPlaying) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            // stop runs before queuePosition changes, and queuePosition is set before openCurrent.
            // enqueue uses the same order when it jumps to a new item.
            service.stop(false);
            service.queuePosition = pos;
            service.openCurrent();
            if (startPlaying) {
                service.play();
            }
            service.notifyChange("music.search.player.mp3player.cut.music.metachanged");
            if (service.shuffleMode == 2) {
                service.refreshNextTrack();
            }
        }
    }

    /**
     * force becomes the second argument, with true as the first. Transaction 10 reads force from
     * an int, where any nonzero value means true.
     */
    @Override
    public final void gotoNext(boolean force) {

        ((Service_Playbck) serviceRef.get()).gotoNext(true, force);
    }

    @Override
    public final long getAlbumId() {
        return ((Service_Playbck) serviceRef.get()).getAlbumId();
    }

    /**
     * Returns equalizerRange.numberOfPresets, or 0 when no effects are set up. The queue length comes from
     * getQueueCount.
     */
    @Override
    public final int getNumberOfPresets() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) return 0;
            else return eqMgr.equalizerRange.numberOfPresets;
        }
    }

    /**
     * Read under the service lock. enqueue treats a negative value as meaning no current item.
     */
    @Override
    public final int getQueuePosition() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {
            return service.queuePosition;
        }
    }

    /**
     * Returns equalizerRange.bandLevelRange, or {0, 0} when no effects are set up.
     */
    @Override
    public final int[] getBandLevelRange() {
        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {
            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) return new int[2];
            // Returns the array held in equalizerRange itself, so an in-process caller shares it
            // with the effects manager. Transaction 45 sends a serialized copy.
            return eqMgr.equalizerRange.bandLevelRange;
        }
    }

    /**
     * Writes the flag without taking the service lock. Transaction 62 maps any nonzero int to
     * true.
     */
    @Override
    public final void setCrossfade(boolean crossfade) {
        ((Service_Playbck) serviceRef.get()).crossfade = crossfade;
    }

    /**
     * Like getRepeatMode and getShuffleMode, this reads the service field directly without the
     * lock.
     */
    @Override
    public final int getRepeatCount() {
        return ((Service_Playbck) serviceRef.get()).repeatCount;
    }

    /**
     * Returns the gain of band pos in millibels as Equalizer reports it, or 0 when there are no
     * effects or no Equalizer. pos is cast to short, so values outside the short range wrap before
     * they reach the equalizer.
     */
    @Override
    public final int getBandLevel(int pos) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) {
                return 0;

            } else if (eqMgr.equalizer == null) {
                return 0;
            } else {
                return eqMgr.equalizer.getBandLevel((short) pos);
            }
        }
    }

    @Override
    public final void setEqualizer(boolean enabled) {

        ((Service_Playbck) serviceRef.get()).setEqualizer(enabled);
    }

    /**
     * type selects where list goes: 2 inserts right after the current item, 1 appends and jumps to
     * the first appended id, and any other value appends. Example: with queueSize 5 and
     * queuePosition 4, type 2 finds no following item (5 is not below 5) and falls back to
     * appending.
     */
    @Override
    public final void enqueue(long[] list, int type) {

        int pos;
        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        synchronized (service) {

            // pos is assigned inside the condition only when type is 2 and is used only in that
            // branch. With queuePosition -1 it is 0, so the list goes in at the front.
            if (type == 2 && (pos = service.queuePosition + 1) < service.queueSize) {

                service.enqueue(list, pos);
                service.notifyChange("music.search.player.mp3player.cut.music.queuechanged");
            } else {

                // Integer.MAX_VALUE is passed as the position for appending. The type 1 step below
                // relies on the new ids ending up at the tail.
                service.enqueue(list, Integer.MAX_VALUE);
                service.notifyChange("music.search.player.mp3player.cut.music.queuechanged");
                if (type == 1) {
                    // Example: appending 3 ids to a queue of 5 gives queueSize 8, so queuePosition
                    // becomes 5, the first new id. Type 1 returns here and skips the start-up
                    // check below.
                    pos = service.queueSize - list.length;
                    service.queuePosition = pos;
                    service.openCurrent();
                    service.play();
                    service.notifyChange("music.search.player.mp3player.cut.music.metachanged");
                    return;
                }
            }

            // When no item is current yet (negative queuePosition), the first queue item is opened
            // and played, whatever the type.
            if (service.queuePosition < 0) {
                service.queuePosition = 0;
                service.openCurrent();
                service.play();
                service.notifyChange("music.search.player.mp3player.cut.music.metachanged");
            }
        }
    }

    /**
     * Unlike removeTrack, this calls into the service without taking the lock here, passing false
     * as the third argument. queuechanged is sent only when something was removed.
     */
    @Override
    public final int removeTracks(int from, int to) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        int numMoved = service.removeTracks(from, to, false);
        if (numMoved > 0) {
            service.notifyChange("music.search.player.mp3player.cut.music.queuechanged");
        }

        return numMoved;
    }

    @Override
    public final long getSeekPosition() {

        return ((Service_Playbck) serviceRef.get()).getSeekPosition();
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Applies only when effects exist, hasBassBoost is set and the BassBoost object is present;
     * otherwise the call is dropped. strength is cast to short, so 70000 would arrive as 4464.
     * BassBoost takes strengths from 0 to 1000.
     */
    @Override
    public final void setBassBoostStrength(int strength) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null && eqMgr.hasBassBoost) {
                BassBoost bassBoost = eqMgr.bassBoost;
                if (bassBoost != null) {
                    bassBoost.setStrength((short) strength);
                }
            }
        }

    }

    /**
     * Returns the band's center frequency in milliHertz as Equalizer reports it. It needs both the
     * hasEqualizer flag and a non-null Equalizer; every other path falls through to 0.
     */
    @Override
    public final int getCenterFreq(int pos) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null) {
                boolean hasEqualizer = eqMgr.hasEqualizer;

                if (hasEqualizer) {
                    Equalizer equalizer = eqMgr.equalizer;
                    if (equalizer != null) {
                        return equalizer.getCenterFreq((short) pos);
                    }

                }
            }
        }
        return 0;
    }

    /**
     * Returns the service's current audio id. Transaction 12 sends it as a long.
     */
    @Override
    public final long getCurrentId() {
        return ((Service_Playbck) serviceRef.get()).getAudioId();
    }

    /**
     * Sets the virtualizer strength under the same rules as setBassBoostStrength. It does not change the
     * audio session.
     */
    @Override
    public final void setVirtualizerStrength(int strength) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null) {

                boolean hasVirtualizer = eqMgr.hasVirtualizer;

                if (hasVirtualizer) {

                    Virtualizer virtualizer = eqMgr.virtualizer;
                    if (virtualizer != null) {
                        // As with bass boost, strength is cast to short before it reaches the
                        // Virtualizer, whose accepted range is 0 to 1000.
                        virtualizer.setStrength((short) strength);
                    }
                }
            }
        }

    }

    @Override
    public final void skipTo(int pos) {

        ((Service_Playbck) serviceRef.get()).skipTo(pos);
    }

    /**
     * The two fallbacks let callers tell the cases apart: "" means no effects are set up, and
     * "---" means effects exist but hold no Equalizer. i is cast to short before the lookup.
     */
    @Override
    public final String getPresetName(int i) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) {
                return "";
            } else {
                Equalizer equalizer = service.effects.equalizer;
                if (equalizer != null) {
                    return equalizer.getPresetName((short) i);
                } else return "---";
            }

        }

    }

    /**
     * Returns -1 when the queue array is null or empty. Otherwise position indexes the array
     * directly, and a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public final long getItemId(int position) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            long[] queue = service.queue;
            if (queue != null && queue.length != 0) {
                return queue[position];
            } else return -1L;
        }
    }

    @Override
    public final void prev(boolean startPlaying) {

        ((Service_Playbck) serviceRef.get()).prev(startPlaying);
    }

    @Override
    public final int getAudioSessionId() {

        return ((Service_Playbck) serviceRef.get()).getAudioSessionId();
    }

    @Override
    public final String getPath() {
        return ((Service_Playbck) serviceRef.get()).path;
    }

    /**
     * Copies the first queueSize ids into a new array under the lock, so the caller gets a
     * snapshot sized to the live queue. With queueSize 3 the result has length 3, however long the
     * backing array is.
     */
    @Override
    public final long[] getQueue() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {
            int i = service.queueSize;
            long[] ids = new long[i];
            for (int index = 0; index < i; index++) {
                ids[index] = service.queue[index];
            }
            return ids;
        }
    }

    @Override
    public final int getRepeatMode() {
        return ((Service_Playbck) serviceRef.get()).repeatMode;
    }

    @Override
    public final int getShuffleMode() {
        return ((Service_Playbck) serviceRef.get()).shuffleMode;
    }

    /**
     * Wires up the artwork loader and the cast session; the queue is left untouched. Any failure is only printed.
     */
    @Override
    public final void attachCast() {
        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        try {

            // The artwork loader lives on the application instance and is created the first time
            // it is needed. The service then holds a reference to that shared loader.
            MyApplication app = MyApplication.instance;
            if (app.artworkLoader == null) {
                app.artworkLoader = new ArtworkLoader();
            }

            service.artworkLoader = app.artworkLoader;
            CastContext context = CastContext.d(service);
            service.castCallback = new SessionCallbacks(25, service);

            // Registers the session callbacks and attaches the current cast session
            (service.sessionManager = CastContext.d(service).b()).a(service.castCallback);
            // attachCastSession receives the same session that this statement also stores in
            // castSession.
            service.attachCastSession(service.castSession = context.b().c());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final long getDuration() {

        return ((Service_Playbck) serviceRef.get()).getDuration();
    }

    /**
     * True only when an Equalizer exists and reports itself enabled. Transaction 50 uses it.
     */
    public final boolean isEqualizerEnabled() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) {

                return false;
            } else return eqMgr.equalizer != null && eqMgr.equalizer.getEnabled();

        }

    }

    /**
     * Reports the hasBassBoost flag alone. It does not check that the BassBoost object exists,
     * which setBassBoostStrength also requires.
     */
    public final boolean hasBassBoost() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr == null) {
                return false;
            } else return service.effects.hasBassBoost;

        }

    }

    /**
     * Reads the service's playing field without the lock.
     */
    @Override
    public final boolean isPlaying() {
        return ((Service_Playbck) serviceRef.get()).playing;
    }

    /**
     * True only when effects exist but the Virtualizer object is null. It checks the object, not
     * the hasVirtualizer flag that setVirtualizerStrength also tests.
     */
    public final boolean hasNoVirtualizer() {
        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null) {
                Virtualizer virtualizer = service.effects.virtualizer;
                if (virtualizer == null) {
                    return true;
                }

            }
            return false;
        }
    }

    /**
     * Removes every slot holding the id the same way removeFromQueue does, and returns the removal
     * count. The notification is sent after the lock is
     * released.
     */
    @Override
    public final int removeTrack(long l) {
        int numRemoved;

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        // Unlike removeFromQueue, the whole scan holds one lock and every removal passes false.
        // pos-- checks the slot again after each removal.
        synchronized (service) {
            numRemoved = 0;
            for (int pos = 0; pos < service.queueSize; pos++) {
                if (service.queue[pos] == l) {
                    numRemoved += service.removeTracks(pos, pos, false);
                    pos--;
                }
            }
        }

        if (numRemoved > 0) {
            service.notifyChange("music.search.player.mp3player.cut.music.queuechanged");
        }

        return numRemoved;
    }

    @Override
    public final String getAlbumName() {
        return ((Service_Playbck) serviceRef.get()).getAlbumName();
    }

    /**
     * Decodes one incoming call. Each of codes 1 to 62 maps to one method: the case reads
     * arguments in the order the caller wrote them, calls the method on this stub, then writes
     * writeNoException and any result, with booleans sent as the ints 1 and 0. Any other code
     * falls through to the descriptor query or to Binder's own onTransact.
     */
    public final boolean dispatchTransact(int transactionId, Parcel data, Parcel reply, int flags)
        throws RemoteException {

        // 1 to 16777215 is the range from FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION. For
        // these codes, enforceInterface throws SecurityException when the caller's descriptor
        // differs; system codes outside the range skip the check.
        if (transactionId >= 1 && transactionId <= 16777215) {
            data.enforceInterface("music.search.player.mp3player.cut.music.mdservice");
        }

        Service_Playbck service;
        boolean ready;

        switch (transactionId) {

            // Each case must read parameters in exactly the order and types the sending proxy
            // writes them; otherwise the later reads get the wrong data.
            case 1: {

                String name = data.readString();
                playFile(name);
                reply.writeNoException();
                return true;
            }

            // Opens the current item on the service directly. No PlaybackService method backs this
            // code.
            case 2: {
                service = ((Service_Playbck) serviceRef.get());
                service.openCurrent();
                reply.writeNoException();
                return true;
            }

            // Reads the id array first and then the int type, and hands both to setQueue.
            case 3: {
                setQueue(data.createLongArray(), data.readInt());
                reply.writeNoException();
                return true;
            }

            case 4: {

                int queuePos = getQueuePosition();
                reply.writeNoException();
                reply.writeInt(queuePos);
                return true;
            }

            case 5: {
                boolean playing = isPlaying();
                reply.writeNoException();
                reply.writeInt(playing ? 1 : 0);
                return true;
            }

            case 6: {
                stop();
                reply.writeNoException();
                return true;
            }

            case 7: {

                pause();
                reply.writeNoException();
                return true;
            }

            case 8: {
                play();
                reply.writeNoException();
                return true;
            }

            // Any nonzero int means true. The same mapping is used for every boolean argument
            // below.
            case 9: {
                boolean z = data.readInt() != 0 ? true : false;
                prev(z);
                reply.writeNoException();
                return true;
            }

            case 10: {

                boolean muted = data.readInt() != 0 ? true : false;
                gotoNext(muted);
                reply.writeNoException();
                return true;
            }

            case 11: {
                long albumId = getAlbumId();
                reply.writeNoException();
                reply.writeLong(albumId);
                return true;
            }

            case 12: {
                long albumId2 = getCurrentId();
                reply.writeNoException();
                reply.writeLong(albumId2);
                return true;
            }

            case 13: {
                float speed = getSpeed();
                reply.writeNoException();
                reply.writeFloat(speed);
                return true;
            }

            case 14: {

                float speed = data.readFloat();
                setSpeed(speed);
                reply.writeNoException();
                return true;
            }
            case 15: {
                float pitch = getPitch();
                reply.writeNoException();
                reply.writeFloat(pitch);

                return true;
            }

            case 16: {

                float pitch = data.readFloat();
                setPitch(pitch);
                reply.writeNoException();
                return true;
            }

            case 17: {

                setShuffleMode(data.readInt());
                reply.writeNoException();
                return true;
            }

            case 18: {

                int mode = getShuffleMode();
                reply.writeNoException();
                reply.writeInt(mode);
                return true;
            }

            case 19: {

                int start = data.readInt();
                int end = data.readInt();
                int moved = removeTracks(start, end);
                reply.writeNoException();
                reply.writeInt(moved);
                return true;
            }
            // The reply carries the number of slots removed by removeTrack, not a position.
            case 20: {
                long trackId = data.readLong();
                int index = removeTrack(trackId);
                reply.writeNoException();
                reply.writeInt(index);
                return true;
            }

            case 21: {

                long[] ids = data.createLongArray();
                int removed = removeFromQueue(ids);
                reply.writeNoException();
                reply.writeInt(removed);
                return true;
            }

            case 22: {

                setRepeatMode(data.readInt());
                reply.writeNoException();
                return true;
            }

            case 23: {
                int repeat = getRepeatMode();
                reply.writeNoException();
                reply.writeInt(repeat);

                return true;
            }

            case 24: {

                int count = getRepeatCount();
                reply.writeNoException();
                reply.writeInt(count);

                return true;
            }

            case 25: {

                int id1 = getAudioSessionId();
                reply.writeNoException();
                reply.writeInt(id1);
                return true;
            }

            case 26: {

                long last = getDuration();
                reply.writeNoException();
                reply.writeLong(last);
                return true;
            }

            case 27: {

                long procession = getSeekPosition();
                reply.writeNoException();
                reply.writeLong(procession);
                return true;
            }

            case 28: {

                int queueCount = getQueueCount();
                reply.writeNoException();
                reply.writeInt(queueCount);
                return true;
            }

            case 29: {

                String artistName = getArtist();
                reply.writeNoException();
                reply.writeString(artistName);
                return true;
            }

            case 30: {

                long artistId = getArtistId();
                reply.writeNoException();
                reply.writeLong(artistId);
                return true;
            }

            case 31: {

                // The int after the id array is the enqueue type: 1 plays the appended ids, and 2
                // inserts them after the current item.
                long[] queue = data.createLongArray();
                int optionFlag = data.readInt();
                enqueue(queue, optionFlag);
                reply.writeNoException();
                return true;
            }

            case 32: {

                long[] items = getQueue();
                reply.writeNoException();
                reply.writeLongArray(items);
                return true;
            }

            case 33: {
                int source = data.readInt();
                int target = data.readInt();
                moveQueueItem(source, target);
                reply.writeNoException();
                return true;
            }

            // The second int becomes the startPlaying argument of setQueuePosition.
            case 34: {

                int queueIndex = data.readInt();
                boolean sendUpdate = data.readInt() != 0 ? true : false;
                setQueuePosition(queueIndex, sendUpdate);
                reply.writeNoException();
                return true;
            }

            case 35: {

                int pos = data.readInt();
                long id = getItemId(pos);
                reply.writeNoException();
                reply.writeLong(id);
                return true;
            }

            case 36: {

                String path = getPath();
                reply.writeNoException();
                reply.writeString(path);
                return true;
            }

            case 37: {

                long targetId = data.readLong();
                long position = seek(targetId);
                reply.writeNoException();
                reply.writeLong(position);
                return true;
            }

            case 38: {

                String album = getAlbumName();
                reply.writeNoException();
                reply.writeString(album);
                return true;
            }

            case 39: {
                String title = getTitle();
                reply.writeNoException();
                reply.writeString(title);

                return true;
            }

            case 40: {

                int presets = getNumberOfPresets();
                reply.writeNoException();
                reply.writeInt(presets);
                return true;
            }

            case 41: {
                int index = data.readInt();
                String presetName = getPresetName(index);
                reply.writeNoException();
                reply.writeString(presetName);
                return true;
            }
            case 42: {

                int skipIndex = data.readInt();
                skipTo(skipIndex);
                reply.writeNoException();
                return true;
            }

            case 43: {
                int bands = getNumberOfBands();
                reply.writeNoException();
                reply.writeInt(bands);
                return true;
            }

            case 44: {

                int band = data.readInt();
                int level = getBandLevel(band);
                reply.writeNoException();
                reply.writeInt(level);
                return true;
            }

            case 45: {

                // writeIntArray sends the range as a serialized copy. getBandLevelRange returns
                // {0, 0} when there are no effects.
                int[] range = getBandLevelRange();
                reply.writeNoException();
                reply.writeIntArray(range);
                return true;
            }
            case 46: {

                int band = data.readInt();
                int level = data.readInt();
                setBandLevel(band, level);
                reply.writeNoException();
                return true;
            }

            case 47: {
                boolean noEqualizer = hasNoEqualizer();
                reply.writeNoException();
                reply.writeInt(noEqualizer ? 1 : 0);
                return true;
            }

            case 48: {

                // Replies 1 when no audio effects are set up
                service = ((Service_Playbck) serviceRef.get());
                synchronized (service) {

                    AudioEffectsManager eqMgr = service.effects;
                    ready = eqMgr == null;
                }

                reply.writeNoException();
                reply.writeInt(ready ? 1 : 0);
                return true;
            }

            case 49: {

                boolean enable = data.readInt() != 0 ? true : false;
                setEqualizer(enable);
                reply.writeNoException();
                return true;
            }

            case 50: {

                boolean equalizerEnabled = isEqualizerEnabled();
                reply.writeNoException();
                reply.writeInt(equalizerEnabled ? 1 : 0);
                return true;
            }

            case 51: {

                boolean bassBoost = hasBassBoost();
                reply.writeNoException();
                reply.writeInt(bassBoost ? 1 : 0);
                return true;
            }

            case 52: {

                boolean noVirtualizer = hasNoVirtualizer();
                reply.writeNoException();
                reply.writeInt(noVirtualizer ? 1 : 0);
                return true;
            }

            case 53: {

                int preset = data.readInt();
                setReverbPreset(preset);
                reply.writeNoException();
                return true;
            }

            case 54: {

                int strength = data.readInt();
                setVirtualizerStrength(strength);
                reply.writeNoException();
                return true;
            }

            case 55: {

                int strength = data.readInt();
                setBassBoostStrength(strength);
                reply.writeNoException();
                return true;
            }

            case 56: {

                next();
                reply.writeNoException();
                return true;
            }

            case 57: {

                rewind();
                reply.writeNoException();
                return true;
            }

            case 58: {

                int band = data.readInt();
                int centerFreq = getCenterFreq(band);
                reply.writeNoException();
                reply.writeInt(centerFreq);

                return true;
            }

            case 59: {

                // Reads isCasting directly, without the service lock.
                service = ((Service_Playbck) serviceRef.get());
                ready = service.isCasting;
                reply.writeNoException();

                reply.writeInt(ready ? 1 : 0);
                return true;
            }

            case 60: {

                attachCast();
                reply.writeNoException();
                return true;
            }

            case 61: {


                boolean prepared = isPrepared();
                reply.writeNoException();
                reply.writeInt(prepared ? 1 : 0);
                return true;
            }

            case 62: {

                boolean crossfade = data.readInt() != 0 ? true : false;
                setCrossfade(crossfade);
                reply.writeNoException();
                return true;
            }
        }

        // INTERFACE_TRANSACTION is answered with the descriptor alone, without writeNoException,
        // matching what Binder itself writes for that query.
        if (transactionId == INTERFACE_TRANSACTION) {
            reply.writeString("music.search.player.mp3player.cut.music.mdservice");
            return true;
        }

        // Remaining codes, such as dump requests, go to Binder's default handling, which returns
        // false for codes it does not know.
        return super.onTransact(transactionId, data, reply, flags);
    }

    /**
     * Returns whatever position the service's seek reports. Transaction 37 reads the target as a
     * long.
     */
    @Override
    public final long seek(long position) {
        return ((Service_Playbck) serviceRef.get()).seek(position);
    }

    /**
     * Returns the playback speed. It falls back to 1.0 when there is no player
     * holder or reading the playback params throws.
     */
    @Override
    public final float getSpeed() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {
            MediaPlayerHolder playerHolder = service.playerHolder;
            float speed = 1.0F;
            if (playerHolder != null) {
                try {
                    // getPlaybackParams can throw IllegalStateException when the player is not in
                    // a usable state. That is why the read sits in a try and keeps the 1.0
                    // default.
                    speed = playerHolder.player.getPlaybackParams().getSpeed();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return speed;
        }
    }

    @Override
    public final boolean isPrepared() {
        return ((Service_Playbck) serviceRef.get()).crossfade;
    }

    /**
     * Every incoming transaction, system ones included, goes through dispatchTransact.
     */
    @Override
    public final boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags)
        throws RemoteException {
        return dispatchTransact(transactionId, data, reply, flags);
    }

    @Override
    public final void pause() {


        ((Service_Playbck) serviceRef.get()).pause();
    }

    @Override
    public final void play() {
        ((Service_Playbck) serviceRef.get()).play();
    }

    /**
     * Selects reverb preset, but only when the effect is present.
     */
    @Override
    public final void setReverbPreset(int preset) {
        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {
            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null && eqMgr.hasPresetReverb) {
                PresetReverb presetReverb = eqMgr.presetReverb;
                if (presetReverb != null) {
                    // preset is cast to short. PresetReverb numbers its presets from 0,
                    // PRESET_NONE, to 6, PRESET_PLATE.
                    presetReverb.setPreset((short) preset);
                }

            }
        }

    }

    @Override
    public final void setRepeatMode(int repeatmode) {

        ((Service_Playbck) serviceRef.get()).setRepeatMode(repeatmode);
    }

    /**
     * Delegates to the service. setQueuePosition checks for shuffleMode 2 to refresh the next
     * track.
     */
    @Override
    public final void setShuffleMode(int shufflemode) {

        ((Service_Playbck) serviceRef.get()).setShuffleMode(shufflemode);
    }

    /**
     * Passes true to the service's stop, while setQueuePosition passes false before it switches
     * tracks.
     */
    @Override
    public final void stop() {

        ((Service_Playbck) serviceRef.get()).stop(true);
    }

    /**
     * Does nothing without a player holder or while the holder's service is casting. The speed is
     * set on the player's current PlaybackParams, so pitch is kept. playbackSpeed is stored only
     * after setPlaybackParams succeeds; a value the player rejects throws, is printed, and leaves
     * the stored speed unchanged.
     */
    @Override
    public final void setSpeed(float speed) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            MediaPlayerHolder playerHolder = service.playerHolder;
            if (playerHolder == null) return;
            Service_Playbck owner = playerHolder.service;
            try {

                // isCasting is read from the holder's service, not from the service fetched
                // through serviceRef.
                if (owner.isCasting) {

                    return;
                }

                MediaPlayer player = playerHolder.player;
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
                owner.playbackSpeed = speed;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Returns queueSize under the lock; this is the count getQueue copies.
     */
    @Override
    public final int getQueueCount() {
        Service_Playbck service = ((Service_Playbck) serviceRef.get());

        synchronized (service) {

            return service.queueSize;
        }

    }

    /**
     * Sets band to level, in millibels. Nothing happens without an equalizer.
     */
    @Override
    public final void setBandLevel(int band, int level) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {
            AudioEffectsManager eqMgr = service.effects;
            if (eqMgr != null) {
                Equalizer equalizer = service.effects.equalizer;
                if (equalizer != null) {
                    // band and level are both cast to short. A level such as -1500 millibels
                    // passes through unchanged.
                    equalizer.setBandLevel((short) band, (short) level);
                }
            }

        }
    }

    /**
     * Sets the pitch. It follows the same streaming and failure rules as setSpeed.
     */
    @Override
    public final void setPitch(float pitch) {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            MediaPlayerHolder playerHolder = service.playerHolder;
            if (playerHolder == null) return;
            Service_Playbck owner = playerHolder.service;
            try {

                if (owner.isCasting) {
                    return;
                }

                MediaPlayer player = playerHolder.player;
                player.setPlaybackParams(player.getPlaybackParams().setPitch(pitch));
                // As in setSpeed, playbackPitch is stored only after the player accepts the new
                // params. The pitch is set on the current params, so speed is kept.
                owner.playbackPitch = pitch;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hands the ids and type to the service's static open together with the service instance.
     * Transaction 3 is the only caller in this class.
     */
    @Override
    public final void setQueue(long[] list, int type) {
        Service_Playbck.open((Service_Playbck) serviceRef.get(), list, type);
    }

    /**
     * Returns the playback pitch, falling back to 1.0 like getSpeed.
     */
    @Override
    public final float getPitch() {

        Service_Playbck service = ((Service_Playbck) serviceRef.get());
        synchronized (service) {

            MediaPlayerHolder playerHolder = service.playerHolder;
            float pitch = 1.0F;

            if (playerHolder != null) {
                try {

                    pitch = playerHolder.player.getPlaybackParams().getPitch();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return pitch;
        }
    }

}
