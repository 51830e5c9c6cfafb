/*
 * Runs the app under Robolectric the way a device would and reports what ends up on screen.
 * start() reads system properties, can write the sample library first, builds an AppHost over the
 * media folder and starts it with a launcher, VIEW or SEND intent. It then applies each
 * comma-separated action, in order, to whatever activity is on top. At the end it prints the
 * visible texts of the showing dialog or the activity, plus the latest toast, and renders that
 * same view tree into target/start.png. The helpers texts, withText and find walk the view tree
 * depth first, and texts and withText skip views that are not shown.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: builds nothing itself, it is what the README's start command runs
 * (mvn -B test -Dtest=AppStart ...). It starts the app as the Android host does, from the
 * launcher intent (or VIEW/SEND of a file), through the Application class, with the
 * permissions a user would grant and the media provider over -Dstart.dir. Then it does the
 * -Dstart.actions (back, drawer, click:TEXT, wait:MS), prints the visible screen's texts and
 * writes target/start.png. -Dstart.samples=true first writes six tagged songs into start.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // An empty start.dir means no media folder: AppHost gets null, and no samples are written
        // even when start.samples is true.
        String dir = System.getProperty("start.dir", "");
        if (Boolean.getBoolean("start.samples") && !dir.isEmpty()) SampleMedia.library(new File(dir));
        AppHost host = new AppHost(dir.isEmpty() ? null : new File(dir).getAbsoluteFile());
        String how = System.getProperty("start.intent", "main");
        Intent intent;
        // Both prefixes are five characters long, so substring(5) is the file path in either case.
        if (how.startsWith("view:") || how.startsWith("send:")) {
            File f = new File(how.substring(5)).getAbsoluteFile();
            String type = (f.getName().matches("(?i).*\\.(mp4|mkv|3gp|webm|avi|mov)") ? "video/" : "audio/") + "*";
            if (how.startsWith("view:")) {
                intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), type);
            } else {
                intent = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            }
        } else {
            // Any other start.intent value, including the default "main", starts the app from its
            // launcher entry.
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
        }
        System.out.println("== start: " + intent);
        host.start(intent);
        // Actions are comma-separated, and empty entries are skipped, so an unset property or
        // "back,,drawer" cause no error.
        for (String action : System.getProperty("start.actions", "").split(",")) {
            if (action.isEmpty()) continue;
            System.out.println("== " + action);
            // top can be null once back has closed the last activity; drawer and click are then
            // skipped, while back and wait still run.
            Activity top = host.top();
            if (action.equals("back")) {
                host.back();
            } else if (action.equals("drawer") && top != null) {
                // Opens the first DrawerLayout found in the window, without animation; nothing
                // happens if the screen has none.
                DrawerLayout d = find(top.getWindow().getDecorView(), DrawerLayout.class);
                if (d != null) d.openDrawer(GravityCompat.START, false);
                host.idle();
            } else if (action.startsWith("click:") && top != null) {
                // The text must match a shown TextView exactly. The loop then climbs to the
                // nearest clickable ancestor, so a label inside a list row clicks the row.
                View v = withText(root(top), action.substring(6));
                while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                if (v != null) v.performClick();
                host.idle();
            } else if (action.startsWith("wait:")) {
                // Advances the main looper's clock by the given milliseconds, so "wait:1500" lets
                // delayed posts due within 1.5 s run. A non-number throws NumberFormatException
                // and ends the run.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(action.substring(5))));
                host.idle();
            }
        }
        Activity top = host.top();
        // When back has finished every activity there is nothing to print or draw.
        if (top == null) {
            System.out.println("== the app has exited (no activity left)");
            return;
        }
        System.out.println("== visible: " + top.getClass().getName());
        View root = root(top);
        for (String t : texts(root, new ArrayList<>())) System.out.println("  " + t);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        File png = new File("target/start.png");
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project root under Maven, so
        // the file lands in target.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** The dialog's window when one shows over the activity, else the activity's. */
    private static View root(Activity a) {
        // A dialog counts only while it is showing and has a window; otherwise the activity's
        // decor view is used for printing, clicking and the screenshot.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) return d.getWindow().getDecorView();
        return a.getWindow().getDecorView();
    }

    private static List<String> texts(View v, List<String> out) {
        // A hidden view hides its whole subtree, so nothing under a gone container is printed.
        if (!v.isShown()) return out;
        // Texts are collected in depth-first pre-order, parents before children; empty TextViews
        // are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        // contentEquals compares characters, so styled text matches its plain string; the first
        // match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T find(View v, Class<T> cls) {
        // Unlike texts and withText, this search does not check visibility, so it also finds a
        // drawer that is closed.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }
}
