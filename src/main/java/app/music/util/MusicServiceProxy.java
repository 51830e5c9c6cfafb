/*
 * Turns each PlaybackService call into a synchronous Binder transaction on the IBinder given to
 * the constructor, so a client can drive a playback service in another process. Every method
 * follows the same steps: obtain a request and a reply Parcel, write the interface token and then
 * the arguments in a fixed order, call transact with that method's own code and flags 0, let
 * readException raise any error the remote side recorded, read the result, and recycle both
 * parcels in finally. The binder is the only shared state, so calls do not depend on one another.
 * Methods whose signatures declare no checked exception pass a RemoteException through rethrow
 * instead of wrapping it.
 */
package app.music.util;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client half of a wire protocol. The receiving stub must read each request with the same
 * types and in the same order written here, and must use the same code per operation. A mismatch
 * in type or order shifts every later read rather than failing cleanly.
 */
public final class MusicServiceProxy implements PlaybackService {

    /**
     * The only state. It is public and final, so other code can reach the binder directly, and
     * asBinder hands back this same reference.
     */
    public final IBinder remote;

    /**
     * Stores the binder without checking it. A null binder is not caught here; it fails only on
     * the first call, when transact is invoked on it, after the parcels have already been
     * obtained. Those parcels are still recycled by the finally block.
     */
    public MusicServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Returns the binder passed to the constructor, not a new one, so identity comparisons on the
     * result match the original binder.
     */
    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Writes the id array, then the start position. The remote side reads them in that order, so
     * swapping the two writes would misread both values. This method declares no checked
     * exception, so a transport failure leaves through rethrow as the original RemoteException,
     * neither wrapped nor swallowed.
     */
    @Override
    public void setQueue(long[] ids, int position) {
        // Both parcels come from Android's shared pool. Each must be recycled once and not touched
        // afterwards, which the finally block does even when transact or readException throws.
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            // The token goes first because a standard Binder stub checks it before reading any
            // argument. The same token string appears in every method and must match the one on
            // the receiving side.
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeLongArray(ids);
            parcel.writeInt(position);
            // Flags 0 makes this a two-way call: the calling thread blocks until the remote side
            // has filled reply or the transaction fails.
            remote.transact(3, parcel, reply, 0);
            // readException reads the status header the remote side wrote and throws here if it
            // recorded an exception. It must run before any result is read, since that header
            // comes first in the reply.
            reply.readException();
        } catch (RemoteException e) {
            // rethrow never returns normally. The throw keyword only lets the compiler see this
            // block as ending, so no return or assignment is needed after it.
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends only the name string after the token. A RemoteException is declared, so it propagates
     * to the caller untouched.
     */
    @Override
    public void playFile(String name) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeString(name);
            remote.transact(1, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The boolean comes back as an int: 0 means false and any other value means true, so a reply
     * of 1 and a reply of 5 both give true.
     */
    @Override
    public boolean isPlaying() {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(5, parcel, reply, 0);
            reply.readException();
            // The value is read before finally runs, so the boolean handed back is computed before
            // the reply parcel is recycled.
            return reply.readInt() != 0;
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Carries no arguments; only the token and the code are sent. Nothing is read back beyond the
     * status header.
     */
    @Override
    public void stop() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(6, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Has the same no-argument shape as stop and differs only in its transaction code. Like stop,
     * it declares RemoteException rather than catching it.
     */
    @Override
    public void pause() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(7, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Unlike pause and stop, this method declares no checked exception. The catch therefore turns
     * a transport failure into an undeclared throw through rethrow.
     */
    @Override
    public void play() {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(8, parcel, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The number passed to transact is what the remote side switches on. It must equal the code
     * the remote side assigns to this operation, whatever the method is called on this side.
     */
    @Override
    public void next() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(56, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes ids, then position, in the same layout as setQueue but under a different code. The
     * remote side can parse both requests the same way and still tell them apart by code.
     */
    @Override
    public void enqueue(long[] ids, int position) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeLongArray(ids);
            parcel.writeInt(position);
            remote.transact(31, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes from before to as two ints. If a caller swaps the arguments, the remote side still
     * reads them as from and to, and nothing here detects the mistake.
     */
    @Override
    public void moveQueueItem(int from, int to) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(from);
            parcel.writeInt(to);
            remote.transact(33, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends the requested position as a long and returns the long the remote side writes back.
     * Nothing on this side clamps or checks either value.
     */
    @Override
    public long seek(long position) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeLong(position);
            remote.transact(37, parcel, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * createLongArray builds a new array from the length and elements in the reply. The caller
     * therefore gets its own array, not a view into the parcel, which matters because the parcel
     * is recycled right after.
     */
    @Override
    public long[] getQueue() {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(32, parcel, reply, 0);
            reply.readException();
            return reply.createLongArray();
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * result is assigned only inside try. The compiler accepts the return after finally because
     * the catch always ends in a throw, so result is set on every path that reaches it.
     */
    @Override
    public int getQueuePosition() {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();

        int result;
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(4, parcel, reply, 0);
            reply.readException();
            result = reply.readInt();
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }

        return result;
    }

    /**
     * The mode int is sent as given, and no range is checked here. The method declares no checked
     * exception, hence the catch with rethrow.
     */
    @Override
    public void setShuffleMode(int mode) {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();

        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(mode);
            remote.transact(17, parcel, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }

    }

    /**
     * Same single-int layout as setShuffleMode, but RemoteException is declared and left to
     * propagate.
     */
    @Override
    public void setRepeatMode(int mode) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(mode);
            remote.transact(22, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Booleans travel as ints, so after the index a true flag is written as 1 and a false flag as
     * 0. With index 4 and flag true, the request holds the token, then 4, then 1.
     */
    @Override
    public void setQueuePosition(int index, boolean flag) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            parcel.writeInt(flag ? 1 : 0);
            remote.transact(34, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends one int index. Nothing here checks it against a count; any range check happens on the
     * remote side.
     */
    @Override
    public void setReverbPreset(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            remote.transact(53, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends the id array and returns the int the remote side writes back. This code gives that int
     * no meaning of its own and returns it unchanged.
     */
    @Override
    public int removeFromQueue(long[] id) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeLongArray(id);
            remote.transact(21, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Same reply handling as removeFromQueue, but the argument is a single long written with
     * writeLong, not an array.
     */
    @Override
    public int removeTrack(long id) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeLong(id);
            remote.transact(20, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes from and then to as two ints and returns the int reply unchanged. Nothing here checks
     * that from does not exceed to.
     */
    @Override
    public int removeTracks(int from, int to) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(from);
            parcel.writeInt(to);
            remote.transact(19, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * createIntArray builds a fresh int array from the reply, with whatever length the remote side
     * wrote. This code fixes no size for it, so callers should check the length before indexing.
     */
    @Override
    public int[] getBandLevelRange() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(45, parcel, reply, 0);
            reply.readException();
            return reply.createIntArray();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Reads one int after the status header and returns it without interpretation. getRepeatMode
     * and getRepeatCount below have the same shape under other codes.
     */
    @Override
    public int getShuffleMode() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(18, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getRepeatMode() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(23, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getRepeatCount() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(24, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The speed is written with writeFloat, so the remote side must read it with the matching
     * float read. getSpeed uses the same encoding in the other direction.
     */
    @Override
    public void setSpeed(float speed) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeFloat(speed);
            remote.transact(14, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Reads the reply as a float. Reading the same bytes as an int would give an unrelated number,
     * so each reply must be read with the type the remote side wrote.
     */
    @Override
    public float getPitch() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(15, parcel, reply, 0);
            reply.readException();
            return reply.readFloat();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Mirror of getPitch: one float written with writeFloat, and nothing read back beyond the
     * status header.
     */
    @Override
    public void setPitch(float pitch) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeFloat(pitch);
            remote.transact(16, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The strength is sent unchecked, and nothing on this side limits its value.
     * setVirtualizerStrength uses the same single-int layout.
     */
    @Override
    public void setBassBoostStrength(int strength) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(strength);
            remote.transact(55, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Returns the long the remote side writes. getDuration below reads its reply the same way, so
     * both values come back as longs, not ints.
     */
    @Override
    public long getSeekPosition() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(27, parcel, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public long getDuration() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(26, parcel, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Returns one int read straight from the reply, after readException has confirmed that no
     * error was recorded.
     */
    @Override
    public int getAudioSessionId() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(25, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes the index as an int. An index outside the queue is not rejected here; any such error
     * would come back through readException.
     */
    @Override
    public void skipTo(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            remote.transact(42, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * No arguments and no result, like next, but sent under its own transaction code.
     */
    @Override
    public void rewind() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(57, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Returns the long that follows the status header. Like getCurrentId and getAlbumId, it
     * expects a long, not an int, in the reply.
     */
    @Override
    public long getArtistId() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(30, parcel, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Returns the int count the remote side reports. getCenterFreq and getBandLevel each take one
     * int index and return one int in the same way.
     */
    @Override
    public int getNumberOfBands() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(43, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * rst is declared outside try so it can be returned after finally has recycled both parcels.
     * The catch ends in rethrow, so rst is set whenever the return is reached.
     */
    @Override
    public long getCurrentId() {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();

        long rst;
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(12, parcel, reply, 0);
            reply.readException();
            rst = reply.readLong();
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
        return rst;

    }

    /**
     * Writes the index as an int and reads a long back, so the argument and the result use
     * different widths on the wire.
     */
    @Override
    public long getItemId(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            remote.transact(35, parcel, reply, 0);
            reply.readException();
            return reply.readLong();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getCenterFreq(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            remote.transact(58, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getBandLevel(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            remote.transact(44, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Returns one int from the reply. Nothing here relates it to the length of the array getQueue
     * returns; the two are separate transactions and can differ if the queue changes between them.
     */
    @Override
    public int getQueueCount() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(28, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public int getNumberOfPresets() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(40, parcel, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Same structure as getCurrentId: the value is held in a local until after finally, and a
     * transport failure leaves through rethrow.
     */
    @Override
    public long getAlbumId() {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();

        long rst;
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(11, parcel, reply, 0);
            reply.readException();
            rst = reply.readLong();
        } catch (RemoteException e) {
            throw rethrow(e);
        } finally {
            parcel.recycle();
            reply.recycle();
        }
        return rst;
    }

    /**
     * readString returns null when the remote side wrote a null string, so callers of this method
     * and of getTitle, getPresetName, getPath and getArtist must handle null.
     */
    @Override
    public String getAlbumName() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(38, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public String getTitle() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(39, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes one int index before the call and reads one string back. A null result is passed
     * through unchanged.
     */
    @Override
    public String getPresetName(int index) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(index);
            remote.transact(41, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public String getPath() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(36, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public String getArtist() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(29, parcel, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Reads a float, matching the encoding setSpeed writes.
     */
    @Override
    public float getSpeed() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(13, parcel, reply, 0);
            reply.readException();
            return reply.readFloat();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The flag is sent as 1 for true and 0 for false, the same encoding used by prev, gotoNext and
     * setCrossfade.
     */
    @Override
    public void setEqualizer(boolean flag) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(flag ? 1 : 0);
            remote.transact(49, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Sends one boolean as an int. gotoNext below has the identical layout and differs only in its
     * code.
     */
    @Override
    public void prev(boolean flag) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(flag ? 1 : 0);
            remote.transact(9, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public void setVirtualizerStrength(int strength) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(strength);
            remote.transact(54, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public void gotoNext(boolean flag) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(flag ? 1 : 0);
            remote.transact(10, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * enabled is written as 1 or 0. No reply value is read apart from the status header.
     */
    @Override
    public void setCrossfade(boolean enabled) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(enabled ? 1 : 0);
            remote.transact(62, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * 0 != readInt maps 0 to false and any other value to true, as isPlaying does. The four
     * boolean getters that follow share this mapping.
     */
    @Override
    public boolean isPrepared() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(61, parcel, reply, 0);
            reply.readException();
            return 0 != reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * The remote int is turned into a boolean without inversion. The negative wording in this
     * method's name is not applied on this side, and hasNoVirtualizer behaves the same way.
     */
    @Override
    public boolean hasNoEqualizer() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(47, parcel, reply, 0);
            reply.readException();
            return 0 != reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean isEqualizerEnabled() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(50, parcel, reply, 0);
            reply.readException();
            return 0 != reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean hasBassBoost() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(51, parcel, reply, 0);
            reply.readException();
            return 0 != reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    @Override
    public boolean hasNoVirtualizer() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(52, parcel, reply, 0);
            reply.readException();
            return 0 != reply.readInt();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * No arguments and no result, so only the token and the code travel. Errors come back only
     * through readException or a thrown RemoteException.
     */
    @Override
    public void attachCast() throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            remote.transact(60, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /**
     * Writes band, then level. With band 2 and level -300, the request holds the token, then 2,
     * then -300, and the remote side must read them in that order.
     */
    @Override
    public void setBandLevel(int band, int level) throws RemoteException {
        Parcel parcel = Parcel.obtain(), reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("music.search.player.mp3player.cut.music.mdservice");
            parcel.writeInt(band);
            parcel.writeInt(level);
            remote.transact(46, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }

    /** Rethrows a checked exception from a method that does not declare it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the same Throwable object is thrown
        // unchanged. At call sites without a throws clause, T is inferred as RuntimeException,
        // which lets the compiler accept the call. The declared RuntimeException result is never
        // actually returned.
        throw (T) thrown;
    }

}
