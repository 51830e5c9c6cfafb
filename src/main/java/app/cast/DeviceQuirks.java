/*
 * Decides once, at class load, whether the current device model is supported, by checking it
 * against a fixed set of excluded models.
 */
package app.cast;

import android.os.Build;

import java.util.HashSet;

import music.search.player.mp3player.cut.music.MyApplication;

public abstract class DeviceQuirks {

    /**
     * False on the HTC One models listed in the static block.
     */
    public static final boolean supportedDevice;

    static {
        HashSet hashSet = new HashSet();
        hashSet.add("HTC One V");
        hashSet.add("HTC One S");
        hashSet.add("HTC One X");
        hashSet.add("HTC One XL");
        // XOR with true negates the lookup: the listed models give false, all others true.
        supportedDevice = true ^ hashSet.contains(Build.MODEL);
        MyApplication.instance.getPackageManager().hasSystemFeature("android.software.leanback");
    }
}
