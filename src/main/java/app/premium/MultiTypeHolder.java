/*
 * One class plays several roles, chosen by an integer kind, and keeps two untyped slots whose
 * contents depend on that role. As a process-wide singleton it holds the app's default and
 * "localpref" SharedPreferences. As an action callback it finishes an ActionMode. As player
 * listeners it forwards events to a wrapped listener. As a Gson ObjectConstructor it either throws
 * or calls a no-argument constructor. As a file lock holder it keeps a lock made by tryAcquireLock
 * until releaseLock is called.
 */
package app.premium;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.view.ActionMode;
import androidx.preference.PreferenceManager;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;


import app.player.BufferingListener;
import app.player.InfoListener;
import app.player.Player;
import app.player.PlayerWrapper;
import app.player.PreparedListener;
import app.player.VideoSizeListener;





import app.music.util.ActionCallback;


import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.HashMap;

public final class MultiTypeHolder implements PreparedListener, BufferingListener, VideoSizeListener, InfoListener, ObjectConstructor, ActionCallback {
    /**
     * Kind 0 is the preferences singleton, 17 the file lock holder, and 19 the constructor that
     * always throws. Onward to a listener or a reflective constructor depends on which interface
     * method is called.
     */
    private final int kind; // selects which role this instance plays
    /**
     * Holds the local preferences, the player wrapper or the FileLock, depending on the role.
     */
    public Object primary;
    /**
     * Holds the default preferences, the delegate listener, the ActionMode, the error message, the
     * Constructor or the FileChannel, depending on the role.
     */
    public Object secondary;

    public MultiTypeHolder (int kind, Object primary, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Double-checked locking on the volatile instance field builds only one holder. The context
     * matters only on the first call, and later contexts are ignored.
     */
    public static MultiTypeHolder getInstance (Context context) {
        if (instance == null) {
            synchronized (MultiTypeHolder.class) {
                if (instance == null) {
                    instance = new MultiTypeHolder(context);
                }
            }
        }
        return instance;
    }
    
    public MultiTypeHolder (Context context) {
        this.kind = 0;
        // The secondary slot holds the app-wide default preferences, and the primary slot holds
        // the private "localpref" file.
        this.secondary = PreferenceManager.getDefaultSharedPreferences(context);
        this.primary = context.getSharedPreferences("localpref", Context.MODE_PRIVATE);
    }

    @Override
    public final void onActionDone () {
        // Every kind, including the default, does the same thing: it finishes the ActionMode in
        // secondary if there is one.
        switch (kind){
            case 23: {
                ActionMode actionMode = (ActionMode) this.secondary;
                if (actionMode != null) actionMode.finish();
                break;
            }
            case 24: {
                ActionMode actionMode2 = (ActionMode) this.secondary;
                if (actionMode2 != null) actionMode2.finish();
                break;
            }
            case 25: {
                ActionMode actionMode3 = (ActionMode) this.secondary;
                if (actionMode3 != null) actionMode3.finish();
                break;
            }
            case 26: {
                ActionMode actionMode4 = (ActionMode) this.secondary;
                if (actionMode4 != null) actionMode4.finish();
                break;
            }
            case 27: {
                ActionMode actionMode6 = (ActionMode) this.secondary;
                if (actionMode6 != null) actionMode6.finish();
                break;
            }
            case 28: {
                ActionMode actionMode7 = (ActionMode) this.secondary;
                if (actionMode7 != null) actionMode7.finish();
                break;
            }
            default: {
                ActionMode actionMode5 = (ActionMode) this.secondary;
                if (actionMode5 != null) actionMode5.finish();
                break;
            }
        }
    }

    // Interface delegates
    @Override
    public final void onBufferingUpdate(int percent) { ((BufferingListener) this.secondary).onBufferingUpdate(percent); }

    /**
     * The reported player is dropped and primary, cast to PlayerWrapper, is passed to the delegate
     * instead. This is why primary must hold a PlayerWrapper for this role.
     */
    @Override
    public final void onVideoSizeChanged(Player mediaPlayer, int width, int height) {
        ((VideoSizeListener) this.secondary).onVideoSizeChanged((PlayerWrapper) this.primary, width, height);
    }

    @Override
    public final void onPrepared(Player mediaPlayer) {
        ((PreparedListener) this.secondary).onPrepared((PlayerWrapper) this.primary);
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        return ((InfoListener) this.secondary).onInfo(what, extra);
    }

    @Override
    public final Object construct(){
        // For kind 19 the secondary slot holds a message, and every construct call fails with
        // JsonIOException.
        switch (kind) {
            case 19: {
                throw new JsonIOException((String) this.secondary);
            }
            default: {
                try {
                    // For other kinds, secondary must be a Constructor that takes no arguments. A
                    // new instance is made on each call.
                    return ((java.lang.reflect.Constructor) this.secondary).newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + ((java.lang.reflect.Constructor) this.secondary) + " with no args", e);
                } catch (java.lang.reflect.InvocationTargetException e2) {
                    // The exception thrown inside the constructor is unwrapped and becomes the
                    // cause, instead of the reflective wrapper.
                    throw new RuntimeException("Failed to invoke " + ((java.lang.reflect.Constructor) this.secondary) + " with no args", e2.getTargetException());
                } catch (java.lang.IllegalAccessException e3) {
                    throw new java.lang.AssertionError(e3);
                }
            }
        }
    }

    public static volatile MultiTypeHolder instance = null;

    /**
     * This constructor takes secondary first and primary second, the reverse of the first
     * constructor.
     */
    public MultiTypeHolder (Object secondary, Object primary,int kind) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Opens or creates "generatefid.lock" in the app's files directory and takes an exclusive lock
     * on the whole file. On success it returns a kind 17 holder with the lock in primary and the
     * channel in secondary. On any failure it returns null.
     */
    public static MultiTypeHolder tryAcquireLock(Context context) {
        FileLock fileLock = null;
        FileChannel channel = null;
        
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();
            
            try {
                // lock() blocks until no other process holds the file. It throws
                // OverlappingFileLockException if this process already holds an overlapping lock,
                // and that case is treated as a failure.
                fileLock = channel.lock();
            } catch (IOException | OverlappingFileLockException e) {
            }
            
            if (fileLock != null) {
                // The caller owns the lock from here and must call releaseLock. Otherwise it stays
                // held until the channel is closed.
                return new MultiTypeHolder(channel, fileLock, 17);
            } else {
                // Cleanup
                if (fileLock != null) {
                    try { fileLock.release(); } catch (IOException e2) {}
                }
                if (channel != null) {
                    // Closing the channel on failure keeps an unlocked attempt from holding the
                    // file open.
                    try { channel.close(); } catch (IOException e3) {}
                }
                return null;
            }
            
        } catch (IOException | Error e) {
             // Cleanup
            if (fileLock != null) {
                try { fileLock.release(); } catch (IOException e2) {}
            }
            if (channel != null) {
                try { channel.close(); } catch (IOException e3) {}
            }
            return null;
        }
    }

    /**
     * Releases the lock first and then closes the channel. Any IOException is swallowed.
     */
    public final void releaseLock() {
        try {
            ((FileLock)this.primary).release();
            ((FileChannel)this.secondary).close();
        } catch (IOException e) {}
    }


}
