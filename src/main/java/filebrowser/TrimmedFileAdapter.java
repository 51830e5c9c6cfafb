/*
 * Lists files newest first, showing each file's absolute path in a row_trimmed layout. The
 * constructor sorts the given array in place by last-modified time, descending. The adapter's
 * items, its files field and the caller's array therefore all share that order. If sorting throws,
 * the exception is printed and the array keeps whatever order the sort left.
 */
package filebrowser;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import music.search.player.mp3player.cut.music.R;
import music.search.player.mp3player.cut.music.cutter.Activity_trimmed;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public final class TrimmedFileAdapter extends ArrayAdapter {
    public final Activity activity;
    public final File[] files;

    public TrimmedFileAdapter(Activity_trimmed activity, File[] files) {
        super(activity, R.layout.row_trimmed, files);
        Color.parseColor("#FF00A9CF");
        Color.parseColor("#494949");
        try {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity = activity;
        this.files = files;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a freshly inflated row gets a RowHolder tag; recycled rows reuse the one they
        // already carry.
        if (convertView == null) {
            row = activity.getLayoutInflater().inflate(R.layout.row_trimmed, null);
            RowHolder holder = new RowHolder();
            holder.title = (TextView) row.findViewById(R.id.txt_title);
            row.setTag(holder);
        }
        ((RowHolder) row.getTag()).title.setText(files[position].getAbsolutePath());
        return row;
    }
}
