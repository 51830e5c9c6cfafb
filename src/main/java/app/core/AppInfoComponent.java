/*
 * Creates component instances for a dependency container, with the branch chosen by kind. Kind 0
 * builds a LibraryVersion whose version string comes from the app Context taken from the
 * container: target SDK, minimum SDK, a device-type label, or a value derived from the installer
 * package, selected by a code read from the payload. Any other kind treats the payload as a
 * ComponentInfo and runs its factory inside a systrace section labelled with name.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Trace;

import com.google.firebase.FirebaseCommonRegistrar;

import components.DependencyContainer;

public final class AppInfoComponent implements components.InstanceFactory {

    /**
     * Zero builds a LibraryVersion; every other value takes the traced delegate path.
     */
    public final int kind;

    public final Object payload;
    public final String name;

    public AppInfoComponent(Object payload, String name, int kind) {
        this.kind = kind;
        this.name = name;
        this.payload = payload;
    }

    @Override
    public final Object create(DependencyContainer container) {
        int kind = this.kind;
        String name = this.name;
        Object props = this.payload;
        switch (kind) {
            case 0: {
                VersionExtractor factory = (VersionExtractor) props;
                Context context = (Context) container.get(Context.class);
                String ver;
                switch (((androidx.constraintlayout.core.state.b_2) factory).l) {
                    case 20: {
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        if (appInfo != null) {
                            ver = String.valueOf(appInfo.targetSdkVersion);
                        } else {
                            // LibraryVersion rejects null, so missing values become an empty
                            // string.
                            ver = "";
                        }
                        break;
                    }
                    case 21: {
                        ApplicationInfo appInfo = context.getApplicationInfo();
                        // ApplicationInfo.minSdkVersion exists only from API 24, so older devices
                        // report an empty string.
                        if (appInfo == null || Build.VERSION.SDK_INT < 24) {
                            ver = "";
                        } else {
                            ver = String.valueOf(appInfo.minSdkVersion);
                        }
                        break;
                    }
                    case 22: {
                        final int sdk = Build.VERSION.SDK_INT;
                        // Checks run in order, so a device reporting several type features gets
                        // the first match, e.g. tv before watch.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            ver = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            ver = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            ver = "auto";
                        } else if (sdk < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            ver = "";
                        } else {
                            ver = "embedded";
                        }
                        break;
                    }
                    default: {
                        PackageManager mgr = context.getPackageManager();
                        String pkgName = context.getPackageName();
                        String installerPkg = mgr.getInstallerPackageName(pkgName);
                        // getInstallerPackageName returns null when no installer is recorded for
                        // the package.
                        if (installerPkg == null) {
                            ver = "";
                        } else {
                            ver = FirebaseCommonRegistrar.a(installerPkg);
                        }
                    }
                }
                return new LibraryVersion(name, ver);
            }
            default: {
                components.ComponentInfo lazySet = (components.ComponentInfo) props;
                try {
                    Trace.beginSection(name);
                    return lazySet.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            }
        }
    }
}
